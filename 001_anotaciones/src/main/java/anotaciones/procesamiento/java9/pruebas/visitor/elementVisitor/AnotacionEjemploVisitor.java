/*
 * Source-retained marker for types; the element-scanner processor examines only root elements that
 * carry it.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.elementVisitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AnotacionEjemploVisitor {
}
