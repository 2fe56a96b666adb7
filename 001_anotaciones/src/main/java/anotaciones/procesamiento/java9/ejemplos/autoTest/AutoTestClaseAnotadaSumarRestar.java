/*
 * Int addition and subtraction of two arguments, where results wrap on overflow.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

public class AutoTestClaseAnotadaSumarRestar {
    @AutoTest(casosPrueba = {
            @AutoTestCasoPrueba(argumentos = "1|2", resultado = "3"),
            @AutoTestCasoPrueba(argumentos = "2147483647|1", resultado = "-2147483648")
    })
    public int sumar(int arg1, int arg2) {
        return arg1 + arg2;
    }

    @AutoTest(casosPrueba = {
            @AutoTestCasoPrueba(argumentos = "3|1", resultado = "2")
    })
    public int restar(int arg1, int arg2) {
        return arg1 - arg2;
    }
}
