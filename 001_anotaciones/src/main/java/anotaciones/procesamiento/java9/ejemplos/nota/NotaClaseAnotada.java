/*
 * Sample class that places @Nota on a class, a nested enum and its constants, a static field, an
 * instance field, a method, a parameter and a local variable, giving an annotation processor one
 * case of each element kind; since Nota has SOURCE retention, none of these notes reach the class
 * file, and at run time the class only prints a prefixed message.
 */
package anotaciones.procesamiento.java9.ejemplos.nota;

/**
 * Clase de ejemplo en la que se anotan diversos elementos del código con la anotación @Nota.
 *
 */
@Nota(texto = "clase de ejemplo con la anotación @Nota",
		tipo = Nota.TipoNota.DOCUMENTACION, severidad = Nota.SeveridadNota.NORMAL, prioridad = 0)
public class NotaClaseAnotada {
	
	
	// ========
	// CONSTANTES
	// ========
	
	
	/**
	 * Enumerado de ejemplo.
	 */
	@Nota(texto = "posible enumerado")
	public static enum ImprimirMensajeClaseAnotadaEnum {
		
		/**
		 * Valor 1 del enumerado.
		 */
		@Nota(texto = "nota del valor 1 del enumerado",
				tipo = Nota.TipoNota.AVISO,
				severidad = Nota.SeveridadNota.GRAVE, prioridad = 0)
		valorEnum1,
		/**
		 * Valor 2 del enumerado.
		 */
		@Nota(texto = "nota del valor 2 del enumerado", 
				tipo = Nota.TipoNota.AVISO,
				severidad = Nota.SeveridadNota.GRAVE, prioridad = 1)
		valorEnum2
		
	}
	
	
	// =======
	// ATRIBUTOS
	// =======
	
	
	/**
	 * Variable de clase de ejemplo.
	 */
	@Nota(texto = "variable de clase de ejemplo", tipo = Nota.TipoNota.DOCUMENTACION)
	protected static String variableClase = "Valor de la Variable de clase.";
	/**
	 * Omits tipo, severidad and prioridad, so a processor reads the defaults NOTA, NORMAL and 0.
	 */
	@Nota(texto = "variable de instancia de ejemplo")
	protected Float variableInstanciaFloat = 666.666f;
	
	
	// =======
	// MÉTODOS
	// =======
	
	
	@Nota(texto = "imprime el contenido recibido")
	/**
	 * Ejemplo de descripción por función anotada.
	 * 
	 * @param mensaje	valor del parámetro
	 */
	public void impimirMensaje(@Nota(texto = "parámetro del mensaje") String mensaje) {
		
		@Nota(texto = "cadena de ejemplo")
		String variableLocal = "Mensaje: ";
		
		// Prints "Mensaje: " followed by the argument, so a null mensaje prints "Mensaje: null".
		System.out.println(variableLocal + mensaje);
		
	}
	
	
}
