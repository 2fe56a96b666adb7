/*
 * Implements an annotation processor for ImprimirMensaje that prints compiler notes as it works.
 * In each round before the final one, it picks from the round's root elements only the type whose
 * qualified name equals that of ImprimirMensajeInterfazAnotada, and hands that type's source
 * subtree to an ImprimirInfoTreePathScanner. It also holds a recursive walk, starting at
 * procesarElemento, that prints the annotation's message for each annotated element. For methods,
 * constructors, classes and enums, that walk descends through two nested scanners into parameters,
 * local variables and initializer blocks. The messager and trees fields are set in init, so init
 * must run before any other method uses them.
 */
package anotaciones.procesamiento.java67.ejemplos.imprimirMensaje;

import anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.elementosAnotados.ImprimirMensajeInterfazAnotada;
import anotaciones.procesamiento.java67.pruebas.descubrimiento.ImprimirInfoTreePathScanner;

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
import javax.tools.Diagnostic.Kind;

/**
 * Procesador (`javax.annotation.processing.Processor`) que detecta la presencia
 * de la anotación y las de sus elementos anotados.
 *
 */
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedAnnotationTypes("anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensaje")
@SupportedOptions({})
public class ImprimirMensajeProcessor extends AbstractProcessor
{
	// Taken from processingEnv in init, and every note after that goes through it; it stays null
	// until init has run.
	private Messager messager;

	// Collects the tree paths of initializer blocks declared directly in the type tipo, in
	// traversal order, split into static and instance lists; read both lists only after scan has
	// returned.
	private static class InicializadoresTreePathScanner
	extends
	TreePathScanner<Void, Void>
	{
		private TypeElement tipo;
		private CompilationUnitTree unidadCompilacion;
		private Trees trees;
		private ProcessingEnvironment processingEnv;
		public ArrayList<TreePath> inicializadoresEstaticos = new ArrayList<>();
		public ArrayList<TreePath> inicializadoresInstancia = new ArrayList<>();

		public InicializadoresTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion,
				Trees trees, ProcessingEnvironment processingEnv) {
			this.tipo = tipo;
			this.unidadCompilacion = unidadCompilacion;
			this.trees = trees;
			this.processingEnv = processingEnv;
		}

