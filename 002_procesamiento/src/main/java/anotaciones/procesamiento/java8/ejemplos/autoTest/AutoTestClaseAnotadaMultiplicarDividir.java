/*
 * Sample int multiplication and division, each annotated with test cases that pair argument text
 * with the expected result.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTest;

public class AutoTestClaseAnotadaMultiplicarDividir {
	
	@AutoTest(
		casosPrueba = {
			@AutoTestCasoPrueba(argumentos="1,1", resultado="1"),
			@AutoTestCasoPrueba(argumentos="1,2", resultado="2"),
			@AutoTestCasoPrueba(argumentos="1,3", resultado="3")
		}
	)
	public int multiplicar(int arg1, int arg2) {
		// AQUÍ IRÍA EL CÓDIGO DEL MÉTODO
		return arg1 * arg2;
	}
	
	/**
	 * Integer division truncates toward zero, and a zero divisor throws ArithmeticException, which
	 * the 0,0 case expects.
	 */
	@AutoTest(
		casosPrueba = {
			@AutoTestCasoPrueba(argumentos="1,1", resultado="1"),
			@AutoTestCasoPrueba(argumentos="2,1", resultado="2"),
			@AutoTestCasoPrueba(argumentos="3,1", resultado="3"),
			@AutoTestCasoPrueba(argumentos="0,0", resultado="java.lang.ArithmeticException", tipoResultado=AutoTestCasoPrueba.AutoTestTipoResultado.ERROR)
		}
	)
	public int dividir(int arg1, int arg2) {
		// AQUÍ IRÍA EL CÓDIGO DEL MÉTODO
		return arg1 / arg2;
	}
}
