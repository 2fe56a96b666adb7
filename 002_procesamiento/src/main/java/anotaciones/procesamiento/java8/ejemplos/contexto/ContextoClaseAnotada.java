/*
 * Serves as compile-time input for ContextoProcessor. It declares @Contexto fields, both static
 * and per-instance, typed either with the class IContextoAppImpl or with the interface
 * IContextoApp, plus unannotated fields of other types. When compiled with the processor active,
 * the two interface-typed fields produce ERROR diagnostics, so the compilation is expected to
 * fail.
 */
package anotaciones.procesamiento.java8.ejemplos.contexto;

public class ContextoClaseAnotada {

    // Esta variable es de tipo declarado de una clase (NO es una INTERFAZ).
    // Ademas, la clase IContextoAppImpl implementa la interfaz IContextoApp.
    // Por lo tanto, el procesador de anotaciones NO devolvera ningun error
    // por compilacion.
    @Contexto
    protected static IContextoAppImpl variableClaseContexto;

    // El tipo declarado de esta variable es la interfaz "IContextoApp" (NO
    // es una clase), por lo tanto el procesador de anotaciones devolvera un
    // error por compilacion al estar anotada con "@Contexto".
    @Contexto
    protected static IContextoApp variableClaseContextoInterfaz;

    // Ahora NO utilizamos la variables con la anotacion @Contexto.
    // Por lo tanto, el procesador de anotaciones NO genera ningun error por
    // compilacion ya que la variable NO usa la anotacion "@Contexto".
    protected static String variableClaseNoContexto;

    // Esta variable es de tipo declarado de una clase (NO es una INTERFAZ).
    // Ademas, la clase IContextoAppImpl implementa la interfaz IContextoApp.
    // Por lo tanto, el procesador de anotaciones NO devolvera ningun error
    // por compilacion.
    @Contexto
    protected IContextoAppImpl variableInstanciaContexto;

    // El tipo declarado de esta variable es la interfaz "IContextoApp" (NO
    // es una clase), por lo tanto el procesador de anotaciones devolvera un
    // error por compilacion al estar anotada con "@Contexto".
    @Contexto
    protected IContextoApp variableInstanciaContextoInterfaz;

    // Ahora NO utilizamos la variables con la anotacion @Contexto.
    // Por lo tanto, el procesador de anotaciones NO genera ningun error por
    // compilacion ya que la variable NO usa la anotacion "@Contexto".
    protected Integer variableInstanciaNoContexto = 1234;

    public static enum TipoEnumerado {
        valorEnumNoContexto
    }
}
