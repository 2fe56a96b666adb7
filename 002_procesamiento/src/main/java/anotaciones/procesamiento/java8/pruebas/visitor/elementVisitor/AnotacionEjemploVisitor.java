/*
 * Source-only marker with no members; it selects the types whose classes and methods the
 * element-scanner processor counts.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.elementVisitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface AnotacionEjemploVisitor {

	
}
