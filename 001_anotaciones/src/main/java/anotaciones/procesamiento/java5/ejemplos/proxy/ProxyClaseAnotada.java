/*
 * Sample class marked with @Proxy: processing it yields ProxyClaseAnotadaProxy in package
 * anotaciones.procesamiento.java5.ejemplos.proxyProxy, a subclass whose implicit constructor
 * relies on this public no-argument constructor.
 */
package anotaciones.procesamiento.java5.ejemplos.proxy;

/**
 * <p>
 * Clase ProxyClaseAnotada.
 * </p>
 * 
 * Ejemplo de clase anotada, sobre la que podrá actuar el procesador
 * de anotaciones <code>ProxyProcessor</code>.
 * 
 */

@Proxy
public class ProxyClaseAnotada {
	
	private String variableInstanciaString;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 */
	public ProxyClaseAnotada() {
		
	}

	public String getVariableInstanciaString() {
		return variableInstanciaString;
	}

	public void setVariableInstanciaString(String variableInstanciaString) {
		this.variableInstanciaString = variableInstanciaString;
	}

}
