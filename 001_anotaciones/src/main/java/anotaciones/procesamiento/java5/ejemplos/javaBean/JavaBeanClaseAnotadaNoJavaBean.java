/*
 * Failing sample for JavaBeanProcessor. It is Serializable, but only variableInstanciaString has a
 * public setter and getter. The field check therefore gathers the other two fields into one error
 * that names both.
 */
package anotaciones.procesamiento.java5.ejemplos.javaBean;

import java.io.Serializable;

/**
 * <strong>Clase que no cumple con el estándar JavaBean porque no cumple con las
 * condiciones para ser un JavaBean, es decir:</strong>
 * <ul>
 * <li>Implementa {@link Serializable}</li>
 * <li>Tiene solamente un constructor sin argumentos por default</li>
 * <li>Todos los campos (ya sean privados, protegidos, package o publicos)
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
 * En este caso arrojará errores ya que la clase anotada con {@link JavaBean} no
 * cumple el estándar.
 * 
 * @see JavaBean
 * @see JavaBeanProcessor
 * @see JavaBeanClaseAnotadaJavaBean
 * @see JavaBeanProcessorFactory
 * 
 */
@JavaBean
public class JavaBeanClaseAnotadaNoJavaBean implements Serializable {

	private String variableInstanciaString;
	/**
	 * The warnings are suppressed because these fields are never read or written. Having neither
	 * accessor is what puts them on the processor's error list.
	 */
	@SuppressWarnings("unused")
	private Integer variableInstanciaInteger;
	@SuppressWarnings("unused")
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

}
