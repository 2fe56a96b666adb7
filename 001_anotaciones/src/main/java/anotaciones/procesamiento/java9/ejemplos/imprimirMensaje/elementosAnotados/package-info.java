/**
 * Annotates the package itself, which the language allows only in package-info.java; the import
 * below resolves the annotation name.
 */
@ImprimirMensaje("Paquete anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.elementosAnotados")
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;
