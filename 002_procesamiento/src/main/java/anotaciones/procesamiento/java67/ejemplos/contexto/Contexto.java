/*
 * Marks fields for ContextoProcessor's compile-time type check; retained only in source, not in
 * class files.
 */
package anotaciones.procesamiento.java67.ejemplos.contexto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface Contexto {}
