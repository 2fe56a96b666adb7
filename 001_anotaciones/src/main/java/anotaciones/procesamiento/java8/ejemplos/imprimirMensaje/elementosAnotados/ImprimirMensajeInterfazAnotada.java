package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.Serializable;
import java.util.List;

//
// Definicion ImprimirMensajeInterfazAnotada
//
@ImprimirMensaje("Anotación: Interfaz: Definición de la Interfaz.")
public interface ImprimirMensajeInterfazAnotada<@ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo T sobre la definición de la interfaz.") T extends Number> {
	
	// metodos de interfaz
	
	// Metodo sin parametro de tipo
	@ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo T como tipo de retorno.")
	T metodoSinParametroDeTipo();
	
	// Metodo con parametro de tipo
	<@ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo R para el tipo resultado del método.")
	 R extends @ImprimirMensaje("Anotación: Interfaz: Upper bound del tipo parámetro R para el tipo de retorno del método.")
	 List<R>> 
	 R metodoConParametroDeTipo(Class<? extends @ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo R en cláusula extends de un parámetro de tipo.") R> clase);
	
	// Metodo con tipo interseccion
	<
	 Z extends @ImprimirMensaje("Anotación: Interfaz: Tipo intersección entre Serializable & Cloneable.")
	 Serializable & Cloneable> 
	void metodoConTipoIntersección(Z valor);
}
