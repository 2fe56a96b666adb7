/*
 * Carries @JavaBean but has accessors only for variableInstanciaString, so JavaBeanProcessor
 * reports an error listing variableInstanciaInteger and variableInstanciaBoolean as fields without
 * a setter and/or getter.
 */
package anotaciones.procesamiento.java8.ejemplos.javaBean;

import java.io.Serializable;

/**
 * Anotaciones: Procesamiento: Ejemplos: JavaBean. Clase anotada que no es JavaBean.
 */
@JavaBean
public class JavaBeanClaseAnotadaNoJavaBean implements Serializable
{
    private String variableInstanciaString;

    private Integer variableInstanciaInteger;

    private boolean variableInstanciaBoolean;

    // no tiene setter/getter de los campos variableInstanciaInteger y variableInstanciaBoolean

    public String getVariableInstanciaString()
    {
        return variableInstanciaString;
    }

    public void setVariableInstanciaString(String variableInstanciaString)
    {
        this.variableInstanciaString = variableInstanciaString;
    }
}
