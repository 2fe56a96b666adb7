/*
 * Declares an annotation type that itself carries ImprimirMensaje. This gives a processor both an
 * annotation type and one of its elements to report.
 */
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.ImprimirMensaje;

/**
 * Tipo anotación anotado con {@link ImprimirMensaje}.<br>
 * Los procesadores de anotación imprimirán las anotaciones del tipo anotación y
 * sus elementos.
 * 
 * @see ImprimirMensaje
 * 
 */
@ImprimirMensaje("Tipo anotación anotado.")
public @interface ImprimirMensajeTipoAnotacionAnotado {

	@ImprimirMensaje("Elemento del Tipo anotación anotado")
	String elementoString() default "Valor por defecto del elemento String";

}
