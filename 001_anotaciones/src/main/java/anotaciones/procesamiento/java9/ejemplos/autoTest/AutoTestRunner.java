/*
 * Discovers classes under a root package by scanning the class loader's directories for that
 * package. It keeps the classes whose package and canonical name both end in "AutoTest", then runs
 * their public methods marked @AutoTestGenerado, printing one line per test and totals at the end.
 * Discovery loads every class it finds, and each test runs on a fresh instance built with the
 * no-argument constructor.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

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
		// The scan starts from the java9 examples package, so only classes below that root are
		// candidates.
		autoTestRunner("anotaciones.procesamiento.java9.ejemplos");
	}

	/**
	 * Busca recursivamente las clases a partir del paquete raiz indicado y
	 * ejecuta los auto tests encontrados.
	 * 
	 * Se consideran clases auto test aquellas cuyo paquete y cuyo nombre
	 * terminan en 'AutoTest'. De cada una se invocan, cada vez sobre una nueva
	 * instancia, los metodos publicos anotados con @AutoTestGenerado, que
	 * devuelven un booleano con el resultado del test.
	 */
	private static void autoTestRunner(String paqueteRaiz) throws Exception
	{
		System.out.println("AutoTest runner: iniciando...");

		System.out.println("AutoTest runner: descubrimiento: paquete raiz: " + paqueteRaiz);

		// Every class found below the root is loaded here, which also runs its static
		// initializers, before any filtering happens.
		ArrayList<Class> clases = obtenerClasesPaquetes(paqueteRaiz);

		ArrayList<Class> clasesAutoTest = new ArrayList<Class>();

		for (Class clase : clases)
		{
			try
			{
				// Both names must end in AutoTest: package a.bAutoTest with class
				// a.bAutoTest.CAutoTest qualifies, while CAutoTest in package a.b does not.
				// Anonymous and local classes have a null canonical name and are skipped first.
				if ((clase.getCanonicalName() != null) && (clase.getPackage().getName().endsWith("AutoTest")) && (clase.getCanonicalName().endsWith("AutoTest")))
				{
					clasesAutoTest.add(clase);
				}
			}
			catch (Throwable t)
			{
				// Se ignoran las clases cuyo paquete o nombre no se pueden obtener
			}
		}

		System.out.println("AutoTest runner: descubrimiento: clases AutoTest: " + clasesAutoTest.size());

		System.out.println("AutoTest runner: tests: iniciando ejecucion de tests...");

		// Counts classes visited, including those that turn out to have no annotated method.
		int autoTestsNumeroClases = 0;
		int autoTestsEjecutados = 0;

		int autoTestsOK = 0;
		int autoTestsNOOK = 0;

		for (Class<?> claseAutoTest : clasesAutoTest)
		{
			autoTestsNumeroClases++;

			System.out.println("AutoTest runner: tests: clase " + autoTestsNumeroClases + "/" + clasesAutoTest.size() + ": " + claseAutoTest.getCanonicalName());

			// getMethods returns public methods, inherited ones included, so an annotated public
			// method from a superclass also runs; annotated non-public methods are never invoked.
			for (Method metodo : claseAutoTest.getMethods())
			{
				if (metodo.isAnnotationPresent(AutoTestGenerado.class))
				{
					// A new instance per test keeps state from one test out of the next, so the
					// class needs an accessible no-argument constructor. An exception from
					// construction or from the test is not caught here and ends the whole run.
					Object instanciaTest = claseAutoTest.getDeclaredConstructor().newInstance();
					// The test must take no arguments and return boolean or Boolean; a null
					// Boolean fails on unboxing.
					boolean resultadoTest = (Boolean)metodo.invoke(instanciaTest);

					autoTestsEjecutados++;

					if (resultadoTest)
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

		// TESTS equals OK plus NOOK, since each executed test increments exactly one of them.
		System.out.println("AutoTest runner: tests: resultados: CLASES: " + autoTestsNumeroClases);
		System.out.println("AutoTest runner: tests: resultados: TESTS:  " + autoTestsEjecutados);
		System.out.println("AutoTest runner: tests: resultados: OK:     " + autoTestsOK);
		System.out.println("AutoTest runner: tests: resultados: NOOK:   " + autoTestsNOOK);

		System.out.println("AutoTest runner: finalizado.");
	}

	private static ArrayList<Class> obtenerClasesPaquetes(String nombrePaqueteRaiz) throws ClassNotFoundException, IOException
	{
		ArrayList<Class> clases = new ArrayList<Class>();

		// The context class loader may expose the same package from several roots, such as
		// separate output directories, hence the enumeration of resources.
		ClassLoader classloaderActual = Thread.currentThread().getContextClassLoader();

		// Resource paths use slashes, so a.b.c becomes a/b/c.
		String rutaPaquete = nombrePaqueteRaiz.replace('.', '/');

		Enumeration<URL> resources = classloaderActual.getResources(rutaPaquete);

		List<File> subdirectorios = new ArrayList<File>();

		while (resources.hasMoreElements())
		{
			URL resource = resources.nextElement();

			// Only the path part of each URL is kept, with its escapes (%20...) decoded; a resource inside a jar yields a path that
			// does not exist on disk, so the recursive step returns nothing for it.
			subdirectorios.add(new File(URI.create(resource.getFile()).getPath()));
		}

		for (File subdirectorio : subdirectorios)
		{
			clases.addAll(obtenerClasesPaquetesRecursivo(subdirectorio, nombrePaqueteRaiz));
		}

		return clases;
	}

	private static ArrayList<Class> obtenerClasesPaquetesRecursivo(File directorioRaiz, String nombrePaqueteRaiz)
	{
		ArrayList<Class> clases = new ArrayList<Class>();

		// A missing directory contributes no classes instead of failing.
		if (!directorioRaiz.exists())
		{
			return clases;
		}

		for (File fichero : directorioRaiz.listFiles())
		{
			if (fichero.isDirectory())
			{
				// The package name grows by one segment per directory level, so root a.b with
				// subfolder c maps the class files there to a.b.c.
				clases.addAll(obtenerClasesPaquetesRecursivo(fichero, nombrePaqueteRaiz + "." + fichero.getName()));
			}
			else if (fichero.getName().endsWith(".class"))
			{
				// Drops the six characters of ".class": Foo.class gives Foo, and Outer$Inner.class
				// gives Outer$Inner, the binary name Class.forName accepts.
				String nombreClase = fichero.getName().substring(0, fichero.getName().length() - 6);

				String nombreCanonicoClase = nombrePaqueteRaiz + '.' + nombreClase;

				Class nuevaClase = null;

				try
				{
					// Loading by name initializes the class; a class that fails to load or
					// initialize is reported and skipped so the scan continues.
					nuevaClase = Class.forName(nombreCanonicoClase);

					clases.add(nuevaClase);
				}
				catch (Throwable t)
				{
					System.out.println("error: clase no encontrada: " + nombreCanonicoClase);
				}
			}
		}

		return clases;
	}
}
