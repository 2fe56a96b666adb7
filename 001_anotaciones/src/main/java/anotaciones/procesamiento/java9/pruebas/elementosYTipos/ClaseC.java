/*
 * Fixes ClaseB's parameter to Integer and redeclares fields with ClaseB's names, which hides them.
 * The overriding accessors read and write ClaseC's copies, so calls made through a ClaseB
 * reference never touch ClaseB's same-named fields.
 */
package anotaciones.procesamiento.java9.pruebas.elementosYTipos;

public class ClaseC extends ClaseB<Integer> {

	protected static String staticB = "Valor de la Variable de clase.";
	protected Integer instIntegerB = 666;
	protected int instIntB = 666;
	
	
	public static String getStaticB() {
		return staticB;
	}

	public static void setStaticB(String staticB) {
		ClaseC.staticB = staticB;
	}

	@Override
	public Integer getInstIntegerB() {
		return instIntegerB;
	}

	@Override
	public void setInstIntegerB(Integer instIntegerB) {
		this.instIntegerB = instIntegerB;
	}
	
	@Override
	public int getInstIntB() {
		return instIntB;
	}

	@Override
	public void setInstIntB(int instIntB) {
		this.instIntB = instIntB;
	}

}
