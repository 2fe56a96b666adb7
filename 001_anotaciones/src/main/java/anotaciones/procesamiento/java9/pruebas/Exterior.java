/*
 * Declares an inner class whose constructor and method take explicit receiver parameters, so
 * @ImprimirMensaje can be placed on the enclosing instance and on this.
 */
package anotaciones.procesamiento.java9.pruebas;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;

public class Exterior {

	class Interior {

		@ImprimirMensaje
		Interior(@ImprimirMensaje("Constructor de la clase Interior") Exterior Exterior.this) {

		}
		
		void metodoClaseInterior(@ImprimirMensaje("Parámetro de Método: Clase Exterior") Exterior.@ImprimirMensaje("Parámetro de Método: Clase Interior") Interior this) {

		}
		
	}
}
