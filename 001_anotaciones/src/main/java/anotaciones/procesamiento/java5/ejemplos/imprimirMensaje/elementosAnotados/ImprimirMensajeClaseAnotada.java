/*
 * Puts ImprimirMensaje on one declaration of each kind a class can hold: the class, a nested enum
 * and its constants, a static field, an instance field, a constructor, a method and a method
 * parameter. Each carries its own text. Only the method has behaviour, and its local variable
 * carries no annotation.
 */
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.ImprimirMensaje;

/**
 * Clase anotada con {@link ImprimirMensaje}.<br>
 * Los procesadores de anotación imprimirán las anotaciones de la clase y sus miembros.
 * 
 * @see ImprimirMensaje
 * 
 */
@ImprimirMensaje("Definicion de la clase.")
public class ImprimirMensajeClaseAnotada {

	/**
	 * Tipo Enumerado dentro la clase anotada con {@link ImprimirMensaje}.<br>
	 * Los procesadores de anotación imprimirán las anotaciones del tipo
	 * enumerado interno y sus miembros.
	 * 
	 * @see ImprimirMensaje
	 * 
	 */
	@ImprimirMensaje("TipoNota Enumerado interno")
	public enum ImprimirMensajeClaseAnotadaEnum {

		@ImprimirMensaje("Constante TipoNota Enumerado 1")
		valorEnum1, @ImprimirMensaje("Constante TipoNota Enumerado 2")
		valorEnum2
	}

	@ImprimirMensaje("Variable de clase tipo String.")
	protected static String variableClase = "Valor de la Variable de clase.";

	@ImprimirMensaje("Variable de instancia tipo Float.")
	protected Float variableInstanciaFloat = 666.666f;

	@ImprimirMensaje("Constructor de la clase.")
	public ImprimirMensajeClaseAnotada() {
	}

	@ImprimirMensaje("Método imprimirMensaje")
	public void impimirMensaje(
			@ImprimirMensaje("Parámetro del método imprimirMensaje") final String mensaje) {
		final String variableLocal = "Mensaje: ";
		// Joins the fixed prefix with the argument, so impimirMensaje("hola") prints Mensaje:
		// hola, and a null argument prints Mensaje: null.
		System.out.println(variableLocal + mensaje);
	}

}
