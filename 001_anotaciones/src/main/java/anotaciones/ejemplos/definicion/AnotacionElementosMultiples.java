/*
 * Annotation with several elements of different kinds: a boolean, a String, an int, a float and a
 * value of its own enum EnumeradoColor.
 */
package anotaciones.ejemplos.definicion;

public @interface AnotacionElementosMultiples {
	enum EnumeradoColor { ROJO, VERDE, AZUL }

	boolean activa();
	String nombre();
	int numero();
	float decimal();
	EnumeradoColor color();
}
