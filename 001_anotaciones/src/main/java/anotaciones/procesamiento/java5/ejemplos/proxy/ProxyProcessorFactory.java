/*
 * Factory through which annotation processing obtains ProxyProcessor: it declares @Proxy, by
 * canonical name, as its only supported annotation type and accepts no options. For each request
 * it hands out a new ProxyProcessor bound to the given environment, or the do-nothing processor
 * when no annotation types were passed.
 */
package anotaciones.procesamiento.java5.ejemplos.proxy;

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
 * <p>
 * Clase ProxyProcessorFactory.
 * </p>
 * 
 * Factoría del procesador de anotaciones <code>ProxyProcessor</code>. Para el procesamiento de
 * anotaciones <code>@Proxy</code>.
 * 
 */
public class ProxyProcessorFactory implements AnnotationProcessorFactory {

	// ==============
	// MÉTODOS DE FACTORÍA
	// ==============

	public Collection<String> supportedAnnotationTypes() {

		// crear un array con los tipos de anotación que soportaremos
		String tiposAnotacionSoportados[] = { Proxy.class.getCanonicalName() };

		// crear una lista con en collection acorde al array
		Collection<String> tds = Arrays.asList(tiposAnotacionSoportados);

		// devolver la collection construida
		return tds;
	}

	/**
	 * An empty set means no -A options are recognised by this factory.
	 */
	public Collection<String> supportedOptions() {
		// No soportamos opciones
		return Collections.emptySet();
	}

	/**
	 * atds holds the annotation types passed in for this factory; env is handed unchanged to the
	 * new processor, which caches its Messager and Filer.
	 */
	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds, AnnotationProcessorEnvironment env) {

		// si no hay declaraciones de tipo de anotación no hacemos nada (NO_OP)
		if (atds.isEmpty()) {
			// NO_OP does nothing, so no notices or files are produced when the set is empty.
			return AnnotationProcessors.NO_OP;
		} else {
			// devolvemos una instancia del procesador de anotaciones
			// ProxyProcessor con el entorno de procesamiento como
			// parámetro
			return new ProxyProcessor(env);
		}
	}

}
