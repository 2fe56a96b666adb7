/*
 * Collects program elements annotated with Nota during javac annotation processing and reports
 * each one as a compiler diagnostic attached to that element. In each normal round the processor
 * reads its -A options into filter and ordering fields, then walks every root element with an
 * element scanner. For types and methods it also scans source trees through the Trees API to reach
 * local variables in method bodies and initializer blocks, which the element model does not list.
 * Every candidate passes one filter on note type, severity and priority range and is added once to
 * a shared result list. In the final round, which brings no new elements, that list is sorted by
 * the chosen option and printed.
 */
package anotaciones.procesamiento.java8.ejemplos.nota;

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
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.ElementScanner7;
import javax.tools.Diagnostic;

/**
 * Esta clase procesa los elementos (tipos, atributos y métodos ...) anotados con @Nota y emite mensajes que serán mostrados
 * con el compilador javac.
 */
public class NotaProcessor extends AbstractProcessor {

        // --------------------------------------------------------------------------------
        // Propiedades
        // --------------------------------------------------------------------------------

        // --------------------------------
        // Constantes
        // --------------------------------

        // ---------------
        // Opciones lanzamiento de javac
        // ---------------

        // Opciones para filtrar los elementos @Nota a mostrar (todos, incluir, excluir, ...)

        /**
         * Opción que indica que tipos de {@link Nota} se mostrarán (ninguno, todos, solo algunos, ...)
         * <p>
         * Javac: -Atipo.nota.incluir= {@link #TODO}, o -Atipo.nota.incluir= {@link #NADA} o una lista separada por comas
         */
        public static final String OPCION_TIPO_NOTA_INCLUIR = "tipo.nota.incluir";

        /**
         * Opción que indica que tipos de {@link Nota} NO se mostrarán (ninguno, todos, solo algunos, ...)
         * <p>
         * Javac: -Atipo.nota.excluir= {@link #TODO}, o -Atipo.nota.excluir= {@link #NADA} o una lista separada por comas
         */
        public static final String OPCION_TIPO_NOTA_EXCLUIR  = "tipo.nota.excluir";

        /**
         * Opción que indica si se mostrarán las {@link Nota}s con diferente severidad (ninguna, todas, solo algunas, ...)
         * <p>
         * Javac: -Aseveridad.incluir= {@link #TODO}, o -Aseveridad.incluir= {@link #NADA} o una lista separada por comas
         */
        public static final String OPCION_SEVERIDAD_INCLUIR  = "severidad.incluir";

        /**
         * Opción que indica si NO se mostrarán las {@link Nota}s con diferente severidad (ninguna, todas, solo algunas, ...)
         * <p>
         * Javac: -Aseveridad.excluir= {@link #TODO}, o -Aseveridad.excluir= {@link #NADA} o una lista separada por comas
         */
        public static final String OPCION_SEVERIDAD_EXCLUIR  = "severidad.excluir";

        /**
         * Opción que indica la prioridad mínima que deben tener las {@link Nota}s a procesar
         * <p>
         * Javac: -Aprioridad.minima=10 (por defecto {@link Integer#MIN_VALUE}: se mostrarán todas las notas sin importar
         * su prioridad)
         */
        public static final String OPCION_PRIORIDAD_MINIMA   = "prioridad.minima";

        /**
         * Opción que indica la prioridad máxima que deben tener las {@link Nota}s a procesar
         * <p>
         * Javac: -Aprioridad.maxima=20 (por defecto {@link Integer#MAX_VALUE}: se mostrarán todas las notas sin importar
         * su prioridad)
         */
        public static final String OPCION_PRIORIDAD_MAXIMA   = "prioridad.maxima";

        /**
         * Opción que indica cómo se van a ordenar las notas para su salida a través de javac
         * <p>
         * Javac: -Aorden.tipo=CODIGO, TIPO, SEVERIDAD o PRIORIDAD
         */
        public static final String OPCION_ORDEN_TIPO         = "orden.tipo";

        /**
         * Opción que indica la dirección en la que se deben ordenar las notas para su salida a través de javac
         * <p>
         * Javac: -Aorden.direccion=ASC, DESC
         */
        public static final String OPCION_ORDEN_DIRECCION    = "orden.direccion";

        // Valores posibles para las opciones anteriores
        public static final String TODO                      = "TODO";
        public static final String NADA                      = "NADA";

        // --------------------------------
        // Instancias de clase
        // --------------------------------

        /**
         * Para ayudar en la escritura de mensajes
         */
        private Messager messager;

        /**
         * Clase de anotación a procesar
         */
        private Class<Nota> claseAnotacionAProcesar = Nota.class;

        /**
         * Para navegar el árbol AST construido durante la compilación y extraer de él información de los elementos
         * compilados (variables locales y bloques de inicialización).
         */
        private Trees trees;

