/*
 * Shows @ImprimirMensaje on an interface, on its type parameter T bounded by Number and on an
 * abstract method. metodoConParametroDeTipo declares R with the recursive bound List<R>, so R must
 * be a list type whose elements are of that same type.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.util.List;

/**
 * Anotaciones: Procesamiento: Ejemplos: Imprimir mensaje. Elementos anotados. Interfaz anotada.
 * 
 * <p>
 * La interfaz tiene un parámetro de tipo con la misma anotación.
 */
@ImprimirMensaje("Anotación: Interfaz: Definición de la Interfaz.")
public interface ImprimirMensajeInterfazAnotada<@ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo T sobre la definición de la interfaz.") T extends Number>
{
    @ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo T sobre método anotado")
    T metodoSinParametroDeTipo();

    <@ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo R para el tipo resultado del método.") R extends List<R>> R metodoConParametroDeTipo(Class<? extends R> clase);
}
