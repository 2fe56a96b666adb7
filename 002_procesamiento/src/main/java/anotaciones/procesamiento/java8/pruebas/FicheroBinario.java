/*
 * Test class whose read method declares an annotated receiver parameter. Opening always succeeds
 * and reading returns fixed bytes; main creates an instance and calls open, then read.
 */
package anotaciones.procesamiento.java8.pruebas;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.IOException;

/**
 * Clase de prueba con el receptor <code>this</code> anotado en uno de sus métodos.
 */
public class FicheroBinario  {
	
	/**
	 * @param rutaFichero ruta del fichero (no se utiliza).
	 */
	public FicheroBinario(String rutaFichero) {
	}

	/**
	 * @return siempre <code>true</code>.
	 * @throws IOException declarada, no se lanza.
	 */
	public boolean abrirFichero()
		throws IOException
	{
		return true;
	}

	/**
	 * @return bytes de un texto fijo.
	 * @throws IOException declarada, no se lanza.
	 */
	public byte[] leerFichero(@ImprimirMensaje FicheroBinario this)
		throws IOException
	{
		// Encodes with the platform default charset, so the byte values depend on it.
		return "jaja".getBytes();
	}

	/**
	 * @param args argumentos de la línea de comandos.
	 * @throws IOException declarada, no se lanza.
	 */
	public static void main(String[] args)
		throws IOException
	{
		FicheroBinario fichero = new FicheroBinario("C:\\fichero.bin");
		fichero.abrirFichero();
		// Called with no arguments because the annotated receiver is not a real parameter.
		fichero.leerFichero();
	}
}
