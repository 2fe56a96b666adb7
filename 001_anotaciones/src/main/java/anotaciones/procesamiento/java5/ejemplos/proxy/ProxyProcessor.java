/*
 * For each class marked with @Proxy, writes a source file for a subclass that implements IProxy
 * and keeps its state in an EstadoProxy field. ProxyProcessorFactory builds it with the
 * environment; the constructor caches the Messager and Filer that process() needs. process() looks
 * up the annotation type, gets the declarations carrying it, and reports a positioned error for
 * interfaces and enums. For each remaining class it derives the new package and class names,
 * writes the file through the Filer and closes it in a finally block, logging progress notices
 * throughout.
 */
package anotaciones.procesamiento.java5.ejemplos.proxy;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Filer;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.InterfaceDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;

/**
 * <p>
 * Clase ProxyProcessor.
 * </p>
 * 
 * Procesador de anotaciones, especializado para la anotación <code>@Proxy</code>.
 * 
 * Para cada clase anotada, genera un fichero de clase pareja que hereda de la clase anotada e implementa la
 * interfaz <code>IProxy</code>. Esta clase define una referencia a una clase <code>EstadoProxy</code>,
 * y sobreescribe los métodos que la clase original no implementaba. 
 * 
 * Ejemplo: considerando la clase <code>ProxyClaseAnotada</code> anotada con <code>@Proxy</code>, generar
 * una fichero de clase pareja para la clase <code>ProxyClaseAnotadaProxy</code>.
 * 
 */

public class ProxyProcessor implements AnnotationProcessor {

	// ======================
	// VARIABLES DE INSTANCIA
	// ======================

	// entorno
	private AnnotationProcessorEnvironment env;

	// mensajero
	private Messager messager;

	// generador de ficheros
	private Filer filer;

	// clase de anotación
	private Class<Proxy> claseAnotacionAProcesar = Proxy.class;

	// ==============
	// CONTRUCTORES
	// ==============

	/**
	 * Constructor.
	 * 
	 * @param env
	 *            entorno de procesamiento de anotaciones
	 */
	public ProxyProcessor(AnnotationProcessorEnvironment env) {
		// Both the messager and the filer come from this environment, so they must be cached
		// before process() runs.
		this.env = env;

		messager = this.env.getMessager();
		filer = this.env.getFiler();
	}

	// =======================
	// MÉTODOS INTERFAZ PÚBLICA
	// ========================

