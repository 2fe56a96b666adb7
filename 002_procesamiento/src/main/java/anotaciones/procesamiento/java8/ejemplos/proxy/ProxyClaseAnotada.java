/*
 * A one-field String bean marked @Proxy, so that ProxyProcessor generates a subclass of it,
 * ProxyClaseAnotadaProxy, during compilation.
 */
package anotaciones.procesamiento.java8.ejemplos.proxy;

/**
 * Clase anotada para generar su correspondiente Proxy.
 */
@Proxy
public class ProxyClaseAnotada {

	private String variableInstanciaString;

	public String getVariableInstanciaString() {
		return variableInstanciaString;
	}
	public void setVariableInstanciaString(String variableInstanciaString) {
		this.variableInstanciaString = variableInstanciaString;
	}

}
