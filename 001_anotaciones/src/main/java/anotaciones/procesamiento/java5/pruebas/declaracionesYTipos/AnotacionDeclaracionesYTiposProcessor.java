/*
 * Diagnostic processor that walks each type declaration the environment returns and, for those
 * carrying AnotacionDeclaracionesYTipos, prints one notice for the type, its constructors when it
 * is a class, its fields and its methods. imprimirDeclaracionYTipo combines the declaration's
 * implementation class and text with a type description from obtenerInfoTipoDesdeDeclaracion. That
 * method picks, through an ordered instanceof chain, the type mirror that fits each kind of
 * declaration: the enum check comes before the general type check, which would otherwise also
 * match enums. Nothing is generated; output is only through Messager notices.
 */
package anotaciones.procesamiento.java5.pruebas.declaracionesYTipos;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.ConstructorDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.declaration.TypeParameterDeclaration;
import com.sun.mirror.type.ClassType;
import com.sun.mirror.type.DeclaredType;
import com.sun.mirror.type.EnumType;
import com.sun.mirror.type.ReferenceType;
import com.sun.mirror.type.TypeMirror;
import com.sun.mirror.util.Types;

import java.util.Iterator;

/**
 * <p>
 * Procesador de la anotación
 * </p>
 *
 */
public class AnotacionDeclaracionesYTiposProcessor implements AnnotationProcessor {

	// ======================
	// VARIABLES DE INSTANCIA
	// ======================

	// entorno
	private final AnnotationProcessorEnvironment env;

	// mensajero
	private final Messager messager;

	// facilidades para trabajar con tipos
	private final Types typeUtils;

	// clase de la anotación
	// TODO la referencia a la clase está escrita "a mano" en el procesador
	private Class<AnotacionDeclaracionesYTipos> claseAnotacion = AnotacionDeclaracionesYTipos.class;

	// ==============
	// CONTRUCTORES
	// ==============

	/**
	 * <p>Constructor.</p>
	 *
	 * @param env entorno de procesamiento de anotaciones
	 */
	public AnotacionDeclaracionesYTiposProcessor(AnnotationProcessorEnvironment env) {
		// All three fields are final and set once here; typeUtils serves the enum, type and
		// constructor cases.
		this.env = env;

		// The Messager is the only output channel of this processor.
		messager = this.env.getMessager();
		// getDeclaredType on this utility object is what turns declarations into type mirrors
		// below.
		typeUtils = this.env.getTypeUtils();
	}

	// =======================
	// MÉTODOS INTERFAZ PÚBLICA
	// ========================

	public void process() {

		// recorremos las declaraciones de tipo
		for (TypeDeclaration typeDecl : env.getTypeDeclarations()) {

			// ¿está presente la anotación en la declaración de tipo?
			AnotacionDeclaracionesYTipos anotacion = typeDecl.getAnnotation(claseAnotacion);

			// cuando anotacion != null se encontró la anotación en la declaración de tipo
			if (anotacion != null) {

				// Printed once per annotated type, before the detail notices for its members.
				messager.printNotice("PROCESAMIENTO DE LA CLASE: " + typeDecl.getQualifiedName());

				//
				// imprimir información para el propio tipo (declaración de la clase anotada con el tipo)
				//
				imprimirDeclaracionYTipo(typeDecl);

				//
				// imprimir información sobre los constructores (si fuese una clase)
				//
				boolean esDeclaracionDeClase = typeDecl instanceof ClassDeclaration;

				// Enum declarations are class declarations in this API as well, so their
				// constructors are also printed.
				if (esDeclaracionDeClase == true) {

					// creamos una ClassDeclaration a partir del TypeDeclaration (previamente hemos
					// verificado que se trata de una ClassDeclaration
					ClassDeclaration classDecl = (ClassDeclaration) typeDecl;

					// recorremos todos los constructores declarados en la clase y mostramos su
					// información
					for (ConstructorDeclaration constructor : classDecl.getConstructors()) {
						// Each constructor goes to the constructor case, which reports the
						// declaring class type rather than a signature.
						imprimirDeclaracionYTipo(constructor);
					}
				}

				//
				// información sobre los campos de la clase
				//
				for (FieldDeclaration campo : typeDecl.getFields()) {
					// Each field is reported with the mirror of its declared type.
					imprimirDeclaracionYTipo(campo);
				}

				//
				// información sobre los métodos de la clase
				//
				for (MethodDeclaration metodo : typeDecl.getMethods()) {
					// Each method is reported with its return type.
					imprimirDeclaracionYTipo(metodo);
				}
			}
		}
	}

