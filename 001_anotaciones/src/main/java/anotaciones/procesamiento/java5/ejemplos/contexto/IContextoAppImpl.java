/*
 * Concrete IContextoApp whose type passes ContextoProcessor's check; accion() prints a completion
 * message.
 */
package anotaciones.procesamiento.java5.ejemplos.contexto;

/**
 * Implementación de la interfaz {@code IContextoApp}.
 */
public class IContextoAppImpl implements IContextoApp {

	/*
	 * (non-Javadoc)
	 * @see anotaciones.procesamiento.java5.ejemplos.contexto.IContextoApp#accion()
	 */
	public void accion() {
		System.out.println("Acción finalizada.");
	}
}
