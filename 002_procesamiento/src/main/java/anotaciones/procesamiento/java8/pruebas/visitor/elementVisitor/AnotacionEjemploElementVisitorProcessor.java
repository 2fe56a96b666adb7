/*
 * Counts the classes and methods inside each root marked with AnotacionEjemploVisitor and prints a
 * running methods-per-class mean as compiler notes. An element scanner walks the root and
 * everything it encloses. Its visitType and visitExecutable hooks pass classes and methods to two
 * helpers, which bump shared counters, recompute the mean and print a note. The counters are
 * fields and are never reset, so the figures accumulate over every annotated root and round.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.elementVisitor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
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

@SupportedAnnotationTypes("anotaciones.procesamiento.java8.pruebas.visitor.elementVisitor.AnotacionEjemploVisitor")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionEjemploElementVisitorProcessor extends AbstractProcessor {

	private javax.annotation.processing.Messager messager;
	
	int numeroClases = 0;
	int numeroMetodos = 0;
	double mediaMetodosPorClase = 0;
	
	@Override
	public void init(ProcessingEnvironment env) {
	    super.init(env);
	    this.messager = env.getMessager();
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		for(Element elem: roundEnv.getRootElements()){
			
			if(elem.getAnnotation(AnotacionEjemploVisitor.class) == null){
				continue;
			}
			
			ElementScanner7<Void,Void> elementScanner7 = null;
			
			elementScanner7 = new ElementScanner7<Void,Void>(){
				public Void visitType(TypeElement tipoElem, Void p) {
					if(tipoElem.getKind() == ElementKind.CLASS){
						sumarClaseYMostrarEstadisticas(tipoElem);
					}
					
					// The super call makes the scanner descend into the type's members; without it
					// no method is counted. Because the class is counted before its members, the
					// divisor is already at least one when the class's methods arrive.
					super.visitType(tipoElem, p);
					return p;
				}
				
				public Void visitExecutable(ExecutableElement ejecutableElem, Void p) {
					// Constructors, including an implicit one, have a different kind and are not
					// counted.
					if(ejecutableElem.getKind() == ElementKind.METHOD){
						sumarMetodoYMostrarEstadisticas(ejecutableElem);
					}
					
					super.visitExecutable(ejecutableElem, p);
					return p;
				}
			};
			
			elementScanner7.scan(elem, null);
		}
		
		return false;
	}

	private void sumarClaseYMostrarEstadisticas(TypeElement classDecl){
		numeroClases++;
		// Multiplying by 1d forces floating-point division; a class counted while no methods have
		// been seen gives 0.0.
		mediaMetodosPorClase = (numeroMetodos * 1d / numeroClases);

		messager.printMessage(Diagnostic.Kind.NOTE, "Clase encontrada: " + classDecl.getSimpleName() + " >>> " +
				"Clases = " + numeroClases + " / Métodos: " + numeroMetodos + 
				" / Media: " + mediaMetodosPorClase);
	}
	
	private void sumarMetodoYMostrarEstadisticas(ExecutableElement methodDecl){
		numeroMetodos++;
		// For a single class with m1, m2 and m3, the mean goes 1.0, 2.0, 3.0 as each method is
		// counted.
		mediaMetodosPorClase = (numeroMetodos * 1d / numeroClases);

		messager.printMessage(Diagnostic.Kind.NOTE, "Método encontrado: " + methodDecl + " >>> " +
				"Clases = " + numeroClases + " / Métodos: " + numeroMetodos + 
				" / Media: " + mediaMetodosPorClase);
	}
	
}