	/**
	 * <p>imprime información para una declaración y su tipo, considerando los diferentes tipos de declaraciones
	 * (ClassDeclaration, FieldDeclaration, etc.)</p>
	 *
	 * @param decl declaración
	 */
	private void imprimirDeclaracionYTipo(Declaration decl) {

		// declaración
		String infoDecl = "[" + decl.getClass().getSimpleName() + "] " + decl.toString();

		// información para el tipo (varía según el tipo de declaración, dado que el
		// tipo correspondiente para cada caso cambia)
		String infoTipo = obtenerInfoTipoDesdeDeclaracion(decl);

		// imprimir la información generada para la declaración
		messager.printNotice("Declaración: " + infoDecl + "\n" + " / " + "TipoNota: " + infoTipo);
	}

	/**
	 * <p>obtiene información de tipo para una declaración considerando su tipo</p>
	 *
	 * @param decl declaración a analizar
	 * @return información del tipo de la declaración
	 */
	private String obtenerInfoTipoDesdeDeclaracion(Declaration decl) {

		// información para la declaración sobre el tipo
		String infoTipo = null;

		//
		// según el tipo de la declaración obtenemos un tipo diferente
		//

		// *** CASO 1: PackageDeclaration ***
		if (decl instanceof PackageDeclaration) {
			// None of process's calls pass a package, but the branch returns fixed text because
			// packages have no type mirror.
			infoTipo = "PAQUETE (no tiene tipo, no existe un PackageType)";
		}

		// *** CASO 2: EnumDeclaration ***
		else if (decl instanceof EnumDeclaration) {

			// tipo --> EnumType

			// castear para obtener una EnumDeclaration a partir de la Declaration
			EnumDeclaration enumDecl = (EnumDeclaration) decl;

			// obtener el EnumType correspondiente a la EnumDeclaration
			EnumType enumType = (EnumType) typeUtils.getDeclaredType(enumDecl);

			// obtener información sobre la EnumDeclaration
			infoTipo = enumType.toString();
		}

		// *** CASO 3: TypeDeclaration ***
		else if (decl instanceof TypeDeclaration) {

			// hemos preguntado antes por los tipos más concretos, por lo que hemos de
			// recordar que todos los tipos derivados de TypeDeclaration tienen tipo
			// DeclaredType.

			// tipo --> DeclaredType

			// obtenemos una TypeDeclaration a partir de la Declaration que estamos
			// procesando
			TypeDeclaration typeDecl = (TypeDeclaration) decl;

			// el tipo de la declaración es un DeclaredType (esto es una clase, una
			// interfaz, etc.)
			DeclaredType declaredType = typeUtils.getDeclaredType(typeDecl);

			// obtenemos información de la declaración y los bounds de los parámetros
			// formales
			Iterator<TypeParameterDeclaration> itParams = typeDecl.getFormalTypeParameters().iterator();

			// Declared outside the if, so both stay null for a type with no formal type
			// parameters.
			TypeParameterDeclaration param = null;
			// itBounds walks the bounds of one parameter only.
			Iterator<ReferenceType> itBounds = null;

			// las restricciones para los parámetros formales de tipo se expresan escalando
			// una lista de bounds (de los que sólo uno puede ser clase). La representación
			// por defecto para un parámetro con
			// los bounds extends String & Number es [String, Number]. Si sólo hay un bound
			// para el parámetro, la lista aparecerá unitaria. Si no hay bounds, la
			// representación será la lista vacía to solo []
			String representacionBounds = "[";

			// tomamos el primer parámetro formal de tipo, si lo hay, y recorremos todos
			// sus bounds
			if (itParams.hasNext()) {

				// obtener referencia al parámetro formal-bounds...
				param = itParams.next();
				// Only the first formal type parameter is read; any further parameters are not
				// listed. Two bounds A and B give "[A, B]", and a non-generic type gives "[]".
				itBounds = param.getBounds().iterator();

				// generar la representación de los bounds para este formal de tipo como lista
				while (itBounds.hasNext()) {

					// The comma test after each append avoids a trailing separator: for three
					// bounds only the first two are followed by ", ".
					representacionBounds += itBounds.next().toString();

					// separar con comas si el parámetro formal tiene más de un bound
					if (itBounds.hasNext()) {
						// Not reached for the last bound because the iterator is already
						// exhausted.
						representacionBounds += ", ";
					}
				}
			}

			// indicamos que hemos terminado de escribir la representación como lista de los
			// bounds
			representacionBounds += "]";

			// para obtener la información de la superclase, en caso de tratarse de una
			// clase, necesitamos el tipo ClassType
			ClassType claseType = null;
			// Both stay null for interfaces, which never reach the superclass line.
			ClassType superClaseType = null;

			// Only class declarations have a superclass, so only they produce a ClassType here.
			if (typeDecl instanceof ClassDeclaration) {
				// Recomputes the same mirror as declaredType, cast to ClassType to reach
				// getSuperclass.
				claseType = (ClassType) typeUtils.getDeclaredType(typeDecl);
				// For java.lang.Object there is no superclass, and the text then reads
				// "SUPERCLASE: null".
				superClaseType = claseType.getSuperclass();
			}

			// construir la información del tipo
			infoTipo = "[" + declaredType.getClass().getSimpleName() + "] " + declaredType + " bounds: "
					+ representacionBounds;

			// Repeats the class test so the superclass line is added exactly when superClaseType
			// was computed.
			if (typeDecl instanceof ClassDeclaration) {
				infoTipo += "\n -> SUPERCLASE: " + superClaseType;
			}
		}

		// *** CASO 4: ConstructorDeclaration ***
		else if (decl instanceof ConstructorDeclaration) {

			// tipo --> ClassType

			// para obtener el tipo construido por el constructor (el tipo correspondiente a
			// la clase que declara) primeramente obtenemos la
			// declaración del tipo declarador. A esta podremos aplicarle getDeclaringType
			// para obtener el tipo construido por el constructor
			ConstructorDeclaration ctorDecl = (ConstructorDeclaration) decl;

			// obtener el tipo construido por el constructor
			ClassType tipoConstruidoClassType = (ClassType) typeUtils.getDeclaredType(ctorDecl.getDeclaringType());

			// A constructor has no type of its own here, so its info is the text of the class it
			// builds.
			infoTipo = tipoConstruidoClassType.toString();
		}

		// *** CASO 5: FieldDeclaration ***
		else if (decl instanceof FieldDeclaration) {

			// tipo --> TypeMirror (no informamos ningún subtipo concreto de TypeMirror)

			// obtenemos una FiedlDeclaration a partir de la Declaration que estamos
			// procesando
			FieldDeclaration fieldDecl = (FieldDeclaration) decl;

			// el tipo del campo
			TypeMirror typeMirror = fieldDecl.getType();

			// la información correspondiente al tipo es la del TypeMirror
			infoTipo = "[" + typeMirror.getClass().getSimpleName() + "] " + typeMirror;
		}

		// *** CASO 6: MethodDeclaration ***
		else if (decl instanceof MethodDeclaration) {

			// tipo --> ReturnType

			// obtenemos una MethodDeclaration a partir de la Declaration que estamos
			// procesando
			MethodDeclaration metodoDecl = (MethodDeclaration) decl;

			// tipo de retorno del método
			TypeMirror tipoRetornoTypeMirror = metodoDecl.getReturnType();

			// A void method yields the text of the void type mirror.
			infoTipo = tipoRetornoTypeMirror.toString();
		}

		// Stays null only if no branch matched, which the caller would print as "null".
		return infoTipo;
	}
}
