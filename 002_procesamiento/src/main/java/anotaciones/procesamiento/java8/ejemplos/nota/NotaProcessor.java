/*
 * Collects program elements that carry @Nota, filters them by the -A options, sorts them and
 * reports each one as a compiler diagnostic attached to that element. In each non-final round,
 * process() parses the options into filter sets, priority bounds and sort settings, adds to the
 * elementosResultado list (created in the first round) and walks every root element with NotaElementScanner. Local variables
 * and initializer blocks are reached through javac's syntax trees using the two TreePathScanner
 * subclasses; everything else comes from the element model. Every candidate passes through
 * procesarElemento, and the final round sorts and prints the list.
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
import javax.tools.Diagnostic;

/*
Nota: la forma en que el procesador se implementa se basa fuertemente en las utilidades
de javac (el compilador oficial de Java), mediante el uso del API de Árbol de Sintaxis, y
el API de uso de Elementos.
 */
// NotaProcessor es capaz de soportar hasta la versión de código fuente 7 de Java.
@SupportedSourceVersion(SourceVersion.RELEASE_7) 
public class NotaProcessor extends AbstractProcessor {

    // Nombres de las opciones parametrizadas al procesador de anotaciones
    public static final String OPCION_TIPO_NOTA_INCLUIR = "tipo.nota.incluir";
    public static final String OPCION_TIPO_NOTA_EXCLUIR = "tipo.nota.excluir";
    public static final String OPCION_SEVERIDAD_INCLUIR = "severidad.incluir";
    public static final String OPCION_SEVERIDAD_EXCLUIR = "severidad.excluir";
    /**
     * The two priority bounds are inclusive. A note passes when minima <= prioridad <= maxima. An
     * absent bound defaults to Integer.MIN_VALUE or Integer.MAX_VALUE, which leaves that side
     * open.
     */
    public static final String OPCION_PRIORIDAD_MINIMA = "prioridad.minima";
    public static final String OPCION_PRIORIDAD_MAXIMA = "prioridad.maxima";
    /**
     * orden.tipo picks the sort key (CODIGO, TIPO, SEVERIDAD or PRIORIDAD), and orden.direccion
     * picks ASC or DESC. Text that matches no constant falls back to CODIGO and ASC.
     */
    public static final String OPCION_ORDEN_TIPO = "orden.tipo";
    public static final String OPCION_ORDEN_DIRECCION = "orden.direccion";

    // Valores especiales para la lectura de opciones
    public static final String TODO = "TODO";
    public static final String NADA = "NADA";

    // Valores de anotaciones del procesador
    private Messager messager;
    private Class<Nota> claseAnotacionAProcesar = Nota.class;
    /**
     * Obtained from Trees.instance in init(). This ties the processor to javac's tree API, and it
     * is needed to map elements to TreePaths and tree nodes back to elements.
     */
    private Trees trees;

    // Valores enviados al procesador a través de opciones
    private String opcIncluirTipoNota;
    private String opcExcluirTipoNota;
    private String opcIncluirSeveridad;
    private String opcExcluirSeveridad;
    private String opcPrioridadMinima;
    private String opcPrioridadMaxima;
    private String opcTipoOrden;
    private String opcDireccionOrden;

    // Configuración de parámetros a procesar (para los resultados esperados)
    private Set<Nota.TipoNota> tiposNotasAProcesar;
    private Set<Nota.SeveridadNota> severidadesAProcesar;
    /**
     * The next four fields are rebuilt from the raw option strings at the start of every non-final
     * round. esElementoAProcesar reads them on each candidate, and ordenarResultados reads them in
     * the final round.
     */
    private int prioridadMinimaAProcesar;
    private int prioridadMaximaAProcesar;
    private Nota.TipoOrden tipoOrdenAProcesar;
    private Nota.DireccionOrden direccionOrdenAProcesar;

    // La lista final de elementos que pueden requerir presentación en la salida final
    // (se espera sean especificaciones de paquete, tipos (clases, enum, interfaces), etc.)
    ArrayList<Element> elementosResultado;

    public NotaProcessor() {

    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.RELEASE_7;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // The only supported annotation type is @Nota, named by its canonical name. As a result,
        // process() is called in rounds where @Nota appears, plus the final round.
        Set<String> tiposAnotSoportados = new TreeSet<>();
        tiposAnotSoportados.add(Nota.class.getCanonicalName());
        return tiposAnotSoportados;
    }

    @Override
    public Set<String> getSupportedOptions() {
        // The option names are reported so that javac does not warn about unrecognised -A keys. A
        // TreeSet gives a sorted, duplicate-free set.
        String[] opcionesSoportadas = new String[]{
            NotaProcessor.OPCION_TIPO_NOTA_INCLUIR,
            NotaProcessor.OPCION_TIPO_NOTA_EXCLUIR,
            NotaProcessor.OPCION_SEVERIDAD_INCLUIR,
            NotaProcessor.OPCION_SEVERIDAD_EXCLUIR,
            NotaProcessor.OPCION_PRIORIDAD_MINIMA,
            NotaProcessor.OPCION_PRIORIDAD_MAXIMA,
            NotaProcessor.OPCION_ORDEN_TIPO,
            NotaProcessor.OPCION_ORDEN_DIRECCION
        };

        return new TreeSet<String>(Arrays.asList(opcionesSoportadas));
    }

    @Override
    public void init(ProcessingEnvironment env) {
        // processingEnv is only assigned by super.init, so the two messages before that call go
        // through the env argument directly.
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
        super.init(env);

        // These two lines must come after super.init, because both read the processingEnv field
        // that it sets.
        messager = this.processingEnv.getMessager();
        trees = Trees.instance(processingEnv);

        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
    }

