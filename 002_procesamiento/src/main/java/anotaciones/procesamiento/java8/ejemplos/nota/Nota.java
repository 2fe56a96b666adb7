/*
 * Declares a note annotation kept only in source code: with SOURCE retention the compiler drops it
 * once compilation ends, so reflection can never read it at run time. Every attribute has a
 * default, so a bare @Nota is a NOTA of NORMAL severity with text "n/a" and priority 0. The nested
 * enums supply the values for type and severity, plus fields and directions for ordering.
 */
package anotaciones.procesamiento.java8.ejemplos.nota;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declaración de la anotación {@code @Nota}, para insertar notas en el código fuente.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Nota {

	// =================
	// TIPOS ENUMERADOS
	// =================

	/**
	 * Enumeración con los posibles tipos de notas.
	 */
	public enum TipoNota {
		NOTA,
		DOCUMENTACION,
		TAREA,
		PENDIENTE,
		AVISO,
		ERROR
	}

	/**
	 * Enumeración con los posibles niveles de severidad de las notas.
	 */
	public enum SeveridadNota {
		/**
		 * Declaration order sets ordinal() and compareTo(), so NORMAL < LEVE < GRAVE < FATAL;
		 * NORMAL is also the default for severidad().
		 */
		NORMAL,
	    LEVE,
		GRAVE,
		FATAL
	}

	/**
	 * Enumeración que define los posibles campos por los que ordenar.
	 */
	public enum TipoOrden {
		CODIGO,
	    TIPO,
		SEVERIDAD,
		PRIORIDAD
	}

	/**
	 * Enumeración que define las posibles direcciones de ordenación.
	 */
	public enum DireccionOrden {
		ASC,
	    DESC
	}

	// =============================
	// MÉTODOS PÚBLICOS DE INSTANCIA
	// =============================

	/**
	 * Texto de la nota
	 * @return		Texto de la nota
	 */
	String texto() default "n/a";

	/**
	 * Tipo de la nota
	 * @return		Tipo de la nota
	 */
	TipoNota tipo() default TipoNota.NOTA;

	/**
	 * Severidad de la nota
	 * @return		Severidad de la nota
	 */
	SeveridadNota severidad() default SeveridadNota.NORMAL;

	/**
	 * Prioridad de la nota
	 * @return		Prioridad de la nota
	 */
	int prioridad() default 0;

}