        /**
         * Opciones que se recibirán a través del comando javac
         *
         * <pre>
         * javac ... -Atipo.nota.incluir=TODO -Aprioridad.minima=20
         *
         * Las opciones vienen como una secuencia "clave=valor"
         * </pre>
         */
        private String opcIncluirTipoNota;
        private String opcExcluirTipoNota;
        private String opcIncluirSeveridad;
        private String opcExcluirSeveridad;
        /**
         * The priority strings stay unparsed here; parsearValorPrioridad turns them into ints and
         * keeps the open default when they are missing, empty or not numeric.
         */
        private String opcPrioridadMinima;
        private String opcPrioridadMaxima;
        /**
         * The sort options stay as text until parsearValorEnumerado resolves them to constants,
         * falling back to CODIGO and ASC.
         */
        private String opcTipoOrden;
        private String opcDireccionOrden;

        /**
         * Los tipos de nota a procesar, obtenidos de las opciones de inclusión y exclusión
         */
        private Set<Nota.TipoNota> tiposNotasAProcesar;

        /**
         * <pre>
         * -Aseveridad.incluir=TODO
         * -Aseveridad.excluir=NADA
         * </pre>
         */
        private Set<Nota.SeveridadNota> severidadesAProcesar;

        /**
         * Por defecto, la prioridad mínima es {@link Integer#MIN_VALUE}
         *
         * <pre>
         * -Aprioridad.minima=10
         * -Aprioridad.minima=0
         * </pre>
         */
        private int prioridadMinimaAProcesar;

        /**
         * Por defecto, la prioridad máxima es {@link Integer#MAX_VALUE}
         *
         * <pre>
         * -Aprioridad.maxima=20
         * -Aprioridad.maxima=1000
         * </pre>
         */
        private int prioridadMaximaAProcesar;

        /**
         * Cómo se ordenarán las notas para mostrarse
         *
         * <pre>
         * -Aorden.tipo=CODIGO
         * -Aorden.tipo=TIPO
         * -Aorden.tipo=SEVERIDAD
         * -Aorden.tipo=PRIORIDAD
         * </pre>
         */
        private Nota.TipoOrden tipoOrdenAProcesar;

        /**
         * En qué dirección se ordenarán las notas para mostrarse
         *
         * <pre>
         * -Aorden.direccion=ASC
         * -Aorden.direccion=DESC
         * </pre>
         */
        private Nota.DireccionOrden direccionOrdenAProcesar;

        /**
         * Los resultados del procesamiento.
         *
         * <pre>
         * Pueden ser ordenados. También deben ser únicos.
         * </pre>
         */
        ArrayList<Element> elementosResultado;

        // --------------------------------------------------------------------------------
        // Métodos de inicialización
        // --------------------------------------------------------------------------------

        @Override
        public SourceVersion getSupportedSourceVersion() {
                // Declares Java 8 as the latest source level handled; javac may print a warning
                // when compiling a newer source level with this processor.
                return SourceVersion.RELEASE_8;
        }

        @Override
        public Set<String> getSupportedAnnotationTypes() {
                // Registers only the canonical name of Nota, so javac selects this processor only
                // when that annotation appears in the sources being compiled.
                Set<String> tiposAnotSoportados = new TreeSet<>();
                tiposAnotSoportados.add(Nota.class.getCanonicalName());
                return tiposAnotSoportados;
        }

        @Override
        public Set<String> getSupportedOptions() {
                // Every key read in parsearYProcesarOpcionesProcesador is listed here; javac
                // reports -A options that no processor declares as supported.
                String[] opcionesSoportadas = { OPCION_TIPO_NOTA_INCLUIR, OPCION_TIPO_NOTA_EXCLUIR, OPCION_SEVERIDAD_INCLUIR,
                                OPCION_SEVERIDAD_EXCLUIR,
                                OPCION_PRIORIDAD_MINIMA, OPCION_PRIORIDAD_MAXIMA, OPCION_ORDEN_TIPO, OPCION_ORDEN_DIRECCION };
                // The fixed-size list from Arrays.asList is copied into a TreeSet to satisfy the
                // Set return type, which also sorts the keys.
                return new TreeSet<>(Arrays.asList(opcionesSoportadas));
        }

