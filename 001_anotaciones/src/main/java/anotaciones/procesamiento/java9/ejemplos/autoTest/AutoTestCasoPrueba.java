package anotaciones.procesamiento.java9.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación que especifica un posible caso de prueba compuesto de un juego de
 * argumentos y resultado esperado. La anotación es utilizada por un procesador
 * de anotaciones ({@link AutoTestProcessor}) que genera una clase de "auto-test"
 * para probar los distintos casos de prueba especificados por las anotaciones. 
 * En dicha clase de test se generan métodos que hacen uso de cada una de las
 * invocaciones de la clase original con los distintos juegos de argumentos
 * proporcionados, comprobándose si los resultados devueltos por cada una de
 * dichas invocaciones coinciden con los resultados esperados especificados.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AutoTestCasoPrueba {
    /**
     * Enumeración de valores indicadores del tipo de resultado esperado
     * para un determinado caso de prueba. Puede ser un resultado variable,
     * un resultado void, o un error.
     */
    enum AutoTestTipoResultado {VARIABLE, VOID, ERROR}
    
    /**
     * "Argumentos": Juego de argumentos separados por "|". 
     * Por defecto: "" (sin argumentos).
     * @return Juego de argumentos para el caso de prueba.
     */
    String argumentos() default "";
    
    /**
     * "Resultado": Resultado esperado con el que se compara el resultado
     * obtenido. Dependiendo del tipo del resultado esperado, según la propiedad
     * "tipoResultado", se especificará un valor (VARIABLE) o el nombre
     * canónico de la excepción esperada (ERROR).
     * Por defecto: "" (sin resultado esperado).
     * @return Resultado esperado para el caso de prueba.
     */
    String resultado() default "";
    
    /**
     * "Tipo de resultado": Tipo de resultado especificado para el caso de
     * prueba de entre los posibles valores definidos en el enum
     * {@link AutoTestTipoResultado}: VARIABLE, VOID, ERROR (véase enum
     * {@link AutoTestTipoResultado} para una descripción de cada valor).
     * Además de especificar el tipo de resultado esperado, también determina
     * cómo se verifica el resultado.
     * Por defecto: VARIABLE.
     * @return Tipo de resultado esperado.
     */
    AutoTestTipoResultado tipoResultado() default AutoTestTipoResultado.VARIABLE; 
}
