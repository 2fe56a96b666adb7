/*
 * Tells apt that it handles ImprimirMensaje and hands out the processor for it. getProcessorFor
 * returns the shared no-op processor when apt passes an empty set of annotation types, and a new
 * ImprimirMensajeProcessor otherwise. It declares no command-line options.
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

/** Clase encargada de crear los objetos procesadores de las
 * instancias de la anotación ImprimirMensaje encontradas 
 * en el código fuente.
 **/
public class ImprimirMensajeProcessorFactory implements AnnotationProcessorFactory
{
	public AnnotationProcessor getProcessorFor (
			Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env )
	{
		
		if (atds.isEmpty())
		{
			return AnnotationProcessors.NO_OP;
		}
		else
		{
			return new ImprimirMensajeProcessor(atds, env);	
		}
	}
	
	public Collection<String> supportedAnnotationTypes ()
	{
		String [] tiposAnotacionSoportados =  new String [] {ImprimirMensaje.class.getCanonicalName()};
		
		// Arrays.asList gives a fixed-size list holding the single canonical name, which apt
		// matches against the annotations found in the source.
		return Arrays.asList(tiposAnotacionSoportados);
	}
	
	public Collection<String> supportedOptions ()
	{
		return Collections.emptySet();
	}
}
