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
import javax.tools.Diagnostic.Kind;
import javax.tools.JavaFileObject;

public class ProxyProcessor extends AbstractProcessor {
	
	private Messager messager;
	private Filer filer;
	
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
		env.getMessager().printMessage(Kind.NOTE, "procesador: " + this.getClass().getCanonicalName());
		env.getMessager().printMessage(Kind.NOTE, "procesador: init: inicializando procesador...");
		super.init(env);
		this.messager = this.processingEnv.getMessager();
		this.filer = this.processingEnv.getFiler();
		this.messager.printMessage(Kind.NOTE, "procesador: init: finalizado.");
	}


	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
		
		// iniciamos el procesamiento
		this.messager.printMessage(Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
		this.messager.printMessage(Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
		this.messager.printMessage(Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
		this.messager.printMessage(Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());
		
		if (roundEnv.processingOver()) {
			
				// procesamiento final
				this.messager.printMessage(Kind.NOTE, "procesador: " + this.getClass().getCanonicalName() + " finalizado.");
			
		} else {
			
			// recuperamos los elementos anotados con la anotación soportada por el procesador
			this.messager.printMessage(Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
			Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(Proxy.class);
			this.messager.printMessage(Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");
			
			// procesamos los elementos
			this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
			DateFormat formatoFechaISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
			formatoFechaISO8601.setTimeZone(TimeZone.getDefault());
			for (Element elementoAnotado : elementosAnotados) {
				
				// error: @Proxy sólo es aplicable a clases
				TypeElement tipoElem = (TypeElement)elementoAnotado;
				if (tipoElem.getKind() != ElementKind.CLASS) {
					this.messager.printMessage(Kind.ERROR, "@Proxy: error: @Proxy sólo es aplicable a clases (" + elementoAnotado.getSimpleName() + " no es una clase)", elementoAnotado);
					continue;
				}
				
				TypeElement claseElem = (TypeElement)elementoAnotado;
				this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: clase: " + claseElem.getQualifiedName());
				
				// construimos los datos para la clase original y la nueva clase proxy
				PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseElem);
				String paqueteClaseOriginal = pqElem.getQualifiedName().toString();
				String nombreClaseOriginal = claseElem.getSimpleName().toString();
				String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;
				String paqueteNuevaClase = pqElem.getQualifiedName().toString() + "Proxy";
				String nombreNuevaClase = claseElem.getSimpleName().toString() + "Proxy";
				String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;
				
				// generamos el fichero
				this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: generando fichero...");
				JavaFileObject fichero = null;
				PrintWriter ficheroWriter = null;
				try {
					
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: creando manejador fichero...");
					fichero = this.filer.createSourceFile(nombreCanonicoNuevaClase);
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: manejador de fichero creado.");
					
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: abriendo fichero...");
					ficheroWriter = new PrintWriter(fichero.openWriter());
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero abierto.");
					
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: escribiendo fichero...");
					
					// paquete de la nueva clase
					ficheroWriter.println("package " + paqueteNuevaClase + ";\n");
					
					// import clases para generación
					ficheroWriter.println("import javax.annotation.Generated;\n");
					
					// import clases para el proxy
					ficheroWriter.println("import " + paqueteClaseOriginal + ".*;\n");
					// IProxy y EstadoProxy están en el paquete del procesador
					if (!paqueteClaseOriginal.equals(getClass().getPackage().getName()))
						ficheroWriter.println("import " + getClass().getPackage().getName() + ".*;\n");
					
					// declaración de la clase
					ficheroWriter.println("/**");
					ficheroWriter.println("* Clase proxy generada para la clase " + nombreCanonicoClaseOriginal + ".");
					ficheroWriter.println("* Amplia la funcionalidad de la clase original con los métodos de la interfaz <code>IProxy</code>.");
					ficheroWriter.println("* Añade también la variable de estado para el funcionamiento del proxy <code>EstadoProxy</code>.");
					ficheroWriter.println("*/");
					ficheroWriter.println("@Generated(value = { \"" + this.getClass().getCanonicalName() + 
							              "\" }, " + "\ncomments = \"Procesador de anotaciones ejemplo @Proxy.\", date = " +
							              "\"" + formatoFechaISO8601.format(new Date()) + "\")");
					ficheroWriter.println("public class " + nombreNuevaClase + " extends " + claseElem.getQualifiedName() + " implements IProxy {");
					
						// cuerpo de la clase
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
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero escrito.");
					
				} catch (IOException e) {
					
					this.messager.printMessage(Kind.ERROR, "@Proxy: error: error durante la generación del fichero correspondiente a la clase " + claseElem.getQualifiedName() + " -> " + e); 
					
				} finally {
					
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: cerrando fichero...");
					if (ficheroWriter != null) {
						ficheroWriter.close();
					}
					this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero cerrado.");
				}
			}
			this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
		}
		
		// finalizando el procesamiento
		return false;
	}
}
