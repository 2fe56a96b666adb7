/*
 * Checks at compile time that fields annotated with Contexto have a suitable declared type. init
 * caches the Messager, Elements and Types utilities and the TypeMirror of IContextoApp, so it must
 * run before process, which reads them. In each round before the last, process takes every element
 * annotated with Contexto, treats it as a field, and reports an error when the field's type is an
 * interface or cannot be assigned to IContextoApp. NOTE messages trace each phase in the compiler
 * output.
 */
package anotaciones.procesamiento.java8.ejemplos.contexto;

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
import javax.tools.Diagnostic.Kind;

//
// - Verifica el uso conforme de la anotacion Contexto
//
public class ContextoProcessor extends AbstractProcessor {
	
	// objetos utilidad
	private Messager messager;
	private Elements elements;
	private Types types;
		
	// objetos TypeMirror
	private TypeMirror tipoIContextoApp;

	/* Métodos AbstractProcessor */

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.RELEASE_8;
	}

	@Override
	public Set<String> getSupportedAnnotationTypes() {
		// A single entry, the canonical name of Contexto, so the compiler offers this processor
		// only that annotation.
		Set<String> tiposAnotSoportados = new TreeSet<>();
		
		// el tipo de anotacion contexto
		tiposAnotSoportados.add(Contexto.class.getCanonicalName());
		
		return tiposAnotSoportados;
	}
	
	@Override
	public Set<String> getSupportedOptions() {
		// The processor reads no -A options.
		return Collections.emptySet();
	}
	
	@Override
	public void init(ProcessingEnvironment env) {
		// Consola
		env.getMessager().printMessage(Kind.NOTE, "procesador: " + getClass().getCanonicalName());
		env.getMessager().printMessage(Kind.NOTE, "procesador: init: inicializando procesador...");
		
		// super.init stores env in processingEnv; the utility fields below are read from
		// processingEnv, so they must be assigned after this call.
		super.init(env);
		
		this.messager = processingEnv.getMessager();
		this.elements = processingEnv.getElementUtils();
		this.types = processingEnv.getTypeUtils();
		
		// recupera los objetos TypeMirror
		this.tipoIContextoApp = elements.getTypeElement(IContextoApp.class.getCanonicalName())
				.asType();
		
		this.messager.printMessage(Kind.NOTE, "procesador: init: finalizado.");
	}
	
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion,
			               RoundEnvironment roundEnv) {
		this.messager.printMessage(Kind.NOTE,
				"procesador: process: iniciando ronda de procesamiento...");
		
		this.messager.printMessage(Kind.NOTE,
				"procesador: process: tiposAnotacion = " + tiposAnotacion);
		this.messager.printMessage(Kind.NOTE,
				"procesador: process: roundEnv = " + roundEnv);
		this.messager.printMessage(Kind.NOTE,
				"procesador: process: ronda final = " + roundEnv.processingOver());
		
		// javac calls process once per round and then once more with processingOver true.
		// Validation runs only in the earlier rounds, and the final round just logs completion.
		if (!roundEnv.processingOver()) {
			this.messager.printMessage(Kind.NOTE, 
					"procesador: elementos raiz: recuperando elementos anotados...");
			
			// Recupera los elementos anotados con Contexto en esta ronda
			//
			Set<? extends Element> elementosAnotados = roundEnv
					.getElementsAnnotatedWith(Contexto.class);
			
			this.messager.printMessage(Kind.NOTE, 
					"procesador: elementos raiz: " + elementosAnotados.size() + 
					" elementos raiz recuperados.");
			this.messager.printMessage(Kind.NOTE, 
					"procesador: procesamiento: iniciando procesamiento...");
			
			// Procesamiento
			// 
			for (Element elementoAnotado : elementosAnotados) {
				// el elemento anotado es un campo
				VariableElement campoElem = (VariableElement) elementoAnotado;
				
				// verificamos tipo del campo implementa interfaz IContextoApp
				TypeMirror campoTypeMirror = campoElem.asType();
				
				// Looks up the field's type by the mirror's text so that its kind can be tested.
				// For a field declared as "MiContexto ctx", this returns the TypeElement of
				// MiContexto.
				TypeElement tipoCampoTypeElement = elements
						.getTypeElement(campoTypeMirror.toString());
				// Valid only if the type is found, is not an interface and is assignable to
				// IContextoApp. Primitives, arrays and generics have no TypeElement by that name.
				// A class that implements IContextoApp passes, while a field typed as IContextoApp
				// itself fails the kind test.
				boolean anotacionValida = tipoCampoTypeElement != null && (tipoCampoTypeElement.getKind() != ElementKind.INTERFACE) && 
						types.isAssignable(campoTypeMirror, tipoIContextoApp);
				
				if (!anotacionValida) {
					// An ERROR diagnostic makes compilation fail, but the loop goes on, so every
					// bad field is reported in the same round.
					this.messager.printMessage(Kind.ERROR, 
							"tipo declarado del campo " + 
							campoElem.getSimpleName() + " (" + 
							campoTypeMirror + 
							") no implementa la interfaz " + 
							tipoIContextoApp);
				}
			}
			
			this.messager.printMessage(Kind.NOTE, 
					"procesador: procesamiento: procesamiento completado.");
		} else {
			this.messager.printMessage(Kind.NOTE,
					"procesador: " + getClass().getCanonicalName() + " finalizado.");
		}

		// Returning false leaves Contexto unclaimed, so other processors that support it still
		// receive it.
		return false;
	}
}
