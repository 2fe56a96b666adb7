/*
 * Sample input for the visitor processor: one annotated class with three empty methods.
 */
package anotaciones.procesamiento.java5.pruebas.visitor;

@AnotacionEjemploVisitor
public class ClaseAnotadaAnotacionEjemploVisitor1 {

	public void m1() {
		
	}
	
	public void m2() {
	
	}
	
	public void m3() {
	
	}

}
