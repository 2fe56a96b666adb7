/*
 * Runs seven fixed-input self-checks against AutoTestClaseAnotadaMultiplicarDividir: three for
 * multiplicar, three for dividir and one that expects dividir to throw. Each method creates its
 * own instance, makes one call, prints the outcome under its case name and returns true only when
 * the result equals the expected value. Any Throwable is printed and mapped to false, except in
 * the last case, where the right exception is the expected outcome. No state is shared between
 * cases, so they may run in any order.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTestAutoTest;

import anotaciones.procesamiento.java8.ejemplos.autoTest.AutoTestClaseAnotadaMultiplicarDividir;
import anotaciones.procesamiento.java8.ejemplos.autoTest.AutoTestGenerado;

/**
 * Clase que define los autotest mediante invocacion de los metodos anotados
 * de la clase: AutoTestClaseAnotadaMultiplicarDividir
 */
public class AutoTestClaseAnotadaMultiplicarDividirAutoTest {
    /**
     * El metodo multiplicar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean multiplicar_casoPrueba_1() {
        try {
            // A new instance per case keeps one check from seeing state left by another.
            AutoTestClaseAnotadaMultiplicarDividir objTest =
                new AutoTestClaseAnotadaMultiplicarDividir();
            int resultado = objTest.multiplicar(1,1);
            System.out.println("AutoTest: multiplicar_casoPrueba_1: " +
                "resultado = " + resultado);
            // Worked case: 1 times 1 is expected to be 1; the printed value helps diagnose a
            // mismatch, since only the boolean reaches the caller.
            return resultado == 1;
        } catch (Throwable t) {
            // The error path prints the Throwable's toString, which gives its class and message,
            // before reporting failure.
            System.out.println("AutoTest: multiplicar_casoPrueba_1: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo multiplicar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean multiplicar_casoPrueba_2() {
        try {
            AutoTestClaseAnotadaMultiplicarDividir objTest =
                new AutoTestClaseAnotadaMultiplicarDividir();
            int resultado = objTest.multiplicar(1,2);
            System.out.println("AutoTest: multiplicar_casoPrueba_2: " +
                "resultado = " + resultado);
            // Expected 1 times 2 = 2; with 1 as the first factor, each multiplicar case checks
            // that the second factor comes through unchanged.
            return resultado == 2;
        } catch (Throwable t) {
            System.out.println("AutoTest: multiplicar_casoPrueba_2: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo multiplicar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean multiplicar_casoPrueba_3() {
        try {
            AutoTestClaseAnotadaMultiplicarDividir objTest =
                new AutoTestClaseAnotadaMultiplicarDividir();
            int resultado = objTest.multiplicar(1,3);
            System.out.println("AutoTest: multiplicar_casoPrueba_3: " +
                "resultado = " + resultado);
            return resultado == 3;
        } catch (Throwable t) {
            System.out.println("AutoTest: multiplicar_casoPrueba_3: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo dividir funciona correctamente.
     */
    @AutoTestGenerado
    public boolean dividir_casoPrueba_1() {
        try {
            AutoTestClaseAnotadaMultiplicarDividir objTest =
                new AutoTestClaseAnotadaMultiplicarDividir();
            // These cases expect the first argument to act as the dividend: dividir(2,1) below
            // must give 2 and dividir(3,1) must give 3, so swapping the argument order would break
            // cases 2 and 3.
            int resultado = objTest.dividir(1,1);
            System.out.println("AutoTest: dividir_casoPrueba_1: " +
                "resultado = " + resultado);
            return resultado == 1;
        } catch (Throwable t) {
            System.out.println("AutoTest: dividir_casoPrueba_1: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo dividir funciona correctamente.
     */
    @AutoTestGenerado
    public boolean dividir_casoPrueba_2() {
        try {
            AutoTestClaseAnotadaMultiplicarDividir objTest =
                new AutoTestClaseAnotadaMultiplicarDividir();
            int resultado = objTest.dividir(2,1);
            System.out.println("AutoTest: dividir_casoPrueba_2: " +
                "resultado = " + resultado);
            return resultado == 2;
        } catch (Throwable t) {
            System.out.println("AutoTest: dividir_casoPrueba_2: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo dividir funciona correctamente.
     */
    @AutoTestGenerado
    public boolean dividir_casoPrueba_3() {
        try {
            AutoTestClaseAnotadaMultiplicarDividir objTest =
                new AutoTestClaseAnotadaMultiplicarDividir();
            int resultado = objTest.dividir(3,1);
            System.out.println("AutoTest: dividir_casoPrueba_3: " +
                "resultado = " + resultado);
            return resultado == 3;
        } catch (Throwable t) {
            System.out.println("AutoTest: dividir_casoPrueba_3: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo dividir NO funciona correctamente al dividir un
     * entero por cero.
     */
    @AutoTestGenerado
    public boolean dividir_casoPrueba_4() {
        try {
            AutoTestClaseAnotadaMultiplicarDividir objTest =
                new AutoTestClaseAnotadaMultiplicarDividir();
            // Both operands are zero, so the case expects the ArithmeticException that Java raises
            // for integer division by zero; a normal return falls through to false.
            objTest.dividir(0,0);
            // Es un caso incorrecto (debe, lanzar excepcion).
            return false;
        } catch (Throwable t) {
            // Only an exception whose class is exactly java.lang.ArithmeticException passes; any
            // other Throwable is printed and then reported as failure.
            System.out.println("AutoTest: dividir_casoPrueba_4: " +
                "error: " + t);
            // Es un caso CORRECTO si lanza una excepcion correcta
            return t.getClass().getCanonicalName()
                    .equals("java.lang.ArithmeticException");
        }
    }
}
