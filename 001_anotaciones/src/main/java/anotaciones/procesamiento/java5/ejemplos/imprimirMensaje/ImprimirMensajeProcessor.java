/*
 * Prints a notice for each declaration carrying @ImprimirMensaje, giving the declaration's kind,
 * its name and the annotation's value. The constructor fixes which annotation declaration to
 * search for. process() asks the environment for every declaration bearing that annotation and
 * handles each one in two independent steps. For a type, the enclosing package's own annotation is
 * shown once per package. For anything that is not a package, a chain of instanceof tests picks
 * the matching kind, and the order of that chain matters because several mirror declaration
 * interfaces extend others.
 */
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.AnnotationTypeElementDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.ConstructorDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.EnumConstantDeclaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.InterfaceDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.ParameterDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Clase que procesa las declaraciones del {@code package} {@code anotaciones.procesamiento.java5.ejemplos.imprimirMensaje},
 * en busca de la anotación {@code anotaciones.procesamiento.java5.ejemplos.imprimirMensaje.ImprimirMensaje}, mostrando el
 * valor de su atributo {@code value} para cada declaración anotada.
 */
public class ImprimirMensajeProcessor implements AnnotationProcessor {

	/*
	el conjunto de declaraciones de tipos de anotaciones a procesar
	*/
	private Set<AnnotationTypeDeclaration> atds;
	
	/*
	el entorno para obtener los objetos de la API del procesamiento de anotaciones,
	con el que podremos obtener los tipos declarados en el paquete, las anotaciones aplicadas
	a ellas, etc.
	*/
	private AnnotationProcessorEnvironment env;
	
	/*
	el objeto usado para notificar informes de errores, informes de advertencia y otros avisos
	*/
	private Messager messager;
	
	/*
	la clase de la anotación que nos interesa en este procesador
	*/
	private Class<ImprimirMensaje> claseAnotacionAProcesar = ImprimirMensaje.class;

	// la declaración de tipo de la anotación a procesar
	private AnnotationTypeDeclaration tipoDeclAnotacionAProcesar;
	
	/**
	 * Constructor (el mismo que especificamos en la fábrica <code>ImprimirMensajeProcessorFactory</code>).
	 * 
	 * @param atds El conjunto de declaraciones de tipos de anotaciones a procesar.
	 * @param env Entorno del procesador.
	 */
	public ImprimirMensajeProcessor(
			Set<AnnotationTypeDeclaration> atds,
			AnnotationProcessorEnvironment env) {
		
		// ImprimirMensajeProcessorFactory creates this processor only with a non-empty set, so
		// through that factory the first branch below is the one taken.
		this.atds = atds;
		this.env = env;
		// With several annotation types in the set, only the first returned by its iterator is
		// searched for. The else branch instead looks the declaration up by the canonical name of
		// ImprimirMensaje.
		this.messager = this.env.getMessager();

		// si el conjunto de tipos de anotación no está vacío, usamos su primer elemento;
		// si no, obtenemos la declaración a partir de la clase de la anotación
		if (atds.size() > 0) {
			
			// esto asume que sólo una anotación va a ser procesada
			this.tipoDeclAnotacionAProcesar = this.atds.iterator().next();
		} else
			// obtenemos la propia anotación
			this.tipoDeclAnotacionAProcesar =
				(AnnotationTypeDeclaration)
					this.env.getTypeDeclaration(claseAnotacionAProcesar.getCanonicalName());
	}

