/*
 * Carries value 2, so the value processor adds 2 to its running total.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.annotationValueVisitor;

@AnotacionEjemploVisitorValorNumerico(2)
public class ClaseAnotadaAnotacionEjemploVisitorValorNumerico2 {
}
