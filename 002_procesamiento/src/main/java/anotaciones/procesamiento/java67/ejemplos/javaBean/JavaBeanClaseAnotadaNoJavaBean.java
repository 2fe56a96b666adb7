/*
 * Marked @JavaBean, but only the String field has accessors, so the processor reports an error for
 * this class listing variableInstanciaInteger and variableInstanciaBoolean.
 */
package anotaciones.procesamiento.java67.ejemplos.javaBean;

import java.io.Serializable;

/**
 * Anotado como JavaBean pero no es JavaBean.
 * 
 */
@JavaBean
public class JavaBeanClaseAnotadaNoJavaBean implements Serializable {
    
    private String variableInstanciaString;

    private Integer variableInstanciaInteger;

    private boolean variableInstanciaBoolean;

    public String getVariableInstanciaString() {
        return variableInstanciaString;
    }

    public void setVariableInstanciaString(String variableInstanciaString) {
        this.variableInstanciaString = variableInstanciaString;
    }

}
