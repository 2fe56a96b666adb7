/*
 * Integer multiply and divide targets; dividir with a zero divisor throws ArithmeticException,
 * usable as an ERROR case.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

public class AutoTestClaseAnotadaMultiplicarDividir {

    // Multiplicación de dos números.
    public int multiplicar(int arg1, int arg2) {

        // multiplicamos.
        return arg1 * arg2;
    }

    // División de dos números.
    public int dividir(int arg1, int arg2) {

        // dividimos.
        return arg1 / arg2;
    }
}
