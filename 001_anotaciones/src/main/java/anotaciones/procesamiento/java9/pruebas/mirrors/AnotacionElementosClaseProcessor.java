/*
 * An annotation processor that, for each root class carrying @AnotacionElementosClase, reads
 * elementosClase through annotation mirrors. It prints notes with the class name, the annotation's
 * canonical name and the value list. Each class value arrives as an AnnotationValue wrapping a
 * TypeMirror, a DeclaredType for a class.
 */
package anotaciones.procesamiento.java9.pruebas.mirrors;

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

@SupportedAnnotationTypes({"anotaciones.procesamiento.java9.pruebas.mirrors.AnotacionElementosClase"})
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionElementosClaseProcessor extends AbstractProcessor {
	private Messager messager;
	
	@Override
	public void init(ProcessingEnvironment env) {
		super.init(env);
		
		messager = env.getMessager();
	}

	
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		for ( TypeElement tipoElem : ElementFilter.typesIn(roundEnv.getRootElements()) ) {
			if ( tipoElem.getKind() == ElementKind.CLASS && 
				 tipoElem.getAnnotation(AnotacionElementosClase.class) != null ) {
				List<? extends AnnotationMirror> annotationMirrors = tipoElem.getAnnotationMirrors();
				// With no explicit elementosClase, the helper returns the default, {Object.class}.
				List<AnnotationValue> elementoClases = (List<AnnotationValue>) getValorElemento(annotationMirrors, AnotacionElementosClase.class, "elementosClase");

				ArrayList<String> nombresCanonicosClases = new ArrayList<String>();
				for (AnnotationValue elementoClase : elementoClases) {
					// For ClaseAnotadaElementosClase the entries give java.lang.Integer and
					// java.lang.String. A primitive literal such as int.class gives a primitive type.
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
	
	
	
	// Matches the mirror whose annotation type text equals the class's canonical name, then
	// returns the unwrapped value, written or default, of the element with that simple name; the first
	// match wins. It returns null when the annotation or the element is absent, and because the cast to R is
	// unchecked, a wrong type only fails where the result is used.
	private <R> R getValorElemento(List<? extends AnnotationMirror> annotationMirrors, Class<? extends Annotation> tipoAnotacion, String nombreElemento) {
		R valorElemento = null;
		
		for (AnnotationMirror annotationMirror : annotationMirrors) {
			if ( tipoAnotacion.getCanonicalName().equals(annotationMirror.getAnnotationType().toString()) ) {
				Map<? extends ExecutableElement, ? extends AnnotationValue> mapValores = null;
				mapValores = processingEnv.getElementUtils().getElementValuesWithDefaults(annotationMirror);
				for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entrada : mapValores.entrySet()) {
					if ( nombreElemento.equals(entrada.getKey().getSimpleName().toString()) ) {
						AnnotationValue elementoAnnotationValue = entrada.getValue();
						valorElemento = (R) elementoAnnotationValue.getValue();
						return valorElemento;
					}
				}
			}
		}
		
		return valorElemento;
	}

}
