package anotaciones.procesamiento.java9.ejemplos.nota;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Permite agregar una nota a distintos elementos: clase, variable, método, parámetro, variable local, 
 * especificando un texto descriptivo, un tipo, una severidad y una prioridad.<br> 
 * 
 * <p>Valores por defecto: <code>texto = "n/a", tipo = {@link Nota.TipoNota#NOTA}, severidad = {@link Nota.SeveridadNota#NORMAL},
 * prioridad = 0</code>.<br>
 * 
 * La anotación sólo está disponible en el código fuente (<code>@{@link Retention}(RetentionPolicy.SOURCE)</code>),
 * por lo que únicamente puede ser tratada durante la compilación por un procesador de anotaciones.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Nota {
	
	
	// ========
	// CONSTANTES
	// ========
	
	
	/**
	 * Valores posibles del elemento tipo de la anotación Nota.
	 */
	public static enum TipoNota {
		
		/**
		 * Nota genérica.<br>
		 * Sirve para cualquier anotación que no entre en otro tipo.<br>
		 * Valor <code>(por defecto)</code>.
		 */
		NOTA,
		/**
		 * Documentación.<br>
		 * Sirve para cualquier anotación que intenta añadir información complementaria a la documentación 
		 * y mejorar la comprensibilidad del código, aplica a: clases, interfaces, atributos, cabeceras de método,
		 * parámetros, variables locales y otros elementos de código fuente.
		 */
		DOCUMENTACION,
		/**
		 * Tarea (en diferido).<br>
		 * Indica una tarea que hay que realizar más adelante.
		 */
		TAREA,
		/**
		 * Pendiente.<br>
		 * Similar a tarea, indica que algún elemento del código tiene pendiente realizar un cambio de cara 
		 * a mejorar su comprensibilidad, mantenibilidad, rendimiento, ampliación, etc.
		 */
		PENDIENTE,
		/**
		 * Aviso.<br>
		 * Comentario que contiene una información que requiere especial atención para su uso.
		 * En cierta manera es similar a <code>NOTA</code>.
		 */
		AVISO,
		/**
		 * Error.<br>
		 * Elemento anotado que indica que no funciona correctamente o que produce un comportamiento no deseado.
		 * Es un nivel superior a <code>NOTA</code>, <code>DOCUMENTACION</code>, <code>TAREA</code>, 
		 * <code>PENDIENTE</code> y <code>AVISO</code>.
		 */
		ERROR
		
	}
	
	
	/**
	 * Valores posibles del elemento severidad de la anotación @Nota.
	 */
	public static enum SeveridadNota {
		
		/**
		 * Severidad normal.<br>
		 * Se asocia al valor neutro en cuanto a severidad.<br>
		 * Valor <code>(por defecto)</code>.
		 */
		NORMAL,
		/**
		 * Severidad leve.<br>
		 * Valores que por su importancia no afecta a la funcionalidad, rendimiento...<br>
		 * Poca importancia.
		 */
		LEVE,
		/**
		 * Severidad grave.<br>
		 * Valores que afectan bastante a la funcionalidad, rendimiento, comprensibilidad...<br>
		 * Mucha importancia.
		 */
		GRAVE,
		/**
		 * Severidad fatal.<br>
		 * Valores que afectan sobremanera o imposibilitan el propósito, funcionalidad, mantenibilidad, correción...
		 */
		FATAL 
		
	};
	
	
	/**
	 * Valores de tipo de orden para las notas.
	 */
	public static enum TipoOrden {
		
		/**
		 * Orden por código (alfabético).
		 */
		CODIGO,
		/**
		 * Orden por tipo (código de tipo).
		 */
		TIPO,
		/**
		 * Orden por severidad (código de severidad).
		 */
		SEVERIDAD,
		/**
		 * Orden por prioridad (número creciente).
		 */
		PRIORIDAD
		
	}
	
	
	/**
	 * Valores de dirección de orden para las notas.
	 */
	public static enum DireccionOrden {
		
		/**
		 * Orden ascendente.
		 */
		ASC,
		/**
		 * Orden descendente.
		 */
		DESC
		
	}
	
	
	// ========
	// ELEMENTOS ANOTACIÓN
	// ========
	
	
	/**
	 * Texto de la nota.
	 */
	String texto() default "n/a";
	
	
	/**
	 * Tipo de la nota.
	 * 
	 * @see TipoNota
	 */
	TipoNota tipo() default TipoNota.NOTA;
	
	
	/**
	 * Severidad de la nota.<br>
	 * Gravedad del problema detectado.
	 * 
	 * @see SeveridadNota
	 */
	SeveridadNota severidad() default SeveridadNota.NORMAL;


	/**
	 * Prioridad de la nota.<br> 
	 * Número necesario para poder definir el orden.<br>
	 * Valor por defecto: <code>0</code>.
	 */
	int prioridad() default 0;
	
	
}
