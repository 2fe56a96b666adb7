/*
 * Collects every declaration in a processing round that carries a given annotation, including
 * local variables, which RoundEnvironment.getElementsAnnotatedWith doesn't report. The round's
 * root elements are first widened to all nested types, methods and constructors. Each class or
 * enum is then searched for annotated variables in its initializers, and each method or
 * constructor in its body, through BuscadorElementosVariablesLocales. All results are merged into
 * one set.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.utils;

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
		this.procEnv = env;
		this.msg = procEnv.getMessager();
		this.trees = Trees.instance(procEnv);
	}
	
	/**
	 * Both arguments are required, and a null one raises IllegalArgumentException before any
	 * search. Results go into a HashSet, so an element found both by the round and by the
	 * local-variable search appears only once.
	 */
	public Set<Element> descubrirAnotacionesSobreDeclaraciones(RoundEnvironment roundEnv, 
			Class<? extends Annotation> tipoAnotacion) 
			throws IllegalArgumentException {
		
		if (roundEnv == null) {
			throw new IllegalArgumentException("roundEnv == null");
		}
		
		if (tipoAnotacion == null) {
			throw new IllegalArgumentException("tipoAnotacion == null");
		}
		
		Set<Element> anotacionesSobreDeclaraciones = new HashSet<Element>();
		
		Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(
				tipoAnotacion);
		anotacionesSobreDeclaraciones.addAll(elementosAnotados);
		
		Set<Element> elementosRaizAmpliados = this.generarConjuntoElementosRaizAmpliados(roundEnv);
		
		BuscadorElementosVariablesLocales buscadorElementosVariablesLocales = new BuscadorElementosVariablesLocales(procEnv);
		
		for (Element elementoRaiz : elementosRaizAmpliados) {
			
			// Interfaces and annotation types are in the widened set but are searched by neither
			// branch. Only classes and enums get the initializer search.
			if (elementoRaiz.getKind() == ElementKind.CLASS ||
				elementoRaiz.getKind() == ElementKind.ENUM) {
				
				TypeElement elementoTipo = (TypeElement) elementoRaiz;
				Set<VariableElement> variablesAnotadasEnInicializadores = 
						buscadorElementosVariablesLocales.descubrirAnotacionesEnInicializadores(
							roundEnv, tipoAnotacion, elementoTipo);
				anotacionesSobreDeclaraciones.addAll(variablesAnotadasEnInicializadores);
			} else if (elementoRaiz.getKind() == ElementKind.METHOD || 
					elementoRaiz.getKind() == ElementKind.CONSTRUCTOR) {
				
				ExecutableElement elementoEjecutable = (ExecutableElement) elementoRaiz;
				Set<VariableElement> variablesAnotadasEnEjecutables = 
						buscadorElementosVariablesLocales.descubrirAnotacionesEnEjecutables(
							roundEnv, tipoAnotacion, elementoEjecutable);
				anotacionesSobreDeclaraciones.addAll(variablesAnotadasEnEjecutables);
			}
		}
		
		return anotacionesSobreDeclaraciones;
	}
	
	/**
	 * Works breadth-first, and each pass scans only the elements added by the previous pass. For
	 * example, with roots {A}, where A encloses method m and class B, and B encloses constructor
	 * c: the first pass adds m and B, the second adds c while m contributes nothing, and the third
	 * finds nothing and stops.
	 */
	protected Set<Element> generarConjuntoElementosRaizAmpliados(RoundEnvironment roundEnv) {
		
		Set<Element> elementosRaizAmpliados = null;
		
		// Copied into a new HashSet so the additions below never modify the round's own set.
		elementosRaizAmpliados = new HashSet<Element>(roundEnv.getRootElements());
		
		Set<Element> elementosNuevos = null;
		Set<Element> elementosAExaminar = new HashSet<Element>(elementosRaizAmpliados);
	
		// Añade tipos, métodos y constructores interiores nivel a nivel hasta no encontrar nuevos
		do {
			elementosNuevos = new HashSet<Element>();
			for (Element elementoRaiz : elementosAExaminar) {
				List<Element> elementosInteriores = new ArrayList<Element>(elementoRaiz.getEnclosedElements());
				for (Element elementoInterior : elementosInteriores) {
					if (elementoInterior.getKind() == ElementKind.CLASS ||
							elementoInterior.getKind() == ElementKind.ENUM ||
							elementoInterior.getKind() == ElementKind.INTERFACE ||
							elementoInterior.getKind() == ElementKind.ANNOTATION_TYPE ||
							elementoInterior.getKind() == ElementKind.METHOD || 
							elementoInterior.getKind() == ElementKind.CONSTRUCTOR) {
						elementosNuevos.add(elementoInterior);
					}
				}
			}
			elementosRaizAmpliados.addAll(elementosNuevos);
			// Only the level just found is examined next. The loop ends once a level adds nothing,
			// which must happen because declarations nest to a finite depth.
			elementosAExaminar = new HashSet<Element>(elementosNuevos);
		} while (elementosAExaminar.size() > 0);
		return elementosRaizAmpliados;
	}
}
