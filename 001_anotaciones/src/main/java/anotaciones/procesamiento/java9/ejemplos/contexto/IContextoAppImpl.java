/*
 * Concrete class that passes ContextoProcessor's check; accion only prints.
 */
package anotaciones.procesamiento.java9.ejemplos.contexto;

public class IContextoAppImpl implements IContextoApp
{
   @Override
   public void accion()
   {
      System.out.println("Acción finalizada.");
   }
}
