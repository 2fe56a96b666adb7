/*
 * Discovers test classes by walking the class-path directories under a root package, loads every
 * .class file it finds, and runs each public method marked @AutoTestGenerado on classes whose
 * package and canonical name both end in "AutoTest". obtenerClasesPaquetes turns the package name
 * into resource URLs and hands each directory to obtenerClasesPaquetesRecursivo, which builds
 * dotted package names as it descends. autoTestRunner then filters the loaded classes, invokes the
 * tests, tallies their results and prints a summary.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class AutoTestRunner {
	
	public static void main(String[] args) throws Exception {
		autoTestRunner("anotaciones.procesamiento.java67.ejemplos");
	}
	
	private static void autoTestRunner(String paqueteRaiz) throws Exception {

		System.out.println("AutoTest runner: iniciando...");
		
		// Obtener lista de clases AutoTest por escaneo y
		// reflexion en paquete raiz.
		System.out.println("AutoTest runner: descubrimiento: " + 
				"paquete raiz: " + paqueteRaiz);
		// Loads every class found under the root package's directories; classes that fail to load
		// are logged and skipped inside the scan, so this list can be shorter than the number of
		// class files.
		ArrayList<Class> clases = obtenerClasesPaquetes(paqueteRaiz);
		ArrayList<Class> clasesAutoTest = new ArrayList<Class>();
		for (Class clase : clases) {
			try {
				// Si la clase no tiene FullCanonicalName,
				// continuar el bucle.
				if (clase.getCanonicalName() == null) {
					// Anonymous and local classes have no canonical name, so they are skipped
					// before the name test.
					continue;
				}
				// Clase candidata si el paquete acaba en AutoTest
				// y el FullCanonicalName en AutoTest
				if (clase.getPackage().getName().endsWith("AutoTest") && 
						clase.getCanonicalName().endsWith("AutoTest")) {
					// Both names must end in "AutoTest", case-sensitively: for example
					// p.casosAutoTest.SumaAutoTest is kept, while p.casosAutoTest.Ayuda is not.
					clasesAutoTest.add(clase);
				}
			}
			catch (Throwable e) {
				// Continuar procesamiento aunque la clase
				// no pueda examinarse.
				continue;
			}
		}
		System.out.println("AutoTest runner: descubrimiento: clases AutoTest: " + clasesAutoTest.size());
		
		// Ejecuta los tests por reflexion de las
		// clases AutoTest descubiertas.
		System.out.println("AutoTest runner: tests: iniciando ejecucion de tests...");
		int autoTestsNumeroClases = 0;
		int autoTestsEjecutados = 0;
		int autoTestsOK = 0;
		int autoTestsNOOK = 0;
		// Counters are shared across all classes, so the summary totals the whole run.
		for (Class<?> claseAutoTest : clasesAutoTest) {
			autoTestsNumeroClases++;
			System.out.println("AutoTest runner: tests: clase " + autoTestsNumeroClases + "/" + clasesAutoTest.size() + ": " + claseAutoTest.getCanonicalName());

			// Obtiene los metodos publicos de la clase, incluidos los test.
			Method[] metodos = claseAutoTest.getMethods();

			// getMethods includes inherited public methods, so an annotated method from a
			// superclass also runs; isAnnotationPresent sees AutoTestGenerado only if that
			// annotation is retained at runtime.
			for (Method metodo : metodos) {
				// Ejecuta todos los metodos anotados con AutoTestGenerado.
				if (metodo.isAnnotationPresent(AutoTestGenerado.class)) {
					// A fresh instance per test method keeps tests from sharing instance state;
					// the class needs an accessible no-argument constructor.
					Object instanciaTest = claseAutoTest.newInstance();
					// Invoked with no arguments, and the result is unboxed, so a test must return
					// a non-null boolean; exceptions from the constructor or the test propagate
					// and end the run.
					boolean resultadoTest = (Boolean) metodo.invoke(instanciaTest);
					autoTestsEjecutados++;
					// Si el test es exitoso se incrementa el numero de tests OK
					if (resultadoTest) {
						autoTestsOK++;
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": OK");	
				    }
					// Si el test no es exitoso se incrementa el numero de tests NoOK.
					else {
						autoTestsNOOK++;
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": NOOK");					
					}
				}
			}
		}
		System.out.println("AutoTest runner: tests: ejecucion de tests finalizada.");
		// Every executed test is counted once as OK or NOOK, so TESTS equals OK plus NOOK.
		System.out.println("AutoTest runner: tests: resultados: CLASES: " + autoTestsNumeroClases);
		System.out.println("AutoTest runner: tests: resultados: TESTS:  " + autoTestsEjecutados);
		System.out.println("AutoTest runner: tests: resultados: OK:     " + autoTestsOK);
		System.out.println("AutoTest runner: tests: resultados: NOOK:   " + autoTestsNOOK);
		
		System.out.println("AutoTest runner: finalizado.");
	}

	/* 
	 * Scans all classes accessible from the context class loader which belong to the 
	 * given package and subpackages. 
	 *  
	 * @param nombrePaqueteRaiz The base package 
	 * @return The classes 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 */ 
	private static ArrayList<Class> obtenerClasesPaquetes(String nombrePaqueteRaiz) throws ClassNotFoundException, IOException { 
		ArrayList<Class> clases = new ArrayList<Class>();
		// Obtiene el cargador de clases.
		ClassLoader classloaderActual; 
		// The context class loader's getResources returns one URL per class-path root that
		// contains the package path.
		classloaderActual = Thread.currentThread().getContextClassLoader(); 
		// Reemplaza '.' por '/' en el nombre del paquete.
		String rutaPaquete = nombrePaqueteRaiz.replace('.', '/'); 
		// Obtiene todos los recursos del paquete.
		Enumeration<URL> resources = classloaderActual.getResources(rutaPaquete); 
		// Primer nivel con los paquetes de nombrePaqueteRaiz.
		List<File> subdirectorios = new ArrayList<File>();
		while (resources.hasMoreElements()) 
		{ 
			URL resource = resources.nextElement();
			// getFile keeps only the URL's path part, whose escapes (%20...) are decoded; a resource inside a jar yields a path that
			// does not exist on disk, so the recursive scan returns nothing for it.
			subdirectorios.add(new File(URI.create(resource.getFile()).getPath())); 
		}
		// Recorrer recursivamente la estructura de paquetes a partir
		// del paquete raiz y obtener todas las clases.
		for (File subdirectorio : subdirectorios) 
		{ 
			clases.addAll(obtenerClasesPaquetesRecursivo(subdirectorio, nombrePaqueteRaiz)); 
		}
		// Devuelve las clases obtenidas por recursividad.
		return clases; 
	}
	
	/*
	 * Recursive method used to find all classes in a given directory and 
	 * sub dirs. 
	 *  
	 * @param directorioRaiz The base directory of the package 
	 * @param nombrePaqueteRaiz The base package 
	 * @return The classes 
	 */ 
	private static ArrayList<Class> obtenerClasesPaquetesRecursivo(File directorioRaiz, String nombrePaqueteRaiz) { 
		ArrayList<Class> clases = new ArrayList<Class>(); 
		// Si el directorio no existe terminar.
		if (!directorioRaiz.exists()) { 
			return clases; 
		}
		// Obtiene los ficheros del directorio raiz.
		File[] ficheros = directorioRaiz.listFiles(); 
		for (File fichero : ficheros) 
		{ 
			// Si es un directorio se repite recursivamente la operacion.
			if (fichero.isDirectory()) { 
				// The package name grows with each directory level: root a.b plus folder c gives
				// a.b.c, matching the class-file layout.
				clases.addAll(obtenerClasesPaquetesRecursivo(fichero,  nombrePaqueteRaiz + "." + fichero.getName())); 
			}
			// Si el fichero termina en .class es una clase 
			// se añade a la lista.
			else if (fichero.getName().endsWith(".class")) { 
				// Drops the 6-character ".class" suffix, so Prueba.class becomes Prueba; a nested
				// class file such as A$B.class yields the binary name A$B, which forName accepts.
				String nombreClase = fichero.getName().substring(0, fichero.getName().length() - 6);
				String nombreCanonicoClase = nombrePaqueteRaiz + '.' + nombreClase; 
				Class nuevaClase = null;
				try {
					// Single-argument forName uses this class's own loader and runs the class's
					// static initializers.
					nuevaClase = Class.forName(nombreCanonicoClase);
					clases.add(nuevaClase); 
				}
				catch(Throwable t) {
					// Catching Throwable also covers linkage and initializer errors, so one bad
					// file does not stop the scan.
					System.out.println("error: clase no encontrada: " + nombreCanonicoClase);
				}
			}
		}
		return clases; 
	}
	
}
