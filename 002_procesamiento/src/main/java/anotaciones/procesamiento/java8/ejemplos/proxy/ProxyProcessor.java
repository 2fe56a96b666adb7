package anotaciones.procesamiento.java8.ejemplos.proxy;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

/**
 * Procesador para las anotaciones {@code @Proxy}.
 */
public class ProxyProcessor extends AbstractProcessor {
	
	// ==================
	// ATRIBUTOS PRIVADOS
	// ==================

	private Messager messager;
	private Filer filer;

	// =============================
	// MÉTODOS PÚBLICOS DE INSTANCIA
	// =============================	

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.RELEASE_6;
	}

	@Override
	public Set<String> getSupportedAnnotationTypes() {

		Set<String> tiposAnotSoportados = new TreeSet<>();
		tiposAnotSoportados.add(Proxy.class.getCanonicalName());
		
		return tiposAnotSoportados;		
	}
	
	@Override
	public Set<String> getSupportedOptions() {
		return Collections.emptySet();
	}	

	@Override
	public void init(ProcessingEnvironment env) {

		env.getMessager().printMessage(Diagnostic.Kind.NOTE,
				"procesador: " + getClass().getCanonicalName());
		
		env.getMessager().printMessage(Diagnostic.Kind.NOTE,
			    "procesador: init: inicializando procesador...");
		
		super.init(env);

		messager = processingEnv.getMessager();
		filer = processingEnv.getFiler();
		
		messager.printMessage(Diagnostic.Kind.NOTE,
			    "procesador: init: finalizado.");
	}

	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {

		messager.printMessage(Diagnostic.Kind.NOTE,
			    "procesador: process: iniciando ronda de procesamiento...");
		
		messager.printMessage(Diagnostic.Kind.NOTE,
				"procesador: process: tiposAnotacion = " + tiposAnotacion);
		messager.printMessage(Diagnostic.Kind.NOTE,
				"procesador: process: roundEnv = " + roundEnv);
		messager.printMessage(Diagnostic.Kind.NOTE,
				"procesador: process: ronda final = " + roundEnv.processingOver());		

		if (roundEnv.processingOver()) {
			
			/*
			 * Última ronda: el procesamiento se ha completado.
			 */
			
			messager.printMessage(Diagnostic.Kind.NOTE,
				    "procesador: " + getClass().getCanonicalName() + " finalizado.");
		} else {
			
			/*
			 * Buscar anotaciones, construir clases, etc...
			 */

			messager.printMessage(Diagnostic.Kind.NOTE,
				    "procesador: elementos anotados: recuperando elementos anotados...");
			
			// Recuperación de elementos anotados
			Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(Proxy.class);
			
			messager.printMessage(Diagnostic.Kind.NOTE,
					"procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");

			messager.printMessage(Diagnostic.Kind.NOTE,
					"procesador: procesamiento: iniciando procesamiento...");

			// Formateador de fechas/horas en espec ISO 8601
			DateFormat formatoFechaISO8601 = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mmZ");
		    formatoFechaISO8601.setTimeZone(TimeZone.getDefault()); // Zona Horaria local

			// Iteración sobre las clases anotadas con @Proxy
			for (Element elementoAnotado : elementosAnotados) {
				
				TypeElement tipoElem = ((TypeElement) elementoAnotado);
				
				// Sólo se procesan clases:
				if (tipoElem.getKind() != ElementKind.CLASS) {
					messager.printMessage(Diagnostic.Kind.ERROR,
							"@Proxy: error: @Proxy sólo es aplicable a clases (" + elementoAnotado.getSimpleName() + " no es una clase)",
							elementoAnotado);
				} else {
					
					// Generación de Proxys en clases 
					TypeElement claseElem = ((TypeElement) elementoAnotado);
					
					messager.printMessage(Diagnostic.Kind.NOTE,
							"procesador: procesamiento: clase: " + claseElem.getQualifiedName());

					// Nombre de la clase original (hay que importarla porque está en un paquete diferente al proxy)
					PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseElem);
					
					String paqueteClaseOriginal = pqElem.getQualifiedName().toString();
					String nombreClaseOriginal = claseElem.getSimpleName().toString();
					String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;					
					
					// Nombre de la nueva clase proxy
					String paqueteNuevaClase = pqElem.getQualifiedName().toString() + "Proxy";
					String nombreNuevaClase = claseElem.getSimpleName().toString() + "Proxy";
					String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;					
					
					// Creación de la nueva clase proxy:
					messager.printMessage(Diagnostic.Kind.NOTE,
							"procesador: procesamiento: fichero: generando fichero...");
					
					JavaFileObject fichero = null;
					PrintWriter ficheroWriter = null;
					try {
						
						// Creación
						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: creando manejador fichero...");
						fichero = filer.createSourceFile(nombreCanonicoNuevaClase);
						
						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: manejador de fichero creado.");
						
						// Apertura y escritura
						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: abriendo fichero...");
						ficheroWriter = new PrintWriter(fichero.openWriter());
						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: fichero abierto.");
									
						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: escribiendo fichero...");

						// Definición del paquete de la clase proxy
						ficheroWriter.println(
								"package " + paqueteNuevaClase + ";" + "\n");								
						
						// Importación de la anotación Generated
						ficheroWriter.println(
								"import javax.annotation.Generated;" + "\n");
						
						// También hay que importar la clase original porque está en un paquete diferente del nuevo proxy
						ficheroWriter.println(
								"import " + paqueteClaseOriginal + ".*;" + "\n");
						
						// Y el paquete del procesador, con IProxy y EstadoProxy, si es otro
						if (!paqueteClaseOriginal.equals(getClass().getPackage().getName()))
							ficheroWriter.println("import " + getClass().getPackage().getName() + ".*;" + "\n");
						
						// Documentación de la nueva clase proxy
						ficheroWriter.println("/**");
						ficheroWriter.println("* Clase proxy generada para la clase " + nombreCanonicoClaseOriginal + ".");
						ficheroWriter.println("* Amplia la funcionalidad de la clase original con los métodos de la interfaz <code>IProxy</code>.");
						ficheroWriter.println("* Añade también la variable de estado para el funcionamiento del proxy <code>EstadoProxy</code>.");
						ficheroWriter.println("*/");

						// Anotaciones (Generated)
						ficheroWriter.println(
								"@Generated(value = { \"" + getClass().getCanonicalName() + "\" }, " + "\n" +
							    "comments = \"" + "Procesador de anotaciones ejemplo @Proxy." + "\", " +
							    "date = \"" + formatoFechaISO8601.format(new Date()) + "\")");
						
						// Definición de la clase
						ficheroWriter.println(
								"public class " + nombreNuevaClase + " extends " + claseElem.getQualifiedName() +
								" implements IProxy " + "{");
						
						// Declaración de variables de instancia
						ficheroWriter.println("\t");
						ficheroWriter.println("\t// ======================");
						ficheroWriter.println("\t// VARIABLES DE INSTANCIA");
						ficheroWriter.println("\t// ======================");
						ficheroWriter.println("\t");

						ficheroWriter.println("\t// variable de estado para el proxy");
						ficheroWriter.println("\tprivate EstadoProxy estadoProxy = new EstadoProxy();");
						ficheroWriter.println("\t");

						// Implementación de los métodos
						ficheroWriter.println("\t// =====================");
						ficheroWriter.println("\t// MÉTODOS DE APLICACIÓN");
						ficheroWriter.println("\t// =====================");
						ficheroWriter.println("\t");
						
						ficheroWriter.println("\tpublic void proxyMetodo1(String argumentoMetodo1) {");
						ficheroWriter.println("\t\t");
						ficheroWriter.println("\t\t// ... implementación del método 1 ...");
						ficheroWriter.println("\t\tthis.estadoProxy.setVrbleEstado1(argumentoMetodo1);");
						ficheroWriter.println("\t}");
						ficheroWriter.println("\t");

						ficheroWriter.println("\tpublic void proxyMetodo2(Integer argumentoMetodo2) {");
						ficheroWriter.println("\t\t");
						ficheroWriter.println("\t\t// ... implementación del método 2 ...");
						ficheroWriter.println("\t\tthis.estadoProxy.setVrbleEstado2(argumentoMetodo2);");
						ficheroWriter.println("\t}");
						ficheroWriter.println("\t");

						ficheroWriter.println("\tpublic Float proxyMetodo3(Long argumentoMetodo3) {");
						ficheroWriter.println("\t\t");
						ficheroWriter.println("\t\t// ... implementación del método 3 ...");
						ficheroWriter.println("\t\tthis.estadoProxy.setVrbleEstado3(");
						ficheroWriter.println("\t\t\t\t(float) (2 * Math.PI * argumentoMetodo3));");
						ficheroWriter.println("\t\t");
						ficheroWriter.println("\t\t// devolvemos el resultado");
						ficheroWriter.println("\t\treturn this.estadoProxy.getVrbleEstado3();");
						ficheroWriter.println("\t}");
						ficheroWriter.println("\t");

						// Cerrar Clase
						ficheroWriter.println(
								"}");						

						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: fichero escrito.");
						
					} catch (IOException e) {
						messager.printMessage(Diagnostic.Kind.ERROR,
								"@Proxy: error: error durante la generación del fichero correspondiente a la clase " + claseElem.getQualifiedName() + " -> " + e);
					} finally {
						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: cerrando fichero...");
						
						if (ficheroWriter != null) {
							ficheroWriter.close();
						}

						messager.printMessage(Diagnostic.Kind.NOTE,
								"procesador: procesamiento: fichero: fichero cerrado.");
					}														
				}
			}
			
			messager.printMessage(Diagnostic.Kind.NOTE,
					"procesador: procesamiento: procesamiento completado.");
		}
	    
		/*
		 * El procesador debe devolver "false" para que la anotación pueda procesarse también en otros procesadores (si los hay).
		 */
		return false;
	}	

}
