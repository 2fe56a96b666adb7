/*
 * Passing sample for JavaBeanProcessor. It is Serializable and declares no constructor. Each of
 * its three private fields has a public void setter that takes one argument of the field's type.
 * Each also has a public no-argument getter that returns that type.
 */
package anotaciones.procesamiento.java5.ejemplos.javaBean;

import java.io.Serializable;

/**
 * <strong>Clase que cumple con el estándar JavaBean porque cumple con las
 * condiciones necesarios para serlo, es decir:</strong>
 * <ul>
 * <li>Implementa {@link Serializable}</li>
 * <li>Tiene un constructor sin argumentos</li>
 * <li>Todos los campos (ya sean privados, protegidos, paquete o públicos)
 * deberían tener lo siguiente:</li>
 * <ul>
 * <li>Un método setter (set)</li>
 * <li>Un método getter (get - is para campos de tipo booleano)</li>
 * </ul>
 * </ul>
 * <br>
 * Procesador de anotaciones {@link JavaBeanProcessor} se encargará deverificar
 * que esta clase anotada con {@link JavaBean} cumple el estándar
 * JavaBean.<br>
 * En este caso no debería arrojar ningún error.<br>
 * Si te fijas, en esta clase existe un método setter (<code>set</code>) y getter
 * (<code>is</code> porque es de tipo boolean) público para la variable de
 * instancia <code>variableInstanciaBoolean</code> y además existe un método
 * setter (<code>set</code>) y getter (<code>get</code>) público para las demás
 * variables de instancia <code>variableInstanciaString</code> y
 * <code>variableInstanciaInteger</code>.
 * 
 * @see JavaBean
 * @see JavaBeanProcessor
 * @see JavaBeanClaseAnotadaNoJavaBean
 * @see JavaBeanProcessorFactory
 * 
 */
@JavaBean
public class JavaBeanClaseAnotadaJavaBean implements Serializable {

	/**
	 * Accessor names come from the field name with its first letter upper-cased, so
	 * variableInstanciaInteger needs setVariableInstanciaInteger plus getVariableInstanciaInteger
	 * or isVariableInstanciaInteger. Renaming a field without renaming its accessors makes the
	 * processor list that field in its error.
	 */
	private String variableInstanciaString;
	private Integer variableInstanciaInteger;
	private boolean variableInstanciaBoolean;

	/**
	 * @return the variableInstanciaString
	 */
	public String getVariableInstanciaString() {
		return this.variableInstanciaString;
	}

	/**
	 * @param variableInstanciaString
	 *            the variableInstanciaString to set
	 */
	public void setVariableInstanciaString(final String variableInstanciaString) {
		this.variableInstanciaString = variableInstanciaString;
	}

	/**
	 * @return the variableInstanciaInteger
	 */
	public Integer getVariableInstanciaInteger() {
		return this.variableInstanciaInteger;
	}

	/**
	 * @param variableInstanciaInteger
	 *            the variableInstanciaInteger to set
	 */
	public void setVariableInstanciaInteger(
			final Integer variableInstanciaInteger) {
		this.variableInstanciaInteger = variableInstanciaInteger;
	}

	/**
	 * @return the variableInstanciaBoolean
	 */
	public boolean isVariableInstanciaBoolean() {
		// The boolean field is matched through the is prefix. The processor accepts get or is for
		// any field, and the return type boolean matches the field's own type.
		return this.variableInstanciaBoolean;
	}

	/**
	 * @param variableInstanciaBoolean
	 *            the variableInstanciaBoolean to set
	 */
	public void setVariableInstanciaBoolean(
			final boolean variableInstanciaBoolean) {
		this.variableInstanciaBoolean = variableInstanciaBoolean;
	}

}
