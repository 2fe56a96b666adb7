/*
 * Contract that a @Contexto field's class type must implement.
 */
package anotaciones.procesamiento.java9.ejemplos.contexto;

public interface IContextoApp
{
   void accion();
}
