/*
 * Sample file-reading methods, each annotated with one test case. The first case expects normal
 * completion and the second expects a FileNotFoundException.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTest;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AutoTestClaseAnotadaLecturaFicheros {
	
	/**
	 * The arguments are given as Java source text, so the path keeps its own escaped quotes.
	 */
	@AutoTest(
		casosPrueba = {
			@AutoTestCasoPrueba(argumentos="\"C:\\ruta\\fichero\\fichero_existente.txt\"", tipoResultado=AutoTestCasoPrueba.AutoTestTipoResultado.VOID)
		}
	)
	public void lecturaFicheroOK(String rutaFichero) throws IOException {
		// AQUÍ IRÍA EL CÓDIGO PARA REALIZAR LA LECTURA
	}
	
	@AutoTest(
		casosPrueba = {
			@AutoTestCasoPrueba(argumentos="\"C:\\ruta\\fichero\\fichero_no_existente.txt\"", resultado="java.io.FileNotFoundException", tipoResultado=AutoTestCasoPrueba.AutoTestTipoResultado.ERROR)
		}
	)
	public void lecturaFicheroError(String rutaFichero) throws FileNotFoundException {
		// This throws for any path, so the ERROR case naming java.io.FileNotFoundException always
		// matches.
		throw new FileNotFoundException("error: lectura del fichero: "+rutaFichero);
	}
}
