/*
 * Entry point with an empty body; running it does nothing.
 */
package anotaciones.procesamiento.java5.pruebas.pruebas;

public class PruebasMain {

	public static void main(String[] args) throws Exception {

	}
}
