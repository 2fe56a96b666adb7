/*
 * Sample class whose three methods give a final mean of 3.0.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.elementVisitor;

@AnotacionEjemploVisitor
public class ClaseAnotadaAnotacionEjemploVisitor1 {

	public void m1(){
		
	}
	
	public void m2(){
		
	}

	public void m3(){
		
	}
}
