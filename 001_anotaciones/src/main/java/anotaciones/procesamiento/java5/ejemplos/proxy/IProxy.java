package anotaciones.procesamiento.java5.ejemplos.proxy;

/**
 * <p>
 * Interfaz IProxy.
 * </p>
 * 
 * Especifica los métodos que deben ser implementados por las clases que sean
 * anotadas con la anotación <code>@Proxy</code>.
 *
 */

public interface IProxy {

	/**
	 * <p>
	 * Realiza una funcionalidad sobreescrita en la clase proxy.
	 * </p>
	 * 
	 * @param argumentoMetodo1
	 *            argumento de entrada para el método.
	 */
	public void proxyMetodo1(String argumentoMetodo1);

	/**
	 * <p>
	 * Realiza una funcionalidad sobreescrita en la clase proxy.
	 * </p>
	 * 
	 * @param argumentoMetodo2
	 *            argumento de entrada para el método.
	 */
	public void proxyMetodo2(Integer argumentoMetodo2);

	/**
	 * <p>
	 * Realiza una funcionalidad sobreescrita en la clase proxy.
	 * </p>
	 * 
	 * @param argumentoMetodo3
	 *            argumento de entrada para el método.
	 */
	public Float proxyMetodo3(Long argumentoMetodo3);

}
