/*
 * Integer multiply and divide methods, each with one case whose comma-separated arguments must
 * give the stated result: 6*7=42 and 9/3=3.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

// la clase no lleva anotación; los casos de prueba se anotan en cada método, dentro de su @AutoTest
public class AutoTestClaseAnotadaMultiplicarDividir {
	
	@AutoTest(casosPrueba = @AutoTestCasoPrueba(argumentos = "6,7", resultado = "42", tipoResultado = AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE))
	public int multiplicar(int arg1, int arg2) {
		return arg1 * arg2;
	}
	
	@AutoTest(casosPrueba = @AutoTestCasoPrueba(argumentos = "9,3", resultado = "3", tipoResultado = AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE))
	public int dividir(int arg1, int arg2) {
		// Integer division truncates toward zero, and a zero divisor throws ArithmeticException.
		return arg1 / arg2;
	}
	
}
