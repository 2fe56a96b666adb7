/*
 * A stub that ignores its path, always reports success on opening and returns fixed bytes; main
 * opens the file and then reads it.
 */
package anotaciones.procesamiento.java9.pruebas;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.IOException;

public class FicheroBinario {
	
	public FicheroBinario(String rutaFichero) {
		
	}

	public boolean abrirFichero() throws IOException {
		
		return true;
		
	}
	
	/**
	 * The explicit receiver parameter only carries the annotation on this, and callers still
	 * invoke leerFichero() with no arguments.
	 */
	public byte[] leerFichero(@ImprimirMensaje FicheroBinario this) throws IOException {
		
		return "jaja".getBytes();
	}
	
	public static void main(String[] args) throws IOException {
		FicheroBinario fb = new FicheroBinario("C:\\fichero.bin");
		fb.abrirFichero();
		fb.leerFichero();

	}

}
