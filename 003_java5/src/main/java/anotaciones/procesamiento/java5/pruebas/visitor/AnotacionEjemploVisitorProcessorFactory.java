/*
 * Factory for AnotacionEjemploVisitorProcessor that advertises AnotacionEjemploVisitor, takes no
 * options and returns a new processor on each call. It also holds the package-private static
 * counters the processor updates, so totals build up across every processor created in the JVM.
 */
package anotaciones.procesamiento.java5.pruebas.visitor;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

public class AnotacionEjemploVisitorProcessorFactory implements
		AnnotationProcessorFactory {

	static int numeroClases = 0;

	static int numeroMetodos = 0;

	/**
	 * Recomputed as numeroMetodos / numeroClases after each increment, and 0 until something is
	 * counted.
	 */
	static double mediaMetodosPorClase = 0;

	public AnnotationProcessor getProcessorFor(
			Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env) {
		return new AnotacionEjemploVisitorProcessor(env);
	}

	public Collection<String> supportedAnnotationTypes() {
		String[] tiposAnotacionSoportados = { AnotacionEjemploVisitor.class
				.getCanonicalName(), };
		return Arrays.asList(tiposAnotacionSoportados);
	}

	public Collection<String> supportedOptions() {
		return Collections.emptySet();
	}

}
