/*
 * Annotation type whose own declaration and whose single element both carry @ImprimirMensaje.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje;

/**
 * Anotaciones: Procesamiento: Ejemplos: Imprimir mensaje. Elementos anotados. Tipo Anotación anotado.
 */
@ImprimirMensaje("Anotación: Tipo Anotación: Definición del Tipo Anotación.")
public @interface ImprimirMensajeTipoAnotacionAnotado
{
    @ImprimirMensaje("Anotación: Tipo Anotación: Elemento elementoString del Tipo Anotación.")
    String elementoString() default "Tipo Anotación: Valor por defecto del elemento elementoString.";
}
