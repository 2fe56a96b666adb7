package anotaciones.procesamiento.java67.ejemplos.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación para uso en la aplicación de ejemplo para el procesador de anotaciones.
 * 
 * Similar a <code>Deprecated</code> pero sin métodos de anotación, pues éstos añaden la posibilidad de 
 * asociar valores a los atributos.
 * 
 */
@Retention(value=RetentionPolicy.SOURCE)
@Target(value=ElementType.TYPE)
public @interface Proxy {
}
