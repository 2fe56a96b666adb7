/*
 * Sample class with a nested enum and empty static and instance methods; nothing in it is
 * annotated.
 */
package anotaciones.procesamiento.java5.pruebas.pruebas;

public class ClaseAnotadaPruebas1 {

	public static enum ClaseEnum {
		ENUM1, ENUM2, ENUM3;
	}

	public static void setterPropiedadString(String propiedad) {
		
	}
	
	public static void setterPropiedadBoolean(boolean propiedad) {
		
	}
	
	public void m1() {
	
	}
	
	public void m2() {
	
	}
	
	public void m3() {
	
	}
}
