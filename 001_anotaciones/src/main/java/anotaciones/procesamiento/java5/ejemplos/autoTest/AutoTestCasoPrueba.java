/*
 * Describes one test case as argument text, expected result text and a result kind. SOURCE
 * retention keeps it out of class files, so reflection on loaded classes cannot read it.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface AutoTestCasoPrueba {     // @interface implica un tipo de anotación para interpretada/leída normalmente por el compilador (SOURCE)
	
	public enum AutoTestTipoResultado {VARIABLE, VOID, ERROR};

	public abstract String argumentos() default "";
	public String resultado() default "";
	AutoTestTipoResultado tipoResultado() default AutoTestTipoResultado.VARIABLE; // enum no uno estándar sino uno definido en esta misma clase/interface
}
