/*
 * Bean with three private fields, each read through a public getter and written through a public
 * void setter, plus the implicit no-argument constructor and Serializable, so it meets every rule
 * that JavaBeanProcessor checks. It carries @JavaBean, and that processor reports nothing for it.
 */
package anotaciones.procesamiento.java9.ejemplos.javaBean;

import java.io.Serializable;

/**
 * Clase que cumple las reglas de un java bean.
 * <p>
 * Un <i>java bean</i> es una simple clase que tiene un constructor sin argumentos, 
 * y métodos getter/setter siguiendo una serie de convenciones de nombrado simple.
 * <p>
 * Esta clase implementa {@link java.io.Serializable Serializable}, tiene el 
 * constructor por defecto y un getter y un setter para cada campo.
 */
@JavaBean
public class JavaBeanClaseAnotadaJavaBean implements Serializable {

    /**
     * Variable privada con getter/setter.
     */
    private String variableInstanciaString;

    public String getVariableInstanciaString(){
        return variableInstanciaString;
    }

    public void setVariableInstanciaString(String variableInstanciaString){
        this.variableInstanciaString = variableInstanciaString;
    }

    /**
     * Variable privada con getter/setter.
     */
    private Integer variableInstanciaInteger;

    public Integer getVariableInstanciaInteger(){
        return variableInstanciaInteger;
    }

    public void setVariableInstanciaInteger(Integer variableInstanciaInteger){
        this.variableInstanciaInteger = variableInstanciaInteger;
    }

    /**
     * Variable privada con getter/setter.
     */
    private boolean variableInstanciaBoolean;

    /**
     * The boolean property uses the is prefix, which the processor's getter check accepts: "is"
     * plus the field name with its first letter upper-cased gives isVariableInstanciaBoolean.
     */
    public boolean isVariableInstanciaBoolean(){
        return variableInstanciaBoolean;
    }

    public void setVariableInstanciaBoolean(boolean variableInstanciaBoolean){
        this.variableInstanciaBoolean = variableInstanciaBoolean;
    }

}
