/*
 * Collects, for one annotation class, the elements of the current processing round that carry that
 * annotation on a declaration or on a use of a type. descubrirAnotacionesSobreUsosTipos checks its
 * arguments and widens the round's root elements, level by level, to every nested element and to
 * the local variables that BuscadorElementosVariablesLocales reports. It then passes each element
 * to buscarAnotacionesUsosTiposEnElemento. That method switches on the element kind and reads
 * annotated types through the java.lang.reflect objects returned by AdaptadorAPIReflexion; local
 * variables are read from the element itself. Results are kept in sets, so an element annotated at
 * several positions is returned once.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.utils;

import com.sun.source.util.Trees;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;

public class BuscadorAnotacionesSobreUsosTipos {
	
	protected ProcessingEnvironment procEnv;
	protected Messager msg;
	protected Trees trees;
	
	
	/**
	 * Both msg and trees are derived from env here, so env must not be null.
	 */
	public BuscadorAnotacionesSobreUsosTipos(ProcessingEnvironment env) {
		this.procEnv = env;
		this.msg = procEnv.getMessager();
		this.trees = Trees.instance(procEnv);
	}

	
	
	/**
	 * Descubre los elementos sobre los que se aplican anotaciones sobre usos de tipos, como @ToString, 
	 * del tipo de anotación indicado en <code>tipoAnotacion</code>.
	 */
	public Set<Element> descubrirAnotacionesSobreUsosTipos(RoundEnvironment roundEnv, Class<? extends Annotation> tipoAnotacion) throws IllegalArgumentException {
		// Both arguments are rejected up front with IllegalArgumentException, before any element
		// is touched.
		if (roundEnv == null) {
			throw new IllegalArgumentException("roundEnv == null");
		}
		
		if (tipoAnotacion == null) {
			throw new IllegalArgumentException("tipoAnotacion == null");
		}
		
		// This is a HashSet, so an element found through several annotated positions appears only
		// once in the result.
		Set<Element> anotacionesSobreUsosTipos = new HashSet<>();
		
		/* Obtenemos los elementos raíz ampliados:  
		 * partiendo de los elementos raíz dados por el round, 
		 * agregamos los elementos dentro los elementos originales, incluyendo variables locales, etc... 
		 */
		Set<Element> elementosRaizAmpliados = generarElementosRaizAmpliados(roundEnv, tipoAnotacion);
		
		
		/* Obtenemos los elementos que queremos buscar: debemos analizar los elementos cuya definición puede ser referenciada por una anotación sobre usos de tipos.
		 */
		Set<Element> tiposAExplorar = new HashSet<>();
		// Copies the widened set one for one; tiposAExplorar holds exactly the same elements.
		for (Element elementoRaiz : elementosRaizAmpliados) {
			tiposAExplorar.add(elementoRaiz);
		}
		
		// Each element is examined on its own and its matches are merged; kinds without a matching
		// branch add nothing.
		for (Element tipoAExplorar : tiposAExplorar) {
			anotacionesSobreUsosTipos.addAll(buscarAnotacionesUsosTiposEnElemento(tipoAnotacion, tipoAExplorar));
		}
		
		return anotacionesSobreUsosTipos;
	}

	
	
	/**
	 * Calcula los elementos raíz ampliados: partiendo de los elementos raíz dados por el round, agregamos los elementos dentro los elementos originales, incluyendo variables locales, etc...
	 */
	protected Set<Element> generarElementosRaizAmpliados(RoundEnvironment roundEnv, Class<? extends Annotation> tipoAnotacion) {
		/* Comenzaremos usando los elementos raíz como origen de los elementos a explorar */
		Set<Element> elementosRaizAmpliados = null;
		// Works on a copy, so the round's own set of root elements is never modified.
		elementosRaizAmpliados = new HashSet<>(roundEnv.getRootElements());
		
		/*	Para analizar cada uno de los elementos con los que trabajaremos, 
		 *  agregaremos los elementos raíz con sus elementos internos, 
		 *  y esos elementos internos con sus elementos internos,  
		 *  y así sucesivamente hasta agregar todos los elementos interiores y subinteriores
		 */
		Set<Element> elementosNuevos = null;
		// Holds only the elements first reached on the previous level; each pass descends exactly
		// one level. For example, with root class A holding method m with local x: pass 1 examines
		// {A} and adds m, pass 2 examines {m} and adds x, pass 3 examines {x}, finds nothing, and
		// ends the loop.
		Set<Element> elementosAExaminar = new HashSet<>(elementosRaizAmpliados);
		// A single finder is shared by all levels of the walk and reused for every method and
		// type.
		BuscadorElementosVariablesLocales buscadorElementosVariablesLocales = new BuscadorElementosVariablesLocales(procEnv);
		do {
			elementosNuevos = new HashSet<>();
			
			/* Agregamos todos los elementos interiores a los elementos en curso */
			for (Element elementoAExaminar : elementosAExaminar) {
				// Fields, methods, constructors and nested types come from the element model;
				// local variables do not appear there and are added separately below.
				List<Element> elementosInteriores = new ArrayList<>(elementoAExaminar.getEnclosedElements());
				for(Element elementoInterior : elementosInteriores) {
					elementosNuevos.add(elementoInterior);
				}
				
				
				/* Y ahora, si el elemento a examinar es un método, 
				 * agregamos todas las variables locales que están definidas en el cuerpo del método 
				 */
				if (elementoAExaminar instanceof ExecutableElement) {
					// Locals in method and constructor bodies are reported only when they already
					// carry tipoAnotacion, so unannotated locals never enter the set.
					ExecutableElement elementoEjecutable = (ExecutableElement) elementoAExaminar;
					Set<VariableElement> elementosVariablesLocales = buscadorElementosVariablesLocales.descubrirAnotacionesEnEjecutables(roundEnv, tipoAnotacion, elementoEjecutable);
					for (Element elementoVariableLocal : elementosVariablesLocales) {
						elementosNuevos.add(elementoVariableLocal);
					}
				}
				
				
				/* O si se trata de una clase o enumeración, buscar las variables locales en los inicializadores estáticos y de instancia */
				if (elementoAExaminar.getKind() == ElementKind.CLASS || elementoAExaminar.getKind() == ElementKind.ENUM) {
					// The cast follows the CLASS/ENUM check above, and only those two kinds have
					// their initializer blocks scanned.
					TypeElement elementoTipo = (TypeElement) elementoAExaminar;
					Set<VariableElement> elementosVariablesLocales = buscadorElementosVariablesLocales.descubrirAnotacionesEnInicializadores(roundEnv, tipoAnotacion, elementoTipo);
					for (Element elementoVariableLocal : elementosVariablesLocales) {
						elementosNuevos.add(elementoVariableLocal);
					}
				}
				
			}
			// Accumulates every level into the result, while the next pass sees only the new
			// elements.
			elementosRaizAmpliados.addAll(elementosNuevos);
			
			// The loop stops when a level adds no new element, which happens once the deepest
			// elements enclose nothing.
			elementosAExaminar = new HashSet<>(elementosNuevos);
		} while (elementosAExaminar.size() > 0);
		
		// The result contains the original roots plus everything reached below them.
		return elementosRaizAmpliados;
	}

	
	
	/**
	 * Intenta determinar si un elemento tiene alguna anotación sobre usos de tipos referida por su clase en el parámetro <code>tipoAnotacion</code>
	 */
	protected Set<Element> buscarAnotacionesUsosTiposEnElemento(Class<? extends Annotation> tipoAnotacion, Element elemento) {
		// Stays empty for packages and for kinds with no branch below, so callers always get a
		// non-null set.
		Set<Element> anotacionesUsosTipos = new HashSet<>();
		// Reassigned before every check, so it only reflects the latest check; the set is the real
		// result.
		boolean elementoConAnotacionUsoTipo = false;
		
		// A new adapter is created on every call, once per examined element.
		AdaptadorAPIReflexion adaptadorAPIReflexion = new AdaptadorAPIReflexion(procEnv);
		
		// Packages are skipped entirely and produce an empty set.
		if (elemento.getKind() != ElementKind.PACKAGE) {
			if (elemento.getKind() == ElementKind.CLASS  || elemento.getKind() == ElementKind.ENUM 
			 || elemento.getKind() == ElementKind.INTERFACE || elemento.getKind() == ElementKind.ANNOTATION_TYPE) {
				TypeElement elementoTipo = (TypeElement) elemento;
				// The object returned for a type element is used as a Class, and the checks below
				// go through its annotated views.
				Class<?> claseElemento = (Class<?>) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoTipo);
				
				// @ToString class Demo implements Serializable {}
				Annotation anotacionDirecta= claseElemento.getAnnotation(tipoAnotacion);
				// Class.getAnnotation reads the declaration's own annotations, so an annotation
				// written before the class keyword counts here.
				elementoConAnotacionUsoTipo = anotacionDirecta != null;
				if (elementoConAnotacionUsoTipo) {
					anotacionesUsosTipos.add(elementoTipo);
				}
				
				
				// class Demo extends @ToString Object {}
				AnnotatedType tipoAnotadoExtends = claseElemento.getAnnotatedSuperclass();
				// getAnnotatedSuperclass returns null for interfaces and Object, hence the guard.
				Annotation anotacionExtends = tipoAnotadoExtends != null ? tipoAnotadoExtends.getAnnotation(tipoAnotacion) : null;
				elementoConAnotacionUsoTipo = anotacionExtends != null;
				if (elementoConAnotacionUsoTipo) {
					anotacionesUsosTipos.add(elementoTipo);
				}
				
				
				// class Demo implements @ToString Serializable {}
				AnnotatedType[] tiposAnotadosImplements = claseElemento.getAnnotatedInterfaces();
				// One annotated type per implements (or, for interfaces, extends) entry; any
				// single match adds the type.
				for (AnnotatedType tipoAnotadoImplements : tiposAnotadosImplements) {
					Annotation anotacionImplements = tipoAnotadoImplements != null ? tipoAnotadoImplements.getAnnotation(tipoAnotacion) : null;
					elementoConAnotacionUsoTipo = anotacionImplements != null;
					if (elementoConAnotacionUsoTipo) {
						anotacionesUsosTipos.add(elementoTipo);
					}
				}
				
					
				// class Demo <T extends @ToString Serializable> {} - Esta anotación sólo puede aplicarse a la definición de una clase genérica, no a su uso
				TypeVariable<?>[] parametrosTipo = claseElemento.getTypeParameters();
				// Each type parameter may have several bounds, as in T extends A & B, and every
				// bound is checked.
				for (TypeVariable<?> parametroTipo : parametrosTipo) {
					AnnotatedType[] tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds(); 
					for (AnnotatedType tipoAnotadosExtendsTipoParam : tiposAnotadosExtendsTipoParam) {
						Annotation anotacion = tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);
						elementoConAnotacionUsoTipo = anotacion != null;
						if (elementoConAnotacionUsoTipo) {
							anotacionesUsosTipos.add(elementoTipo);
						}
					}
				}
					
			} else if (elemento.getKind() == ElementKind.METHOD) {
				// Methods and constructors are separate branches because reflection gives them
				// different classes, and only methods have a return type.
				ExecutableElement elementoMetodo = (ExecutableElement) elemento;
				Method metodo = (Method) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoMetodo);
				
				// @ToString Demo demo (Demo nombreParam) throws Exception {}
				AnnotatedType tipoRetornoAnotado = metodo.getAnnotatedReturnType();
				// A match on the return type adds the method itself, not its type, to the result.
				Annotation anotacionTipoRetornado = tipoRetornoAnotado != null ? tipoRetornoAnotado.getAnnotation(tipoAnotacion) : null;
				elementoConAnotacionUsoTipo = anotacionTipoRetornado != null;
				if (elementoConAnotacionUsoTipo) {
					anotacionesUsosTipos.add(elementoMetodo);
				}
				
				
				// void demo (Demo nombreParam) throws @ToString Exception {}
				AnnotatedType[] tiposExcepcionAnotados = metodo.getAnnotatedExceptionTypes();
				// Each type in the throws clause is checked on its own; an empty throws clause
				// adds nothing.
				for (AnnotatedType tipoExcepcionAnotado : tiposExcepcionAnotados) {
					Annotation anotacionTipoExcepcion = tipoExcepcionAnotado != null ? tipoExcepcionAnotado.getAnnotation(tipoAnotacion) : null;
					elementoConAnotacionUsoTipo = anotacionTipoExcepcion != null;
					if (elementoConAnotacionUsoTipo) {
						anotacionesUsosTipos.add(elementoMetodo);
					}
				}
				
				
				// <T extends @ToString Serializable> void demo (Demo nombreParam) throws Exception {}
				TypeVariable<?>[] parametrosTipo = metodo.getTypeParameters();
				for (TypeVariable<?> parametroTipo : parametrosTipo) {
					AnnotatedType[] tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds(); 
					for (AnnotatedType tipoAnotadosExtendsTipoParam : tiposAnotadosExtendsTipoParam) {
						Annotation anotacion = tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);
						elementoConAnotacionUsoTipo = anotacion != null;
						if (elementoConAnotacionUsoTipo) {
							anotacionesUsosTipos.add(elementoMetodo);
						}
					}
				}
				
				
				// <T extends Serializable> void demo (@ToString Demo nombreParam) throws Exception {}
				AnnotatedType[] tiposParametrosAnotados = metodo.getAnnotatedParameterTypes();
				// Parameter types are checked one by one. Parameters are also filtered out of the
				// local-variable scan, so this is where their annotations are detected.
				for (AnnotatedType tipoParametroAnotado : tiposParametrosAnotados) {
					Annotation anotacion = tipoParametroAnotado.getAnnotation(tipoAnotacion);
					elementoConAnotacionUsoTipo = anotacion != null;
					if (elementoConAnotacionUsoTipo) {
						anotacionesUsosTipos.add(elementoMetodo);
					}
				}
				
				// <T extends Serializable> void demo (@ToString Demo this, ...) throws Exception {}
				AnnotatedType tipoAnotadoParamReceptor = metodo.getAnnotatedReceiverType();
				// getAnnotatedReceiverType is null for static methods, which have no receiver,
				// hence the guard.
				Annotation anotacionTipoAnotadoParamReceptor = tipoAnotadoParamReceptor != null ? tipoAnotadoParamReceptor.getAnnotation(tipoAnotacion) : null;
				elementoConAnotacionUsoTipo = anotacionTipoAnotadoParamReceptor != null;
				if (elementoConAnotacionUsoTipo) {
					anotacionesUsosTipos.add(elementoMetodo);
				}
				
			} else if (elemento.getKind() == ElementKind.CONSTRUCTOR) {
				// Constructors get the same checks as methods, except for the return type.
				ExecutableElement elementoConstructor = (ExecutableElement) elemento;
				Constructor<?> constructor = (Constructor<?>) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoConstructor);
				
				// demo (Demo nombreParam) throws @ToString Exception {}
				AnnotatedType[] tiposExcepcionAnotados = constructor.getAnnotatedExceptionTypes();
				for (AnnotatedType tipoExcepcionAnotado : tiposExcepcionAnotados) {
					Annotation anotacionTipoExcepcionConstructor = tipoExcepcionAnotado != null ? tipoExcepcionAnotado.getAnnotation(tipoAnotacion) : null;
					elementoConAnotacionUsoTipo = anotacionTipoExcepcionConstructor != null;
					if (elementoConAnotacionUsoTipo) {
						anotacionesUsosTipos.add(elementoConstructor);
					}
				}
				
				// <T extends @ToString Object> demo (Demo nombreParam) throws Exception {}
				TypeVariable<?>[] parametrosTipo = constructor.getTypeParameters();
				for (TypeVariable<?> parametroTipo : parametrosTipo) {
					AnnotatedType[] tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds(); 
					for (AnnotatedType tipoAnotadosExtendsTipoParam : tiposAnotadosExtendsTipoParam) {
						Annotation anotacion = tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);
						elementoConAnotacionUsoTipo = anotacion != null;
						if (elementoConAnotacionUsoTipo) {
							anotacionesUsosTipos.add(elementoConstructor);
						}
					}
				}
				
								
				// <T extends Object> demo (@ToString Demo nombreParam) throws Exception {}
				AnnotatedType[] tiposParametrosAnotados = constructor.getAnnotatedParameterTypes();
				for (AnnotatedType tipoParametroAnotado : tiposParametrosAnotados) {
					Annotation anotacion = tipoParametroAnotado.getAnnotation(tipoAnotacion);
					elementoConAnotacionUsoTipo = anotacion != null;
					if (elementoConAnotacionUsoTipo) {
						anotacionesUsosTipos.add(elementoConstructor);
					}
				}
				
				// <T extends Object> demo (@ToString Demo this, ...) throws Exception {}
				AnnotatedType tipoAnotadoParamReceptor = constructor.getAnnotatedReceiverType();
				Annotation anotacionTipoAnotadoParamReceptor = tipoAnotadoParamReceptor != null ? tipoAnotadoParamReceptor.getAnnotation(tipoAnotacion) : null;
				elementoConAnotacionUsoTipo = anotacionTipoAnotadoParamReceptor != null;
				if (elementoConAnotacionUsoTipo) {
					anotacionesUsosTipos.add(elementoConstructor);
				}
			
				
			} else if (elemento.getKind() == ElementKind.FIELD || elemento.getKind() == ElementKind.ENUM_CONSTANT) {
				// Enum constants are handled like fields, so the reflective object is used as a
				// Field.
				VariableElement elementoCampo = (VariableElement) elemento;
				Field campo = (Field) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoCampo);
				
				//	public @ToString Serializable unCampo; 
				AnnotatedType tipoAnotado = campo.getAnnotatedType();
				// The annotation found on the field's declared type decides the match.
				Annotation anotacion = tipoAnotado.getAnnotation(tipoAnotacion);
				elementoConAnotacionUsoTipo = anotacion != null;
				if (elementoConAnotacionUsoTipo) {
					anotacionesUsosTipos.add(elementoCampo);
				}
				
				
			} else if (elemento.getKind() == ElementKind.LOCAL_VARIABLE) {
				// Local variables are not looked up through reflection; the annotation is read
				// straight from the element model.
				VariableElement elementoVrbleLocal = (VariableElement) elemento;
				Annotation anotacion = elementoVrbleLocal.getAnnotation(tipoAnotacion);
				elementoConAnotacionUsoTipo = anotacion != null;
				if (elementoConAnotacionUsoTipo) {
					anotacionesUsosTipos.add(elementoVrbleLocal);
				}
				
			} else if (elemento.getKind() == ElementKind.RESOURCE_VARIABLE 
							|| elemento.getKind() == ElementKind.EXCEPTION_PARAMETER 
							|| elemento.getKind() == ElementKind.TYPE_PARAMETER 
							|| elemento.getKind() == ElementKind.PARAMETER) {
				/* Nada qué hacer, esos elementos raro que sean usados con anotaciones sobre usos de tipos */
			} 
			
		}
		
		// An empty set means no match, including for the kinds listed just above and any other
		// kind with no branch.
		return anotacionesUsosTipos;
	}

	
	

}
