/**
 * Marks the package itself with ImprimirMensaje through its package-info declaration.
 */
@ImprimirMensaje("Paquete java5.ejemplos.imprimirMensaje.elementosAnotados")
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.ImprimirMensaje;
