/*
 * Holds one package-visible string field set through a setter; main does nothing.
 */
package anotaciones.ejemplos.uso;

public class UsoCommonsAnnotations {

	public static void main(String[] args) {
	}
	
	String propiedad1 = null;
	
	public void setterPropiedad1GeneradoAutomaticamente(String valorPropiedad1) {
		this.propiedad1 = valorPropiedad1;
	}

}
