/*
 * Runtime-kept method marker that the processor writes above every generated test method, so
 * reflection can find them.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AutoTestGenerado {
}
