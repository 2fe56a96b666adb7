/*
 * Source-only marker with no members; it picks the classes whose field types both type-visitor
 * processors tally.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.typeVisitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface AnotacionEjemploTypeVisitor {

	
}
