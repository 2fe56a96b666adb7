/*
 * Runs each Java 5 processor factory through apt over its example sources, sometimes with -A
 * options, and asserts on fixed text in the collected messages. The tests cover the package, class
 * and member messages, reading class values from annotations, a nested annotated class, option
 * handling with defaults, walking the superclass chain, and the order in which the visitor
 * reports. P prefixes the factory class names and D the source paths.
 */
package anotaciones.procesamiento.java5;

import static anotaciones.procesamiento.Compilacion.apt;
import static anotaciones.procesamiento.Compilacion.fuente;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Part 003's Java 5 factories, run under the apt stand-in on their shipped examples. */
public class FactoriasJava5Test {

	static final String P = "anotaciones.procesamiento.java5.";
	static final String D = "src/main/java/anotaciones/procesamiento/java5/";

	@Test
	public void imprimirMensajeInformaDelPaqueteLaClaseYSusMiembros() throws Exception {
		// mensajes holds the diagnostics that the factory printed during the run.
		String s = apt(P + "ejemplos.imprimirMensaje.ImprimirMensajeProcessorFactory", D + "ejemplos/imprimirMensaje").mensajes;
		assertTrue(s, s.contains("MENSAJE: Paquete java5.imprimirMensajes"));
		assertTrue(s, s.contains("MENSAJE: Definicion de la clase."));
		assertTrue(s, s.contains("Note: Constructor de la clase."));
		// No text is given here, so the annotation's default message must be printed.
		assertTrue(s, s.contains("Note: ¡Hola, mundo! (mensaje por defecto)"));
	}

	@Test
	public void mirrorsLeeLosValoresClaseDeLaAnotacion() throws Exception {
		String s = apt(P + "pruebas.mirrors.AnotacionElementoClaseProcessorFactory", D + "pruebas/mirrors").mensajes;
		assertTrue(s, s.contains("Clase anotada: anotaciones.procesamiento.java5.pruebas.mirrors.ClaseAnotadaElementosClase"));
		assertTrue(s, s.contains("Valor: [java.lang.String.class, java.lang.Float.class, java.lang.Integer.class]"));
		// The annotated class is nested two levels deep, and its qualified name must join the
		// enclosing classes with dots.
		String anidada = apt(P + "pruebas.mirrors.AnotacionElementoClaseProcessorFactory", fuente("prueba.anidadas.Externa",
				"package prueba.anidadas; class Externa { static class Media { @" + P + "pruebas.mirrors.AnotacionElementosClase(elementosClase = Long.class) static class Interna {} } }")).mensajes;
		assertTrue(anidada, anidada.contains("Clase anotada: prueba.anidadas.Externa.Media.Interna"));
	}

	@Test
	public void pruebasLeeLasOpcionesYTomaLosValoresPorDefecto() throws Exception {
		// javac warns about -A options that no processor declares as supported. The absence of
		// "not recognized" therefore shows that the factory declares both options.
		String s = apt(P + "pruebas.pruebas.AnotacionPruebasProcessorFactory", D + "pruebas/pruebas", "-AopcionString=adios", "-AopcionInteger=7").mensajes;
		assertTrue(s, s.contains("opcionString (final) = adios"));
		assertTrue(s, s.contains("opcionInteger (final) = 7"));
		assertFalse(s, s.contains("not recognized"));
		// opcionInteger=x is not a number and must be reported as incorrect, while opcionString,
		// which is not given, must fall back to its default.
		String porDefecto = apt(P + "pruebas.pruebas.AnotacionPruebasProcessorFactory", D + "pruebas/pruebas", "-AopcionInteger=x").mensajes;
		assertTrue(porDefecto, porDefecto.contains("opcionString (final) = ¡Hola, mundo!"));
		assertTrue(porDefecto, porDefecto.contains("opcionInteger: valor incorrecto"));
	}

	@Test
	public void declaracionesYTiposDescribeLasClasesAnotadasYSusMiembros() throws Exception {
		String s = apt(P + "pruebas.declaracionesYTipos.AnotacionDeclaracionesYTiposProcessorFactory", D + "pruebas/declaracionesYTipos").mensajes;
		assertTrue(s, s.contains("PROCESAMIENTO DE LA CLASE: anotaciones.procesamiento.java5.pruebas.declaracionesYTipos.ClaseB"));
		assertTrue(s, s.contains("declaracionesYTipos.ClaseB bounds: [java.lang.Number]"));
		// Both ClaseA and java.lang.Object must appear as superclasses, so the chain is followed
		// all the way up to Object.
		assertTrue(s, s.contains("-> SUPERCLASE: anotaciones.procesamiento.java5.pruebas.declaracionesYTipos.ClaseA"));
		assertTrue(s, s.contains("-> SUPERCLASE: java.lang.Object"));
	}

	@Test
	public void visitorCuentaClasesYMetodosEnOrdenDeFuente() throws Exception {
		String s = apt(P + "pruebas.visitor.AnotacionEjemploVisitorProcessorFactory", D + "pruebas/visitor").mensajes;
		assertTrue(s, s.contains("Clase encontrada: ClaseAnotadaAnotacionEjemploVisitor1 >>> Clases = 1 / Métodos: 0"));
		// m1 must be reported before m3. A missing m3 line gives -1 on the right and fails the
		// check.
		assertTrue(s, s.indexOf("Método encontrado: m1()") < s.indexOf("Método encontrado: m3() >>> Clases = 1 / Métodos: 3 / Media: 3.0"));
	}
}
