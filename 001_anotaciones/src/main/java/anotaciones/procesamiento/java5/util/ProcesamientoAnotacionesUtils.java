/*
 * Reads a processor option, accepting either a plain key or a key that embeds its value after an
 * equals sign.
 */
package anotaciones.procesamiento.java5.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Funciones útiles para el procesamiento de anotaciones.
 * 
 */
public class ProcesamientoAnotacionesUtils {

	/**
	 * Obtiene el valor asociado a una clave de opción del procesador.
	 * 
	 * @param nombreOpcion
	 *            Nombre de la opción.
	 * @param mapOpciones
	 *            Mapa de opciones (pares clave/valor)
	 * @return Valor asociado a la opción. <code>null</code> si no tiene un
	 *         valor.
	 */
	public static String obtenerValorOpcion(final String nombreOpcion,
			final Map<String, String> mapOpciones) {

		String valorOpcion = null;
		valorOpcion = mapOpciones.get(nombreOpcion);
		// Si no hay valor, buscar una clave de la forma nombreOpcion=valor
		if (valorOpcion == null) {
			// Fallback scan, also reached when a key is present with a null value. The first key,
			// in the map's iteration order, that starts with nombreOpcion plus "=" wins. For name
			// nivel and key nivel=3 the result is 3, and the key nivel= gives the empty string.
			Iterator<String> iterator = mapOpciones.keySet().iterator();
			while (iterator.hasNext()) {
				String claveOpcion = iterator.next();
				if (claveOpcion.startsWith(nombreOpcion + "=")) {
					valorOpcion = claveOpcion.substring(claveOpcion
							.indexOf("=") + 1);
					break;
				}
			}
		}
		return valorOpcion;
	}
}
