/*
 * Source-only marker annotation for types, marking where the visitor processor starts scanning.
 */
package anotaciones.procesamiento.java5.pruebas.visitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface AnotacionEjemploVisitor {

}
