/*
 * Adds up the int members of every AnotacionEjemploVisitorValorNumerico use on each round's root
 * elements and prints a running total as a compiler note. For each annotated root, the code builds
 * a visitor whose visitInt adds to the shared total field. It then finds the matching annotation
 * mirror and sends every member value through that visitor, defaults included. Values of other
 * kinds fall to the visitor's default action and add nothing.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.annotationValueVisitor;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.AnnotationValueVisitor;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.SimpleAnnotationValueVisitor7;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("anotaciones.procesamiento.java8.pruebas.visitor.annotationValueVisitor.AnotacionEjemploVisitorValorNumerico")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionEjemploAnnotationValueVisitorProcessor extends AbstractProcessor {

	private javax.annotation.processing.Messager messager;
	private javax.lang.model.util.Elements elements;
	
	// Running sum shared by every visitor and never reset, so it carries across root elements and
	// rounds; if the two sample classes are processed in that order, the notes show 1 and then 11.
	int total = 0;
	
	@Override
	public void init(ProcessingEnvironment env) {
	    super.init(env);
	    this.messager = processingEnv.getMessager();
	    this.elements = processingEnv.getElementUtils();
	}
	
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		for(Element elem: roundEnv.getRootElements()){
			
			if(elem.getAnnotation(AnotacionEjemploVisitorValorNumerico.class) == null){
				continue;
			}
			
			
			AnnotationValueVisitor<Void,Void> annotationValueVisitor7 = null;
			
            // A new visitor is built for each root so that its note can name the element the value
            // came from.
            annotationValueVisitor7 = new SimpleAnnotationValueVisitor7<Void,Void>(){
                public Void visitInt(int valorInt, Void p) {
                	total = total + valorInt;
                	
                	messager.printMessage(Diagnostic.Kind.NOTE, "visitado: " + elem.getSimpleName() + ": " +
                			"valor: " + valorInt + " >>> " +
                			"total = " + total);

                    return p;
                }
            };
			
			List<? extends AnnotationMirror> mirrors = elements.getAllAnnotationMirrors(elem);
			for(AnnotationMirror mirror: mirrors){
				
				// Matches the mirror by the string form of its type against the annotation's
				// canonical name, because all the other annotations on the element are returned
				// too.
				if(mirror.getAnnotationType().
						toString().equals(AnotacionEjemploVisitorValorNumerico.class.getCanonicalName())){
					
					// With defaults filled in, an annotation written without a value still reaches
					// visitInt with 0.
					Map<? extends ExecutableElement, ? extends AnnotationValue> mapValores = elements.getElementValuesWithDefaults(mirror);
					for(AnnotationValue valor: mapValores.values()){
						valor.accept(annotationValueVisitor7, null);
					}
				}
			}
		}
		
		// Returning false leaves the annotation unclaimed, so other processors may still handle
		// it.
		return false;
	}
	
}
