/*
 * Sample type annotated with value 10, which adds ten to the running total.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.annotationValueVisitor;

@AnotacionEjemploVisitorValorNumerico(10)
public class ClaseAnotadaAnotacionEjemploVisitorValorNumerico2 {

	
	
}
