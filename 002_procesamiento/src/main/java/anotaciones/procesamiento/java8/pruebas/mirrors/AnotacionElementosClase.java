/*
 * Source-level class annotation carrying an array of classes, which its processor reads through
 * annotation mirrors.
 */
package anotaciones.procesamiento.java8.pruebas.mirrors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación cuyo valor es un array de clases.
 */
@Retention( RetentionPolicy.SOURCE )
@Target( ElementType.TYPE )
public @interface AnotacionElementosClase {
	
	/**
	 * Omitted, it holds only Object.class.
	 */
	Class<?>[] elementosClase() default {Object.class};
}
