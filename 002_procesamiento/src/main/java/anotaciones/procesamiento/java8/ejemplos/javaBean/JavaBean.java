package anotaciones.procesamiento.java8.ejemplos.javaBean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotaciones: Procesamiento: Ejemplos: JavaBean.
 * <br>
 * Anotación {@code JavaBean}. Se define como {@link RetentionPolicy#SOURCE} y se aplica sólo a la declaración de clases. Esta anotación indica que la clase correspondiente es un JavaBean.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface JavaBean
{
}
