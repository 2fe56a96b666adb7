/*
 * Generic sample input for the declarations-and-types processor. It has a type parameter with no
 * explicit bound, plus static and instance fields with accessors, so the notices cover field
 * types, return types and a class with no explicit bound.
 */
package anotaciones.procesamiento.java5.pruebas.declaracionesYTipos;

@AnotacionDeclaracionesYTipos 
public class ClaseA<T>
{
	protected static String staticA = "Valor de la Variable de clase."; 
	protected Integer instInteger = 666;
	protected int instInt = 666;
	
	public static String getStaticA()
	{
		return staticA;
	}
	public static void setStaticA(String staticA)
	{
		ClaseA.staticA = staticA;
	}
	public Integer getInstInteger()
	{
		return instInteger;
	}
	public void setInstInteger(Integer instInteger)
	{
		this.instInteger = instInteger; 
	}
	public int getInstInt()
	{
		return instInt;
	}
	public void setInstInt(int instInt)
	{
		this.instInt = instInt;
	}

}
