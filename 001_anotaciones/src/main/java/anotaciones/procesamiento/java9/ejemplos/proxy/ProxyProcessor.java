package anotaciones.procesamiento.java9.ejemplos.proxy;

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
 * Procesador que se encarga de generar el código correspondiente a los Proxys de 
 * las clases anotadas con @Proxy.
 *
 */
public class ProxyProcessor extends AbstractProcessor {
	
	
	// ========
	// ATRIBUTOS
	// ========
	
	
	/**
	 * Elemento utilizado para reportar mensajes al entorno durante la ejecución del procesador.
	 */
	private Messager messager;

	
	/**
	 * Elemento utilizado para crear fichero nuevos durante el procesamiento del fichero fuente.
	 */
	private Filer filer;
	
	
	// =========
	// CONSTRUCTOR
	// =========
	
	
	/**
	 * Constructor por defecto.
	 */
	public ProxyProcessor() {
		
		super();
		
	}
	
	
	// ========
	// MÉTODOS
	// ========
	
	
	@Override
    public SourceVersion getSupportedSourceVersion() {
    	
        return SourceVersion.RELEASE_8;
        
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

		// informamos de que estamos activos
		env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());
		env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
		
		// llamamos al método super
		super.init(env);
		
		// obtenemos el acceso a los recursos del entorno para procesamiento
		messager = processingEnv.getMessager();
		filer = processingEnv.getFiler();
		
