/*
 * Runs each java9 processor through Compilacion.compilar, on the module's own examples under D and
 * on inline sources. It checks the diagnostics javac writes, the generated sources and, for
 * AutoTest, the output of the generated runner. Processor options go in as -Akey=value strings,
 * which compilar passes to javac because they start with "-". Each call compiles into a new
 * temporary directory, so the tests are independent of each other.
 */
package anotaciones.procesamiento.java9;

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

public class ProcesadoresJava9Test {

	static final String P = "anotaciones.procesamiento.java9.";
	/**
	 * Relative to the working directory; these are this module's own sources.
	 */
	static final String D = "src/main/java/anotaciones/procesamiento/java9/";

	@Test
	public void imprimirMensajeInformaDeCadaElementoAnotado() throws Exception {
		// FicheroBinario is compiled in the same run, so its annotations, including the one on a
		// receiver parameter, are processed too.
		Compilacion c = compilar(P + "ejemplos.imprimirMensaje.ImprimirMensajeProcessor",
				D + "ejemplos/imprimirMensaje/elementosAnotados", D + "pruebas/FicheroBinario.java");
		assertTrue(c.mensajes, c.correcta);
		assertTrue(c.mensajes, c.mensajes.contains("MENSAJE: Paquete anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.elementosAnotados"));
		// Messages from type-use annotations, such as one on a union type in a catch clause, are
		// checked alongside the declaration ones.
		assertTrue(c.mensajes, c.mensajes.contains("MENSAJE: Anotación: Clase: Tipo unión en cláusula catch."));
		assertTrue(c.mensajes, c.mensajes.contains("VARIABLE LOCAL: vrbleLocalClaseConstructor2"));
		comprobarReflexion(P, "src/test/java/prueba/reflexion/Piezas.java");
	}

	@Test
	public void notaEmiteAvisosYErroresComoWarning() throws Exception {
		Compilacion c = compilar(P + "ejemplos.nota.NotaProcessor", D + "ejemplos/nota/NotaClaseAnotada.java");
		assertTrue(c.mensajes, c.correcta);
		// Two enum-value notes must come out as warnings, while the parameter's note carries the
		// "Note:" prefix javac uses for NOTE diagnostics.
		assertEquals(c.mensajes, 2, c.lineas("warning: @Nota: Texto: nota del valor").size());
		assertTrue(c.mensajes, c.mensajes.contains("Note: @Nota: Texto: parámetro del mensaje"));
		comprobarNotaEnVariasRondas(P);
	}

	@Test
	public void notaFiltraPorTipoSeveridadYPrioridadYOrdena() throws Exception {
		String ejemplo = D + "ejemplos/nota/NotaClaseAnotada.java";
		// When only AVISO is included and the minimum priority is 1, exactly one note is left, the
		// one on enum value 2.
		Compilacion soloAvisos = compilar(P + "ejemplos.nota.NotaProcessor", ejemplo, "-Atipo.nota.incluir=AVISO", "-Aprioridad.minima=1");
		assertEquals(soloAvisos.mensajes, 1, soloAvisos.lineas("@Nota: Texto:").size());
		assertTrue(soloAvisos.mensajes, soloAvisos.mensajes.contains("nota del valor 2 del enumerado"));

		Compilacion ninguna = compilar(P + "ejemplos.nota.NotaProcessor", ejemplo, "-Aseveridad.excluir=TODO", "-Aprioridad.maxima=x");
		assertTrue(ninguna.lineas("@Nota: Texto:").isEmpty());
		assertEquals(ninguna.mensajes, 1, ninguna.lineas("prioridad.maxima: valor numérico incorecto: x").size());

		// get(0) is the first note reported; under PRIORIDAD with DESC it must be the one on enum
		// value 2.
		Compilacion desc = compilar(P + "ejemplos.nota.NotaProcessor", ejemplo, "-Aorden.tipo=PRIORIDAD", "-Aorden.direccion=DESC");
		assertTrue(desc.lineas("@Nota: Texto:").get(0), desc.lineas("@Nota: Texto:").get(0).contains("nota del valor 2 del enumerado"));
	}

	@Test
	public void javaBeanRechazaLaClaseSinAccesores() throws Exception {
		Compilacion c = compilar(P + "ejemplos.javaBean.JavaBeanProcessor", D + "ejemplos/javaBean");
		assertFalse(c.correcta);
		// Exactly one @JavaBean error: only the class without accessors fails.
		assertEquals(c.mensajes, 1, c.lineas("error: @JavaBean").size());
		assertTrue(c.mensajes, c.mensajes.contains("JavaBeanClaseAnotadaNoJavaBean no tiene setter y/o getter para los siguientes campos: [variableInstanciaInteger, variableInstanciaBoolean]"));
	}

	@Test
	public void javaBeanExigeClaseSerializableConConstructorSinArgumentos() throws Exception {
		// These are the same three cases as in the java8 test, here written against the java9
		// annotation.
		Compilacion c = compilar(P + "ejemplos.javaBean.JavaBeanProcessor", fuente("ejemplo.Beans",
				"package ejemplo; import anotaciones.procesamiento.java9.ejemplos.javaBean.JavaBean;\n"
				+ "@JavaBean public class Beans { public Beans(int a) {} }\n"
				+ "@JavaBean class Serie implements java.io.Serializable { private static final long serialVersionUID = 1L; }\n"
				+ "@JavaBean interface NoClase {}\n"));
		assertTrue(c.mensajes, c.mensajes.contains("la clase ejemplo.Beans no implementa java.io.Serializable"));
		assertTrue(c.mensajes, c.mensajes.contains("la clase ejemplo.Beans no tiene un constructor sin argumentos"));
		assertTrue(c.mensajes, c.mensajes.contains("sólo es aplicable a clases (NoClase no es una clase)"));
		assertFalse(c.mensajes, c.mensajes.contains("la clase ejemplo.Serie"));
	}

