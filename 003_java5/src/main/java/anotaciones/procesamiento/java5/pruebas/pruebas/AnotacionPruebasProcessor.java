/*
 * Reads two processor options from the environment, applies defaults, and reports both the raw and
 * the final values. It then lists the types named for processing. Options are looked up through
 * obtenerValorOpcion, which accepts either an exact key or a key written as name=value. All output
 * goes through the messager taken in the constructor.
 */
package anotaciones.procesamiento.java5.pruebas.pruebas;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.Collection;
import java.util.Map;

public class AnotacionPruebasProcessor implements AnnotationProcessor {

	private final AnnotationProcessorEnvironment env;

	private final Messager messager;

	private Class<AnotacionPruebas> claseAnotacion = AnotacionPruebas.class;

	public AnotacionPruebasProcessor(AnnotationProcessorEnvironment env) {
		this.env = env;
		messager = this.env.getMessager();
	}

	public void process() {

		Map<String, String> opcionesLineaComandos = env.getOptions();
		messager.printNotice("opcionesLineaComandos = " + opcionesLineaComandos);
		
		String opcionString = obtenerValorOpcion("-AopcionString",
				opcionesLineaComandos);
		messager.printNotice("opciones del procesador: opcionString (leida) = "
				+ opcionString);

		String opcionIntStr = obtenerValorOpcion("-AopcionInteger",
				opcionesLineaComandos);
		messager
				.printNotice("opciones del procesador: opcionInteger (leida) = "
						+ opcionIntStr);
		
		// A missing or empty -AopcionString falls back to the greeting text.
		if (opcionString == null || opcionString.length() == 0)
			opcionString = "¡Hola, mundo!";
		
		// The default 1 stays when the option is absent, empty or unparsable. A value such as
		// "abc" reports an error, but processing continues with 1.
		int opcionInteger = 1;
		if (opcionIntStr != null && opcionIntStr.length() > 0) {
			try {
				opcionInteger = Integer.parseInt(opcionIntStr);
			} catch (NumberFormatException nfe) {
				messager
						.printError("opciones del procesador: opcionInteger: valor incorrecto: "
								+ nfe);
			}
		}
		messager
				.printNotice("opciones del procesador: opcionString (final) = "
						+ opcionString);
		messager
				.printNotice("opciones del procesador: opcionInteger (final) = "
						+ opcionInteger);
		
		Collection<TypeDeclaration> tiposEspecificadosDecl = env
				.getSpecifiedTypeDeclarations();
		messager.printNotice("tiposEspecificadosDecl ["
				+ tiposEspecificadosDecl.size() + "] = "
				+ tiposEspecificadosDecl);

		AnnotationTypeDeclaration anotacionTypeDeclaration =
			(AnnotationTypeDeclaration)
				env.getTypeDeclaration(AnotacionPruebas.class.getCanonicalName());
	}
	
	/**
	 * Returns the value for nombreOpcion, or null when neither form is present. An exact key takes
	 * priority over the name=value form.
	 */
	public static String obtenerValorOpcion(String nombreOpcion,
			Map<String, String> mapOpciones) {

		String valorOpcion = null;
		valorOpcion = mapOpciones.get(nombreOpcion);
		if (valorOpcion == null) {
			// Opciones pasadas como "-Aclave=valor": se toma la primera coincidencia
			for (String claveOpcion : mapOpciones.keySet()) {
				// Matching on the name plus "=" keeps longer option names from matching. For the
				// key "-AopcionInteger=5" the text after the first '=' is "5", and
				// "-AopcionString=a=b" gives "a=b".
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
