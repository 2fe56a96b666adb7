package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Anotación cuyo atributo {@code value} se mostrará como aviso al procesarla. La política de
 * retención de la anotación es {@code RUNTIME}, con lo que podría obtenerse su información en
 * modo reflexivo. Sin embargo, la información de los atributos utilizados en la anotación va a
 * ser recuperada y mostrada en modo procesamiento de anotaciones (via un procesador asociado a
 * la anotación).
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ImprimirMensaje {

	/**
	 * Atributo que determina el valor del mensaje a mostrar al ser
	 * procesada la anotación.
	 * @return el mensaje a mostrar
	 */
	String value() default "¡Hola, mundo! (mensaje por defecto)";
}
