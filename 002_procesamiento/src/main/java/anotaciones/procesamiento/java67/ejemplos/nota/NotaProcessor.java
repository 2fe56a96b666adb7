/*
 * Implements a javac annotation processor that finds source elements carrying Nota, filters them
 * by the type, severity and priority limits given as -A options, sorts them and reports each one
 * through the compiler's Messager. In every non-final round, process parses the options, starts a
 * new result list and walks that round's root elements with NotaElementScanner. Its visitors pass
 * each element, method parameter, local variable and initializer-block variable to
 * procesarElemento, which keeps only matching elements, once each. Local variables and initializer
 * blocks are not enclosed elements, so the two TreePathScanner classes reach them through the
 * syntax trees that Trees provides. In the final round presentarResultados sorts and prints the
 * collected list, so options must be parsed before any scanning.
 */
package anotaciones.procesamiento.java67.ejemplos.nota;

import anotaciones.procesamiento.java67.ejemplos.nota.Nota.DireccionOrden;
import anotaciones.procesamiento.java67.ejemplos.nota.Nota.SeveridadNota;
import anotaciones.procesamiento.java67.ejemplos.nota.Nota.TipoNota;
import anotaciones.procesamiento.java67.ejemplos.nota.Nota.TipoOrden;

import com.sun.source.tree.BlockTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.ElementScanner7;
import javax.tools.Diagnostic.Kind;

