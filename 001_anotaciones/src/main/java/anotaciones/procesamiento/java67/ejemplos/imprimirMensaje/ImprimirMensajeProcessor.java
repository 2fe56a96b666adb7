/*
 * Reports each element that carries @ImprimirMensaje as compiler notes, and also reports annotated
 * variables that it finds by walking the source trees of annotated classes, enums, methods and
 * constructors. In each non-final round, process hands every annotated element to
 * procesarElemento. That method prints the kind, the name and the annotation value. For classes
 * and enums it then walks their initializer blocks, and for methods and constructors their
 * parameters and body, feeding each variable found back into procesarElemento. Two TreePathScanner
 * subclasses do the walking over the javac trees reached through the Trees object and Messager set
 * up in init, so init must run before process.
 */
package anotaciones.procesamiento.java67.ejemplos.imprimirMensaje;

import com.sun.source.tree.BlockTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.tools.Diagnostic;

/**
 * These annotations repeat what the overriding getters below return; because the getters replace
 * AbstractProcessor's defaults, the getters are what the compiler reads.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedAnnotationTypes(value = {"anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensaje"})
@SupportedOptions(value = {})
public class ImprimirMensajeProcessor extends AbstractProcessor {
	// Set in init from the processing environment; every note printed after init goes through it.
	private Messager messager;
	
	// Collects the paths of one type's initializer blocks, meaning blocks whose direct parent in
	// the tree is the declaration of tipo itself, keeping static and instance blocks in separate
	// lists in scan order.
	private static class InicializadoresTreePathScanner extends TreePathScanner<Void, Void> {
		private TypeElement tipo;
		private CompilationUnitTree unidadCompilacion;
		private Trees trees;
		private ProcessingEnvironment processingEnv;
		
		/**
		 * Filled during scan and read by procesarInicializadores once the scan has returned.
		 */
		public ArrayList<TreePath> inicializadoresEstaticos = new ArrayList<>();
		public ArrayList<TreePath> inicializadoresInstancia = new ArrayList<>();
		
		public InicializadoresTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion, Trees trees, ProcessingEnvironment processingEnv) {
			this.tipo = tipo;
			this.unidadCompilacion = unidadCompilacion;
			this.trees = trees;
			this.processingEnv = processingEnv;
		}
		
		@Override
		public Void visitBlock(BlockTree blockTree, Void param) {
			// Rebuilds the block's full path from the compilation unit so that its parent node can
			// be looked up.
			TreePath bloqueTreePath = trees.getPath(unidadCompilacion, blockTree);
			
			TreePath rutaNodoPadre = bloqueTreePath.getParentPath();
			// For an initializer the parent is the class or enum declaration, which resolves to a
			// TypeElement; a method body resolves to an ExecutableElement, and a block under a
			// statement gets no TypeElement, so the instanceof test skips both.
			Element elementoPadre = trees.getElement(rutaNodoPadre);
			
			if (elementoPadre instanceof TypeElement) {
				TypeElement tipoPadre = (TypeElement) elementoPadre;
				
				// Solo interesan los bloques declarados directamente en el tipo procesado (inicializadores).
				boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = processingEnv.getTypeUtils().isSameType(
						tipoPadre.asType(), tipo.asType());
				
				// Blocks directly inside a nested or anonymous class also have a TypeElement
				// parent, but of a different type, so this comparison keeps them out.
				if (bloqueDeclaradoDirectamenteEnElTipoAProcesar) {
					if (blockTree.isStatic()) {
						inicializadoresEstaticos.add(bloqueTreePath);
					} else {
						inicializadoresInstancia.add(bloqueTreePath);
					}
				}
			}
			// Continues into the block's contents, so blocks of nested classes are still visited
			// and then rejected by the type check.
			return super.visitBlock(blockTree, param);
		}
	}
	
	// Collects the VariableElement of every variable declaration under the scanned path at any
	// depth: locals, parameters, catch parameters, resource variables and fields of classes
	// declared inside. Callers do any filtering.
	private static class VariablesTreePathScanner extends TreePathScanner<Void, Void> {
		public CompilationUnitTree unidadCompilacion;
		public Trees trees;
		public ArrayList<VariableElement> variables = new ArrayList<>();
		
		public VariablesTreePathScanner(CompilationUnitTree unidadCompilacion, Trees trees) {
			this.unidadCompilacion = unidadCompilacion;
			this.trees = trees;
		}
		
		@Override
		public Void visitVariable(VariableTree variableTree, Void param) {
			// Recolecta el elemento de cada variable visitada y sigue escaneando su interior.
			TreePath variableTreePath = trees.getPath(unidadCompilacion, variableTree);
			VariableElement variableElem = (VariableElement) trees.getElement(variableTreePath);
			variables.add(variableElem);
			return super.visitVariable(variableTree, param);
		}
	}
	
	// Used both to ask the round for annotated elements and to read the annotation from each
	// element.
	private Class<ImprimirMensaje> claseAnotacion = ImprimirMensaje.class;
	// Created in init; maps elements to their source tree paths for both scanners.
	private Trees trees;
	
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.RELEASE_7;
	}
	
	@Override
	public Set<String> getSupportedAnnotationTypes() {
		// A one-entry set holding the canonical name, the same string given in
		// @SupportedAnnotationTypes.
		Set<String> tiposAnotSoportados = new TreeSet<>();
		tiposAnotSoportados.add(ImprimirMensaje.class.getCanonicalName());
		return tiposAnotSoportados;
	}
	
	@Override
	public Set<String> getSupportedOptions() {
		// The processor accepts no options.
		return Collections.emptySet();
	}
	
	@Override
	public void init(ProcessingEnvironment env) {
		// Uses env's messager directly because the processingEnv field is only set by super.init
		// further down.
		env.getMessager().printMessage(Diagnostic.Kind.NOTE,
				"procesador: " + getClass().getCanonicalName());
		env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
		
		super.init(env);

		messager = processingEnv.getMessager();
		// Trees.instance works only when the environment is javac's; otherwise it throws
		// IllegalArgumentException.
		trees = Trees.instance(processingEnv);
		
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
	}
	
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
		messager.printMessage(Diagnostic.Kind.NOTE,
				"procesador: process: iniciando ronda de procesamiento...");
		messager.printMessage(Diagnostic.Kind.NOTE,
				"procesador: process: tiposAnotacion"
					+ " = " +  tiposAnotacion);
		messager.printMessage(Diagnostic.Kind.NOTE,
				"procesador: process: roundEnv" + " = " + roundEnv);
		messager.printMessage(Diagnostic.Kind.NOTE,
				"procesador: process: ronda final" + " = " + roundEnv.processingOver());
		
		// Elements are handled only in non-final rounds; each round passes just the elements
		// annotated in that round's inputs.
		if (!roundEnv.processingOver()) {
			for (Element elemento: roundEnv.getElementsAnnotatedWith(claseAnotacion)) {
				procesarElemento(elemento);
			}
			
			return false; // La anotación no se reclama; otros procesadores pueden procesarla.
		} else {
			messager.printMessage(Diagnostic.Kind.NOTE,
					"procesador: " + getClass().getCanonicalName()
					+ " finalizado.");
		}
		// The final round also returns false, so this processor claims the annotation in no round.
		return false;
	}
	
	// Shared entry for elements from the round and for variables found by the scans. Each handled
	// kind prints three notes, and only some kinds go on to a deeper walk.
	private void procesarElemento(Element elemento) {
		
		ImprimirMensaje anotacion = elemento.getAnnotation(claseAnotacion);
		// Many variables reached through the scans carry no @ImprimirMensaje; they stop here, so
		// only annotated ones produce notes.
		if (anotacion == null) {
			return;
		}
		
		if (elemento.getKind() == ElementKind.PACKAGE) {
			PackageElement elementoPq = (PackageElement) elemento;
			// The first note of each kind is attached to the element, so the compiler reports it
			// at that element's source position.
			messager.printMessage(Diagnostic.Kind.NOTE, "PAQUETE ANOTADO",
					elementoPq);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"PAQUETE:" + elementoPq.getQualifiedName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
			
		} else if (elemento.getKind() == ElementKind.CLASS) {
			TypeElement elementoClase = (TypeElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "CLASE ANOTADA",
					elementoClase);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"CLASE: " + elementoClase.getQualifiedName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
			// Only classes and enums have their initializer blocks walked; interfaces and
			// annotation types stop after their notes.
			procesarInicializadores(elementoClase);
		} else if (elemento.getKind() == ElementKind.ENUM) {
			TypeElement elementoEnum = (TypeElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "ENUMERADO ANOTADO",
					elementoEnum);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"ENUMERADO: " + elementoEnum.getQualifiedName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
			procesarInicializadores(elementoEnum);
		} else if (elemento.getKind() == ElementKind.INTERFACE) {
			TypeElement elementoInterfaz = (TypeElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "INTERFAZ ANOTADA",
					elementoInterfaz);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"INTERFAZ: " + elementoInterfaz.getQualifiedName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.ANNOTATION_TYPE) {
			TypeElement elementoTipoAnot = (TypeElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "TIPO ANOTACION ANOTADO",
					elementoTipoAnot);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"TIPO ANOTACION: " + elementoTipoAnot.getQualifiedName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
			
		} else if (elemento.getKind() == ElementKind.FIELD) {
			VariableElement elementoCampo = (VariableElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "CAMPO ANOTADO",
					elementoCampo);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"CAMPO: " + elementoCampo.getSimpleName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.ENUM_CONSTANT) {
			VariableElement elementoConstanteEnum = (VariableElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "CONSTANTE ENUM ANOTADO",
					elementoConstanteEnum);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"CONSTANTE ENUM: " + elementoConstanteEnum.getSimpleName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.PARAMETER) {
			VariableElement elementoParametro = (VariableElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "PARAMETRO ANOTADO",
					elementoParametro);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"PARAMETRO: " + elementoParametro.getSimpleName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.LOCAL_VARIABLE) {
				VariableElement elementoVrbleLocal = (VariableElement) elemento;
				messager.printMessage(Diagnostic.Kind.NOTE, "VARIABLE LOCAL ANOTADA",
						elementoVrbleLocal);
				messager.printMessage(Diagnostic.Kind.NOTE,
						"VARIABLE LOCAL: " + elementoVrbleLocal.getSimpleName());
				messager.printMessage(Diagnostic.Kind.NOTE,
						"MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.EXCEPTION_PARAMETER) {	
			VariableElement elementoParamExcep = (VariableElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "PARAM EXCEP ANOTADO",
					elementoParamExcep);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"PARAM EXCEP: " + elementoParamExcep.getSimpleName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.METHOD) {
			ExecutableElement elementoMetodo = (ExecutableElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "METODO ANOTADO",
					elementoMetodo);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"METODO: " + elementoMetodo.getSimpleName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
			
			// Parameters and body are walked only because this method passed the annotation check,
			// so an annotated local inside an unannotated method is never reached through this
			// route.
			procesarVariablesElementoEjecutable(elementoMetodo);			
		} else if (elemento.getKind() == ElementKind.CONSTRUCTOR) {
			ExecutableElement elementoConstructor = (ExecutableElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "CONSTRUCTOR ANOTADO",
					elementoConstructor);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"CONSTRUCTOR: " + elementoConstructor.getSimpleName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());

			procesarVariablesElementoEjecutable(elementoConstructor);
		} else if (elemento.getKind() == ElementKind.RESOURCE_VARIABLE) {
			VariableElement elementoVrbleRecurso = (VariableElement) elemento;
			messager.printMessage(Diagnostic.Kind.NOTE, "VARIABLE DE RECURSO ANOTADA",
					elementoVrbleRecurso);
			messager.printMessage(Diagnostic.Kind.NOTE,
					"VARIABLE DE RECURSO: " + elementoVrbleRecurso.getSimpleName());
			messager.printMessage(Diagnostic.Kind.NOTE,
					"MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.TYPE_PARAMETER) {
		} else if (elemento.getKind() == ElementKind.STATIC_INIT) {
		} else if (elemento.getKind() == ElementKind.INSTANCE_INIT) {
		}
	}
	
	@Override
	public Iterable<? extends Completion> getCompletions(Element element,
			AnnotationMirror annotation,
			ExecutableElement member, String userText) {
		// No completion suggestions are offered.
		return Collections.emptySet();
	}
	
	// For an annotated void m(int p) { int q; }, the first loop hands p to procesarElemento. The
	// scan then finds p and q, and the filter in descubrirVariablesNoParametro drops p so it is
	// not handled twice. Each one is printed only if it carries the annotation itself.
	private void procesarVariablesElementoEjecutable(ExecutableElement elementoEjecutable) {
        // Procesar los parámetros del elemento.
        for (VariableElement parametro : elementoEjecutable.getParameters()) {
        	procesarElemento(parametro);
        }
        
        // Descubrir las variables no parámetro dentro de la declaración del elemento.
        ArrayList<VariableElement> variablesDescubiertas = descubrirVariablesNoParametro(elementoEjecutable);
        
        // Procesar las variables descubiertas dentro de la declaración del elemento.
        for (VariableElement variableDescubierta : variablesDescubiertas) {
        	procesarElemento(variableDescubierta);
        }
    }
	
	/**
	 * Cuando la ruta de un elemento existe (no es <code>null</code>), entonces su AST (Árbol de Sintaxis Abstracta)
	 * estará disponible para navegarlo y descubrir las variables que contenga el elemento representado por dicha ruta.
	 * @param elemento Elemento para escrutar su ruta en el AST, con el propósito de escudriñar su AST y descubrir las variables
	 * que contenga el elemento.
	 * @return Variables que no son parámetros descubiertas dentro de la declaración del elemento.
	 */
	private ArrayList<VariableElement> descubrirVariablesNoParametro(Element elemento) {
		// Stays empty for a null element, an element with no enclosing element, an enclosing kind
		// other than class or enum, or an element with no source tree.
		ArrayList<VariableElement> variablesNoParametro = new ArrayList<>(); 
		
		if (elemento == null) {
			return variablesNoParametro;
		}
		
		ArrayList<VariableElement> variables = new ArrayList<>();
		
		Element elementoPadre = elemento.getEnclosingElement();
		if (elementoPadre == null) {
			return variablesNoParametro;
		}

		// Methods and constructors declared in interfaces or annotation types are not scanned, so
		// their variables are never discovered.
		if (elementoPadre.getKind() == ElementKind.CLASS || elementoPadre.getKind() == ElementKind.ENUM) {
			// Null when the element has no source tree in this compilation, for example when it
			// was read from a class file.
			TreePath elementoTreePath = trees.getPath(elemento);
			if (elementoTreePath == null) {
				return variablesNoParametro;
			}
			CompilationUnitTree unidadCompilacion = elementoTreePath.getCompilationUnit();
			
			VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
			// Scanning from the executable's own path covers its parameters, its body and any
			// classes declared inside it.
			variablesScanner.scan(elementoTreePath, null);
			variables = variablesScanner.variables;
		}
		
		
		for (VariableElement variable: variables) {
			// Only the executable's own parameters are dropped, since procesarVariablesElementoEjecutable
			// has already handled those; parameters of a class or lambda inside the body, and catch
			// parameters (kind EXCEPTION_PARAMETER), are kept.
			if (variable.getKind() != ElementKind.PARAMETER || !((ExecutableElement) elemento).getParameters().contains(variable)) {
				variablesNoParametro.add(variable);
			}
		}
		
		return variablesNoParametro;
	}
	
	// All static initializer variables are processed before all instance initializer variables,
	// whatever the source order: for static { int a; } { int b; } static { int c; }, notes come
	// for a, then c, then b.
	private void procesarInicializadores(TypeElement elementoTipo) {
		InicializadoresTreePathScanner inicializadoresScanner = descubrirInicializadores(elementoTipo);
		if (inicializadoresScanner == null) {
			return;
		}
		
		ArrayList<TreePath> inicializadoresEstaticosDescubiertos = inicializadoresScanner.inicializadoresEstaticos;
		ArrayList<TreePath> inicializadoresInstanciaDescubiertos = inicializadoresScanner.inicializadoresInstancia;
		
		procesarVariablesInicializadores(inicializadoresEstaticosDescubiertos);
		procesarVariablesInicializadores(inicializadoresInstanciaDescubiertos);
	}
	
	private void procesarVariablesInicializadores(ArrayList<TreePath> rutasInicializadores) {
		for (TreePath rutaInicializador: rutasInicializadores) {
			// Every variable inside the block, at any depth, is passed on; procesarElemento keeps
			// only the annotated ones.
			ArrayList<VariableElement> variablesDentroInicializador = descubrirVariablesDesdeRutaNodo(rutaInicializador);
			for (VariableElement variableDentroInicializador: variablesDentroInicializador) {
				procesarElemento(variableDentroInicializador);
			}
		}
	}
	
	/**
	 * 
	 * @param elementoTipo
	 * @return El escáner que tiene disponible acceso a los inicializadores de instancia y de clase de <code>elementoTipo</code>,
	 * o <code>null</code> si <code>elementoTipo</code> no es una clase ni un enumerado.
	 */
	private InicializadoresTreePathScanner descubrirInicializadores(TypeElement elementoTipo) {
		InicializadoresTreePathScanner inicializadoresScanner = null;
		
		// Interfaces and annotation types yield null, which procesarInicializadores treats as
		// nothing to do.
		if (elementoTipo.getKind() == ElementKind.CLASS || elementoTipo.getKind() == ElementKind.ENUM) {
			CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
			TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
			
			inicializadoresScanner = new InicializadoresTreePathScanner(elementoTipo, unidadCompilacion, trees, processingEnv);
			// Scanning starts at the type's own declaration, so blocks of other top-level types in
			// the same file are never visited.
			inicializadoresScanner.scan(elementoTipoTreePath, null);
		}
		
		return inicializadoresScanner;
	}
	
	// Unlike descubrirVariablesNoParametro, no kind filter is applied. An initializer has no
	// parameters of its own, but parameters of methods in classes declared inside it are included.
	private ArrayList<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo) {
		ArrayList<VariableElement> variables = new ArrayList<>();
		
		CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
		VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
		variablesScanner.scan(rutaNodo, null);
		variables = variablesScanner.variables;
		
		return variables;
	}
}
