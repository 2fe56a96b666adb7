/*
 * Checks addition and subtraction with fixed int pairs. Each case lives in its own method, which
 * creates a new instance, makes one call, prints the result and returns whether it equals the
 * expected value. A thrown Throwable is caught, printed and reported as false instead of
 * propagating to the caller.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTestAutoTest;

import anotaciones.procesamiento.java67.ejemplos.autoTest.AutoTestClaseAnotadaSumarRestar;
import anotaciones.procesamiento.java67.ejemplos.autoTest.AutoTestGenerado;

public class AutoTestClaseAnotadaSumarRestarAutoTest {
	
	@AutoTestGenerado
	public boolean sumar_casoPrueba_1() {
		try {
			AutoTestClaseAnotadaSumarRestar objTest = new AutoTestClaseAnotadaSumarRestar();
			int resultado = objTest.sumar(0,1);
			System.out.println("AutoTest: sumar_casoPrueba_1: resultado = "+resultado);
			// Example: sumar(0,1) gives 0+1 = 1, the expected value, so this returns true.
			return resultado==1;
		} catch (Throwable t) {
			System.out.println("AutoTest: sumar_casoPrueba_1: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean sumar_casoPrueba_2() {
		try {
			AutoTestClaseAnotadaSumarRestar objTest = new AutoTestClaseAnotadaSumarRestar();
			int resultado = objTest.sumar(1,1);
			System.out.println("AutoTest: sumar_casoPrueba_2: resultado = "+resultado);
			return resultado==2;
		} catch (Throwable t) {
			System.out.println("AutoTest: sumar_casoPrueba_2: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean sumar_casoPrueba_3() {
		try {
			AutoTestClaseAnotadaSumarRestar objTest = new AutoTestClaseAnotadaSumarRestar();
			int resultado = objTest.sumar(1,2);
			System.out.println("AutoTest: sumar_casoPrueba_3: resultado = "+resultado);
			// Example: sumar(1,2) gives 3, which matches the expected 3.
			return resultado==3;
		} catch (Throwable t) {
			System.out.println("AutoTest: sumar_casoPrueba_3: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean restar_casoPrueba_1() {
		try {
			AutoTestClaseAnotadaSumarRestar objTest = new AutoTestClaseAnotadaSumarRestar();
			int resultado = objTest.restar(1,1);
			System.out.println("AutoTest: restar_casoPrueba_1: resultado = "+resultado);
			// Example: restar(1,1) gives 1-1 = 0. Zero is the expected result here, not a failure
			// value.
			return resultado==0;
		} catch (Throwable t) {
			System.out.println("AutoTest: restar_casoPrueba_1: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean restar_casoPrueba_2() {
		try {
			AutoTestClaseAnotadaSumarRestar objTest = new AutoTestClaseAnotadaSumarRestar();
			int resultado = objTest.restar(2,1);
			System.out.println("AutoTest: restar_casoPrueba_2: resultado = "+resultado);
			return resultado==1;
		} catch (Throwable t) {
			System.out.println("AutoTest: restar_casoPrueba_2: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean restar_casoPrueba_3() {
		try {
			AutoTestClaseAnotadaSumarRestar objTest = new AutoTestClaseAnotadaSumarRestar();
			// Argument order matters for subtraction: (3,1) yields 2, while (1,3) would yield -2
			// and fail.
			int resultado = objTest.restar(3,1);
			System.out.println("AutoTest: restar_casoPrueba_3: resultado = "+resultado);
			return resultado==2;
		} catch (Throwable t) {
			System.out.println("AutoTest: restar_casoPrueba_3: error: "+t);
			return false;
		}
	}
}
