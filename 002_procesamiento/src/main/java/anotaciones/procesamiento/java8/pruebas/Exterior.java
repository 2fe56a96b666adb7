package anotaciones.procesamiento.java8.pruebas;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

/**
 * Pruebas de <i>type annotations</i> (Java 8) aplicadas al receptor de los métodos
 * y constructores de una clase interior.
 */
public class Exterior {

	/**
	 * Clase interior cuyo constructor y método anotan el tipo del receptor.
	 */
	class Interior {
		/**
		 * Constructor con el receptor de la clase exterior anotado.
		 */
		@ImprimirMensaje
		Interior(@ImprimirMensaje Exterior Exterior.this) {
		}

		/**
		 * Método con el receptor <code>this</code> anotado.
		 */
		void metodoClaseInterior(@ImprimirMensaje Exterior.@ImprimirMensaje Interior this) {
		}
	}
}
