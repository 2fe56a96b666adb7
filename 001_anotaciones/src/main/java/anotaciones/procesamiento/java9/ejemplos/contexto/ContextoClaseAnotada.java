/*
 * Declares static and instance fields typed with the class IContextoAppImpl, the interface
 * IContextoApp and unrelated types; under ContextoProcessor's rules only the IContextoAppImpl
 * fields would pass if marked @Contexto.
 */
package anotaciones.procesamiento.java9.ejemplos.contexto;

public class ContextoClaseAnotada
{
   public enum TipoEnumerado
   {
      valorEnumNoContexto
   }
   
   protected static IContextoAppImpl variableClaseContexto;
   
   protected static IContextoApp variableClaseContextoInterfaz; 
   
   protected static String variableClaseNoContexto;       
   
   protected IContextoAppImpl variableInstanciaContexto;    
   
   protected IContextoApp variableInstanciaContextoInterfaz;  
   
   protected Integer variableInstanciaNoContexto = 1234;       
}
