/*
 * Container the compiler fills with repeated AnotacionRepetible uses. Its empty default lets it be
 * written with no value at all.
 */
package anotaciones.ejemplos.definicion;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AnotacionesRepetibles {                            // deben tener un atributo value con el tipo de array de la interfaz anotación inicial
	public abstract AnotacionRepetible[] value() default {};
}
