/*
 * Sums the int values of AnotacionEjemploVisitorValorNumerico over every annotated root element
 * during compilation. For each such element, process builds an annotation-value visitor, finds the
 * matching annotation mirror, reads its values with defaults and passes each value to the visitor.
 * The visitor's visitInt adds the value to the shared total field and prints a note. The total is
 * never reset, so it keeps growing across elements and rounds.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.annotationValueVisitor;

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
import javax.lang.model.element.AnnotationValueVisitor;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.SimpleAnnotationValueVisitor7;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("anotaciones.procesamiento.java9.pruebas.visitor.annotationValueVisitor.AnotacionEjemploVisitorValorNumerico")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionEjemploAnnotationValueVisitorProcessor extends AbstractProcessor {

    private Messager messager;
    private Elements elements;

    // Running sum shared by every visitor built in process; with the two sample classes (1 and 2)
    // visited in that order, the notes show totals 1 and then 3.
    int total = 0;

    @Override
    public void init(ProcessingEnvironment env) {
        super.init(env);

        messager = processingEnv.getMessager();
        elements = processingEnv.getElementUtils();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for(Element elem : roundEnv.getRootElements()) {
            if(elem.getAnnotation(AnotacionEjemploVisitorValorNumerico.class) == null) continue;

            // Final copy so the anonymous visitor can capture it, because before Java 8 a captured
            // local had to be declared final.
            final Element elem1 = elem;

            AnnotationValueVisitor<Void,Void> annotationValueVisitor7 = null;
            annotationValueVisitor7 = new SimpleAnnotationValueVisitor7<Void,Void>(){
                @Override
                public Void visitInt(int valorInt, Void p) {
                    total += valorInt;
                    messager.printMessage(Diagnostic.Kind.NOTE, "visitado: " + elem1.getSimpleName() + ": valor: " + valorInt + " >>> total = " + total);
                    return p;
                }
            };

            List<? extends AnnotationMirror> mirrors = elements.getAllAnnotationMirrors(elem);
            for(AnnotationMirror mirror : mirrors) {
                // Compares the type's printed name with the canonical name, so any other
                // annotations on the element are skipped.
                if(mirror.getAnnotationType().toString().equals(AnotacionEjemploVisitorValorNumerico.class.getCanonicalName())) {
                    // WithDefaults makes an omitted value appear as its default 0, so it still
                    // reaches visitInt.
                    Map<? extends ExecutableElement, ? extends AnnotationValue> mapValores = elements.getElementValuesWithDefaults(mirror);
                    for(AnnotationValue valor : mapValores.values()) {
                        valor.accept(annotationValueVisitor7, null);
                    }
                }
            }
        }
        // Returning false leaves the annotation unclaimed, so other processors may still receive
        // it.
        return false;
    }
}
