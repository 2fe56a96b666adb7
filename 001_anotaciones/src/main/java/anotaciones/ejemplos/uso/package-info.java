/**
 * Annotates the whole anotaciones.ejemplos.uso package, setting all five annotation elements
 * explicitly.
 */
@AnotacionElementosMultiples(activa = true, nombre = "Miguel", numero = 666, decimal = 0.666F, color = AnotacionElementosMultiples.EnumeradoColor.AZUL)
package anotaciones.ejemplos.uso;

import anotaciones.ejemplos.definicion.AnotacionElementosMultiples;
