/*
 * Annotation type whose own declaration and element carry @ImprimirMensaje.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;

@ImprimirMensaje("Anotación: Tipo Anotación: Definición del Tipo Anotación.")
public @interface ImprimirMensajeTipoAnotacionAnotado
{
   
   /**
    * A use with no arguments takes this default string.
    */
   @ImprimirMensaje("Anotación: Tipo Anotación: Elemento elementoString del Tipo Anotación.")
   String elementoString() default "Tipo Anotación: Valor por defecto del elemento elementoString.";
}
