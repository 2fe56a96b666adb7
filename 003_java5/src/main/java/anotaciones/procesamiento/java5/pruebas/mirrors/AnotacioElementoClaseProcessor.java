/*
 * Scans each type declaration the environment hands over and looks for the AnotacionElementosClase
 * annotation by comparing canonical names as strings. For each match it prints notices about the
 * classes listed in the annotation's elementosClase element. The messager is taken once in the
 * constructor and reused for every notice. process walks types, then their annotation mirrors,
 * then the element values in nested loops.
 */
package anotaciones.procesamiento.java5.pruebas.mirrors;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationMirror;
import com.sun.mirror.declaration.AnnotationTypeElementDeclaration;
import com.sun.mirror.declaration.AnnotationValue;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class AnotacioElementoClaseProcessor implements AnnotationProcessor {

	private final AnnotationProcessorEnvironment env;

	private final Messager messager;

	/**
	 * Only its canonical name is used, compared with the mirror's annotation type rendered through
	 * toString.
	 */
	private Class<AnotacionElementosClase> claseAnotacion = AnotacionElementosClase.class;

	public AnotacioElementoClaseProcessor(AnnotationProcessorEnvironment env) {
		this.env = env;
		messager = this.env.getMessager();
	}

	public void process() {
		
		for (TypeDeclaration declaration : env.getTypeDeclarations()) {

			Collection<AnnotationMirror> annotationMirrors = declaration
					.getAnnotationMirrors();

			for (AnnotationMirror annotationMirror : annotationMirrors) {

				if (claseAnotacion.getCanonicalName()
						.equals(annotationMirror.getAnnotationType().toString())) {

					// getElementValues holds only elements written out where the annotation is
					// used, so a use that relies on the default {Object.class} yields no entry and
					// prints nothing.
					Map<AnnotationTypeElementDeclaration, AnnotationValue> mapValores = annotationMirror
							.getElementValues();

					for (Map.Entry<AnnotationTypeElementDeclaration, AnnotationValue> entrada : mapValores
							.entrySet()) {
						if ("elementosClase".equals(entrada.getKey()
								.getSimpleName().toString())) {

							AnnotationValue valoresElementosClase = entrada
									.getValue();
							/*
							 * Este cast funciona correctamente, puesto que la
							 * propiedad 'elementosClase' está definida como un
							 * array de tipo Class en la annotación. Si hubiera
							 * sido, por ejemplo, de tipo String, al hacer el
							 * cast se lanzaría la excepción
							 * 'java.lang.ClassCastException' ya que un 'String'
							 * no tiene por qué poder castearse a un objeto de
							 * tipo 'java.util.ArrayList' (por ejemplo).
							 */
							@SuppressWarnings("unchecked")
							ArrayList<AnnotationValue> elementosClase = (ArrayList<AnnotationValue>) valoresElementosClase
									.getValue();
							messager.printNotice("Clase anotada: "
									+ declaration.getQualifiedName());
							messager.printNotice("Anotación: @"
									+ claseAnotacion.getCanonicalName());

							// Only the first element's value is inspected, and only when
							// elementosClase is not {}. For
							// ClaseAnotadaElementosClase that value is the type mirror for String,
							// not a Class object.
							if (!elementosClase.isEmpty()) messager.printNotice("Valor (clase): "
									+ elementosClase.iterator().next().getValue()
											.getClass());
							// Prints each AnnotationValue's toString form, giving three entries
							// for String, Float and Integer in the sample class.
							messager.printNotice("Valor: "
									+ Arrays.toString(elementosClase
											.toArray()));
						}
					}
				}
			}
		}
	}
}
