@ImprimirMensaje("Paquete java67.ejemplos.imprimirMensaje.elementosAnotados")
package anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensaje;
