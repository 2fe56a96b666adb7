/*
 * Reports the message carried by each ImprimirMensaje annotation in the processed source as a
 * compiler notice, through the apt Messager. The factory builds this processor with the
 * environment. process() then walks every type declaration that the environment returns. For each
 * one it checks, in turn, the enclosing package, the type itself, its constructors (classes only),
 * its fields and its methods, and prints the annotation's value() at that element's source
 * position. Elements that lack the annotation produce no output.
 */
package anotaciones.procesamiento.java5.ejemplos.imprimirMensaje;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.ConstructorDeclaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;

import java.util.Set;

/** Clase encargada del procesamiento de las anotaciones 
 * encontradas en el código fuente.
 **/
public class ImprimirMensajeProcessor implements AnnotationProcessor
{
	private final Set<AnnotationTypeDeclaration> atds;
	private final AnnotationProcessorEnvironment env;
	private final Messager messager;
	private final Class<ImprimirMensaje> claseAnotacionAProcesar = ImprimirMensaje.class;
	/**
	 * Resolved in the constructor: it is the first declaration that apt passed in or, when the set
	 * is empty, the declaration looked up by ImprimirMensaje's canonical name.
	 */
	private final AnnotationTypeDeclaration tipoDeclAnotacionAProcesar;
	
	public ImprimirMensajeProcessor(	
			Set<AnnotationTypeDeclaration> atds, 
			AnnotationProcessorEnvironment env )
	{
		this.atds = atds;
		this.env  = env;
		this.messager = this.env.getMessager();
		
		if (atds.size() > 0) 
		{
			this.tipoDeclAnotacionAProcesar  = atds.iterator().next();
		}
		else
		{
			// The cast is needed because getTypeDeclaration returns a general TypeDeclaration.
			this.tipoDeclAnotacionAProcesar = (AnnotationTypeDeclaration) this.env.getTypeDeclaration( 
					this.claseAnotacionAProcesar.getCanonicalName() );
		}	
	}
	
				
	public void process ()
	{
		// Recorre todas las declaraciones de tipo encontradas
		for ( TypeDeclaration typeDecl : env.getTypeDeclarations() )
		{
			/* getAnnotation(Class) obtiene la anotación del tipo indicado 
			 * presente en la definición del elemento del programa; 
			 * se 'se pide'  al messager procese la anotación 
			 * expresada como parámetro de getAnnotation.
			 */
			
			// Proceso de la anotación asignada al paquete que contiene la clase procesada
			PackageDeclaration pqDecl  = typeDecl.getPackage();
			
			// The package check runs inside the loop over types, so an annotated package is
			// reported once for each processed type it contains: three types in the package print
			// the same package notice three times.
			ImprimirMensaje anotacionPq = pqDecl.getAnnotation(claseAnotacionAProcesar);
			if (anotacionPq != null)
			{
				// The header notice carries no position, while the message notice is tied to the
				// package's position so the tool can point at the source.
				messager.printNotice("PAQUETE: " + pqDecl.getQualifiedName());
				messager.printNotice(pqDecl.getPosition(), "MENSAJE: " + anotacionPq.value());
			}
			
			// Proceso de la anotación asignada a la definición de la clase
			ImprimirMensaje anotacion = typeDecl.getAnnotation(claseAnotacionAProcesar);
			if (anotacion != null)
			{
				messager.printNotice("CLASE: " + typeDecl.getQualifiedName());
				messager.printNotice(typeDecl.getPosition(), "MENSAJE: " + anotacion.value());
			}
			
			/* Si la declaración de tipo es una declaración de clase obtiene las 
			 * anotaciones de sus constructores.
			 */
			boolean esDeclaracionDeClase = typeDecl instanceof ClassDeclaration;
			// Only class declarations expose getConstructors, so interfaces and annotation types
			// skip straight to the fields.
			if (esDeclaracionDeClase)
			{
				// Proceso de las anotaciones de constructores
				ClassDeclaration classDecl = (ClassDeclaration) typeDecl;
				for (ConstructorDeclaration constructor: classDecl.getConstructors())
				{
					// Procesa anotación constructor
					ImprimirMensaje anotCampo = constructor.getAnnotation(claseAnotacionAProcesar);
			        if (anotCampo != null)
		            {	
		            	// Constructor, field and method notices print only value(), with no kind
		            	// or name prefix, and the position identifies which element it came from.
		            	messager.printNotice(constructor.getPosition(), anotCampo.value());
		            }
				}
			}
			

			/* Proceso de las anotaciones de campos */
	        for (FieldDeclaration campo: typeDecl.getFields())
	        {
	            // Procesa anotación campo
	            ImprimirMensaje anotCampo = campo.getAnnotation(claseAnotacionAProcesar);
	            if (anotCampo != null)
	            {
	            	messager.printNotice(campo.getPosition(), anotCampo.value());
	            }
	        }
	        
	        // Proceso de las anotaciones de métodos
	        for (MethodDeclaration metodo: typeDecl.getMethods())
	        {
	            // Procesa anotación método
	            ImprimirMensaje anotMetodo = metodo.getAnnotation(claseAnotacionAProcesar);
	            if (anotMetodo != null)
	            {
	            	messager.printNotice(metodo.getPosition(), anotMetodo.value());
	            }
				
	        }	
		}
	}
}
