/*
 * Exercises the standard annotations Deprecated, Override, SafeVarargs and SuppressWarnings. main
 * calls the deprecated method, then passes two one-element string lists to the varargs method. The
 * class-level suppression covers serial and unused warnings.
 */
package anotaciones.ejemplos.uso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

// el serialver ayuda a asignar un identificador único a una versión de la clase (sirve para detectar cuando no se pueden deserializar)
@SuppressWarnings({"serial", "unused"})
public class UsoAnotacionesPredefinidas {

	public static void main(String[] args) {
		@SuppressWarnings({"cast", "deprecation" })
		int variableNoUtilizada = 0;
		new Date(113, 7, 31);
		// uso del método desfasado
		metodoDesfasado("¡Hola, mundo!");
		List<String> lista1 = new ArrayList<>();
		lista1.add("Hola, mundo!");
		List<String> lista2 = new ArrayList<>();
		lista2.add("Adiós, mundo!");
		metodoNoSeguroVarargs(lista1, lista2);
	}
	
	@Deprecated
	public static void metodoDesfasado(String mensaje) {
		System.out.println("metodoDesfasado: " + mensaje);
	}
	
	@Override
	public String toString() {
		// super is Object here, so the result is the class name, '@' and the hash code in hex.
		return super.toString();
	}

	// ejemplo de contaminación del heap marcado (indebidamente) como seguro
	@SafeVarargs
	protected static void metodoNoSeguroVarargs(List<String>... listaStrings) {
		Object[] arrayObjetos = listaStrings;
	      List<Integer> listTempEnteros = Arrays.asList(42);
	      arrayObjetos[0] = listTempEnteros; // carga contaminación heap
	      String string = listaStrings[0].get(0); // ClassCastException
	     System.out.println("metodoNoSeguroVarargs: " + string);
	}
	
	// Only reads elementos and adds each one to coleccion, so nothing of another type is written
	// into the array. For example, (list, "a", "b") adds two strings.
	@SafeVarargs
	public static <T> void metodoSeguroVarargs(Collection<? super T> coleccion, T ... elementos) {
		for (T elemento : elementos) {
			coleccion.add(elemento);
		}
	}
	
	// The annotation's Target includes METHOD, so it may sit here, with activo overriding its
	// false default.
	@UsoMetaAnotacionesPredefinidas(activo = true)
	public void metodoAnotadoAnotacionDocumented() {

	}

}
