/*
 * Factory that builds AnotacionPruebasProcessor for the AnotacionPruebas annotation and declares
 * the two options that processor reads. Each call returns a new processor bound to the given
 * environment.
 */
package anotaciones.procesamiento.java5.pruebas.pruebas;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public class AnotacionPruebasProcessorFactory implements
		AnnotationProcessorFactory {

	public AnnotationProcessor getProcessorFor(
			Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env) {
		return new AnotacionPruebasProcessor(env);
	}

	public Collection<String> supportedAnnotationTypes() {
		String[] tiposAnotacionSoportados = { AnotacionPruebas.class
				.getCanonicalName(), };
		return Arrays.asList(tiposAnotacionSoportados);
	}

	public Collection<String> supportedOptions() {
		// These names must match the keys the processor passes to obtenerValorOpcion, so renaming
		// one means renaming the other.
		String[] opcionesSoportadas = { "-AopcionString", "-AopcionInteger", };
		return Arrays.asList(opcionesSoportadas);
	}
}
