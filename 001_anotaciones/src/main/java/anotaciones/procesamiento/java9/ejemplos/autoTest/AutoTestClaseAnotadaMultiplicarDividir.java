/*
 * Int multiplication and division of two arguments.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

public class AutoTestClaseAnotadaMultiplicarDividir {
    @AutoTest(casosPrueba = {
            @AutoTestCasoPrueba(argumentos = "2|3", resultado = "6")
    })
    public int multiplicar(int arg1, int arg2) {
        return arg1 * arg2;
    }
    
    @AutoTest(casosPrueba = {
            @AutoTestCasoPrueba(argumentos = "7|2", resultado = "3"),
            @AutoTestCasoPrueba(argumentos = "1|0", resultado = "java.lang.ArithmeticException", tipoResultado = AutoTestCasoPrueba.AutoTestTipoResultado.ERROR)
    })
    public int dividir(int arg1, int arg2) {
        // Integer division truncates toward zero (7 / 2 gives 3), and a zero divisor throws
        // ArithmeticException.
        return arg1 / arg2;
    }
}
