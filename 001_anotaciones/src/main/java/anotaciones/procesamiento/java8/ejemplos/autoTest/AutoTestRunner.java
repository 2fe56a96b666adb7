/*
 * Finds and runs the test classes that AutoTestProcessor generates, then prints totals. The root
 * package is turned into a path and resolved to directories through the context class loader.
 * Those directories are walked recursively, and every .class file below is loaded with
 * Class.forName. Classes whose package and canonical name both end in AutoTest are kept. Each
 * public method carrying @AutoTestGenerado is called on a fresh instance and counted as OK or NOOK
 * from its boolean result.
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

public class AutoTestRunner
{
	public static void main(String[] args) throws Exception
	{
		autoTestRunner("anotaciones.procesamiento.java8.ejemplos");
	}
	
	private static void autoTestRunner(String paqueteRaiz) throws Exception
	{
	
		System.out.println("AutoTest runner: iniciando...");
		System.out.println("AutoTest runner: descubrimiento: paquete raiz: " + paqueteRaiz);
		
		
		ArrayList<Class> clases = obtenerClasesPaquetes(paqueteRaiz);
		ArrayList<Class> clasesAutoTest = new ArrayList<Class>();
		
		for(Class clase: clases)
		{
			try
			{
				// A null canonical name drops anonymous and local classes. The processor's output
				// for a.b.Calc is a.bAutoTest.CalcAutoTest, which passes both suffix checks; any
				// error while checking just skips the class.
				if(clase.getCanonicalName() != null && clase.getPackage().getName().endsWith("AutoTest") && clase.getCanonicalName().endsWith("AutoTest"))
				{
					clasesAutoTest.add(clase);
				}
			}
			catch(Throwable t) { }
		}
		
		System.out.println("AutoTest runner: descubrimiento: clases AutoTest: " + clasesAutoTest.size());
		
		System.out.println("AutoTest runner: tests: iniciando ejecucion de tests...");
		int autoTestsNumeroClases = 0;
		int autoTestsEjecutados = 0;
		int autoTestsOK = 0;
		int autoTestsNOOK = 0;
		
		for(Class<?> claseAutoTest: clasesAutoTest)
		{
			autoTestsNumeroClases++;
			System.out.println("AutoTest runner: tests: clase " + autoTestsNumeroClases + "/" + clasesAutoTest.size() + ": " + claseAutoTest.getCanonicalName());
			
			Method[] metodos = claseAutoTest.getMethods();
			for(Method metodo: metodos)
			{
				if(metodo.isAnnotationPresent(AutoTestGenerado.class))
				{
					// Each test method gets its own instance, so state left by one test does not
					// reach another. A constructor or test method that throws ends the whole run,
					// since the exception leaves through main.
					Object instanciaTest = claseAutoTest.newInstance();
					boolean resultadoTest = (Boolean)metodo.invoke(instanciaTest);
					autoTestsEjecutados++;
					
					if(resultadoTest)
					{
						autoTestsOK++;
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": OK");
					}
					else
					{
						autoTestsNOOK++;
						System.out.println("AutoTest runner: tests: test " + metodo.getName() + ": NOOK");
					}
				}
			}
		}

		System.out.println("AutoTest runner: tests: ejecucion de tests finalizada.");
		System.out.println("AutoTest runner: tests: resultados: CLASES: " + autoTestsNumeroClases);
		System.out.println("AutoTest runner: tests: resultados: TESTS:  " + autoTestsEjecutados);
		System.out.println("AutoTest runner: tests: resultados: OK:     " + autoTestsOK);
		System.out.println("AutoTest runner: tests: resultados: NOOK:   " + autoTestsNOOK);
		
		System.out.println("AutoTest runner: finalizado.");
	}

	
	private static ArrayList<Class> obtenerClasesPaquetes(String nombrePaqueteRaiz) throws ClassNotFoundException, IOException
	{
		ArrayList<Class> clases = new ArrayList<Class>();
		
		ClassLoader classloaderActual = Thread.currentThread().getContextClassLoader();
		String rutaPaquete = nombrePaqueteRaiz.replace('.', '/');
		
		// Several classpath roots can hold the same package, so every matching resource is
		// collected and its URL's file path, with its escapes (%20...) decoded, is used as a directory.
		Enumeration<URL> resources = classloaderActual.getResources(rutaPaquete);
		List<File> subdirectorios = new ArrayList<File>();
		
		while(resources.hasMoreElements())
		{
			URL resource = resources.nextElement();
			subdirectorios.add(new File(URI.create(resource.getFile()).getPath()));
		}
		
		
		for(File subdirectorio: subdirectorios)
		{
			ArrayList<Class> listaClases2 = obtenerClasesPaquetesRecursivo(subdirectorio, nombrePaqueteRaiz);
			for(Class clase2: listaClases2) clases.add(clase2);
		}
		
		return clases;
	}
	
	private static ArrayList<Class> obtenerClasesPaquetesRecursivo(File directorioRaiz, String nombrePaqueteRaiz)
	{
		ArrayList<Class> clases = new ArrayList<Class>();
		
		// A path that does not exist on disk gives an empty list instead of failing.
		if(!directorioRaiz.exists())
		{
			return clases;
		}		
		
		File[] ficheros = directorioRaiz.listFiles();
		
		for(File fichero: ficheros)
		{
			if(fichero.isDirectory())
			{
				// Each subdirectory extends the package name: root a.b with folder c is scanned as
				// a.b.c.
				ArrayList<Class> listaClases2 = obtenerClasesPaquetesRecursivo(fichero, nombrePaqueteRaiz + "." + fichero.getName());
				for(Class clase2: listaClases2) clases.add(clase2);
			}
			else
			if(fichero.getName().endsWith(".class"))
			{
				// nombre del fichero sin la extension ".class"
				String nombreClase = fichero.getName().substring(0, fichero.getName().length() - 6);
				// Dropping the six characters of .class turns Calc.class under a.b into a.b.Calc.
				// A nested class file Calc$Op.class becomes the binary name a.b.Calc$Op, which
				// Class.forName accepts.
				String nombreCanonicoClase = nombrePaqueteRaiz + '.' + nombreClase;
				Class nuevaClase = null;
				
				try
				{
					nuevaClase = Class.forName(nombreCanonicoClase);
					clases.add(nuevaClase);
				}
				catch(Throwable t)
				{
					// A class that fails to load or initialize is reported and skipped, so one bad
					// file does not stop discovery.
					System.out.println("error: clase no encontrada: " + nombreCanonicoClase);
				}
			}
		}
		
		return clases;
	}
}
