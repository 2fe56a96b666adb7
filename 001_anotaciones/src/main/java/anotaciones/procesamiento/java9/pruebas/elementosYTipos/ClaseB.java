/*
 * Carries @AnotacionElementosYTipos, so its processor describes this class with bounds
 * [java.lang.Number]. T extends Number is passed on to ClaseA<T>, and the class adds its own
 * static and instance fields with accessors.
 */
package anotaciones.procesamiento.java9.pruebas.elementosYTipos;

@AnotacionElementosYTipos
public class ClaseB <T extends Number> extends ClaseA<T> {

	protected static String staticB = "Valor de la Variable de clase.";
	protected Integer instIntegerB = 666;
	protected int instIntB = 666;
	
	
	public static String getStaticB() {
		return staticB;
	}

	public static void setStaticB(String staticB) {
		ClaseB.staticB = staticB;
	}

	public Integer getInstIntegerB() {
		return instIntegerB;
	}

	public void setInstIntegerB(Integer instIntegerB) {
		this.instIntegerB = instIntegerB;
	}
	
	public int getInstIntB() {
		return instIntB;
	}

	public void setInstIntB(int instIntB) {
		this.instIntB = instIntB;
	}
}
