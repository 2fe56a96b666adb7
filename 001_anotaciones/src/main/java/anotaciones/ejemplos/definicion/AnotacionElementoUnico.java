/*
 * Runtime-visible annotation with a single element, value, so it can be written as
 * @AnotacionElementoUnico(true).
 */
package anotaciones.ejemplos.definicion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AnotacionElementoUnico {
	boolean value();
}
