/*
 * Runs FicheroBinario and PruebasMain, then checks by reflection that leerFichero's receiver type
 * carries @ImprimirMensaje at run time.
 */
package anotaciones.procesamiento.java8.pruebas;

import static org.junit.Assert.assertNotNull;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

import org.junit.Test;

public class MainsTest {

	@Test
	public void ficheroBinarioYPruebasMainArrancan() throws Exception {
		FicheroBinario.main(new String[0]);
		PruebasMain.main(new String[0]);
		assertNotNull(FicheroBinario.class.getMethod("leerFichero").getAnnotatedReceiverType().getAnnotation(ImprimirMensaje.class));
	}
}
