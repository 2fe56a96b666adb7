/*
 * Compiles with the java8 processors, both against module 002's examples (D) and against small
 * sources that fuente writes to temporary files, then checks success, diagnostic text and
 * generated code. The proxy, multi-round and reflection scenarios come from Compilacion's
 * comprobar methods, with P as package prefix, so the java9 tests repeat the same checks under
 * their own prefix.
 */
package anotaciones.procesamiento.java8;

import static anotaciones.procesamiento.Compilacion.compilar;
import static anotaciones.procesamiento.Compilacion.comprobarNotaEnVariasRondas;
import static anotaciones.procesamiento.Compilacion.comprobarProxy;
import static anotaciones.procesamiento.Compilacion.comprobarReflexion;
import static anotaciones.procesamiento.Compilacion.fuente;
import static anotaciones.procesamiento.Compilacion.fuenteAutoTestAnidada;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anotaciones.procesamiento.Compilacion;

import org.junit.Test;

/** Part 001's version of the java8 processors, on its own examples and on part 002's. */
public class ProcesadoresJava8Test {

	static final String P = "anotaciones.procesamiento.java8.";
	/**
	 * Points into the sibling 002_procesamiento module and is resolved against the working
	 * directory.
	 */
	static final String D = "../002_procesamiento/src/main/java/anotaciones/procesamiento/java8/";

	@Test
	public void imprimirMensajeInformaDeCadaElementoAnotado() throws Exception {
		Compilacion c = compilar(P + "ejemplos.imprimirMensaje.ImprimirMensajeProcessor",
				"src/main/java/anotaciones/procesamiento/java8/ejemplos/imprimirMensaje/elementosAnotados");
		assertTrue(c.mensajes, c.correcta);
		assertTrue(c.mensajes, c.mensajes.contains("MENSAJE: Anotación: Clase: Parámetro del argumento del constructor."));
		assertTrue(c.mensajes, c.mensajes.contains("VARIABLE LOCAL: vrbleLocalClaseConstructor2"));
		// Piezas carries both the java8 and the java9 ImprimirMensaje, so this test and the java9
		// one can share the same source file.
		comprobarReflexion(P, "src/test/java/prueba/reflexion/Piezas.java");
	}

	@Test
	public void notaEmiteLosAvisosComoWarning() throws Exception {
		Compilacion c = compilar(P + "ejemplos.nota.NotaProcessor", D + "ejemplos/nota/NotaClaseAnotada.java");
		assertTrue(c.mensajes, c.correcta);
		// javac writes diagnostics to the writer with a "warning:" prefix, so this shows the note
		// was reported with the WARNING kind.
		assertTrue(c.mensajes, c.mensajes.contains("warning: @Nota: Texto: Ojo! el nombre de la variable es incorrecto"));
		comprobarNotaEnVariasRondas(P);
	}

	@Test
	public void javaBeanRechazaLasClasesQueNoSonBeans() throws Exception {
		Compilacion c = compilar(P + "ejemplos.javaBean.JavaBeanProcessor", D + "ejemplos/javaBean");
		assertFalse(c.correcta);
		// The field list holds the fields without accessors, in the order the processor reports
		// them.
		assertTrue(c.mensajes, c.mensajes.contains("JavaBeanClaseAnotadaNoJavaBean no tiene setter y/o getter para los siguientes campos: [variableInstanciaInteger, variableInstanciaBoolean]"));
		// One source holds three cases: Beans lacks Serializable and a no-argument constructor,
		// Serie meets both, and NoClase is an interface.
		Compilacion b = compilar(P + "ejemplos.javaBean.JavaBeanProcessor", fuente("ejemplo.Beans",
				"package ejemplo; import anotaciones.procesamiento.java8.ejemplos.javaBean.JavaBean;\n"
				+ "@JavaBean public class Beans { public Beans(int a) {} }\n"
				+ "@JavaBean class Serie implements java.io.Serializable { private static final long serialVersionUID = 1L; }\n"
				+ "@JavaBean interface NoClase {}\n"));
		assertTrue(b.mensajes, b.mensajes.contains("la clase ejemplo.Beans no implementa java.io.Serializable"));
		assertTrue(b.mensajes, b.mensajes.contains("la clase ejemplo.Beans no tiene un constructor sin argumentos"));
		assertTrue(b.mensajes, b.mensajes.contains("sólo es aplicable a clases (NoClase no es una clase)"));
		// A class that meets every rule must produce no message at all.
		assertFalse(b.mensajes, b.mensajes.contains("la clase ejemplo.Serie"));
	}

	@Test
	public void contextoRechazaLosCamposDeclaradosConLaInterfaz() throws Exception {
		Compilacion c = compilar(P + "ejemplos.contexto.ContextoProcessor", D + "ejemplos/contexto");
		assertFalse(c.correcta);
		// lineas splits on any line break and keeps the lines that contain the text, so exactly
		// two lines may report the interface check.
		assertEquals(c.mensajes, 2, c.lineas("no implementa la interfaz").size());
		// A primitive field can never implement the interface; the message shows the declared type
		// in parentheses.
		Compilacion primitivo = compilar(P + "ejemplos.contexto.ContextoProcessor", fuente("prueba.campos.Campos",
				"package prueba.campos; class Campos { @" + P + "ejemplos.contexto.Contexto int primitivo; }\n"));
		assertTrue(primitivo.mensajes, primitivo.mensajes.contains("tipo declarado del campo primitivo (int) no implementa la interfaz"));
	}

	@Test
	public void proxyGeneraUnaSubclaseQueCompila() throws Exception {
		comprobarProxy(P);
	}

	@Test
	public void autoTestGeneraLosTestsYElRunnerLosEjecuta() throws Exception {
		// The three example files are listed one by one, plus the generated Cuentas source holding
		// the nested Eco class.
		Compilacion c = compilar(P + "ejemplos.autoTest.AutoTestProcessor",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaSumarRestar.java",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaMultiplicarDividir.java",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaLecturaFicheros.java", fuenteAutoTestAnidada(P));
		assertTrue(c.mensajes, c.correcta);
		// ejecutar runs the runner's main in a loader with salida first, captures System.out and
		// afterwards restores the thread's context loader.
		String salida = c.ejecutar(P + "ejemplos.autoTest.AutoTestRunner");
		assertTrue(salida, salida.contains("CLASES: 4"));
		// NOOK: 0 requires every test case to pass, the nested String case included.
		assertTrue(salida, salida.contains("NOOK:   0"));
	}
}
