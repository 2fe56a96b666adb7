/*
 * Sample targets for VOID and ERROR cases: one returns normally, the other always throws
 * FileNotFoundException.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Generated tests instantiate it with new, so it needs a no-argument constructor.
 */
public class AutoTestClaseAnotadaLecturaFicheros {

    // Lectura OK de un fichero.
    @AutoTest(
        casosPrueba = {
            @AutoTestCasoPrueba(argumentos="\"C:\\ruta\\fichero\\fichero_existente.txt\"", tipoResultado=AutoTestCasoPrueba.AutoTestTipoResultado.VOID)
        }
    )
    public void lecturaFicheroOK(String rutaFichero) throws IOException {

    }

    // Error al leer un fichero.
    @AutoTest(
        casosPrueba = {
            @AutoTestCasoPrueba(argumentos="\"C:\\ruta\\fichero\\fichero_no_existente.txt\"", resultado="java.io.FileNotFoundException", tipoResultado=AutoTestCasoPrueba.AutoTestTipoResultado.ERROR)
        }
    )
    public void lecturaFicheroError(String rutaFichero) throws FileNotFoundException {

        // lanzamos la excepción.
        throw new FileNotFoundException("error: lectura del fichero: " + rutaFichero);
    }
}
