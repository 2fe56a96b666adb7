/*
 * Sample class whose only annotation is a Nota with priority 5 and the default type NOTA and
 * severity NORMAL, so the processor reports it as a notice. Its nested enum, fields and method are
 * visited by the source-order scan but fail the filter for lacking a Nota.
 */
package anotaciones.procesamiento.java5.ejemplos.nota;

/**
 * Clase de ejemplo observable por un procesador de anotaciones.
 *
 */
@Nota(texto = "Mejor calificar esta clase para hacer las pruebas.",
	  prioridad = 5)
public class NotaClaseAnotada
{
	// Tipo enumerado anidado
	public enum ImprimirMensajeClaseAnotadaEnum
	{
		valorEnum1,
		valorEnum2
	}

	// Variable de clase observable por el procesador de anotaciones.
	protected static String variableClase = "Valor de la Variable de clase.";

	// Variable de instancia observable por el procesador de anotaciones.
	protected Float variableInstanciaFloat =  666.666F;

	// Método observable por el procesador de anotaciones.
    public void impimirMensaje(String mensaje)
    {
           // Variable Local que no es observable por el procesador de anotaciones.
           String variableLocal = "Mensaje: ";
           System.out.println(variableLocal + mensaje);
    }
}
