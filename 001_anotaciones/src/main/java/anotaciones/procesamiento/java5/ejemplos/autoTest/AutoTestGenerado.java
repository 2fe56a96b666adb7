/*
 * Method marker with no elements, kept at runtime so reflection can find it on loaded classes.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)                    // interpretada/leída por la VM (RUNTIME)
@Target(ElementType.METHOD)
public @interface AutoTestGenerado {
	
}
