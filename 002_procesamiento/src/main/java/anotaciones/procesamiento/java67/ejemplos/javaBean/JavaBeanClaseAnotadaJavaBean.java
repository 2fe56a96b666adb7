/*
 * Class that passes every check of the @JavaBean processor. It implements Serializable, declares
 * no constructor so Java gives it a public no-argument one, and has a public void setter and a
 * public parameterless getter for each of its three fields.
 */
package anotaciones.procesamiento.java67.ejemplos.javaBean;

import java.io.Serializable;

/**
 * Perfectamente anotado como JavaBean.
 * 
 */
@JavaBean
public class JavaBeanClaseAnotadaJavaBean implements Serializable {
    
    private String variableInstanciaString;

    private Integer variableInstanciaInteger;

    private boolean variableInstanciaBoolean;

    public String getVariableInstanciaString() {
        return variableInstanciaString;
    }

    public void setVariableInstanciaString(String variableInstanciaString) {
        this.variableInstanciaString = variableInstanciaString;
    }

    public Integer getVariableInstanciaInteger() {
        return variableInstanciaInteger;
    }

    public void setVariableInstanciaInteger(Integer variableInstanciaInteger) {
        this.variableInstanciaInteger = variableInstanciaInteger;
    }

    /**
     * The boolean field's getter uses the is prefix, which the processor accepts as well as get.
     */
    public boolean isVariableInstanciaBoolean() {
        return variableInstanciaBoolean;
    }

    public void setVariableInstanciaBoolean(boolean variableInstanciaBoolean) {
        this.variableInstanciaBoolean = variableInstanciaBoolean;
    }
}
