/*
 * Integer multiply and divide targets; dividir with a zero divisor throws ArithmeticException,
 * usable as an ERROR case.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

public class AutoTestClaseAnotadaMultiplicarDividir {

    // Multiplicación de dos números.
    @AutoTest(
        casosPrueba = {
            @AutoTestCasoPrueba(argumentos="1,1", resultado="1"),
            @AutoTestCasoPrueba(argumentos="1,2", resultado="2"),
            @AutoTestCasoPrueba(argumentos="1,3", resultado="3")
        }
    )
    public int multiplicar(int arg1, int arg2) {

        // multiplicamos.
        return arg1 * arg2;
    }

    // División de dos números.
    @AutoTest(
        casosPrueba = {
            @AutoTestCasoPrueba(argumentos="1,1", resultado="1"),
            @AutoTestCasoPrueba(argumentos="2,1", resultado="2"),
            @AutoTestCasoPrueba(argumentos="3,1", resultado="3"),
            @AutoTestCasoPrueba(argumentos="0,0", resultado="java.lang.ArithmeticException", tipoResultado=AutoTestCasoPrueba.AutoTestTipoResultado.ERROR)
        }
    )
    public int dividir(int arg1, int arg2) {

        // dividimos.
        return arg1 / arg2;
    }
}
