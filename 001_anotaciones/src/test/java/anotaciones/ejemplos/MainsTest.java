/*
 * Runs each example program's main through Compilacion.salida and checks the captured console
 * text. salida swaps System.out for a UTF-8 buffer while the lambda runs and puts the original
 * stream back in a finally block, so one test's output never leaks into the next, even when main
 * throws.
 */
package anotaciones.ejemplos;

import static anotaciones.procesamiento.Compilacion.salida;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import anotaciones.ejemplos.procesamiento.javassist.ProcesamientoJavassist;
import anotaciones.ejemplos.uso.UsoAnotacionesPredefinidas;
import anotaciones.ejemplos.uso.UsoCommonsAnnotations;
import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;
import anotaciones.procesamiento.java9.pruebas.FicheroBinario;
import anotaciones.procesamiento.java9.pruebas.PruebasMain;

import org.junit.Test;

public class MainsTest {

	@Test
	public void procesamientoJavassistLeeLasAnotacionesSegunSuRetencion() throws Exception {
		// The output must list a CLASS-retained annotation next to a RUNTIME one; CLASS retention
		// is not visible through reflection, so both lines must appear.
		String salida = salida(() -> ProcesamientoJavassist.main(new String[0]));
		assertTrue(salida, salida.contains("metodoInicializar = inicializar ()V"));
		assertTrue(salida, salida.contains("anotación RUNTIME > @anotaciones.ejemplos.definicion.AnotacionElementoUnico"));
		assertTrue(salida, salida.contains("anotación CLASS > @anotaciones.ejemplos.definicion.AnotacionMarcadora"));
	}

	@Test
	public void usoAnotacionesPredefinidasMuestraLaContaminacionDelHeap() throws Exception {
		String salida = salida(() -> {
			// The ClassCastException is caught inside the lambda so that salida still returns what
			// was printed before it; fail catches the case where main ends normally.
			try {
				UsoAnotacionesPredefinidas.main(new String[0]);
				fail("la lista contaminada debía dar ClassCastException");
			} catch (ClassCastException esperada) {
				// el ejemplo del @SafeVarargs indebido termina así
			}
		});
		// trim removes the trailing line separator, so exactly one line may have been printed
		// before the exception.
		assertEquals("metodoDesfasado: ¡Hola, mundo!", salida.trim());
	}

	@Test
	public void usoCommonsAnnotationsArranca() throws Exception {
		// Empty text means main printed nothing to System.out; output sent elsewhere is not
		// checked.
		assertEquals("", salida(() -> UsoCommonsAnnotations.main(new String[0])));
	}

	@Test
	public void ficheroBinarioYPruebasMainArrancan() throws Exception {
		assertEquals("", salida(() -> FicheroBinario.main(new String[0])));
		assertEquals("", salida(() -> PruebasMain.main(new String[0])));
		// getMethod needs leerFichero to be public with no parameters; reading the receiver
		// annotation works because ImprimirMensaje is RUNTIME-retained and allows TYPE_USE.
		assertNotNull(FicheroBinario.class.getMethod("leerFichero").getAnnotatedReceiverType().getAnnotation(ImprimirMensaje.class));
	}
}
