/*
 * Marker annotation with no elements, kept only in source and allowed on packages, types,
 * constructors, fields, methods and local variables.
 */
package anotaciones.procesamiento.java5.pruebas.pruebas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.CONSTRUCTOR,
		ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
public @interface AnotacionPruebas {

}
