/*
 * Marker annotation with no members, allowed only on type declarations; ProxyProcessor finds it by
 * canonical name and writes a companion proxy subclass for each annotated class.
 */
package anotaciones.procesamiento.java5.ejemplos.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention keeps it out of class files, so only source-level processing sees it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE })
/**
 * <p>
 * Anotación @Proxy.
 * </p>
 * 
 * añade a las clases anotadas una clase proxy pareja con la sobreescritura de
 * algunos métodos y el estado asociado.
 * 
 * Fichero que define la anotación pública (sin valores, con visibilidad del
 * fichero fuente)
 *
 */
public @interface Proxy {
}
