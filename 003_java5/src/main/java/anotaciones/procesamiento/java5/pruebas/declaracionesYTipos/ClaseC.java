/*
 * Non-generic sample input that fixes ClaseB's type parameter to Integer and redeclares ClaseB's
 * fields and accessors.
 */
package anotaciones.procesamiento.java5.pruebas.declaracionesYTipos;

@AnotacionDeclaracionesYTipos 
public class ClaseC extends ClaseB<Integer>
{
	protected static String staticB = "Valor de la Variable de clase."; 
	/**
	 * These fields hide ClaseB's fields of the same names, so the overriding accessors below read
	 * and write only ClaseC's copies and leave ClaseB's values at 666.
	 */
	protected Integer instIntegerB = 666;
	protected int instIntB = 666;
	
	public static String getStaticB()
	{
		return staticB;
	}
	public static void setStaticB(String staticB)
	{
		ClaseC.staticB = staticB;
	}
	@Override
	public Integer getInstIntegerB()
	{
		return instIntegerB;
	}
	@Override
	public void setInstIntegerB(Integer instIntegerB)
	{
		this.instIntegerB = instIntegerB; 
	}
	@Override
	public int getInstIntB()
	{
		return instIntB;
	}
	@Override
	public void setInstIntB(int instIntB)
	{
		this.instIntB = instIntB;
	}

}
