/*
 * Counts the classes and methods inside every declaration annotated with @AnotacionEjemploVisitor
 * and prints running statistics after each one. process looks up the annotation type, then for
 * each annotated declaration runs a source-order scanner. The scanner's pre-visitor updates the
 * counters and its post-visitor does nothing. The counters and the average are static fields of
 * the factory, so they accumulate over every processor instance and round in the same JVM.
 */
package anotaciones.procesamiento.java5.pruebas.visitors;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.util.DeclarationVisitor;
import com.sun.mirror.util.DeclarationVisitors;
import com.sun.mirror.util.SimpleDeclarationVisitor;

/**
 * Procesador de anotaciones de Java 5 (API Mirror) para la anotación
 * <code>@AnotacionEjemploVisitor</code>.
 * 
 */
public class AnotacionEjemploVisitorProcessor implements AnnotationProcessor {

	/** Referencia al entorno de ejecución de la herramienta de procesamiento. */
	private final AnnotationProcessorEnvironment env;
	
	/** Utilidad para recibir feedback de la herramienta de procesamiento. */
	private final Messager messager;
	
	/** Objeto <code>Class</code> de la clase de anotación. */
	private Class<AnotacionEjemploVisitor> claseAnotacion = AnotacionEjemploVisitor.class;
	
	/**
	 * Crea un nuevo objeto <code>AnotacionEjemploVisitorProcessor</code>.
	 * 
	 * @param environment
	 *            Entorno de ejecución.
	 */
	public AnotacionEjemploVisitorProcessor(
			final AnnotationProcessorEnvironment environment) {

		this.env = environment;
		this.messager = env.getMessager();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process() {
		
		// The annotation type is looked up by canonical name so the tool can list only the
		// declarations that carry it.
		AnnotationTypeDeclaration declaracionAnotacionObjetivo = (AnnotationTypeDeclaration) 
		env.getTypeDeclaration(this.claseAnotacion.getCanonicalName());
		
		// Iterar sobre las declaraciones anotadas con nuestra anotación
		for (Declaration declaration : this.env.getDeclarationsAnnotatedWith(declaracionAnotacionObjetivo)) {
			
			// Recorrer la declaración en el orden del código fuente
			DeclarationVisitor scanCodigoOrdenado =
				DeclarationVisitors.getSourceOrderDeclarationScanner(new SimpleDeclarationVisitor() {
					// The scanner calls this before walking a class's members, so the class is
					// counted before its methods. For ClaseAnotadaAnotacionEjemploVisitor1 the
					// notices read 1/0/0.0, then 1/1/1.0, 1/2/2.0 and 1/3/3.0. Enums reach here
					// through the default visitEnumDeclaration, hence the check; returning skips
					// only the count, and the scanner still walks the enum's members.
					@Override
					public void visitClassDeclaration(ClassDeclaration classDecl) {
						// No considerar los enum
						if (classDecl instanceof EnumDeclaration)
							return;
						
						// Número de clases 
						sumarClaseYMostrarEstadisticas(classDecl);
					}
	
				// Only methods reach here; constructors go to a different visitor method and are
				// not counted.
				@Override
				public void visitMethodDeclaration(MethodDeclaration md) {
					// Número de métodos
					sumarMetodoYMostrarEstadisticas(md);
				}
			}, 
			// El visitador posterior NO_OP no hace nada
			DeclarationVisitors.NO_OP);
			// accept dispatches to the scanner, which recurses into members in the order they
			// appear in the source.
			declaration.accept(scanCodigoOrdenado);
			
		}
	}
		
	/**
	 * Suma de 1 al número de clases y muestra en consola las estadísticas
	 * actuales del visitador.
	 * 
	 * @param cd objeto de declaración de clase.
	 */
	private void sumarClaseYMostrarEstadisticas(ClassDeclaration cd) {
		// The average is recomputed from the shared totals after every increment, as methods over
		// classes in double arithmetic.
		AnotacionEjemploVisitorProcessorFactory.numeroClases++;
		// Recalcular la media de métodos por clase anotada
		AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase = 
			(double) AnotacionEjemploVisitorProcessorFactory.numeroMetodos / 
			AnotacionEjemploVisitorProcessorFactory.numeroClases;
		
		// Mostrar información
		this.messager
			.printNotice("Clase encontrada: " + cd.getSimpleName() 
					+ " >>> "
					// Mostrar el número total de clases anotadas encontradas
					+ "Clases = " + AnotacionEjemploVisitorProcessorFactory.numeroClases 
					// Mostrar el número total de métodos encontrados
					+ " / Métodos: " + AnotacionEjemploVisitorProcessorFactory.numeroMetodos
					// Mostrar la media de métodos por clase
					+ " / Media: " + AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase);		
	}
	
	/**
	 * Suma de 1 al número de métodos y muestra en consola las estadísticas
	 * actuales del visitador.
	 * 
	 * @param md objeto de declaración de método.
	 */
	private void sumarMetodoYMostrarEstadisticas(MethodDeclaration md) {
		// If the annotated type is an interface, no class is counted before its methods, so
		// numeroClases can be 0; the floating-point division then gives Infinity instead of
		// throwing.
		AnotacionEjemploVisitorProcessorFactory.numeroMetodos++;
		// Recalcular la media de métodos por clase anotada
		AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase = 
			(double) AnotacionEjemploVisitorProcessorFactory.numeroMetodos / 
			AnotacionEjemploVisitorProcessorFactory.numeroClases;
		
		// Mostrar información
		this.messager
			.printNotice("Método encontrado: " + md + " >>> "
					// Mostrar el número total de clases anotadas encontradas
					+ "Clases = " + AnotacionEjemploVisitorProcessorFactory.numeroClases 
					// Mostrar el número total de métodos encontrados
					+ " / Métodos: " + AnotacionEjemploVisitorProcessorFactory.numeroMetodos
					// Mostrar la media de métodos por clase
					+ " / Media: " + AnotacionEjemploVisitorProcessorFactory.mediaMetodosPorClase);			
	}
}
