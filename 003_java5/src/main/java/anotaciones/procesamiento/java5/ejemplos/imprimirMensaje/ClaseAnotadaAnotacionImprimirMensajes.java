/*
 * Sample input for the ImprimirMensaje processor. The class, its static and instance fields, its
 * constructor and its method each carry the annotation, so compiling it with the processor prints
 * one notice per element, placed at that element's source position.
 */
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje;

@ImprimirMensaje("Definicion de la clase.")
public class ClaseAnotadaAnotacionImprimirMensajes 
{
   @ImprimirMensaje("Variable de clase.")
   protected static String variableClase = "Valor de la Variable de clase."; 

   @ImprimirMensaje("Variable de instancia String.")
   protected String variableInstanciaString = "Valor de la Variable de instancia String."; 

   @ImprimirMensaje("Variable de instancia Integer.")
   protected Integer variableInstanciaInteger = 666;
   
   @ImprimirMensaje("Variable de instancia Float.")
   protected Float  variableInstanciaFloat = 666.666f;
	
	
   @ImprimirMensaje ("Constructor de la clase.")
   public ClaseAnotadaAnotacionImprimirMensajes ()
   {
	}
	
	 
   /**
    * The annotation is used here with no argument, and the processor still prints whatever value()
    * yields for it.
    */
   @ImprimirMensaje
   public void impimirMensaje (String mensaje) 
   {
		String variableLocal = "Mensaje: ";
		System.out.println("impimirMensaje: " + variableLocal + mensaje);
	}
	
}
