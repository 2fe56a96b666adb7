/*
 * Sample class that places ImprimirMensaje on many kinds of declaration and type use. These
 * include the class, type-parameter bounds, the implemented interface, fields, a nested enum and
 * its constants, constructors, methods, parameters, throws clauses, local variables and catch
 * parameters, including a union type. At run time, each initialiser and constructor prints a fixed
 * line. The methods write a message to standard output or to a file.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

//
// Definicion de clase ImprimirMensajeClaseAnotada
//
@ImprimirMensaje("Anotación: Clase: Definicion de la clase.")
public class ImprimirMensajeClaseAnotada<
                    Q extends   @ImprimirMensaje("Anotación: Clase: Upper bound del parámetro de tipo Q sobre la clase.") Object> 
             implements @ImprimirMensaje("Anotación: Implementación de interfaz Serializable.") Serializable {
	
	// Clase
	
	// Bloque de inicializacion estatico de clase
	static {
		// Runs once, when the class is initialised, before any instance is built.
		String vrbleLocalClaseInicEstatico = 
		"Clase: Variable local al Bloque de inicialización estático.";
		
		System.out.println(vrbleLocalClaseInicEstatico);
	}

		
	// Atributo variableClase
	@ImprimirMensaje("Anotación: Clase: Variable de clase.")
	protected static String variableClase = 
	"Clase: Variable de clase.";
	
	// enumerado
	
	@ImprimirMensaje("Anotación: Enumerado: Definición del Tipo enumerado.")
	public static enum TipoEnumerado {
		@ImprimirMensaje("Anotación: Enumerado: Constante Tipo enumerado ConstanteEnum1.")
		ConstanteEnum1, 
		@ImprimirMensaje("Anotación: Enumerado: Constante Tipo enumerado ConstanteEnum2.")
		ConstanteEnum2, 
		/**
		 * ConstanteEnum3 carries no annotation, unlike the two constants above it.
		 */
		ConstanteEnum3;
		
		// Bloque de inicializacion estatica de enumerado 1
		static {
			// Enum constants are created before enum static blocks run. Each of the three
			// constants runs both instance blocks, giving six instance lines, and only then do
			// static blocks 1 and 2 print, in textual order.
			String vrbleLocalEnumInicEstatico1 = 
			"Enumerado: Variable local al Bloque de inicialización estático 1.";
			
			System.out.println(vrbleLocalEnumInicEstatico1);
		}
		
		// Bloque de inicializacion estatica de enumerado 2
		static {
			String vrbleLocalEnumInicEstatico2 = 
			"Enumerado: Variable local al Bloque de inicialización estático 2.";
			
			System.out.println(vrbleLocalEnumInicEstatico2);
		}
		
		// Bloque de inicializacion de instancia de enumerado 1
		{
			// Runs once for each constant as it is constructed, followed by instance block 2.
			String vrbleLocalEnumInicInstancia1 = 
			"Enumerado: Variable local al Bloque de inicialización de instancia 1.";
			
			System.out.println(vrbleLocalEnumInicInstancia1);
		}
		
		// Bloque de inicializacion de instancia de enumerado 2
		{
			String vrbleLocalEnumInicInstancia2 = 
			"Enumerado: Bloque de inicialización de instancia 2.";
			
			System.out.println(vrbleLocalEnumInicInstancia2);
		}
		
	}
	
	// Atributo variableInstanciaString
	@ImprimirMensaje("Anotación: Clase: Variable de instancia String.")
	protected String variableInstanciaString = 
	"Clase: Valor de la Variable de instancia String.";
	
	// Atributo variableInstanciaInteger
	@ImprimirMensaje("Anotación: Clase: Variable de instancia Integer.")
	protected Integer variableInstanciaInteger = 666;
		
	// Atributo variableInstanciaFloat
	@ImprimirMensaje("Anotación: Clase: Variable de instancia Float.")
	protected Float variableInstanciaFloat = 666.666f;
	
	// Bloque de inicializacion de instancia
	{
		// Runs on every construction, after the field initialisers declared above it and before
		// the constructor body. Its line therefore prints before the constructor's line.
		String vrbleLocalClaseInicInstancia = 
		"Clase: Variable local al Bloque de inicialización de instancia.";
		
		System.out.println(vrbleLocalClaseInicInstancia);
	}
	
	// constructor por defecto
	@ImprimirMensaje("Anotación: Clase: Constructor de la clase.")
	public <X extends @ImprimirMensaje("Anotación: Clase: Upper bound del parámetro de tipo X sobre la clase.") Object> 
	         ImprimirMensajeClaseAnotada() throws @ImprimirMensaje("Anotación: Clase: Constructor de la clase: Excepción de la cláusula throws.") Exception {
		// Because this constructor declares throws Exception, any code calling new
		// ImprimirMensajeClaseAnotada() must catch or declare Exception.
		@ImprimirMensaje("Anotación: Clase: Variable local al Constructor de la clase.")
		String vrbleLocalClaseConstructor = 
		"Clase: Variable local al Constructor de la clase.";
		
		System.out.println(vrbleLocalClaseConstructor);
	}
	
	// constructor 2
	public ImprimirMensajeClaseAnotada(
			@ImprimirMensaje("Anotación: Clase: Parámetro del argumento del constructor.") String vrbleString) {
		// The same instance initialiser runs before this body, so each construction prints the
		// initialiser line first and then this one.
		@ImprimirMensaje("Anotación: Clase: Variable local al Constructor 2 de la clase.")
		String vrbleLocalClaseConstructor2 = 
		"Clase: Variable local al Constructor 2 de la clase.";
		
		System.out.println(vrbleLocalClaseConstructor2);
	}
	
	// metodos
	
	// imprimir mensaje
	@ImprimirMensaje
	public void impimirMensaje(String mensaje) throws @ImprimirMensaje("Anotación: Clase: Excepción de la cláusula throws del método impimirMensaje.") Exception {
		@ImprimirMensaje("Anotación: Clase: Método: Variable local al método imprimirMensaje.")
		String variableLocalMetodoImprimirMensaje = "Mensaje: ";
		
	    // For mensaje "hola", this prints "impimirMensaje: Mensaje: hola".
	    System.out.println("impimirMensaje: " + variableLocalMetodoImprimirMensaje + mensaje);
	}
	
	// escribir mensaje en un fichero
	@ImprimirMensaje("Anotación: Clase: Método impimirMensajeAFichero.")
	public void impimirMensajeAFichero(
			@ImprimirMensaje("Anotación: Clase: Parámetro mensaje del método impimirMensajeAFichero.") String mensaje,
			@ImprimirMensaje("Anotación: Clase: Parámetro rutaFichero del método impimirMensajeAFichero.") String rutaFichero) {
		@ImprimirMensaje("Anotación: Clase: Variable local al método impimirMensajeAFichero.")
		String variableLocalMetodoImprimirMensajeAFichero = "Mensaje: ";
		
		// FileWriter creates or truncates the file at rutaFichero. Try-with-resources closes, and
		// so flushes, the writer even when writing fails. For mensaje "hola", the file ends up
		// holding "Mensaje: hola". Any IOException is only printed, so the caller never sees a
		// failure.
		try (BufferedWriter escritorFichero = new BufferedWriter(new FileWriter(new File(rutaFichero)))) {
	        escritorFichero.write(variableLocalMetodoImprimirMensajeAFichero + mensaje);
	    } catch (@ImprimirMensaje("Anotación: Clase: Parámetro de manejador de excepción.") IOException e) {
	        System.out.println("impimirMensaje: error: " + e);
	    }
	}
	
	public void impimirMensajeAFicheroConTipoUnion(String mensaje, String rutaFichero) {
		String variableLocalMetodoImprimirMensajeAFichero = "Mensaje: ";
		
		// This performs the same write as above, but the union catch also handles
		// NullPointerException. For example, a null rutaFichero makes new File(null) throw, and
		// the method only prints the error.
		try (BufferedWriter escritorFichero = new BufferedWriter(new FileWriter(new File(rutaFichero)))) {
	        escritorFichero.write(variableLocalMetodoImprimirMensajeAFichero + mensaje);
	    } catch (@ImprimirMensaje("Anotación: Clase: Tipo unión en cláusula catch.") IOException | NullPointerException e) {
	        System.out.println("impimirMensaje: error: " + e);
	    }
	}
}