	public void process() {

		// mensaje de arranque
		messager.printNotice("procesador: " + this.getClass().getCanonicalName());

		// aviso de inicio del procesamiento para la anotación procesada
		messager.printNotice("procesador: iniciando procesador...");

		// obtener declaración para la anotación que se procesa, y recuperar las
		// declaraciones anotadas presentes

		// 1. obtenemos la declaración de la anotación.Si no se ha procesado una
		// anotación con este nombre, será null.
		AnnotationTypeDeclaration atd = (AnnotationTypeDeclaration) env.getTypeDeclaration(claseAnotacionAProcesar
				.getCanonicalName());
		// atd comes from a cast of the type declaration found by the annotation's canonical name;
		// the next call asks the environment for everything annotated with it.
		messager.printNotice("procesador: declaraciones anotadas: recuperando declaraciones anotadas...");

		// 2. obtenemos las declaraciones anotadas con la anotación procesada
		Collection<Declaration> declAnotadas = env.getDeclarationsAnnotatedWith(atd);
		// A count of 0 leaves the loop below without iterations, so only the start and end notices
		// are printed.
		messager.printNotice("procesador: declaraciones anotadas: " + declAnotadas.size() + " declaraciones anotadas.");

		// ==============================
		// PROCESAMIENTO DE LAS CLAVE...
		// ==============================

		// punto 1: procesamiento de las declaraciones
		messager.printNotice("procesador: procesamiento: iniciando procesamiento...");

		// recorremos las declaraciones correspondientes a las clases de tipos
		// que están anotadas con @Proxy
		for (Declaration decl : declAnotadas) {

			// nos aseguramos de que la declaración es una TypeDeclaration, para
			// saber que referencia a un tipo y poder explorarlo
			TypeDeclaration tipoDecl = (TypeDeclaration) decl;

			// la variable local claseDecl representará a la clase (que es un
			// tipo) correspondiente a la declaración anotada
			ClassDeclaration claseDecl = null;

			//
			// PUNTO 1 - Determinación de la clase...
			//

			// si se trata de una interfaz o un enum lanzaremos un error
			// informando de que la anotación no es aplicable y pasamos a la
			// siguiente declaración
			if (tipoDecl instanceof InterfaceDeclaration || tipoDecl instanceof EnumDeclaration) {
				// Only this branch rejects a declaration, so every other type declaration is
				// treated as a class.
				String msgError = "@Proxy: error: @Proxy sólo es aplicable a clases (" + tipoDecl
						+ " no es una clase)";
				// Passing the declaration's position attaches the error to its place in the source
				// and makes the compilation fail; continue then skips file generation for it.
				messager.printError(tipoDecl.getPosition(), msgError);
				continue;
			}
			// En caso contrario, asignamos a claseDecl la declaración de la
			// clase correspondiente.
			else {
				// After excluding interfaces and enums, the cast expects a class declaration.
				claseDecl = (ClassDeclaration) tipoDecl;
			}

			// claseDecl is non-null from here on, which the catch block also relies on.
			messager.printNotice("procesador: procesamiento: clase: " + claseDecl.getQualifiedName());

			// PUNTO 2 - Generación de un fichero por cada clase con la clase
			// proxy pareja

			//
			// Calculamos información sobre la clase original
			//

			// paquete al que pertenece la clase original
			String paqueteClaseOriginal = claseDecl.getPackage().getQualifiedName();

			// nombre simple y nombre cualificado de la clase
			String nombreClaseOriginal = claseDecl.getSimpleName();
			// For ProxyClaseAnotada this gives
			// anotaciones.procesamiento.java5.ejemplos.proxy.ProxyClaseAnotada, used only in the
			// generated javadoc.
			String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;

			//
			// Calculamos información sobre la clase nueva (proxy) a generar
			//

			// paquete al que pertenece la clase proxy a generar (le añadimos el
			// sufijo Proxy al paquete original)
			String paqueteNuevaClase = claseDecl.getPackage().getQualifiedName() + "Proxy";

			// nombre simple y nombre cualificado de la nueva clase a generar
			// (le añadimos el sufijo Proxy al nombre original)
			String nombreNuevaClase = claseDecl.getSimpleName() + "Proxy";
			// For ProxyClaseAnotada the result is
			// anotaciones.procesamiento.java5.ejemplos.proxyProxy.ProxyClaseAnotadaProxy; the
			// Filer turns this name into the path of the generated source file.
			String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;

			//
			// Generamos el fichero de la nueva clase (fichero proxy)
			//

			messager.printNotice("procesador: procesamiento: fichero: generando fichero...");

			// Starts as null so the finally block can tell whether the file was ever opened.
			PrintWriter fichero = null;

			// PrintWriter.println does not throw IOException, so the catch below handles failures
			// of createSourceFile; write errors only set the writer's error flag.
			try {

				//
				// punto 1: abrir fichero
				//
				messager.printNotice("procesador: procesamiento: fichero: abriendo fichero...");

				// mediante el objeto filer del entorno creamos un fichero que
				// se encontrará en el directorio de salida de
				// fuentes generados durante el procesamiento de anotaciones
				// indicado al compilar
				fichero = filer.createSourceFile(nombreCanonicoNuevaClase);

				// Reached only when the Filer returned a writer.
				messager.printNotice("procesador: procesamiento: fichero: fichero abierto.");

				//
				// punto 2: escribir el fichero
				//
				messager.printNotice("procesador: procesamiento: fichero: escribiendo fichero...");

				// The added newline plus println leave a blank line after the package statement;
				// being in another package, the proxy sees only accessible members of the original
				// class.
				fichero.println("package " + paqueteNuevaClase + ";" + "\n");

				// la clase proxy se genera en otro paquete, por lo que es
				// preciso importar las clases del paquete original para
				// poder generar el código de la clase proxy.
				// utilizaremos para ello el paquete.*
				fichero.println("import " + paqueteClaseOriginal + ".*;" + "\n");
				// IProxy y EstadoProxy están en el paquete del procesador.
				if (!paqueteClaseOriginal.equals(getClass().getPackage().getName())) fichero.println("import " + getClass().getPackage().getName() + ".*;" + "\n");

				// comentario javadoc
				fichero.println("/**");
				// The javadoc names the original class by the qualified name built above.
				fichero.println("* Clase proxy generada para la clase original " + nombreCanonicoClaseOriginal + ".");
				fichero
						.println("* Amplia la funcionalidad de la clase original con los métodos de la interfaz <code>IProxy</code>.");
				fichero
						.println("* Añade también la variable de estado pertinente para el funcionamiento del proxy <code>EstadoProxy</code>.");
				// The timestamp makes each run's output differ even when the input class is
				// unchanged.
				fichero.println("* Fecha y hora de generación de este fichero: " + new Date());
				fichero.println("*/");

				// declaración de la nueva clase a generar
				fichero.println("public class " + nombreNuevaClase + " extends " + claseDecl.getQualifiedName()
						+ " implements IProxy " + "{");

				fichero.println("	");

				fichero.println("	// ======================");
				fichero.println("	// VARIABLES DE INSTANCIA");
				fichero.println("	// ======================");
				fichero.println("	");
				fichero.println("	// variable de estado para el proxy");
				// IProxy and EstadoProxy appear unqualified and resolve through the wildcard imports
				// above; each proxy instance gets its own EstadoProxy.
				fichero.println("	private EstadoProxy estadoProxy = new EstadoProxy();");
				fichero.println("	");
				fichero.println("	// =====================");
				fichero.println("	// MÉTODOS DE APLICACIÓN");
				fichero.println("	// =====================");

				fichero.println("	");

				// sobre-escribir en la nueva clase creada todos los métodos de
				// la interfaz
				fichero.println("	" + "public void proxyMetodo1(String argumentoMetodo1) {");
				fichero.println("		");
				fichero.println("		// ... implementación del método 1 ...");
				// proxyMetodo1 only stores its argument in the first state value.
				fichero.println("		this.estadoProxy.setVrbleEstado1(argumentoMetodo1);");
				fichero.println("	" + "}");

				fichero.println("	");

				fichero.println("	" + "public void proxyMetodo2(Integer argumentoMetodo2) {");
				fichero.println("		");
				fichero.println("		// ... implementación del método 2 ...");
				// The Integer argument is unboxed for the int setter, so calling the generated
				// method with null throws NullPointerException.
				fichero.println("		this.estadoProxy.setVrbleEstado2(argumentoMetodo2);");
				fichero.println("	" + "}");

				fichero.println("	");

				fichero.println("	" + "public Float proxyMetodo3(Long argumentoMetodo3) {");
				fichero.println("		");
				fichero.println("		// ... implementación del método 3 ...");
				fichero.println("		this.estadoProxy.setVrbleEstado3(");
				// The Long is unboxed and widened to double, then narrowed to float; for 2L this
				// is 2 * π * 2 ≈ 12.566, stored as a boxed Float.
				fichero.println("				(float) (2 * Math.PI * argumentoMetodo3));");
				fichero.println("		");
				fichero.println("		// devolvemos el resultado");
				// Returns what was just stored, so the result matches the state's third value.
				fichero.println("		return this.estadoProxy.getVrbleEstado3();");
				fichero.println("	" + "}");

				fichero.println("	");

				// Closes the generated class body; nothing reaches disk until the writer is closed
				// in the finally block.
				fichero.println("}");

				messager.printNotice("procesador: procesamiento: fichero: fichero escrito.");

			} catch (IOException e) {

				// The message includes the class name and the exception text so the failed class
				// can be identified.
				String msgError = "@Proxy: error: "
						+ "error durante la generación del fichero correspondiente a la clase "
						+ claseDecl.getQualifiedName() + " -> " + e;

				// Unlike the interface or enum error, this one has no source position; the loop
				// continues with the next declaration.
				messager.printError(msgError);
			}

			//
			// punto 3: cerrar el fichero
			//
			finally {
				// Runs after both success and failure, so every opened file is closed before the
				// next declaration is handled.
				messager.printNotice("procesador: procesamiento: fichero: cerrando fichero...");

				// cerrar el fichero
				if (fichero != null) {
					// Closing flushes the written text; fichero is still null when
					// createSourceFile threw.
					fichero.close();
				}

				// Printed even when no file was opened.
				messager.printNotice("procesador: procesamiento: fichero: fichero cerrado.");
			}
		}

		// punto 2: procesamiento finalizado
		messager.printNotice("procesador: procesamiento: procesamiento completado.");

		// punto 3: indicar finalización del procesador
		messager.printNotice("procesador: " + this.getClass().getCanonicalName() + " finalizado.");
	}
}
