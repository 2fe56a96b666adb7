/*
 * Type-level annotation kept only in source that lists classes in elementosClase, which defaults
 * to {Object.class}.
 */
package anotaciones.procesamiento.java5.pruebas.mirrors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AnotacionElementosClase {

	Class[] elementosClase() default {Object.class};
}
