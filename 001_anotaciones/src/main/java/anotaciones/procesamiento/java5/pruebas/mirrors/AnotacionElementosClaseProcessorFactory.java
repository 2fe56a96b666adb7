/*
 * Tells the apt tool that AnotacionElementosClase is handled here and hands it a fresh
 * AnotacionElementoClaseProcessor for each request.
 */
package anotaciones.procesamiento.java5.pruebas.mirrors;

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
 * <code>AnotacionElementosClase</code>
 * 
 */
public class AnotacionElementosClaseProcessorFactory implements
		AnnotationProcessorFactory {

	/**
	 * {@inheritDoc}
	 */
	public AnnotationProcessor getProcessorFor(
			final Set<AnnotationTypeDeclaration> atds,
			final AnnotationProcessorEnvironment env) {

		// The set of annotation types is not consulted; the environment alone configures the
		// processor.
		return new AnotacionElementoClaseProcessor(env);
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<String> supportedAnnotationTypes() {
		final String[] tiposAnotacionSoportados = {AnotacionElementosClase.class.getCanonicalName()};
		// A fixed-size, single-element list; the name must equal the canonical name the processor
		// compares against.
		return Arrays.asList(tiposAnotacionSoportados);
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection<String> supportedOptions() {
		// No -A options are declared.
		return Collections.emptySet();
	}

}
