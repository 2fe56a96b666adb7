/*
 * Annotation processor that, for each top-level type carrying AnotacionElementosYTipos, writes
 * compiler notes describing each visited element and its type mirror. init stores the messager and
 * type utilities and builds an ElementScanner7 whose visit methods all delegate to
 * imprimirElementoYTipo, so process needs init to have run first. imprimirElementoYTipo pairs the
 * element's description with the text from obtenerInfoTipoDesdeElemento. That helper picks a
 * branch by element kind and, for classes and executables, appends the first type parameter's
 * bounds from construirInfoBounds. Annotations are never claimed, so other processors still see
 * them.
 */
package anotaciones.procesamiento.java8.pruebas.elementosYTipos;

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

/**
 * Procesador que imprime, para cada tipo anotado con {@link AnotacionElementosYTipos},
 * los elementos que contiene junto con su tipo.
 */
// Especifica los tipos de anotaciones que podrá procesar el processor.
@SupportedAnnotationTypes("anotaciones.procesamiento.java8.pruebas.elementosYTipos.AnotacionElementosYTipos")
// Versión de la sintaxis admitida.
@SupportedSourceVersion(SourceVersion.RELEASE_7)
// Opciones que se pueden pasar al compilador a la hora de procesar las anotaciones.
@SupportedOptions({  })
public class AnotacionElementosYTiposProcessor extends AbstractProcessor {

	// Filled in init; used to build declared types and list direct supertypes.
	private Types types;
	// Class object passed to getAnnotation to test each root type; set once in the constructor.
	private Class<AnotacionElementosYTipos> claseAnotacion;
	private Messager messager;
	ElementScanner7<Void, Void> elementScanner7;
	
	public AnotacionElementosYTiposProcessor() {
		super();
		claseAnotacion = AnotacionElementosYTipos.class;
	}

	/**
	 * Inicializa las utilidades y el recorredor de elementos.
	 * 
	 * @param processingEnv {@link ProcessingEnvironment}.
	 */
	@Override
	public void init(ProcessingEnvironment processingEnv) {
		super.init(processingEnv);
		messager = processingEnv.getMessager();
		types = processingEnv.getTypeUtils();

		// Imprime cada elemento visitado.
		elementScanner7 = new ElementScanner7<Void, Void>() {
			
			// Each override prints the element; scan dispatches to the override matching the
			// element's kind, and types and executables go on into their members and parameters.
			@Override
			public Void visitPackage(PackageElement elem, Void voidArg) {
				imprimirElementoYTipo( elem );
				return voidArg;
			}

			@Override
			public Void visitType(TypeElement elem, Void voidArg) {
				imprimirElementoYTipo( elem );
				return super.visitType( elem, voidArg );
			}

			@Override
			public Void visitExecutable(ExecutableElement elem, Void voidArg) {
				imprimirElementoYTipo( elem );
				return super.visitExecutable( elem, voidArg );
			}

			@Override
			public Void visitVariable(VariableElement elem, Void voidArg) {
				imprimirElementoYTipo( elem );
				return voidArg;
			}

			@Override
			public Void visitTypeParameter(TypeParameterElement elem,
					Void voidArg) {
				imprimirElementoYTipo( elem );
				return voidArg;
			}
			
		};
	}

	/**
	 * Recorre los tipos raíz anotados e imprime sus elementos.
	 *
	 * @param annotations {@link Set<? extends TypeElement>}.
	 * @param roundEnv {@link RoundEnvironment}.
	 * @return <code>false</code>, las anotaciones no se reclaman.
	 */
	@Override
	public boolean process( Set<? extends TypeElement> annotations, RoundEnvironment roundEnv ) {
		// Printed at the start of every round this processor is called for, even when the
		// annotation set is empty.
		messager.printMessage( Diagnostic.Kind.NOTE, "process: anotaciones = " + annotations + " / " + "roundEnv = " + roundEnv );
		// typesIn keeps only the root elements that are classes, interfaces, enums or annotation
		// types, so packages are skipped.
		for (TypeElement tipoElem : ElementFilter.typesIn( roundEnv.getRootElements() )) {
			AnotacionElementosYTipos anotacion = tipoElem.getAnnotation( claseAnotacion );
			if ( anotacion != null ) {
				messager.printMessage( Diagnostic.Kind.NOTE, "PROCESAMIENTO DEL TIPO: " + tipoElem.asType().toString() );
				/*
				 * Recorre todos los elementos contenidos dentro de la clase.
				 */
				elementScanner7.scan(tipoElem);
			}
		}
		// Returning false leaves the annotation unclaimed, so any other processor for it still
		// runs.
		return false;
	}

