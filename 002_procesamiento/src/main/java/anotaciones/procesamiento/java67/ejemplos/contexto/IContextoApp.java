/*
 * Contract that @Contexto field types must implement, with a single action method.
 */
package anotaciones.procesamiento.java67.ejemplos.contexto;

public interface IContextoApp {
	public void accion();
}
