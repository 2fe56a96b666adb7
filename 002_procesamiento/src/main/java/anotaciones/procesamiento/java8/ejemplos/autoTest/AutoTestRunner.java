/*
 * Finds compiled classes under a root package by asking the context class loader for that
 * package's resource locations and walking each one on disk, loading every .class file by name. It
 * keeps the classes whose package name and canonical name both end in "AutoTest", runs each public
 * method marked @AutoTestGenerado reflectively, and counts a true return as OK and false as NOOK.
 * Discovery runs before any test does, and totals are printed at the end. Each resource URL's path
 * is treated as a directory of class files.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Ejecutor de los auto-tests generados a partir de las anotaciones {@link AutoTest},
 * mediante su {@link AutoTestProcessor}.
 *
 * @see AutoTest
 * @see AutoTestProcessor
 */
public class AutoTestRunner {

	/**
	 * <p> Método principal: inicia la ejecución de los tests.
	 * NOTA: solo ejecuta tests de paquetes:
	 * <ul>
	 * <li> anotaciones.procesamiento.java8.ejemplos </li>
	 * </ul>
	 *
	 * @param args argumentos de consola.
	 *
	 * @throws Exception En caso de error.
	 */
	public static void main(String[] args) throws Exception {
		// se inician los auto-tests

		// NOTA: solo ejecuta tests de paquetes:
		// - anotaciones.procesamiento.java8.ejemplos

		autoTestRunner("anotaciones.procesamiento.java8.ejemplos");
	}

