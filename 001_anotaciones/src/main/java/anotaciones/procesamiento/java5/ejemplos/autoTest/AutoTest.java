/*
 * Method annotation grouping several test cases. SOURCE retention means only compile-time
 * processors ever see it.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AutoTest {
	public AutoTestCasoPrueba[] casosPrueba();
}
