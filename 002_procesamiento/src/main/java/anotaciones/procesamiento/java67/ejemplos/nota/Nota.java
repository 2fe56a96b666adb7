/*
 * Declares a source-only annotation that attaches a text, a note type, a severity and a priority
 * to a declaration. Because retention is SOURCE, the compiler drops it from class files, so only
 * annotation processors see it during compilation, not reflection at run time. Elements left out
 * take their defaults: "n/a", NOTA, NORMAL and 0. With no target restriction it can be placed on
 * classes and methods alike.
 */
package anotaciones.procesamiento.java67.ejemplos.nota;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Anotación para uso en la aplicación de ejemplo para el procesador de anotaciones.
 * 
 */
@Retention(value=RetentionPolicy.SOURCE)
public @interface Nota {
	// ---------------------------------------------------------------------------------
	//    itemes (ítemes)
	// ---------------------------------------------------------------------------------
	/** tipo de nota */
	public enum TipoNota {
		/**
		 * Default for tipo(); the declaration order of these constants fixes their ordinals and
		 * natural ordering, so reordering changes any comparison made on them.
		 */
		NOTA, 
		DOCUMENTACION, 
		TAREA, 
		PENDIENTE, 
		AVISO, 
		ERROR;}
	
	/** severidad de la nota */
	public enum SeveridadNota {
		/**
		 * Default for severidad().
		 */
		NORMAL, 
		LEVE, 
		GRAVE, 
		FATAL;}
	
	/** dirección de la ordenación */
	public enum DireccionOrden {
		ASC, 
		DESC;}
	
	/** tipo de ordenación */
	public enum TipoOrden {
		CODIGO, 
		TIPO, 
		SEVERIDAD, 
		PRIORIDAD;}
	
	// ---------------------------------------------------------------------------------
	//    elementos
	// ---------------------------------------------------------------------------------
	/** nota */
	String texto() default "n/a";
	
	/** tipo de nota */
	TipoNota tipo() default TipoNota.NOTA;
	
	/** severidad */
	SeveridadNota severidad() default SeveridadNota.NORMAL;
	
	/** prioridad (para su procesamiento) */
	int prioridad() default 0;
}
