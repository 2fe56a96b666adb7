/*
 * Finds the annotated local variables in source code, by walking javac's syntax trees through the
 * Trees utility. descubrirAnotacionesEnEjecutables scans the body of a method or constructor whose
 * enclosing element is a class or enum. descubrirAnotacionesEnInicializadores first uses
 * InicializadoresTreePathScanner to collect the static and instance blocks declared directly in
 * the type. It then scans each block with VariablesNoParametroTreePathScanner. That scanner keeps
 * the declared variables that are not parameters and that carry the requested annotation.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.utils;

import com.sun.source.tree.BlockTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;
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

public class BuscadorElementosVariablesLocales {
	
	protected ProcessingEnvironment procEnv;
	protected Messager msg;
	protected Trees trees;
	
	/**
	 * The Trees instance is tied to this processing environment and is used to map elements to
	 * source paths and back.
	 */
	public BuscadorElementosVariablesLocales(ProcessingEnvironment env) {
		this.procEnv = env;
		this.msg = procEnv.getMessager();
		this.trees = Trees.instance(procEnv);
	}



	public Set<VariableElement> descubrirAnotacionesEnEjecutables(RoundEnvironment roundEnv, Class<? extends Annotation> tipoAnotacion, ExecutableElement elementoEjecutable) {
		Set<VariableElement> anotacionesEnEjecutables = new HashSet<>();
		
		Element elementoPadre = elementoEjecutable.getEnclosingElement();
		// An executable with no enclosing element yields an empty set.
		if (elementoPadre == null) {
			return anotacionesEnEjecutables;
		}
		
		// Executables enclosed by interfaces or annotation types are not scanned and yield an
		// empty set.
		if (elementoPadre.getKind() == ElementKind.CLASS || elementoPadre.getKind() == ElementKind.ENUM) {
			TreePath elementoEjecutableTreePath = trees.getPath(elementoEjecutable);
			// A null path means there is no source tree for the element, so there is nothing to
			// scan.
			if (elementoEjecutableTreePath == null) {
				return anotacionesEnEjecutables;
			}
			
			CompilationUnitTree unidadCompilacion = elementoEjecutableTreePath.getCompilationUnit();
			VariablesNoParametroTreePathScanner variablesScanner = new VariablesNoParametroTreePathScanner(unidadCompilacion, trees, tipoAnotacion);
			// Scanning from the executable's path walks its whole subtree, so variables in nested
			// lambdas or anonymous class bodies are visited too.
			variablesScanner.scan(elementoEjecutableTreePath, null);
			anotacionesEnEjecutables.addAll(variablesScanner.variables);
		}
		
		return anotacionesEnEjecutables;
	}
	
	
	
	public Set<VariableElement> descubrirAnotacionesEnInicializadores(RoundEnvironment roundEnv, Class<? extends Annotation> tipoAnotacion, TypeElement elementoTipo) {
		Set<VariableElement> anotacionesEnInicializadores = new HashSet<>();
		InicializadoresTreePathScanner inicializadoresScanner = null;
		
		// Interfaces and other kinds leave the scanner null and get an empty result below.
		if (elementoTipo.getKind() == ElementKind.CLASS || elementoTipo.getKind() == ElementKind.ENUM) {				
			CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
			TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
			inicializadoresScanner = new InicializadoresTreePathScanner(elementoTipo, unidadCompilacion, trees, procEnv);
			// The walk covers the whole type tree, nested types included; the scanner keeps only
			// blocks whose parent is this exact type.
			inicializadoresScanner.scan(elementoTipoTreePath, null);
		}
		
		if (inicializadoresScanner == null) { 
			return anotacionesEnInicializadores; 
		} 
		
		if (inicializadoresScanner.inicializadoresEstaticos == null) {
			return anotacionesEnInicializadores;
		} 
		
		if  (inicializadoresScanner.inicializadoresInstancia == null) {
			return anotacionesEnInicializadores;
		}
		
		// Static and instance blocks are scanned the same way, and their results are merged into
		// one set.
		for (TreePath rutaInicializadorEstatico : inicializadoresScanner.inicializadoresEstaticos) {
			Set<VariableElement> variablesDentroInicializadorEstatico = descubrirVariablesDesdeRutaNodo(rutaInicializadorEstatico, tipoAnotacion);
			anotacionesEnInicializadores.addAll(variablesDentroInicializadorEstatico);
		}
		
		for (TreePath rutaInicializadorInstancia : inicializadoresScanner.inicializadoresInstancia) {
			Set<VariableElement> variablesDentroInicializadorInstancia = descubrirVariablesDesdeRutaNodo(rutaInicializadorInstancia, tipoAnotacion);
			anotacionesEnInicializadores.addAll(variablesDentroInicializadorInstancia);
		}
		
		
		return anotacionesEnInicializadores;
	}

	
	
	
	protected Set<Element> generarConjuntoElementosRaizAmpliados(RoundEnvironment roundEnv) {
		/* Comenzaremos usando los elementos raíz como origen de los elementos a explorar */
		Set<Element> elementosRaizAmpliados = null;
		// Starts from a copy of the round's root elements, so the round's own set is left
		// untouched.
		elementosRaizAmpliados = new HashSet<>(roundEnv.getRootElements());
		
		/*	Para analizar cada uno de los elementos con los que trabajaremos les agregaremos los interiores: 
		 *  clases e interfaces, enumeraciones, anotaciones, así como los métodos y constructores. 
		 */
		Set<Element> elementosNuevos = null;
		// Like the widening loop in BuscadorAnotacionesSobreUsosTipos, this goes one level per
		// pass, but it keeps only types, methods and constructors, so fields and variables are
		// never added.
		Set<Element> elementosAExaminar = new HashSet<>(elementosRaizAmpliados);
		do {
			elementosNuevos = new HashSet<>();
			
			for (Element elementoRaiz : elementosAExaminar) {
				List<Element> elementosInteriores = new ArrayList<>(elementoRaiz.getEnclosedElements());
				for(Element elementoInterior : elementosInteriores) {
					if (elementoInterior.getKind() == ElementKind.CLASS || elementoInterior.getKind() == ElementKind.ENUM || elementoInterior.getKind() == ElementKind.INTERFACE 
							|| elementoInterior.getKind() == ElementKind.ANNOTATION_TYPE   
							|| elementoInterior.getKind() == ElementKind.METHOD         || elementoInterior.getKind() == ElementKind.CONSTRUCTOR) {
						
						elementosNuevos.add(elementoInterior);
					}
				}
			}
			elementosRaizAmpliados.addAll(elementosNuevos);
			
			elementosAExaminar = new HashSet<>(elementosNuevos);
		} while (elementosAExaminar.size() > 0);
		
		return elementosRaizAmpliados;
	}
	
	
	
	protected Set<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo, Class<? extends Annotation> tipoAnotacion) {
		Set<VariableElement> variables = new HashSet<>();
		CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
		VariablesNoParametroTreePathScanner variablesScanner = new VariablesNoParametroTreePathScanner(unidadCompilacion, trees, tipoAnotacion);
		// A new scanner is used for each block, so its set holds only that block's variables and
		// is returned as is.
		variablesScanner.scan(rutaNodo, null);
		variables = variablesScanner.variables;
		
		return variables;
	}
	
	
	
	/**
	 * Collects a type's initializer blocks, split by the static modifier, for later scanning.
	 */
	protected class InicializadoresTreePathScanner extends TreePathScanner<Void, Void> {
		private TypeElement tipo;
		private CompilationUnitTree unidadCompilacion;
		private Trees trees;
		private ProcessingEnvironment procEnv;
		
		public Set<TreePath> inicializadoresEstaticos = new HashSet<>();
		public Set<TreePath> inicializadoresInstancia = new HashSet<>();
		
		public InicializadoresTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion, Trees trees, ProcessingEnvironment procEnv) {
			this.tipo = tipo;
			this.unidadCompilacion = unidadCompilacion; 
			this.trees = trees;
			this.procEnv = procEnv;
		}
		
		@Override
		public Void visitBlock(BlockTree blockTree, Void param) {
			// Rebuilds the block's path from the compilation unit root so its parent node can be
			// read.
			TreePath bloqueTreePath = trees.getPath(unidadCompilacion, blockTree);
			TreePath rutaNodoPadre  = bloqueTreePath.getParentPath();
			// Method bodies have a method as parent, so they fail the class/enum test below and
			// are not collected.
			Element elementoPadre   = trees.getElement(rutaNodoPadre);
			
			if (elementoPadre == null) {
				// When the parent maps to no element, the block is only descended into.
				return super.visitBlock(blockTree, param);
			}
			

			if (elementoPadre.getKind() == ElementKind.CLASS || elementoPadre.getKind() == ElementKind.ENUM) {
				// Matching the exact type keeps a nested class's blocks out of the outer type's
				// sets. For class A { static {} class B { {} } }, scanning A collects A's static
				// block and skips B's block, which is found when B itself is scanned.
				boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = procEnv.getTypeUtils().isSameType(elementoPadre.asType(), tipo.asType());
				if (bloqueDeclaradoDirectamenteEnElTipoAProcesar) {
					if (blockTree.isStatic()) {
						this.inicializadoresEstaticos.add(bloqueTreePath);
					} else {
						this.inicializadoresInstancia.add(bloqueTreePath);
					}
				}
			}
			
			// Descending further lets blocks nested in this one be visited as well.
			return super.visitBlock(blockTree, param);
		}
	}
	
	
	/**
	 * Gathers every declared variable under the scanned path that is not a parameter and that has
	 * tipoAnotacion on its element.
	 */
	protected class VariablesNoParametroTreePathScanner extends TreePathScanner<Void, Void> {
		public Set<VariableElement> variables = new HashSet<>();
		
		public CompilationUnitTree unidadCompilacion;
		public Trees trees;
		Class<? extends Annotation> tipoAnotacion;
		
		public VariablesNoParametroTreePathScanner(CompilationUnitTree unidadCompilacion, Trees trees, Class<? extends Annotation> tipoAnotacion) {
			this.unidadCompilacion = unidadCompilacion;
			this.trees = trees;
			this.tipoAnotacion = tipoAnotacion;
		}
		
		
		@Override
		public Void visitVariable(VariableTree variableTree, Void param) {		
			TreePath variableTreePath = trees.getPath(unidadCompilacion, variableTree);
			// The element of a variable declaration tree is a VariableElement, which makes this
			// cast valid.
			VariableElement variableElem = (VariableElement) trees.getElement(variableTreePath);
			
			// Method, constructor and lambda parameters are skipped; their annotations are checked
			// elsewhere through reflection.
			if (variableElem.getKind() != ElementKind.PARAMETER) {
				Annotation anotacion = variableElem.getAnnotation(tipoAnotacion);
				if (anotacion != null) {
					this.variables.add(variableElem);
				}
			}
			
			// Continuing into the initializer expression reaches variables declared inside lambdas
			// or anonymous bodies there.
			return super.visitVariable(variableTree, param);
		}
	}
}