		// informamos del estado
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
		
	}

	
	@Override
    public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
		
		// informamos de que se inicia el procesamiento
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());

		// probamos si procede el procesamiento
		if (roundEnv.processingOver()) {
			
			// informamos del fin del procesamiento
			messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");

		} else {
			
			// recuperamos los elementos anotados con la anotación de procesamiento para procesamiento
			messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
	        Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(Proxy.class);
	        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");
			
	        // informamos de que se inicia el procesamiento del elemento
	        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
	        
	        // generamos el formato que se usará para las fecha de generación
			DateFormat formatoFechaISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
			formatoFechaISO8601.setTimeZone(TimeZone.getDefault()); // incluye la zona horaria en la que se genera
			
			// procesamos cada uno de los elementos anotados
			for (Element elementoAnotado : elementosAnotados) {

		        // determinamos que sólo procesamos clases
				TypeElement tipoElem = (TypeElement) elementoAnotado;
				if (tipoElem.getKind() != ElementKind.CLASS) {
					
					// informamos del error
			    	messager.printMessage(Diagnostic.Kind.ERROR, "@Proxy: error: @Proxy sólo es aplicable a clases (" + elementoAnotado.getSimpleName() + " no es una clase)", elementoAnotado);
			    	
			    	// continuamos con el siguiente
					continue;
					
				}
				
				// consideramos a partir de ahora que no es una interfaz ni otro tipo
				TypeElement claseElem = (TypeElement) elementoAnotado;
				messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: clase: " + claseElem.getQualifiedName());
				
				// calculamos los datos de generación a partir de los datos de la clase de origen: clase, paquete
		        PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseElem);
		        String paqueteClaseOriginal = pqElem.getQualifiedName().toString();
		        String nombreClaseOriginal = claseElem.getSimpleName().toString();
		        String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;
		        String paqueteNuevaClase = pqElem.getQualifiedName().toString() + "Proxy";
		        String nombreNuevaClase = claseElem.getSimpleName().toString() + "Proxy";
		        String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;
		        
		        // generamos el fichero destino
	            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: generando fichero...");
				JavaFileObject fichero = null;
				PrintWriter ficheroWriter = null;
				try {
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: creando manejador fichero...");
					fichero = filer.createSourceFile(nombreCanonicoNuevaClase);
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: manejador de fichero creado.");
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: abriendo fichero...");
					ficheroWriter = new PrintWriter(fichero.openWriter());
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero abierto.");
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: escribiendo fichero...");
					// publicamos el fichero: package, imports, comentarios, declaración clase, datos miembros, métodos
					ficheroWriter.println("package " + paqueteNuevaClase + ";" + "\n");
					ficheroWriter.println("import javax.annotation.Generated;" + "\n");
					ficheroWriter.println("import " + paqueteClaseOriginal + ".*;" + "\n");
					if (!paqueteClaseOriginal.equals(getClass().getPackage().getName())) // IProxy y EstadoProxy
						ficheroWriter.println("import " + getClass().getPackage().getName() + ".*;" + "\n");
					ficheroWriter.println("/**");
					ficheroWriter.println("* Clase proxy generada para la clase " + nombreCanonicoClaseOriginal + ".");
					ficheroWriter.println("* Amplia la funcionalidad de la clase original con los métodos de la interfaz <code>IProxy</code>.");
					ficheroWriter.println("* Añade también la variable de estado para el funcionamiento del proxy <code>EstadoProxy</code>.");
					ficheroWriter.println("*/");
					ficheroWriter.println("@Generated(value = { \"" + getClass().getCanonicalName() + "\" }, \ncomments = \"Procesador de anotaciones ejemplo @Proxy.\", date = \"" + formatoFechaISO8601.format(new Date()) + "\")");
					ficheroWriter.println("public class " + nombreNuevaClase + " extends " + claseElem.getQualifiedName() + " implements IProxy {");
					ficheroWriter.println("	");
					ficheroWriter.println("	// ======================");
					ficheroWriter.println("	// VARIABLES DE INSTANCIA");
					ficheroWriter.println("	// ======================");
					ficheroWriter.println("	");
					ficheroWriter.println("	// variable de estado para el proxy");
					ficheroWriter.println("	private EstadoProxy estadoProxy = new EstadoProxy();");
					ficheroWriter.println("	");
					ficheroWriter.println("	// =====================");
					ficheroWriter.println("	// MÉTODOS DE APLICACIÓN");
					ficheroWriter.println("	// =====================");
					ficheroWriter.println("	");
					ficheroWriter.println("	public void proxyMetodo1(String argumentoMetodo1) {");
					ficheroWriter.println("		");
					ficheroWriter.println("		// ... implementación del método 1 ...");
					ficheroWriter.println("		this.estadoProxy.setVrbleEstado1(argumentoMetodo1);");
					ficheroWriter.println("	}");
					ficheroWriter.println("	");
					ficheroWriter.println("	public void proxyMetodo2(Integer argumentoMetodo2) {");
					ficheroWriter.println("		");
					ficheroWriter.println("		// ... implementación del método 2 ...");
					ficheroWriter.println("		this.estadoProxy.setVrbleEstado2(argumentoMetodo2);");
					ficheroWriter.println("	}");
					ficheroWriter.println("	");
					ficheroWriter.println("	public Float proxyMetodo3(Long argumentoMetodo3) {");
					ficheroWriter.println("		");
					ficheroWriter.println("		// ... implementación del método 3 ...");
					ficheroWriter.println("		this.estadoProxy.setVrbleEstado3(");
					ficheroWriter.println("				(float) (2 * Math.PI * argumentoMetodo3));");
					ficheroWriter.println("		");
					ficheroWriter.println("		// devolvemos el resultado");
					ficheroWriter.println("		return this.estadoProxy.getVrbleEstado3();");
					ficheroWriter.println("	}");
					ficheroWriter.println("	");
					ficheroWriter.println("}");
		            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero escrito.");
				} catch (IOException e) {
			    	// informamos del error
			    	messager.printMessage(Diagnostic.Kind.ERROR, "@Proxy: error: error durante la generación del fichero correspondiente a la clase " + claseElem.getQualifiedName() + " -> " + e);
				} finally {
			        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: cerrando fichero...");
					if (ficheroWriter != null) {
						ficheroWriter.close();
					}
			        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero cerrado.");
				}
				
			}

            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");

		}
		
		// devolvemos false para permitir que la anotación procesada pueda ser utilizada por otros procesadores 
		return false;
		
    }

	
}
