/*
 * Validates the use of @Contexto while sources are processed. The constructor resolves the
 * IContextoApp type once from the processor environment. process() then fetches every declaration
 * carrying the annotation and compares each field's type against that type. A field is accepted
 * only when its type is not an interface and is assignable to IContextoApp; otherwise an error is
 * printed at the field's position. Notices before and after the loop trace the run, including how
 * many annotated declarations were found.
 */
package anotaciones.procesamiento.java5.ejemplos.contexto;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.type.InterfaceType;
import com.sun.mirror.type.TypeMirror;
import com.sun.mirror.util.Types;

import java.util.Collection;

/**
 * Clase que procesa las declaraciones del {@code package} {@code anotaciones.procesamiento.java5.ejemplos.contexto},
 * en busca de la anotación {@code anotaciones.procesamiento.java5.ejemplos.contexto.Contexto}, validando el uso correcto
 * de esta anotación.
 */
public class ContextoProcessor implements AnnotationProcessor {

	/*
	El entorno para obtener los objetos de la API del procesamiento de anotaciones,
	con el que podremos obtener los tipos declarados en el paquete, las anotaciones aplicadas
	a ellas, etc.
	*/
	private AnnotationProcessorEnvironment env;
	
	/*
	El objeto usado para notificar informes de errores, informes de advertencia y otros avisos.
	*/
	private Messager messager;
	
	/**
	 * Utilidades con tipos, que nos permite, entre otras cosas, decidir si un tipo es
	 * compatible con otro (en cuyo caso podrá ser asignado a una variable del mismo).
	 */
	private Types types;
	
	/**
	 * La clase de la anotación que nos interesa en este procesador.
	 */
	private Class<Contexto> claseAnotacionAProcesar = Contexto.class;
	
	/**
	 * El tipo de la interfaz <code>IContextoApp</code>, para comparar los tipos con ella posteriormente.
	 */
	private InterfaceType tipoIContextoApp;
	
	/**
	 * Constructor
	 * 
	 * @param env Entorno del procesador.
	 */
	public ContextoProcessor(AnnotationProcessorEnvironment env) {
		
		// The messager and the type utilities are taken from env here, so process() depends on the
		// constructor having run. tipoIContextoApp is resolved once and reused for every field
		// checked.
		this.env = env;
		this.messager = this.env.getMessager();
		this.types = this.env.getTypeUtils();

		// obtenemos la declaración del tipo IContextoApp
		TypeDeclaration declTipoIContextoApp = this.env.getTypeDeclaration(IContextoApp.class.getCanonicalName());
		// obtenemos el tipo declarado IContextoApp para poder compararlo
		// con los tipos de los campos anotados que se van procesando
		this.tipoIContextoApp = (InterfaceType)types.getDeclaredType(declTipoIContextoApp);
	}

	/*
	AnnotationProcessor
	*/
	
	/* (non-Javadoc)
	 * @see com.sun.mirror.apt.AnnotationProcessor#process()
	 */
	@Override
	public void process() {

		messager.printNotice("procesador: " + this.getClass().getCanonicalName());
		messager.printNotice("procesador: iniciando procesador...");

		// obtenemos la declaración de la anotación a procesar (i.e., @Contexto)
		AnnotationTypeDeclaration atd = (AnnotationTypeDeclaration)
				this.env.getTypeDeclaration(claseAnotacionAProcesar.getCanonicalName());

		messager.printNotice("procesador: declaraciones anotadas: recuperando declaraciones anotadas...");

		/* 
		recuperar todas las declaraciones a las que se aplica la anotación
		*/
		Collection<? extends Declaration> declAnotadas = this.env.getDeclarationsAnnotatedWith(atd);

		// The count covers every annotated declaration the environment returns. With zero, the
		// loop does nothing and only the surrounding notices appear.
		messager.printNotice("procesador: declaraciones anotadas: "
				+ declAnotadas.size()
				+ " declaraciones anotadas.");
		
		// The FieldDeclaration cast in the loop holds because the @Target of Contexto restricts it
		// to fields, so the compiler never lets it reach another kind of declaration.
		messager.printNotice("procesador: procesamiento: iniciando procesamiento...");
		
		/* 
		para que una anotación aplicada a un campo (que es el caso de la anotación Contexto) sea
		correcta, el tipo del campo debe implementar la interfaz IContextoApp. Además, no debe
		ser un tipo interfaz (una variable declarada con un tipo interfaz puede referenciar a un
		objeto de una clase que implemente la interfaz, no interesa esta característica).
		 */
		for (Declaration decl : declAnotadas) {

			// casting para convertir el tipo a un campo (dado que la declaración viene de un campo anotado)
			FieldDeclaration campoDecl = (FieldDeclaration)decl;

			// El tipo del campo es el tipo declarado de una variable
			TypeMirror campoTipo = campoDecl.getType();
			
			// indicará si la declaración de la anotación se ha aplicado bien o no
			boolean anotacionValida = true;
			
			// There are two independent reasons to reject a field. An InterfaceType field, such as
			// one declared as IContextoApp, fails even though IContextoApp is assignable to
			// itself. Any other type that cannot be assigned to IContextoApp fails the
			// isAssignable test, for example String or a primitive. IContextoAppImpl passes both
			// tests, so its fields stay valid.
			if (
					// el tipo es una interfaz
					campoTipo instanceof InterfaceType
					/*
					 el tipo no implementa la interfaz IContextoApp
					 (comprobamos que sea compatible IContextoApp con el tipo del campo, es decir,
					  que estemos en el caso IContextoApp v = new AlgunObjetoQueImplementaIContextoApp())
					 */
				 || !types.isAssignable(campoTipo, tipoIContextoApp)
			   )
				anotacionValida = false;
			
			// si hemos detectado que la anotación se ha aplicado mal, a un campo del tipo incorrecto
			if (!anotacionValida) {
			
				/*
				mostramos el mensaje de error
				*/
				messager.printError(decl.getPosition(),
						"tipo declarado del campo " 
						+ campoDecl.getSimpleName()
						+ " (" 
						+ campoDecl.getType() 
						+ ")" 
						+ " no implementa la interfaz " 
						+ tipoIContextoApp);
			}
		} // for (Declaration decl : declAnotadas)
		
		// The loop has no break, so every badly typed field gets its own error before these
		// closing notices.
		messager.printNotice("procesador: procesamiento: procesamiento completado.");
		messager.printNotice("procesador: " + this.getClass().getCanonicalName() + " finalizado.");
	} // process()
}
