/*
 * Lets apt obtain a JavaBeanProcessor. supportedAnnotationTypes claims only JavaBean, and
 * getProcessorFor builds a processor for the given environment. When the set of annotation types
 * passed in is empty, getProcessorFor returns the no-op processor instead. No processor options
 * are accepted.
 */
package anotaciones.procesamiento.java5.ejemplos.javaBean;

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
 * Una fábrica de procesadores de anotaciones debe implementar la interfaz
 * {@link AnnotationProcessorFactory} para poder ser usado.<br>
 * <br>
 * Esta fábrica crea un procesador de anotaciones que sólo procesará el tipo de
 * anotación {@link JavaBean}.
 * 
 * @see JavaBean
 * @see JavaBeanProcessor
 * 
 */
public class JavaBeanProcessorFactory implements AnnotationProcessorFactory {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#getProcessorFor(java.util.Set,
	 * com.sun.mirror.apt.AnnotationProcessorEnvironment)
	 */
	@Override
	public AnnotationProcessor getProcessorFor(
			final Set<AnnotationTypeDeclaration> atds,
			final AnnotationProcessorEnvironment env) {
		// An empty set means no declaration to check carries JavaBean, so the processor is
		// skipped.
		if (atds.isEmpty()) {
			return AnnotationProcessors.NO_OP;
		} else {
			return new JavaBeanProcessor(env);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#supportedAnnotationTypes()
	 */
	@Override
	public Collection<String> supportedAnnotationTypes() {
		// The canonical name of JavaBean is the only entry, so this factory is never handed any
		// other annotation type.
		final String[] tiposAnotacionSoportados = { JavaBean.class
				.getCanonicalName() };
		return Arrays.asList(tiposAnotacionSoportados);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sun.mirror.apt.AnnotationProcessorFactory#supportedOptions()
	 */
	@Override
	public Collection<String> supportedOptions() {
		// An empty set means any -A option given to apt is not claimed by this factory.
		return Collections.emptySet();
	}

}
