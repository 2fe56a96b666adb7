/*
 * Mutable holder of three values that each proxy class written by ProxyProcessor creates per
 * instance and fills from proxyMetodo1, proxyMetodo2 and proxyMetodo3 in turn; until set, the int
 * field is 0 and the two object fields are null.
 */
package anotaciones.procesamiento.java5.ejemplos.proxy;

/**
 * <p>
 * Clase EstadoProxy.
 * </p>
 */

public class EstadoProxy {

	private String vrbleEstado1;

	private int vrbleEstado2;

	private Float vrbleEstado3;

	/**
	 * <p>
	 * Constructor.
	 * </p>
	 */
	public EstadoProxy() {

	}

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

	public Float getVrbleEstado3() {
		return vrbleEstado3;
	}

	public void setVrbleEstado3(Float vrbleEstado3) {
		this.vrbleEstado3 = vrbleEstado3;
	}

}
