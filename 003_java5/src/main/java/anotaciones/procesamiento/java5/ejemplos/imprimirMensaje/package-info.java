/**
 * Package-level annotation, which the processor reports alongside each type in this package.
 */
@ImprimirMensaje("Paquete java5.imprimirMensajes")
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje;
