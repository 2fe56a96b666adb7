/*
 * Integer add and subtract targets whose int results suit VARIABLE cases compared with ==;
 * overflow wraps silently.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

public class AutoTestClaseAnotadaSumarRestar {

    // Suma de dos números.
    @AutoTest(
        casosPrueba = {
            @AutoTestCasoPrueba(argumentos="0,1", resultado="1"),
            @AutoTestCasoPrueba(argumentos="1,1", resultado="2"),
            @AutoTestCasoPrueba(argumentos="1,2", resultado="3")
        }
    )
    public int sumar(int arg1, int arg2) {

        // sumamos.
        return arg1 + arg2;
    }

    // Resta de dos números.
    @AutoTest(
        casosPrueba = {
            @AutoTestCasoPrueba(argumentos="1,1", resultado="0"),
            @AutoTestCasoPrueba(argumentos="2,1", resultado="1"),
            @AutoTestCasoPrueba(argumentos="3,1", resultado="2")
        }
    )
    public int restar(int arg1, int arg2) {

        // restamos.
        return arg1 - arg2;
    }
}
