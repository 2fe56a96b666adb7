package anotaciones.procesamiento.java5.pruebas.mirrors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación con un valor que es un array de objetos <code>Class</code>.
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AnotacionElementosClase {
	
	/**
	 * Clases asociadas a la anotación.
	 * @return array de clases.
	 */
	Class<?>[] elementosClase() default {Object.class};
}
