/*
 * Registers AnotacionEjemploVisitor with the apt tool and creates a new
 * AnotacionEjemploVisitorProcessor for each request. It also holds the package-private static
 * totals that those processors update.
 */
package anotaciones.procesamiento.java5.pruebas.visitors;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Factoría para procesadores de la anotación
 * <code>AnotacionEjemploVisitor</code>
 * 
 */
public class AnotacionEjemploVisitorProcessorFactory implements
		AnnotationProcessorFactory {

	/** Número total de clases anotadas encontradas */
	static int numeroClases = 0;
	
	/** Número total de métodos encontrados dentro de las clases anotadas */
	static int numeroMetodos = 0;
	
	/** Media de métodos por clase. */
	static double mediaMetodosPorClase = 0.0D;
	
	/**
	 * {@inheritDoc}
	 */
	public AnnotationProcessor getProcessorFor(
			final Set<AnnotationTypeDeclaration> atds,
			final AnnotationProcessorEnvironment env) {

		// Every processor created writes into the same static counters, which are never reset, so
		// totals carry over between calls.
		return new AnotacionEjemploVisitorProcessor(env);
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<String> supportedAnnotationTypes() {
		// The name returned must be the canonical one the processor looks up with
		// getTypeDeclaration.
		final String[] tiposAnotacionSoportados = {AnotacionEjemploVisitor.class.getCanonicalName()};
		return Arrays.asList(tiposAnotacionSoportados);
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<String> supportedOptions() {
		// No options are declared.
		return Collections.emptySet();
	}

}
