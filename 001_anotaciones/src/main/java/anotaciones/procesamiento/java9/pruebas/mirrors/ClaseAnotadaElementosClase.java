/*
 * A sample class whose annotation lists Integer and String for the processor.
 */
package anotaciones.procesamiento.java9.pruebas.mirrors;

@AnotacionElementosClase(elementosClase = {Integer.class, String.class})
public class ClaseAnotadaElementosClase {

}