/**
 * Declares Java 7 as the supported source level. The getSupportedSourceVersion override below
 * returns the same value and takes precedence over this annotation, so both must change together.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_7)
public class NotaProcessor extends AbstractProcessor {

	/**
	 * Keys of the -A<key>=<value> options read by parsearYProcesarOpcionesProcesador. Type and
	 * severity keys take comma-separated constant names, priority keys take integers, and order
	 * keys take a single constant of TipoOrden or DireccionOrden. Each key must also be listed in
	 * getSupportedOptions.
	 */
	public static final String OPCION_TIPO_NOTA_INCLUIR = "tipo.nota.incluir";
	public static final String OPCION_TIPO_NOTA_EXCLUIR = "tipo.nota.excluir";
	public static final String OPCION_SEVERIDAD_INCLUIR = "severidad.incluir";
	public static final String OPCION_SEVERIDAD_EXCLUIR = "severidad.excluir";
	public static final String OPCION_PRIORIDAD_MINIMA = "prioridad.minima";
	public static final String OPCION_PRIORIDAD_MAXIMA = "prioridad.maxima";
	public static final String OPCION_ORDEN_TIPO = "orden.tipo";
	public static final String OPCION_ORDEN_DIRECCION = "orden.direccion";

	public static final String TODO = "TODO";
	public static final String NADA = "NADA";

	/**
	 * Objeto utilizado para mostrar mensajes en el entorno del compilador de
	 * Java (javac).
	 */
	private Messager messager;

	/**
	 * Scanner de nodos que descubre los bloques inicializadores (estáticos y
	 * de instancia) declarados directamente en un tipo.
	 */
	private static class InicializadoresTreePathScanner extends
			TreePathScanner<Void, Void> {

		/**
		 * The type whose own initializer blocks are wanted; blocks whose enclosing class body
		 * belongs to any other type are skipped.
		 */
		private TypeElement tipo;
		private CompilationUnitTree unidadCompilacion;
		private Trees trees;
		private ProcessingEnvironment processingEnv;

		/**
		 * Filled in source order while scan runs, and read by procesarInicializadores once scan
		 * has returned.
		 */
		public ArrayList<TreePath> inicializadoresEstaticos = new ArrayList<TreePath>();
		public ArrayList<TreePath> inicializadoresInstancia = new ArrayList<TreePath>();

		public InicializadoresTreePathScanner(
				TypeElement tipo, 
				CompilationUnitTree unidadCompilacion, 
				Trees trees,
				ProcessingEnvironment processingEnv) {
			this.tipo = tipo;
			this.unidadCompilacion = unidadCompilacion;
			this.trees = trees;
			this.processingEnv = processingEnv;
		}

		/**
		 * Decides for each block met during the scan whether it is an initializer of tipo by
		 * looking at the element of the enclosing tree node. The enclosing node of a method body
		 * resolves to an executable element, and that of a nested statement block does not resolve
		 * to a type, so neither passes the TypeElement test.
		 */
		@Override
		public Void visitBlock(BlockTree blockTree, Void param) {
			TreePath bloqueTreePath = trees.getPath(unidadCompilacion,
					blockTree);
			TreePath rutaNodoPadre = bloqueTreePath.getParentPath();
			Element elementoPadre = trees.getElement(rutaNodoPadre);

			// el elemento padre del bloque no es un tipo
			if (!(elementoPadre instanceof TypeElement)) {
				// The superclass call is kept even for rejected blocks so that blocks nested
				// inside them, such as those in local or anonymous class bodies, are still
				// examined.
				return super.visitBlock(blockTree, param);
			}

			TypeElement tipoPadre = (TypeElement) elementoPadre;

			// se verifica si el bloque se encuentra declarado directamente en
			// el tipo a procesar,
			// si es el caso, se trata de un inicializador válido
			boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = processingEnv
					.getTypeUtils().isSameType(tipoPadre.asType(),
							tipo.asType());

			// For example, a static block in a class A nested in tipo has A as its parent, so
			// isSameType is false; that block is collected later, when NotaElementScanner visits A
			// itself.
			if (bloqueDeclaradoDirectamenteEnElTipoAProcesar) {
				// si el bloque es estático, se agrega a la lista de
				// inicializadores estáticos
				if (blockTree.isStatic()) {
					inicializadoresEstaticos.add(bloqueTreePath);
				} else { // en caso contrario se agrega a la lista de
							// inicializadores de instancia
					inicializadoresInstancia.add(bloqueTreePath);
				}
			}

			return super.visitBlock(blockTree, param);
		}
	}

	/**
	 * Scanner de elementos que permite navegar la jerarquía de elementos para
	 * procesarlos.
	 * */
	private class NotaElementScanner extends ElementScanner7<Void, Void> {

		/**
		 * Every visitor first offers the element to procesarElemento and then lets the superclass
		 * scan the enclosed elements, so parents are recorded before their members. The return
		 * value is null because scan is called here without a parameter.
		 */
		@Override
		public Void visitPackage(PackageElement pqElem, Void param) {
			procesarElemento(pqElem);
			super.visitPackage(pqElem, param);
			return param;
		}

		/**
		 * Besides the type itself, the variables declared inside its initializer blocks are
		 * checked, since they are not enclosed elements of the type and would otherwise never be
		 * reached.
		 */
		@Override
		public Void visitType(TypeElement tipoElem, Void param) {
			procesarElemento(tipoElem);
			procesarInicializadores(tipoElem);
			super.visitType(tipoElem, param);
			return param;
		}

		/**
		 * Parameters and local variables are added from the method's syntax tree. The superclass
		 * scan visits the parameters again through visitVariable, and the duplicate check in
		 * procesarElemento keeps each one only once.
		 */
		@Override
		public Void visitExecutable(ExecutableElement ejecutableElem,
				Void param) {
			procesarElemento(ejecutableElem);
			procesarVariablesElementoEjecutable(ejecutableElem);
			super.visitExecutable(ejecutableElem, param);
			return param;
		}

		@Override
		public Void visitVariable(VariableElement vrbleElem, Void param) {
			procesarElemento(vrbleElem);
			super.visitVariable(vrbleElem, param);
			return param;
		}

		@Override
		public Void visitTypeParameter(TypeParameterElement paramTipoElem,
				Void param) {
			procesarElemento(paramTipoElem);
			super.visitTypeParameter(paramTipoElem, param);
			return param;
		}

		/**
		 * Elements of kinds the scanner does not recognise are recorded, and their enclosed
		 * elements are walked by calling visitUnknown directly, so every descendant is also
		 * handled as unknown rather than dispatched by kind.
		 */
		@Override
		public Void visitUnknown(Element elemTipoDesconocido, Void param) {
			procesarElemento(elemTipoDesconocido);
			for (Element subelemento : elemTipoDesconocido
					.getEnclosedElements()) {
				visitUnknown(subelemento, param);
			}
			return param;
		}
	}

	/**
	 * Scanner de nodos para buscar variables.
	 * */
	private static class VariablesTreePathScanner extends
			TreePathScanner<Void, Void> {

		public CompilationUnitTree unidadCompilacion;
		public Trees trees;
		/**
		 * Holds the element of every variable declaration found under the scanned path, in source
		 * order, with parameters included; callers filter by kind.
		 */
		public ArrayList<VariableElement> variables = new ArrayList<VariableElement>();

		public VariablesTreePathScanner(CompilationUnitTree unidadCompilacion,
				Trees trees) {
			this.unidadCompilacion = unidadCompilacion;
			this.trees = trees;
		}

		@Override
		public Void visitVariable(VariableTree variableTree, Void param) {
			TreePath variableTreePath = trees.getPath(unidadCompilacion,
					variableTree);
			VariableElement variableElem = (VariableElement) trees
					.getElement(variableTreePath);
			variables.add(variableElem);
			return super.visitVariable(variableTree, param);
		}
	}

	/**
	 * Tipo de anotación a procesar.
	 */
	private Class<Nota> claseAnotacionAProcesar = Nota.class;

	/**
	 * Utilidad para acceder a los árboles de sintaxis (AST) de los elementos
	 * del código fuente.
	 */
	private Trees trees;

	// almacenamiento de opciones recibidas por el procesador en tiempo de
	// compilación, se toman como String tal cual se reciben
	// (-Atipo.nota.incluir, -Atipo.nota.excluir, etc.)
	private String opcIncluirTipoNota;
	private String opcExcluirTipoNota;
	private String opcIncluirSeveridad;
	private String opcExcluirSeveridad;
	private String opcPrioridadMinima;
	private String opcPrioridadMaxima;
	private String opcTipoOrden;
	private String opcDireccionOrden;

	// almacenamiento de opciones en memoria una vez que se encuentra
	// parseda su información, se convierten a objetos más fáciles de manejar
	private Set<TipoNota> tiposNotasAProcesar;
	private Set<SeveridadNota> severidadesAProcesar;
	private int prioridadMinimaAProcesar;
	private int prioridadMaximaAProcesar;
	private TipoOrden tipoOrdenAProcesar;
	private DireccionOrden direccionOrdenAProcesar;

	// elementos a presentar como resultado final ya procesados y filtrados
	ArrayList<Element> elementosResultado;

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.RELEASE_7;
	}

	/**
	 * Only Nota is claimed, by canonical name. Under the Processor contract javac calls process
	 * once Nota is present in a round, and in every later round after that, including the final
	 * one where the results are printed.
	 */
	@Override
	public Set<String> getSupportedAnnotationTypes() {
		Set<String> tiposAnotSoportados = new TreeSet<>();
		tiposAnotSoportados.add(Nota.class.getCanonicalName());
		return tiposAnotSoportados;
	}

	/**
	 * Declaring the keys here lets javac pass them through processingEnv.getOptions without
	 * reporting them as unrecognised options.
	 */
	@Override
	public Set<String> getSupportedOptions() {
		String[] opcionesSoportadas = { OPCION_TIPO_NOTA_INCLUIR,
				OPCION_TIPO_NOTA_EXCLUIR, OPCION_SEVERIDAD_INCLUIR,
				OPCION_SEVERIDAD_EXCLUIR, OPCION_PRIORIDAD_MINIMA,
				OPCION_PRIORIDAD_MAXIMA, OPCION_ORDEN_TIPO,
				OPCION_ORDEN_DIRECCION };
		return new TreeSet<String>(Arrays.asList(opcionesSoportadas));
	}

	/**
	 * The first two notes use env directly because the inherited processingEnv field is only set
	 * by super.init. For the same reason, messager and trees can only be assigned after that call.
	 */
	@Override
	public void init(ProcessingEnvironment env) {
		env.getMessager().printMessage(Kind.NOTE,
				"procesador: " +
						this.getClass().getCanonicalName());

		env.getMessager().printMessage(Kind.NOTE,
				"procesador: init: inicializando procesador...");

		super.init(env);
		messager = processingEnv.getMessager();
		// One Trees instance is shared by all the tree scans; it gives access to javac's syntax
		// trees for source elements.
		trees = Trees.instance(processingEnv);

		messager.printMessage(Kind.NOTE,
				"procesador: init: finalizado.");
	}

	/**
	 * The work is split by round: each non-final round rebuilds the filters and the result list
	 * and scans its root elements, and the final round only prints. Returning false leaves Nota
	 * unclaimed, so other processors can also handle it.
	 */
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion,
			RoundEnvironment roundEnv) {
		messager.printMessage(Kind.NOTE,
				"procesador: process: iniciando ronda de procesamiento...");

		// se imprime el contenido de tipoAnotaciones y la ronda de
		// procesamiento obtenida
		messager.printMessage(Kind.NOTE,
				"procesador: process: tiposAnotacion = "
						+ tiposAnotacion);
		messager.printMessage(Kind.NOTE,
				"procesador: process: roundEnv = " +
						roundEnv);
		messager.printMessage(Kind.NOTE,
				"procesador: process: ronda final = " +
				roundEnv.processingOver());

		if (!roundEnv.processingOver()) {

			messager.printMessage(Kind.NOTE,
					"procesador: opciones: parseando opciones...");

			// Must run before scanning, because esElementoAProcesar reads the parsed sets and
			// bounds; on the first round they would otherwise still be null.
			parsearYProcesarOpcionesProcesador();

			messager.printMessage(Kind.NOTE,
					"procesador: opciones: opciones parseadas.");

			// The list is created in the first round and kept, so the elements found in every
			// non-final round reach the final report.
			if (elementosResultado == null) elementosResultado = new ArrayList<Element>();

			messager.printMessage(Kind.NOTE,
					"procesador: elementos raiz: recuperando elementos raiz...");

			Set<? extends Element> elementosRaiz = roundEnv.getRootElements();

			messager.printMessage(Kind.NOTE,
					"procesador: elementos raiz: "
							+ elementosRaiz.size() +
									" elementos raiz recuperados.");

			NotaElementScanner notaElementScanner = new NotaElementScanner();

			messager.printMessage(Kind.NOTE,
					"procesador: procesamiento: iniciando procesamiento...");

			for (Element elemento : elementosRaiz) {
				// Each root element, usually a top-level type, is walked down through all its
				// members.
				notaElementScanner.scan(elemento);
			}

			messager.printMessage(Kind.NOTE,
					"procesador: procesamiento: procesamiento completado.");

			return false;
		}

		// Reached only once roundEnv.processingOver() is true, using the list filled in the
		// previous rounds.
		presentarResultados();

		messager.printMessage(Kind.NOTE, "procesador: "
				+ this.getClass().getCanonicalName()
				+ " finalizado.");

		return false;
	}

	/**
	 * Sorts the collected list by the chosen criterion and then prints one message per element.
	 * Each message is attached to its element, so javac reports it at that element's source
	 * position.
	 */
	public void presentarResultados() {
		messager.printMessage(Kind.NOTE,
				"procesador: ordenacion: ordenando resultados...");

		ordenarResultados();

		messager.printMessage(Kind.NOTE,
				"procesador: ordenacion: resultados ordenados.");

		messager.printMessage(Kind.NOTE,
				"procesador: resultados: escribiendo resultados...");

		for (Element elem : elementosResultado) {
			// Cannot be null, because procesarElemento only admits elements for which
			// esElementoAProcesar found a Nota.
			Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);

			String anotacionNotaInfo = "@Nota: Texto: "
					+ anotacionNota.texto() + "\n" + "\t"
					+ "Tipo: " + anotacionNota.tipo() +
							", Severidad: " + anotacionNota.severidad()
					+ ", Prioridad: " + anotacionNota.prioridad();

			// The message kind follows the note type: AVISO and ERROR both produce WARNING, and
			// every other type produces NOTE.
			Kind tipoMensaje = Kind.NOTE;
			if (anotacionNota.tipo().equals(TipoNota.AVISO)) {
				tipoMensaje = Kind.WARNING;
			} else if (anotacionNota.tipo().equals(TipoNota.ERROR)) {
				tipoMensaje = Kind.WARNING;
			}

			messager.printMessage(tipoMensaje, anotacionNotaInfo, elem);
		}

		messager.printMessage(Kind.NOTE,
				"procesador: resultados: resultados escritos.");
	}

	/**
	 * Adds an element that passes the filters and ignores repeats, since the same element can
	 * arrive twice; for example, a parameter comes through both visitExecutable and visitVariable.
	 * contains compares with equals over the whole list, so each check grows with the number of
	 * results so far.
	 */
	private void procesarElemento(Element elem) {
		if (esElementoAProcesar(elem)) {
			if (!elementosResultado.contains(elem)) {
				elementosResultado.add(elem);
			}
		}
	}

	private boolean esElementoAProcesar(Element elem) {
		// ejemplo: la anotación que se desea procesar pertenece a los grupos,
		// tipos y severidades objetivo, y con prioridad dentro de un rango

		boolean esElementoAProcesar = true;

		Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);

		// The null test must stay first. Every later step reads anotacionNota, and it is only
		// evaluated while the flag is still true, because && stops at the first false operand.
		esElementoAProcesar = esElementoAProcesar && (anotacionNota != null);

		esElementoAProcesar = esElementoAProcesar
				&& (tiposNotasAProcesar.contains(anotacionNota.tipo()));

		esElementoAProcesar = esElementoAProcesar
				&& (severidadesAProcesar.contains(anotacionNota.severidad()));

		// Both priority bounds are inclusive, and the defaults Integer.MIN_VALUE and
		// Integer.MAX_VALUE let every priority pass. For example, a minimum of 2 and a maximum of
		// 5 admit 2 through 5 and reject 1 and 6. A minimum above the maximum admits nothing.
		esElementoAProcesar = esElementoAProcesar
				&& ((anotacionNota.prioridad() >= prioridadMinimaAProcesar) && (anotacionNota
						.prioridad() <= prioridadMaximaAProcesar));

		return esElementoAProcesar;
	}

	/**
	 * Picks a comparator from tipoOrdenAProcesar and direccionOrdenAProcesar. CODIGO uses no
	 * comparator: ASC keeps the order in which the scanners added the elements, and DESC reverses
	 * that order in place.
	 */
	private void ordenarResultados() {
		Comparator<Element> comparadorElementos = null;

		// para el caso de ordenar por código de forma descendente
		if (tipoOrdenAProcesar.equals(TipoOrden.CODIGO)
				&& direccionOrdenAProcesar.equals(DireccionOrden.DESC)) {
			Collections.reverse(elementosResultado);
		}

		if (tipoOrdenAProcesar.equals(TipoOrden.TIPO)) {
			comparadorElementos = new Comparator<Element>() {
				@Override
				public int compare(Element elem1, Element elem2) {
					// se recupera la anotación @Nota, de la cual se extrae el
					// tipo como criterio de ordenación
					Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
					Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);

					// Enum compareTo orders by the declaration position of the constants, so
					// ascending order lists notes in the order TipoNota declares its types; the
					// severity comparator below works the same way with SeveridadNota.
					return nota1.tipo().compareTo(nota2.tipo());
				}
			};

			// reverseOrder only inverts the comparison. Elements that compare equal keep their
			// discovery order in both directions, because Collections.sort is stable.
			if (direccionOrdenAProcesar.equals(DireccionOrden.DESC)) {
				comparadorElementos = Collections
						.reverseOrder(comparadorElementos);
			}
		}

		if (tipoOrdenAProcesar.equals(TipoOrden.SEVERIDAD)) {
			comparadorElementos = new Comparator<Element>() {
				@Override
				public int compare(Element elem1, Element elem2) {
					// se recupera la anotación @Nota, de la cual se extrae el
					// nivel de severidad como criterio de ordenación
					Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
					Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);

					return nota1.severidad().compareTo(nota2.severidad());
				}
			};

			if (direccionOrdenAProcesar.equals(DireccionOrden.DESC)) {
				comparadorElementos = Collections
						.reverseOrder(comparadorElementos);
			}
		}

		if (tipoOrdenAProcesar.equals(TipoOrden.PRIORIDAD)) {
			comparadorElementos = new Comparator<Element>() {
				@Override
				public int compare(Element elem1, Element elem2) {
					// se recupera la anotación @Nota, de la cual se extrae el
					// valor de prioridad como criterio de ordenación
					Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
					Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);

					// Integer.compare avoids the overflow that subtracting two priorities near the
					// int limits could produce.
					return Integer.compare(nota1.prioridad(),
							nota2.prioridad());
				}
			};

			if (direccionOrdenAProcesar.equals(DireccionOrden.DESC)) {
				comparadorElementos = Collections
						.reverseOrder(comparadorElementos);
			}
		}

		// se realiza el ordenamiento mediante el comparador obtenido previamente
		if (comparadorElementos != null) {
			// The comparator is null only for CODIGO, which was already handled above by keeping
			// or reversing the list.
			Collections.sort(elementosResultado, comparadorElementos);
		}
	}

	/**
	 * Reads the raw options, applies defaults and turns them into the filter sets, priority bounds
	 * and ordering that esElementoAProcesar and ordenarResultados read. It runs at the start of
	 * every non-final round.
	 */
	private void parsearYProcesarOpcionesProcesador() {
		// se reciben las opciones suministradas al procesador
		Map<String, String> mapOpciones = processingEnv.getOptions();

		opcIncluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_INCLUIR);
		opcExcluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_EXCLUIR);
		opcIncluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_INCLUIR);
		opcExcluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_EXCLUIR);
		opcPrioridadMinima = mapOpciones.get(OPCION_PRIORIDAD_MINIMA);
		opcPrioridadMaxima = mapOpciones.get(OPCION_PRIORIDAD_MAXIMA);
		opcTipoOrden = mapOpciones.get(OPCION_ORDEN_TIPO);
		opcDireccionOrden = mapOpciones.get(OPCION_ORDEN_DIRECCION);

		// se realizan los parseos de las opciones de inclusión y exclusión
		// de tipos de nota

		// si se da el caso en que no se halla la opción, se indica que se
		// procesan todos los tipos por defecto
		if (opcIncluirTipoNota == null || opcIncluirTipoNota.length() == 0) {
			opcIncluirTipoNota = TODO;
		}

		// Inclusion is applied first, and exclusion then removes from its result. For example,
		// tipo.nota.incluir=AVISO,ERROR with tipo.nota.excluir=ERROR leaves {AVISO}. Values are
		// split on commas without trimming, so "AVISO, ERROR" yields the identifier " ERROR",
		// which matches no constant.
		tiposNotasAProcesar = incluirObjetosConTodoNada(opcIncluirTipoNota
				.split(","), TipoNota.class);

		// opciones de exclusión
		if (opcExcluirTipoNota == null || opcExcluirTipoNota.length() == 0) {
			// An absent or empty exclusion becomes NADA, so the included set passes through
			// unchanged.
			opcExcluirTipoNota = NADA;
		}

		tiposNotasAProcesar = excluirObjetosConTodoNada(opcExcluirTipoNota
				.split(","), tiposNotasAProcesar, TipoNota.class);

		messager.printMessage(Kind.NOTE,
				"tiposNotasAProcesar = " +
						tiposNotasAProcesar);

		// se realizan los parseos de las opciones de inclusión y exclusión
		// de niveles de severidad

		// si se da el caso en que no se halla la opción, se indica que se
		// procesan todos los niveles de severidad por defecto
		if (opcIncluirSeveridad == null || opcIncluirSeveridad.length() == 0) {
			opcIncluirSeveridad = TODO;
		}

		severidadesAProcesar = incluirObjetosConTodoNada(opcIncluirSeveridad
				.split(","), SeveridadNota.class);

		// opciones de exclusión
		if (opcExcluirSeveridad == null || opcExcluirSeveridad.length() == 0) {
			opcExcluirSeveridad = NADA;
		}

		severidadesAProcesar = excluirObjetosConTodoNada(opcExcluirSeveridad
				.split(","), severidadesAProcesar, SeveridadNota.class);

		messager.printMessage(Kind.NOTE,
				"severidadesAProcesar = " +
						severidadesAProcesar);

		// se parsea la prioridad mínima
		prioridadMinimaAProcesar = Integer.MIN_VALUE;

		// en caso de suministrarse la opción, se guarda el valor introducido
		prioridadMinimaAProcesar = parsearValorPrioridad(
				prioridadMinimaAProcesar, opcPrioridadMinima,
				OPCION_PRIORIDAD_MINIMA);

		messager.printMessage(Kind.NOTE,
				"prioridadMinimaAProcesar = " + prioridadMinimaAProcesar);

		// se parsea la prioridad máxima
		prioridadMaximaAProcesar = Integer.MAX_VALUE;

		// en caso de suministrarse la opción, se guarda el valor introducido
		prioridadMaximaAProcesar = parsearValorPrioridad(
				prioridadMaximaAProcesar, opcPrioridadMaxima,
				OPCION_PRIORIDAD_MAXIMA);

		messager.printMessage(Kind.NOTE,
				"prioridadMaximaAProcesar = " + prioridadMaximaAProcesar);

		// se parsea el tipo de orden
		tipoOrdenAProcesar = TipoOrden.CODIGO;

		// en caso de suministrarse la opción, se guarda el valor introducido
		tipoOrdenAProcesar = parsearValorEnumerado(opcTipoOrden,
				tipoOrdenAProcesar, TipoOrden.class);

		messager.printMessage(Kind.NOTE,
				"tipoOrdenAProcesar = " + tipoOrdenAProcesar);

		// se parsea la dirección de orden
		direccionOrdenAProcesar = DireccionOrden.ASC;
		// An unknown value is ignored silently and the default is kept, unlike an unparsable
		// priority, which produces a warning.
		direccionOrdenAProcesar = parsearValorEnumerado(opcDireccionOrden,
				direccionOrdenAProcesar, DireccionOrden.class);

		messager.printMessage(Kind.NOTE,
				"direccionOrdenAProcesar = " + direccionOrdenAProcesar);
	}

	/**
	 * Método que selecciona qué objetos de tipo <tt>E extends Enum<E></tt> se
	 * incluyen en función de los identificadores del array de <tt>String</tt>
	 * recibidos.
	 * 
	 * Si alguno de los identificadores se corresponde con TODO, se incluyen
	 * todos los elementos de tipo <tt>E extends Enum<E></tt> posibles; si se da
	 * el caso de que sea NADA, devuelve el conjunto vacío; en caso contrario
	 * solamente se incluyen aquellos cuyos identificadores se encuentren entre
	 * aquellos suministrados.
	 * 
	 * @param valores
	 *            Identificadores de los valores a incluir como objetivo del
	 *            procesamiento.
	 * @param claseEnum
	 *            Referencia a la clase del tipo <tt>E extends Enum<E></tt>.
	 * @return Conjunto resultado con los objetos <tt>E extends Enum<E></tt>
	 *         seleccionados.
	 */
	private <E extends Enum<E>> Set<E> incluirObjetosConTodoNada(
			String[] valores, Class<E> claseEnum) {
		// A TreeSet keeps enum constants in declaration order, which is the order shown when the
		// set is printed to the log.
		Set<E> cjtoResultado = new TreeSet<>();

		Set<String> cjtoValoresRecibidos = new TreeSet<>();
		// Repeated identifiers collapse into a single entry.
		cjtoValoresRecibidos.addAll(Arrays.asList(valores));

		// si la opción es algo como tipo.nota.incluir=TODO, se incluyen todos
		// los tipos
		if (cjtoValoresRecibidos.contains(TODO)) {
			cjtoResultado.addAll(Arrays.asList(claseEnum.getEnumConstants()));
			return cjtoResultado;
		}

		// si la opción es algo como tipo.nota.incluir=NADA, no se incluye
		// ningún tipo
		if (cjtoValoresRecibidos.contains(NADA)) {
			cjtoResultado.clear();
			return cjtoResultado;
		}

		// Matching compares toString of each constant, case-sensitively, and identifiers that name
		// no constant are ignored without any message.
		for (E valorEnum : claseEnum.getEnumConstants()) {
			// en caso de ser incluído, se agrega el valor enumerado
			// correspondiente
			if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
				cjtoResultado.add(valorEnum);
			}
		}

		return cjtoResultado;
	}

	/**
	 * Método que determina qué objetos de tipo <tt>E extends Enum<E></tt> de un
	 * conjunto ya existente se eliminan en función de los identificadores del
	 * array de <tt>String</tt> recibidos.
	 * 
	 * Si alguno de los identificadores se corresponde con <tt>TODO</tt>, el
	 * método devuelve el conjunto vacío; si se da el caso de que sea
	 * <tt>NADA</tt>, se devuelve una copia del conjunto existente sin
	 * cambios; en caso de que no sea ninguno de éstos, se devuelve una copia
	 * del conjunto de valores ya existente con los elementos definidos por los
	 * identificadores suministrados eliminados.
	 * 
	 * @param valores
	 *            identificadores de los valores a excluir como objetivo del
	 *            procesamiento.
	 * @param cjtoValoresActuales
	 *            objetos de tipo <tt>E extends Enum<E></tt> ya existentes antes
	 *            de procesar los objetos que se deben eliminar.
	 * @param claseEnum
	 *            referencia a la clase del tipo <tt>E extends Enum<E></tt>.
	 * @return conjunto resultado con las elementos de tipo
	 *         <tt>E extends Enum<E></tt> seleccionados una vez que excluyen los
	 *         definidos por los identificadores, con los elementos del conjunto
	 *         existente suministrado como copia.
	 */
	private <E extends Enum<E>> Set<E> excluirObjetosConTodoNada(
			String[] valores, Set<E> cjtoValoresActuales, Class<E> claseEnum) {
		Set<E> cjtoResultado = new TreeSet<>();

		// The result is a new set filled from cjtoValoresActuales, and only that new set is
		// modified, so the caller's set stays unchanged.
		cjtoResultado.addAll(cjtoValoresActuales);
		Set<String> cjtoValoresRecibidos = new TreeSet<>();
		cjtoValoresRecibidos.addAll(Arrays.asList(valores));

		// si la opción es algo como tipo.nota.excluir=TODO, se excluyen todos
		// los tipos
		if (cjtoValoresRecibidos.contains(TODO)) {
			cjtoResultado.clear();
			return cjtoResultado;
		}

		// si la opción es algo como tipo.nota.excluir=NADA, no se excluye
		// ningún tipo
		// (se mantienen los anteriores)
		if (cjtoValoresRecibidos.contains(NADA)) {
			return cjtoResultado;
		}

		// Removing a constant that was not included has no effect; for example, included {AVISO}
		// with excluded ERROR still gives {AVISO}.
		for (E valorEnum : claseEnum.getEnumConstants()) {
			// en caso de ser excluído, se elimina el valor enumerado
			// correspondiente (ya existente)
			if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
				cjtoResultado.remove(valorEnum);
			}
		}

		return cjtoResultado;
	}

	/**
	 * Parseo del valor de prioridad en formato texto a <tt>int</tt>. Si se
	 * presenta un error con el valor suministrado, se muestra un aviso y el
	 * valor de prioridad queda tal cual se encontraba antes de ser recibido.
	 * 
	 * Se devuelve el valor parseado si se logra parsear con éxito, en caso
	 * contrario se sigue utilizando el valor por defecto.
	 * 
	 * @param valorPorDefecto
	 *            Valor por defecto <tt>int</tt> con el que se encuentra la
	 *            prioridad antes de realizar dicho parseo.
	 * @param valorAParsear
	 *            Valor numérico que se desea establecer como valor de
	 *            prioridad.
	 * @param nombreOpcion
	 *            Nombre de la opción procesada (con el fin de proveer un mensaje
	 *            de registro).
	 * @return Valor de prioridad parseado o el anterior en caso de error.
	 */
	private int parsearValorPrioridad(int valorPorDefecto,
			String valorAParsear, String nombreOpcion) {
		// Starting from the default means an absent, empty or unparsable value leaves the bound as
		// it was.
		int prioridadResultado = valorPorDefecto;

		try {
			if ((valorAParsear != null) && (valorAParsear.length() > 0)) {
				// Integer.parseInt accepts an optional sign but no spaces or decimals, so " 3" or
				// "3.5" fails and ends in the catch block.
				prioridadResultado = Integer.parseInt(valorAParsear);
			}
		} catch (Exception ex) {
			// The warning shows the value kept, which is still the default because the failed
			// parse never assigned prioridadResultado.
			messager
					.printMessage(
							Kind.WARNING,
							"procesador: opciones: " +
									nombreOpcion + ": " +
									"valor numérico incorecto: " +
									valorAParsear +
									" (se toma el valor por defecto: " +
									prioridadResultado + ")");
		}
		
		return prioridadResultado;
	}

	/**
	 * Parseo del valor de tipo enumerado en formato <tt>String</tt> hacia el
	 * tipo de dato enumerado.
	 * 
	 * Este método recibe la instancia por defecto de aquel valor enumerado a
	 * procesar, y el valor a parsear en formato <tt>String</tt>. En caso de
	 * encontrar el valor en formato texto recibido, lo busca entre las
	 * constantes de la clase enumerada que corresponda, y devuelve el valor
	 * enumerado encontrado.
	 * 
	 * Si el valor recibido no figura en las constantes de la clase enumerada,
	 * se devuelve el valor por defecto.
	 * 
	 * @param valorAParsear
	 *            Valor en formato <tt>String</tt> a parsear.
	 * @param valorPorDefecto
	 *            Valor por defecto de la instancia del valor enumerado.
	 * @param claseEnum
	 *            Referencia a la clase enumerada para poder acceder a las
	 *            constantes y a <tt>Enum.valueOf</tt>.
	 * @return Valor enumerado encontrado entre las constantes de la clase
	 *         enumerada <tt>claseEnum</tt> y, en caso contrario, el valor por
	 *         defecto.
	 */
	private <E extends Enum<E>> E parsearValorEnumerado(String valorAParsear,
			E valorPorDefecto, Class<E> claseEnum) {
		E valorEnumerado = valorPorDefecto;

		if ((valorAParsear != null) && (valorAParsear.length() > 0)) {
			// se recuperan todos los valores de la clase enum para buscar el
			// correspondiente
			// y poder obtener la instancia del valor enum
			for (E valorE : claseEnum.getEnumConstants()) {
				// The comparison is exact and case-sensitive, so "desc" does not select DESC. Once
				// a match is found, the name is resolved to its constant with Enum.valueOf.
				if (valorE.toString().equals(valorAParsear)) {
					valorEnumerado = Enum.valueOf(claseEnum, valorAParsear);
				}
			}
		} else {
			return valorEnumerado;
		}

		return valorEnumerado;
	}

	/**
	 * Procesamiento de ejecutables.
	 * 
	 * Se procesan aquellos elementos que son parámetros, así como variables que
	 * no sean parámetros.
	 * */
	private void procesarVariablesElementoEjecutable(
			ExecutableElement elementoEjecutable) {

		// Parameters come from the element model. Local variables need the syntax tree and are
		// found by descubrirVariablesNoParametro, which drops parameters so they are not handled
		// twice.
		for (VariableElement parametro : elementoEjecutable.getParameters()) {
			procesarElemento(parametro);
		}

		ArrayList<VariableElement> variablesDescubiertas = descubrirVariablesNoParametro(elementoEjecutable);
		for (VariableElement variableDescubierta : variablesDescubiertas) {
			procesarElemento(variableDescubierta);
		}
	}

	/**
	 * Descubrimiento de variables en un elemento, exceptuando aquellas que son
	 * parámetros.
	 * 
	 * @param elemento
	 *            El elemento del que se descubren variables.
	 * @return Lista de variables encontradas.
	 */
	private ArrayList<VariableElement> descubrirVariablesNoParametro(
			Element elemento) {
		// recibe un elemento (habitualmente un método o constructor), busca
		// y devuelve una lista de aquellos elementos
		// que son variables (y que no son parámetros de métodos)

		// resultados
		ArrayList<VariableElement> variablesNoParametro = new ArrayList<VariableElement>();

		// si el elemento es nulo, devuelve una lista vacía
		if (elemento == null) {
			return variablesNoParametro;
		}

		// elemento padre del elemento recibido
		ArrayList<VariableElement> variables = new ArrayList<VariableElement>();
		Element elementoPadre = elemento.getEnclosingElement();

		// An element with no enclosing element yields an empty list.
		if (elementoPadre == null) {
			return variablesNoParametro;
		}

		// Only executables whose enclosing element is a class or an enum are searched; for others,
		// such as members of interfaces, the list stays empty.
		if ((elementoPadre.getKind() == ElementKind.CLASS)
				|| (elementoPadre.getKind() == ElementKind.ENUM)) {
			// ruta del elemento recibido en el AST
			TreePath elementoTreePath = trees.getPath(elemento);

			// Trees.getPath returns null when no source tree is available for the element, for
			// instance one loaded from a class file.
			if (elementoTreePath == null) {
				// devuelve una lista vacía de resultados
				return variablesNoParametro;
			}

			CompilationUnitTree unidadCompilacion = elementoTreePath
					.getCompilationUnit();

			VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(
					unidadCompilacion, trees);

			// Scanning from the executable's path covers its whole body, including variables in
			// nested blocks, loops, catch clauses and local or anonymous classes.
			variablesScanner.scan(elementoTreePath, null);

			// se recupera la lista de variables
			variables = variablesScanner.variables;
		}

		// aquí se encuentran las variables del elemento
		for (VariableElement variable : variables) {
			// de las encontradas, se preservan aquellas que no sean
			// parámetros del propio elemento
			if (variable.getKind() != ElementKind.PARAMETER || !((ExecutableElement) elemento).getParameters().contains(variable)) {
				// Local variables, exception parameters, fields and parameters of classes or lambdas
				// declared inside the body are all kept; only the element's own parameters are
				// dropped, because procesarVariablesElementoEjecutable has already handled them.
				variablesNoParametro.add(variable);
			}
		}

		return variablesNoParametro;
	}

	/**
	 * Procesa los inicializadores para buscar variables.
	 * 
	 * @param elementoTipo
	 *            El tipo del cual se obtienen los inicializadores.
	 */
	private void procesarInicializadores(TypeElement elementoTipo) {
		// descubrimiento de inicializadores del tipo (tanto de instancia como
		// estáticos)
		InicializadoresTreePathScanner inicializadoresScanner = descubrirInicializadores(elementoTipo);

		// si el scanner llegó nulo, no se hace nada más
		if (inicializadoresScanner == null) {
			// A null scanner means the type is neither a class nor an enum, so there are no
			// initializers to search.
			return;
		}

		ArrayList<TreePath> inicializadoresEstaticosDescubiertos = inicializadoresScanner.inicializadoresEstaticos;

		ArrayList<TreePath> inicializadoresInstanciaDescubiertos = inicializadoresScanner.inicializadoresInstancia;

		// procesamiento de variables dentro de estos inicializadores
		procesarVariablesInicializadores(inicializadoresEstaticosDescubiertos);
		// Static blocks are handled before instance blocks, so under CODIGO ordering their
		// variables are listed first, after the type itself.
		procesarVariablesInicializadores(inicializadoresInstanciaDescubiertos);
	}

	/**
	 * Procesamiento de inicializadores de un tipo.
	 * 
	 * @param rutasInicializadores
	 *            Rutas de los inicializadores.
	 */
	private void procesarVariablesInicializadores(
			ArrayList<TreePath> rutasInicializadores) {
		for (TreePath rutaInicializador : rutasInicializadores) {
			// se descubren variables desde la ruta del inicializador
			ArrayList<VariableElement> variablesDentroInicializador = descubrirVariablesDesdeRutaNodo(rutaInicializador);

			// se procesan esas variables
			for (VariableElement variableDentroInicializador : variablesDentroInicializador) {
				// Variables in blocks nested inside an initializer are included, since the scan
				// covers the whole subtree of the block.
				procesarElemento(variableDentroInicializador);
			}
		}
	}

	/**
	 * Descubrimiento de inicializadores de un tipo.
	 * 
	 * @param elementoTipo
	 *            El tipo del cual se obtienen los inicializadores.
	 * @return Scanner con los inicializadores descubiertos, o <tt>null</tt> si
	 *         el tipo no es una clase ni un enumerado, o se leyó de un fichero .class.
	 */
	private InicializadoresTreePathScanner descubrirInicializadores(
			TypeElement elementoTipo) {
		InicializadoresTreePathScanner inicializadoresScanner = null;

		// A type read from a class file has no tree and gets null too.
		if (((elementoTipo.getKind() == ElementKind.CLASS)
				|| (elementoTipo.getKind() == ElementKind.ENUM)) && trees.getPath(elementoTipo) != null) {
			// The compilation unit lets the scanner rebuild each block's path with trees.getPath
			// and resolve the element that encloses it.
			CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo)
					.getCompilationUnit();

			TreePath elementoTipoTreePath = trees.getPath(elementoTipo);

			inicializadoresScanner = new InicializadoresTreePathScanner(
					elementoTipo, unidadCompilacion, trees, processingEnv);

			// Scanning starts at the type's own declaration, so blocks of other top-level types in
			// the same file are never visited. Nested types are visited but rejected by the
			// isSameType test.
			inicializadoresScanner.scan(elementoTipoTreePath, null);
		}

		return inicializadoresScanner;
	}

	/**
	 * Descubrimiento de variables desde la ruta de un nodo de un elemento
	 * basado en un AST.
	 * 
	 * Una examinación recurrente permite descubrir elementos considerados como
	 * variables que se encuentren en el AST.
	 * 
	 * @param rutaNodo
	 *            La ruta del nodo a examinar.
	 * @return Lista de variables encontradas en la ruta del nodo.
	 */
	private ArrayList<VariableElement> descubrirVariablesDesdeRutaNodo(
			TreePath rutaNodo) {
		ArrayList<VariableElement> variables = new ArrayList<VariableElement>();

		CompilationUnitTree unidadCompilacion = rutaNodo
				.getCompilationUnit();

		VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(
				unidadCompilacion, trees);

		// The result includes every variable under the node, parameters of nested methods among
		// them, with no filtering by kind.
		variablesScanner.scan(rutaNodo, null);

		variables = variablesScanner.variables;

		return variables;
	}
}
