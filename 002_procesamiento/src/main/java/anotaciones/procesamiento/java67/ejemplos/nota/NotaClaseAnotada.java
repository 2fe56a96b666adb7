/*
 * Sample target for @Nota, annotated once on the class and once on a method, with every element
 * set so that no defaults apply. Since Nota is source-retained, neither annotation survives into
 * the compiled class. The class is otherwise plain: a static and an instance field and a method
 * that prints a prefixed message.
 */
package anotaciones.procesamiento.java67.ejemplos.nota;

/**
 * Clase de ejemplo que incorpora la anotación <code>Nota</code>.
 * 
 */
@Nota(
	  texto = "clase anotada en la que se pueden añadir notas.",
	  tipo = Nota.TipoNota.AVISO,
	  severidad = Nota.SeveridadNota.LEVE,
	  prioridad = 9999
	)
public class NotaClaseAnotada {
	// ---------------------------------------------------------------------------------
	//    clases
	// ---------------------------------------------------------------------------------
	/** enumerado de prueba */
	public static enum ImprimirMensajeClaseAnotadaEnum {
		valorEnum1, valorEnum2;
	}
	
	// ---------------------------------------------------------------------------------
	//    variables de clase
	// ---------------------------------------------------------------------------------
	/** variable de clase sin anotar */
	protected static String variableClase = "Valor de la Variable de clase.";
	
	// ---------------------------------------------------------------------------------
	//    variables de instancia
	// ---------------------------------------------------------------------------------
	/** variable de instancia sin anotar */
	protected Float variableInstanciaFloat = 666.666F;;
	
	// ---------------------------------------------------------------------------------
	//    métodos
	// ---------------------------------------------------------------------------------
	/**
	 * Constructor básico.
	 */
	public NotaClaseAnotada() { }

	/**
	 * This annotation binds to the method below it even though the doc comment sits in between;
	 * the FATAL severity and PENDIENTE type override the defaults.
	 */
	@Nota(
  		  texto = "método anotado en una clase anotada.",
		  tipo = Nota.TipoNota.PENDIENTE,
		  severidad = Nota.SeveridadNota.FATAL,
		  prioridad = 6666
		)
	/**
	 * Imprime un mensaje.
	 * 
	 * @param mensaje mensaje a imprimir
	 */
	public void impimirMensaje(String mensaje) {
		// variable local sin anotar
		String variableLocal = "Mensaje: ";
		
		// Concatenation turns a null argument into the text "null", so a call with null prints
		// "Mensaje: null" and a call with "hola" prints "Mensaje: hola".
		System.out.println(variableLocal + mensaje);
	}
}
