/*
 * A marker annotation for type declarations that is kept only in source, so it is visible to
 * annotation processors but not to class files.
 */
package anotaciones.procesamiento.java9.pruebas.elementosYTipos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Inherited
public @interface AnotacionElementosYTipos {

	
}
