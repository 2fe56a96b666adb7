/*
 * Marked sample class: the scanner's notes end at 1 class, 3 methods and an average of 3.0.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.elementVisitor;

@AnotacionEjemploVisitor
public class ClaseAnotadaAnotacionEjemploVisitor1 {

    public void m1(){}

    public void m2(){}

    public void m3(){}
}
