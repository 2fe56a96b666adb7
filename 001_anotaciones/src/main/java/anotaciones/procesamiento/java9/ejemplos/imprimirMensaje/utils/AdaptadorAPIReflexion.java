/*
 * Translates elements from the annotation-processing model into reflection objects. A type becomes
 * a Class, and a method, constructor, field or enum constant becomes a Method, Constructor or
 * Field looked up on the Class of its enclosing type, which is found by a recursive call. Classes
 * are loaded with Class.forName using the binary name built by obtenerNombreInstanciable, so
 * loading only works for classes this adapter's class loader can find. Parameter types from both
 * models are turned into comparable strings by obtenerNombreTipoLimpio and by the Class overload
 * of obtenerNombreInstanciable.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.utils;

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

	/**
	 * Gives access to the type utilities that obtenerNombreTipoLimpio uses for erasure.
	 */
	protected ProcessingEnvironment procEnv;
	protected Messager msg;
	
	public AdaptadorAPIReflexion(ProcessingEnvironment env) {
		this.procEnv = env;
		this.msg = procEnv.getMessager();
	}
	
	/**
	 * Returns null for any other element kind, and whenever the class or member can't be found.
	 * For a member, the enclosing type is resolved first by a recursive call, so a nested member
	 * goes up one level per call.
	 */
	public AnnotatedElement crearReflectorDesdeElement(Element elemento) {
		
		AnnotatedElement resultado = null;
		
		// The instanceof test covers classes, interfaces, enums and annotation types alike.
		if (elemento instanceof TypeElement) {
			TypeElement elementoTipo = (TypeElement) elemento;
            String nombreInstanciableTipo = obtenerNombreInstanciable(elementoTipo);
			resultado = this.instanciar(nombreInstanciableTipo);
			
		} else if (elemento.getKind() == ElementKind.METHOD) {
			
			ExecutableElement elementoMetodo = (ExecutableElement) elemento;
			TypeElement elementoPadre = (TypeElement) elementoMetodo.getEnclosingElement();
			
			@SuppressWarnings("rawtypes")
			Class claseContenedora = (Class) this.crearReflectorDesdeElement(elementoPadre);
			if (claseContenedora == null) return null;
			
			// Only methods declared directly in the class are searched, so inherited methods
			// aren't found. Candidates must share the name and parameter count, and overloads with
			// the same count are told apart by parameter types.
			Method[] metodosClaseContenedora = claseContenedora.getDeclaredMethods();
			for (Method metodoClaseContenedora : metodosClaseContenedora) {
				if ( metodoClaseContenedora.getName().equals(elementoMetodo.getSimpleName().toString())) {
					if (elementoMetodo.getParameters().size() == metodoClaseContenedora.getParameters().length) {
						
						List<? extends VariableElement> paramsElemMetodo = elementoMetodo.getParameters();
						int indiceParametro = 0;
						// For each parameter of the element, checks whether the candidate's parameter
						// at the same position has the same type name. The loop breaks at the first
						// parameter with no match, which leaves indiceParametro below the size.
						for (indiceParametro=0; indiceParametro<paramsElemMetodo.size(); ++indiceParametro) {
							VariableElement paramElemMetodo = paramsElemMetodo.get(indiceParametro);
							String tipoParamElemMetodo = obtenerNombreTipoLimpio(paramElemMetodo.asType());
								
							Parameter[] parametrosMetodo = metodoClaseContenedora.getParameters();
							String tipoParamMetodo = obtenerNombreInstanciable(parametrosMetodo[indiceParametro].getType());
							boolean tipoParamEncontrado = tipoParamElemMetodo.equals(tipoParamMetodo);
							
							if (tipoParamEncontrado == false) {
								break;
							}
							
						}
						
						// indiceParametro reaches the parameter count only when every parameter
						// found a match. With zero parameters the loop doesn't run, so the first
						// method with that name and no parameters is taken.
						if (indiceParametro == elementoMetodo.getParameters().size()) {
							resultado = metodoClaseContenedora;
							break;
						}
					}
				}
			}
		} else if (elemento.getKind() == ElementKind.CONSTRUCTOR) {
			ExecutableElement elementoConstructor = (ExecutableElement) elemento;
			TypeElement elementoPadre = (TypeElement) elementoConstructor.getEnclosingElement();
			
			@SuppressWarnings("rawtypes")
			Class claseContenedora = (Class) this.crearReflectorDesdeElement(elementoPadre);
			if (claseContenedora == null) return null;
			
			@SuppressWarnings("rawtypes")
			Constructor[] constructores = claseContenedora.getDeclaredConstructors();
			
			// With no declared constructors there is nothing to match, so null is returned at
			// once.
			if (constructores.length == 0) {
				return null;
			}
			
			for (Constructor<?> constructor : constructores) {
				List<? extends VariableElement> parametrosElementoConstructor = elementoConstructor.getParameters();
				// Reflection lists the implicit parameters first (the enclosing instance of an inner
				// class, an enum's name and ordinal), so element parameter i is compared with the
				// reflected parameter i + implicitos.
				int implicitos = constructor.getParameters().length - parametrosElementoConstructor.size();
				
				int indiceParametro = 0;
				for (indiceParametro=0; implicitos >= 0 && indiceParametro<parametrosElementoConstructor.size(); ++indiceParametro) {

					VariableElement paramElemento = parametrosElementoConstructor.get(indiceParametro);
					String nombreTipoParamElemento = obtenerNombreTipoLimpio(paramElemento.asType());
					String nombreTipoParamConstructor = obtenerNombreInstanciable(constructor.getParameters()[indiceParametro + implicitos].getType()); 
					boolean tiposParametrosIguales = nombreTipoParamElemento.equals(nombreTipoParamConstructor);
					
					if (tiposParametrosIguales == false) {
						break;
					}
				}
				
				// Los constructores de clases anidadas pueden tener parámetros implícitos extra:
				// dos en un enumerado, uno en una clase interna (no static), ninguno en otro caso
				boolean todosLosParametrosEncontradosClaseAnidada = elementoPadre.getNestingKind().isNested() &&
						indiceParametro == parametrosElementoConstructor.size() &&
						implicitos == (elementoPadre.getKind() == ElementKind.ENUM ? 2 : elementoPadre.getModifiers().contains(Modifier.STATIC) ? 0 : 1);
				// Outside nested types the counts must also be equal. For example, an element
				// taking (int) checked against a reflected constructor taking (int, String) has
				// its one parameter found, but it is rejected because 2 is not 1.
				boolean todosLosParametrosEncontradosCasoNormal = !elementoPadre.getNestingKind().isNested() &&
						indiceParametro == parametrosElementoConstructor.size() &&
						constructor.getParameters().length == parametrosElementoConstructor.size();
				if (todosLosParametrosEncontradosClaseAnidada || todosLosParametrosEncontradosCasoNormal) {
					resultado = constructor;
					break;
				}
			}
			
		} else if (elemento.getKind() == ElementKind.FIELD || elemento.getKind() == ElementKind.ENUM_CONSTANT) {
			
			VariableElement elementoCampo = (VariableElement) elemento;
			TypeElement elementoPadre = (TypeElement) elementoCampo.getEnclosingElement();
			
			@SuppressWarnings("rawtypes")
			Class claseContenedora = (Class) this.crearReflectorDesdeElement(elementoPadre);
			if (claseContenedora == null) return null;
			
			Field campo = null;
			// Any exception from the lookup is printed and leaves the result null.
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
	 * Loads a class by binary name. If the class can't be found, the stack trace is printed and
	 * null is returned.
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
	 * Builds the binary name that Class.forName expects: the qualified name of the outermost type
	 * is kept and every dot after it becomes '$'. For example, a.b.Ext.Int.Prof has outermost type
	 * a.b.Ext, so the rest ".Int.Prof" becomes "$Int$Prof", giving a.b.Ext$Int$Prof.
	 */
	protected String obtenerNombreInstanciable(TypeElement elementoTipo) {
		
		String nombreInstanciable = null;
		nombreInstanciable = elementoTipo.getQualifiedName().toString();
		
		if (elementoTipo.getNestingKind().isNested()) {
			TypeElement clasePadreNoAnidada = (TypeElement) elementoTipo.getEnclosingElement();
			while (clasePadreNoAnidada.getNestingKind().isNested()) {
				clasePadreNoAnidada = (TypeElement) clasePadreNoAnidada.getEnclosingElement();
			}
            
            String nombreCualificadoClasePadreNoAnidada = clasePadreNoAnidada.getQualifiedName().toString();
            nombreInstanciable = nombreCualificadoClasePadreNoAnidada + nombreInstanciable.substring(nombreCualificadoClasePadreNoAnidada.length()).replace('.', '$');
            return nombreInstanciable;
        }
		
		return nombreInstanciable;
	}
	
	/**
	 * Applies the same conversion on the reflection side, starting from the canonical name, so the
	 * result can be compared with strings from obtenerNombreTipoLimpio. Top-level classes,
	 * primitives and arrays keep their canonical name, such as int or java.lang.String[].
	 */
	protected String obtenerNombreInstanciable(Class<?> clase) {
		
		String nombreInstanciable = null;
		boolean claseAnidada = (clase.getEnclosingClass() != null ||
 clase.isLocalClass() || clase.isMemberClass() || clase.isAnonymousClass());
		
		nombreInstanciable = clase.getCanonicalName();
	
		if (claseAnidada) {
			Class<?> clasePadreNoAnidada = clase.getEnclosingClass();
			while (clasePadreNoAnidada.getEnclosingClass() != null) {
				clasePadreNoAnidada = clasePadreNoAnidada.getEnclosingClass();
			}
            
            String nombreCanonicoClasePadreNoAnidada = clasePadreNoAnidada.getCanonicalName();
            nombreInstanciable = nombreCanonicoClasePadreNoAnidada + nombreInstanciable.substring(nombreCanonicoClasePadreNoAnidada.length()).replace('.', '$');
            return nombreInstanciable;
        }
		
		return nombreInstanciable;
	}
	
	// Quita del nombre del tipo borrado las anotaciones de tipo que pueda contener
	protected String obtenerNombreTipoLimpio(TypeMirror tipo) {
		
		String nombreTipoLimpio = null;
		// Erasure drops type arguments, so List<String> becomes java.util.List before the text is
		// compared with reflected names.
		TypeMirror tipoBorrado = procEnv.getTypeUtils().erasure(tipo);
		nombreTipoLimpio = tipoBorrado.toString();
		// A class or interface takes its binary name, with '$' for a nested one, as on the reflection side.
		if (tipoBorrado.getKind() == TypeKind.DECLARED) {
			nombreTipoLimpio = obtenerNombreInstanciable((TypeElement) procEnv.getTypeUtils().asElement(tipoBorrado));
		}
		if (nombreTipoLimpio.contains("::")) {
			// When the text contains "::", the name is taken from three characters past the start
			// of "::" up to the next ")".
			int indiceTrasDosPuntos = nombreTipoLimpio.indexOf("::") + 3;
			int indicePrimerParentesisTrasDosPuntos = nombreTipoLimpio.indexOf(")", indiceTrasDosPuntos);
			nombreTipoLimpio = nombreTipoLimpio.substring(indiceTrasDosPuntos, indicePrimerParentesisTrasDosPuntos); 
		}
		
		if (nombreTipoLimpio.contains("@")) {
			// When a '@' is present, only the text after the last space is kept; for example "@A
			// x.Y" becomes x.Y.
			int indiceTrasEspacio = nombreTipoLimpio.lastIndexOf(" ") + 1;
			nombreTipoLimpio = nombreTipoLimpio.substring(indiceTrasEspacio);
		}
		return nombreTipoLimpio;
	}
}
