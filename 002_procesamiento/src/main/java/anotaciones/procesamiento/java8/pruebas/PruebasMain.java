package anotaciones.procesamiento.java8.pruebas;

/**
 * Clase principal de las pruebas.
 */
public class PruebasMain {

	/**
	 * Punto de entrada; actualmente no lanza ninguna prueba.
	 * 
	 * @param params argumentos de la línea de comandos.
	 * @throws Exception declarada, no se lanza.
	 */
	public static void main(String[] params)
		throws Exception
	{
	}
}
