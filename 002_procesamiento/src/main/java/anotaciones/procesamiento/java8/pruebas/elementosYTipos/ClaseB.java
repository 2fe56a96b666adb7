/*
 * Subclass of ClaseA that narrows T to Number and passes it up as ClaseA's T. It adds its own
 * static String field and Integer and int instance fields, each with a getter and setter. The B
 * suffix on these field names means they sit beside ClaseA's inherited fields instead of hiding
 * them.
 */
package anotaciones.procesamiento.java8.pruebas.elementosYTipos;

/**
 * <p>
 * -> Descripción
 * Clase {@link ClaseB} se utiliza para probar la jerarquía de elementos.
 * </p>
 *
 * @param <T>
 */
@AnotacionElementosYTipos
public class ClaseB<T extends Number> extends ClaseA<T>{
	
	/**
	 * Variable de clase.
	 */
	protected static String staticB = "Valor de la Variable de clase.";
	
	/**
	 * Variable de instancia de tipo <code>Integer</code>.
	 */
	protected Integer instIntegerB = 666;
	
	/**
	 * Variable de instancia de tipo <code>int</code>.
	 */
	protected int instIntB = 666;

	/**
	 * <p>
	 * Descripción
	 * Accessor de la variable de clase.
	 * </p>
	 * 
	 * @return {@link String}.
	 */
	public static String getStaticB() {
		return staticB;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Mutador de la variable de clase.
	 * </p>
	 * 
	 * @param staticB {@link String}.
	 */
	public static void setStaticB(String staticB) {
		// Writes ClaseB's own field; a subclass that declares its own staticB keeps a separate
		// value.
		ClaseB.staticB = staticB;
	}

	/**
	 * <p>
	 * Descripción
	 * Accessor de la variable de instancia.
	 * </p>
	 * 
	 * @return {@link Integer}.
	 */
	public Integer getInstIntegerB() {
		return instIntegerB;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Mutador de la variable de instancia.
	 * </p>
	 * 
	 * @param instIntegerB {@link Integer}.
	 */
	public void setInstIntegerB(Integer instIntegerB) {
		// ClaseC overrides this accessor, so on a ClaseC instance the call never reaches this
		// field.
		this.instIntegerB = instIntegerB;
	}

	/**
	 * <p>
	 * Descripción
	 * Accessor de la variable de instancia.
	 * </p>
	 * 
	 * @return <code>int</code>.
	 */
	public int getInstIntB() {
		return instIntB;
	}
	
	/**
	 * <p>
	 * Descripción
	 * Mutador de la variable de instancia.
	 * </p>
	 * 
	 * @param instIntB <code>int</code>.
	 */
	public void setInstIntB(int instIntB) {
		this.instIntB = instIntB;
	}	
}
