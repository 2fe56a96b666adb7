/*
 * Contract for the type required by @Contexto fields: one parameterless action.
 */
package anotaciones.procesamiento.java8.ejemplos.contexto;

public interface IContextoApp {
   /**
    * Ejecuta sin ocurrencia de error.
    */
   void accion();
}
