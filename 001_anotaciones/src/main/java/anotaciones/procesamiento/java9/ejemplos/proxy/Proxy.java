package anotaciones.procesamiento.java9.ejemplos.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Crea un nuevo elemento del tipo como la clase sobre la que se haya establecido la anotación 
 * pero con un nuevo nombre y añadiendo unos nuevos métodos así como una variable de estado 
 * adicional utilizada por estos métodos.<br>
 * La finalidad es demostrar cómo generar un fichero nuevo con código Java.
 *
 */
@Retention(value = RetentionPolicy.SOURCE)
@Target(value = ElementType.TYPE)
public @interface Proxy {
	
	
}
