/*
 * Two file-reading stubs that never open a file: one returns normally, the other always fails.
 */
package anotaciones.procesamiento.java9.ejemplos.autoTest;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AutoTestClaseAnotadaLecturaFicheros {
    public void lecturaFicheroOK(String rutaFichero) throws IOException  {
    }
    
    public void lecturaFicheroError(String rutaFichero) throws FileNotFoundException  {
        // The given path is appended to the exception message.
        throw new FileNotFoundException("error: lectura del fichero: " + rutaFichero);
    }
}
