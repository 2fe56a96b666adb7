/*
 * Generic interface that shows the annotation on a type-parameter declaration, a return type, a
 * recursive bound, a wildcard bound and an intersection bound.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.elementosAnotados;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje;

import java.io.Serializable;
import java.util.List;

@ImprimirMensaje("Anotación: Interfaz: Definición de la Interfaz.")
public interface ImprimirMensajeInterfazAnotada<@ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo T sobre la definición de la interfaz.") T extends Number>
{
   /**
    * T is limited to Number subtypes such as Integer. R below must be a list of itself, like a
    * class L extending ArrayList<L>. Z must implement both Serializable and Cloneable, as
    * ArrayList does.
    */
   @ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo T como tipo de retorno.")
   T metodoSinParametroDeTipo();

   //Un método es aplicable con parámetros de tipo si existe al menos una inferencia del  
   //parámetro de tipo con la que los tipos resultantes se pueden usar en el  
   //método de llamada de forma compatible.
   <@ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo R para el tipo resultado del método.")
    R extends @ImprimirMensaje("Anotación: Interfaz: Upper bound del tipo parámetro R para el tipo de retorno del método.") List<R>>
   R metodoConParametroDeTipo(Class<? extends @ImprimirMensaje("Anotación: Interfaz: Parámetro de tipo R en cláusula extends de un parámetro de tipo.") R> clase);
   
   // Con ambos serializable y cloneable
   <Z extends @ImprimirMensaje("Anotación: Interfaz: Tipo intersección entre Serializable & Cloneable.") Serializable & Cloneable>
   void metodoConTipoIntersección(Z valor);   
}