        @Override
        public void init(ProcessingEnvironment env) {
                // These two notes go through env directly because the messager field is only
                // assigned after super.init has stored the environment in processingEnv.
                env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + this.getClass().getCanonicalName());
                env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
                super.init(env);
                messager = processingEnv.getMessager();
                // Trees gives access to javac's source trees; it supplies the paths needed to find
                // local variables and initializer blocks that the element model does not expose.
                trees = Trees.instance(processingEnv);
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
        }

        // --------------------------------------------------------------------------------
        // Método principal de procesamiento
        // --------------------------------------------------------------------------------

        /**
         * Procesamiento de los elementos
         *
         * <pre>
         * La información sobre los atributos o los parámetros la ofrece la clase Element.
         * </pre>
         */
        @Override
        public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {

                // Each round logs its inputs as notes; processingOver() is true only in the final
                // round, which javac runs after the last round that produced elements.
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
                messager.printMessage(Diagnostic.Kind.NOTE,
                                "procesador: process: ronda final = " + roundEnv.processingOver());

                // Si es la ronda final de procesamiento, mostramos los resultados.
                if (roundEnv.processingOver()) {
                        // Sorting and printing happen once, in the final round, from whatever
                        // elementosResultado holds at that point.
                        presentarResultados();
                        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + this.getClass().getCanonicalName() + " finalizado.");
                }
                // Si no, estamos en una ronda con elementos (normal).
                else {
                        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: opciones: parseando opciones...");
                        // Options are read again in every non-final round, so the filter and sort
                        // fields are set before the scanner below calls esElementoAProcesar.
                        parsearYProcesarOpcionesProcesador();
                        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: opciones: opciones parseadas.");

                        // The result list is created in the first round and kept; procesarElemento adds
                        // to it during each scan and presentarResultados reads it in the final round.
                        if (elementosResultado == null) elementosResultado = new ArrayList<>();

                        messager.printMessage(Diagnostic.Kind.NOTE,
                                        "procesador: elementos raiz: recuperando elementos raiz...");
                        // Root elements are the top-level elements introduced in this round; their
                        // members, parameters and nested types are reached through the scanner's
                        // recursion.
                        Set<? extends Element> elementosRaiz = roundEnv.getRootElements();
                        messager.printMessage(Diagnostic.Kind.NOTE,
                                        "procesador: elementos raiz: " + elementosRaiz.size() + " elementos raiz recuperados.");

                        // ---------------------------------------
                        // Escaneado de los elementos raiz
                        // ---------------------------------------
                        // El scanner navega y explora los elementos de manera recursiva.

                        NotaElementScanner notaElementScanner = new NotaElementScanner();

                        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
                        for (Element elemento : elementosRaiz) {
                                // Each root is scanned on its own; if an element is reached more
                                // than once, the contains check in procesarElemento drops the
                                // repeat.
                                notaElementScanner.scan(elemento);
                        }
                        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
                }

                // Returning false leaves Nota unclaimed, so any other processor that supports it
                // still receives it in this round.
                return false;
        }

        /**
         * Presentación de los resultados
         */
        public void presentarResultados() {
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: ordenacion: ordenando resultados...");
                // Sorting must run before the loop because ordenarResultados reorders
                // elementosResultado in place.
                ordenarResultados();
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: ordenacion: resultados ordenados.");

                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: resultados: escribiendo resultados...");
                // Each stored element produces exactly one diagnostic, in the order left by
                // ordenarResultados.
                for (Element elem : elementosResultado) {
                        // Never null here, since procesarElemento only stores elements whose Nota
                        // was found and passed esElementoAProcesar.
                        Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);
                        // Builds a two-line message: the note text first, then a tab-indented line
                        // with type, severity and priority, the enums printed through their string
                        // form and the priority as a plain int.
                        String anotacionNotaInfo = "@Nota: Texto: " + anotacionNota.texto() + "\n\tTipo: " + anotacionNota.tipo() +
                                        ", Severidad: " + anotacionNota.severidad() + ", Prioridad: " + anotacionNota.prioridad();
                        // The kind starts as NOTE; both the AVISO and the ERROR types raise it to
                        // WARNING, and every other type stays a note.
                        Diagnostic.Kind tipoMensaje = Diagnostic.Kind.NOTE;
                        if (anotacionNota.tipo().equals(Nota.TipoNota.AVISO)) {
                                tipoMensaje = Diagnostic.Kind.WARNING;
                        } else if (anotacionNota.tipo().equals(Nota.TipoNota.ERROR)) {
                                tipoMensaje = Diagnostic.Kind.WARNING;
                        }
                        // Passing the element makes javac attach the message to that element's
                        // source position instead of printing it without a location.
                        messager.printMessage(tipoMensaje, anotacionNotaInfo, elem);
                }
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: resultados: resultados escritos.");
        }

        // --------------------------------------------------------------------------------
        // Utilidades de procesamiento
        // --------------------------------------------------------------------------------

        // --------------------------------
        // Elementos
        // --------------------------------

        /**
         * Procesa un elemento
         */
        private void procesarElemento(Element elem) {
                // Membership is a linear contains search on the list using Element equality; it
                // keeps one entry per element when the scanner reaches the same element twice,
                // such as a method parameter seen through getParameters() and again through
                // visitVariable.
                if ((esElementoAProcesar(elem)) && (!elementosResultado.contains(elem))) {
                        elementosResultado.add(elem);
                }
        }

        /**
         * Comprueba si el elemento es uno que hay que procesar
         * <p>
         * Tenemos en cuenta también las opciones de procesamiento
         */
        private boolean esElementoAProcesar(Element elem) {
                // Starts true and is narrowed with each && step; once it is false, none of the
                // later checks are evaluated.
                boolean esElementoAProcesar = true;

                Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);

                // The null check must come first: because && short-circuits, an element without
                // Nota stops here and the following lines never call tipo() or severidad() on a
                // null annotation.
                esElementoAProcesar = esElementoAProcesar && (anotacionNota != null);

                // Para procesar también por el tipo de nota a procesar
                esElementoAProcesar = esElementoAProcesar && (tiposNotasAProcesar.contains(anotacionNota.tipo()));

                // Para procesar también por la severidad
                esElementoAProcesar = esElementoAProcesar && (severidadesAProcesar.contains(anotacionNota.severidad()));

                // Para procesar también por la prioridad
                esElementoAProcesar = esElementoAProcesar
                                && ((anotacionNota.prioridad() >= prioridadMinimaAProcesar) &&
                                                (anotacionNota.prioridad() <= prioridadMaximaAProcesar));

                // The priority range is inclusive at both ends: with minimum 10 and maximum 20,
                // notes of priority 10 and 20 pass while 9 and 21 fail; a minimum above the
                // maximum lets no note through.
                return esElementoAProcesar;
        }

        /**
         * Se ordenan los resultados según las opciones de procesador indicadas
         */
        private void ordenarResultados() {
                // Stays null for CODIGO order, in which case no sort runs and the list keeps the
                // order in which the scanner found the elements.
                Comparator<Element> comparadorElementos = null;

                if ((tipoOrdenAProcesar.equals(Nota.TipoOrden.CODIGO)) &&
                                (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC))) {
                        // CODIGO with DESC only reverses the discovery order; CODIGO with ASC
                        // leaves the list untouched.
                        Collections.reverse(elementosResultado);
                }

                // Enum.compareTo orders by ordinal, so elements follow the declaration order of
                // the TipoNota constants, not their names.
                if (tipoOrdenAProcesar.equals(Nota.TipoOrden.TIPO)) {
                        comparadorElementos = new Comparator<Element>() {

                                @Override
                                public int compare(Element elem1, Element elem2) {
                                        Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
                                        Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
                                        // Por el enumerado (TipoNota)
                                        return nota1.tipo().compareTo(nota2.tipo());
                                }
                        };
                        // reverseOrder wraps the comparator so DESC flips every comparison; the
                        // same wrapping is repeated for the severity and priority orders below.
                        if (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
                                comparadorElementos = Collections.reverseOrder(comparadorElementos);
                        }
                }

                // Same approach as TIPO, here ordering by the declaration order of the
                // SeveridadNota constants.
                if (tipoOrdenAProcesar.equals(Nota.TipoOrden.SEVERIDAD)) {
                        comparadorElementos = new Comparator<Element>() {

                                @Override
                                public int compare(Element elem1, Element elem2) {
                                        Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
                                        Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
                                        // Por el enumerado (SeveridadNota)
                                        return nota1.severidad().compareTo(nota2.severidad());
                                }
                        };
                        if (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
                                comparadorElementos = Collections.reverseOrder(comparadorElementos);
                        }
                }

                if (tipoOrdenAProcesar.equals(Nota.TipoOrden.PRIORIDAD)) {
                        comparadorElementos = new Comparator<Element>() {

                                @Override
                                public int compare(Element elem1, Element elem2) {
                                        // Integer.compare avoids the overflow that subtracting
                                        // priorities could cause, for example Integer.MAX_VALUE
                                        // minus a negative priority.
                                        Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
                                        Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
                                        // Por el valor numérico de la prioridad
                                        return Integer.compare(nota1.prioridad(), nota2.prioridad());
                                }
                        };
                        if (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
                                comparadorElementos = Collections.reverseOrder(comparadorElementos);
                        }
                }

                if (comparadorElementos != null) {
                        // Collections.sort is stable, so elements with equal keys keep their
                        // discovery order; with DESC that tie order is kept as well, because the
                        // reversed comparator still returns zero for equal keys.
                        Collections.sort(elementosResultado, comparadorElementos);
                }
        }

        // --------------------------------
        // Opciones
        // --------------------------------

        /**
         * Se parsean las opciones recibidas al iniciar el procesador y se convierten en los valores a procesar
         *
         * <pre>
         * Las opciones se reciben inicialmente como cadena.
         * </pre>
         */
        private void parsearYProcesarOpcionesProcesador() {
                // Se parsean las opciones recibidas
                Map<String, String> mapOpciones = processingEnv.getOptions();
                // Each get returns null for an option absent from the command line; the blocks
                // below turn those nulls into defaults.
                opcIncluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_INCLUIR);
                opcExcluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_EXCLUIR);
                opcIncluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_INCLUIR);
                opcExcluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_EXCLUIR);
                opcPrioridadMinima = mapOpciones.get(OPCION_PRIORIDAD_MINIMA);
                opcPrioridadMaxima = mapOpciones.get(OPCION_PRIORIDAD_MAXIMA);
                opcTipoOrden = mapOpciones.get(OPCION_ORDEN_TIPO);
                opcDireccionOrden = mapOpciones.get(OPCION_ORDEN_DIRECCION);

                // ---------------------------------------------------------------
                // Ahora se procesan las opciones parseadas
                // ---------------------------------------------------------------

                // tipos de nota a procesar
                if ((opcIncluirTipoNota == null) || (opcIncluirTipoNota.length() == 0)) {
                        // A missing or empty include list means include everything, so with no
                        // -Atipo.nota.incluir every TipoNota constant is kept.
                        opcIncluirTipoNota = TODO;
                }
                // split(",") does not trim, so the text "AVISO, ERROR" yields the item " ERROR",
                // which matches no constant and is dropped.
                tiposNotasAProcesar = incluirObjetosConTodoNada(opcIncluirTipoNota.split(","), Nota.TipoNota.class);
                if ((opcExcluirTipoNota == null) || (opcExcluirTipoNota.length() == 0)) {
                        // A missing or empty exclusion defaults to NADA, so the inclusion result
                        // passes through unchanged.
                        opcExcluirTipoNota = NADA;
                }
                tiposNotasAProcesar = excluirObjetosConTodoNada(opcExcluirTipoNota.split(","), tiposNotasAProcesar,
                                Nota.TipoNota.class);
                messager.printMessage(Diagnostic.Kind.NOTE, "tiposNotasAProcesar = " + tiposNotasAProcesar);

                // Severidades a procesar
                if ((opcIncluirSeveridad == null) || (opcIncluirSeveridad.length() == 0)) {
                        opcIncluirSeveridad = TODO;
                }
                severidadesAProcesar = incluirObjetosConTodoNada(opcIncluirSeveridad.split(","), Nota.SeveridadNota.class);
                if ((opcExcluirSeveridad == null) || (opcExcluirSeveridad.length() == 0)) {
                        opcExcluirSeveridad = NADA;
                }
                severidadesAProcesar = excluirObjetosConTodoNada(opcExcluirSeveridad.split(","), severidadesAProcesar,
                                Nota.SeveridadNota.class);
                messager.printMessage(Diagnostic.Kind.NOTE, "severidadesAProcesar = " + severidadesAProcesar);

                // Prioridad mínima a procesar
                prioridadMinimaAProcesar = Integer.MIN_VALUE;
                // The MIN_VALUE default is passed in so that a missing, empty or non-numeric
                // option leaves the lower bound open.
                prioridadMinimaAProcesar = parsearValorPrioridad(prioridadMinimaAProcesar,
                                opcPrioridadMinima, OPCION_PRIORIDAD_MINIMA);
                messager.printMessage(Diagnostic.Kind.NOTE, "prioridadMinimaAProcesar = " + prioridadMinimaAProcesar);

                // Prioridad máxima a procesar
                prioridadMaximaAProcesar = Integer.MAX_VALUE;
                // Likewise, MAX_VALUE leaves the upper bound open unless a valid number is given.
                prioridadMaximaAProcesar = parsearValorPrioridad(prioridadMaximaAProcesar,
                                opcPrioridadMaxima, OPCION_PRIORIDAD_MAXIMA);
                messager.printMessage(Diagnostic.Kind.NOTE, "prioridadMaximaAProcesar = " + prioridadMaximaAProcesar);

                // Orden
                tipoOrdenAProcesar = Nota.TipoOrden.CODIGO;
                // Defaults to CODIGO; a value that names no TipoOrden constant exactly, such as
                // lowercase text, keeps that default without any warning.
                tipoOrdenAProcesar = parsearValorEnumerado(opcTipoOrden, tipoOrdenAProcesar, Nota.TipoOrden.class);
                messager.printMessage(Diagnostic.Kind.NOTE, "tipoOrdenAProcesar = " + tipoOrdenAProcesar);

                // Dirección del orden
                direccionOrdenAProcesar = Nota.DireccionOrden.ASC;
                // Defaults to ASC under the same rule: only an exact match to a DireccionOrden
                // constant replaces it.
                direccionOrdenAProcesar = parsearValorEnumerado(opcDireccionOrden, direccionOrdenAProcesar,
                                Nota.DireccionOrden.class);
                messager.printMessage(Diagnostic.Kind.NOTE, "direccionOrdenAProcesar = " + direccionOrdenAProcesar);

        }

        private <E extends Enum<E>> Set<E> incluirObjetosConTodoNada(String[] valores, Class<E> claseEnum) {
                Set<E> cjtoResultado = new TreeSet<>();

                // Parseamos los valores de la opción
                Set<String> cjtoValoresRecibidos = new TreeSet<>();
                // Duplicate items collapse here, so "AVISO,AVISO" behaves like "AVISO".
                cjtoValoresRecibidos.addAll(Arrays.asList(valores));

                // Si se indica "todo", se incluyen todos los valores posibles
                // para los tipos de nota a procesar
                if (cjtoValoresRecibidos.contains(TODO)) {
                        cjtoResultado.addAll(Arrays.asList(claseEnum.getEnumConstants()));
                        return cjtoResultado;
                }

                // No se incluye ninguno
                if (cjtoValoresRecibidos.contains(NADA)) {
                        cjtoResultado.clear();
                        return cjtoResultado;
                }

                // Procesamos uno a uno.
                E[] valoresPosibles = claseEnum.getEnumConstants();
                for (E valorEnum : valoresPosibles) {
                        if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
                                cjtoResultado.add(valorEnum);
                        }
                }

                return cjtoResultado;
        }

        private <E extends Enum<E>> Set<E> excluirObjetosConTodoNada(String[] valores, Set<E> cjtoValoresActuales,
                        Class<E> claseEnum) {

                Set<E> cjtoResultado = new TreeSet<>();
                cjtoResultado.addAll(cjtoValoresActuales);

                // Parseamos los valores de la opción
                Set<String> cjtoValoresRecibidos = new TreeSet<>();
                cjtoValoresRecibidos.addAll(Arrays.asList(valores));

                // Si se indica "todo", se excluyen todos los valores posibles
                // para los tipos de nota a procesar
                if (cjtoValoresRecibidos.contains(TODO)) {
                        cjtoResultado.clear();
                        return cjtoResultado;
                }

                // No se excluye ninguno
                if (cjtoValoresRecibidos.contains(NADA)) {
                        return cjtoResultado;
                }

                // Procesamos uno a uno.
                E[] valoresPosibles = claseEnum.getEnumConstants();
                for (E valorEnum : valoresPosibles) {
                        if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
                                cjtoResultado.remove(valorEnum);
                        }
                }

                return cjtoResultado;
        }

        /**
         * Returns valorPorDefecto when the text is null or empty, otherwise the text parsed as a
         * decimal int. A non-numeric or out-of-range value such as 10a or 3000000000 makes
         * parseInt throw before the assignment completes, so the warning shows the default and the
         * default is returned.
         */
        private int parsearValorPrioridad(int valorPorDefecto, String valorAParsear, String nombreOpcion) {
                int prioridadResultado = valorPorDefecto;
                try {
                        if ((valorAParsear != null) && (valorAParsear.length() > 0)) {
                                prioridadResultado = Integer.parseInt(valorAParsear);
                        }
                } catch (Exception ex) {
                        messager.printMessage(Diagnostic.Kind.WARNING, "procesador: opciones: " +
                                        nombreOpcion + ": valor numérico incorecto: " + valorAParsear + " (se toma el valor por defecto: "
                                        + prioridadResultado + ")");
                }

                return prioridadResultado;
        }

        /**
         * Looks for the constant whose toString equals the text exactly, case included, and then
         * fetches it with Enum.valueOf; with null or empty text, or no match, valorPorDefecto is
         * returned unchanged.
         */
        private <E extends Enum<E>> E parsearValorEnumerado(String valorAParsear, E valorPorDefecto, Class<E> claseEnum) {
                E valorEnumerado = valorPorDefecto;
                if ((valorAParsear != null) && (valorAParsear.length() > 0)) {
                        E[] enumValores = claseEnum.getEnumConstants();
                        for (E valorE : enumValores) {
                                if (valorE.toString().equals(valorAParsear)) {
                                        valorEnumerado = Enum.valueOf(claseEnum, valorAParsear);
                                }
                        }
                }
                return valorEnumerado;
        }

        // --------------------------------
        // Variables y variables locales
        // --------------------------------

        /**
         * Procesa los parámetros de un método
         * <p>
         * También se procesan las posibles variables declaradas en el cuerpo del método
         */
        private void procesarVariablesElementoEjecutable(ExecutableElement elementoEjecutable) {

                // Procesamos los parámetros del método
                for (VariableElement parametro : elementoEjecutable.getParameters()) {
                        // Parameters come straight from the element model; each one still goes
                        // through the Nota filter before being stored.
                        procesarElemento(parametro);
                }

                // Las variables declaradas en el cuerpo del método también se
                // descubren si el mismo está declarado en una clase o enumerado.
                ArrayList<VariableElement> variablesDescubiertas = descubrirVariablesNoParametro(elementoEjecutable);
                // The tree scan yields local variables of the method body, which the element
                // scanner never visits because local variables are not enclosed elements of the
                // method.
                for (VariableElement variableDescubierta : variablesDescubiertas) {
                        procesarElemento(variableDescubierta);
                }
        }

        /**
         * Descubre las variables declaradas dentro de un elemento que no son parámetros
         * <p>
         * Solo se buscan si el elemento está declarado en una clase o enumerado.
         */
        private ArrayList<VariableElement> descubrirVariablesNoParametro(Element elemento) {

                // The result stays empty for a null element, a missing enclosing element, an owner
                // that is neither class nor enum, or an element with no source path.
                ArrayList<VariableElement> variablesNoParametro = new ArrayList<>();

                if (elemento == null) {
                        return variablesNoParametro;
                }

                ArrayList<VariableElement> variables = new ArrayList<>();

                Element elementoPadre = elemento.getEnclosingElement();
                if (elementoPadre == null) {
                        return variablesNoParametro;
                }
                // Only executables directly inside a class or enum are scanned; methods of
                // interfaces, annotation types or other owners yield no local variables.
                if ((elementoPadre.getKind() == ElementKind.CLASS) ||
                                (elementoPadre.getKind() == ElementKind.ENUM)) {
                        // getPath returns null when the element has no source tree in this
                        // compilation, and the method then returns the empty list.
                        TreePath elementoTreePath = trees.getPath(elemento);
                        if (elementoTreePath == null) {
                                return variablesNoParametro;
                        }
                        CompilationUnitTree unidadCompilacion = elementoTreePath.getCompilationUnit();
                        // The scan starts at the method's own path, so it sees the parameters as
                        // well as every variable declared in the body, including those nested in
                        // lambdas or local classes.
                        VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
                        variablesScanner.scan(elementoTreePath, null);

                        // Nos quedamos solo con las variables
                        variables = variablesScanner.variables;
                }

                // A partir de las variables descubiertas,
                // nos quedamos con las que no son parámetro.
                for (VariableElement variable : variables) {
                        // Parameters are dropped here because procesarVariablesElementoEjecutable
                        // already handles them through getParameters().
                        if (variable.getKind() != ElementKind.PARAMETER) {
                                variablesNoParametro.add(variable);
                        }
                }

                return variablesNoParametro;
        }

        // --------------------------------
        // Bloques de inicialización
        // --------------------------------

        /**
         * Procesa las variables locales declaradas en los bloques de inicialización de un tipo.
         */
        private void procesarInicializadores(TypeElement elementoTipo) {

                // Gets back null for any type that is not a class or enum, so interfaces and
                // annotation types get no initializer scan.
                InicializadoresTreePathScanner inicializadoresScanner = descubrirInicializadores(elementoTipo);

                // Solo se buscan inicializadores en clases y enumerados
                if (inicializadoresScanner == null) {
                        return;
                }

                ArrayList<TreePath> inicializadoresEstaticosDescubiertos = inicializadoresScanner.inicializadoresEstaticos;
                ArrayList<TreePath> inicializadoresInstanciaDescubiertos = inicializadoresScanner.inicializadoresInstancia;

                // Static blocks are handled before instance blocks, which only affects the order
                // in which their variables enter the result list.
                procesarVariablesInicializadores(inicializadoresEstaticosDescubiertos);
                procesarVariablesInicializadores(inicializadoresInstanciaDescubiertos);
        }

        /**
         * Passes every variable declared in each initializer block to procesarElemento; unlike
         * descubrirVariablesNoParametro, no filter on element kind is applied.
         */
        private void procesarVariablesInicializadores(ArrayList<TreePath> rutasInicializadores) {
                for (TreePath rutaInicializador : rutasInicializadores) {
                        ArrayList<VariableElement> variablesDentroInicializador = descubrirVariablesDesdeRutaNodo(
                                        rutaInicializador);
                        for (VariableElement variableDentroInicializador : variablesDentroInicializador) {
                                procesarElemento(variableDentroInicializador);
                        }
                }
        }

        private InicializadoresTreePathScanner descubrirInicializadores(TypeElement elementoTipo) {
                InicializadoresTreePathScanner inicializadoresScanner = null;

                // Descubrimos los inicializadores (un tipo leído de un fichero .class no tiene árbol)
                if (((elementoTipo.getKind() == ElementKind.CLASS) ||
                                (elementoTipo.getKind() == ElementKind.ENUM)) && trees.getPath(elementoTipo) != null) {
                        // The compilation unit is handed to the scanner so that visitBlock can
                        // rebuild each block's full path with trees.getPath.
                        CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
                        TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
                        inicializadoresScanner = new InicializadoresTreePathScanner(elementoTipo, unidadCompilacion, trees,
                                        processingEnv);
                        // Scanning starts at the type's path and descends through all its members,
                        // including method bodies and nested types; visitBlock decides which
                        // blocks count as initializers.
                        inicializadoresScanner.scan(elementoTipoTreePath, null);
                }
                return inicializadoresScanner;
        }

        // --------------------------------
        // Rutas de nodo
        // --------------------------------

        /**
         * Busca y devuelve las variables definidas en la ruta indicada
         */
        private ArrayList<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo) {
                // The scan includes the node itself and all its descendants, so a block path
                // yields every variable declared anywhere inside that block.
                ArrayList<VariableElement> variables = new ArrayList<>();
                CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
                VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
                variablesScanner.scan(rutaNodo, null);
                // Nos quedamos solo con las variables
                variables = variablesScanner.variables;
                return variables;
        }

        // --------------------------------------------------------------------------------
        // Clases
        // --------------------------------------------------------------------------------

        /**
         * El scanner de elementos
         */
        private class NotaElementScanner extends ElementScanner7<Void, Void> {

                public NotaElementScanner() {
                        // Nada.
                }

                // ---------------------------------------------------------------
                // Se sobrescriben los métodos de visita para procesar cada
                // tipo de elemento antes de seguir navegando.
                // ---------------------------------------------------------------
                @Override
                public Void visitPackage(PackageElement pqElem, Void param) {
                        // Each visit method records the element first and then calls super, which
                        // scans the enclosed elements; that recursion carries the walk from
                        // packages to types, their members and method parameters.
                        procesarElemento(pqElem);
                        super.visitPackage(pqElem, param);
                        return param;
                }

                @Override
                public Void visitType(TypeElement tipoElem, Void param) {
                        procesarElemento(tipoElem);
                        // Initializer blocks are not elements, so their local variables are only
                        // reachable through this tree scan of the type.
                        procesarInicializadores(tipoElem);
                        super.visitType(tipoElem, param);
                        return param;
                }

                @Override
                public Void visitExecutable(ExecutableElement ejecutableElem, Void param) {
                        procesarElemento(ejecutableElem);
                        // Local variables are collected before super.visitExecutable visits the
                        // parameters again through visitVariable; the contains check in
                        // procesarElemento keeps those second visits from adding duplicates.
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
                public Void visitTypeParameter(TypeParameterElement paramTipoElem, Void param) {
                        procesarElemento(paramTipoElem);
                        super.visitTypeParameter(paramTipoElem, param);
                        return param;
                }

                @Override
                public Void visitUnknown(Element elemTipoDesconocido, Void param) {
                        // The inherited visitUnknown throws UnknownElementException; this override
                        // records the element and walks its enclosed elements itself, treating
                        // every descendant as unknown as well.
                        procesarElemento(elemTipoDesconocido);
                        for (Element subelemento : elemTipoDesconocido.getEnclosedElements()) {
                                visitUnknown(subelemento, param);
                        }
                        return param;
                }
        }

        /**
         * El scanner seguirá las declaraciones de variables y recogerá sus elementos
         */
        private static class VariablesTreePathScanner extends TreePathScanner<Void, Void> {
                /**
                 * The compilation unit and Trees let visitVariable map each VariableTree node back
                 * to its declared element.
                 */
                public CompilationUnitTree unidadCompilacion;
                public Trees trees;
                /**
                 * Filled in source order as the scan reaches each declaration; callers read it
                 * only after scan returns.
                 */
                public ArrayList<VariableElement> variables = new ArrayList<>();

                public VariablesTreePathScanner(CompilationUnitTree unidadCompilacion, Trees trees) {
                        this.unidadCompilacion = unidadCompilacion;
                        this.trees = trees;
                }

                @Override
                public Void visitVariable(VariableTree variableTree, Void param) {
                        // The path is rebuilt from the compilation unit so that trees.getElement
                        // can resolve the declaration to its VariableElement.
                        TreePath variableTreePath = trees.getPath(unidadCompilacion, variableTree);
                        VariableElement variableElem = (VariableElement) trees.getElement(variableTreePath);
                        variables.add(variableElem);
                        // Calling super keeps the scan going inside the declaration, so variables
                        // declared within its initializer, such as lambda parameters, are
                        // collected too.
                        return super.visitVariable(variableTree, param);
                }
        }

        /**
         * El scanner seguirá los bloques inicializadores de la clase
         * <p>
         * Cada bloque inicializador es un ruta de nodo {@link TreePath}
         */
        private static class InicializadoresTreePathScanner extends TreePathScanner<Void, Void> {
                /**
                 * The type whose own initializer blocks are wanted; blocks belonging to other
                 * types met during the same scan are compared against it and skipped.
                 */
                private TypeElement tipo;
                private CompilationUnitTree unidadCompilacion;
                private Trees trees;
                private ProcessingEnvironment processingEnv;

                /**
                 * Paths of the static and instance initializer blocks declared directly in tipo,
                 * each list in source order.
                 */
                public ArrayList<TreePath> inicializadoresEstaticos = new ArrayList<>();
                public ArrayList<TreePath> inicializadoresInstancia = new ArrayList<>();

                public InicializadoresTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion, Trees trees,
                                ProcessingEnvironment processingEnv) {
                        this.tipo = tipo;
                        this.unidadCompilacion = unidadCompilacion;
                        this.trees = trees;
                        this.processingEnv = processingEnv;
                }

                @Override
                public Void visitBlock(BlockTree blockTree, Void param) {
                        TreePath bloqueTreePath = trees.getPath(unidadCompilacion, blockTree);
                        // A class-level initializer block's parent node is the class declaration,
                        // whose element is a TypeElement; a method body's parent is the method,
                        // and a block nested in a statement has that statement as parent, so both
                        // fail the instanceof test below.
                        TreePath rutaNodoPadre = bloqueTreePath.getParentPath();
                        Element elementoPadre = trees.getElement(rutaNodoPadre);

                        // El bloque está declarado directamente dentro de un tipo.
                        if (elementoPadre instanceof TypeElement) {
                                TypeElement tipoPadre = (TypeElement) elementoPadre;
                                // isSameType keeps out initializer blocks of nested, local or
                                // anonymous classes reached by the same scan, such as an instance
                                // block inside an anonymous class created in one of tipo's
                                // methods.
                                boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = processingEnv.getTypeUtils()
                                                .isSameType(tipoPadre.asType(), tipo.asType());

                                if (bloqueDeclaradoDirectamenteEnElTipoAProcesar) {
                                        // Si el bloque es estático ...
                                        if (blockTree.isStatic()) {
                                                // isStatic() is true only for static blocks, so
                                                // static and instance initializers land in separate
                                                // lists.
                                                inicializadoresEstaticos.add(bloqueTreePath);
                                        }
                                        // No lo es.
                                        else {
                                                inicializadoresInstancia.add(bloqueTreePath);
                                        }
                                }

                        }
                        // super continues into the block so blocks nested in its statements are
                        // also visited; they are then rejected by the parent test above.
                        return super.visitBlock(blockTree, param);
                }

        }

}
