/*
 * Counts the classes and methods under each declaration annotated with AnotacionEjemploVisitor and
 * prints running statistics after every hit. It fetches all declarations annotated with the type
 * and runs a source-order scanner over each one. The scanner applies the anonymous visitor to each
 * nested declaration before its members and does nothing afterwards. The counters are static
 * fields of the factory, so all processor instances in the same JVM share them.
 */
package anotaciones.procesamiento.java5.pruebas.visitor;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.util.DeclarationVisitors;
import com.sun.mirror.util.SimpleDeclarationVisitor;

import java.util.Collection;

public class AnotacionEjemploVisitorProcessor implements AnnotationProcessor {

	private final AnnotationProcessorEnvironment env;

	private final Messager messager;

	private Class<AnotacionEjemploVisitor> claseAnotacion = AnotacionEjemploVisitor.class;

	public AnotacionEjemploVisitorProcessor(AnnotationProcessorEnvironment env) {
		this.env = env;
		messager = this.env.getMessager();
	}

	public void process() {

		AnnotationTypeDeclaration annotationTypeDecl =
			(AnnotationTypeDeclaration)
				env.getTypeDeclaration(claseAnotacion.getCanonicalName());
		Collection<Declaration> elementosAnotados =
			env.getDeclarationsAnnotatedWith(annotationTypeDecl);
		
		for (Declaration declaration : elementosAnotados) {
			declaration.accept(DeclarationVisitors.getSourceOrderDeclarationScanner(
					new SimpleDeclarationVisitor() {
						// Returning early only skips counting the enum itself. The scanner still
						// descends into the enum's members, so its methods are counted.
						public void visitClassDeclaration(ClassDeclaration classDecl) {
							// Esto es necesariamente antiintuitivo, pero tenemos que 
							// discriminar explícitamente los objetos de tipo 'EnumDeclaration'
							// que también son una instancia de 'ClassDeclaration', aunque las
							// declaraciones de Enums no suelen ser el objetivo del visitor.
							if (classDecl instanceof EnumDeclaration)
								return;
							sumarClaseYMostrarEstadisticas(classDecl);
						}
						public void visitMethodDeclaration(MethodDeclaration methodDecl) {
							sumarMetodoYMostrarEstadisticas(methodDecl);
						}
					}, DeclarationVisitors.NO_OP));
		}
	}

	/**
	 * Increments the class count and recomputes the average as methods divided by classes in
	 * double arithmetic. For ClaseAnotadaAnotacionEjemploVisitor1 with fresh counters this runs
	 * first and prints Clases = 1, Métodos: 0, Media: 0.0.
	 */
	private void sumarClaseYMostrarEstadisticas(ClassDeclaration classDecl) {
		// Efectivamente, usando atributos estáticos todos los que vayan a 
		// usar este processor lo pasarán canutas...
		AnotacionEjemploVisitorProcessorFactory.numeroClases++;
		AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase =
			(double) AnotacionEjemploVisitorProcessorFactory.numeroMetodos /
			AnotacionEjemploVisitorProcessorFactory.numeroClases;
		messager.printNotice(
				"Clase encontrada: " + classDecl.getSimpleName() + " >>> " +
				"Clases = " + AnotacionEjemploVisitorProcessorFactory.numeroClases +
				" / Métodos: " + AnotacionEjemploVisitorProcessorFactory.numeroMetodos +
				" / Media: " + AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase);
	}
	
	/**
	 * The scanner visits a declaration before its members, so this runs after the enclosing class
	 * was counted; for m1, m2 and m3 the average goes 1.0, 2.0, 3.0. Inside an annotated interface
	 * or enum no class is counted, so numeroClases can be 0 and the double division yields
	 * Infinity rather than throwing.
	 */
	private void sumarMetodoYMostrarEstadisticas(MethodDeclaration methodDecl) {
		AnotacionEjemploVisitorProcessorFactory.numeroMetodos++;
		AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase =
			(double) AnotacionEjemploVisitorProcessorFactory.numeroMetodos /
			AnotacionEjemploVisitorProcessorFactory.numeroClases;
		messager.printNotice(
				"Método encontrado: " + methodDecl + " >>> " +
				"Clases = " + AnotacionEjemploVisitorProcessorFactory.numeroClases +
				" / Métodos: " + AnotacionEjemploVisitorProcessorFactory.numeroMetodos +
				" / Media: " + AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase);
	}
}
