/**
 * Places ImprimirMensaje on the package declaration itself, with the package name as its message.
 */
@ImprimirMensaje("Paquete anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados")
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;
