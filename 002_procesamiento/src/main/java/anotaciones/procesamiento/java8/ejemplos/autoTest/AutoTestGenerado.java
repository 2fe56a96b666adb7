/*
 * Marker for generated test methods. RUNTIME retention keeps it readable through reflection while
 * the program runs.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AutoTestGenerado {
}
