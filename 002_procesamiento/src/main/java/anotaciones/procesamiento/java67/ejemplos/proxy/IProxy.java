package anotaciones.procesamiento.java67.ejemplos.proxy;

/**
 * Interfaz a implementar por las clases <code>Proxy</code>.
 * 
 */
public interface IProxy {
	/**
	 * Proxy 1
	 * 
	 * @param argumentoMetodo1 argumento del método
	 */
	public abstract void proxyMetodo1(String argumentoMetodo1);
	
	/**
	 * Proxy 2
	 * 
	 * @param argumentoMetodo2 argumento del método
	 */
	public abstract void proxyMetodo2(Integer argumentoMetodo2);
	
	/**
	 * Proxy 3
	 * 
	 * @param argumentoMetodo3 argumento del método
	 */
	public abstract Float proxyMetodo3(Long argumentoMetodo3);
}
