/*
 * Finds compiled classes under a root package in the context class loader's directory resources
 * and keeps those whose package and class names both end in AutoTest. It then invokes, on a fresh
 * instance, every public method marked AutoTestGenerado. Each such method must return a Boolean,
 * counted as OK when true and NOOK when false, and totals for classes, tests, OK and NOOK are
 * printed at the end. Class discovery walks directories recursively and builds package names from
 * directory names.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Ejecutor de auto-tests que forman parte del paquete anotaciones.procesamiento.
 * Descubre y ejecuta los auto-tests incluidos en el paquete basándose en:
 * - las clases descubiertas
 * - las anotaciones de los métodos de las clases AutoTest
 * La presentación de resultados por métodos se realiza a nivel de consola.
 */
public class AutoTestRunner {
	public static void main(String[] args) throws Exception {
		// Scanning starts from this fixed root, so only classes whose package begins with it are
		// found.
		autoTestRunner("anotaciones.procesamiento");
    }
	
	/**
	 * Ejecución de auto-tests sobre el paquete indicado.
	 * @param paqueteRaiz paquete a recorrer.
	 */
	private static void autoTestRunner(String paqueteRaiz) throws Exception {
		System.out.println("AutoTest runner: iniciando...");
		
		System.out.println("AutoTest runner: descubrimiento: paquete raiz: " + paqueteRaiz);
		ArrayList<Class> clases = obtenerClasesPaquetes(paqueteRaiz); // descubrimiento de las clases del paquete y subpaquetes
		
		// descubrimiento de las clases de AutoTest
		ArrayList<Class> clasesAutoTest = new ArrayList<Class>();
		for (Class clase : clases) {
			// identifica una clase AutoTest si su paquete finaliza en AutoTest y el nombre cualificado de la clase finaliza en AutoTest
			if (clase.getCanonicalName() != null && (clase.getPackage().getName().endsWith("AutoTest")) && (clase.getCanonicalName().endsWith("AutoTest"))) clasesAutoTest.add(clase);
		}
		
		System.out.println("AutoTest runner: descubrimiento: clases AutoTest: " + clasesAutoTest.size());
		
		System.out.println("AutoTest runner: tests: iniciando ejecucion de tests...");
		// estadísticas de tests de las clases de AutoTest
		int autoTestsNumeroClases = 0;
		int autoTestsEjecutados = 0;
		int autoTestsOK = 0;
		int autoTestsNOOK = 0;
		
		// invocar los métodos @AutoTestGenerado de los casos de prueba de cada clase de AutoTest
		for (Class<?> claseAutoTest : clasesAutoTest) {
			autoTestsNumeroClases++;
			// presentación de clase de AutoTest a testear
			System.out.println("AutoTest runner: tests: clase " + autoTestsNumeroClases + "/" + clasesAutoTest.size() + ": " + claseAutoTest.getCanonicalName());
			
			// recorrido de métodos de prueba de clase de AutoTest
			Method[] metodos = claseAutoTest.getMethods();
			for (Method metodo : metodos) {
				if (metodo.isAnnotationPresent(AutoTestGenerado.class)) {
					// método de auto-test. Ejecución con recogida de resultado. Se asume que sigue un patrón boolean metodo() con false=KO.
					Object instanciaTest = claseAutoTest.newInstance();
					// Generated methods catch every Throwable themselves. A marked method that
					// needs arguments or does not return a boolean makes this call or the unboxing
					// throw, and the exception escapes through main and ends the run.
					boolean resultadoTest = (Boolean)metodo.invoke(instanciaTest);
					autoTestsEjecutados++;
					// presentación del resultado del test
					if (resultadoTest) {
						autoTestsOK++;
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": OK");
					}
					else {
						autoTestsNOOK++;
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": NOOK");
					}
				}
			}
		}
		// presentación de resultados globales de los AutoTests
		System.out.println("AutoTest runner: tests: ejecucion de tests finalizada.");
		System.out.println("AutoTest runner: tests: resultados: CLASES: " + autoTestsNumeroClases);
		System.out.println("AutoTest runner: tests: resultados: TESTS:  " + autoTestsEjecutados);
		System.out.println("AutoTest runner: tests: resultados: OK:     " + autoTestsOK);
		System.out.println("AutoTest runner: tests: resultados: NOOK:   " + autoTestsNOOK);
		
		System.out.println("AutoTest runner: finalizado.");
	}
	
	/**
	 * Recuperación de la lista de todas las clases existentes del paquete.
	 * @param nombrePaqueteRaiz nombre cualificado del paquete raiz.
	 * @return ArrayList de clases.
	 */
	private static ArrayList<Class> obtenerClasesPaquetes(String nombrePaqueteRaiz) throws ClassNotFoundException, IOException {
	    ArrayList<Class> clases = new ArrayList<Class>();
	    
	    // recuperar la ruta base del paquete raiz
	    ClassLoader classloaderActual = Thread.currentThread().getContextClassLoader(); // classloader actual
	    // Resource names use slashes, so anotaciones.procesamiento becomes
	    // anotaciones/procesamiento.
	    String rutaPaquete = nombrePaqueteRaiz.replace('.', '/'); // nombre cualificado del paquete raiz con formato de directorios
	    // One URL can come back for each classpath entry that contains the package, so several
	    // directories may be scanned and their classes combined.
	    Enumeration<URL> resources = classloaderActual.getResources(rutaPaquete); // todos los recursos que coinciden con el nombre del paquete en el classloader actual
	    List<File> subdirectorios = new ArrayList<File>();
	    while (resources.hasMoreElements()) { // para todos los nombres de directorios existentes
	        URL resource = resources.nextElement();
	        // getFile gives a usable directory path, once its escapes (%20...) are decoded, only for
	        // file URLs; any other path that does not exist on disk is treated as empty by the recursive method.
	        subdirectorios.add(new File(URI.create(resource.getFile()).getPath()));
	    }
	    
	    // recorrido recursivo de los directorios existentes de clases según ruta base del paquete raiz
	    for (File subdirectorio : subdirectorios) {
	        clases.addAll(obtenerClasesPaquetesRecursivo(subdirectorio, nombrePaqueteRaiz));
	    }
	    return clases;
	}
	
	/**
	 * Definición recursiva de clases descubierta por cada unidad de compilación (directorio de clases) disponible.
	 */
	private static ArrayList<Class> obtenerClasesPaquetesRecursivo(File directorioRaiz, String nombrePaqueteRaiz) throws ClassNotFoundException {
	    ArrayList<Class> clases = new ArrayList<Class>();
	    // A missing directory yields an empty list instead of an error.
	    if (!directorioRaiz.exists()) {
	        return clases; // el directorio de clases no existe, devuelve lista vacía
	    }
	    
	    for (File fichero : directorioRaiz.listFiles()) { // para todos ficheros/directorios existentes en el directorio raiz
	    	if (fichero.isDirectory()) { // fichero de tipo directorio. Añadir a la definición recursiva de clases descubiertas
	    		// The subdirectory's name extends the package name, so directory autoTest under
	    		// anotaciones/procesamiento gives anotaciones.procesamiento.autoTest.
	    		clases.addAll(obtenerClasesPaquetesRecursivo(fichero, nombrePaqueteRaiz + "." + fichero.getName()));
	    	}
	    	else if (fichero.getName().endsWith(".class")) {
	    		// fichero de tipo clase (fichero con extension .class al final)
	    		String nombreClase = fichero.getName().substring(0, fichero.getName().length() - 6);
	    		// The substring drops the six characters of ".class", so CalcAutoTest.class
	    		// becomes CalcAutoTest, and nested classes keep their binary name such as
	    		// Outer$Inner, which forName accepts. forName also initializes each class, which
	    		// runs its static initializers.
	    		Class nuevaClase = Class.forName(nombrePaqueteRaiz + '.' + nombreClase); // definición de la clase
	    		clases.add(nuevaClase);
	    	}
	    }
	   
	    return clases;
	} 
}
