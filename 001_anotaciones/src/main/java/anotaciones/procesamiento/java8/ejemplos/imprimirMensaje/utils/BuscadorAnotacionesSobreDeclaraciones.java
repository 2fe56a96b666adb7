/*
 * Collects every element in a round that carries a given annotation. These include the ones
 * RoundEnvironment reports and local variables inside initializers, methods and constructors,
 * which getElementsAnnotatedWith does not return. The round's root elements are first expanded
 * into all nested types, methods and constructors. Each class or enum is then handed to
 * descubrirAnotacionesEnInicializadores and each method or constructor to
 * descubrirAnotacionesEnEjecutables of BuscadorElementosVariablesLocales. Everything is merged
 * into one HashSet, so an element found twice appears once.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.utils;

import com.sun.source.util.Trees;

import java.lang.annotation.Annotation;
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

public class BuscadorAnotacionesSobreDeclaraciones {

	protected ProcessingEnvironment procEnv;
	protected Messager msg;
	protected Trees trees;
	
	public BuscadorAnotacionesSobreDeclaraciones(ProcessingEnvironment env) {
		procEnv = env;
		msg = procEnv.getMessager();
		// Trees.instance throws IllegalArgumentException when the environment is not javac's, so
		// this class only works under the javac compiler.
		trees = Trees.instance(procEnv);
	}

	/**
     * Obtiene el conjunto de elementos anotados con una anotación concreta, incluidas las variables locales.
     * 
     * @param roundEnv
     *            el entorno del procesado actual de la ronda
     * @param tipoAnotacion
     *            el tipo de interfaz de la anotación
     * @return el conjunto de elementos anotados con la anotación indicada
     * @throws IllegalArgumentException
     *             si 'roundEnv' o 'tipoAnotacion' son nulos
     */
	public Set<Element> descubrirAnotacionesSobreDeclaraciones(RoundEnvironment roundEnv,
			Class<? extends Annotation> tipoAnotacion) throws IllegalArgumentException {
		
        if (roundEnv == null) {
    		throw new IllegalArgumentException("roundEnv == null");
        }

        if (tipoAnotacion == null){
       		throw new IllegalArgumentException("tipoAnotacion == null");
        }

        // A HashSet is used so an element returned both by the round and by the local-variable
        // search is kept only once.
        Set<Element> anotacionesSobreDeclaraciones = new HashSet<Element>();
        
        // Se buscan todos los elementos anotados en el código fuente, sobre declaraciones
        Set<? extends Element> elementosAnotados =  roundEnv.getElementsAnnotatedWith(tipoAnotacion);
        anotacionesSobreDeclaraciones.addAll(elementosAnotados);
        
        // Ahora se buscan todos los elementos (método, constructor) queean un elemento raíz de forma recursiva para posteriormente usar JavaC Trees
        // Así se pueden encontrar anotaciones sobre variables locales que no son detectadas por la Java Reflection API
		Set<Element> elementosRaizAmpliados = generarConjuntoElementosRaizAmpliados(roundEnv);
		
        BuscadorElementosVariablesLocales buscadorElementosVariablesLocales = new  BuscadorElementosVariablesLocales(procEnv);
        // Interfaces and annotation types are in the expanded set but match neither branch and are
        // skipped; their methods are still visited because they were added as separate elements.
        for (Element elementoRaiz : elementosRaizAmpliados) {
        	
			if (elementoRaiz.getKind() == ElementKind.CLASS || elementoRaiz.getKind() == ElementKind.ENUM) {
				TypeElement elementoTipo = (TypeElement)elementoRaiz;
				
		        // Se buscan todas las variables que usen la anotación en los inicializadores
				Set<VariableElement> variablesAnotadasEnInicializadores = buscadorElementosVariablesLocales.descubrirAnotacionesEnInicializadores(roundEnv, tipoAnotacion, elementoTipo);
				anotacionesSobreDeclaraciones.addAll(variablesAnotadasEnInicializadores);
			}
			else if (elementoRaiz.getKind() == ElementKind.METHOD || elementoRaiz.getKind() == ElementKind.CONSTRUCTOR) {
				ExecutableElement elementoEjecutable = (ExecutableElement)elementoRaiz;
				
		        // Se buscan todas las variables que usen la anotación en los métodos y constructores
				Set<VariableElement> variablesAnotadasEnEjecutables = buscadorElementosVariablesLocales.descubrirAnotacionesEnEjecutables(roundEnv, tipoAnotacion, elementoEjecutable);
				anotacionesSobreDeclaraciones.addAll(variablesAnotadasEnEjecutables);	
			}
        }
        
        return anotacionesSobreDeclaraciones;
	}

	/**
	 * Performs a breadth-first expansion. Example: root class A holding method m and nested class
	 * B; pass one adds m, A's constructors and B, and pass two adds B's members. Once a pass
	 * contributes nothing new, the loop stops, because methods and constructors contribute none of
	 * the listed kinds.
	 */
	protected Set<Element> generarConjuntoElementosRaizAmpliados(RoundEnvironment roundEnv) {
		
		Set<Element> elementosRaizAmpliados = null;
		
		// No se puede reutilizar del 'roundEnv' porque está envuelto con el
		// 'UnmodifiableSet', así que no se puede ampliar el conjunto de
		// elementos raíz
		elementosRaizAmpliados = new HashSet<Element>(roundEnv.getRootElements());
		
		Set<Element> elementosNuevos = null;
		// The frontier starts as a copy of the root elements so each pass scans only the elements
		// found in the previous pass, and each nesting level is scanned exactly once.
		Set<Element> elementosAExaminar = new HashSet<>(elementosRaizAmpliados);
		do {
			
			elementosNuevos = new HashSet<Element>();
			for (Element elementoRaiz : elementosAExaminar) {
				
				// Se trabaja sobre una copia de los elementos interiores
				List<Element> elementosInteriores = new ArrayList<Element>(elementoRaiz.getEnclosedElements());
				for (Element elementoInterior : elementosInteriores) {
	
					// Solo los tipos, métodos y constructores
					if (elementoInterior.getKind() == ElementKind.CLASS || elementoInterior.getKind() == ElementKind.ENUM
							|| elementoInterior.getKind() == ElementKind.INTERFACE || elementoInterior.getKind() == ElementKind.ANNOTATION_TYPE
							|| elementoInterior.getKind() == ElementKind.METHOD || elementoInterior.getKind() == ElementKind.CONSTRUCTOR) {
					
						elementosNuevos.add(elementoInterior);
					}
				}
			}
				
			// Elements already present are ignored by the HashSet, and the result keeps both the
			// original roots and every descendant of the listed kinds.
			elementosRaizAmpliados.addAll(elementosNuevos);
			
			// Se buscará recursivamente en los elementos nuevos para que
			// alimenten a 'elementosAExaminar'
			elementosAExaminar = new HashSet<Element>(elementosNuevos);
				
		} while (elementosAExaminar.size() > 0);
		return elementosRaizAmpliados;
	}	
}
