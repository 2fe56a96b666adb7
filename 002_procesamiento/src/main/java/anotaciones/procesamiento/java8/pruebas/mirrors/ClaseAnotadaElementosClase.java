package anotaciones.procesamiento.java8.pruebas.mirrors;

/**
 * Clase vacía para las pruebas de {@link AnotacionElementosClase}.
 */
@AnotacionElementosClase(elementosClase = {Integer.class, String.class})
public class ClaseAnotadaElementosClase {
	

}
