/*
 * Implements IContextoApp by printing a fixed completion message to standard output.
 */
package anotaciones.procesamiento.java8.ejemplos.contexto;

public class IContextoAppImpl implements IContextoApp {
    /**
     * Ejecuta sin ocurrencia de error.
     */
    @Override
    public void accion() {
        System.out.println("Acción finalizada.");
    }
}
