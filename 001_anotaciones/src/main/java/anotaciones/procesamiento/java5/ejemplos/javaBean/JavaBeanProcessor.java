/*
 * Checks, during apt processing, every type annotated with JavaBean and reports each broken rule
 * as an error at that type's position. The constructor caches the environment's Messager and Types
 * and resolves the Serializable interface type. It also builds reusable filters for no-argument
 * constructors and for setter-shaped and getter-shaped methods. process walks the annotated
 * declarations; for each field, two helpers narrow the shared filters to the exact accessor name
 * and type that field needs. Interfaces and enums get a single error and no further checks.
 */
package anotaciones.procesamiento.java5.ejemplos.javaBean;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.ConstructorDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.InterfaceDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.Modifier;
import com.sun.mirror.declaration.ParameterDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.type.ClassType;
import com.sun.mirror.type.InterfaceType;
import com.sun.mirror.type.TypeMirror;
import com.sun.mirror.util.DeclarationFilter;
import com.sun.mirror.util.Types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Procesador de anotaciones que se encarcará de verificar si las clases
 * anotadas con {@link JavaBean} cumplen el estándar JavaBean.<br>
 * <strong>Para que una clase cumpla el estándar JavaBean debe:</strong>
 * <ul>
 * <li>implementar {@link Serializable}</li>
 * <li>tener además un constructor sin argumentos</li>
 * <li>todos los campos (ya sean privados, protegidos, package o públicos)
 * deberían tener lo siguiente:</li>
 * <ul>
 * <li>un método setter (set)</li>
 * <li>un método getter (get - is para campos de tipo booleano)</li>
 * </ul>
 * </ul>
 * <br>
 * Los errorores generados por este procesador de anotación deshabilitan en
 * tiempo de compilación, es decir hay errores no habrá archivo <code>class</code> generado.
 * <p>
 * Para más información ver las clases <br>
 * {@link JavaBeanClaseAnotadaJavaBean} y {@link JavaBeanClaseAnotadaNoJavaBean}
 * </p>
 * 
 * @see JavaBean
 * @see JavaBeanClaseAnotadaJavaBean
 * @see JavaBeanClaseAnotadaNoJavaBean
 * @see JavaBeanProcessorFactory
 * 
 */
public class JavaBeanProcessor implements AnnotationProcessor {

	private AnnotationProcessorEnvironment env;
	private Messager messager;
	private Types types;
	/**
	 * process resolves this class's canonical name to the annotation type declaration whose
	 * annotated declarations it checks.
	 */
	private Class<JavaBean> claseAnotacionAProcesar = JavaBean.class;
	private InterfaceType tipoInterfazSerializable;
	private DeclarationFilter filtroConstructorSinArgumentos;
	private DeclarationFilter filtroMetodosSetter;
	private DeclarationFilter filtroMetodosGetter;

