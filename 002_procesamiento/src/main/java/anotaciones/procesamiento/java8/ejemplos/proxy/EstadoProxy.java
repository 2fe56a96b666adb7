/*
 * A mutable holder for three state values (a String, an int and a Float), each read and written
 * only through a plain getter and setter with no checks.
 */
package anotaciones.procesamiento.java8.ejemplos.proxy;

/**
 * Bean que mantendrá el estado de los proxys generados a partir de clases anotadas con {@code @Proxy}.
 */
public class EstadoProxy {

	// ==================
	// ATRIBUTOS PRIVADOS
	// ==================

	private String vrbleEstado1;
	private int vrbleEstado2;
	private Float vrbleEstado3;


	// ===============
	// GETTER/SETTERS
	// ===============

	public String getVrbleEstado1() {
		return vrbleEstado1;
	}
	public void setVrbleEstado1(String vrbleEstado1) {
		this.vrbleEstado1 = vrbleEstado1;
	}

	public int getVrbleEstado2() {
		return vrbleEstado2;
	}
	/**
	 * The parameter is a primitive int, so passing a null Integer throws NullPointerException
	 * during unboxing.
	 */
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
