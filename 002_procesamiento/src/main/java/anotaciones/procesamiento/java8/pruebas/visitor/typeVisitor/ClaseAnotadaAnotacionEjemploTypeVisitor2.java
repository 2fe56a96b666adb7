/*
 * Declares a smaller set of public fields: three chars, three ints, one float, one double and two
 * Strings.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.typeVisitor;

/**
 * Declaración de los atributos cuyos tipos serán recorridos por las
 * implementaciones de "{@code TypeVisitor<R, P>}" dentro del paquete
 * {@code javax.lang.model.util}
 */
@AnotacionEjemploTypeVisitor
public class ClaseAnotadaAnotacionEjemploTypeVisitor2{
	public char variableInstanciaCharA = 'A';
	public char variableInstanciaCharB = 'B';
	public char variableInstanciaCharC = 'C';
	public int variableInstanciaIntPositiva = 1;
	public int variableInstanciaIntNeutra = 0;
	public int variableInstanciaIntNegativa = -1;
	public float variableInstanciaFloatMax = Float.MAX_VALUE;
	public double variableInstanciaDoubleMax = Double.MAX_VALUE;
	/**
	 * Two fields share the String type with different values.
	 */
	public String variableInstanciaStringHolaMundo = "¡Hola, mundo!";
	public String variableInstanciaStringHolaUniverso = "¡Hola, universo!";
}
