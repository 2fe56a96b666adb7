/*
 * Contract that ContextoProcessor requires of every @Contexto field type.
 */
package anotaciones.procesamiento.java5.ejemplos.contexto;

/**
 * Interfaz que deberá soportar cualquier clase del contexto de la aplicación.
 */
public interface IContextoApp {

	public void accion();
}
