/*
 * Class marked @JavaBean that passes the Serializable and no-argument constructor checks of
 * JavaBeanProcessor but fails its accessor check.
 */
package anotaciones.procesamiento.java9.ejemplos.javaBean;

import java.io.Serializable;

/**
 * Clase anotada con <code>@JavaBean</code> que no cumple las reglas 
 * de un java bean.
 * <p>
 * Un <i>java bean</i> es una simple clase que tiene un constructor sin argumentos, 
 * y métodos getter/setter siguiendo una serie de convenciones de nombrado simple.
 * <p>
 * A esta clase le faltan el getter y el setter de algunos campos, por lo que 
 * el procesador de <code>@JavaBean</code> emite un error.
 */
@JavaBean()
public class JavaBeanClaseAnotadaNoJavaBean implements Serializable {

    /**
     * Variable privada con getter/setter.
     */
    private String variableInstanciaString;

    /**
     * Only variableInstanciaString has both accessors, so the processor's error for this class
     * lists variableInstanciaInteger and variableInstanciaBoolean.
     */
    public String getVariableInstanciaString(){
        return variableInstanciaString;
    }

    public void setVariableInstanciaString(String variableInstanciaString){
        this.variableInstanciaString = variableInstanciaString;
    }

    /**
     * Variable privada sin getter/setter.
     */
    private Integer variableInstanciaInteger;

    /**
     * Variable privada sin getter/setter.
     */
    private boolean variableInstanciaBoolean;

}
