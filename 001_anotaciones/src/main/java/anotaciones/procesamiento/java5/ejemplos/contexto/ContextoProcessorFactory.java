/*
 * Lets apt create the @Contexto validator. supportedAnnotationTypes() names the one annotation
 * this factory handles. getProcessorFor() builds a ContextoProcessor, or returns the do-nothing
 * processor when no annotation types are passed.
 */
package anotaciones.procesamiento.java5.ejemplos.contexto;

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
 * Fábrica de procesadores ante invocaciones de <code>ContextoProcessor</code>
 */
public class ContextoProcessorFactory implements AnnotationProcessorFactory {

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#getProcessorFor(java.util.Set, com.sun.mirror.apt.AnnotationProcessorEnvironment)
	 */
	@Override
	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env) {

		/* 
		si el conjunto de declaraciones de tipo de anotación es vacío, no hay nada que procesar
		 */
		if (atds.isEmpty())
			// devolvemos instancia de AnnotationProcessor que no hace nada
			return AnnotationProcessors.NO_OP;
		
		// atds is not handed on, because ContextoProcessor looks up the @Contexto declaration by
		// name from env.
		return new ContextoProcessor(env);
	}

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#supportedAnnotationTypes()
	 */
	@Override
	public Collection<String> supportedAnnotationTypes() {

		// el array de tipos de anotaciones a soportar que devolveremos
		String [] tiposAnotacionSoportados = new String[]
		           		{
							// nuestra anotación
							Contexto.class.getCanonicalName()
		           		};
		
		// A single-element list holding the canonical name of Contexto. Arrays.asList gives a
		// fixed-size view, so elements cannot be added to or removed from it.
		return Arrays.asList(tiposAnotacionSoportados);
	}

	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#supportedOptions()
	 */
	@Override
	public Collection<String> supportedOptions() {

		/*
		no soporta opciones
		*/
		return Collections.emptySet();
	}
}
