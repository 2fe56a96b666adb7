package anotaciones.procesamiento.java8.pruebas.mirrors;

/**
 * Clase vacía para las pruebas de {@link AnotacionElementosClase}.
 */
public class ClaseAnotadaElementosClase {
	

}
