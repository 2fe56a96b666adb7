/*
 * Feeds each Java 5 processor factory, through Compilacion.apt, the example sources under D plus
 * some inline sources, then checks its messages, generated sources or the output of running the
 * generated code. apt splits the paths the way compilar does: directories give their .java files
 * sorted and without subdirectories, and anything starting with "-" is an option. Generated
 * sources and classes go to a fresh temporary directory on each call, so the tests share no state.
 */
package anotaciones.procesamiento.java5;

import static anotaciones.procesamiento.Compilacion.apt;
import static anotaciones.procesamiento.Compilacion.fuenteAutoTestAnidada;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anotaciones.procesamiento.Compilacion;

import org.junit.Test;

/** Part 001's Java 5 factories, run under the apt stand-in on their shipped examples. */
public class FactoriasJava5Test {

	/**
	 * Package prefix of the factories, joined with a relative name, e.g. P +
	 * "ejemplos.nota.NotaProcessorFactory".
	 */
	static final String P = "anotaciones.procesamiento.java5.";
	/**
	 * A relative path, resolved against the working directory of the test process.
	 */
	static final String D = "src/main/java/anotaciones/procesamiento/java5/";

	@Test
	public void imprimirMensajeInformaDelPaqueteYLaClase() throws Exception {
		// Only the messages are kept; the checks are substring matches, so surrounding output does
		// not affect them.
		String s = apt(P + "ejemplos.imprimirMensaje.ImprimirMensajeProcessorFactory", D + "ejemplos/imprimirMensaje/elementosAnotados").mensajes;
		assertTrue(s, s.contains("MENSAJE: Paquete java5.ejemplos.imprimirMensaje.elementosAnotados"));
		assertTrue(s, s.contains("CLASE ANOTADA"));
	}

	@Test
	public void notaEscribeLasNotasAlCompletarLaRonda() throws Exception {
		String s = apt(P + "ejemplos.nota.NotaProcessorFactory", D + "ejemplos/nota").mensajes;
		assertTrue(s, s.contains("@Nota: Texto: Mejor calificar esta clase para hacer las pruebas."));
		// The round-completion line prints its flags; sourceFilesCreated=false with
		// finalRound=true is what this processor run must report.
		assertTrue(s, s.contains("ronda completada: {finalRound=true, errorRaised=false, sourceFilesCreated=false}"));
	}

	@Test
	public void javaBeanYContextoRechazanLasClasesIncorrectas() throws Exception {
		// Serie is serializable and has the implicit no-argument constructor, so it must draw no
		// message while the shipped non-bean still makes the build fail.
		Compilacion bean = apt(P + "ejemplos.javaBean.JavaBeanProcessorFactory", D + "ejemplos/javaBean", Compilacion.fuente("ejemplo.Serie",
				"package ejemplo; @" + P + "ejemplos.javaBean.JavaBean class Serie implements java.io.Serializable { private static final long serialVersionUID = 1L; }\n"));
		assertFalse(bean.correcta);
		assertTrue(bean.mensajes, bean.mensajes.contains("JavaBeanClaseAnotadaNoJavaBean no tiene setter y/o getter"));
		assertFalse(bean.mensajes, bean.mensajes.contains("la clase ejemplo.Serie"));
		Compilacion contexto = apt(P + "ejemplos.contexto.ContextoProcessorFactory", D + "ejemplos/contexto");
		assertFalse(contexto.correcta);
		assertTrue(contexto.mensajes, contexto.mensajes.contains("tipo declarado del campo variableClaseContextoInterfaz"));
	}

	@Test
	public void proxyGeneraLaSubclase() throws Exception {
		// Motor and its nested Rueda are both annotated, so there are two proxies to check.
		Compilacion c = apt(P + "ejemplos.proxy.ProxyProcessorFactory", Compilacion.fuente("prueba.motor.Motor",
				"package prueba.motor; @" + P + "ejemplos.proxy.Proxy public class Motor {\n"
				+ "@" + P + "ejemplos.proxy.Proxy public static class Rueda {} }\n"));
		assertTrue(c.mensajes, c.correcta);
		// generada reads salida/prueba/motorProxy/MotorProxy.java; the nested class is extended by
		// its canonical name prueba.motor.Motor.Rueda.
		assertTrue(c.generada("prueba.motorProxy.MotorProxy").contains("extends prueba.motor.Motor implements IProxy"));
		assertTrue(c.generada("prueba.motorProxy.RuedaProxy").contains("extends prueba.motor.Motor.Rueda implements IProxy"));
	}

	@Test
	public void pruebasLeenValoresClaseYRecorrenLosMetodos() throws Exception {
		// These sources sit in the 003_java5 module, reached with ../ from this module's
		// directory.
		String mirrors = apt(P + "pruebas.mirrors.AnotacionElementosClaseProcessorFactory", "../003_java5/" + D + "pruebas/mirrors").mensajes;
		assertTrue(mirrors, mirrors.contains("Valor: [java.lang.String.class, java.lang.Float.class, java.lang.Integer.class]"));
		String visitors = apt(P + "pruebas.visitors.AnotacionEjemploVisitorProcessorFactory", D + "pruebas/visitors").mensajes;
		assertTrue(visitors, visitors.contains("Método encontrado: m3() >>> Clases = 1 / Métodos: 3 / Media: 3.0"));
	}

	@Test
	public void autoTestGeneraLosTestsYElRunnerLosEjecuta() throws Exception {
		// fuenteAutoTestAnidada adds a nested static class with one String test case; ejecutar
		// then loads the generated classes from salida ahead of the test class path.
		Compilacion c = apt(P + "ejemplos.autoTest.AutoTestProcessorFactory", D + "ejemplos/autoTest", fuenteAutoTestAnidada(P));
		String s = c.ejecutar(P + "ejemplos.autoTest.AutoTestRunner");
		assertTrue(s, s.contains("resultados: CLASES: 3"));
		assertTrue(s, s.contains("resultados: OK:     5"));
	}
}
