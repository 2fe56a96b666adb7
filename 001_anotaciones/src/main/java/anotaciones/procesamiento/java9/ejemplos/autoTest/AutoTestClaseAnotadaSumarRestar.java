/*
 * Int addition and subtraction of two arguments, where results wrap on overflow.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

public class AutoTestClaseAnotadaSumarRestar {
    public int sumar(int arg1, int arg2) {
        return arg1 + arg2;
    }

    public int restar(int arg1, int arg2) {
        return arg1 - arg2;
    }
}
