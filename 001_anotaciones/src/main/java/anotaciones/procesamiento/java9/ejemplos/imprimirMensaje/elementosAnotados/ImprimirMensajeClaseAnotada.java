/*
 * Places @ImprimirMensaje on many kinds of declaration and type use: the class, type-parameter
 * bounds, the implemented interface, a nested enum and its constants, fields, locals in
 * initializers, constructors and methods, throws clauses, parameters and catch parameters. This
 * gives an annotation processor many element kinds to visit. At runtime the class only prints:
 * initializing it prints its static-block line, and each new instance prints its initializer line
 * before its constructor's line. The two file-writing methods differ in which exceptions they
 * catch.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * The bound on Q and the implemented Serializable are type uses, so the annotation must allow
 * type-use targets as well as class declarations.
 */
@ImprimirMensaje("Anotación: Clase: Definicion de la clase.")
public class ImprimirMensajeClaseAnotada<Q extends @ImprimirMensaje("Anotación: Clase: Upper bound del parámetro de tipo Q sobre la clase.") Object> 
       implements @ImprimirMensaje("Anotación: Implementación de interfaz Serializable.") Serializable
{	
   //Cada tipo enumerado hereda de la clase java.lang.Enum<T extends Enum<T>>

   @ImprimirMensaje("Anotación: Enumerado: Definición del Tipo enumerado.")
   public enum TipoEnumerado
   {	   
	  @ImprimirMensaje("Anotación: Enumerado: Constante Tipo enumerado ConstanteEnum1.")	  
      ConstanteEnum1, 
      
      @ImprimirMensaje("Anotación: Enumerado: Constante Tipo enumerado ConstanteEnum2.")
      ConstanteEnum2, 
      
	  /**
	   * ConstanteEnum3 has no annotation but still runs the constructor like the others.
	   */
	  ConstanteEnum3,
      /**
       * The lone semicolon ends the constant list and is required because members follow.
       */
      ;    
      
	  //Bloque de inicialización estático del enumerado
	  static
	  {    
         // Enum constants are built before the enum's static block runs. Loading TipoEnumerado
         // therefore prints two constructor lines for each of the three constants, six in all, and
         // only then these two lines.
         @ImprimirMensaje("Anotación: Enumerado: Variable local al Bloque de inicialización estático 1.") String vrbleLocalEnumInicEstatico1 = "Enumerado: Variable local al Bloque de inicialización estático 1."; 
         
		 System.out.println(vrbleLocalEnumInicEstatico1);
	  
	     @ImprimirMensaje("Anotación: Enumerado: Variable local al Bloque de inicialización estático 2.") String vrbleLocalEnumInicEstatico2 = "Enumerado: Variable local al Bloque de inicialización estático 2."; 
         
	     System.out.println(vrbleLocalEnumInicEstatico2);
	  }
	  
	  //Constructor del enumerado: se ejecuta una vez por cada constante
	  TipoEnumerado()
	  {
	     @ImprimirMensaje("Anotación: Enumerado: Variable local al Bloque de inicialización de instancia 1.") String vrbleLocalEnumInicInstancia1 = "Enumerado: Variable local al Bloque de inicialización de instancia 1."; 
		        
         System.out.println(vrbleLocalEnumInicInstancia1);
			
         @ImprimirMensaje("Anotación: Enumerado: Variable local al Bloque de inicialización de instancia 2.") String vrbleLocalEnumInicInstancia2 = "Enumerado: Bloque de inicialización de instancia 2."; 
		        
		 System.out.println(vrbleLocalEnumInicInstancia2);
	  }
   }
   

   /**
    * Static field initializers and the static block run in textual order during class
    * initialization, so variableClase is set before the block prints.
    */
   @ImprimirMensaje("Anotación: Clase: Variable de clase.")   
   protected static String variableClase = "Clase: Variable de clase.";
   
   /**
    * Instance field initializers run in textual order together with the instance block below, so
    * these three fields are set before its line prints.
    */
   @ImprimirMensaje("Anotación: Clase: Variable de instancia String.")
   protected String variableInstanciaString = "Clase: Valor de la Variable de instancia String.";
   
   @ImprimirMensaje("Anotación: Clase: Variable de instancia Integer.")
   protected Integer variableInstanciaInteger = 666;
   
   @ImprimirMensaje("Anotación: Clase: Variable de instancia Float.")
   protected Float variableInstanciaFloat = 666.666f;
   
   
   //Bloque de inicialización de clase / estático
   static
   {
      @ImprimirMensaje("Anotación: Clase: Variable local al Bloque de inicialización estático.") String vrbleLocalClaseInicEstatico = "Clase: Variable local al Bloque de inicialización estático."; 
    
      System.out.println(vrbleLocalClaseInicEstatico);
   }

   //Bloque de inicialización de instancia
   //Se ejecuta sólo cuando se instancia un nuevo objeto: el compilador
   //copia su contenido en cada constructor, justo después de la llamada
   //al constructor del padre. Permite compartir código entre constructores.
   {
      @ImprimirMensaje("Anotación: Clase: Variable local al Bloque de inicialización de instancia.") String vrbleLocalClaseInicInstancia = "Clase: Variable local al Bloque de inicialización de instancia."; 
	  
	  System.out.println(vrbleLocalClaseInicInstancia);
   }
   
   
   /**
    * Declares its own type parameter X, separate from the class's Q, and both the bound and the
    * throws clause carry type annotations. Calling new ImprimirMensajeClaseAnotada() prints the
    * instance-block line, then this constructor's line.
    */
   @ImprimirMensaje("Anotación: Clase: Constructor de la clase.")
   public <X extends @ImprimirMensaje("Anotación: Clase: Upper bound del parámetro de tipo X sobre la clase.") Object> ImprimirMensajeClaseAnotada() throws @ImprimirMensaje("Anotación: Clase: Constructor de la clase: Excepción de la cláusula throws.") Exception
   {
      @ImprimirMensaje("Anotación: Clase: Variable local al Constructor de la clase.") String vrbleLocalClaseConstructor = "Clase: Variable local al Constructor de la clase."; 
      
	  System.out.println(vrbleLocalClaseConstructor);
   }

   /**
    * This constructor also receives the instance block, so the block's line is printed before this
    * one.
    */
   public ImprimirMensajeClaseAnotada(@ImprimirMensaje("Anotación: Clase: Parámetro del argumento del constructor.") String vrbleString)
   {
      @ImprimirMensaje("Anotación: Clase: Variable local al Constructor 2 de la clase.") String vrbleLocalClaseConstructor2 = "Clase: Variable local al Constructor 2 de la clase."; 
      
	  System.out.println(vrbleLocalClaseConstructor2);
   }

   /**
    * Used without an argument, which compiles only if the annotation's element has a default
    * value.
    */
   @ImprimirMensaje
   public void impimirMensaje(String mensaje) throws @ImprimirMensaje("Anotación: Clase: Excepción de la cláusula throws del método impimirMensaje.") Exception
   {
      @ImprimirMensaje("Anotación: Clase: Método: Variable local al método imprimirMensaje.") String variableLocalMetodoImprimirMensaje = "Mensaje: "; 
      
	  // With mensaje "hola" this prints "impimirMensaje: Mensaje: hola".
	  System.out.println("impimirMensaje: " + variableLocalMetodoImprimirMensaje + mensaje);
   }

   @ImprimirMensaje("Anotación: Clase: Método impimirMensajeAFichero.")
   public void impimirMensajeAFichero(@ImprimirMensaje("Anotación: Clase: Parámetro mensaje del método impimirMensajeAFichero.") String mensaje,
		                              @ImprimirMensaje("Anotación: Clase: Parámetro rutaFichero del método impimirMensajeAFichero.") String rutaFichero)
   {
      @ImprimirMensaje("Anotación: Clase: Variable local al método impimirMensajeAFichero.") String variableLocalMetodoImprimirMensajeAFichero = "Mensaje: "; 
      
      // FileWriter replaces any existing content, and try-with-resources closes the writer even if
      // write throws.
      try (BufferedWriter escritorFichero = new BufferedWriter(new FileWriter(new File(rutaFichero))))
      {
         escritorFichero.write(variableLocalMetodoImprimirMensajeAFichero + mensaje);	            
      }
      catch (@ImprimirMensaje("Anotación: Clase: Parámetro de manejador de excepción.") IOException excepcionES)
      {
         // I/O errors are printed and not rethrown, so the method returns normally.
         System.out.println("impimirMensaje: error: " + excepcionES);
      }
   }   
   
   public void impimirMensajeAFicheroConTipoUnion(String mensaje,
		                                          String rutaFichero)
   {
      String variableLocalMetodoImprimirMensajeAFichero = "Mensaje: "; 
	        
      try (BufferedWriter escritorFichero = new BufferedWriter(new FileWriter(new File(rutaFichero))))
      {    
         escritorFichero.write(variableLocalMetodoImprimirMensajeAFichero + mensaje);	            
      }
      //Multi-catch con el parámetro de tipo unión anotado
      catch (@ImprimirMensaje("Anotación: Clase: Tipo unión en cláusula catch.") IOException | NullPointerException excepcionES)
      {
         System.out.println("impimirMensaje: error: " + excepcionES);
      }
   }
}
