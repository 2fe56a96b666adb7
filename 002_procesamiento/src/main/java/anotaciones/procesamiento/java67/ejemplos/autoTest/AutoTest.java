/*
 * Source-retained method marker that the processor reads during compilation to generate test
 * methods.
 */
package anotaciones.procesamiento.java67.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación: marca un método como susceptible de generar auto-tests a partir de
 * los casos de prueba definidos en la propia anotación.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AutoTest {

    /**
     * An empty array is reported as an error and the method is skipped.
     */
    public AutoTestCasoPrueba[] casosPrueba();
}
