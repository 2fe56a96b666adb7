/*
 * Prints, as compiler notices, the declaration and the type that the apt mirror API associates
 * with each type marked with AnotacionDeclaracionesYTipos and with that type's members. process()
 * keeps only the marked type declarations from the environment. It then passes the type, its
 * constructors (for classes), its fields and its methods to imprimirDeclaracionYTipo. That method
 * pairs the declaration's implementation class and text with a type description built by
 * obtenerInfoTipoDesdeDeclaracion. The type utilities that the constructor takes from the
 * environment turn declarations into type mirrors.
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

/** Clase encargada del procesamiento de las anotaciones 
 * AnotacionDeclaracionesYTipos encontradas en el código fuente.
 **/
public class AnotacionDeclaracionesYTiposProcessor implements AnnotationProcessor
{
	private final AnnotationProcessorEnvironment env;
	private final Messager messager;
	private final Types typeUtils;
	
	private Class<AnotacionDeclaracionesYTipos> claseAnotacion = AnotacionDeclaracionesYTipos.class;
	
	public AnotacionDeclaracionesYTiposProcessor(AnnotationProcessorEnvironment env)
	{
		this.env  = env;
		this.messager = this.env.getMessager();
		this.typeUtils = this.env.getTypeUtils();
	}
	public void process ()
	{
		// Recorre todas las declaraciones de tipo encontradas
		for (TypeDeclaration typeDecl: env.getTypeDeclarations())
		{
			// Procesa solo los tipos marcados con la anotación
			AnotacionDeclaracionesYTipos anotacion = typeDecl.getAnnotation(claseAnotacion);
			// Unmarked types produce no output at all, which lets the factory create this
			// processor without checking anything.
			if (anotacion != null)
			{
				messager.printNotice("PROCESAMIENTO DE LA CLASE: " + typeDecl.getQualifiedName());
				
				// Proceso de la definición de la clase
				imprimirDeclaracionYTipo (typeDecl);
				
				/* Si la declaración de tipo es una declaración de clase procesa 
				 * también sus constructores.
				 */
				boolean esDeclaracionDeClase = typeDecl instanceof ClassDeclaration;
				if (esDeclaracionDeClase)
				{
					// Proceso de los constructores
					ClassDeclaration classDecl = (ClassDeclaration) typeDecl;
					for (ConstructorDeclaration constructor: classDecl.getConstructors())
					{
						imprimirDeclaracionYTipo(constructor);
					}
				}
				
				/* Proceso de los campos */
		        for (FieldDeclaration campo: typeDecl.getFields())
		        {
					imprimirDeclaracionYTipo(campo);
		        }
		        
		        // Proceso de los métodos
		        for (MethodDeclaration metodo: typeDecl.getMethods())
		        {
					imprimirDeclaracionYTipo(metodo);
		        }
	        }
		}
	}
	
	private void imprimirDeclaracionYTipo (Declaration decl)
	{
		// The simple class name shows which mirror declaration implementation apt supplied,
		// distinguishing for example a class declaration from a method declaration.
		String infoDecl = "["+decl.getClass().getSimpleName()+"] "+decl.toString();
		String infoTipo = obtenerInfoTipoDesdeDeclaracion (decl);
		messager.printNotice("Declaración: " + infoDecl + "\n"
							+" / "
							+"Tipo: " + infoTipo);
	}
	
	private String obtenerInfoTipoDesdeDeclaracion (final Declaration decl)
	{
		String infoTipo = null;
		
		// Branch order matters: an enum declaration is also a type declaration, so the enum test
		// must come before the general TypeDeclaration branch or enums would take that branch
		// instead.
		if (decl instanceof PackageDeclaration)
		{
			infoTipo = "PAQUETE (no tiene tipo, no existe un PackageType)";
		}
		else if (decl instanceof EnumDeclaration)
		{
			EnumDeclaration enumDecl = (EnumDeclaration) decl; 
		    EnumType enumType = (EnumType) typeUtils.getDeclaredType(enumDecl);
		    infoTipo = enumType.toString();
		}
		else if (decl instanceof TypeDeclaration)
		{
			final TypeDeclaration typeDecl = (TypeDeclaration) decl;
			final DeclaredType declaredType = typeUtils.getDeclaredType(typeDecl);
			
			// Obtiene información de los parámetros formales del tipo, si los tuviera
			final Iterator<TypeParameterDeclaration> itParams = typeDecl.getFormalTypeParameters().iterator();
			TypeParameterDeclaration param = null;
			Iterator<ReferenceType> itBounds = null;
			// Bounds collect into a bracketed string: ClaseC has no type parameters and gets "[]",
			// while ClaseB's T extends Number yields a single entry for Number.
			String representacionBounds = "[";

			// Solo se tiene en cuenta el primer parámetro formal (si tiene)
			if (itParams.hasNext())
			{
				// Obtiene información del parámetro formal e Iterator para recorrer los bounds del parámetro formal
				param = itParams.next();
				itBounds = param.getBounds().iterator();				
				
				// Recorre todos los bounds asociados al parámetro formal
				while (itBounds.hasNext())
				{
					representacionBounds += itBounds.next().toString();				
					// The separator is added only when another bound follows, so bounds A and B
					// become "[A, B]" with no trailing comma.
					if (itBounds.hasNext())
					{
						representacionBounds += ", ";
					}
				}
			}
			representacionBounds += "]";

			
			ClassType claseType = null;
			ClassType superClaseType = null;
			// Only a class declaration gives a ClassType with a superclass. For ClaseC the
			// superclass line shows ClaseB parameterized with Integer, and a type with no
			// superclass prints null.
			if (typeDecl instanceof ClassDeclaration)
			{
			    claseType = (ClassType) typeUtils.getDeclaredType(typeDecl);
			    superClaseType = claseType.getSuperclass();
			}
			
			infoTipo = "["+declaredType.getClass().getSimpleName()+"] "+declaredType+" bounds: "+representacionBounds;
			if (typeDecl instanceof ClassDeclaration)
			{
				infoTipo += "\n -> SUPERCLASE: " + superClaseType;
			}
		}
		else if (decl instanceof ConstructorDeclaration)
		{
			ConstructorDeclaration ctorDecl = (ConstructorDeclaration) decl;
			// Constructors have no return type, so the reported type is that of the declaring
			// class.
			ClassType tipoConstruidoClassType = (ClassType) 
				typeUtils.getDeclaredType(ctorDecl.getDeclaringType());		
			infoTipo = tipoConstruidoClassType.toString();
		}
		else if (decl instanceof FieldDeclaration)
		{
			FieldDeclaration fieldDecl = (FieldDeclaration) decl; 
		    TypeMirror typeMirror = fieldDecl.getType();
			// The mirror's class name separates kinds: instInt yields a primitive type mirror,
			// while instInteger yields a declared class type.
			infoTipo = "["+typeMirror.getClass().getSimpleName()+"] "+typeMirror;
		}
		else if (decl instanceof MethodDeclaration)
		{
			MethodDeclaration metodoDecl = (MethodDeclaration) decl; 
			// For a method the return type is reported, so setters such as setInstInt show void.
			TypeMirror tipoRetornoTypeMirror = metodoDecl.getReturnType();
			infoTipo = tipoRetornoTypeMirror.toString();
		}
		
		
		// Any other declaration kind leaves infoTipo null, and the caller's string concatenation
		// prints it as "null".
		return infoTipo;
	}
	

}
