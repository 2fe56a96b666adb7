/*
 * A sample class that places @Nota on a static field, an instance field, a method and a local
 * variable, with different types and severities. At run time it only prints a message with a
 * prefix.
 */
package anotaciones.procesamiento.java8.ejemplos.nota;

import anotaciones.procesamiento.java8.ejemplos.nota.Nota.SeveridadNota;
import anotaciones.procesamiento.java8.ejemplos.nota.Nota.TipoNota;

/**
 * Declaración de una clase anotada como ejemplo para la anotación {@code Nota}.
 */
public class NotaClaseAnotada {

	// ===================
	// ATRIBUTOS PROTEGIDOS
	// ===================

	@Nota(
		severidad = SeveridadNota.FATAL,
		texto = "variableInstancia2 es un atributo protegido, mejor convertir en variable privada y añadir los métodos get/set necesarios."
	)
	protected static String variableClase = "Valor de la Variable de clase.";

	/**
	 * Unlike the static field above, this field belongs to each instance, and its boxed Float type
	 * lets it hold null as well as 666.666f.
	 */
	@Nota(
		severidad = SeveridadNota.LEVE,
		texto = "variableInstancia3 es un atributo protegido, mejor convertir en variable privada y añadir los métodos get/set necesarios."
    )
	protected Float variableInstanciaFloat = 666.666f;


	// =================
	// TIPOS ENUMERADOS
	// =================

	public enum ImprimirMensajeClaseAnotadaEnum {
		valorEnum1,
		valorEnum2
	}

	// =============================
	// MÉTODOS PÚBLICOS DE INSTANCIA
	// =============================

	@Nota(
			texto = "método con parámetro sin validar, porque no?",
			tipo = TipoNota.DOCUMENTACION,
			severidad = SeveridadNota.LEVE
    )
	public void impimirMensaje(String mensaje) {

		// @Nota declares no @Target, so it is allowed on a local variable like this one.
		@Nota(tipo = TipoNota.AVISO, texto = "Ojo! el nombre de la variable es incorrecto, Mengano...", severidad = SeveridadNota.FATAL)
		String variableLocal = "Mensaje: ";

		// A null mensaje prints "Mensaje: null", because string concatenation turns null into the
		// text null.
		System.out.println(variableLocal + mensaje);
	}

}
