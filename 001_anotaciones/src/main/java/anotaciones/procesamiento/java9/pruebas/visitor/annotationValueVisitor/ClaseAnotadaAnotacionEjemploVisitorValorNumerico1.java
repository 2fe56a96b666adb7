/*
 * Carries value 1, so the value processor adds 1 to its running total.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.annotationValueVisitor;

@AnotacionEjemploVisitorValorNumerico(1)
public class ClaseAnotadaAnotacionEjemploVisitorValorNumerico1 {
}