    @Override
    public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
        // The final round is reported separately because the processor does something entirely
        // different in it: it prints instead of collecting.
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());

        // Nota: está ronda está pensada especialmente cuando se usan el API de árboles
        // de sintaxis del compilador de Java, porque en estas rondas aún será posible
        // trabajar con el código fuente, a diferencia de la ronda cuando 
        // roundEnv.processingOver() retorna true (explicado más abajo)
        if (roundEnv.processingOver()) {
            // En la ronda final, roundEnv.processingOver() regresará true, y se
            // presentarán los resultados; NO tiene más disponible el modelo elementos/anotaciones/AST,
            // etc
            presentarResultados();

            // Nothing is collected in the final round. The list printed holds what every
            // non-final round added.
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");

        } else {
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: opciones: parseando opciones...");
            // Nuestro procesador admite opciones que alteran su funcionamiento; primero debemos
            // de procesar correcta y efectivamente este tipo de configuraciones
            parsearYProcesarOpcionesProcesador();
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: opciones: opciones parseadas.");

            // Inicia, en la primera ronda, la recolección de elementos a presentar de todas las rondas
            if (elementosResultado == null) elementosResultado = new ArrayList<>();

            // El procesador recolectará elementos con la anotación @Nota y presentará esta
            // información más adelante.
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos raiz: recuperando elementos raiz...");

            // Los resultados de procesar las anotaciones @Nota puede variar, ya que
            // también se espera que nuestro procesador presente opcionalmente sólo los
            // resultados que cumplan ciertos criterios.
            // Por tanto, es necesario recolectar primero la información, y luego
            // entregar sólo la información pedida:
            Set<? extends Element> elementosRaiz = roundEnv.getRootElements();
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos raiz: " + elementosRaiz.size() + " elementos raiz recuperados.");

            // One scanner instance is reused for all root elements. It has no state of its own and
            // writes only into elementosResultado through procesarElemento.
            NotaElementScanner notaElementScanner = new NotaElementScanner();

            // Es importante tener bien definido en qué ronda procesar los elementos
            // declarados con anotaciones; como regla general, se puede hacer el procesamiento
            // directamente en la ronda con roundEnv.processingOver() == false
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");

            // Nota: todo procesamiento de elementos necesita iniciarse a partir de elementos raíz
            // (paquetes, tipos), ya que no es posible procesar tipos internos sin conocer antes
            // el elemento padre que los albergará. El "escaneo" recorre de forma recursiva
            // los elementos contenidos, por lo que no es necesario puntualizar los elementos a procesar
            for (Element elemento : elementosRaiz) {
                // Each root element (a top-level type or package) is visited recursively. Nested
                // types, members, parameters and type parameters are reached through the scanner's
                // super.visitXxx calls.
                notaElementScanner.scan(elemento);
            }

            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
        }

        // Retorna false siempre, para no reclamar las anotaciones procesadas
        return false;
    }

    public void presentarResultados() {
        // Sorting happens once, right before printing, so that it uses the order settings parsed
        // in the last non-final round.
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: ordenacion: ordenando resultados...");
        ordenarResultados();
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: ordenacion: resultados ordenados.");

        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: resultados: escribiendo resultados...");
        Diagnostic.Kind tipoMensaje;
        for (Element elem : elementosResultado) {
            // Every element in the list passed esElementoAProcesar, which required a non-null
            // @Nota. That is why this value is used without a null check.
            Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);
            String anotacionNotaInfo = "@Nota: Texto: " + anotacionNota.texto() + "\n"
                    + "\t" + "Tipo: " + anotacionNota.tipo()
                    + ", Severidad: " + anotacionNota.severidad()
                    + ", Prioridad: " + anotacionNota.prioridad();

            // NOTE is the default kind. Notes of type AVISO or ERROR are raised to WARNING, so
            // they show up as compiler warnings at the annotated element.
            tipoMensaje = Diagnostic.Kind.NOTE;
            if (anotacionNota.tipo().equals(Nota.TipoNota.AVISO)) {
                tipoMensaje = Diagnostic.Kind.WARNING;
            } else if (anotacionNota.tipo().equals(Nota.TipoNota.ERROR)) {
                tipoMensaje = Diagnostic.Kind.WARNING;
            }
            // Passing elem makes javac attach the diagnostic to that element's position in the
            // source file.
            messager.printMessage(tipoMensaje, anotacionNotaInfo, elem);
        }

        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: resultados: resultados escritos.");
    }

    /**
     * Determina si un elemento debe agregarse para ser resultado final, en caso de
     * ser un elemento válido a procesar. Esto es la principal implementación
     * de esta clase, y se realiza en los siguientes pasos:
     * 1. Revisa si el elemento es uno a procesar (ver esElementoAProcesar)
     * 2. Si es a procesar, entonces revisa que el elemento no haya
     * sido previamente agregado a la lista de resultados finales del procesador (para
     * evitar considerar un mismo elemento más de una ocasión)
     * 3. Si cumple los requisitos previos, el elemento es agregado a elementosResultado.

     * @param elem elemento a revisar para posible incorporación en elementosResultado
     */
    private void procesarElemento(Element elem) {
        // The contains check is needed because some elements are offered more than once. Method
        // parameters are processed by procesarVariablesElementoEjecutable and again when
        // super.visitExecutable scans them into visitVariable. contains uses equals, so this check
        // is linear in the list size.
        if (esElementoAProcesar(elem) && !elementosResultado.contains(elem)) {
            elementosResultado.add(elem);
        }
    }

    /**
     * Realiza las revisiones de los requisitos que debe cumplir un elemento con
     * anotación para considerarse un elemento a procesar en la salida final del 
     * procesador de anotaciones.
     * Para esto, revisa en orden:
     * 1. Si el elemento tiene la anotación a procesar
     * 2. Si el tipo de nota (y severidad, y prioridad) forman parte del conjunto
     * de anotaciones que deben incoporarse o considerarse para el resultado final
     * (ver tiposNotasAProcesar, severidadesAProcesar, prioridadMinimaAProcesar, prioridadMaximaAProcesar)
     * En caso de tener un valor de anotación que cumpla con todo lo descrito
     * anteriormente, el elemento se considerará a procesar en la salida final
     * @param elem elemento que será o no aceptado para resultado final (en caso
     * de usar la anotación @Nota)
     * @return true si el elemento es aceptado para resultado final; false si se
     * descarta para resultados finales.
     */
    private boolean esElementoAProcesar(Element elem) {
        // The checks are chained with && so that a null annotation short-circuits the later lines.
        // This keeps anotacionNota.tipo() from being called on null for elements without @Nota.
        boolean esElementoAProcesar = true;
        Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);
        esElementoAProcesar = esElementoAProcesar && anotacionNota != null;

        // Verificamos que los datos de @Nota de un elemento candidato a ser agregado a la
        // lista final cumplan todos los criterios declarados por las opciones
        // del procesador (ver tiposNotasAProcesar, severidadesAProcesar, prioridadMinimaAProcesar, prioridadMaximaAProcesar)
        esElementoAProcesar = esElementoAProcesar && (tiposNotasAProcesar.contains(anotacionNota.tipo()));
        esElementoAProcesar = esElementoAProcesar && (severidadesAProcesar.contains(anotacionNota.severidad()));
        // Both bounds are inclusive. For example, with min 2 and max 5, priorities 2 and 5 pass
        // and 1 and 6 fail. If min is greater than max, no element passes.
        esElementoAProcesar = esElementoAProcesar && (anotacionNota.prioridad() >= prioridadMinimaAProcesar
                && anotacionNota.prioridad() <= prioridadMaximaAProcesar);
        return esElementoAProcesar;
    }

    /**
     * Ordena los resultados contenidos en elementosResultado respecto a los valores
     * de tipoOrdenAProcesar y direccionOrdenAProcesar
     */
    private void ordenarResultados() {
        Comparator<Element> comparadorElementos = null;
        // CODIGO/DESC only reverses the list; comparadorElementos stays null, so no sort follows.
        // CODIGO/ASC leaves the list in scan order. Scan order is each type, then its initializer
        // variables, then its members.
        if (tipoOrdenAProcesar.equals(Nota.TipoOrden.CODIGO)
                && direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
            // Invertimos el orden de los elementos resultado, para que sea descendente
            // (en realidad, los elementos ya son presentados en orden de código fuente)
            Collections.reverse(elementosResultado);
        }
        if (tipoOrdenAProcesar.equals(Nota.TipoOrden.TIPO)) {
            comparadorElementos = new Comparator<Element>() {
                @Override
                public int compare(Element elem1, Element elem2) {
                    Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
                    Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
                    // Enum compareTo uses declaration order (ordinal), so TIPO sorts in the order
                    // the TipoNota constants are declared in Nota.
                    return nota1.tipo().compareTo(nota2.tipo());
                }
            };
            if (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
                // reverseOrder flips the comparator rather than the list. Collections.sort is
                // stable, so notes with equal keys keep their scan order even in DESC. For
                // example, with two AVISO notes A then B, both ASC and DESC output A before B.
                comparadorElementos = Collections.reverseOrder(comparadorElementos);
            }
        }
        if (tipoOrdenAProcesar.equals(Nota.TipoOrden.SEVERIDAD)) {
            comparadorElementos = new Comparator<Element>() {
                @Override
                public int compare(Element elem1, Element elem2) {
                    Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
                    Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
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
                    Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
                    Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
                    // Integer.compare avoids the overflow that subtracting priorities could cause
                    // near Integer.MIN_VALUE or MAX_VALUE, which are the default bounds.
                    return Integer.compare(nota1.prioridad(), nota2.prioridad());
                }
            };
            if (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
                comparadorElementos = Collections.reverseOrder(comparadorElementos);
            }
        }

        // comparadorElementos is null only for CODIGO, which has already been handled by reversing
        // or leaving the list as is.
        if (comparadorElementos != null) {
            // Si los datos de ordenación por usuario son pertinentes, ordenamos los
            // resultados
            Collections.sort(elementosResultado, comparadorElementos);
        }
    }

    /**
     * Recupera y procesa los valores recibidos por opciones del procesador de anotaciones;
     * en general, realiza dos pasos importantes:
     * 1. Recupera los valores de las entradas enviadas como opciones del procesador
     * 2. Luego, procesa estos valores en busca de convertir estas entradas en conjuntos
     * efectivos con los cuales manipular el funcionamiento del procesador.
     */
    private void parsearYProcesarOpcionesProcesador() {
        // Cada una de las opciones configuradas para el procesador pueden ser
        // consultadas con base al nombre que se utiliza en su propiedad -A
        Map<String, String> mapOpciones = processingEnv.getOptions();

        // 1. Recuperando los datos enviados por opciones
        opcIncluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_INCLUIR);
        // An absent option gives null from the map. Each raw value is normalised below before it
        // is used.
        opcExcluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_EXCLUIR);
        opcIncluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_INCLUIR);
        opcExcluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_EXCLUIR);
        opcPrioridadMinima = mapOpciones.get(OPCION_PRIORIDAD_MINIMA);
        opcPrioridadMaxima = mapOpciones.get(OPCION_PRIORIDAD_MAXIMA);
        opcTipoOrden = mapOpciones.get(OPCION_ORDEN_TIPO);
        opcDireccionOrden = mapOpciones.get(OPCION_ORDEN_DIRECCION);

        // 2. Procesando los datos para implementarlos en el procesador
        if (opcIncluirTipoNota == null || opcIncluirTipoNota.length() == 0) {
            opcIncluirTipoNota = TODO;
        }
        tiposNotasAProcesar = incluirObjetosConTodoNada(opcIncluirTipoNota.split(","), Nota.TipoNota.class);
        if (opcExcluirTipoNota == null || opcExcluirTipoNota.length() == 0) {
            // A missing or empty exclude list means NADA, so the include set passes through
            // unchanged.
            opcExcluirTipoNota = NADA;
        }
        tiposNotasAProcesar = excluirObjetosConTodoNada(opcExcluirTipoNota.split(","),
                tiposNotasAProcesar, Nota.TipoNota.class);
        messager.printMessage(Diagnostic.Kind.NOTE, "tiposNotasAProcesar = " + tiposNotasAProcesar);

        if (opcIncluirSeveridad == null || opcIncluirSeveridad.length() == 0) {
            opcIncluirSeveridad = TODO;
        }
        // Severities follow the same include-then-exclude steps as note types, with their own pair
        // of options.
        severidadesAProcesar = incluirObjetosConTodoNada(opcIncluirSeveridad.split(","), Nota.SeveridadNota.class);
        if (opcExcluirSeveridad == null || opcExcluirSeveridad.length() == 0) {
            opcExcluirSeveridad = NADA;
        }
        severidadesAProcesar = excluirObjetosConTodoNada(opcExcluirSeveridad.split(","),
                severidadesAProcesar, Nota.SeveridadNota.class);
        messager.printMessage(Diagnostic.Kind.NOTE, "severidadesAProcesar = " + severidadesAProcesar);

        // Each run starts from the open bound, so a bound that is absent or unparsable leaves that
        // side unlimited. For example, -Aprioridad.minima=3 alone gives [3, Integer.MAX_VALUE].
        prioridadMinimaAProcesar = Integer.MIN_VALUE;
        prioridadMinimaAProcesar = parsearValorPrioridad(prioridadMinimaAProcesar,
                opcPrioridadMinima, OPCION_PRIORIDAD_MINIMA);
        messager.printMessage(Diagnostic.Kind.NOTE, "prioridadMinimaAProcesar = " + prioridadMinimaAProcesar);

        prioridadMaximaAProcesar = Integer.MAX_VALUE;
        prioridadMaximaAProcesar = parsearValorPrioridad(prioridadMaximaAProcesar,
                opcPrioridadMaxima, OPCION_PRIORIDAD_MAXIMA);
        messager.printMessage(Diagnostic.Kind.NOTE, "prioridadMaximaAProcesar = " + prioridadMaximaAProcesar);

        tipoOrdenAProcesar = Nota.TipoOrden.CODIGO;
        // The default CODIGO is passed in and kept when the option is absent, empty or matches no
        // constant.
        tipoOrdenAProcesar = parsearValorEnumerado(opcTipoOrden, tipoOrdenAProcesar, Nota.TipoOrden.class);
        messager.printMessage(Diagnostic.Kind.NOTE, "tipoOrdenAProcesar = " + tipoOrdenAProcesar);

        direccionOrdenAProcesar = Nota.DireccionOrden.ASC;
        // Like the sort type, the direction keeps ASC unless the option names a DireccionOrden
        // constant exactly.
        direccionOrdenAProcesar = parsearValorEnumerado(opcDireccionOrden, direccionOrdenAProcesar, Nota.DireccionOrden.class);
        messager.printMessage(Diagnostic.Kind.NOTE, "direccionOrdenAProcesar = " + direccionOrdenAProcesar);
    }

    /**
     * Formaliza un conjunto con los valores especificados en <i>valores</i>
     * para el mecanismo de opciones, con base a las constantes declaradas en <i>claseEnum</i>.
     * Existen dos constantes especiales para la lectura de los parametros,
     * "TODO" y "NADA".
     * Si <i>valores</i> fuera alguno de estos valores, entonces se tendrá como
     * resultado el conjunto con todas las constantes de <i>claseEnum</i> o el
     * conjunto vacío, de "TODO" y "NADA", respectivamente.
     * En caso de no haber "TODO" o "NADA", los valores existentes en <i>valores</i>
     * serán colocados en el orden en el que las constantes están definidas en
     * <i>claseEnum</i>. Valores en <i>valores</i> no válidos como constantes
     * de <i>claseEnum</i>, o valores no presentes en <i>valores</i>, serán
     * necesariamente descartados.
     * @param <E> una clase enumerada con base a la cual generar el conjunto
     * resultado
     * @param valores valores de entrada para el conjunto resultado
     * @param claseEnum clase enumerada de la cuales se toman las constantes
     * válidas para formar el conjunto resultado
     * @return un conjunto formalizado con los valores de constantes de
     * <i>claseEnum</i>, agregados de forma ordenadad con base a las constantes
     * de <i>claseEnum</i>, y de acuerdo a lo inferido de <i>valores</i>
     */
    private <E extends Enum<E>> Set<E> incluirObjetosConTodoNada(
            String[] valores, Class<E> claseEnum) {
        // A TreeSet of enum constants iterates in declaration order, because enums compare by
        // ordinal. The printed set is therefore ordered by declaration, whatever order the option
        // listed.
        Set<E> cjtoResultado = new TreeSet<>();
        Set<String> cjtoValoresRecibidos = new TreeSet<>();
        // The split tokens are used exactly as given; nothing is trimmed or upper-cased. For
        // example, "AVISO, ERROR" yields the tokens "AVISO" and " ERROR", and the second matches
        // only a constant whose toString() is " ERROR".
        cjtoValoresRecibidos.addAll(Arrays.asList(valores));

        if (cjtoValoresRecibidos.contains(TODO)) {
            // Si se envía TODO, entonces acepta todas las constantes de la
            // clase enumerada
            cjtoResultado.addAll(Arrays.asList(claseEnum.getEnumConstants()));
            return cjtoResultado;
        }
        if (cjtoValoresRecibidos.contains(NADA)) {
            // NADA indica barrer los valores de inclusión, resultando como
            // el conjunto vacío de constantes enumeradas
            cjtoResultado.clear();
            return cjtoResultado;
        }
        // Si no se recibe ni TODO ni NADA, podemos asumir que
        // se envían opciones válidas de los valores
        // a recibir (de otra forma, podrían ser más de dos valores, pero no
        // nos preocuparemos de esos errores del usuario del procesador) y se
        // agregan en el orden natural del Enum Value
        for (E valorEnum : claseEnum.getEnumConstants()) {
            // Verifica cada valor enumerado como correspondientes a los
            // admitidos
            if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
                // A constant is kept when its toString() equals one of the tokens. Tokens that
                // match no constant are silently ignored, so "FOO" alone produces an empty set.
                cjtoResultado.add(valorEnum);
            }
        }

        return cjtoResultado;
    }

    /**
     * Formaliza un conjunto con los valores especificados en <i>valores</i>
     * para la exclusión de valores de <i>claseEnum</i> desde el conjunto <i>cjtoValoresActuales</i>
     * con base en las constantes declaradas en <i>claseEnum</i>.
     * Existen dos constantes especiales para la lectura de los parametros,
     * "TODO" y "NADA".
     * Si <i>valores</i> fuera alguno de estos valores, entonces se tendrá como
     * resultado el conjunto vacío o el mismo conjunto recibido como <i>cjtoValoresActuales</i>
     * de "TODO" y "NADA", respectivamente.
     * En caso de no haber "TODO" o "NADA", se excluyen de <i>cjtoValoresActuales</i>
     * las constantes de <i>claseEnum</i> presentes en <i>valores</i>. Valores en
     * <i>valores</i> no válidos como constantes de <i>claseEnum</i> se ignoran.
     * @param <E> una clase enumerada con base a la cual generar el conjunto
     * resultado
     * @param valores valores de entrada para el conjunto resultado
     * @param cjtoValoresActuales conjunto base del cual excluir los valores
     * tomados de la entrada <i>valores</i>
     * @param claseEnum clase enumerada de la cuales se toman las constantes
     * válidas para formar el conjunto resultado
     * @return un conjunto formalizado con los valores de constantes de
     * <i>claseEnum</i>, excluidos los elementos dados por <i>valores</i>
     * del conjunto base <i>cjtoValoresActuales</i>, de acuerdo a lo inferido 
     * de <i>valores</i>
     */
    private <E extends Enum<E>> Set<E> excluirObjetosConTodoNada(
            String[] valores, Set<E> cjtoValoresActuales, Class<E> claseEnum) {
        // The input set is copied into a new TreeSet, so the exclusion never modifies the caller's
        // set.
        Set<E> cjtoResultado = new TreeSet<>();
        cjtoResultado.addAll(cjtoValoresActuales);

        Set<String> cjtoValoresRecibidos = new TreeSet<>();
        cjtoValoresRecibidos.addAll(Arrays.asList(valores));
        if (cjtoValoresRecibidos.contains(TODO)) {
            // Si se envía TODO, entonces la exclusión implica retornar un
            // conjunto vacío
            cjtoResultado.clear();
            return cjtoResultado;
        }
        if (cjtoValoresRecibidos.contains(NADA)) {
            // NADA indica barrer los valores de exclusión, y por tanto no hay
            // nada que excluir
            return cjtoResultado;
        }
        // Si no se recibe ni TODO ni NADA, podemos asumir que
        // se envían opciones válidas de los valores
        // a excluir (de otra forma, podrían ser más de dos valores, pero no
        // nos preocuparemos de esos errores del usuario del procesador)
        for (E valorEnum : claseEnum.getEnumConstants()) {
            // Verifica cada valor enumerado como correspondientes a los
            // admitidos
            if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
                // remove on a constant that is not in the set has no effect. Excluding something
                // that was never included is harmless.
                cjtoResultado.remove(valorEnum);
            }
        }

        return cjtoResultado;
    }

    /**
     * Procesa un valor String como un valor numérico para establecer opciones
     * al procesador de notas.
     * <p><i>valorAParsear</i> se considera sólo en caso de no ser ni
     * nulo ni una cadena vacía (con un valor de por lo menos un carácter), y
     * con una cadena que pueda reconocerse como valor numérico en una
     * <i>Integer</i> válida.</p>
     * <p>Si el valor no puede reconocerse como número, se emite una advertencia al
     * compilador respecto al mal uso de la opcion de configuración.
     * Sin importar el motivo, el valor numérico no válido dará como resultado
     * el valor de <i>valorPorDefecto</i> recibido.</p>
     * @param valorPorDefecto valor numérico predeterminado que regresar en
     * caso de errores al parsear el valor de texto
     * @param valorAParsear valor de texto que representa el número a procesar
     * @param nombreOpcion nombre de la opción del procesador sobre la que se
     * esté trabajando; utilizado sólo para incluir en el mensaje emitido en
     * caso de error del procesamiento 
     * (Ej. "procesador: opciones: prioridad.minima: valor numérico incorecto: abcd (se toma el valor por defecto: -2147483648)";
     * la cadena 'prioridad.minima' correspondería al parámetro <i>nombreOpcion</i>)
     * @return el valor de <i>valorAParsear</i> reconocido como número, o en
     * caso de ser inválido, <i>valorPorDefecto</i>
     */
    private int parsearValorPrioridad(int valorPorDefecto,
            String valorAParsear, String nombreOpcion) {
        // Representa el valor numérico a regresar como resultado de la operación de parsing
        int prioridadResultado = valorPorDefecto;

        // Parsing only happens when the text is non-empty. A null or empty value returns
        // valorPorDefecto without a warning.
        try {
            if (valorAParsear != null && valorAParsear.length() > 0) {
                // Integer.parseInt throws for non-numeric text such as "abcd", and for values
                // outside the int range such as "3000000000". Both cases go to the catch block.
                prioridadResultado = Integer.parseInt(valorAParsear);
            }
        } catch (Exception ex) {
            // prioridadResultado still holds valorPorDefecto at this point, because the failed
            // parse assigned nothing. The warning therefore reports the value that will actually
            // be used.
            messager.printMessage(Diagnostic.Kind.WARNING, "procesador: opciones: " + nombreOpcion + ": "
                    + "valor num\u00e9rico incorecto: " + valorAParsear + " (se toma el valor por defecto: " + prioridadResultado + ")");
        }

        return prioridadResultado;
    }

    /**
     * Retorna el valor de una constante de una clase enumerada con base en la
     * comparación entre la representación textual <i>valorAParsear</i> y
     * los identificadores textuales de las constantes en <i>claseEnum</i>.
     * @param <E> la clase enumerada con base a la cual determinar la constante
     * a regresar
     * @param valorAParsear una cadena de letras con la misma ortografía que
     * alguna de las constantes de la clase enumerada considerada
     * @param valorPorDefecto una constante de la clase enumerada que se
     * regresará como predeterminada en caso de no coincidir <i>valorAParsear</i>
     * con alguna constante de la clase enumerada
     * @param claseEnum una clase enumerada con base a la cual revisar las
     * coincidencias de la búsqueda por una constante de <i>claseEnum</i>
     * que se identifica con la cadena <i>valorAParsear</i>
     * @return una constante correspondiente a la clase enumerada <i>claseEnum</i>,
     * cuyo identificador coincide en cadena de caracteres con <i>valorAParsear</i>;
     * en caso de no encontrarse, se retorna <i>valorPorDefecto</i>
     */
    private <E extends Enum<E>> E parsearValorEnumerado(
            String valorAParsear, E valorPorDefecto, Class<E> claseEnum) {
        E valorEnumerado = valorPorDefecto;
        // Returns valorPorDefecto unchanged for null or empty text. Otherwise it scans all
        // constants for one whose toString() equals the text exactly, so case matters: "desc" does
        // not match DESC.
        if (valorAParsear != null && valorAParsear.length() > 0) {
            for (E valorE : claseEnum.getEnumConstants()) {
                if (valorE.toString().equals(valorAParsear)) {
                    // Once the text matches a constant's toString(), it is resolved with
                    // Enum.valueOf, which looks the constant up by name.
                    valorEnumerado = Enum.valueOf(claseEnum, valorAParsear);
                }
            }
        }

        return valorEnumerado;
    }

    /**
     * Procesa las variables declaradas dentro de un elemento ejecutable en busca
     * de posibles elementos con anotaciones @Nota. Esta verificación se realizará
     * tanto sobre los parámetros de <i>elementoEjecutable</i> como las variables
     * locales declaradas en el cuerpo del mismo <i>elementoEjecutable</i>.
     * El escaneo de elementos AST se realiza de forma recursiva, procesando también
     * elementos en subbloques.
     * @param elementoEjecutable elemento ejecutable, que puede ser: constructor,
     * método, método estático o método por defecto
     */
    private void procesarVariablesElementoEjecutable(ExecutableElement elementoEjecutable) {
        // 1. Primero verificamos las variables que se consideran parámetros del elemento ejecutable
        for (VariableElement parametro : elementoEjecutable.getParameters()) {
            // Parameters are available directly from the element model. The tree scan below also
            // finds them, and descubrirVariablesNoParametro filters them out so they are not
            // offered twice from this method.
            procesarElemento(parametro);
        }

        // 2. Procedemos a descubrir el resto de las variables dentro del elemento ejecutable
        ArrayList<VariableElement> variablesDescubiertas = descubrirVariablesNoParametro(elementoEjecutable);

        // 3. Y finalmente procesamos esas variables descubiertas
        for (VariableElement variableDescubierta : variablesDescubiertas) {
            procesarElemento(variableDescubierta);
        }
    }

    /**
     * Localiza las variables no-parámetro (por ejemplo, variables locales) dentro de
     * <i>elemento</i>, incluyendo tanto las declaraciones del nivel principal de <i>elemento</i>
     * como eventuales definiciones en bloques internos presentes en <i>elemento</i>.
     * Sólo puede inspeccionar a <i>elemento</i>
     * en tanto que los tipos del elemento padre (enclosingElement) sean CLASS o ENUM
     * (sólo en estos dos casos, se utilizan APIs propias de javac para aprovechar
     * árboles de sintaxis).
     * @param elemento elemento ejecutable a inspeccionar
     * @return una lista de todas las variables (no-parámetro) encontradas que pertenecen
     * a <i>elemento</i>, incluyendo también las variables de posibles bloques internos
     * presentes en <i>elemento</i>
     */
    private ArrayList<VariableElement> descubrirVariablesNoParametro(Element elemento) {
        // variables is set to an empty list before the kind check. When the enclosing element is
        // not a CLASS or ENUM (for example an interface), the loop below runs over nothing and the
        // result is empty.
        ArrayList<VariableElement> variables = null;
        ArrayList<VariableElement> variablesNoParametro = new ArrayList<>();
        if (elemento == null) {
            return variablesNoParametro;
        }
        
        // Primero, verificamos si el elemento tiene como elemento padre a una clase o enum
        variables = new ArrayList<>();
        Element elementoPadre = elemento.getEnclosingElement();
        if (elementoPadre == null) {
            return variablesNoParametro;
        }
        
        if ((elementoPadre.getKind() == ElementKind.CLASS)
                || (elementoPadre.getKind() == ElementKind.ENUM)) {
            // En este caso, procederemos a rastrear las variables de 'elemento' mediante
            // revisión de elementos de árboles de sintaxis
            
            TreePath elementoTreePath = trees.getPath(elemento);
            if (elementoTreePath == null) {
                return variablesNoParametro;
            }
            CompilationUnitTree unidadCompilacion = elementoTreePath.getCompilationUnit();

            VariablesTreePathScanner variablesScanner
                    = new VariablesTreePathScanner(unidadCompilacion, trees);
            // The scan starts at the method's own path, so it visits every VariableTree in the
            // method: its parameters, its locals and variables in nested blocks and statements.
            variablesScanner.scan(elementoTreePath, null);
            variables = variablesScanner.variables;
        }

        for (VariableElement variable : variables) {
            // Only elements of kind PARAMETER are dropped here. Every other variable found in the
            // tree is kept, since parameters are already handled by the caller.
            if (variable.getKind() == ElementKind.PARAMETER) {
                continue;
            }
            variablesNoParametro.add(variable);
        }
        
        return variablesNoParametro;
    }
    
    /**
     * Procesa los bloques declarados dentro de <i>tipoAProcesar</i>, descubre las
     * variables definidas dentro de los bloques, y determina si las variables son
     * elementos a procesar.
     * @param tipoAProcesar Un tipo del API de Procesamiento de Anotaciones
     * (ya sea una clase, enumeración, o interfaz) que puede contener
     * bloques de código (por ejemplo, bloques inicializadores)
     */
    private void procesarInicializadores(TypeElement tipoAProcesar) {
        // A null scanner means the type is not a class or enum, so no initializer blocks are
        // looked for.
        InicializadoresTreePathScanner inicializadoresScanner = descubrirInicializadores(tipoAProcesar);
        if (inicializadoresScanner == null) {
            return;
        }

        ArrayList<TreePath> inicializadoresEstaticosDescubiertos = inicializadoresScanner.inicializadoresEstaticos;
        ArrayList<TreePath> inicializadoresInstanciaDescubiertos = inicializadoresScanner.inicializadoresInstancia;

        // Static blocks are processed before instance blocks, so their variables enter
        // elementosResultado first. That order is what CODIGO sorting preserves.
        procesarVariablesInicializadores(inicializadoresEstaticosDescubiertos);
        procesarVariablesInicializadores(inicializadoresInstanciaDescubiertos);
    }

    /**
     * Para todos los bloques de inicializadores en <i>rutasInicializadores</i> (es decir,
     * cada bloque, en su ruta AST dentro del TreePath), se procede a descubrir todas las
     * variables que tal bloque inicializador declara, para determinar si caen en el rol
     * de variables a procesar, con posibles anotaciones @Nota.
     * @param rutasInicializadores una lista de TreePath para cada inicializador dentro
     * de un árbol de sintaxis
     */
    private void procesarVariablesInicializadores(ArrayList<TreePath> rutasInicializadores) {
        // Procesando inicializadores descubiertos (tanto estáticos como de instancia)
        for (TreePath rutaInicializador : rutasInicializadores) {
            // Para cada inicializador descubierto, tomaremos todas las variables
            // que se encuentren en el inicializador (incluidas las variables
            // dentro de subbloques, por lo que es una revisión recursiva
            // de todos los subárboles del inicializador)
            ArrayList<VariableElement> variablesDentroInicializador = descubrirVariablesDesdeRutaNodo(rutaInicializador);

            for (VariableElement variableDentroInicializador : variablesDentroInicializador) {
                // The whole initializer subtree is scanned. Variables declared in nested blocks
                // inside an initializer are found here, even though InicializadoresTreePathScanner
                // only recorded the top-level block.
                procesarElemento(variableDentroInicializador);
            }
        }
    }

    /**
     * Busca y almacena por separado los bloques de inicializadores estáticos y los
     * inicializadores de instancia declarados del elemento <i>tipoAProcesar</i>.
     * @param tipoAProcesar tipo cuyos inicializadores directamente declarados en
     * el tipo serán recuperados
     * @return un InicializadoresTreePathScanner con las rutas a cada uno de los inicializadores
     * estáticos y de instancia declarados directamente en <i>tipoAProcesar</i>,
     * o null si <i>tipoAProcesar</i> no es una clase ni una enumeración, o se leyó de un fichero .class
     */
    private InicializadoresTreePathScanner descubrirInicializadores(TypeElement tipoAProcesar) {
        InicializadoresTreePathScanner inicializadoresScanner = null;
        // Interfaces, annotation types and other kinds are skipped, and null is returned for them,
        // as for a type read from a class file, which has no tree.
        if (((tipoAProcesar.getKind() == ElementKind.CLASS)
                || (tipoAProcesar.getKind() == ElementKind.ENUM)) && trees.getPath(tipoAProcesar) != null) {

            // La forma principal para procesar los datos de las clases en el procesador de
            // anotaciones involucra recuperar información directa desde los árboles de sintaxis
            CompilationUnitTree unidadCompilacion = trees.getPath(tipoAProcesar).getCompilationUnit();
            TreePath elementoTipoTreePath = trees.getPath(tipoAProcesar);

            // Recuperamos los inicializadores estáticos y de instancia declarados en el tipo
            inicializadoresScanner = new InicializadoresTreePathScanner(tipoAProcesar, unidadCompilacion, trees, processingEnv);
            // The scan covers the whole type tree, including method bodies and nested types.
            // visitBlock keeps only blocks whose direct parent is this type.
            inicializadoresScanner.scan(elementoTipoTreePath, null);
        }

        return inicializadoresScanner;
    }

    /**
     * Busca las declaraciones de variables presentes en <i>rutaNodo</i>, que
     * pueden tratarse de variables dentro de un bloque de inicialización de
     * una clase, un bloque de sentencias dentro de una función, etc.
     * @param rutaNodo un nodo (como un TreePath) del API de Árboles de la
     * API de Compilación
     * @return todas las declaraciones de tipo elemento @VariableElement de
     * <i>rutaNodo</i> (incluyendo aquellas dentro de subbloques o de sentencias
     * presentes en <i>rutaNodo</i>)
     */
    private ArrayList<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo) {
        ArrayList<VariableElement> variables = new ArrayList<>();

        // The compilation unit from the node's own path lets VariablesTreePathScanner rebuild a
        // full TreePath for each VariableTree it meets.
        CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
        VariablesTreePathScanner variablesScanner
                = new VariablesTreePathScanner(unidadCompilacion, trees);
        variablesScanner.scan(rutaNodo, null);
        variables = variablesScanner.variables;

        return variables;
    }

    /**
     * Explora paquetes, clases, enumeraciones, funciones, métodos, constructores,
     * variables, y generics; esta exploración es necesaria debido a que la
     * forma de anotado puede incluir múltiples formas de ser anotadas, como
     * por ejemplo: en paquetes, en firmas de clases, en firmas de funciones y
     * métodos, en sus parámetros, en sus variables correspondientes, y en
     * los parametros generic de elementos genericos (ej. List<String>,
     * List<T>).
     * Por sí mismo, el comportamiento de NotaElementScanner es realizar
     * una exploración que tiene como principal resultado detectar si los
     * elementos son anotados con la anotación @Nota, y notificar
     * el descubrimiento del elemento hacia el procesador.
     */
    private class NotaElementScanner extends ElementScanner7<Void, Void> {

        @Override
        public Void visitPackage(PackageElement pqElem, Void param) {
            // Every visit method offers its element to procesarElemento before descending.
            // Filtering and duplicate checks happen there, not in the scanner.
            procesarElemento(pqElem);

            super.visitPackage(pqElem, param); // Avanza al siguiente elemento en la jerarquía AST

            return param;
        }

        @Override
        public Void visitType(TypeElement tipoElem, Void param) {
            procesarElemento(tipoElem);
            // Initializer blocks are not elements, so their variables are gathered from the syntax
            // tree here, before the type's members are visited.
            procesarInicializadores(tipoElem);

            super.visitType(tipoElem, param); // Avanza al siguiente elemento en la jerarquía AST

            return param;
        }

        @Override
        public Void visitExecutable(ExecutableElement ejecutableElem, Void param) {
            procesarElemento(ejecutableElem);
            // This adds the method's local variables, which the element scan would never reach.
            procesarVariablesElementoEjecutable(ejecutableElem);

            // The superclass scan visits the method's parameters, which calls visitVariable and
            // offers each parameter a second time. procesarElemento's contains check drops the
            // repeat.
            super.visitExecutable(ejecutableElem, param); // Avanza al siguiente elemento en la jerarquía AST

            return param;
        }

        @Override
        public Void visitVariable(VariableElement vrbleElem, Void param) {
            procesarElemento(vrbleElem);

            super.visitVariable(vrbleElem, param); // Avanza al siguiente elemento en la jerarquía AST

            return param;
        }

        @Override
        public Void visitTypeParameter(TypeParameterElement paramTipoElem, Void param) {
            procesarElemento(paramTipoElem);

            super.visitTypeParameter(paramTipoElem, param); // Avanza al siguiente elemento en la jerarquía AST

            return param;
        }

        /**
         * Unknown element kinds are not passed to the superclass. Instead, their enclosed elements
         * are walked recursively through visitUnknown itself, so every descendant is treated as an
         * unknown kind too.
         */
        @Override
        public Void visitUnknown(Element elemTipoDesconocido, Void param) {
            procesarElemento(elemTipoDesconocido);

            for (Element subelemento : elemTipoDesconocido.getEnclosedElements()) {
                visitUnknown(subelemento, param);
            }

            return param;
        }

    }

    /**
     * Busca todas las declaraciones de variables dentro del árbol AST
     * correspondiente a un elemento; entre las posibles declaraciones se aceptan
     * variables locales, variables locales en bloques y parámetros.
     * Nota: Suele tomarse como diferenciando básico entre VariableTree (referido
     * al API de Árbol de Compilación) y VariableElement (referido al API de Elementos); la
     * primera referencia está mucho más directamente relacionada al árbol AST que se forma
     * al tokenizar y parsear el código fuente siendo compilado, mientras que el segundo
     * tipo de elementos se estaría relacionando con la exploración de 'elementos' AST
     * más específicos para todo el rango de declaraciones Java posibles desde dentro
     * de un archivo de código fuente (ya sea paquetes, anotaciones, enumeraciones, clases, 
     * interfaces).
     */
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
            // The TreePath is rebuilt from the compilation unit because Trees.getElement needs a
            // path rather than a bare tree node.
            TreePath variableTreePath = trees.getPath(unidadCompilacion, variableTree);
            // The element behind a VariableTree is a variable declaration: a local, a field, a
            // parameter or a catch or resource variable. Hence the cast.
            VariableElement variableElem = (VariableElement) trees.getElement(variableTreePath);
            variables.add(variableElem);

            // Calling super keeps the scan going into the variable's initializer expression, where
            // lambdas or anonymous classes may declare further variables.
            return super.visitVariable(variableTree, param);
        }

    }

    /**
     * Busca los inicializadores estáticos y de instancia declarados directamente
     * en el tipo parametrizado en su constructor.
     */
    private static class InicializadoresTreePathScanner extends TreePathScanner<Void, Void> {

        private TypeElement tipo;
        private CompilationUnitTree unidadCompilacion;
        private Trees trees;
        private ProcessingEnvironment processingEnv;
        public ArrayList<TreePath> inicializadoresEstaticos = new ArrayList<>();
        public ArrayList<TreePath> inicializadoresInstancia = new ArrayList<>();

        public InicializadoresTreePathScanner(TypeElement tipo,
                CompilationUnitTree unidadCompilacion, Trees trees,
                ProcessingEnvironment processingEnv) {
            this.tipo = tipo;
            this.unidadCompilacion = unidadCompilacion;
            this.trees = trees;
            this.processingEnv = processingEnv;
        }

        @Override
        public Void visitBlock(BlockTree blockTree, Void param) {
            // The parent path decides what kind of block this is. For an initializer block the
            // parent is the class tree, so getElement yields a TypeElement. Method bodies (whose
            // parent is a method) and nested blocks (whose parent is a statement or block) fail
            // the instanceof check below.
            TreePath bloqueTreePath = trees.getPath(unidadCompilacion, blockTree);
            TreePath rutaNodoPadre = bloqueTreePath.getParentPath();
            Element elementoPadre = trees.getElement(rutaNodoPadre);

            // Verifica el bloque encontrado en el recorrido del árbol AST como
            // un bloque declarado directamente en el nivel superior del tipo
            // a analizar
            if (elementoPadre instanceof TypeElement) {
                TypeElement tipoPadre = (TypeElement) elementoPadre;
                // Blocks declared directly in a nested or anonymous class also have a TypeElement
                // parent. Comparing types keeps only blocks of the type being processed; nested
                // types get their own pass when the element scanner visits them.
                boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = processingEnv.getTypeUtils().isSameType(tipoPadre.asType(), tipo.asType());                

                if (bloqueDeclaradoDirectamenteEnElTipoAProcesar) {
                    // En caso de ser el caso, entonces agregamos el TreePath correspondiente a la
                    // lista del tipo adecuado
                    if (blockTree.isStatic()) {
                        inicializadoresEstaticos.add(bloqueTreePath);
                    } else {
                        inicializadoresInstancia.add(bloqueTreePath);
                    }
                }
            }

            // Descending further is needed because nested classes inside this type's members can
            // hold blocks. Those are then rejected by the same-type check.
            return super.visitBlock(blockTree, param);
        }

    }

}
