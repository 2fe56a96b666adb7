/*
 * Interface with the annotation on the type and on one abstract method, plus an unannotated
 * generic method whose type variable R is bounded by List<R>.
 */
package anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.util.List;

@ImprimirMensaje("Interfaz anotada")
public interface ImprimirMensajeInterfazAnotada<T> {

    @ImprimirMensaje("Parámetro de tipo T sobre método anotado")
	T metodoSinParametroDeTipo();

	<R extends List<R>> R metodoConParametroDeTipo(Class<? extends R> tipoClase);
}
