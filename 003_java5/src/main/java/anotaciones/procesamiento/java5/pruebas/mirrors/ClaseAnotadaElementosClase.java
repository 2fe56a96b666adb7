/*
 * Sample input for the mirrors processor: one class annotated with three classes.
 */
package anotaciones.procesamiento.java5.pruebas.mirrors;

@AnotacionElementosClase(elementosClase = {String.class, Float.class, Integer.class})
public class ClaseAnotadaElementosClase {

}
