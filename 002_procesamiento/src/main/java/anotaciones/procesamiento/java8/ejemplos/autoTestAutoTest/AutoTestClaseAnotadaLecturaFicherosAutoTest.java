/*
 * Holds two self-checks for AutoTestClaseAnotadaLecturaFicheros. Each one builds a fresh instance,
 * calls one method with a fixed path, prints an "AutoTest:" line to standard output and reports
 * success as a boolean instead of throwing. The first passes when lecturaFicheroOK returns
 * normally; the second passes only when lecturaFicheroError throws.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTestAutoTest;

import anotaciones.procesamiento.java8.ejemplos.autoTest.AutoTestClaseAnotadaLecturaFicheros;
import anotaciones.procesamiento.java8.ejemplos.autoTest.AutoTestGenerado;

/**
 * Clase que define los autotest mediante invocacion de los metodos anotados
 * de la clase: AutoTestClaseAnotadaLecturaFicheros
 */
public class AutoTestClaseAnotadaLecturaFicherosAutoTest {
    /**
     * El metodo lecturaFicheroOK() funciona correctamente.
     */
    @AutoTestGenerado
    public boolean lecturaFicheroOK_casoPrueba_1() {
        // Catching Throwable turns any exception or error from the constructor or the call into a
        // logged false result, so a failing case never propagates to its caller.
        try {
            AutoTestClaseAnotadaLecturaFicheros objTest =
                new AutoTestClaseAnotadaLecturaFicheros();
            objTest.lecturaFicheroOK(
                "C:\\ruta\\fichero\\fichero_existente.txt");
            System.out.println("AutoTest: lecturaFicheroOK_casoPrueba_1: " +
                "metodo void ejecutado sin errores.");
            return true;
        } catch (Throwable t) {
            System.out.println("AutoTest: lecturaFicheroOK_casoPrueba_1: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo lecturaFicheroError() NO funciona correctamente con un
     * fichero que NO existe.
     */
    @AutoTestGenerado
    public boolean lecturaFicheroError_casoPrueba_1() {
        try {
            AutoTestClaseAnotadaLecturaFicheros objTest =
                new AutoTestClaseAnotadaLecturaFicheros();
            objTest.lecturaFicheroError(
                "C:\\ruta\\fichero\\fichero_no_existente.txt");
            // Caso de ejecucion INCORRECTO: debe producir una excepcion.
            return false;
        } catch (Throwable t) {
            // The class name is compared as an exact string, so only FileNotFoundException itself
            // passes; a subclass of it, or any other IOException, yields false.
            System.out.println("AutoTest: lecturaFicheroError_casoPrueba_1: "
                + "error: " + t);
            // Caso de ejecucion CORRECTO si la excepcion es
            // FileNotFoundException.
            return t.getClass().getCanonicalName()
                    .equals("java.io.FileNotFoundException");
        }
    }
}
