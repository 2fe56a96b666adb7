/*
 * Annotation processor that, for each root class carrying AnotacionElementosClase, reads the
 * elementosClase value through annotation mirrors. It writes notes with the class name, the
 * annotation name and that value. Mirrors are used because reading a Class-valued element through
 * getAnnotation at compile time throws MirroredTypeException. getValorElemento walks the class's
 * mirrors to the matching annotation and element and returns the raw value, which for an array is
 * a list of AnnotationValue. Annotations are left unclaimed.
 */
package anotaciones.procesamiento.java8.pruebas.mirrors;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;

/**
 * Procesador de la anotación {@link AnotacionElementosClase}, cuyo valor contiene un array de clases.
 */
@SupportedAnnotationTypes( {"anotaciones.procesamiento.java8.pruebas.mirrors.AnotacionElementosClase"} )
@SupportedSourceVersion( value = SourceVersion.RELEASE_7 )
@SupportedOptions( {} )
public class AnotacionElementosClaseProcessor extends AbstractProcessor {

	private Messager messager;

	/**
	 * @param processingEnv {@link ProcessingEnvironment}.
	 */
	@Override
	public void init( ProcessingEnvironment processingEnv ) {
		super.init( processingEnv );
		messager = processingEnv.getMessager();
	}
	
	/**
	 * Imprime las clases anotadas y el valor de la anotación.
	 * 
	 * @param annotations {@link Set<? extends TypeElement>}.
	 * @param roundEnv {@link RoundEnvironment}.
	 * @return <code>false</code> para que estas anotaciones puedan usarse tras el procesamiento de esta.
	 */
	@Override
	public boolean process( Set<? extends TypeElement> annotations, RoundEnvironment roundEnv ) {
		for (TypeElement tipoElem : ElementFilter.typesIn(roundEnv.getRootElements()))
		{
			// typesIn already keeps only types; the CLASS check further drops interfaces, enums
			// and annotation types.
			if (tipoElem.getKind()==ElementKind.CLASS && tipoElem.getAnnotation(AnotacionElementosClase.class)!=null)
			{
				List<? extends AnnotationMirror> annotationMirrors = tipoElem.getAnnotationMirrors();
				
				// With no explicit elementosClase, the helper returns the default, {Object.class}.
				List<AnnotationValue> elementoClases = getValorElemento(annotationMirrors, AnotacionElementosClase.class, "elementosClase");
				// Ahora recorrer los elementos.
				ArrayList<String> nombresCanonicosClases = new ArrayList<>();
				for (AnnotationValue elementoClase : elementoClases)
				{
					// Each entry of a Class array value holds a TypeMirror; for a class or
					// interface type it is a DeclaredType whose toString is the qualified name,
					// e.g. java.lang.String; int.class gives a primitive type.
					TypeMirror claseTypeMirror = (TypeMirror) elementoClase.getValue();
					nombresCanonicosClases.add(claseTypeMirror.toString());
				}
				
				messager.printMessage(Diagnostic.Kind.NOTE, "Clase anotada: " + tipoElem.getQualifiedName());
				messager.printMessage(Diagnostic.Kind.NOTE, "Anotacion: @" + AnotacionElementosClase.class.getCanonicalName());
				messager.printMessage(Diagnostic.Kind.NOTE, "Valor: " + elementoClases);
			}
		}
		return false;
	}
	
	/**
	 * Obtiene el valor, explícito o por defecto, de un elemento de una anotación; pensado para elementos
	 * de tipo Class, cuyo manejo es especial.
	 * 
	 * @param annotationMirrors {@link List<? extends AnnotationMirror>}.
	 * @param tipoAnotacion {@link Class<? extends Annotation>}.
	 * @param nombreElemento {@link String}.
	 * @return el valor del elemento, o <code>null</code> si la anotación no está.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <R> R getValorElemento(List<? extends AnnotationMirror> annotationMirrors, Class<? extends Annotation> tipoAnotacion, String nombreElemento) {
		
		R valorElemento = null;
		for (AnnotationMirror annotationMirror : annotationMirrors)
		{
			// Matches by comparing the canonical name with the mirror's type printed as text, so
			// other annotations on the class are skipped.
			if (!tipoAnotacion.getCanonicalName().equals(annotationMirror.getAnnotationType().toString()))
				{ continue; }
			Map<? extends ExecutableElement ,? extends AnnotationValue> mapValores = null;
			// getElementValuesWithDefaults also holds the defaults, so an omitted element is found here.
			mapValores = processingEnv.getElementUtils().getElementValuesWithDefaults(annotationMirror);
			for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entrada : mapValores.entrySet())
			{
				if (!nombreElemento.equals(entrada.getKey().getSimpleName().toString()))
					{ continue; }
				// Obtenemos el valor.
				AnnotationValue elementoAnnotationValue = entrada.getValue();
				// The first matching element is returned at once. The cast to R is unchecked, so a
				// caller expecting the wrong type fails only when it uses the value; for
				// elementosClase that value is a List<AnnotationValue>.
				valorElemento = (R) elementoAnnotationValue.getValue();
				return valorElemento;
			}
		}
		return valorElemento;
	}
}
