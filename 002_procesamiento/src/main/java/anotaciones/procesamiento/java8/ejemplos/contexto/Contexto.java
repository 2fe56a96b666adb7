package anotaciones.procesamiento.java8.ejemplos.contexto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Esta anotacion se utiliza para indicar que el tipo declarado de un campo
 * debe ser una clase que implemente una interfaz. En el ejemplo implementado,
 * todos los campos anotados con @Contexto deben ser de una clase (no de una
 * interfaz) que implemente la interfaz IContextoApp.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Contexto {
}
