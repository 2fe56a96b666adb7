/*
 * Bean that passes every check of JavaBeanProcessor. It implements Serializable and declares a
 * no-argument constructor. Each of its three fields has a public void setter taking one parameter
 * and a public no-argument getter, so annotating it with @JavaBean produces no error.
 */
package anotaciones.procesamiento.java8.ejemplos.javaBean;

import java.io.Serializable;

/**
 * Anotaciones: Procesamiento: Ejemplos: JavaBean. Clase anotada que es JavaBean.
 */
@JavaBean
public class JavaBeanClaseAnotadaJavaBean implements Serializable
{
    private String variableInstanciaString;

    private Integer variableInstanciaInteger;

    private boolean variableInstanciaBoolean;

    public JavaBeanClaseAnotadaJavaBean()
    {
    }

    public String getVariableInstanciaString()
    {
        return variableInstanciaString;
    }

    public void setVariableInstanciaString(String variableInstanciaString)
    {
        this.variableInstanciaString = variableInstanciaString;
    }

    public Integer getVariableInstanciaInteger()
    {
        return variableInstanciaInteger;
    }

    public void setVariableInstanciaInteger(Integer variableInstanciaInteger)
    {
        this.variableInstanciaInteger = variableInstanciaInteger;
    }

    /**
     * The is prefix is accepted by the processor's getter check just like get.
     */
    public boolean isVariableInstanciaBoolean()
    {
        return variableInstanciaBoolean;
    }

    public void setVariableInstanciaBoolean(boolean variableInstanciaBoolean)
    {
        this.variableInstanciaBoolean = variableInstanciaBoolean;
    }
}
