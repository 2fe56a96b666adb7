/*
 * Compile-time check, run by the compiler's annotation processing, that every field marked
 * @Contexto is declared with a concrete class type implementing IContextoApp. init must run first:
 * it stores the Messager, Elements and Types utilities and resolves IContextoApp to a TypeMirror
 * once, which process reuses for every field in every round. Each non-final round fetches the
 * annotated fields and reports an ERROR diagnostic for any field whose type is primitive, an
 * interface or not assignable to IContextoApp, logging progress as NOTE messages. The final round
 * only logs.
 */
package anotaciones.procesamiento.java67.ejemplos.contexto;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

public class ContextoProcessor extends AbstractProcessor {
	
	/** Opciones soportadas por el procesador */
	private static final Set<String> OPCIONES = Collections.emptySet(); 

	/** Messager se usa para notificar errores en las Elements */
	private Messager messager;
	
	/** Elements es una utilidad para trabajar con Elements */
	private Elements elements;
	
	/** Types es una utilidad para trabajar con TypeMirror */
	private Types types;
	
	/** Tipo TypeMirror de IContextoApp */
	private TypeMirror tipoIContextoApp;
	
	/**
	 * @return the source version supported by this annotation processor.
	 */
	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Declares Java 6 as the newest source level this processor handles.
		return SourceVersion.RELEASE_6;
	}
		
	/**
	 * @return el nombre canonico del tipo de anotacion que soporta el procesador
	 */
	@Override
	public Set<String> getSupportedAnnotationTypes() {
		Set<String> tiposAnotSoportados = new TreeSet<String>();
		// The compiler matches this fully qualified name against annotations in the sources to
		// decide when to call process.
		tiposAnotSoportados.add(Contexto.class.getCanonicalName());
		return tiposAnotSoportados;
	}

	/**
	 * The set of custom options for the processor.
	 * 
	 * @return the options recognized by this processor 
	 */
	@Override
	public Set<String> getSupportedOptions() {
		// An empty immutable set means the processor accepts no -A options.
		return OPCIONES;
	}
	
	/**
	 * Inicializa el procesador.
	 * 
	 * After instantiating the processor, the init method is called with a context from
	 * which data can be collected.
	 *  
	 * @param processingEnv environment to access facilities of the tool framework
	 *
	 */
	@Override
	public void init(ProcessingEnvironment processingEnv) {
		
		// Mensaje de notificacion
		// These notes go through the passed environment because the messager field is not set
		// until after super.init.
		processingEnv.getMessager().printMessage(
				Diagnostic.Kind.NOTE, 
				"procesador: " + this.getClass().getCanonicalName());
		processingEnv.getMessager().printMessage(
				Diagnostic.Kind.NOTE, 
				"procesador: init: " + "inicializando procesador...");
		// super.init stores the environment in the inherited processingEnv field and marks the
		// processor as initialized.
		super.init(processingEnv);
		this.messager = processingEnv.getMessager(); 
		this.elements = processingEnv.getElementUtils(); 
		this.types    = processingEnv.getTypeUtils();
		// Resolving the interface once by its canonical name lets every assignability check
		// compare against the same TypeMirror; it depends on IContextoApp being visible to the
		// compiler.
		TypeElement tipoIContextoAppElement = elements.getTypeElement(
			IContextoApp.class.getCanonicalName());
		this.tipoIContextoApp = tipoIContextoAppElement.asType();
		messager.printMessage(
				Diagnostic.Kind.NOTE, 
				"procesador: init: finalizado.");
	}
	
	/**
	 * Procesa la anotacion.
	 *  
	 * Process a set of annotation types on elements discovered from a prior round 
	 * and returns whether or not these annotation types are claimed by this 
	 * processor. 
	 *
	 * @param tiposAnotacion El conjunto de tipos de anotacion a procesar
	 * @param roundEnv environment for information about the current and prior rounds
	 * @return whether or not the set of annotation types are claimed by this processor
	 */
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {

		// Mensaje de notificacion.
		messager.printMessage(
				Diagnostic.Kind.NOTE, 
				"procesador: process: " + "iniciando ronda de procesamiento...");

		// Mensajes de notificacion de diagnostico.
		messager.printMessage(
				Diagnostic.Kind.NOTE,
				"procesador: process: " + "tiposAnotacion = " + tiposAnotacion);
		messager.printMessage(
				Diagnostic.Kind.NOTE,
				"procesador: process: " + "roundEnv = " + roundEnv);
		messager.printMessage(
				Diagnostic.Kind.NOTE,
				"procesador: process: " + "ronda final = " + roundEnv.processingOver());

		// processingOver is true only in the last round, after no new sources are generated.
		if (!roundEnv.processingOver()) {

			// Obtiene los elementos raiz anotados con @Contexto.
			messager.printMessage(
					Diagnostic.Kind.NOTE, 
	                "procesador: elementos raiz: " + "recuperando elementos anotados...");

			// SOURCE retention is enough here, because processors read the source model rather
			// than class files.
			Set<? extends Element> elementosAnotados = 
					roundEnv.getElementsAnnotatedWith(Contexto.class);
			
			// Notificacion.
			messager.printMessage(
					Diagnostic.Kind.NOTE, 
	                "procesador: elementos raiz: " + 
	                elementosAnotados.size() + " elementos raiz recuperados.");
			
			// Iniciar procesamiento.
			messager.printMessage(
					Diagnostic.Kind.NOTE, 
	                "procesador: procesamiento: " + "iniciando procesamiento...");			
			
			// Itera por los elementos anotados.
			for (Element elementoAnotado : elementosAnotados) {

				// Los elementos recibidos deben ser campos.
				VariableElement campoElem = (VariableElement) elementoAnotado;

				// Obtiene los datos del campo.
				TypeMirror campoTypeMirror = campoElem.asType();
				// For declared types toString gives the qualified name, such as java.lang.String;
				// a parameterized type also prints its type arguments, and that name finds no
				// element, which yields null.
				TypeElement tipoCampoTypeElement = 
						elements.getTypeElement(campoTypeMirror.toString());	
				
				// Valida la anotacion del campo (los tipos sin TypeElement,
				// como los primitivos, no son validos).
				boolean anotacionValida = tipoCampoTypeElement != null &&
						(tipoCampoTypeElement.getKind() != ElementKind.INTERFACE) && 
						types.isAssignable(campoTypeMirror, tipoIContextoApp);
				// Tracing ContextoClaseAnotada: IContextoAppImpl fields pass; IContextoApp fields
				// fail on the INTERFACE kind; a String field would fail the assignability test.
				if (! anotacionValida) {
					// An ERROR diagnostic makes the compilation fail, but the loop continues, so
					// every invalid field is reported in one run.
					messager.printMessage(
						Diagnostic.Kind.ERROR, 
						"tipo declarado del campo " + campoElem.getSimpleName() + 
						" (" + campoTypeMirror + ") " + "no implementa la interfaz " + 
						tipoIContextoApp);
				}
				
			}

			messager.printMessage(
					Diagnostic.Kind.NOTE, 
	                "procesador: procesamiento: " + "procesamiento completado.");
			
			/* Las anotaciones no se reclaman: otros procesadores
			   pueden procesar tambien el conjunto de tipos de anotacion.
			 */
			return false;

		}
		// El procesamiento ha finalizado.
		else {
			// In the final round no elements are checked; only a completion note is printed.
			messager.printMessage(
					Diagnostic.Kind.NOTE, 
					"procesador: " + this.getClass().getCanonicalName() + " finalizado.");
			/* Las anotaciones no se reclaman: otros procesadores
			   pueden procesar tambien el conjunto de tipos de anotacion.
			 */
			return false;
		}

	}
	
}
