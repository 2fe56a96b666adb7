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
public @interface AutoTest {
    /**
     * Especificación de uno o más casos de prueba.
     * @return Casos de prueba especificados.
     */
    AutoTestCasoPrueba[] casosPrueba(); 
}