	@Test
	public void contextoAceptaSoloClasesQueImplementanIContextoApp() throws Exception {
		// The shipped contexto examples must compile without errors in this version.
		assertTrue(compilar(P + "ejemplos.contexto.ContextoProcessor", D + "ejemplos/contexto").correcta);
		Compilacion c = compilar(P + "ejemplos.contexto.ContextoProcessor", fuente("ejemplo.Campos",
				"package ejemplo; import anotaciones.procesamiento.java9.ejemplos.contexto.*;\n"
				+ "class Campos { @Contexto IContextoAppImpl impl; @Contexto IContextoApp interfaz; @Contexto String texto; @Contexto int primitivo; }\n"));
		assertFalse(c.correcta);
		assertEquals(c.mensajes, 3, c.lineas("no implementa la interfaz").size());
		// The trailing space keeps the check from matching longer field names that start with
		// impl.
		assertTrue(c.lineas("campo impl ").isEmpty());
	}

	@Test
	public void proxyGeneraUnaSubclaseQueCompila() throws Exception {
		comprobarProxy(P);
	}

	@Test
	public void autoTestGeneraLosTestsYElRunnerLosEjecuta() throws Exception {
		Compilacion c = compilar(P + "ejemplos.autoTest.AutoTestProcessor",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaSumarRestar.java",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaMultiplicarDividir.java",
				D + "ejemplos/autoTest/AutoTestClaseAnotadaLecturaFicheros.java", fuenteAutoTestAnidada(P));
		assertTrue(c.mensajes, c.correcta);
		String salida = c.ejecutar(P + "ejemplos.autoTest.AutoTestRunner");
		assertTrue(salida, salida.contains("resultados: CLASES: 4"));
		// TESTS counts every test case the runner ran across the four classes.
		assertTrue(salida, salida.contains("resultados: TESTS:  9"));
		assertTrue(salida, salida.contains("resultados: NOOK:   0"));
	}

	@Test
	public void pruebasElementosYTiposDescribeLosTiposAnotados() throws Exception {
		Compilacion c = compilar(P + "pruebas.elementosYTipos.AnotacionElementosYTiposProcessor", D + "pruebas/elementosYTipos");
		// The expected strings are toString forms of javax.lang.model types, e.g. a supertype
		// printed with its type argument, and a type variable's bounds printed as a list.
		assertTrue(c.mensajes, c.mensajes.contains("-> SuperTipo: [anotaciones.procesamiento.java9.pruebas.elementosYTipos.ClaseB<java.lang.Integer>]"));
		assertTrue(c.mensajes, c.mensajes.contains("bounds: [java.lang.Number]"));
		// A method type prints as ()int; a primitive return type has no bounds, so the list is
		// empty.
		assertTrue(c.mensajes, c.mensajes.contains("()int tipoRetorno: int bounds: []"));
	}

	@Test
	public void pruebasMirrorsLeeLosValoresClase() throws Exception {
		// Defecto gives the annotation no element values; the java.lang.Object.class check covers
		// that case.
		Compilacion c = compilar(P + "pruebas.mirrors.AnotacionElementosClaseProcessor", D + "pruebas/mirrors", fuente("prueba.Defecto",
				"package prueba; @" + P + "pruebas.mirrors.AnotacionElementosClase public class Defecto {}\n"));
		// Class values print comma-separated without brackets, unlike the Java 5 mirrors output.
		assertTrue(c.mensajes, c.mensajes.contains("Valor: java.lang.Integer.class,java.lang.String.class"));
		assertTrue(c.mensajes, c.mensajes.contains("Valor: java.lang.Object.class"));
	}

	@Test
	public void pruebasVisitantesRecorrenValoresElementosYTipos() throws Exception {
		Compilacion valores = compilar(P + "pruebas.visitor.annotationValueVisitor.AnotacionEjemploAnnotationValueVisitorProcessor", D + "pruebas/visitor/annotationValueVisitor");
		assertTrue(valores.mensajes, valores.mensajes.contains("valor: 2 >>> total = 3"));
		Compilacion elementos = compilar(P + "pruebas.visitor.elementVisitor.AnotacionEjemploElementVisitorProcessor", D + "pruebas/visitor/elementVisitor");
		assertTrue(elementos.mensajes, elementos.mensajes.contains("Método encontrado: m3() >>> Clases = 1 / Métodos: 3"));
		// Both type visitors run on the same sources and must give identical statistics: two
		// per-class summary lines, totals of 20 and 10, and a char count of 4.
		for (String visitante : new String[] { "AnotacionEjemploSimpleTypeVisitorProcessor", "AnotacionEjemploTypeKindVisitorProcessor" }) {
			Compilacion tipos = compilar(P + "pruebas.visitor.typeVisitor." + visitante, D + "pruebas/visitor/typeVisitor");
			assertEquals(tipos.mensajes, 2, tipos.lineas("estadisticas clase").size());
			assertTrue(tipos.mensajes, tipos.mensajes.contains("Campos de tipo primitivo y String: 20 (TOTAL)"));
			assertTrue(tipos.mensajes, tipos.mensajes.contains("Campos de tipo primitivo y String: 10 (TOTAL)"));
			assertTrue(tipos.mensajes, tipos.mensajes.contains("Campos de tipo primitivo char:     4"));
		}
	}
}
