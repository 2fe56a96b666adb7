/*
 * Declares a runtime-visible annotation with a name and an age. When one element carries it more
 * than once, the compiler wraps the copies in AnotacionesRepetibles.
 */
package anotaciones.ejemplos.definicion;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(AnotacionesRepetibles.class)                   // instrucción para que una anotación pueda ser aplicada mas de una vez al mismo elemento de programa
																						// el compilador nos obligara a crear la clase Anotaciones (en plural) del tipo de arriba
@Retention(RetentionPolicy.RUNTIME)
public @interface AnotacionRepetible {
	String nombre() default "Miguel";
	int edad() default 18;
}
