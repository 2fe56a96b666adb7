/*
 * Field marker checked at compile time by ContextoProcessor; SOURCE retention keeps it out of
 * class files.
 */
package anotaciones.procesamiento.java9.ejemplos.contexto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Contexto
{

}