	public JavaBeanProcessor(final AnnotationProcessorEnvironment env) {
		this.env = env;
		this.messager = this.env.getMessager();
		this.types = this.env.getTypeUtils();

		final TypeDeclaration tipoSerializableDecl = this.env
				.getTypeDeclaration(Serializable.class.getCanonicalName());
		// The declared type of Serializable, with no type arguments, is the target of the
		// assignability test in process.
		this.tipoInterfazSerializable = (InterfaceType) this.types
				.getDeclaredType(tipoSerializableDecl);

		// Matches only constructor declarations with an empty parameter list. process reports an
		// error when none of a class's constructors passes.
		this.filtroConstructorSinArgumentos = DeclarationFilter
				.getFilter(ConstructorDeclaration.class).and(
						new DeclarationFilter() {
							@Override
							public boolean matches(final Declaration decl) {
								final ConstructorDeclaration ctorDecl = (ConstructorDeclaration) decl;
								if (ctorDecl.getParameters().size() == 0) {
									return true;
								} else {
									return false;
								}
							}
						});

		// Accepts public methods whose name starts with set, whose return type is void (tested
		// with isSubtype against the void type) and that take exactly one parameter.
		// campoTieneMetodoSetter checks the exact name and parameter type per field.
		this.filtroMetodosSetter = DeclarationFilter.FILTER_PUBLIC.and(
				DeclarationFilter.getFilter(MethodDeclaration.class)).and(
				new DeclarationFilter() {
					@Override
					public boolean matches(final Declaration decl) {
						final MethodDeclaration methodDecl = (MethodDeclaration) decl;
						if (methodDecl.getSimpleName().startsWith("set")
								&& JavaBeanProcessor.this.types.isSubtype(
										methodDecl.getReturnType(),
										JavaBeanProcessor.this.types
												.getVoidType())
								&& methodDecl.getParameters().size() == 1) {
							return true;
						} else {
							return false;
						}
					}
				});

		// Accepts public methods that start with get or is and take no parameters, whatever they
		// return. campoTieneMetodoGetter adds the exact-name and return-type check per field.
		this.filtroMetodosGetter = DeclarationFilter.FILTER_PUBLIC.and(
				DeclarationFilter.getFilter(MethodDeclaration.class)).and(
				new DeclarationFilter() {
					@Override
					public boolean matches(final Declaration decl) {
						final MethodDeclaration methodDecl = (MethodDeclaration) decl;
						if ((methodDecl.getSimpleName().startsWith("get") || methodDecl
								.getSimpleName().startsWith("is"))
								&& methodDecl.getParameters().size() == 0) {
							return true;
						} else {
							return false;
						}
					}
				});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sun.mirror.apt.AnnotationProcessor#process()
	 */
	@Override
	public void process() {
		this.messager.printNotice("procesador: "
				+ this.getClass().getCanonicalName());
		this.messager.printNotice("procesador: iniciando procesador...");
		// The cast relies on the canonical name of JavaBean resolving to an annotation type
		// declaration in this environment.
		final AnnotationTypeDeclaration atd = (AnnotationTypeDeclaration) this.env
				.getTypeDeclaration(this.claseAnotacionAProcesar
						.getCanonicalName());
		this.messager
				.printNotice("procesador: declaraciones anotadas: recuperando declaraciones anotadas...");
		final Collection<Declaration> declAnotadas = this.env
				.getDeclarationsAnnotatedWith(atd);
		this.messager.printNotice("procesador: declaraciones anotadas: "
				+ declAnotadas.size() + " declaraciones anotadas.");
		this.messager
				.printNotice("procesador: procesamiento: iniciando procesamiento...");

		// Declaraciones anotadas
		for (final Declaration decl : declAnotadas) {
			// JavaBean targets only types, so each annotated declaration is a type declaration.
			// Interfaces and enums are rejected here, and anything else is handled as a class.
			final TypeDeclaration tipoDecl = (TypeDeclaration) decl;
			if ((tipoDecl instanceof InterfaceDeclaration)
					|| (tipoDecl instanceof EnumDeclaration)) {
				// @JavaBean sólo es aplicable a clases
				this.messager.printError(tipoDecl.getPosition(),
						"@JavaBean: error: @JavaBean sólo es aplicable a clases ("
								+ tipoDecl + " no es una clase)");

			} else {

				// Clases anotadas
				final ClassDeclaration claseDecl = (ClassDeclaration) tipoDecl;
				final ClassType claseTipo = (ClassType) this.types
						.getDeclaredType(claseDecl);
				// Testing assignability lets a class that gets Serializable through a superclass
				// or superinterface also pass.
				if (!this.types.isAssignable(claseTipo,
						this.tipoInterfazSerializable)) {
					// Error. La clase debe implementar java.io.Serializable
					this.messager.printError(claseDecl.getPosition(),
							"@JavaBean: error: la clase " + claseDecl
									+ " no implementa java.io.Serializable");
				}

				// La clase debería tener un constructor sin argumentos,
				// si no lo tiene, imprima error.
				final Collection<ConstructorDeclaration> constructores = claseDecl
						.getConstructors();
				// The Serializable, constructor and field checks run independently, so one class
				// can receive up to three separate errors.
				if (this.filtroConstructorSinArgumentos.filter(constructores)
						.size() == 0) {
					this.messager.printError(claseDecl.getPosition(),
							"@JavaBean: error: la clase " + claseDecl
									+ " no tiene un constructor sin argumentos");
				}

				// Todos los campos (ya sean privados, protegidos, package o
				// públicos)
				// de una clase deben contar con un setter y un getter.
				// Si no tiene un setter y un getter imprima error.
				final Collection<FieldDeclaration> campos = claseDecl
						.getFields();
				// Fields that fail either accessor test are collected so the class gets a single
				// error naming all of them, using the list's string form.
				final ArrayList<FieldDeclaration> camposSinSetterOGetter = new ArrayList<FieldDeclaration>();
				// Every field that getFields returns, but a static one (serialVersionUID), which is
				// no property, must have both a setter and a getter.
				for (final FieldDeclaration campoDecl : campos) {
					// Preguntar si el campo tiene un setter y un getter.
					if (!campoDecl.getModifiers().contains(Modifier.STATIC)
							&& (!this.campoTieneMetodoSetter(claseDecl, campoDecl)
							|| !this.campoTieneMetodoGetter(claseDecl,
									campoDecl))) {
						// Guardar el campo sin setter y/o getter
						camposSinSetterOGetter.add(campoDecl);
					}
				}
				if (!camposSinSetterOGetter.isEmpty()) {
					// Imprimir error.
					this.messager
							.printError(claseDecl.getPosition(),
									"@JavaBean: error: la clase "
											+ claseDecl
											+ " no tiene setter y/o getter para los siguientes campos: "
											+ camposSinSetterOGetter);
				}
			}
		}

		this.messager
				.printNotice("procesador: procesamiento: procesamiento completado.");
		this.messager.printNotice("procesador: " + this.getClass().getCanonicalName()
				+ " finalizado.");
	}

	/**
	 * Builds the expected name by upper-casing the field's first letter, so
	 * variableInstanciaString gives setVariableInstanciaString. It then narrows
	 * filtroMetodosSetter to methods with that name whose parameter type is a subtype of the
	 * field's type. The result is true when at least one of the class's methods passes.
	 */
	private boolean campoTieneMetodoSetter(final ClassDeclaration claseDecl,
			final FieldDeclaration campoDecl) {
		boolean campoTieneMetodoSetter = true;
		final String nombreCampo = campoDecl.getSimpleName();
		final String nombreSetter = "set"
				+ nombreCampo.substring(0, 1).toUpperCase()
				+ nombreCampo.substring(1);
		final DeclarationFilter filtroSetterCampo = this.filtroMetodosSetter
				.and(new DeclarationFilter() {
					@Override
					public boolean matches(final Declaration decl) {
						final MethodDeclaration methodDecl = (MethodDeclaration) decl;
						final String nombreMetodo = methodDecl.getSimpleName();
						// Only the first parameter is inspected, because the base setter filter
						// accepts only one-parameter methods.
						final ParameterDeclaration param1 = methodDecl
								.getParameters().iterator().next();
						final TypeMirror tipoParam1 = param1.getType();
						if (nombreMetodo.equals(nombreSetter)
								&& JavaBeanProcessor.this.types.isSubtype(
										tipoParam1, campoDecl.getType())) {
							return true;
						} else {
							return false;
						}
					}
				});
		campoTieneMetodoSetter = filtroSetterCampo
				.filter(claseDecl.getMethods()).size() > 0;
		return campoTieneMetodoSetter;
	}

	/**
	 * Accepts either getX or isX for any field type, where X is the field name with its first
	 * letter upper-cased. A match also needs the return type to be a subtype of the field's type.
	 * For example, isVariableInstanciaBoolean returning boolean matches the boolean field, and a
	 * getter returning Object for a String field does not.
	 */
	private boolean campoTieneMetodoGetter(final ClassDeclaration claseDecl,
			final FieldDeclaration campoDecl) {
		boolean campoTieneMetodoGetter = true;
		final String nombreCampo = campoDecl.getSimpleName();
		final String sufijoNombreGetter = nombreCampo.substring(0, 1)
				.toUpperCase() + nombreCampo.substring(1);
		final String nombreGetter1 = "get" + sufijoNombreGetter;
		final String nombreGetter2 = "is" + sufijoNombreGetter;
		final DeclarationFilter filtroGetterCampo = this.filtroMetodosGetter
				.and(new DeclarationFilter() {

					@Override
					public boolean matches(final Declaration decl) {
						final MethodDeclaration methodDecl = (MethodDeclaration) decl;
						final String nombreMetodo = methodDecl.getSimpleName();
						final TypeMirror tipoRetorno = methodDecl
								.getReturnType();
						if (nombreMetodo.equals(nombreGetter1)
								|| nombreMetodo.equals(nombreGetter2)) {
							// Verificar que el tipo de retorno del getter es
							// del tipo del campo
							if (JavaBeanProcessor.this.types.isSubtype(
									tipoRetorno, campoDecl.getType())) {
								return true;
							}
						}
						return false;
					}
				});
		// The field counts as having a getter when at least one of the class's methods passes the
		// combined filter.
		campoTieneMetodoGetter = filtroGetterCampo.filter(claseDecl.getMethods())
				.size() > 0;
		return campoTieneMetodoGetter;
	}

}
