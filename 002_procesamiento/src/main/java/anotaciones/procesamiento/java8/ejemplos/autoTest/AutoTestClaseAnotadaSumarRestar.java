/*
 * Sample int addition and subtraction, each annotated with three argument pairs and their expected
 * sums or differences.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTest;

public class AutoTestClaseAnotadaSumarRestar {
	
	@AutoTest(
		casosPrueba = {
			@AutoTestCasoPrueba(argumentos="0,1", resultado="1"),
			@AutoTestCasoPrueba(argumentos="1,1", resultado="2"),
			@AutoTestCasoPrueba(argumentos="1,2", resultado="3")
		}
	)
	public int sumar(int arg1, int arg2) {
		// AQUÍ IRÍA EL CÓDIGO DEL MÉTODO
		return arg1 + arg2;
	}
	
	/**
	 * Example: the 2,1 case expects 2-1 = 1.
	 */
	@AutoTest(
		casosPrueba = {
			@AutoTestCasoPrueba(argumentos="1,1", resultado="0"),
			@AutoTestCasoPrueba(argumentos="2,1", resultado="1"),
			@AutoTestCasoPrueba(argumentos="3,1", resultado="2")
		}
	)
	public int restar(int arg1, int arg2) {
		// AQUÍ IRÍA EL CÓDIGO DEL MÉTODO
		return arg1 - arg2;
	}
}
