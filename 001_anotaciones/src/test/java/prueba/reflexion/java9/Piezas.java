package prueba.reflexion.java9;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;

/** Clase de prueba del paso por reflexión de ImprimirMensaje (java9). */
public class Piezas {
	public enum Tipo { TUERCA }

	public static class Tuerca {
		public Tuerca(@ImprimirMensaje("medida") int medida, String nombre) {}
		public Tuerca() {}
	}

	public void usar(Tipo tipo) {}

	public void poner(String a, @ImprimirMensaje("entero") int b) {}
	public void poner(int a, String b) {}
}
