/*
 * Sample fields for ContextoProcessor. Fields typed IContextoAppImpl pass its check, fields typed
 * IContextoApp are rejected, and fields without the annotation are ignored.
 */
package anotaciones.procesamiento.java5.ejemplos.contexto;

/**
 * Clase en cuyo código hay campos anotados como contexto.
 */
public class ContextoClaseAnotada {

	@Contexto
	protected static IContextoAppImpl variableClaseContexto;
	
	/**
	 * Rejected, because the check refuses every interface type, even IContextoApp itself.
	 */
	@Contexto
	protected static IContextoApp variableClaseContextoInterfaz;
	
	protected static String variableClaseNoContexto;
	
	@Contexto
	protected IContextoAppImpl variableInstanciaContexto;
	
	@Contexto
	protected IContextoApp variableInstanciaContextoInterfaz;
	
	protected Integer variableInstanciaNoContexto = 1234;
	
	/**
	 * Tipo enumerado cuyo valor no está anotado como contexto.
	 */
	public enum TipoEnumerado {
		
		valorEnumNoContexto,
	}
}
