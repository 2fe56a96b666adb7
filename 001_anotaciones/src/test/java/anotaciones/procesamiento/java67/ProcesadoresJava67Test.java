/*
 * Compiles the java67 ImprimirMensaje examples with javac and that processor, then checks that the
 * build succeeds and that a message is printed for the annotated package.
 */
package anotaciones.procesamiento.java67;

import static anotaciones.procesamiento.Compilacion.compilar;
import static org.junit.Assert.assertTrue;

import anotaciones.procesamiento.Compilacion;

import org.junit.Test;

/** Part 001's version of the java67 ImprimirMensaje processor, on its own annotated package. */
public class ProcesadoresJava67Test {

	@Test
	public void imprimirMensajeInformaDelPaqueteAnotado() throws Exception {
		// The directory contributes only its own .java files; subdirectories are not scanned.
		Compilacion c = compilar("anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensajeProcessor",
				"src/main/java/anotaciones/procesamiento/java67/ejemplos/imprimirMensaje/elementosAnotados");
		assertTrue(c.mensajes, c.correcta);
		assertTrue(c.mensajes, c.mensajes.contains("MENSAJE: Paquete java67.ejemplos.imprimirMensaje.elementosAnotados"));
	}
}
