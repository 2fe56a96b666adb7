/*
 * Factory that handles AnotacionElementosClase, advertised by its canonical name, and declares no
 * options. Each call returns a new AnotacioElementoClaseProcessor bound to the given environment
 * and ignores the set of annotation declarations passed in.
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

public class AnotacionElementoClaseProcessorFactory implements
		AnnotationProcessorFactory {

	public AnnotationProcessor getProcessorFor(
			Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env) {
		return new AnotacioElementoClaseProcessor(env);
	}

	public Collection<String> supportedAnnotationTypes() {
		String[] tiposAnotacionSoportados = {
				AnotacionElementosClase.class.getCanonicalName(),
		};
		return Arrays.asList(tiposAnotacionSoportados);
	}

	public Collection<String> supportedOptions() {
		return Collections.emptySet();
	}
}
