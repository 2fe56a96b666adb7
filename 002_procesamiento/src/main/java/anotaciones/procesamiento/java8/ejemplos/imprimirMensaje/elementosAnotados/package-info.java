@ImprimirMensaje("Paquete java8.ejemplos.imprimirMensaje.elementosAnotados")
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;
