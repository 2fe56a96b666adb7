/*
 * Defines a flag annotation kept at runtime and allowed on methods and types. It is recorded in
 * generated javadoc and passed on to subclasses when placed on a class.
 */
package anotaciones.ejemplos.uso;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)                                       // valores posibles: SOURCE, CLASS o RUNTIME (lo habitual es que sea RUNTIME dado su uso principal)
@Target({ElementType.METHOD, ElementType.TYPE})                               // valores posibles: METHOD, TYPE, FIELD, PARAMETER, CONSTRUCTOR, LOCAL_VARIABLE, ANNOTATION_TYPE, PACKAGE
@Documented   // la anotación se desea documentar en los javadoc
@Inherited         // solo tiene efecto cuando la anotación se aplica a clases
public @interface UsoMetaAnotacionesPredefinidas {	
		// Uses that leave it unset read false, so only an explicit activo = true turns the flag
		// on.
		boolean activo() default false;
}
