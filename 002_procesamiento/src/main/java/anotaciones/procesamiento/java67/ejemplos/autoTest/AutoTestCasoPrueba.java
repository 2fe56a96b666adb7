/*
 * Describes one test case: argument text, expected result text and result kind, all copied
 * verbatim into the generated Java source, so both strings must be valid Java expressions there.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación: define un caso de prueba de un método anotado con AutoTest,
 * siendo ésta la anotación que indica los casos de prueba reales del método.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AutoTestCasoPrueba {

    // ========================================
    // TIPOS DE RESULTADOS ENUMERADOS POSIBLES
    // ========================================
    public static enum AutoTestTipoResultado {
        /**
         * Result is compared with == against resultado, e.g. argumentos "2|3" becomes the call
         * sumar(2, 3) and resultado "5" yields resultado == 5.
         */
        VARIABLE,
        /**
         * Test passes if the call throws nothing; resultado is ignored.
         */
        VOID,
        /**
         * Test passes only if the thrown exception's canonical class name equals resultado, e.g.
         * java.lang.ArithmeticException.
         */
        ERROR;
    }
    // ============================================
    // FIN TIPOS DE RESULTADOS ENUMERADOS POSIBLES
    // ============================================

    // ==================
    // ATRIBUTOS PÚBLICOS
    // ==================
    /**
     * Lista de valores de los argumentos para la ejecución del método, en el orden
     * adecuado, y separados mediante el pipe "|".
     */
    public String argumentos() default "";

    /**
     * Resultado esperado de la invocación, bien como valor esperado en la llamada
     * al método, bien como error esperado (excepción).
     */
    public String resultado() default "";

    /**
     * El tipo de resultado esperado, bien una variable, el tipo void, o un error.
     */
    public AutoTestTipoResultado tipoResultado() default AutoTestTipoResultado.VARIABLE;
    // ======================
    // FIN ATRIBUTOS PÚBLICOS
    // ======================
}
