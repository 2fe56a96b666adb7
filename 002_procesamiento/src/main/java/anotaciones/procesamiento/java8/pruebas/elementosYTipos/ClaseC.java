/*
 * Binds ClaseB's T to Integer and redeclares staticB, instIntegerB and instIntB, hiding ClaseB's
 * fields, while overriding the instance getters and setters so they act on the new fields. The
 * static pair only hides ClaseB's, so the class name used at the call picks which staticB is read.
 */
package anotaciones.procesamiento.java8.pruebas.elementosYTipos;

/**
 * <p>
 * -> Descripción
 * Clase {@link ClaseC} extiende <code>ClaseB&#60;Integer&#62;</code>, oculta sus variables
 * y sobrescribe sus métodos de instancia.
 * </p>
 */
public class ClaseC extends ClaseB<Integer>{
		
	/**
	 * Variable de clase que oculta la de {@link ClaseB}.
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
		// ClaseB.getStaticB() still reads ClaseB's own staticB, which this never changes.
		ClaseC.staticB = staticB;
	}

	/**
	 * <p>
	 * Descripción
	 * Accessor de la variable de instancia.
	 * </p>
	 * 
	 * @return {@link Integer}.
	 */
	@Override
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
	@Override
	public void setInstIntegerB(Integer instIntegerB) {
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
	@Override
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
	@Override
	public void setInstIntB(int instIntB) {
		// Trace: on c = new ClaseC(), c.setInstIntB(1) makes c.getInstIntB() return 1, even
		// through a ClaseB reference, while ((ClaseB) c).instIntB, resolved by static type, still
		// reads 666.
		this.instIntB = instIntB;
	}	
}
