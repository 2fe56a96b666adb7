/*
 * An annotation processor that emits compiler notes for each root type in a round that carries
 * @AnotacionElementosYTipos. init stores the Messager and Types utilities and builds an anonymous
 * scanner, and process hands each annotated type to that scanner. Every visit method leads to
 * imprimirElementoYTipo, which picks a type description by element kind and adds type-parameter
 * bounds from construirInfoBounds. No annotations are claimed and no files are generated.
 */
package anotaciones.procesamiento.java9.pruebas.elementosYTipos;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.Parameterizable;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.ElementScanner7;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({"anotaciones.procesamiento.java9.pruebas.elementosYTipos.AnotacionElementosYTipos"})
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionElementosYTiposProcessor extends AbstractProcessor {
	private Messager messager;
	private Types types;
	// This class token is passed to getAnnotation; only a non-null result matters, because the
	// annotation declares no elements.
	private Class<AnotacionElementosYTipos> claseAnotacion = AnotacionElementosYTipos.class;

	
	// init runs before any call to process, so messager, types and the scanner are ready when the
	// rounds begin. super.init comes first because AbstractProcessor keeps the environment and
	// rejects a second initialization.
	@Override
	public void init(ProcessingEnvironment env) {
		super.init(env);
		
		messager = env.getMessager();
		types = env.getTypeUtils();
		
		// Clase que sobreescribe la visita de cada uno de los tipos de elemento, imprimiendo su información.
		elementScanner7 = new ElementScanner7<Void, Void>() {
			// Each override prints its element; types and executables then go on with the
			// scanner's own walk into their members and parameters. aVoid is null here.
			@Override
            public Void visitPackage(PackageElement e, Void aVoid) {
            	imprimirElementoYTipo(e);
                return aVoid;
            }
			@Override
            public Void visitType(TypeElement e, Void aVoid) {
            	imprimirElementoYTipo(e);
                return super.visitType(e, aVoid);
            }
			@Override
            public Void visitExecutable(ExecutableElement e, Void aVoid) {
            	imprimirElementoYTipo(e);
                return super.visitExecutable(e, aVoid);
            }
			@Override
            public Void visitVariable(VariableElement e, Void aVoid) {
            	imprimirElementoYTipo(e);
                return aVoid;
            }
			@Override
            public Void visitTypeParameter(TypeParameterElement e, Void aVoid) {
            	imprimirElementoYTipo(e);
                return aVoid;
            } 
		};
	}

	// The scanner is assigned in init and stays null until then.
	ElementScanner7<Void, Void> elementScanner7;
	
	// process runs once per round; in a round with no new root types the loop body never runs and
	// only the first note is printed.
	@Override
	public boolean process(Set<? extends TypeElement> anotaciones, RoundEnvironment roundEnv) {
		messager.printMessage(Diagnostic.Kind.NOTE, "process: anotaciones = " + anotaciones + " / roundEnv = " + roundEnv);
		
		// Se recorre el conjunto de tipos (clases, interfaces, enum) del fuente y si está anotado con la anotación 
		// soportada el tratamiento es especial.
		for ( TypeElement tipoElem : ElementFilter.typesIn(roundEnv.getRootElements()) ) {
            AnotacionElementosYTipos anotacion = tipoElem.getAnnotation(claseAnotacion);
            if (anotacion != null) {
            	messager.printMessage(Diagnostic.Kind.NOTE, "PROCESAMIENTO DEL TIPO: " + tipoElem.asType().toString());
                // El scanner parte del TypeElement (entry point)
            	elementScanner7.scan(tipoElem);
            }
        }
		
		// Returning false leaves the annotations unclaimed for other processors.
		return false;
	}
	
	// Combines the element's implementation class name and its toString with the kind-based type
	// description. For a type parameter such as ClaseB's T no branch matches, so the note reads
	// Tipo: null.
	private void imprimirElementoYTipo(Element elem) {
		String infoElem = "[" + elem.getClass().getSimpleName() + "] " + elem.toString();
		String infoTipo = 	obtenerInfoTipoDesdeElemento(elem);


		messager.printMessage(Diagnostic.Kind.NOTE, "Elemento: " + infoElem + "\n / Tipo: " + infoTipo);
	}

	
	// Returns null for any kind not listed, such as TYPE_PARAMETER. Each cast matches its kind
	// group: class-like kinds are TypeElements, executable kinds are ExecutableElements and
	// variable kinds are VariableElements.
	private String obtenerInfoTipoDesdeElemento(Element elem) {
		String infoTipo = null;

		if ( elem.getKind() == ElementKind.PACKAGE ) {
			infoTipo = "PAQUETE (no tiene tipo, no existe un PackageType)";
		} else if (elem.getKind() == ElementKind.CLASS ||
				   elem.getKind() == ElementKind.ENUM ||
				   elem.getKind() == ElementKind.INTERFACE ||
				   elem.getKind() == ElementKind.ANNOTATION_TYPE) {
        	TypeElement claseTypeElem = (TypeElement) elem;
    		// With no type arguments, getDeclaredType returns the raw type of a generic element,
    		// so ClaseB is described by its raw type and not by ClaseB<T>.
    		DeclaredType claseDeclaredType = this.types.getDeclaredType(claseTypeElem);
    		String representacionBounds = construirInfoBounds(claseTypeElem);
			infoTipo = "[" + claseDeclaredType.getClass().getSimpleName() + "] " + claseDeclaredType + " bounds: " + representacionBounds;
        	// Devuelve los supertipos directos del tipo.
        	infoTipo += "\n -> SuperTipo: " + this.types.directSupertypes(claseDeclaredType);
		} else if ( elem.getKind() == ElementKind.METHOD ||
					elem.getKind() == ElementKind.CONSTRUCTOR ||
					elem.getKind() == ElementKind.INSTANCE_INIT ||
					elem.getKind() == ElementKind.STATIC_INIT) {
			ExecutableElement executableElem = (ExecutableElement) elem;
			// asType yields the executable's type, and the bounds come from the executable's own
			// type parameters, so a non-generic method shows bounds: [].
			TypeMirror ejecutableTypeMirror = executableElem.asType();
			String representacionBounds = construirInfoBounds(executableElem);
    		TypeMirror tipoRetorno = executableElem.getReturnType();
    		infoTipo = "[" + ejecutableTypeMirror.getClass().getSimpleName() + "] " + ejecutableTypeMirror + " tipoRetorno: " + tipoRetorno + " bounds: " + representacionBounds;
		} else if ( elem.getKind() == ElementKind.FIELD || 
				    elem.getKind() == ElementKind.ENUM_CONSTANT ||
				    elem.getKind() == ElementKind.PARAMETER ||
				    elem.getKind() == ElementKind.EXCEPTION_PARAMETER ||
				    elem.getKind() == ElementKind.LOCAL_VARIABLE) {
        	VariableElement variableElem = (VariableElement) elem;
        	TypeMirror variableTypeMirror = variableElem.asType();
			infoTipo = "[" + variableTypeMirror.getClass().getSimpleName() + "] " + variableTypeMirror;
		}
		
		return infoTipo;
	}

	// Joins with ", " the bounds of the first type parameter only and ignores later parameters.
	// ClaseB<T extends Number> gives [java.lang.Number], ClaseA<T> gives [java.lang.Object]
	// through its implicit bound, and a declaration with no type parameters gives [].
	private String construirInfoBounds(Parameterizable parametrizable) {
		String representacionBounds = "[";
		Iterator<? extends TypeParameterElement> itParams = parametrizable.getTypeParameters().iterator();
		TypeParameterElement param = null;
		Iterator<? extends TypeMirror> itBounds = null;
		if ( itParams.hasNext() ) {
			param = itParams.next();
			itBounds = param.getBounds().iterator();
			
			while ( itBounds.hasNext() ) {
				representacionBounds += itBounds.next().toString();
				if (itBounds.hasNext()) {
					representacionBounds += ", ";
				}
			}
		}
		representacionBounds += "]";

		return representacionBounds;
	}

}
