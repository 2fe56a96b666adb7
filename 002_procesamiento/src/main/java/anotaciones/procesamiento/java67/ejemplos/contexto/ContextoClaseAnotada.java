/*
 * Sample input for ContextoProcessor: @Contexto fields typed as the IContextoAppImpl class pass,
 * fields typed as the IContextoApp interface get errors, and unannotated fields are never checked.
 */
package anotaciones.procesamiento.java67.ejemplos.contexto;

public class ContextoClaseAnotada {

	public enum TipoEnumerado {
		valorEnumNoContexto
	};
	
	@Contexto
	protected static IContextoAppImpl variableClaseContexto;

	@Contexto
	protected static IContextoApp variableClaseContextoInterfaz;
	
	protected static String variableClaseNoContexto;
	
	@Contexto
	protected IContextoAppImpl variableInstanciaContexto;

	@Contexto
	protected IContextoApp variableInstanciaContextoInterfaz;

	protected Integer variableInstanciaNoContexto = 1234;
	
}
