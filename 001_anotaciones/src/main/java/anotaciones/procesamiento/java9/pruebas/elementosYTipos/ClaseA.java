/*
 * A generic base class with one static String and a boxed and a primitive int field, each with a
 * getter and setter; T has no explicit bound, so its bound is java.lang.Object.
 */
package anotaciones.procesamiento.java9.pruebas.elementosYTipos;

public class ClaseA<T> {

	protected static String staticA = "Valor de la Variable de clase.";
	protected Integer instInteger = 666;
	protected int instInt = 666;
	
	
	public static String getStaticA() {
		return staticA;
	}

	public static void setStaticA(String staticA) {
		ClaseA.staticA = staticA;
	}

	public Integer getInstInteger() {
		return instInteger;
	}

	public void setInstInteger(Integer instInteger) {
		this.instInteger = instInteger;
	}
	
	public int getInstInt() {
		return instInt;
	}

	public void setInstInt(int instInt) {
		this.instInt = instInt;
	}
}
