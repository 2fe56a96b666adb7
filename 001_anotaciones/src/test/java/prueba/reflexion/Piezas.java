package prueba.reflexion;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

/** Clase de prueba del paso por reflexión de ImprimirMensaje, con la anotación de java8 y la de java9. */
public class Piezas {
	public enum Tipo { TUERCA }

	public static class Tuerca {
		public Tuerca(@ImprimirMensaje("medida") @anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje("medida") int medida, String nombre) {}
		public Tuerca() {}
	}

	public void usar(Tipo tipo) {}

	public void poner(String a, @ImprimirMensaje("entero") @anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje("entero") int b) {}
	public void poner(int a, String b) {}
}
