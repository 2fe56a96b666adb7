package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.ImprimirMensaje;

/**
 * Interfaz anotada con {@link ImprimirMensaje}.<br>
 * Los procesadores de anotación imprimirán las anotaciones de la interfaz.
 * 
 * @see ImprimirMensaje
 * 
 */
@ImprimirMensaje("Interfaz anotada")
public interface ImprimirMensajeInterfazAnotada {

}
