/*
 * Declares public instance fields of char, int, float, double and String types, each with a fixed
 * initial value, and no methods.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.typeVisitor;

@AnotacionEjemploTypeVisitor
public class ClaseAnotadaAnotacionEjemploTypeVisitor2 {

	public char variableInstanciaCharA = 'A';

	public char variableInstanciaCharB = 'B';

	public char variableInstanciaCharC = 'C';

	/**
	 * The hex literals with a sign give 1, 0 and -1; the unary plus leaves the value unchanged.
	 */
	public int variableInstanciaIntPositiva = +0x1;

	public int variableInstanciaIntNeutra = +0x0;

	public int variableInstanciaIntNegativa = -0x1;

	/**
	 * These are the largest finite float and double values.
	 */
	public float variableInstanciaFloatMax = Float.MAX_VALUE;

	public double variableInstanciaDoubleMax = Double.MAX_VALUE;
	
	public String variableInstanciaStringHolaMundo = "¡Hola, mundo!";

	public String variableInstanciaStringHolaUniverso = "¡Hola, universo!";

}
