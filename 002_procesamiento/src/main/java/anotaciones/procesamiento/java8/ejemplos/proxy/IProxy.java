package anotaciones.procesamiento.java8.ejemplos.proxy;

/**
 * Interfaz con los métodos disponibles en el proxy de una clase.
 */
public interface IProxy {

	/**
	 * Ejemplo de método proxy declarado en la interfaz, que recibe un String.
	 * @param argumentoMetodo1	Tipo String, que se salvará en el estado del proxy.
	 */
	public void proxyMetodo1(String argumentoMetodo1);

	/**
	 * Ejemplo de método proxy declarado en la interfaz, que recibe un Entero.
	 * @param argumentoMetodo2	Tipo Entero, que se salvará en el estado del proxy.
	 */
	public void proxyMetodo2(Integer argumentoMetodo2);

	/**
	 * Ejemplo de método proxy declarado en la interfaz, que devolverá la longitud de una circunferencia con el radio recibido.
	 * @param argumentoMetodo3 	Tipo Long, que se usará como radio para calcular la longitud de una circunferencia.
	 * @return	La longitud de una circunferencia con el radio recibido como argumento
	 */
	public Float proxyMetodo3(Long argumentoMetodo3);

}
