/*
 * Gives an annotation processor one target of each kind to find, with @ImprimirMensaje on the
 * class, a nested enum and two of its three constants, static and instance fields, the
 * constructor, two methods and two parameters. At run time the static blocks and the constructors
 * print lines that show when each one runs. The enum and the outer class are initialized
 * separately, so loading one prints nothing from the other.
 */
package anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Definición de la clase.
 * 
 */
@ImprimirMensaje("Definicion de la clase.")
public class ImprimirMensajeClaseAnotada {
    
    /**
     * Tipo enumerado.
     * 
     */
    @ImprimirMensaje("Tipo enumerado.")
    public enum TipoEnumerado {
        
        /**
         * Constante Tipo enumerado ConstanteEnum1.
         * 
         */
        @ImprimirMensaje("Constante Tipo enumerado ConstanteEnum1.")
        ConstanteEnum1,
        
        /**
         * Constante Tipo enumerado ConstanteEnum2.
         * 
         */
        @ImprimirMensaje("Constante Tipo enumerado ConstanteEnum2.")
        ConstanteEnum2,
        
        /**
         * Constante Tipo enumerado ConstanteEnum3.
         * 
         */
        ConstanteEnum3;
        
        /*
         * Bloque de inicialización estático.
         * 
         */
        static {
            // The enum constants are created before this static block runs. So on first use of the
            // enum, its constructor prints its two lines three times, once per constant, and only
            // then are these two lines printed.
            String vrbleLocalEnumInicEstatico1 = 
                    "Tipo enumerado: Bloque de inicialización estático 1.";
            System.out.println(vrbleLocalEnumInicEstatico1);
            
            String vrbleLocalEnumInicEstatico2 = 
                    "Tipo enumerado: Bloque de inicialización estático 2.";
            System.out.println(vrbleLocalEnumInicEstatico2);
        }
        
        /*
         * Constructor del tipo enumerado.
         * 
         */
        TipoEnumerado() {
            // Runs once for each constant, during the enum's class initialization only, since enum
            // constructors cannot be called from outside.
            String vrbleLocalEnumInicInstancia1 = 
                    "Tipo enumerado: Bloque de inicialización de instancia 1.";
            System.out.println(vrbleLocalEnumInicInstancia1);
            
            String vrbleLocalEnumInicInstancia2 = 
                    "Tipo enumerado: Bloque de inicialización de instancia 2.";
            System.out.println(vrbleLocalEnumInicInstancia2);
        }
    }
    
    /**
     * Variable de clase.
     * 
     */
    @ImprimirMensaje("Variable de clase.")
    protected static String variableClase = "Valor de la Variable de clase.";
    
    /**
     * Variable de instancia String.
     * 
     */
    @ImprimirMensaje("Variable de instancia String.")
    protected String variableInstanciaString = 
            "Valor de la Variable de instancia String.";

    /**
     * Variable de instancia Integer.
     * 
     */
    @ImprimirMensaje("Variable de instancia Integer.")
    protected Integer variableInstanciaInteger = 666;

    /**
     * Variable de instancia Float.
     * 
     */
    @ImprimirMensaje("Variable de instancia Float.")
    protected Float variableInstanciaFloat = 666.666f;
    
    /*
     * Bloque de inicialización estático.
     * 
     */
    static {
        // Runs once, when the outer class is first initialized, before any constructor message.
        String vrbleLocalClaseInicEstatico = 
                "Clase: Bloque de inicialización estático.";
        System.out.println(vrbleLocalClaseInicEstatico);
    }
    
    /*
     * Constructor de la clase.
     * 
     */
    @ImprimirMensaje("Constructor de la clase.")
    public ImprimirMensajeClaseAnotada() {
        // The field initializers run before this body, so the three instance fields already hold
        // their values here.
        String vrbleLocalClaseInicInstancia = 
                "Clase: Bloque de inicialización de instancia.";
        System.out.println(vrbleLocalClaseInicInstancia);
        
        String vrbleLocalClaseConstructor = 
                "Valor de la Variable local al Constructor de la clase.";
        System.out.println(vrbleLocalClaseConstructor);
    }
    
    /**
     * Used without a value, so this relies on the annotation's element having a default.
     */
    @ImprimirMensaje
    public void impimirMensaje(String mensaje) {
        String variableLocal = "Mensaje: ";
        // Prints to standard output; a null mensaje is printed as the text null.
        System.out.println("impimirMensaje: " + variableLocal + mensaje);
    }

    /**
     * Método impimirMensajeAFichero.
     * 
     */
    @ImprimirMensaje("Método impimirMensajeAFichero.")
    public void impimirMensajeAFichero(
            @ImprimirMensaje("Parámetro mensaje del método impimirMensajeAFichero.")
            String mensaje, 
            @ImprimirMensaje("Parámetro rutaFichero del método impimirMensajeAFichero.")
            String rutaFichero) {
        
        String variableLocal = "Mensaje: ";
        
        // FileWriter creates the file or truncates an existing one. Try-with-resources closes the
        // writer, flushing the buffered text, whether or not the write fails. A null rutaFichero
        // makes the File constructor throw NullPointerException, which is not caught here.
        try (BufferedWriter escritorFichero = 
                new BufferedWriter(
                        new FileWriter(new File(rutaFichero)))) {
            
            // Writes the text with no line ending.
            escritorFichero.write(variableLocal + mensaje);
            
        } catch (IOException e) {
            // Open and write failures are only printed, so the caller gets no sign that the file
            // was not written.
            System.out.println("impimirMensaje: error: " + e);
        }
    }
}
