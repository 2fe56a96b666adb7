/*
 * Runs six fixed-input self-checks against AutoTestClaseAnotadaSumarRestar, three for sumar and
 * three for restar. Each method builds its own instance, performs a single call, prints the result
 * under its case name and returns whether it matches the expected sum or difference. Any Throwable
 * raised along the way is printed and turns the result into false, so the checks never throw to
 * their caller.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTestAutoTest;

import anotaciones.procesamiento.java8.ejemplos.autoTest.AutoTestClaseAnotadaSumarRestar;
import anotaciones.procesamiento.java8.ejemplos.autoTest.AutoTestGenerado;

/**
 * Clase que define los autotest mediante invocacion de los metodos anotados
 * de la clase: AutoTestClaseAnotadaSumarRestar
 */
public class AutoTestClaseAnotadaSumarRestarAutoTest {
    /**
     * El metodo sumar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean sumar_casoPrueba_1() {
        try {
            // A separate instance per case means no case depends on another having run first.
            AutoTestClaseAnotadaSumarRestar objTest =
                new AutoTestClaseAnotadaSumarRestar();
            // Worked case: 0 + 1 is expected to be 1, checking that a zero operand leaves the
            // other one unchanged.
            int resultado = objTest.sumar(0,1);
            System.out.println("AutoTest: sumar_casoPrueba_1: " +
                "resultado = " + resultado);
            return resultado == 1;
        } catch (Throwable t) {
            System.out.println("AutoTest: sumar_casoPrueba_1: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo sumar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean sumar_casoPrueba_2() {
        try {
            AutoTestClaseAnotadaSumarRestar objTest =
                new AutoTestClaseAnotadaSumarRestar();
            // Equal operands: 1 + 1 must give 2.
            int resultado = objTest.sumar(1,1);
            System.out.println("AutoTest: sumar_casoPrueba_2: " +
                "resultado = " + resultado);
            return resultado == 2;
        } catch (Throwable t) {
            System.out.println("AutoTest: sumar_casoPrueba_2: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo sumar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean sumar_casoPrueba_3() {
        try {
            AutoTestClaseAnotadaSumarRestar objTest =
                new AutoTestClaseAnotadaSumarRestar();
            // With 1 + 2 expected to be 3, the first operand stays 1 while the second grows across
            // cases 2 and 3.
            int resultado = objTest.sumar(1,2);
            System.out.println("AutoTest: sumar_casoPrueba_3: " +
                "resultado = " + resultado);
            return resultado == 3;
        } catch (Throwable t) {
            System.out.println("AutoTest: sumar_casoPrueba_3: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo restar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean restar_casoPrueba_1() {
        try {
            AutoTestClaseAnotadaSumarRestar objTest =
                new AutoTestClaseAnotadaSumarRestar();
            // Equal operands must cancel: 1 - 1 is expected to be 0.
            int resultado = objTest.restar(1,1);
            System.out.println("AutoTest: restar_casoPrueba_1: " +
                "resultado = " + resultado);
            return resultado == 0;
        } catch (Throwable t) {
            System.out.println("AutoTest: restar_casoPrueba_1: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo restar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean restar_casoPrueba_2() {
        try {
            AutoTestClaseAnotadaSumarRestar objTest =
                new AutoTestClaseAnotadaSumarRestar();
            // Order matters here: restar(2,1) expects 1, so the first argument is the minuend;
            // reversed operands would give -1 and fail.
            int resultado = objTest.restar(2,1);
            System.out.println("AutoTest: restar_casoPrueba_2: " +
                "resultado = " + resultado);
            return resultado == 1;
        } catch (Throwable t) {
            System.out.println("AutoTest: restar_casoPrueba_2: " +
                "error: " + t);
            return false;
        }
    }

    /**
     * El metodo restar funciona correctamente.
     */
    @AutoTestGenerado
    public boolean restar_casoPrueba_3() {
        try {
            AutoTestClaseAnotadaSumarRestar objTest =
                new AutoTestClaseAnotadaSumarRestar();
            // 3 - 1 must give 2; a mismatch prints the actual value before returning false.
            int resultado = objTest.restar(3,1);
            System.out.println("AutoTest: restar_casoPrueba_3: " +
                "resultado = " + resultado);
            return resultado == 2;
        } catch (Throwable t) {
            // Failures from the constructor and from restar both land here, so the printed
            // Throwable is the only way to tell which step broke and why.
            System.out.println("AutoTest: restar_casoPrueba_3: " +
                "error: " + t);
            return false;
        }
    }
}
