/*
 * Gives tests two file-reading targets: one returns normally and does nothing, the other always
 * throws FileNotFoundException naming the given path.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AutoTestClaseAnotadaLecturaFicheros {
	// esta clase tiene objetivo únicamente la prueba de la lectura de ficheros
	public void lecturaFicheroOK(String rutaFichero) throws IOException {
	}
	
	public void lecturaFicheroError(String rutaFichero) throws FileNotFoundException {
		throw new FileNotFoundException("error: lectura del fichero: " + rutaFichero);
	}
}
