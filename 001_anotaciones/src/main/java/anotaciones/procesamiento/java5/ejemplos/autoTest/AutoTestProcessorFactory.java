/*
 * Tells the apt tool which annotation types it handles and creates the processor.
 * supportedAnnotationTypes reports only AutoTest, supportedOptions reports none, and
 * getProcessorFor returns a no-op processor when no matching annotation types are present and
 * otherwise a new AutoTestProcessor bound to the given environment.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.apt.AnnotationProcessors;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * Fábrica de procesadores AutoTestProcessor.
 */
public class AutoTestProcessorFactory implements AnnotationProcessorFactory
{
	// tipos de anotación
	//    descubrimiento de las anotaciones que soporta el procesador
	public Collection<String> supportedAnnotationTypes() {
		String[] tiposAnotacionSoportados = { 
				AutoTest.class.getCanonicalName()
			};
		return Arrays.asList(tiposAnotacionSoportados);
	}

	// opciones proporcionadas por el procesador (AnnotationProcessorEnvironment.getOptions)
	public Collection<String> supportedOptions() {
		return Collections.emptySet();
	}

	// recuperación del procesador
	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds, AnnotationProcessorEnvironment env) {
		// An empty set means none of the claimed annotations appear in the sources being
		// processed, so there is nothing to generate.
		if (atds.isEmpty()) {
			return AnnotationProcessors.NO_OP;
		} 
		else {
			return new AutoTestProcessor(env);
		}
	}
}
