/*
 * Int multiplication and division of two arguments.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

public class AutoTestClaseAnotadaMultiplicarDividir {
    public int multiplicar(int arg1, int arg2) {
        return arg1 * arg2;
    }
    
    public int dividir(int arg1, int arg2) {
        // Integer division truncates toward zero (7 / 2 gives 3), and a zero divisor throws
        // ArithmeticException.
        return arg1 / arg2;
    }
}
