/*
 * Integer add and subtract methods, each with one case whose two arguments are given as
 * comma-separated text: 4+2 gives 6 and 6-3 gives 3.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

// la clase no lleva anotación; los casos de prueba se anotan en cada método, dentro de su @AutoTest
public class AutoTestClaseAnotadaSumarRestar {
	
	@AutoTest(casosPrueba = @AutoTestCasoPrueba(argumentos = "4,2", resultado = "6", tipoResultado = AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE))
	public int sumar(int arg1, int arg2) {
		return arg1 + arg2;
	}
	
	@AutoTest(casosPrueba = @AutoTestCasoPrueba(argumentos = "6,3", resultado = "3", tipoResultado = AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE))
	public int restar(int arg1, int arg2) {
		// int arithmetic wraps on overflow without any error.
		return arg1 - arg2;
	}

}