	/**
	 * <p> Ejecuta las clases AutoTest junto con sus métodos test asociados, contenidos en el
	 * paquete raíz indicado, y en sus subpaquetes.
	 *
	 * @param paqueteRaiz nombre del paquete raíz en donde se buscarán las clases AutoTest.
	 *
	 * @throws Exception en caso de errores.
	 */
	private static void autoTestRunner(String paqueteRaiz) throws Exception {
		// se notifica el inicio del autoTestRunner
		System.out.println("AutoTest runner: iniciando...");

		// se buscan todas las clases en el paquete raíz indicado y sus subpaquetes
		System.out.println("AutoTest runner: descubrimiento: paquete raiz: " + paqueteRaiz);
		// The list holds only classes that loaded; a class that failed to load has already been
		// reported and dropped during the walk.
		ArrayList<Class> clases = obtenerClasesPaquetes(paqueteRaiz);

		// se recorren las clases y se recuperan las clases AutoTest*
		ArrayList<Class> clasesAutoTest = new ArrayList<Class>();
		// The test is case-sensitive: the processor's own package ends in "autoTest", so its
		// classes are skipped, while a generated class such as pkgAutoTest.FooAutoTest passes both
		// checks.
		for (Class clase : clases) {
			// Any Throwable from the checks, for example a class with no Package object, is caught
			// so that one odd class doesn't stop the filtering of the rest.
			try {
				// si la clase tiene nombre canónico y tanto su paquete como
				// su nombre finalizan por AutoTest
				if (clase.getCanonicalName() != null && clase.getPackage().getName().endsWith("AutoTest")
						&& clase.getCanonicalName().endsWith("AutoTest")) {
					// The original class x.Foo fails the package check even when its name ends in
					// AutoTest, because its package x does not.
					clasesAutoTest.add(clase);
				}
			} catch (Throwable t) {
				// se ignoran los errores: la clase no es válida o no existe
			}
		}
		// This count only covers classes that passed the filter. The run below creates a new
		// instance for each marked method, so state can't carry over between tests, and it needs a
		// public no-argument constructor.
		System.out.println("AutoTest runner: descubrimiento: clases AutoTest: " + clasesAutoTest.size());

		// se ejecutan los métodos de cada clase AutoTest y, solo aquellos
		// anotados con @AutoTestGenerado

		// se notifica la ejecución de los tests
		System.out.println("AutoTest runner: tests: iniciando ejecucion de tests...");

		// estadísticas

		// numero de clases a probar
		int autoTestsNumeroClases = 0;
		// test ejecutados
		int autoTestsEjecutados = 0;
		// auto-tests OK
		int autoTestsOK = 0;
		// auto-tests NOOK
		int autoTestsNOOK = 0;

		// se recorren las clases auto-test
		for (Class<?> claseAutoTest : clasesAutoTest) {
			// se aumenta el número de clases probadas
			autoTestsNumeroClases++;

			// Class numbers start at 1 because the counter is incremented before printing, as in
			// "clase 1/3".
			System.out.println("AutoTest runner: tests: clase " + autoTestsNumeroClases + "/" + clasesAutoTest.size() + ": " + claseAutoTest.getCanonicalName());

			// se recuperan los métodos de la clase
			Method[] metodos = claseAutoTest.getMethods();

			// se recorren los métodos de la clase
			for (Method metodo : metodos) {
				// si el método está anotado con @AutoTestGenerado
				if (metodo.isAnnotationPresent(AutoTestGenerado.class)) {
					// se crea la instancia del objeto de test
					Object instanciaTest = claseAutoTest.newInstance();

					// se ejecuta el auto-test
					// si el retorno es false, el AutoTest es NOOK
					boolean resultadoTest = (Boolean) metodo.invoke(instanciaTest);
					// se incrementa el número de tests ejecutados
					autoTestsEjecutados++;

					// si el resultado es OK
					if (resultadoTest) {
						// se incrementa el número de auto-tests OK
						autoTestsOK++;
						// se notifica el resultado
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": OK");
					} // fin de auto-test OK
					// si el resultado es NOOK
					else {
						// se incrementa el número de auto-tests NOOK
						autoTestsNOOK++;
						// se notifica el resultado
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": NOOK");
					} // fin de auto-test NOOK
				} // fin de ejecución de auto-test

			} // fin de ejecución de métodos de la clase

		} // fin de ejecución de clases auto-test

		// se notifica la finalización del autoTestRunner
		System.out.println("AutoTest runner: tests: ejecucion de tests finalizada.");
		// An exception thrown by newInstance or invoke leaves main before these lines run, so
		// whenever they print, TESTS equals OK plus NOOK.
		System.out.println("AutoTest runner: tests: resultados: CLASES: " + autoTestsNumeroClases);
		System.out.println("AutoTest runner: tests: resultados: TESTS:  " + autoTestsEjecutados);
		System.out.println("AutoTest runner: tests: resultados: OK:     " + autoTestsOK);
		System.out.println("AutoTest runner: tests: resultados: NOOK:   " + autoTestsNOOK);
		System.out.println("AutoTest runner: finalizado.");
	} // fin de autoTestRunner

	/**
	 * Devuelve todas las clases, en sus subcarpetas correspondientes (paquetes), a
	 * partir del nombre de paquete inicial indicado, en donde los nombres de paquete
	 * son separados por puntos (.).
	 *
	 * @param nombrePaqueteRaiz paquete inicial (raíz).
	 *
	 * @return clases descubiertas.
	 *
	 * @throws ClassNotFoundException si no puede cargarse alguna clase del paquete.
	 * @throws IOException in case an I/O error occurs.
	 */
	private static ArrayList<Class> obtenerClasesPaquetes(String nombrePaqueteRaiz) throws ClassNotFoundException, IOException {
		// getResources can return more than one URL when the same package appears in several
		// classpath entries, and each becomes a separate starting directory.
		ArrayList<Class> clases = new ArrayList<Class>();

		// se recupera el cargador de clases de contexto actual
		ClassLoader classloaderActual = Thread.currentThread().getContextClassLoader();

		// se genera la ruta relativa del paquete raíz, con formato carpeta/subcarpeta
		String rutaPaquete = nombrePaqueteRaiz.replace('.', '/');

		// se recuperan todos los recursos correspondientes al paquete raíz
		Enumeration<URL> resources = classloaderActual.getResources(rutaPaquete);
		// se recuperan los directorios del paquete raíz
		List<File> subdirectorios = new ArrayList<File>();
		// A package with no resources gives an empty list of directories and therefore no classes.
		while (resources.hasMoreElements()) {
			URL resource = resources.nextElement();
			// Only the path part of the URL is kept, with its escapes (%20...) decoded; a path that doesn't exist on disk makes the
			// recursive walk return an empty list for it.
			subdirectorios.add(new File(URI.create(resource.getFile()).getPath()));
		}

		// se recuperan los ficheros .class
		// en todos los directorios recuperados anteriormente
		// (incluidos recursivamente) en forma de clases
		for (File subdirectorio : subdirectorios) {
			// se agregan todas las clases del subdirectorio actual
			// (incluidos sus subdirectorios)
			clases.addAll(obtenerClasesPaquetesRecursivo(subdirectorio, nombrePaqueteRaiz));
		}

		// se devuelven las clases recuperadas
		return clases;
	}

	/**
	 * Recorre el directorio raíz indicado, alcanzando sus paquetes (carpetas, subcarpetas)
	 * de forma recursiva, armando el nombre del paquete en cada nivel dado el nombre de
	 * paquete raíz, devolviendo las clases contenidas en el subpaquete actual (con el
	 * nombre adecuado de subpaquete para las clases debido a su subcarpeta correspondiente).
	 *
	 * Las clases que no pueden cargarse son ignoradas.
	 *
	 * @param directorioRaiz directorio (carpeta) raíz en donde crear la ruta.
	 * @param nombrePaqueteRaiz paquete raíz en donde se encuentra el directorio.
	 *
	 * @return clases descubiertas.
	 */
	private static ArrayList<Class> obtenerClasesPaquetesRecursivo(File directorioRaiz, String nombrePaqueteRaiz) {
		ArrayList<Class> clases = new ArrayList<Class>();
		// This check also stops the recursion at a starting directory that is missing.
		if (!directorioRaiz.exists()) {
			return clases;
		}
		File[] ficheros = directorioRaiz.listFiles();
		// Classes come back in the order listFiles gives, which is not sorted.
		for (File fichero : ficheros) {
			if (fichero.isDirectory()) {
				// The package name grows one level per folder: root "a.b" plus folder "c" gives
				// "a.b.c" for the classes inside.
				clases.addAll(obtenerClasesPaquetesRecursivo(fichero, nombrePaqueteRaiz + "." + fichero.getName()));
			} else if (fichero.getName().endsWith(".class")) {
				// nombre simple de la clase
				String nombreClase = fichero.getName().substring(0, fichero.getName().length() - 6);
				// nombre canonico de la clase
				String nombreCanonicoClase = nombrePaqueteRaiz + '.' + nombreClase;
				// Cutting the 6 characters of ".class" turns "Foo.class" into "Foo". A nested
				// class file "Foo$Bar.class" becomes "a.b.Foo$Bar", a binary name that
				// Class.forName accepts; for anonymous classes of this kind getCanonicalName is
				// null, which is why the filter above checks for null.
				Class nuevaClase = null;
				// Class.forName also runs the class's static initializers, and a Throwable from
				// them or from linking is caught here, so one bad class is reported without
				// stopping the walk.
				try {
					// se carga la clase
					nuevaClase = Class.forName(nombreCanonicoClase);
					clases.add(nuevaClase);
				} catch (Throwable t) {
					// se ignoran las clases no encontradas (error)
					System.out.println("error: clase no encontrada: " + nombreCanonicoClase);
				}

			} // fin de clases .class
		}

		// The result includes the classes found in every subfolder below this directory.
		return clases;
	}
}
