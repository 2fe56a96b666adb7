/*
 * Sample class marked with the type-only @Proxy marker, holding one String property behind a
 * getter and setter. During compilation ProxyProcessor generates a subclass,
 * ProxyClaseAnotadaProxy in package anotaciones.procesamiento.java67.ejemplos.proxyProxy, so this
 * class must stay public, non-final and keep an accessible no-argument constructor.
 */
package anotaciones.procesamiento.java67.ejemplos.proxy;

/**
 * Clase de ejemplo a la que se aplica la anotación <code>@Proxy</code>.
 * 
 */
@Proxy
public class ProxyClaseAnotada {
	// ---------------------------------------------------------------------------------
	//    variables de instancia
	// ---------------------------------------------------------------------------------
	private String variableInstanciaString;

	// ---------------------------------------------------------------------------------
	//    métodos
	// ---------------------------------------------------------------------------------
	/**
	 * Devuelve la variable de instancia.
	 * 
	 * @return el valor de <code>variableInstanciaString</code>
	 */
	public String getVariableInstanciaString() {
		// Returns null until the setter has been called.
		return variableInstanciaString;
	}

	/**
	 * Actualiza la variable de instancia con el valor indicado.
	 * 
	 * @param variableInstanciaString el valor a establecer en <code>variableInstanciaString</code>
	 */
	public void setVariableInstanciaString(String variableInstanciaString) {
		// Stores the value as given, null included.
		this.variableInstanciaString = variableInstanciaString;
	}
}
