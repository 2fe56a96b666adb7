package anotaciones.procesamiento.java9.ejemplos.javaBean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación marcador para clases que deben cumplir las reglas de los 
 * java bean; la comprueba el procesador {@link JavaBeanProcessor JavaBeanProcessor}.
 * <p>
 * Una clase candidata a ser un java bean debe cumplir con las siguientes 
 * condiciones:
 * <ul>
 *  <li>Tener un constructor sin argumentos (constructor default o vacío)</li>
 *  <li>Poseer métodos setter y getter para cada uno de los variables de ejemplar 
 *  (propiedades) insertos en la clase (getter: "getNombrePropiedad" o "isNombrePropiedad"; 
 *  setter: "setNombrePropiedad" seguido del valor a ser asignado para la propiedad)</li>
 *  <li>Implementar {@link java.io.Serializable Serializable}.</li>
 * </ul>
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface JavaBean {
}
