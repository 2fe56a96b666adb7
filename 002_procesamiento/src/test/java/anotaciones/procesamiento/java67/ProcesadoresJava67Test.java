/*
 * Runs the annotation processors of the java67 package against their shipped example sources, or
 * against small inline sources built with fuente, and asserts on the outcome. Each test checks
 * whether the compilation succeeded and looks for fixed text in the collected diagnostics, so a
 * change to a processor's message wording breaks these tests. P and D are prefixed to every class
 * name and source path. The multi-round Nota check and the Proxy check come from shared helpers in
 * Compilacion, which receive P so that they use this package's classes.
 */
package anotaciones.procesamiento.java67;

import static anotaciones.procesamiento.Compilacion.compilar;
import static anotaciones.procesamiento.Compilacion.comprobarNotaEnVariasRondas;
import static anotaciones.procesamiento.Compilacion.comprobarProxy;
import static anotaciones.procesamiento.Compilacion.fuente;
import static anotaciones.procesamiento.Compilacion.fuenteAutoTestAnidada;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anotaciones.procesamiento.Compilacion;

import org.junit.Test;

public class ProcesadoresJava67Test {

	/**
	 * Package prefix, trailing dot included, put in front of every processor and runner class
	 * name.
	 */
	static final String P = "anotaciones.procesamiento.java67.";
	/**
	 * The path is relative, so it resolves against the working directory the tests run in.
	 */
	static final String D = "src/main/java/anotaciones/procesamiento/java67/";

	@Test
	public void imprimirMensajeRecorreLaInterfazAnotada() throws Exception {
		Compilacion c = compilar(P + "ejemplos.imprimirMensaje.ImprimirMensajeProcessor", D + "ejemplos/imprimirMensaje/elementosAnotados");
		// The collected messages are passed as the assertion text, so a failure prints the whole
		// compiler output.
		assertTrue(c.mensajes, c.correcta);
		assertTrue(c.mensajes, c.mensajes.contains("MENSAJE: Interfaz anotada"));
		// A parameter must also be reported, so the processor has to go down into members and not
		// stop at the annotated type.
		assertTrue(c.mensajes, c.mensajes.contains("descubierto: PARAMETER tipoClase"));
	}

	@Test
	public void notaEmiteLosAvisosComoWarningYFiltraPorTipo() throws Exception {
		String ejemplo = D + "ejemplos/nota/NotaClaseAnotada.java";
		Compilacion c = compilar(P + "ejemplos.nota.NotaProcessor", ejemplo);
		assertTrue(c.mensajes, c.correcta);
		// Exactly one matching warning line is allowed, so the class-level note must be reported
		// once as a warning and never repeated.
		assertEquals(c.mensajes, 1, c.lineas("warning: @Nota: Texto: clase anotada").size());
		// Notes on methods are expected as plain Note diagnostics, not as warnings.
		assertTrue(c.mensajes, c.mensajes.contains("Note: @Nota: Texto: método anotado en una clase anotada."));
		comprobarNotaEnVariasRondas(P);
		// With notes of type AVISO excluded through a -A option, exactly one note line must
		// remain.
		Compilacion pendientes = compilar(P + "ejemplos.nota.NotaProcessor", ejemplo, "-Atipo.nota.excluir=AVISO");
		assertEquals(pendientes.mensajes, 1, pendientes.lineas("@Nota: Texto:").size());
		// With -Aprioridad.maxima=100, no note line at all is expected.
		Compilacion ninguna = compilar(P + "ejemplos.nota.NotaProcessor", ejemplo, "-Aprioridad.maxima=100");
		assertTrue(ninguna.mensajes, ninguna.lineas("@Nota: Texto:").isEmpty());
	}

	@Test
	public void javaBeanRechazaLasClasesQueNoSonBeans() throws Exception {
		Compilacion c = compilar(P + "ejemplos.javaBean.JavaBeanProcessor", D + "ejemplos/javaBean");
		// The example directory holds a class that breaks the bean rules, so the compilation must
		// fail.
		assertFalse(c.correcta);
		assertTrue(c.mensajes, c.mensajes.contains("JavaBeanClaseAnotadaNoJavaBean no tiene setter y/o getter para los siguientes campos: [variableInstanciaInteger, variableInstanciaBoolean]"));
		// Beans has only a one-argument constructor and is not Serializable, so it must trigger
		// both messages. Serie implements Serializable and keeps the implicit no-argument
		// constructor, so it must trigger none.
		Compilacion b = compilar(P + "ejemplos.javaBean.JavaBeanProcessor", fuente("ejemplo.Beans",
				"package ejemplo; import anotaciones.procesamiento.java67.ejemplos.javaBean.JavaBean;\n"
				+ "@JavaBean public class Beans { public Beans(int a) {} }\n"
				+ "@JavaBean class Serie implements java.io.Serializable { private static final long serialVersionUID = 1L; }\n"));
		assertTrue(b.mensajes, b.mensajes.contains("la clase ejemplo.Beans no implementa java.io.Serializable"));
		assertTrue(b.mensajes, b.mensajes.contains("la clase ejemplo.Beans no tiene un constructor sin argumentos"));
		assertFalse(b.mensajes, b.mensajes.contains("la clase ejemplo.Serie"));
	}

	@Test
	public void contextoRechazaLosCamposDeclaradosConLaInterfaz() throws Exception {
		Compilacion c = compilar(P + "ejemplos.contexto.ContextoProcessor", D + "ejemplos/contexto");
		assertFalse(c.correcta);
		// Exactly two fields in the examples must be rejected.
		assertEquals(c.mensajes, 2, c.lineas("no implementa la interfaz").size());
	}

	@Test
	public void proxyGeneraUnaSubclaseQueCompila() throws Exception {
		comprobarProxy(P);
	}

	@Test
	public void autoTestGeneraLosTestsYElRunnerLosEjecuta() throws Exception {
		// Three shipped classes and the nested-class source from fuenteAutoTestAnidada are
		// processed together, so the runner's totals below cover all of them.
		Compilacion c = compilar(P + "ejemplos.autoTest.AutoTestProcessor",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaSumarRestar.java",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaMultiplicarDividir.java",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaLecturaFicheros.java", fuenteAutoTestAnidada(P));
		assertTrue(c.mensajes, c.correcta);
		// The generated class sits in the package whose name ends in autoTestAutoTest and must
		// contain the dividir_casoPrueba_4 method.
		assertTrue(c.generada(P + "ejemplos.autoTestAutoTest.AutoTestClaseAnotadaMultiplicarDividirAutoTest").contains("dividir_casoPrueba_4"));
		String salida = c.ejecutar(P + "ejemplos.autoTest.AutoTestRunner");
		// 31 tests in all, and the NOOK counter must read 0.
		assertTrue(salida, salida.contains("TESTS:  31"));
		assertTrue(salida, salida.contains("NOOK:   0"));
	}
}
