/*
 * Annotation type whose declaration and whose one element, which has a default value, both carry
 * @ImprimirMensaje as targets for a processor.
 */
package anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensaje;

/**
 * Tipo anotación anotado.
 * 
 */
@ImprimirMensaje("Tipo anotación anotado.")
public @interface ImprimirMensajeTipoAnotacionAnotado {
    
    @ImprimirMensaje("Elemento del Tipo anotación anotado")
    String elementoString() default "Valor por defecto del elemento String";
}