		@Override
		public Void visitBlock(BlockTree blockTree, Void param) {
			// The path is rebuilt from the compilation unit so that the block's parent node can be
			// examined; the parent decides whether the block is a member initializer.
			TreePath bloqueTreePath = trees.getPath(unidadCompilacion, blockTree);
			TreePath rutaNodoPadre = bloqueTreePath.getParentPath();
			Element elementoPadre = trees.getElement(rutaNodoPadre);
			// A method body's block has a method as its parent element, and a block nested inside
			// another block has no type parent, so neither is recorded.
			if (elementoPadre instanceof TypeElement) {
				TypeElement tipoPadre = (TypeElement) elementoPadre;
				// Rejects initializers of nested or local types, whose parent is a TypeElement but
				// a different type from tipo.
				boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = processingEnv.getTypeUtils().isSameType(tipoPadre.asType(), this.tipo.asType());
				if (bloqueDeclaradoDirectamenteEnElTipoAProcesar) {
					if (blockTree.isStatic()) {
						inicializadoresEstaticos.add(bloqueTreePath);
					}
					else {
						inicializadoresInstancia.add(bloqueTreePath);
					}
				}
			}
			// Traversal continues into the block, so nested blocks are still visited, but the
			// parent check above keeps them out of both lists.
			return super.visitBlock(blockTree, param);
		}
	}

	// Records the element of every variable declaration found under the scanned path, in visit
	// order: parameters, locals, catch and resource variables, lambda parameters and fields of
	// nested types alike.
	private static class VariablesTreePathScanner
	extends TreePathScanner<Void, Void>
	{
			public CompilationUnitTree unidadCompilacion;
			public Trees trees;
			public ArrayList<VariableElement> variables = new ArrayList<>();

			public VariablesTreePathScanner(CompilationUnitTree unidadCompilacion, Trees trees) {
				this.unidadCompilacion = unidadCompilacion;
				this.trees = trees;
			}

			@Override
			public Void visitVariable(VariableTree variableTree, Void param) {
				// The node's path is looked up from the compilation unit so that Trees can resolve
				// it to its declared element.
				TreePath variableTreePath = this.trees.getPath(this.unidadCompilacion, variableTree);
				VariableElement variableElem = (VariableElement) this.trees.getElement(variableTreePath);
				variables.add(variableElem);
				// Calling super also walks the variable's initializer, so variables declared
				// inside it, for example lambda parameters, are collected too.
				return super.visitVariable(variableTree, param);
			}
	}

	// The annotation class looked up on each element in procesarElemento; an element without it is
	// skipped entirely.
	private Class<ImprimirMensaje> claseAnotacion = ImprimirMensaje.class;
	// Obtained in init from the javac processing environment; it maps elements to source trees and
	// back for every scanner.
	private Trees trees;

	/**
	 * Constructor por defecto.
	 */
	public ImprimirMensajeProcessor() {
		super();
	}

	/* (non-Javadoc)
	 * @see javax.annotation.processing.AbstractProcessor#getSupportedSourceVersion()
	 */
	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the value read from the class annotation, so this return value is what the
		// compiler sees.
		return SourceVersion.RELEASE_7;
	}

	/* (non-Javadoc)
	 * @see javax.annotation.processing.AbstractProcessor#getSupportedAnnotationTypes()
	 */
	@Override
	public Set<String> getSupportedAnnotationTypes() {
		// Holds the single canonical name of ImprimirMensaje; a processor receives rounds only for
		// annotation names in this set.
		Set<String> tiposAnotSoportados = new TreeSet<String>();
		tiposAnotSoportados.add(ImprimirMensaje.class.getCanonicalName());
		return tiposAnotSoportados;
	}

	/* (non-Javadoc)
	 * @see javax.annotation.processing.AbstractProcessor#getSupportedOptions()
	 */
	@Override
	public Set<String> getSupportedOptions() {
		// The processor accepts no -A options.
		return Collections.emptySet();
	}


	/* (non-Javadoc)
	 * @see javax.annotation.processing.AbstractProcessor#init(javax.annotation.processing.ProcessingEnvironment)
	 */
	@Override
	public void init(ProcessingEnvironment env) {
		// These first notes go through env directly, because this.processingEnv is only assigned
		// inside super.init.
		env.getMessager().printMessage(Kind.NOTE, "procesador: " + this.getClass().getCanonicalName());
		env.getMessager().printMessage(Kind.NOTE, "procesador: init: inicializando procesador...");
		// AbstractProcessor stores env here and throws if init is called a second time on the same
		// instance.
		super.init(env);
		messager = this.processingEnv.getMessager();
		// Trees.instance accepts only a javac-backed environment and throws
		// IllegalArgumentException under any other.
		trees = Trees.instance(processingEnv);
		messager.printMessage(Kind.NOTE, "procesador: init: finalizado.");
	}

	/* (non-Javadoc)
	 * @see javax.annotation.processing.AbstractProcessor#process(java.util.Set, javax.annotation.processing.RoundEnvironment)
	 */
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion,
			RoundEnvironment roundEnv) {
		messager.printMessage(Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
		messager.printMessage(Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
		messager.printMessage(Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
		messager.printMessage(Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());
		// In the final round, when processingOver is true, no element is examined and only the
		// closing note is printed.
		if (!roundEnv.processingOver()) {
			// Root elements are the types and packages supplied as input in this round; of these,
			// only the one target type is scanned.
			for (Element elemento : roundEnv.getRootElements()) {
				// solo deseamos procesar aquellos elementos declarados a través de un tipo (incluyendo `enums` y tipos con anotaciones)
				if (!(elemento instanceof TypeElement))
					continue;
				TypeElement elementoTipo = (TypeElement) elemento;
				// The match is a string comparison between the source type's qualified name and
				// the canonical name of the class this processor was compiled against.
				if (!elementoTipo.getQualifiedName().toString().equals(ImprimirMensajeInterfazAnotada.class.getCanonicalName()))
					continue;
				messager.printMessage(Kind.NOTE, "procesador: ******** procesando clase: " + elementoTipo.getQualifiedName());

				// The type's tree path gives both the compilation unit and the scan's starting
				// node, so only the subtree of this type's declaration is visited.
				CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
				TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
				ImprimirInfoTreePathScanner imprimirInfoTreePathScanner = new ImprimirInfoTreePathScanner(elementoTipo, unidadCompilacion, trees, processingEnv, messager);
				imprimirInfoTreePathScanner.scan(elementoTipoTreePath, null);
			}
			// Returning false leaves ImprimirMensaje unclaimed, so other processors may still
			// receive it.
			return false;
		}
		messager.printMessage(Kind.NOTE, "procesador: " + this.getClass().getCanonicalName() + " finalizado.");
		return false;
	}

	/**
	 * Procesa un elemento a traves de su tipo y le muestra al compilador el
	 * mensaje definido en la anotación, entre otros datos.
	 * @param elemento el elemento a procesar.
	 */
	private void procesarElemento(Element elemento) {
		// A null result means the element is not annotated; the method then returns at once and
		// does not descend, so variables inside an unannotated method are never reached even if
		// they are annotated.
		ImprimirMensaje anotacion = elemento.getAnnotation(claseAnotacion);
		if (anotacion == null)
			return;
		else if (elemento.getKind() == ElementKind.PACKAGE) {
			PackageElement elementoPq = (PackageElement) elemento;
			// Passing the element as the fourth argument attaches the note to its source position;
			// the two notes that follow add the name and the annotation's value.
			messager.printMessage(Kind.NOTE, "PAQUETE ANOTADO", elementoPq);
			messager.printMessage(Kind.NOTE, "PAQUETE:" + elementoPq.getQualifiedName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.CLASS) {
			TypeElement elementoClase = (TypeElement) elemento;
			messager.printMessage(Kind.NOTE, "CLASE ANOTADA", elementoClase);
			messager.printMessage(Kind.NOTE, "CLASE: " + elementoClase.getQualifiedName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
			// Only classes and enums go on to their initializer blocks; interfaces and annotation
			// types stop after their notes.
			procesarInicializadores(elementoClase);
		}
		else if (elemento.getKind() == ElementKind.ENUM) {
			TypeElement elementoEnum = (TypeElement) elemento;
			messager.printMessage(Kind.NOTE, "ENUMERADO ANOTADO", elementoEnum);
			messager.printMessage(Kind.NOTE, "ENUMERADO: " + elementoEnum.getQualifiedName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
			procesarInicializadores(elementoEnum);
		}
		else if (elemento.getKind() == ElementKind.INTERFACE) {
			TypeElement elementoInterfaz = (TypeElement) elemento;
			messager.printMessage(Kind.NOTE, "INTERFAZ ANOTADA", elementoInterfaz);
			messager.printMessage(Kind.NOTE, "INTERFAZ: " + elementoInterfaz.getQualifiedName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.ANNOTATION_TYPE) {
			TypeElement elementoTipoAnot = (TypeElement) elemento;
			messager.printMessage(Kind.NOTE, "TIPO ANOTACION ANOTADO", elementoTipoAnot);
			messager.printMessage(Kind.NOTE, "TIPO ANOTACION: " + elementoTipoAnot.getQualifiedName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.FIELD) {
			VariableElement elementoCampo = (VariableElement) elemento;
			messager.printMessage(Kind.NOTE, "CAMPO ANOTADO", elementoCampo);
			// Variable kinds print their simple name, while packages and types print their
			// qualified name.
			messager.printMessage(Kind.NOTE, "CAMPO: " + elementoCampo.getSimpleName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.ENUM_CONSTANT) {
				VariableElement elementoConstanteEnum = (VariableElement) elemento;
				messager.printMessage(Kind.NOTE, "CONSTANTE ENUM ANOTADO", elementoConstanteEnum);
				messager.printMessage(Kind.NOTE, "CONSTANTE ENUM: " + elementoConstanteEnum.getSimpleName());
				messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.PARAMETER) {
				VariableElement elementoParametro = (VariableElement) elemento;
				messager.printMessage(Kind.NOTE, "PARAMETRO ANOTADO", elementoParametro);
				messager.printMessage(Kind.NOTE, "PARAMETRO: " + elementoParametro.getSimpleName());
				messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.LOCAL_VARIABLE) {
				VariableElement elementoVrbleLocal = (VariableElement) elemento;
				messager.printMessage(Kind.NOTE, "VARIABLE LOCAL ANOTADA", elementoVrbleLocal);
				messager.printMessage(Kind.NOTE, "VARIABLE LOCAL: " + elementoVrbleLocal.getSimpleName());
				messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.EXCEPTION_PARAMETER) {
			VariableElement elementoParamExcep = (VariableElement) elemento;
			messager.printMessage(Kind.NOTE, "PARAM EXCEP ANOTADO", elementoParamExcep);
			messager.printMessage(Kind.NOTE, "PARAM EXCEP: " + elementoParamExcep.getSimpleName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.RESOURCE_VARIABLE) {
				VariableElement elementoVrbleRecurso = (VariableElement) elemento;
				messager.printMessage(Kind.NOTE, "VARIABLE DE RECURSO ANOTADA", elementoVrbleRecurso);
				messager.printMessage(Kind.NOTE, "VARIABLE DE RECURSO: " + elementoVrbleRecurso.getSimpleName());
				messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
		else if (elemento.getKind() == ElementKind.METHOD) {
			ExecutableElement elementoMetodo = (ExecutableElement) elemento;
			messager.printMessage(Kind.NOTE, "METODO ANOTADO", elementoMetodo);
			messager.printMessage(Kind.NOTE, "METODO: " + elementoMetodo.getSimpleName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
			// Methods and constructors go on to their parameters and body variables, each of which
			// is printed only if it carries the annotation itself.
			procesarVariablesElementoEjecutable(elementoMetodo);
		}
		else if (elemento.getKind() == ElementKind.CONSTRUCTOR) {
			ExecutableElement elementoConstructor = (ExecutableElement) elemento;
			messager.printMessage(Kind.NOTE, "CONSTRUCTOR ANOTADO", elementoConstructor);
			messager.printMessage(Kind.NOTE, "CONSTRUCTOR: " + elementoConstructor.getSimpleName());
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
			procesarVariablesElementoEjecutable(elementoConstructor);
		}
		else if (elemento.getKind() == ElementKind.TYPE_PARAMETER) {
		}
		else if (elemento.getKind() == ElementKind.STATIC_INIT) {
		}
		else if (elemento.getKind() == ElementKind.INSTANCE_INIT) {
		}
		else {
		}
	}

	/* (non-Javadoc)
	 * @see javax.annotation.processing.AbstractProcessor#getCompletions(javax.lang.model.element.Element, javax.lang.model.element.AnnotationMirror, javax.lang.model.element.ExecutableElement, java.lang.String)
	 */
	@Override
	public Iterable<? extends Completion> getCompletions(Element element,
			AnnotationMirror annotation, ExecutableElement member,
			String userText) {
		// No completions are offered for any annotation value.
		return Collections.emptySet();
	}

	/**
	 * Procesa un elemento de tipo {@link ExecutableElement}, es decir,
	 * un método o constructor.
	 * @param elementoEjecutable el elemento.
	 */
	private void procesarVariablesElementoEjecutable(ExecutableElement elementoEjecutable) {
		// Parameters come from the element model and need no source tree, so they are handled
		// first, before the body is scanned.
		for (VariableElement parametro : elementoEjecutable.getParameters()) {
			procesarElemento(parametro);
		}
		// Adds the body's non-parameter variables; all of them go through procesarElemento, which
		// filters on the annotation.
		ArrayList<VariableElement> variablesDescubiertas = descubrirVariablesNoParametro(elementoEjecutable);
		for (VariableElement variableDescubierta : variablesDescubiertas) {
			procesarElemento(variableDescubierta);
		}
	}

	/**
	 * Descubre las variables declaradas dentro del elemento que no son parámetros.
	 * Solo se analizan elementos declarados en una clase o en un enumerado.
	 * @param elemento el elemento a analizar y procesar.
	 * @return las variables no parámetro del elemento; lista vacía si no hay ninguna.
	 */
	private ArrayList<VariableElement> descubrirVariablesNoParametro(Element elemento) {
		// The method returns an empty list for a null element, a null enclosing element, an
		// enclosing element that is neither class nor enum, or an element with no source path.
		ArrayList<VariableElement> variablesNoParametro = new ArrayList<>();
		if (elemento == null) {
			return variablesNoParametro;
		}
		ArrayList<VariableElement> variables = new ArrayList<>();
		Element elementoPadre = elemento.getEnclosingElement();
		if (elementoPadre == null) {
			return variablesNoParametro;
		}
		// For example, a default method in an interface has an INTERFACE parent, so its body is
		// not scanned and the result stays empty.
		if (elementoPadre.getKind() == ElementKind.CLASS
			|| elementoPadre.getKind() == ElementKind.ENUM
		) {
			// getPath yields null when the element has no source tree available, such as one read
			// from a class file.
			TreePath elementoTreePath = trees.getPath(elemento);
			if (elementoTreePath == null) {
				return variablesNoParametro;
			}
			CompilationUnitTree unidadCompilacion = elementoTreePath.getCompilationUnit();
			VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
			variablesScanner.scan(elementoTreePath, null);
			// The list includes the method's own parameters, because the scan starts at the method
			// declaration itself.
			variables = variablesScanner.variables;
		}
		for (VariableElement variable : variables) {
			// For m(int a){ int b; } the scanner yields a (PARAMETER) and b (LOCAL_VARIABLE), so
			// the result is [b]; parameters of lambdas or local classes in the body are dropped as
			// well.
			if (variable.getKind() != ElementKind.PARAMETER) {
				variablesNoParametro.add(variable);
			}
		}
		return variablesNoParametro;
	}

	/**
	 * Procesa todos los inicializadores, estáticos y de instancia,
	 * declarados en un tipo.
	 * @param elementoTipo el tipo del elemento.
	 */
	private void procesarInicializadores(TypeElement elementoTipo) {
		// Null means the type is neither class nor enum; procesarElemento calls this only for
		// those two kinds.
		InicializadoresTreePathScanner inicializadoresScanner = descubrirInicializadores(elementoTipo);
		if (inicializadoresScanner == null) {
			return;
		}
		ArrayList<TreePath> inicializadoresEstaticosDescubiertos = inicializadoresScanner.inicializadoresEstaticos;
		ArrayList<TreePath> inicializadoresInstanciaDescubiertos = inicializadoresScanner.inicializadoresInstancia;
		// Static initializers are processed before instance ones, which fixes the order of the
		// printed notes.
		procesarVariablesInicializadores(inicializadoresEstaticosDescubiertos);
		procesarVariablesInicializadores(inicializadoresInstanciaDescubiertos);
	}

	/**
	 * Procesa todas las variables declaradas dentro de de cada inicializador.
	 * @param rutasInicializadores las rutas de los inicializadores.
	 */
	private void procesarVariablesInicializadores(ArrayList<TreePath> rutasInicializadores) {
		// Each initializer is scanned separately, and its variables, including any in lambdas or
		// local classes inside it, are passed one by one to procesarElemento.
		for (TreePath rutaInicializador : rutasInicializadores) {
			ArrayList<VariableElement> variablesDentroInicializador = descubrirVariablesDesdeRutaNodo(rutaInicializador);
			for (VariableElement variableDentroInicializador : variablesDentroInicializador) {
				procesarElemento(variableDentroInicializador);
			}
		}
	}

	/**
	 * Descubre los inicializadores estáticos y de instancia de un tipo.
	 * @param elementoTipo el elemento de tipo del elemento.
	 * @return un objeto con la lista de los inicializadores descubiertos.
	 */
	private InicializadoresTreePathScanner descubrirInicializadores(TypeElement elementoTipo) {
		InicializadoresTreePathScanner inicializadoresScanner = null;
		// Any other kind returns null without scanning, and callers must check for that.
		if (elementoTipo.getKind() == ElementKind.CLASS
			|| elementoTipo.getKind() == ElementKind.ENUM
		) {
			CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
			TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
			inicializadoresScanner = new InicializadoresTreePathScanner(elementoTipo, unidadCompilacion, trees, processingEnv);
			// The scan covers the whole declaration, nested types included, but visitBlock keeps
			// only the blocks that belong directly to elementoTipo.
			inicializadoresScanner.scan(elementoTipoTreePath, null);
		}
		return inicializadoresScanner;
	}

	/**
	 * Descubre y devuelve todas las variables a partir de una ruta de nodo, la cual
	 * determinará el ámbito de búsqueda de las variables.
	 * @param rutaNodo la ruta del nodo.
	 * @return las variables declaradas dentro de la ruta.
	 */
	private ArrayList<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo) {
		// The empty list is replaced by the scanner's own list, which holds every variable
		// declared anywhere under rutaNodo.
		ArrayList<VariableElement> variables = new ArrayList<>();
		CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
		VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
		variablesScanner.scan(rutaNodo, null);
		variables = variablesScanner.variables;
		return variables;
	}
}