	/**
	 * Imprime el elemento y el tipo del elemento.
	 * 
	 * @param elem {@link Element}.
	 */
	private void imprimirElementoYTipo(Element elem) {
		// getSimpleName of the element's runtime class names the compiler's implementation class,
		// not the element kind.
		String infoElem = "[" + elem.getClass().getSimpleName() + "] " + elem.toString();
		// For kinds the helper does not cover, such as a type parameter reached through
		// visitTypeParameter, infoTipo is null and the note reads "Tipo: null".
		String infoTipo = obtenerInfoTipoDesdeElemento(elem);
		messager.printMessage(
			Diagnostic.Kind.NOTE
			, "Elemento: " + infoElem + "\n"
				+ " / " + "Tipo: " + infoTipo );
	}

	/**
	 * Obtiene la información del tipo de un {@link Element}.
	 * 
	 * @param elem {@link Element}.
	 * @return {@link String}, o <code>null</code> si el tipo de elemento no se contempla.
	 */
	private String obtenerInfoTipoDesdeElemento(Element elem) {
		String infoTipo = null;
		// Packages take the first branch; each later branch casts to the interface that its listed
		// kinds implement, so adding a kind means putting it in the matching group.
		if ( elem.getKind() == ElementKind.PACKAGE ) {
			infoTipo = "PAQUETE (no tiene tipo, no existe un PackageType)";
		} else if ( elem.getKind() == ElementKind.CLASS
				|| elem.getKind() == ElementKind.ENUM
				|| elem.getKind() == ElementKind.INTERFACE
				|| elem.getKind() == ElementKind.ANNOTATION_TYPE )
		{
			TypeElement claseTypeElem = (TypeElement) elem;
			// With no type arguments, getDeclaredType yields the raw type of a generic class, e.g.
			// ClaseB rather than ClaseB<T>.
			DeclaredType claseDeclaredType = types.getDeclaredType(claseTypeElem);
			String representacionBounds = construirInfoBounds(claseTypeElem);
			infoTipo = "[" + claseDeclaredType.getClass().getSimpleName() + "] " + claseDeclaredType
				+ " bounds: " + representacionBounds;
			// directSupertypes lists the immediate supertypes of that declared type, the
			// superclass first when there is one.
			infoTipo += "\n -> SuperTipo: " + types.directSupertypes(claseDeclaredType);
		} else if ( elem.getKind() == ElementKind.METHOD
				|| elem.getKind() == ElementKind.CONSTRUCTOR
				|| elem.getKind() == ElementKind.INSTANCE_INIT
				|| elem.getKind() == ElementKind.STATIC_INIT )
		{
			ExecutableElement executableElem = (ExecutableElement) elem;
			TypeMirror ejecutableTypeMirror = executableElem.asType();
			String representacionBounds = construirInfoBounds(executableElem);
			// For constructors and initializers the return type is void.
			TypeMirror tipoRetorno = executableElem.getReturnType();
			infoTipo = "[" + ejecutableTypeMirror.getClass().getSimpleName() + "] " + ejecutableTypeMirror
				+ " tipoRetorno: " + tipoRetorno
				+ " bounds: " + representacionBounds;
		} else if ( elem.getKind() == ElementKind.FIELD
				|| elem.getKind() == ElementKind.ENUM_CONSTANT
				|| elem.getKind() == ElementKind.PARAMETER
				|| elem.getKind() == ElementKind.EXCEPTION_PARAMETER
				|| elem.getKind() == ElementKind.LOCAL_VARIABLE )
		{
			VariableElement variableElem = (VariableElement) elem;
			// asType gives the declared type of the field, constant, parameter or variable, e.g.
			// int for instInt.
			TypeMirror variableTypeMirror = variableElem.asType();
			infoTipo = "[" + variableTypeMirror.getClass().getSimpleName() + "] " + variableTypeMirror;
		}
		return infoTipo;
	}

	/**
	 * Construye la representación de los bounds del primer parámetro de tipo.
	 * 
	 * @param parametrizable {@link Parameterizable}.
	 * @return {@link String} con los bounds entre corchetes.
	 */
	private String construirInfoBounds(Parameterizable parametrizable) {
		// Bounds are joined between brackets and the parameter iterator is advanced at most once,
		// so later type parameters never appear.
		String representacionBounds = "[";
		// Si no hay parámetros no habrá bounds.
		Iterator<? extends TypeParameterElement> itParams = parametrizable.getTypeParameters().iterator();
		TypeParameterElement param = null;
		Iterator<? extends TypeMirror> itBounds = null;
		// Trace: ClaseB<T extends Number> gives "[java.lang.Number]"; ClaseA<T> gives
		// "[java.lang.Object]", the implicit bound; ClaseC and non-generic methods have no type
		// parameters and give "[]".
		if ( itParams.hasNext() ) {
			param = itParams.next();
			itBounds = param.getBounds().iterator();
			while ( itBounds.hasNext() ) {
				representacionBounds += itBounds.next().toString();
				// The separator goes only between bounds, so "T extends Number & Comparable<T>"
				// yields "[java.lang.Number, java.lang.Comparable<T>]".
				if ( itBounds.hasNext() ) {
					representacionBounds += ", ";
				}
			}
		}
		representacionBounds += "]";
		return representacionBounds;
	}
}
