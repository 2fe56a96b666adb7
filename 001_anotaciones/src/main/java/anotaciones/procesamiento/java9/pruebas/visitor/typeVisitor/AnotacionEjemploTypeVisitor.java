/*
 * Source-retained marker for types; both type-visitor processors report field statistics for root
 * classes that carry it.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.typeVisitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AnotacionEjemploTypeVisitor {
}
