/*
 * Sample input for the visitor processor: it is counted as one class with three methods.
 */
package anotaciones.procesamiento.java5.pruebas.visitors;

/**
 * Clase anotada con <code>@AnotacionEjemploVisitor</code> con tres métodos.
 * 
 */
@AnotacionEjemploVisitor
public class ClaseAnotadaAnotacionEjemploVisitor1 {
	public void m1() {}
	
	public void m2() {}
	
	public void m3() {}
}
