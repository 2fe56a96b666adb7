/*
 * Puts @ImprimirMensaje, each time with a string naming its place, on many kinds of declaration:
 * the class, static and instance fields, a nested enum, the constructor, local variables, methods,
 * parameters and an exception-handler parameter. Besides carrying these annotations, the code
 * prints lines when the class is initialized, when the nested enum is initialized, on each
 * construction and in the two methods. impimirMensajeAFichero also writes its text to a file.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Anotaciones: Procesamiento: Ejemplos: Imprimir mensaje. Elementos anotados. Clase anotada.
 */
@ImprimirMensaje("Anotación: Clase: Definicion de la clase.")
public class ImprimirMensajeClaseAnotada
{
    /**
     * Static initializers run in textual order, so this field is already assigned when the static
     * block below prints.
     */
    @ImprimirMensaje("Anotación: Clase: Variable de clase.")
    protected static String variableClase = "Clase: Variable de clase.";

    @ImprimirMensaje("Anotación: Clase: Variable de instancia String.")
    protected String variableInstanciaString = "Clase: Valor de la Variable de instancia String.";

    @ImprimirMensaje("Anotación: Clase: Variable de instancia Integer.")
    protected Integer variableInstanciaInteger = 666;

    @ImprimirMensaje("Anotación: Clase: Variable de instancia Float.")
    protected Float variableInstanciaFloat = 666.666f;

    // bloque de inicialización estático
    static
    {
        String vrbleLocalClaseInicEstatico = "Clase: Variable local al Bloque de inicialización estático.";

        // Printed once, when the class is first initialized, not on each construction.
        System.out.println(vrbleLocalClaseInicEstatico);
    }

    @ImprimirMensaje("Anotación: Enumerado: Definición del Tipo enumerado.")
    public enum TipoEnumerado
    {
        /**
         * The constants are declared first, so each one is constructed before the static blocks
         * run, and construction runs both instance blocks. Initializing the enum therefore prints
         * block 1 and block 2 three times, then static block 1 and static block 2.
         */
        ConstanteEnum1, ConstanteEnum2, ConstanteEnum3; // declaración elementos enum

        // bloque de inicialización estático 1
        static
        {
            String vrbleLocalEnumInicEstatico1 = "Enumerado: Variable local al Bloque de inicialización estático 1.";

            System.out.println(vrbleLocalEnumInicEstatico1);
        }

        // bloque de inicialización estático 2
        static
        {
            String vrbleLocalEnumInicEstatico2 = "Enumerado: Variable local al Bloque de inicialización estático 2.";

            System.out.println(vrbleLocalEnumInicEstatico2);
        }

        // bloque de inicialización de instancia 1
        {
            String vrbleLocalEnumInicInstancia1 = "Enumerado: Variable local al Bloque de inicialización de instancia 1.";

            System.out.println(vrbleLocalEnumInicInstancia1);
        }

        // bloque de inicialización de instancia 2
        {
            String vrbleLocalEnumInicInstancia2 = "Enumerado: Bloque de inicialización de instancia 2.";

            System.out.println(vrbleLocalEnumInicInstancia2);
        }
    }

    @ImprimirMensaje("Anotación: Clase: Constructor de la clase.")
    public ImprimirMensajeClaseAnotada()
    {
        // bloque de inicialización de instancia
        {
            // These braces are a plain block inside the constructor, not an instance initializer,
            // so this line prints after the implicit super() call, and the next block's line
            // follows it.
            String vrbleLocalClaseInicInstancia = "Clase: Variable local al Bloque de inicialización de instancia.";

            System.out.println(vrbleLocalClaseInicInstancia);
        }

        // constructor
        {
            @ImprimirMensaje("Anotación: Clase: Variable local al Constructor de la clase.")
            String vrbleLocalClaseConstructor = "Clase: Variable local al Constructor de la clase.";

            System.out.println(vrbleLocalClaseConstructor);
        }
    }

    /**
     * Used without a value, which compiles only because the annotation's value element has a
     * default.
     */
    @ImprimirMensaje
    public void impimirMensaje(String mensaje)
    {
        @ImprimirMensaje("Anotación: Clase: Método: Variable local al método imprimirMensaje.")
        String variableLocal = "Mensaje: ";

        System.out.println("impimirMensaje: " + variableLocal + mensaje);
    }

    @ImprimirMensaje("Anotación: Clase: Método impimirMensajeAFichero.")
    public void impimirMensajeAFichero(@ImprimirMensaje("Anotación: Clase: Parámetro mensaje del método impimirMensajeAFichero.") String mensaje, @ImprimirMensaje("Anotación: Clase: Parámetro rutaFichero del método impimirMensajeAFichero.") String rutaFichero)
    {
        @ImprimirMensaje("Anotación: Clase: Variable local al método impimirMensajeAFichero.")
        String variableLocal = "Mensaje: ";

        // bloque try-with-resources
        try (BufferedWriter escritorFichero = new BufferedWriter(new FileWriter(new File(rutaFichero))))
        {
            // The try-with-resources closes the writer on exit, which flushes the buffered text.
            // FileWriter truncates an existing file, so each call replaces its contents. A null
            // mensaje is written as "Mensaje: null".
            escritorFichero.write(variableLocal + mensaje);
        }
        catch (@ImprimirMensaje("Anotación: Clase: Parámetro de manejador de excepción.") IOException e)
        {
            // I/O failures, such as a missing directory, are only printed, so the caller cannot
            // tell whether the write succeeded.
            System.out.println("impimirMensaje: error: " + e);
        }
    }
}
