/*
 * Tells apt that Nota, by its canonical name, is the one annotation type handled and which -A
 * options the processor reads. It hands out a NotaProcessor for the given environment when
 * annotation types to handle are present, and the no-op processor when none are.
 */
package anotaciones.procesamiento.java5.ejemplos.nota;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.apt.AnnotationProcessors;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public class NotaProcessorFactory implements AnnotationProcessorFactory
{
	public static final String
	  OPCION_TIPO_NOTA_INCLUIR = "-Atipo.nota.incluir",
	  OPCION_TIPO_NOTA_EXCLUIR = "-Atipo.nota.excluir",
	  OPCION_SEVERIDAD_INCLUIR = "-Aseveridad.incluir",
	  OPCION_SEVERIDAD_EXCLUIR = "-Aseveridad.excluir",
	  OPCION_PRIORIDAD_MINIMA = "-Aprioridad.minima",
	  OPCION_PRIORIDAD_MAXIMA = "-Aprioridad.maxima",
	  OPCION_ORDEN_TIPO = "-Aorden.tipo",
	  OPCION_ORDEN_DIRECCION = "-Aorden.direccion",
	  TODO = "TODO",
	  NADA = "NADA";


	/**
	 * Devuelve los tipos de anotaciones procesados por este procesador
	 */
	public Collection<String> supportedAnnotationTypes()
	{
		String tiposAnotacionSoportados[] =
		{
		    Nota.class.getCanonicalName(),
		};

		// Arrays.asList wraps the array in a fixed-size list.
		return Arrays.asList(tiposAnotacionSoportados);
	}

	/**
	 * Devuelve las opciones soportadas por este procesador de anotaciones
	 */
	public Collection<String> supportedOptions()
	{
		String opcionesSoportadas[] =
		{
		    OPCION_TIPO_NOTA_INCLUIR,
            OPCION_TIPO_NOTA_EXCLUIR,

            OPCION_SEVERIDAD_INCLUIR,
            OPCION_SEVERIDAD_EXCLUIR,

            OPCION_PRIORIDAD_MINIMA,
            OPCION_PRIORIDAD_MAXIMA,

            OPCION_ORDEN_TIPO,
            OPCION_ORDEN_DIRECCION
		};

		// Lists the same eight constants the processor reads in
		// parsearYProcesarOpcionesProcesador.
		return Arrays.asList(opcionesSoportadas);
	}

	/**
	 * Devuelve el procesador asociado al conjunto de declaraciones de tipos de
	 * anotaciones y el entorno del procesador.
	 */
	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> adecls,
	                                          AnnotationProcessorEnvironment env)
    {
		// Si en adecls no hay tipos de anotaciones que procese, devolver un
		// procesador de no operación
		if (adecls.isEmpty())
		{
			// With no annotation types to handle, no NotaProcessor is created, so no listener is
			// registered and nothing is printed.
			return AnnotationProcessors.NO_OP;
		}

		// En otro caso devolver un procesador específico para manejar los valores
		// anotados de las clases
		return new NotaProcessor(env);
	}
}
