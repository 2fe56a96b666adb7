/*
 * Declares support for AnotacionDeclaracionesYTipos only, with no options. It gives apt a new
 * AnotacionDeclaracionesYTiposProcessor on every request, without looking at the annotation set it
 * receives. Filtering is left to the processor, which ignores types that lack the annotation.
 */
package anotaciones.procesamiento.java5.pruebas.declaracionesYTipos;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/** Clase encargada de crear los objetos procesadores para las
 * instancias de la anotación AnotacionDeclaracionesYTipos encontradas 
 * en el código fuente.
 **/
public class AnotacionDeclaracionesYTiposProcessorFactory implements AnnotationProcessorFactory
{
	public AnnotationProcessor getProcessorFor (
			Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env )
	{
		// The atds set is not passed on, because the processor works from the environment alone.
		return new AnotacionDeclaracionesYTiposProcessor (env);
	}
	
	public Collection<String> supportedAnnotationTypes ()
	{
		String [] tiposAnotacionSoportados =  new String [] 
		{ 
			AnotacionDeclaracionesYTipos.class.getCanonicalName()
		};
		
		return Arrays.asList(tiposAnotacionSoportados);
	}
	
	public Collection<String> supportedOptions ()
	{
		return Collections.emptySet();
	}
}
