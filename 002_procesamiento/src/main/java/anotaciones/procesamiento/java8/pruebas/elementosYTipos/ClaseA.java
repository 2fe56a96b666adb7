/*
 * Generic class holding a static String field plus a boxed Integer and a primitive int instance
 * field, both starting at 666, each with a getter and setter. T is declared but no member uses it.
 */
package anotaciones.procesamiento.java8.pruebas.elementosYTipos;

/**
 * <p>
 * -> Descripción
 * Clase {@link ClaseA} se utiliza para probar la jerarquía de elementos.
 * </p>
 *
 * @param <T>
 */
public class ClaseA<T> {
	
	/**
	 * Variable de clase.
	 */
	protected static String staticA = "Valor de la Variable de clase.";
	
	/**
	 * Variable de instancia de tipo <code>Integer</code>.
	 */
	protected Integer instInteger = 666;
	
	/**
	 * Variable de instancia de tipo <code>int</code>.
	 */
	protected int instInt = 666;

	/**
	 * <p>
	 * Descripción
	 * Accessor de la variable de clase.
	 * </p>
	 * 
	 * @return {@link String}.
	 */
	public static String getStaticA() {
		// Shared by every instance; a value set through setStaticA is seen by all of them.
		return staticA;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Mutador de la variable de clase.
	 * </p>
	 * 
	 * @param staticA {@link String}.
	 */
	public static void setStaticA(String staticA) {
		// Qualified with the class name because the parameter shadows the static field.
		ClaseA.staticA = staticA;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Accessor de la variable de instancia.
	 * </p>
	 * 
	 * @return {@link Integer}.
	 */
	public Integer getInstInteger() {
		// Can return null after setInstInteger(null), unlike getInstInt.
		return instInteger;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Mutador de la variable de instancia.
	 * </p>
	 * 
	 * @param instInteger {@link Integer}.
	 */
	public void setInstInteger(Integer instInteger) {
		// this is required since the parameter has the field's name.
		this.instInteger = instInteger;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Accessor de la variable de instancia.
	 * </p>
	 * 
	 * @return <code>int</code>.
	 */
	public int getInstInt() {
		return instInt;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Mutador de la variable de instancia.
	 * </p>
	 * 
	 * @param instInt <code>int</code>.
	 */
	public void setInstInt(int instInt) {
		this.instInt = instInt;
	}	
}
