package anotaciones.procesamiento.java67.ejemplos.proxy;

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
import javax.tools.Diagnostic.Kind;
import javax.tools.JavaFileObject;

/**
 * Procesador de anotaciones proxy.
 * 
 */
public class ProxyProcessor
	extends AbstractProcessor {
	// -----------------------------------------------------------------------------------
	//   variables
	// -----------------------------------------------------------------------------------
	private Messager messager;
	private Filer filer;

	// -----------------------------------------------------------------------------------
	//   métodos
	// -----------------------------------------------------------------------------------
	@Override
	/**
	 * Devuelve la versión del código fuente que soporta el procesamiento de anotaciones.
	 * 
	 * @return versión del código fuente que soporta el procesamiento de anotaciones
	 */
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.RELEASE_6;
	}
	
	@Override
	/**
	 * Indica los tipos de anotaciones que procesa el procesador de anotaciones.
	 */
	public Set<String> getSupportedAnnotationTypes() {
		// conjunto de anotaciones soportadas
		Set<String> tiposAnotSoportados = new TreeSet<String>();
		tiposAnotSoportados.add(Proxy.class.getCanonicalName());
		
		return tiposAnotSoportados;
	}
	
	@Override
	/**
	 * Devuelve el conjunto (vacío) de opciones soportadas por el procesador.
	 * 
	 * @return el conjunto (vacío) de opciones soportadas por el procesador
	 */
	public Set<String> getSupportedOptions() {
		return Collections.emptySet();
	}
	
	@Override
	/**
	 * Inicia el procesador de anotaciones.
	 * 
	 * El procesador inicia realizando operaciones de recuperación de los objetos
	 * de interacción con el procesador.
	 */
	public void init(ProcessingEnvironment env) {
		// mensaje de inicialización del procesador
		env.getMessager().printMessage(
			Kind.NOTE,
			"procesador: " + getClass().getCanonicalName()
		);
		env.getMessager().printMessage(
			Kind.NOTE,
			"procesador: init: inicializando procesador..."
		);
		
		// recuperamos los objetos de interacción con el procesador
		super.init(env);
		messager = processingEnv.getMessager();
		filer = processingEnv.getFiler();
		
		// mensaje de finalización de la inicialización del procesador
		messager.printMessage(
			Kind.NOTE,
			"procesador: init: finalizado."
		);
	}
	
	@Override
	/**
	 * Proceso de generación.
	 * 
	 * @param tiposAnotacion todos los tipos de anotación soportados (vemos si luego es necesaria)
	 * @param roundEnv información sobre la ronda actual (vemos si luego es necesaria)
	 * @return booleano indicando si el procesador reclama las anotaciones (siempre <code>false</code>)
	 */
	public boolean process(
			Set<? extends TypeElement> tiposAnotacion,
			RoundEnvironment roundEnv) {
		// mensaje de inicio del proceso de preprocesamiento
		messager.printMessage(
			Kind.NOTE, 
			"procesador: process: iniciando ronda de procesamiento..."
		);
		
		// mensajes de depuración
		messager.printMessage(
			Kind.NOTE, 
			"procesador: process: tiposAnotacion = " + tiposAnotacion
		);
		messager.printMessage(
				Kind.NOTE, 
				"procesador: process: roundEnv = " + roundEnv
			);
		messager.printMessage(
			Kind.NOTE, 
			"procesador: process: ronda final = " + roundEnv.processingOver()
		);
		
		// si ya se ha completado la generación de ficheros descansamos... 
		if (roundEnv.processingOver()) {
			// mensaje de finalización
			messager.printMessage(
				Kind.NOTE, 
				"procesador: " + getClass().getCanonicalName() + " finalizado."
			);
			
			return false;
		}
		
		// mensaje de recuperación de elementos anotados
		messager.printMessage(
				Kind.NOTE, 
				"procesador: elementos anotados: recuperando elementos anotados..."
		);
		
		// recuperamos todas las clases anotadas con la anotación Proxy
		Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(Proxy.class);
		messager.printMessage(
				Kind.NOTE, 
				"procesador: elementos anotados: " + 
				elementosAnotados.size() + " elementos anotados recuperados."
		);
		
		// por cada clase anotada con Proxy generamos automáticamente (uno por uno),
		// utilizando la API estática de manejo de ficheros los correspondientes ficheros
		// ".java" (en el directorio genérico para generación) y las correspondientes
		// clases (".class")
		
		// mensaje de inicio de procesamiento
		messager.printMessage(
				Kind.NOTE, 
				"procesador: procesamiento: iniciando procesamiento..."
		);
		
		// objeto utilizado para el formato de la fecha ISO8601 (zona horaria por defecto)
		DateFormat formatoFechaISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
		formatoFechaISO8601.setTimeZone(TimeZone.getDefault());
		
			// por cada elemento anotado...
			for (Element elementoAnotado: elementosAnotados) {
				// comprobamos que la anotación se ha aplicado a una clase...
				{
					TypeElement tipoElem = (TypeElement) elementoAnotado;
					if (tipoElem.getKind() != ElementKind.CLASS) {
						messager.printMessage(
							Kind.ERROR,
							"@Proxy: error: @Proxy sólo es aplicable a clases (" +
								elementoAnotado.getSimpleName() + " no es una clase)",
							elementoAnotado
						);
						continue;
					}
				}
				TypeElement claseElem = (TypeElement) elementoAnotado;
				
				// mensaje de proceso
				messager.printMessage(
					Kind.NOTE, 
					"procesador: procesamiento: clase: " + claseElem.getQualifiedName()
				);
				
				// recuperamos las identificaciones de la clase original y del paquete que albergará a la clase generada
				// (paquete original con el sufijo "Proxy")
				PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseElem);
				String paqueteClaseOriginal = pqElem.getQualifiedName().toString(); 
				String nombreClaseOriginal = claseElem.getSimpleName().toString();
				String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;
				String paqueteNuevaClase = pqElem.getQualifiedName().toString() + "Proxy";
				String nombreNuevaClase = claseElem.getSimpleName().toString() + "Proxy";
				String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;
				
				// mensaje de generación de fichero
				messager.printMessage(
					Kind.NOTE, 
					"procesador: procesamiento: fichero: generando fichero..."
				);
				
				// generamos un fichero .java por cada clase anotada
				JavaFileObject fichero = null;
				PrintWriter ficheroWriter = null; 
				try {
					// creamos el objeto que maneja la generación del fichero
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: creando " +
								"manejador fichero..."
					);
					fichero = filer.createSourceFile(nombreCanonicoNuevaClase);
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: manejador de " +
								"fichero creado."
					);
					
					// abrimos el nuevo fichero
					// las operaciones posibles son las disponibles en el paquete java.io.*
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: abriendo fichero..."
					);
					ficheroWriter = new PrintWriter(fichero.openWriter()); 
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: fichero abierto."
					);
					
					// escribimos el código fuente
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: escribiendo fichero..."
					);
					// 1. paquete
					ficheroWriter.println("package " + paqueteNuevaClase + ";" + "\n");
					
					// 2. importación de la anotación Generated
					ficheroWriter.println("import javax.annotation.Generated;\n");
					
					// 3. importaciones
					ficheroWriter.println("import " + paqueteClaseOriginal + ".*;" + "\n");
					// IProxy y EstadoProxy, del paquete del procesador
					if (!paqueteClaseOriginal.equals(getClass().getPackage().getName()))
						ficheroWriter.println("import " + getClass().getPackage().getName() + ".*;" + "\n");
					
					// 4. comentarios
					ficheroWriter.println("/**");
					ficheroWriter.println("* Clase proxy generada para la clase " + nombreCanonicoClaseOriginal + ".");
					ficheroWriter.println("* Amplia la funcionalidad de la clase original con los métodos de la interfaz <code>IProxy</code>.");
					ficheroWriter.println("* Añade también la variable de estado para el funcionamiento del proxy <code>EstadoProxy</code>.");
					ficheroWriter.println("*/");
					ficheroWriter.println(
						"@Generated(value = { \"" + getClass().getCanonicalName() + "\" }, " + "\n" +
						"comments = \"" + "Procesador de anotaciones ejemplo @Proxy." + "\", " +
						"date = " + "\"" + formatoFechaISO8601.format(new Date()) + "\")"
					);
					ficheroWriter.println(
						"public class " + nombreNuevaClase + " extends " +
						claseElem.getQualifiedName() + " implements IProxy " + "{"
					);
					ficheroWriter.println("\t"); 
					ficheroWriter.println("\t// ======================"); 
					ficheroWriter.println("\t// VARIABLES DE INSTANCIA"); 
					ficheroWriter.println("\t// ======================"); 
					ficheroWriter.println("\t"); 
					ficheroWriter.println("\t// variable de estado para el proxy"); 
					ficheroWriter.println("\tprivate EstadoProxy estadoProxy = new EstadoProxy();"); 
					ficheroWriter.println("\t"); 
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
					ficheroWriter.println("}"); 
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: " +
							"fichero escrito."
					);
				} catch (IOException e) {
					// mensaje
					messager.printMessage(
						Kind.ERROR,
						"@Proxy: error: error durante la generación del " +
								"fichero correspondiente a la clase " + 
								claseElem.getQualifiedName() + 
								 " -> " + e
					);
				} finally {
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: " +
								"cerrando fichero..."
					);
					if (ficheroWriter != null) {
						ficheroWriter.close();
					}
					messager.printMessage(
						Kind.NOTE, 
						"procesador: procesamiento: fichero: " +
							"fichero cerrado."
					);
				}
			}
		
		// mensaje de fin de procesamiento
		messager.printMessage(
			Kind.NOTE, 
			"procesador: procesamiento: procesamiento completado."
		);
		
		return false;
	}
}
