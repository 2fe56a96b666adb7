/*
 * Sample class marked for the type-visitor processors: 19 primitive fields covering all eight
 * kinds plus one String, so each report shows a total of 20.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.typeVisitor;

@AnotacionEjemploTypeVisitor
public class ClaseAnotadaAnotacionEjemploTypeVisitor1 {

    public boolean variableInstanciaBooleanTrue = true;
    public boolean variableInstanciaBooleanFalse = false;

    public byte variableInstanciaByte0 = 0;
    public byte variableInstanciaByte1 = 1;

    public char variableInstanciaCharA = 'A';
    public char variableInstanciaCharB = 'B';
    public char variableInstanciaCharC = 'C';
    public char variableInstanciaCharD = 'D';

    /**
     * Initial values such as MIN_VALUE and MAX_VALUE play no part, because only each field's
     * declared type is counted.
     */
    public short variableInstanciaShortMin = Short.MIN_VALUE;
    public short variableInstanciaShortMax = Short.MAX_VALUE;

    public int variableInstanciaIntPositiva = 1;
    public int variableInstanciaIntNeutra = 0;
    public int variableInstanciaIntNegativa = -1;

    public long variableInstanciaLongMin = Long.MIN_VALUE;
    public long variableInstanciaLongMax = Long.MAX_VALUE;

    public float variableInstanciaFloatMin = Float.MIN_VALUE;
    public float variableInstanciaFloatMax = Float.MAX_VALUE;

    public double variableInstanciaDoubleMin = Double.MIN_VALUE;
    public double variableInstanciaDoubleMax = Double.MAX_VALUE;

    /**
     * The only declared-type field, counted through visitDeclared as String.
     */
    public String variableInstanciaString = "¡Hola, mundo!";
}