	/*
	 * (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessor#process()
	 */
	public void process() {

		// Packages whose message has already been printed, so that a package holding several
		// annotated types is reported only once.
		List<PackageDeclaration> pqDeclsMostradas = new ArrayList<PackageDeclaration>();

		/* 
		recuperar todas las declaraciones a las que se aplica la anotación
		*/
		Collection<? extends Declaration> declsAnotadas = this.env.getDeclarationsAnnotatedWith(this.tipoDeclAnotacionAProcesar);

		// por cada una de las declaraciones anotadas
		for (Declaration decl : declsAnotadas) {

			/* 
			si la declaración es un tipo (clase, interfaz, enumerado o tipo anotación)
			*/
			if (decl instanceof TypeDeclaration) {
				
				/* 
				obtenemos el paquete que contiene al tipo
				*/
				TypeDeclaration tipoDecl = (TypeDeclaration)decl;
				// The package of an annotated type is inspected even when the package itself is
				// not annotated; getAnnotation then returns null and nothing is printed.
				PackageDeclaration pqDecl = tipoDecl.getPackage();
				
				// Take two annotated classes in the same annotated package. The first prints the
				// package notices and adds the package to the list; the second finds it there and
				// skips them.
				if (!pqDeclsMostradas.contains(pqDecl)) {
					
					/*
					recuperamos la anotación anotada sobre el paquete, que será una instancia de
					la propia anotación, obviamente
					*/
					ImprimirMensaje
						pqAnotacion = pqDecl.getAnnotation(claseAnotacionAProcesar);

					// A package without the annotation is never added to the list, so it is
					// inspected again, silently, for every annotated type it contains.
					if (pqAnotacion != null) {
						// si se ha realizado la anotación (es un paquete)

						messager.printNotice(pqDecl.getPosition(), "PAQUETE ANOTADO");
						messager.printNotice("PAQUETE: " + pqDecl.getQualifiedName());
						messager.printNotice("MENSAJE: " + pqAnotacion.value());
					
						pqDeclsMostradas.add(pqDecl);
					}
				}
			} // if (decl instanceof TypeDeclaration)
				
			// This test is independent of the block above, so a type declaration also reaches here
			// and gets its own notices after the package ones. Package declarations are skipped
			// here, so a package's message appears only when an annotated type inside it is
			// reached.
			if (!(decl instanceof PackageDeclaration)) {

				// comprobamos por cada tipo de nodo en el modelo, a la par que casting para obtener info
				
				if (decl instanceof EnumDeclaration) {
					
					//  tipos enumerados
					EnumDeclaration enumDecl = (EnumDeclaration)decl;
					
					// obtenemos la anotación anotada sobre el tipo
					ImprimirMensaje
						enumAnotacion = enumDecl.getAnnotation(claseAnotacionAProcesar);

					// This branch must come before the ClassDeclaration test, since
					// EnumDeclaration extends ClassDeclaration and an enum would otherwise be
					// reported as a class. value() is read without a null check because every
					// declaration returned carries the annotation. An annotation written without
					// an argument prints the default declared in ImprimirMensaje.
					messager.printNotice(enumDecl.getPosition(), "ENUMERADO ANOTADO");
					messager.printNotice("ENUMERADO: " + enumDecl.getQualifiedName());
					messager.printNotice("MENSAJE: " + enumAnotacion.value());

				} else if (decl instanceof ClassDeclaration) {

					//  clases
					ClassDeclaration claseDecl = (ClassDeclaration)decl;
					
					// obtenemos la anotación anotada sobre la clase
					ImprimirMensaje
						claseAnotacion = claseDecl.getAnnotation(claseAnotacionAProcesar);

					// Reached only for ordinary classes, since enums were taken by the earlier
					// branch.
					messager.printNotice(claseDecl.getPosition(), "CLASE ANOTADA");
					messager.printNotice("CLASE: " + claseDecl.getQualifiedName());
					messager.printNotice("MENSAJE: " + claseAnotacion.value());
					
				} else if (decl instanceof AnnotationTypeDeclaration) {
					
					// tipos anotación (ya que la clase de anotación ha sido anotada)
					InterfaceDeclaration tipoAnotDecl = (InterfaceDeclaration)decl;
					
					// obtenemos la anotación anotada sobre el tipo anotación
					ImprimirMensaje
						tipoAnotAnotacion = tipoAnotDecl.getAnnotation(claseAnotacionAProcesar);
				
					// Tested before InterfaceDeclaration because AnnotationTypeDeclaration extends
					// it. For the same reason the cast to InterfaceDeclaration succeeds and is
					// enough for getAnnotation and getQualifiedName.
					messager.printNotice(tipoAnotDecl.getPosition(), "TIPO ANOTACIÓN ANOTADO");
					messager.printNotice("TIPO ANOTACIÓN: " + tipoAnotDecl.getQualifiedName());
					messager.printNotice("MENSAJE: " + tipoAnotAnotacion.value());
					
				} else if (decl instanceof InterfaceDeclaration) {

					//  interfaces
					InterfaceDeclaration interfazDecl = (InterfaceDeclaration)decl;
					
					// obtenemos la anotación anotada sobre la interfaz
					ImprimirMensaje
						interfazAnotacion = interfazDecl.getAnnotation(claseAnotacionAProcesar);

					messager.printNotice(interfazDecl.getPosition(), "INTERFAZ ANOTADA");
					messager.printNotice("INTERFAZ: " + interfazDecl.getQualifiedName());
					messager.printNotice("MENSAJE: " + interfazAnotacion.value());
					
				} else if (decl instanceof EnumConstantDeclaration) {

					// constante enumerada
					EnumConstantDeclaration enumConstantDecl = (EnumConstantDeclaration)decl;
					
					// obtenemos la anotación anotada sobre la constante enumerada
					ImprimirMensaje
						enumConstantAnotacion = enumConstantDecl.getAnnotation(claseAnotacionAProcesar);

					// Must be tested before FieldDeclaration, which EnumConstantDeclaration
					// extends. From here on, each declaration is printed through its toString()
					// rather than a qualified name.
					messager.printNotice(enumConstantDecl.getPosition(), "CONSTANTE ENUM ANOTADO");
					messager.printNotice("CONSTANTE ENUM: " + enumConstantDecl);
					messager.printNotice("MENSAJE: " + enumConstantAnotacion.value());
					
				} else if (decl instanceof FieldDeclaration) {

					// campo
					FieldDeclaration campoDecl = (FieldDeclaration)decl;
					
					// obtenemos la anotación anotada sobre el campo
					ImprimirMensaje
						campoAnotacion = campoDecl.getAnnotation(claseAnotacionAProcesar);

					// Only plain fields reach here, since enum constants were caught by the branch
					// above.
					messager.printNotice(campoDecl.getPosition(), "CAMPO ANOTADO");
					messager.printNotice("CAMPO: " + campoDecl);
					messager.printNotice("MENSAJE: " + campoAnotacion.value());
					
				} else if (decl instanceof AnnotationTypeElementDeclaration) {

					// elemento del tipo anotación
					AnnotationTypeElementDeclaration elemDecl = (AnnotationTypeElementDeclaration)decl;
					
					// obtenemos la anotación anotada sobre el elemento del tipo anotación
					ImprimirMensaje
						elemAnotacion = elemDecl.getAnnotation(claseAnotacionAProcesar);

					// Placed before MethodDeclaration because AnnotationTypeElementDeclaration
					// extends it. An element of an annotation type is therefore reported as an
					// element, not as a method.
					messager.printNotice(elemDecl.getPosition(), "ELEMENTO ANOTADO");
					messager.printNotice("ELEMENTO: " + elemDecl);
					messager.printNotice("MENSAJE: " + elemAnotacion.value());
					
				} else if (decl instanceof MethodDeclaration) {

					// método
					MethodDeclaration metodoDecl = (MethodDeclaration)decl;
					
					// obtenemos la anotación anotada sobre el método
					ImprimirMensaje
						metodoAnotacion = metodoDecl.getAnnotation(claseAnotacionAProcesar);

					messager.printNotice(metodoDecl.getPosition(), "METODO ANOTADO");
					messager.printNotice("METODO: " + metodoDecl);
					messager.printNotice("MENSAJE: " + metodoAnotacion.value());
					
				} else if (decl instanceof ConstructorDeclaration) {

					// constructor
					ConstructorDeclaration constructorDecl = (ConstructorDeclaration)decl;
					
					// obtenemos la anotación anotada sobre el constructor
					ImprimirMensaje
						constructorAnotacion = constructorDecl.getAnnotation(claseAnotacionAProcesar);
					
					// ConstructorDeclaration does not extend MethodDeclaration, so the position of
					// this test relative to the method branch does not change the outcome.
					messager.printNotice(constructorDecl.getPosition(), "CONSTRUCTOR ANOTADO");
					messager.printNotice("CONSTRUCTOR: " + constructorDecl);
					messager.printNotice("MENSAJE: " + constructorAnotacion.value());
					
				} else if (decl instanceof ParameterDeclaration) {

					// parámetro
					ParameterDeclaration paramDecl = (ParameterDeclaration)decl;
					
					// obtenemos la anotación anotada sobre el parámetro
					ImprimirMensaje
						paramAnotacion = paramDecl.getAnnotation(claseAnotacionAProcesar);

					// This is the last branch; a declaration kind matching none of the tests
					// prints nothing in this step.
					messager.printNotice(paramDecl.getPosition(), "PARAMETRO ANOTADO");
					messager.printNotice("PARAMETRO: " + paramDecl);
					messager.printNotice("MENSAJE: " + paramAnotacion.value());
					
				}
			} // if (!(decl instanceof PackageDeclaration))
		} // for (Declaration decl : declsAnotadas)
	}
}
