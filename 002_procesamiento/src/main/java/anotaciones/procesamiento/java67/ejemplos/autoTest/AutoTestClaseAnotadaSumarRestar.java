/*
 * Integer add and subtract targets whose int results suit VARIABLE cases compared with ==;
 * overflow wraps silently.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

public class AutoTestClaseAnotadaSumarRestar {

    // Suma de dos números.
    public int sumar(int arg1, int arg2) {

        // sumamos.
        return arg1 + arg2;
    }

    // Resta de dos números.
    public int restar(int arg1, int arg2) {

        // restamos.
        return arg1 - arg2;
    }
}
