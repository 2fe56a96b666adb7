/*
 * Runtime-retained annotation carrying a message text, with a default greeting when none is given.
 * Besides declarations it applies to type parameters and to type uses (Java 8 type annotations),
 * receiver parameters included.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.ANNOTATION_TYPE, ElementType.FIELD,
	ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
	ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface ImprimirMensaje {
	String value() default "¡Hola, mundo! (mensaje por defecto)";
}
