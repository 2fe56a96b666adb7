/*
 * Sample type annotated with value 1 for the summing processor.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.annotationValueVisitor;

@AnotacionEjemploVisitorValorNumerico(1)
public class ClaseAnotadaAnotacionEjemploVisitorValorNumerico1 {

	
	
}
