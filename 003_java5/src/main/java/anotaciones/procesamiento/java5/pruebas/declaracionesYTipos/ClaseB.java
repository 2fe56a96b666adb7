/*
 * Sample input whose type parameter is bounded by Number and handed on to ClaseA. The processor
 * therefore reports a non-empty bounds list and a parameterized superclass, and the fields and
 * accessors mirror ClaseA's under different names.
 */
package anotaciones.procesamiento.java5.pruebas.declaracionesYTipos;

@AnotacionDeclaracionesYTipos 
public class ClaseB<T extends Number> extends ClaseA<T>
{
	protected static String staticB = "Valor de la Variable de clase."; 
	protected Integer instIntegerB = 666;
	protected int instIntB = 666;
	
	public static String getStaticB()
	{
		return staticB;
	}
	public static void setStaticB(String staticB)
	{
		ClaseB.staticB = staticB;
	}
	public Integer getInstIntegerB()
	{
		return instIntegerB;
	}
	public void setInstIntegerB(Integer instIntegerB)
	{
		this.instIntegerB = instIntegerB; 
	}
	public int getInstIntB()
	{
		return instIntB;
	}
	public void setInstIntB(int instIntB)
	{
		this.instIntB = instIntB;
	}

}
