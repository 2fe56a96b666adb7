/*
 * Source-retained annotation on types that holds one int, which the value processor sums; an
 * omitted value counts as 0.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.annotationValueVisitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AnotacionEjemploVisitorValorNumerico {
    public int value() default 0;
}
