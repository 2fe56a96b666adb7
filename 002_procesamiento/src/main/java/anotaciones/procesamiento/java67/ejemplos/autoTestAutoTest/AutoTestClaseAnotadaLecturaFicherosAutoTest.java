/*
 * Runs each annotated file-reading method once and turns the outcome into a boolean, printing one
 * line per case. A fresh instance is built per case, so no state is shared between them.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTestAutoTest;

import anotaciones.procesamiento.java67.ejemplos.autoTest.AutoTestClaseAnotadaLecturaFicheros;
import anotaciones.procesamiento.java67.ejemplos.autoTest.AutoTestGenerado;

public class AutoTestClaseAnotadaLecturaFicherosAutoTest {
	
	/**
	 * Passes when the call returns without throwing anything. Any Throwable, including an Error,
	 * is caught and turned into false.
	 */
	@AutoTestGenerado
	public boolean lecturaFicheroOK_casoPrueba_1() {
		try {
			AutoTestClaseAnotadaLecturaFicheros objTest = new AutoTestClaseAnotadaLecturaFicheros();
			objTest.lecturaFicheroOK("C:\ruta\fichero\fichero_existente.txt");
			System.out.println("AutoTest: lecturaFicheroOK_casoPrueba_1: metodo void ejecutado sin errores.");
			return true;
		} catch (Throwable t) {
			System.out.println("AutoTest: lecturaFicheroOK_casoPrueba_1: error: "+t);
			return false;
		}
	}
	
	@AutoTestGenerado
	public boolean lecturaFicheroError_casoPrueba_1() {
		try {
			AutoTestClaseAnotadaLecturaFicheros objTest = new AutoTestClaseAnotadaLecturaFicheros();
			objTest.lecturaFicheroError("C:\ruta\fichero\fichero_no_existente.txt");
			// This line is reached only if nothing was thrown, which fails a case that expects an
			// exception.
			return false;
		} catch (Throwable t) {
			System.out.println("AutoTest: lecturaFicheroError_casoPrueba_1: error: "+t);
			// Matching is by the exact canonical class name, so a subclass of
			// FileNotFoundException would return false.
			return t.getClass().getCanonicalName().equals("java.io.FileNotFoundException");
		}
	}
}
