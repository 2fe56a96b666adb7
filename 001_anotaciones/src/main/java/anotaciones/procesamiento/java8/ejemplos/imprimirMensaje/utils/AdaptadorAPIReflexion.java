/*
 * Maps annotation-processing model elements (types, methods, constructors, fields and enum
 * constants) to their runtime reflection objects by loading the enclosing class with Class.forName
 * and searching its declared members. Source-style nested type names with dots are rewritten into
 * binary names with '$' so Class.forName can load them. Parameter types are compared as strings:
 * erased model types on one side, reflected types renamed the same way on the other. Methods,
 * constructors and fields first resolve their enclosing type by recursing into
 * crearReflectorDesdeElement, and a class that cannot be loaded yields null after a printed stack
 * trace.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.utils;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.List;

import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;

public class AdaptadorAPIReflexion {

	protected ProcessingEnvironment procEnv;
	protected Messager msg;
	
	public AdaptadorAPIReflexion(ProcessingEnvironment env) {
		procEnv = env;
		msg = procEnv.getMessager();
	}
	
	/**
	 * Returns a Class for any TypeElement (class, interface, enum or annotation type), a Method, a
	 * Constructor or a Field, and null for any other kind, such as parameters or local variables,
	 * or when no member matches.
	 */
	public AnnotatedElement crearReflectorDesdeElement(Element elemento) {
		
		AnnotatedElement resultado = null;
		
		if (elemento instanceof TypeElement) {
			
			TypeElement elementoTipo = (TypeElement)elemento;		
			String nombreInstanciableTipo = obtenerNombreInstanciable(elementoTipo);
			
			resultado = instanciar(nombreInstanciableTipo);
			
		}
		else if (elemento.getKind() == ElementKind.METHOD) {
			
			ExecutableElement elementoMetodo = (ExecutableElement)elemento;
			
			TypeElement elementoPadre = (TypeElement)elementoMetodo.getEnclosingElement();
			Class<?> claseContenedora = (Class<?>)crearReflectorDesdeElement(elementoPadre);
			if (claseContenedora == null) return null;
			
			Method[] metodosClaseContenedora = claseContenedora.getDeclaredMethods();
			for (Method metodoClaseContenedora : metodosClaseContenedora) {
				
				// Only members with the same simple name and the same parameter count are
				// candidates; overloads with equal arity are told apart by the type check below.
				if (metodoClaseContenedora.getName().equals(elementoMetodo.getSimpleName().toString())
						&& elementoMetodo.getParameters().size() == metodoClaseContenedora.getParameters().length) {
					
					List<? extends VariableElement> paramsElemMetodo = elementoMetodo.getParameters();
					
					int indiceParametroElemento;
					// Each model parameter type is compared with the reflected parameter at the
					// same position: model (int, String) is not accepted by a reflected (String, int).
					for (indiceParametroElemento = 0; indiceParametroElemento < paramsElemMetodo.size(); indiceParametroElemento++) {
						
						VariableElement paramElemMetodo = paramsElemMetodo.get(indiceParametroElemento);
						
						String tipoParamElemMetodo = obtenerNombreTipoLimpio(paramElemMetodo.asType());
						
						Parameter[] parametrosMetodo = metodoClaseContenedora.getParameters();
						String tipoParamMetodo = obtenerNombreInstanciable(parametrosMetodo[indiceParametroElemento].getType());
						boolean tipoParamEncontrado = tipoParamElemMetodo.equals(tipoParamMetodo);
						
						if (tipoParamEncontrado == false) {
							// Este tipo de elemento no pertenece al elemento encontrado
							break;
						}
					}
					
					// The index equals the size only when the loop ran to the end without a break,
					// meaning every parameter matched; with zero parameters it is 0 == 0, so the
					// first same-named no-argument method is taken.
					if (indiceParametroElemento == elementoMetodo.getParameters().size()) {
						// Se han encontrado todos los parámetros necesarios
						resultado = metodoClaseContenedora;
						break;
					}
				}
			}
		}
		else if (elemento.getKind() == ElementKind.CONSTRUCTOR) {
			
			ExecutableElement elementoConstructor = (ExecutableElement)elemento;
			
			TypeElement elementoPadre = (TypeElement)elementoConstructor.getEnclosingElement();
			
			Class<?> claseContenedora = (Class<?>)crearReflectorDesdeElement(elementoPadre);
			if (claseContenedora == null) return null;

			Constructor<?>[] constructores = claseContenedora.getDeclaredConstructors();
			if (constructores.length == 0) {
				resultado = null;
			}
			else {
				// Los elementos que ofrecen los tipos de los parámetros almacenan en el
				// caso de las clases anidadas el tipo anidado con "." implementado el
				// 'getClass()' y 'getDeclaredConstructors()' de la clase "Class<?>" lo
				// aceptan. Sin embargo, 'getName()' utiliza el formato "$" totalmente.
				// El objetivo es tener un nombre de tipo que sirva en ambos
				
				for (Constructor<?> constructor : constructores) {
									
					List<? extends VariableElement> parametrosElementoConstructor = elementoConstructor.getParameters();
					// Reflection lists the implicit parameters first (the enclosing instance of an
					// inner class, an enum's name and ordinal), so model parameter i is compared with
					// the reflected parameter i + implicitos.
					int implicitos = constructor.getParameters().length - parametrosElementoConstructor.size();
					
					int indiceParametroElemento;
					for (indiceParametroElemento = 0; implicitos >= 0 && indiceParametroElemento < parametrosElementoConstructor.size(); indiceParametroElemento++) {
						
						VariableElement paramElemento = parametrosElementoConstructor.get(indiceParametroElemento);
						
						String nombreTipoParamElemento = obtenerNombreTipoLimpio(paramElemento.asType());
						
						String nombreTipoParamConstructor = obtenerNombreInstanciable(constructor.getParameters()[indiceParametroElemento + implicitos].getType());
						boolean tiposParametrosIguales = nombreTipoParamElemento.equals(nombreTipoParamConstructor);
						
						if (tiposParametrosIguales == false) {
							// Este tipo de elemento no pertenece al elemento encontrado
							break;
						}
					}
					
					// For a nested parent the reflected count may exceed the model's by the implicit
					// parameters: two for an enum, one for an inner (non-static) class, none otherwise.
					boolean todosLosParametrosEncontradosClaseAnidada = elementoPadre.getNestingKind().isNested() && (indiceParametroElemento == parametrosElementoConstructor.size())
							&& implicitos == (elementoPadre.getKind() == ElementKind.ENUM ? 2 : elementoPadre.getModifiers().contains(Modifier.STATIC) ? 0 : 1);
					// For a top-level class the counts must also agree; otherwise a model
					// constructor with no parameters would match the first reflected constructor
					// of any arity, since the loop index is trivially 0 == 0.
					boolean todosLosParametrosEncontradosCasoNormal = elementoPadre.getNestingKind().isNested() == false
																   && indiceParametroElemento == parametrosElementoConstructor.size()
																   && constructor.getParameters().length == parametrosElementoConstructor.size();
					
					// No hace falta volver a comprobar de nuevo la lista de parámetros porque la variable 'indiceParametroElemento' determina si todos los parámetros coinciden
					if (todosLosParametrosEncontradosClaseAnidada || todosLosParametrosEncontradosCasoNormal) {
							
						resultado = constructor;
						break;
					}
				}
			}
		}
		else if (elemento.getKind() == ElementKind.FIELD || elemento.getKind() == ElementKind.ENUM_CONSTANT) {
			
			// Enum constants are fields in reflection, so getDeclaredField finds them by simple
			// name just like ordinary fields.
			VariableElement elementoCampo = (VariableElement)elemento;
			
			TypeElement elementoPadre = (TypeElement)elementoCampo.getEnclosingElement();
			
			Class<?> claseContenedora = (Class<?>)crearReflectorDesdeElement(elementoPadre);
			if (claseContenedora == null) return null;

			Field campo = null;
			// A missing field (NoSuchFieldException) is only printed, and the method returns null.
			try {
				campo = claseContenedora.getDeclaredField(elementoCampo.getSimpleName().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}			
			resultado = campo;
		}
				
		return resultado;
	}
		
	/**
	 * Loads, but does not instantiate, the named class through Class.forName, which also
	 * initialises it; returns null if the class is not found.
	 */
	protected Class<?> instanciar(String nombreInstanciableClase) {
		
		Class<?> claseElemento = null;
		try {
			claseElemento = Class.forName(nombreInstanciableClase);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return claseElemento;
	}
	
	/**
	 * Example: for a.b.Externa.Media.Interna, the outermost non-nested type is a.b.Externa, and
	 * the suffix ".Media.Interna" becomes "$Media$Interna", giving a.b.Externa$Media$Interna;
	 * package dots stay untouched because only the part after the top-level name is rewritten.
	 */
	protected String obtenerNombreInstanciable(TypeElement elementoTipo) {
		
		String nombreInstanciable = null;
		nombreInstanciable = elementoTipo.getQualifiedName().toString();
		if (elementoTipo.getNestingKind().isNested()) {
			
			// Los elementos anidados tienen el nombre en el formato "."
			// Sin embargo, se necesita convertir a "$" para "Class.forName()"
			// Se tiene que tomar en cuenta que pueden ser anidados de otras clases anidadas

			TypeElement clasePadreNoAnidada = (TypeElement)elementoTipo.getEnclosingElement();
			while (clasePadreNoAnidada.getNestingKind().isNested()) {
				clasePadreNoAnidada = (TypeElement)clasePadreNoAnidada.getEnclosingElement();
			}
			
			String nombreCualificadoClasePadreNoAnidada = clasePadreNoAnidada.getQualifiedName().toString();
			nombreInstanciable = nombreCualificadoClasePadreNoAnidada + nombreInstanciable.substring(nombreCualificadoClasePadreNoAnidada.length()).replace('.', '$');
		}
				
		return nombreInstanciable;
	}
	
	/**
	 * The reflection counterpart of the method above: it starts from the canonical name and
	 * rewrites only the part after the outermost enclosing class, so java.util.Map.Entry becomes
	 * java.util.Map$Entry, while primitives such as int and top-level types stay unchanged.
	 */
	protected String obtenerNombreInstanciable(Class<?> clase) {
		
		String nombreInstanciable = null;
		
		boolean claseAnidada = clase.getEnclosingClass() != null || clase.isLocalClass() ||  clase.isMemberClass() || clase.isAnonymousClass();
		
		// 'getName()' cambia el formato de los nombres de clase, mientras que
		// 	'getCanonicalName()' deja los nombres de clases anidas como el código fuente
		nombreInstanciable = clase.getCanonicalName();
		if (claseAnidada) {
			
			// Los elementos anidados tienen el nombre en el formato "."
			// Sin embargo, se necesita convertir a "$" para "Class.forName()"
			// Se tiene que tomar en cuenta que pueden ser anidados de otras clases anidadas

			Class<?> clasePadreNoAnidada = clase.getEnclosingClass();
			// The loop climbs getEnclosingClass until a class with no enclosing class remains,
			// which handles nesting of any depth.
			while (clasePadreNoAnidada.getEnclosingClass() != null) {
				clasePadreNoAnidada = clasePadreNoAnidada.getEnclosingClass();
			}
			
			String nombreCanonicoClasePadreNoAnidada = clasePadreNoAnidada.getCanonicalName();
			nombreInstanciable = nombreCanonicoClasePadreNoAnidada + nombreInstanciable.substring(nombreCanonicoClasePadreNoAnidada.length()).replace('.', '$');
		}
		
		return nombreInstanciable;
	}

	protected String obtenerNombreTipoLimpio(TypeMirror tipo) {

		String nombreTipoLimpio = null;
		// Erasure drops type arguments and type variables, so java.util.List<java.lang.String>
		// becomes java.util.List, which lines up with the raw Class objects that reflection
		// reports.
		TypeMirror tipoBorrado = procEnv.getTypeUtils().erasure(tipo);
		nombreTipoLimpio = tipoBorrado.toString();
		// A class or interface takes its binary name, with '$' for a nested one, as on the reflection side.
		if (tipoBorrado.getKind() == TypeKind.DECLARED) {
			nombreTipoLimpio = obtenerNombreInstanciable((TypeElement) procEnv.getTypeUtils().asElement(tipoBorrado));
		}
		
		if (nombreTipoLimpio.contains("::")) {
			
			// Los métodos tienen una representación diferente dentro del
			// 'TypeMirror', con un contenido extra para mostrar la parte del
			// tipo retornado. Esto no concuerda con lo que significa el
			// 'getParameters()' del 'Method', así que ese extra se eliminar
			// Se conserva el texto entre el "::" y el primer ")" posterior
			int indiceTrasDosPuntos = nombreTipoLimpio.indexOf("::") + 3;
			int indicePrimerParentesisTrasDosPuntos = nombreTipoLimpio.indexOf(")", indiceTrasDosPuntos);
			nombreTipoLimpio = nombreTipoLimpio.substring(indiceTrasDosPuntos, indicePrimerParentesisTrasDosPuntos);
		}

		if (nombreTipoLimpio.contains("@")) {
			// El tipo puede llevar delante sus anotaciones de uso de tipo
			// ("@A x.Y"); se conserva sólo el nombre tras el último espacio
			nombreTipoLimpio = nombreTipoLimpio.substring(nombreTipoLimpio.lastIndexOf(" ") + 1);
		}

		return nombreTipoLimpio;
	}
}
