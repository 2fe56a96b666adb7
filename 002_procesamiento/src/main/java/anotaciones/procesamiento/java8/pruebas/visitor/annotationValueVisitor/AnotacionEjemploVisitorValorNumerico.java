/*
 * Source-only type annotation whose int value the value-visitor processor adds to its running
 * total.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.annotationValueVisitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface AnotacionEjemploVisitorValorNumerico {
	
	int value() default 0;
	
}
