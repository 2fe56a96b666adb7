/*
 * Counts the classes and methods under each root element marked with AnotacionEjemploVisitor and
 * prints a running average. process hands each marked element to an ElementScanner7 that walks it
 * and everything it encloses. visitType and visitExecutable filter by kind and call the two
 * helpers, which update the shared counters and print a note. The counters live on the processor,
 * so they accumulate across elements and rounds.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.elementVisitor;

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
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementScanner7;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("anotaciones.procesamiento.java9.pruebas.visitor.elementVisitor.AnotacionEjemploVisitor")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionEjemploElementVisitorProcessor extends AbstractProcessor {

    int numeroClases = 0;
    int numeroMetodos = 0;
    double mediaMetodosPorClase = 0;

    private Messager messager;

    @Override
    public void init(ProcessingEnvironment env) {
        super.init(env);

        messager=  env.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for(Element elem : roundEnv.getRootElements()) {
            if(elem.getAnnotation(AnotacionEjemploVisitor.class) == null) continue;

            ElementScanner7<Void,Void> elementScanner7 = null;
            elementScanner7 = new ElementScanner7<Void, Void>(){
                @Override
                public Void visitType(TypeElement tipoElem, Void p) {
                    // Only CLASS is counted, so interfaces, enums and annotation types are passed
                    // over but still scanned.
                    if(tipoElem.getKind() == ElementKind.CLASS) sumarClaseYMostrarEstadisticas(tipoElem);
                    // Calling super makes the scanner descend into enclosed members; without it no
                    // method would ever be reached.
                    super.visitType(tipoElem, p);
                    return p;
                }
                @Override
                public Void visitExecutable(ExecutableElement ejecutableElem, Void p) {
                    // METHOD leaves out constructors, including the implicit one of the sample
                    // class.
                    if(ejecutableElem.getKind() == ElementKind.METHOD) sumarMetodoYMostrarEstadisticas(ejecutableElem);
                    super.visitExecutable(ejecutableElem, p);
                    return p;
                }
            };
            elementScanner7.scan(elem, null);
        }
        return false;
    }

    private void sumarClaseYMostrarEstadisticas(TypeElement classDecl) {
        numeroClases++;
        // For the sample class the scanner reaches the class first, so the first note shows 1
        // class, 0 methods and an average of 0.0.
        mediaMetodosPorClase = (double) numeroMetodos / numeroClases;
        messager.printMessage(Diagnostic.Kind.NOTE, "Clase encontrada: " + classDecl.getSimpleName() + " >>> Clases = " + numeroClases + " / Métodos: " + numeroMetodos + " / Media: " + mediaMetodosPorClase);
    }

    private void sumarMetodoYMostrarEstadisticas(ExecutableElement methodDecl) {
        numeroMetodos++;
        // This is double division, so m1, m2 and m3 give 1.0, 2.0 and 3.0; a method counted while
        // numeroClases is 0, as in a marked interface, yields Infinity instead of throwing.
        mediaMetodosPorClase = (double) numeroMetodos / numeroClases;
        messager.printMessage(Diagnostic.Kind.NOTE, "Método encontrado: " + methodDecl + " >>> Clases = " + numeroClases + " / Métodos: " + numeroMetodos + " / Media: " + mediaMetodosPorClase);
    }
}
