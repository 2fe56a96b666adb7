/*
 * A source-only annotation for types that lists classes; elementosClase defaults to Object.class,
 * and its processor reads the values through annotation mirrors.
 */
package anotaciones.procesamiento.java9.pruebas.mirrors;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface AnotacionElementosClase {
	Class<?>[] elementosClase() default {Object.class};
}
