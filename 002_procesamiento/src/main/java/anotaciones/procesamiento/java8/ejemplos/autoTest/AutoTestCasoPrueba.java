/*
 * Describes one test case as text: the argument source, the expected value or exception class
 * name, and the kind of result.
 */
package anotaciones.procesamiento.java8.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AutoTestCasoPrueba {
	String argumentos() default "";
	String resultado() default "";
	AutoTestTipoResultado tipoResultado() default AutoTestTipoResultado.VARIABLE;
	/**
	 * VARIABLE compares a returned value, VOID expects normal completion, and ERROR expects the
	 * named exception.
	 */
	public enum AutoTestTipoResultado {
		VARIABLE, VOID, ERROR
	}
}
