/*
 * Passes only if PruebasMain.main returns without throwing.
 */
package anotaciones.procesamiento.java5.pruebas.pruebas;

import org.junit.Test;

public class PruebasMainTest {

	@Test
	public void arranca() throws Exception {
		PruebasMain.main(new String[0]);
	}
}
