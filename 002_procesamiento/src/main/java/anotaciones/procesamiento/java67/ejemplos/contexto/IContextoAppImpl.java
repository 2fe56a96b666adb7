/*
 * Concrete IContextoApp whose action prints a completion message to standard output.
 */
package anotaciones.procesamiento.java67.ejemplos.contexto;

public class IContextoAppImpl implements IContextoApp {

	@Override
	public void accion() {
		System.out.println("Acción finalizada.");
	}

}
