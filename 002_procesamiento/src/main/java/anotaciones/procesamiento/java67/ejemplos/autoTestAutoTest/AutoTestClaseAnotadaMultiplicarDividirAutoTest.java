/*
 * Checks multiplication and division against fixed int pairs, with one method per case and a new
 * instance each time. Each value case prints the result and returns whether it equals the expected
 * int. If anything is thrown, the case prints it and returns false instead of letting it
 * propagate. The last division case works the other way round: it passes only when the call throws
 * and the thrown class is java.lang.ArithmeticException.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTestAutoTest;

import anotaciones.procesamiento.java67.ejemplos.autoTest.AutoTestClaseAnotadaMultiplicarDividir;
import anotaciones.procesamiento.java67.ejemplos.autoTest.AutoTestGenerado;

public class AutoTestClaseAnotadaMultiplicarDividirAutoTest {
	
	/**
	 * The runtime-retained marker lets reflection pick out these case methods from the class.
	 */
	@AutoTestGenerado
	public boolean multiplicar_casoPrueba_1() {
		try {
			AutoTestClaseAnotadaMultiplicarDividir objTest = new AutoTestClaseAnotadaMultiplicarDividir();
			int resultado = objTest.multiplicar(1,1);
			System.out.println("AutoTest: multiplicar_casoPrueba_1: resultado = "+resultado);
			// Example: multiplicar(1,1) gives 1*1 = 1, so this returns true; any other value
			// returns false.
			return resultado==1;
		} catch (Throwable t) {
			System.out.println("AutoTest: multiplicar_casoPrueba_1: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean multiplicar_casoPrueba_2() {
		try {
			AutoTestClaseAnotadaMultiplicarDividir objTest = new AutoTestClaseAnotadaMultiplicarDividir();
			int resultado = objTest.multiplicar(1,2);
			System.out.println("AutoTest: multiplicar_casoPrueba_2: resultado = "+resultado);
			// Example: multiplicar(1,2) gives 2, which is the expected 2.
			return resultado==2;
		} catch (Throwable t) {
			System.out.println("AutoTest: multiplicar_casoPrueba_2: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean multiplicar_casoPrueba_3() {
		try {
			AutoTestClaseAnotadaMultiplicarDividir objTest = new AutoTestClaseAnotadaMultiplicarDividir();
			int resultado = objTest.multiplicar(1,3);
			System.out.println("AutoTest: multiplicar_casoPrueba_3: resultado = "+resultado);
			return resultado==3;
		} catch (Throwable t) {
			System.out.println("AutoTest: multiplicar_casoPrueba_3: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean dividir_casoPrueba_1() {
		try {
			AutoTestClaseAnotadaMultiplicarDividir objTest = new AutoTestClaseAnotadaMultiplicarDividir();
			int resultado = objTest.dividir(1,1);
			System.out.println("AutoTest: dividir_casoPrueba_1: resultado = "+resultado);
			return resultado==1;
		} catch (Throwable t) {
			System.out.println("AutoTest: dividir_casoPrueba_1: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean dividir_casoPrueba_2() {
		try {
			AutoTestClaseAnotadaMultiplicarDividir objTest = new AutoTestClaseAnotadaMultiplicarDividir();
			int resultado = objTest.dividir(2,1);
			System.out.println("AutoTest: dividir_casoPrueba_2: resultado = "+resultado);
			// Example: dividir(2,1) is 2/1 = 2 in integer division, which matches the expected 2.
			return resultado==2;
		} catch (Throwable t) {
			System.out.println("AutoTest: dividir_casoPrueba_2: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean dividir_casoPrueba_3() {
		try {
			AutoTestClaseAnotadaMultiplicarDividir objTest = new AutoTestClaseAnotadaMultiplicarDividir();
			int resultado = objTest.dividir(3,1);
			System.out.println("AutoTest: dividir_casoPrueba_3: resultado = "+resultado);
			return resultado==3;
		} catch (Throwable t) {
			System.out.println("AutoTest: dividir_casoPrueba_3: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean dividir_casoPrueba_4() {
		try {
			AutoTestClaseAnotadaMultiplicarDividir objTest = new AutoTestClaseAnotadaMultiplicarDividir();
			// Integer division by zero throws ArithmeticException, so the return false below runs
			// only if the call completes normally.
			objTest.dividir(0,0);
			return false;
		} catch (Throwable t) {
			System.out.println("AutoTest: dividir_casoPrueba_4: error: "+t);
			// The check compares canonical name strings rather than using instanceof. A subclass
			// of ArithmeticException therefore would not count as a pass.
			return t.getClass().getCanonicalName().equals("java.lang.ArithmeticException");
		}
	}
}
