/*
 * Declares public instance fields covering all eight Java primitive types plus String, with two to
 * four fields for each primitive type, so type visitors have a fixed set of field types to walk.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.typeVisitor;

/**
 * Declaración de los atributos cuyos tipos serán recorridos por las
 * implementaciones de "{@code TypeVisitor<R, P>}" dentro del paquete
 * {@code javax.lang.model.util}
 */
@AnotacionEjemploTypeVisitor
public class ClaseAnotadaAnotacionEjemploTypeVisitor1{
	public boolean variableInstanciaBooleanTrue = true;
	public boolean variableInstanciaBooleanFalse = false;
	public byte variableInstanciaByte0 = (byte)0;
	public byte variableInstanciaByte1 = (byte)1;
	public char variableInstanciaCharA = 'A';
	public char variableInstanciaCharB = 'B';
	public char variableInstanciaCharC = 'C';
	public char variableInstanciaCharD = 'D';
	/**
	 * The short and long pairs take the extreme values of their types.
	 */
	public short variableInstanciaShortMin = Short.MIN_VALUE;
	public short variableInstanciaShortMax = Short.MAX_VALUE;
	public int variableInstanciaIntPositiva = 1;
	public int variableInstanciaIntNeutra = 0;
	public int variableInstanciaIntNegativa = -1;
	public long variableInstanciaLongMin = Long.MIN_VALUE;
	public long variableInstanciaLongMax = Long.MAX_VALUE;
	/**
	 * Float.MIN_VALUE is the smallest positive float, not the most negative one, so both values in
	 * this pair are positive.
	 */
	public float variableInstanciaFloatMin = Float.MIN_VALUE;
	public float variableInstanciaFloatMax = Float.MAX_VALUE;
	/**
	 * Double.MIN_VALUE is likewise the smallest positive double.
	 */
	public double variableInstanciaDoubleMin = Double.MIN_VALUE;
	public double variableInstanciaDoubleMax = Double.MAX_VALUE;
	/**
	 * This is the only field of a reference type here, so it gives a visitor a declared type
	 * instead of a primitive.
	 */
	public String variableInstanciaString = "¡Hola, mundo!";
}
