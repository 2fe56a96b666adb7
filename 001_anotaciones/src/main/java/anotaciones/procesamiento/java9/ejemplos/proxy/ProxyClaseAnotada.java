/*
 * Marked with @Proxy so ProxyProcessor generates ProxyClaseAnotadaProxy in package
 * anotaciones.procesamiento.java9.ejemplos.proxyProxy, extending this class; it must stay
 * non-final with an accessible no-argument constructor, since the generated subclass declares
 * none.
 */
package anotaciones.procesamiento.java9.ejemplos.proxy;

/**
 * Clase de ejemplo anotada con la anotación @Proxy.
 * <p>Lo que pretendemos es mostrar cómo crear un proxy ampliando con el código necesario un 
 * tipo existente: clase vacía, abstracta o concreta y además sin parámetros generics.
 *
 */
@Proxy()
public class ProxyClaseAnotada {
	
	
	// ===========
	// ATRIBUTOS
	// ===========
	
	
	private String variableInstanciaString;
	
	
	// =======
	// MÉTODOS
	// =======
	
	
	public String getVariableInstanciaString() {
		
		return variableInstanciaString;
		
	}
	
	
	public void setVariableInstanciaString(String variableInstanciaString) {
		
		this.variableInstanciaString = variableInstanciaString;
		
	}
	
	
}
