/*
 * Holds an empty main method, so running it does nothing.
 */
package anotaciones.procesamiento.java9.pruebas;

public class PruebasMain {

	public static void main(String[] args) throws Exception {

	} // main
	
	
}
