/*
 * Declares a source-only annotation that attaches a text, a note type, a severity and a priority
 * to a declaration, each with a default, plus the enums the processor uses to filter and order the
 * notes it reports.
 */
package anotaciones.procesamiento.java5.ejemplos.nota;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * Definición de una anotación simple.
 * Los miembros de las anotaciones pueden ser de cualquiera de los siguientes tipos:
   - un tipo primitivo (byte, short, int, long, float, double, boolean o char)
   - un String
   - un objeto de tipo Class
   - un enumerado
   - otra anotación
   - un array de alguno de los anteriores (no se admite un array de arrays)
 *
 * Los miembros de las anotaciones pueden declarar valores por defecto mediante
 * la cláusula default
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Nota
{
	/*
	 * tipo enumerado que puede utilizarse como tipo de un miembro de una anotación.
	 * Los valores no pueden ser null (no se puede incluir en una anotación la sintaxis:
	 *   @EjemploAnotacionEnum(valorEnum = null))
	 */
	public static enum TipoNota
	{
		/**
		 * Sorting by type follows this declaration order, so ascending puts NOTA first and ERROR
		 * last.
		 */
		NOTA,
		DOCUMENTACION,
		TAREA,
		PENDIENTE,
		AVISO,
		ERROR
	}

	public static enum SeveridadNota
	{
		/**
		 * Severity sorts in this order, with NORMAL lowest.
		 */
		NORMAL,LEVE,GRAVE,FATAL
	}

	public static enum TipoOrden
	{
		CODIGO,
		TIPO,
		SEVERIDAD,
		PRIORIDAD
	}

	public static enum DireccionOrden
	{
		ASC,DESC
	}

	// Cada miembro de las anotaciones se declara como los métodos. Se puede
	// aplicar el valor por defecto si no se indica un valor por el usuario
	String texto() default "n/a";

	TipoNota tipo() default TipoNota.NOTA;

	SeveridadNota severidad() default SeveridadNota.NORMAL;

    /**
     * A priority of 0 lies inside the default range, which covers every int.
     */
    int prioridad() default 0;
}
