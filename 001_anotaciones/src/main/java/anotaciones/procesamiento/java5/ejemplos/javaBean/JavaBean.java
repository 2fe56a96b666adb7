package anotaciones.procesamiento.java5.ejemplos.javaBean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación para anotar clases que cumpla el estándar JavaBean.<br>
 * Para que una clase cumpla el estándar JavaBean debe:<br>
 * <ul>
 * <li>Implementar {@link Serializable}</li>
 * <li>Tener además un constructor sin argumentos</li>
 * <li>Todos los campos (ya sean privados, protegidos, paquete o públicos)
 * deberían tener lo siguiente:</li>
 * <ul>
 * <li>Un método setter (set)</li>
 * <li>Un método getter (get - is para campos de tipo booleano)</li>
 * </ul>
 * </ul>
 * <br>
 * 
 * @see JavaBeanProcessor
 * 
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface JavaBean {

}
