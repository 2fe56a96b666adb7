/*
 * Mutable holder for the three state values written by the proxy methods that ProxyProcessor
 * generates, with plain accessors and no validation or synchronization.
 */
package anotaciones.procesamiento.java67.ejemplos.proxy;

/**
 * Clase que contiene las variables de estado para la clase <code>Proxy</code>.
 * 
 */
public class EstadoProxy {
	private String vrbleEstado1;
	/**
	 * Starts at 0, while the other two fields stay null until set.
	 */
	private int vrbleEstado2;
	private Float vrbleEstado3;

	public String getVrbleEstado1() {
		return vrbleEstado1;
	}

	public void setVrbleEstado1(String vrbleEstado1) {
		this.vrbleEstado1 = vrbleEstado1;
	}

	public int getVrbleEstado2() {
		return vrbleEstado2;
	}

	public void setVrbleEstado2(int vrbleEstado2) {
		this.vrbleEstado2 = vrbleEstado2;
	}

	/**
	 * Returns null until setVrbleEstado3 has been called.
	 */
	public Float getVrbleEstado3() {
		return vrbleEstado3;
	}

	public void setVrbleEstado3(Float vrbleEstado3) {
		this.vrbleEstado3 = vrbleEstado3;
	}
}
