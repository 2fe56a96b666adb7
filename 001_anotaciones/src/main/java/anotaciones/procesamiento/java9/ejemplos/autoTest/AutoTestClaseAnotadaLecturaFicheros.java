/*
 * Two file-reading stubs that never open a file: one returns normally, the other always fails.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AutoTestClaseAnotadaLecturaFicheros {
    @AutoTest(casosPrueba = {
            @AutoTestCasoPrueba(argumentos = "\"fichero_existente.txt\"", tipoResultado = AutoTestCasoPrueba.AutoTestTipoResultado.VOID)
    })
    public void lecturaFicheroOK(String rutaFichero) throws IOException  {
    }
    
    @AutoTest(casosPrueba = {
            @AutoTestCasoPrueba(argumentos = "\"fichero_no_existente.txt\"", resultado = "java.io.FileNotFoundException", tipoResultado = AutoTestCasoPrueba.AutoTestTipoResultado.ERROR)
    })
    public void lecturaFicheroError(String rutaFichero) throws FileNotFoundException  {
        // The given path is appended to the exception message.
        throw new FileNotFoundException("error: lectura del fichero: " + rutaFichero);
    }
}
