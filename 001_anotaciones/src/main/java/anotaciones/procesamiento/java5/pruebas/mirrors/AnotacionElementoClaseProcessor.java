/*
 * Reports, as compiler notices, the classes listed in each @AnotacionElementosClase found on the
 * type declarations the tool hands over. The factory builds one instance per environment. process
 * walks every type declaration and matches annotation mirrors by canonical type name. For the
 * element named elementosClase it prints the annotated class, the annotation, the runtime class of
 * the first listed value and the whole list.
 */
package anotaciones.procesamiento.java5.pruebas.mirrors;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationMirror;
import com.sun.mirror.declaration.AnnotationTypeElementDeclaration;
import com.sun.mirror.declaration.AnnotationValue;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Procesador de anotaciones de Java 5 (API Mirror) para la anotación
 * <code>@AnotacionElementosClase</code> que recibe como parámetro una lista de
 * clases.
 * 
 */
public class AnotacionElementoClaseProcessor implements AnnotationProcessor {

	/** Referencia al entorno de ejecución de la herramienta de procesamiento. */
	private final AnnotationProcessorEnvironment env;

	/** Utility class to send feedback messages back to the tool. */
	private final Messager messager;

	/** Objeto <code>Class</code> de la clase de anotación. */
	private Class<AnotacionElementosClase> claseAnotacion = AnotacionElementosClase.class;

	/**
	 * Crea un nuevo objeto <code>AnotacionElementoClaseProcessor</code>.
	 * 
	 * @param environment
	 *            Entorno de ejecución.
	 */
	public AnotacionElementoClaseProcessor(
			final AnnotationProcessorEnvironment environment) {

		this.env = environment;
		// The messager is taken once here, so every notice from process goes through the same
		// environment.
		this.messager = env.getMessager();
	}

	/**
	 * {@inheritDoc}
	 */
	public void process() {
		// Iterar sobre las declaraciones de tipos encontradas en el processor
		for (TypeDeclaration declaration : this.env.getTypeDeclarations()) {

			// Obtener todas las anotaciones de la declaración
			Collection<AnnotationMirror> annotationMirrors = declaration
					.getAnnotationMirrors();

			// Matching compares the mirror's type string with the canonical name, so any other
			// annotation on the same declaration is skipped.
			for (AnnotationMirror annotationMirror : annotationMirrors) {
				// Obtener el nombre del tipo de la anotación
				String nombreClaseAnotacion = annotationMirror.getAnnotationType().toString();

				// Si encontramos una anotación de la clase objeto de nuestro
				// processor...
				if (this.claseAnotacion.getCanonicalName().equals(nombreClaseAnotacion)) {

					// Obtener los valores de los elementos de la anotación
					Map<AnnotationTypeElementDeclaration, AnnotationValue> mapValores = 
						annotationMirror.getElementValues();

					// Iterar sobre este mapa
					for (Map.Entry<AnnotationTypeElementDeclaration, AnnotationValue> entrada : 
							mapValores.entrySet()) {
						
						// getElementValues holds only the elements written explicitly, so a bare
						// @AnotacionElementosClase that relies on the default {Object.class}
						// produces no notice at all.
						String valorElemento = entrada.getKey().getSimpleName().toString();						
						if ("elementosClase".equals(valorElemento)) {
							AnnotationValue valoresElementosClase = entrada.getValue();
							// An array-valued element comes back as a list of AnnotationValue, one
							// per class literal; the cast is unchecked.
							List<AnnotationValue> elementosClase = 
								(List<AnnotationValue>) valoresElementosClase.getValue();
							
							this.messager
							.printNotice("Clase anotada: " + declaration.getQualifiedName());
							this.messager
							.printNotice("Anotación: @" + this.claseAnotacion.getCanonicalName());
							// Prints the class of the first entry's value, which is the mirror
							// API's type representation rather than java.lang.Class; an explicitly
							// empty array has no first entry, and this notice is left out.
							if (!elementosClase.isEmpty()) this.messager
							.printNotice("Valor (clase): " + 
									elementosClase.iterator().next().getValue().getClass());
							this.messager
							.printNotice("Valor: " + Arrays.toString(elementosClase.toArray()));
						}
					}
				}
			}
		
		}
	}
}
