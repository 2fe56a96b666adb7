/*
 * Lets apt create the @ImprimirMensaje processor. supportedAnnotationTypes() claims that single
 * annotation, and no options are accepted. getProcessorFor() passes the received annotation
 * declarations and the environment on to ImprimirMensajeProcessor. It returns the do-nothing
 * processor when the set is empty.
 */
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje;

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
 * Fábrica de procesadores ante invocaciones de {@code ImprimirMensajeProcessor}.
 */
public class ImprimirMensajeProcessorFactory implements AnnotationProcessorFactory {

	/*
	 * (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#getProcessorFor(java.util.Set, com.sun.mirror.apt.AnnotationProcessorEnvironment)
	 */
	public AnnotationProcessor getProcessorFor(
			Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env) {

		// sin tipos de anotación que procesar, devolvemos un procesador que no hace nada
		if (atds.isEmpty())
			return AnnotationProcessors.NO_OP;

		// devolvemos un objeto del procesador de anotaciones
		return new ImprimirMensajeProcessor(atds, env);
	}

	/*
	 * (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#supportedAnnotationTypes()
	 */
	public Collection<String> supportedAnnotationTypes() {

		// el array de tipos de anotaciones a soportar que devolveremos
		String [] tiposAnotacionSoportados = new String[]
           		{
					// nuestra anotación
					ImprimirMensaje.class.getCanonicalName()}
           		// The array ends with exactly one entry, so the factory claims no other annotation
           		// type.
           		;

		// A fixed-size, single-element list with the canonical name of ImprimirMensaje.
		// ImprimirMensajeProcessor looks up the same name when it receives an empty set.
		return Arrays.asList(tiposAnotacionSoportados);
	}

	/*
	 * (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#supportedOptions()
	 */
	public Collection<String> supportedOptions() {

		/*
		no soporta opciones
		 */
		return Collections.emptySet();
	}
}
