/*
 * Runtime-retained annotation carrying a message text, with a default greeting when none is given.
 */
package anotaciones.procesamiento.java67.ejemplos.imprimirMensaje;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ImprimirMensaje {
	String value() default "¡Hola, mundo! (mensaje por defecto)";
}
