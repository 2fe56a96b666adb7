package anotaciones.procesamiento.java8.pruebas.elementosYTipos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca los tipos cuyos elementos y tipos se imprimen durante el procesamiento.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@Inherited
public @interface AnotacionElementosYTipos {
}
