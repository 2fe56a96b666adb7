/*
 * Method annotation that carries an array of test cases. With SOURCE retention, only compile-time
 * processing can read it.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AutoTest {
	AutoTestCasoPrueba[] casosPrueba();
}
