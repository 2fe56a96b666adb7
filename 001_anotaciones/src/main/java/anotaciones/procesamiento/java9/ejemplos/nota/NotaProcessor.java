/*
 * Collects the program elements that carry the Nota annotation, filters them by the processor
 * options, and reports each one as a compiler diagnostic attached to that element. In each
 * non-final round, process parses the options into the filter and sort fields, adds to
 * elementosResultado (created in the first round) and walks every root element with NotaElementScanner. The scanner records
 * packages, types, methods, fields, parameters and type parameters. Through the javac Trees API it
 * also records local variables inside methods and variables declared in the initializer blocks of
 * classes and enums. Each candidate goes through procesarElemento, which applies the filters and
 * drops duplicates. In the final round presentarResultados sorts the collected list and prints one
 * message per element.
 */
package anotaciones.procesamiento.java9.ejemplos.nota;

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
 * Procesador de anotaciones del tipo anotaciones.procesamiento.java9.ejemplos.nota.Nota. Recupera elementos que poseen anotaciones de
 * tipo anotaciones.procesamiento.java9.ejemplos.nota.Nota, a partir de las anotaciones que posea, aplicando
 * las opciones de procesador indicadas así como el orden indicado.
 */
public class NotaProcessor extends AbstractProcessor {
  /*
   * Nombres de las opciones soportadas por el procesador:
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

  private Messager messager;
  /**
   * Used in every getAnnotation call: when filtering, when sorting and when printing results.
   */
  private Class<Nota> claseAnotacionAProcesar = Nota.class;
  /**
   * Set in init. It maps elements to source tree paths and tree nodes back to elements, which is
   * how local variables and initializer blocks are reached.
   */
  private Trees trees;
  // opciones del procesador:
  private String opcIncluirTipoNota;
  private String opcExcluirTipoNota;
  private String opcIncluirSeveridad;
  private String opcExcluirSeveridad;
  private String opcPrioridadMinima;
  private String opcPrioridadMaxima;
  private String opcTipoOrden;
  private String opcDireccionOrden;
  // resultado del procesamiento de las opciones del procesador:
  private Set<Nota.TipoNota> tiposNotasAProcesar;
  private Set<Nota.SeveridadNota> severidadesAProcesar;
  /**
   * Both priority bounds are inclusive. They default to the full int range, so no priority
   * filtering happens unless an option narrows it.
   */
  private int prioridadMinimaAProcesar;
  private int prioridadMaximaAProcesar;
  private Nota.TipoOrden tipoOrdenAProcesar;
  private Nota.DireccionOrden direccionOrdenAProcesar;
  // resultados del procesamiento:
  ArrayList<Element> elementosResultado;

  /*
   *********************************************************************************************************************************
   *********************************************************************************************************************************
   * MÉTODOS IMPLEMENTADOS
   *********************************************************************************************************************************
   *********************************************************************************************************************************
   */
  @Override
  public SourceVersion getSupportedSourceVersion() {
    return SourceVersion.RELEASE_8;
  }

  @Override
  public Set<String> getSupportedAnnotationTypes() {
    // Only the canonical name of Nota is declared as supported.
    Set<String> tiposAnotSoportados = new TreeSet<String>();
    tiposAnotSoportados.add(Nota.class.getCanonicalName());
    return tiposAnotSoportados;
  }

  @Override
  public Set<String> getSupportedOptions() {
    String[] opcionesSoportadas = { OPCION_TIPO_NOTA_INCLUIR, OPCION_TIPO_NOTA_EXCLUIR, OPCION_SEVERIDAD_INCLUIR,
        OPCION_SEVERIDAD_EXCLUIR, OPCION_PRIORIDAD_MINIMA, OPCION_PRIORIDAD_MAXIMA, OPCION_ORDEN_TIPO,
        OPCION_ORDEN_DIRECCION };
    // The compiler receives these keys as -A options, for example -Aorden.tipo=PRIORIDAD.
    return new TreeSet<String>(Arrays.asList(opcionesSoportadas));
  }

  @Override
  public void init(ProcessingEnvironment env) {
    // processingEnv is only set by super.init, so these first messages must go through the env
    // parameter directly.
    env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());
    env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
    super.init(env);
    messager = processingEnv.getMessager();
    // Trees.instance works only with the javac implementation of ProcessingEnvironment. With any
    // other implementation it throws IllegalArgumentException, so this processor depends on
    // running inside javac.
    trees = Trees.instance(processingEnv);
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
  }

  @Override
  public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = "
        + roundEnv.processingOver());

    // The final round has no new root elements, so it only sorts and reports what earlier rounds
    // collected.
    if (roundEnv.processingOver()) {
      presentarResultados();
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");
    }
    else {
      // PROCESAR ANOTACIONES DE ESTA RONDA:
      // parsear-procesar opciones:
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: opciones: parseando opciones...");
      // The options are parsed again in every round. They are the same for the whole compilation,
      // so each round gets the same filters.
      parsearYProcesarOpcionesProcesador();
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: opciones: opciones parseadas.");

      // The list is created in the first round and kept, so the final round reports what every
      // non-final round collected.
      if (elementosResultado == null) elementosResultado = new ArrayList<Element>();
      /*
       * Recuperar los elementos raíz de esta ronda:
       */
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos raiz: recuperando elementos raiz...");
      // The scanner descends from each root element into everything it encloses, so passing the
      // roots is enough to reach nested members.
      Set<? extends Element> elementosRaiz = roundEnv.getRootElements();
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos raiz: " + elementosRaiz.size()
          + " elementos raiz recuperados.");
      NotaElementScanner notaElementScanner = new NotaElementScanner();
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
      for (Element elemento : elementosRaiz) {
        notaElementScanner.scan(elemento); // privados y protegidos también son devueltos por el scanner.
      }
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
    }
    // Returning false leaves the Nota annotations unclaimed, so other processors can still handle
    // them.
    return false; // Indica que no se reclaman las anotaciones.
  }

  /**
   * Generar el mensaje con lo recuperado.
   */
  public void presentarResultados() {
    /*
     * ordenar los resultados:
     */
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: ordenacion: ordenando resultados...");
    // Sorting must happen before the loop below, because messages are printed in list order.
    ordenarResultados();
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: ordenacion: resultados ordenados.");

    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: resultados: escribiendo resultados...");
    for (Element elem : elementosResultado) {
      // Every element in the list passed esElementoAProcesar, so the annotation here is never
      // null.
      Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);
      String anotacionNotaInfo = "@Nota: Texto: " + anotacionNota.texto() + "\n\t" + "Tipo: " + anotacionNota.tipo()
          + ", Severidad: " + anotacionNota.severidad() + ", Prioridad: " + anotacionNota.prioridad();

      // el tipo de elemento a emitir depende del tipo de nota:
      Diagnostic.Kind tipoMensaje = Diagnostic.Kind.NOTE;
      // Notes of type AVISO and ERROR become WARNING diagnostics, and every other type stays NOTE.
      // Because no ERROR diagnostic is emitted, the compilation does not fail on these notes.
      if (anotacionNota.tipo().equals(Nota.TipoNota.AVISO)) {
        tipoMensaje = Diagnostic.Kind.WARNING;
      }
      else if (anotacionNota.tipo().equals(Nota.TipoNota.ERROR)) {
        tipoMensaje = Diagnostic.Kind.WARNING; // las notas de tipo ERROR también se emiten como WARNING.
      }

      // Passing the element attaches the message to that element's source position in the compiler
      // output.
      messager.printMessage(
          /* tipo = */tipoMensaje,
          // el mensaje sobre lo recuperado:
          /* msg = */anotacionNotaInfo,
          // el elemento al que se asocia el mensaje:
          /* e = */elem);
    }
    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: resultados: resultados escritos.");
  }

  /**
   * Procesar este elemento si es de la clase adecuada atendiendo a los parámetros del procesador.
   * 
   * @param elem
   */
  private void procesarElemento(Element elem) {
    if (esElementoAProcesar(elem)) {
      // contains is a linear search on the list. Duplicates do occur: a parameter arrives once
      // from procesarVariablesElementoEjecutable and again when ElementScanner's visitExecutable
      // scans the parameters.
      if (!elementosResultado.contains(elem)) {// evita que se repitan los mismos elementos.
        elementosResultado.add(elem);
      }
    }
  }

  /**
   * Indica si se considera la anotación pasada a partir de los parámetros del procesador.
   * 
   * @return
   */
  private boolean esElementoAProcesar(Element elem) {
    // The checks are chained with &&, so the null test stops evaluation before any later line
    // reads the annotation. For example, with prioridad.minima=6, a note with prioridad 5 passes
    // the type and severity checks but fails the range check, so it is excluded.
    boolean esElementoAProcesar = true;
    Nota anotacionNota = elem.getAnnotation(claseAnotacionAProcesar);
    /*
     * Estamos iterando sobre todos los elementos, luego es normal que algunos no tengan la anotación:
     */
    esElementoAProcesar = esElementoAProcesar && (anotacionNota != null);
    esElementoAProcesar = esElementoAProcesar && (tiposNotasAProcesar.contains(anotacionNota.tipo()));
    esElementoAProcesar = esElementoAProcesar && (severidadesAProcesar.contains(anotacionNota.severidad()));
    esElementoAProcesar = esElementoAProcesar
        && ((anotacionNota.prioridad() >= prioridadMinimaAProcesar) && (anotacionNota.prioridad() <= prioridadMaximaAProcesar));
    return esElementoAProcesar;
  }

  /**
   * Ordenar el contenido de <code>elementosResultado</code> a partir del tipo de orden y la dirección indicadas. <br>
   * Para el orden DESC se invierte el comparador con Collections.reverseOrder.<br>
   * Para los enumerados se emplea el compareTo basado en el ordinal que establece el Enum del propio enumerado.
   */
  private void ordenarResultados() {
    // The comparator stays null for the CODIGO order, and the sort at the end is then skipped.
    Comparator<Element> comparadorElementos = null;

    /*
     * En el orden CODIGO con dirección DESC se invierte la lista:
     */
    if (tipoOrdenAProcesar.equals(Nota.TipoOrden.CODIGO) && direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
      // For CODIGO with DESC the scan order is simply reversed, so the last element found is
      // reported first.
      Collections.reverse(elementosResultado);
    }

    /*
     * En el orden TIPO de nota se permiten un orden ascendente o descendente de los mismos:
     */
    if (tipoOrdenAProcesar.equals(Nota.TipoOrden.TIPO)) {
      // definir el comparador en base a su ordinal en el sistema de definición del tipo:
      comparadorElementos = new Comparator<Element>() {
        @Override
        public int compare(Element elem1, Element elem2) {
          Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
          Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
          // Enum compareTo compares ordinals, so ascending order follows the declaration order of
          // the constants in Nota.TipoNota.
          return nota1.tipo().compareTo(nota2.tipo());
        }
      };
      if (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
        // reverseOrder wraps the comparator and negates its result, turning ascending into
        // descending without a second comparator class.
        comparadorElementos = Collections.reverseOrder(comparadorElementos);
      }
    }

    /*
     * En el orden de SEVERIDAD de nota se permiten un orden ascendente o descendente de los mismos:
     */
    if (tipoOrdenAProcesar.equals(Nota.TipoOrden.SEVERIDAD)) {
      // definir el comparador en base a su ordinal en el sistema de definición del tipo:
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

    /*
     * En el orden de PRIORIDAD de nota se permiten un orden ascendente o descendente de los mismos:
     */
    if (tipoOrdenAProcesar.equals(Nota.TipoOrden.PRIORIDAD)) {
      // definir el comparador en base al valor numérico de la prioridad:
      comparadorElementos = new Comparator<Element>() {
        @Override
        public int compare(Element elem1, Element elem2) {
          Nota nota1 = elem1.getAnnotation(claseAnotacionAProcesar);
          Nota nota2 = elem2.getAnnotation(claseAnotacionAProcesar);
          // Compares the numbers directly, so ascending order puts prioridad 1 before prioridad 3.
          return Integer.compare(nota1.prioridad(), nota2.prioridad());
        }
      };
      if (direccionOrdenAProcesar.equals(Nota.DireccionOrden.DESC)) {
        comparadorElementos = Collections.reverseOrder(comparadorElementos);
      }
    }

    // Collections.sort is stable, so elements with equal keys keep their scan order. For example,
    // two notes with the same severity stay in the order the scanner found them.
    if (comparadorElementos != null) {
      // en la ordenación por la estrategia CODIGO comparadorElementos es null.
      Collections.sort(elementosResultado, comparadorElementos);
    }
  }

  private void parsearYProcesarOpcionesProcesador() {
    // These are the values passed with -A, for example -Atipo.nota.incluir=AVISO,ERROR. Absent
    // keys give null.
    Map<String, String> mapOpciones = processingEnv.getOptions();
    // recuperar las opciones del procesador (son todas de tipo String aunque las interpretemos de forma diferente):
    opcIncluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_INCLUIR);
    opcExcluirTipoNota = mapOpciones.get(OPCION_TIPO_NOTA_EXCLUIR);
    opcIncluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_INCLUIR);
    opcExcluirSeveridad = mapOpciones.get(OPCION_SEVERIDAD_EXCLUIR);
    opcPrioridadMinima = mapOpciones.get(OPCION_PRIORIDAD_MINIMA);
    opcPrioridadMaxima = mapOpciones.get(OPCION_PRIORIDAD_MAXIMA);
    opcTipoOrden = mapOpciones.get(OPCION_ORDEN_TIPO);
    opcDireccionOrden = mapOpciones.get(OPCION_ORDEN_DIRECCION);

    // recuperar y fijar el valor de las opciones procesadas por defecto y a partir de las indicadas:
    // los tipos de nota a incluir y excluir:
    if ((opcIncluirTipoNota == null) || (opcIncluirTipoNota.length() == 0)) {
      // A missing or empty include option means every note type is included.
      opcIncluirTipoNota = TODO;
    }
    // split does not trim, so "AVISO, ERROR" yields " ERROR". That value matches no constant and
    // is silently ignored.
    tiposNotasAProcesar = incluirObjetosConTodoNada(//
        /*valores*/opcIncluirTipoNota.split(","),//
            /* claseEnum */Nota.TipoNota.class);
    // excluir de los ya incluidos por defecto o explícitamente:
    if ((opcExcluirTipoNota == null) || (opcExcluirTipoNota.length() == 0)) {
      // A missing or empty exclude option removes nothing.
      opcExcluirTipoNota = NADA;
    }
    tiposNotasAProcesar = excluirObjetosConTodoNada(//
        /*valores*/opcExcluirTipoNota.split(","),//
            tiposNotasAProcesar,//
            Nota.TipoNota.class);
    messager.printMessage(Diagnostic.Kind.NOTE, "tiposNotasAProcesar = " + tiposNotasAProcesar);

    // las severidades a incluir y excluir:
    if ((opcIncluirSeveridad == null) || (opcIncluirSeveridad.length() == 0)) {
      opcIncluirSeveridad = TODO;
    }
    severidadesAProcesar = incluirObjetosConTodoNada(//
        /*valores*/opcIncluirSeveridad.split(","),//
            /* claseEnum */Nota.SeveridadNota.class);
    // excluir de los ya incluidos por defecto o explícitamente:
    if ((opcExcluirSeveridad == null) || (opcExcluirSeveridad.length() == 0)) {
      opcExcluirSeveridad = NADA;
    }
    severidadesAProcesar = excluirObjetosConTodoNada(//
        /*valores*/opcExcluirSeveridad.split(","),//
            severidadesAProcesar,//
            Nota.SeveridadNota.class);
    messager.printMessage(Diagnostic.Kind.NOTE, "severidadesAProcesar = " + severidadesAProcesar);

    // prioridadMinimaAProcesar y prioridadMaximaAProcesar por defecto abarcan todo, luego la selección no está activada por defecto:
    prioridadMinimaAProcesar = Integer.MIN_VALUE;
    // A missing, empty or non-numeric value keeps Integer.MIN_VALUE. A non-numeric value also
    // produces a warning.
    prioridadMinimaAProcesar = parsearValorPrioridad(prioridadMinimaAProcesar, opcPrioridadMinima, OPCION_PRIORIDAD_MINIMA);
    messager.printMessage(Diagnostic.Kind.NOTE, "prioridadMinimaAProcesar = " + prioridadMinimaAProcesar);
    prioridadMaximaAProcesar = Integer.MAX_VALUE;
    // If the minimum is set above the maximum, for example 8 and 3, no note can pass the range
    // check.
    prioridadMaximaAProcesar = parsearValorPrioridad(prioridadMaximaAProcesar, opcPrioridadMaxima, OPCION_PRIORIDAD_MAXIMA);
    messager.printMessage(Diagnostic.Kind.NOTE, "prioridadMaximaAProcesar = " + prioridadMaximaAProcesar);

    // tipoOrdenAProcesar por defecto atiende al orden en el código:
    tipoOrdenAProcesar = Nota.TipoOrden.CODIGO;
    // An unknown or empty name keeps the CODIGO default.
    tipoOrdenAProcesar = parsearValorEnumerado(/* valorAParsear = */opcTipoOrden,
                                                                  tipoOrdenAProcesar,
            /* claseEnum = */Nota.TipoOrden.class);
    messager.printMessage(Diagnostic.Kind.NOTE, "tipoOrdenAProcesar = " + tipoOrdenAProcesar);

    // direccionOrdenAProcesar por defecto es ascendente:
    direccionOrdenAProcesar = Nota.DireccionOrden.ASC;
    // Names must match exactly, so "desc" keeps ASC while "DESC" switches the direction.
    direccionOrdenAProcesar = parsearValorEnumerado(//
        /*valorAParsear = */opcDireccionOrden,//
        direccionOrdenAProcesar,//
            /* claseEnum = */Nota.DireccionOrden.class);
    messager.printMessage(Diagnostic.Kind.NOTE, "direccionOrdenAProcesar = " + direccionOrdenAProcesar);
  }

  /**
   * Devuelve el conjunto de valores del enumerado indicados en valores, admitiendo TODO y NADA.
   * 
   * @param valores
   * @param claseEnum
   * @return
   */
  private <E extends Enum<E>> Set<E> incluirObjetosConTodoNada(String[] valores, Class<E> claseEnum) {
    // A TreeSet of enum constants iterates in ordinal order, which is the order shown in the NOTE
    // messages.
    Set<E> cjtoResultado = new TreeSet<E>();
    Set<String> cjtoValoresRecibidos = new TreeSet<String>();
    cjtoValoresRecibidos.addAll(Arrays.asList(valores));
    if (cjtoValoresRecibidos.contains(TODO)) {
      cjtoResultado.addAll(Arrays.asList(claseEnum.getEnumConstants()));
      return cjtoResultado;
    }
    // NADA wins over explicit names, so "NADA,AVISO" gives an empty set and no element of that
    // category can pass the filter.
    if (cjtoValoresRecibidos.contains(NADA)) {
      // el resultado es un conjunto vacío:
      cjtoResultado.clear();
      return cjtoResultado;
    }
    // se incluyen en el resultado con aquellos valores presentes:
    for (E valorEnum : claseEnum.getEnumConstants()) {
      // Matching uses toString and is case-sensitive. Names that match no constant are ignored
      // without a warning.
      if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
        cjtoResultado.add(valorEnum);
      }
    }
    return cjtoResultado;
  }

  /**
   * Devuelve cjtoValoresActuales sin los valores del enumerado indicados en valores, admitiendo TODO y NADA.
   * 
   * @param valores
   * @param cjtoValoresActuales
   * @param claseEnum
   * @return
   */
  private <E extends Enum<E>> Set<E> excluirObjetosConTodoNada(String[] valores, Set<E> cjtoValoresActuales,
      Class<E> claseEnum) {
    // The result is a fresh copy, so the set passed in is never modified.
    Set<E> cjtoResultado = new TreeSet<E>();
    cjtoResultado.addAll(cjtoValoresActuales);
    Set<String> cjtoValoresRecibidos = new TreeSet<String>();
    cjtoValoresRecibidos.addAll(Arrays.asList(valores));
    if (cjtoValoresRecibidos.contains(TODO)) {
      cjtoResultado.clear();
      return cjtoResultado;
    }
    if (cjtoValoresRecibidos.contains(NADA)) {
      return cjtoResultado;
    }
    // se excluyen del resultado con aquellos valores presentes:
    for (E valorEnum : claseEnum.getEnumConstants()) {
      if (cjtoValoresRecibidos.contains(valorEnum.toString())) {
        cjtoResultado.remove(valorEnum);
      }
    }
    return cjtoResultado;
  }

  private int parsearValorPrioridad(int valorPorDefecto, String valorAParsear, String nombreOpcion) {
    int prioridadResultado = valorPorDefecto;
    try {
      if ((valorAParsear != null) && (valorAParsear.length() > 0)) {
        // parseInt throws NumberFormatException for text such as "abc" or for values outside the
        // int range. The catch then warns and returns the default unchanged.
        prioridadResultado = Integer.parseInt(valorAParsear);
      }
    }
    catch (Exception ex) {
      messager.printMessage(Diagnostic.Kind.WARNING, "procesador: opciones: " + nombreOpcion
          + ": valor numérico incorecto: " + valorAParsear + " (se toma el valor por defecto: "
          + prioridadResultado + ")");
    }
    return prioridadResultado;
  }

  /**
   * Devuelve la constante del enumerado cuyo nombre es valorAParsear, o valorPorDefecto si no hay ninguna.
   * 
   * @param valorAParsear
   * @param valorPorDefecto
   * @param claseEnum
   * @return
   */
  private <E extends Enum<E>> E parsearValorEnumerado(String valorAParsear, E valorPorDefecto, Class<E> claseEnum) {
    E valorEnumerado = valorPorDefecto;
    if ((valorAParsear != null) && (valorAParsear.length() > 0)) {
      // The loop keeps going after a match. Only a constant whose toString equals the given text
      // causes valueOf to be called, so valueOf never receives an unknown name.
      for (E valorE : claseEnum.getEnumConstants()) {
        if (valorE.toString().equals(valorAParsear)) {
          valorEnumerado = Enum.valueOf(claseEnum, valorAParsear);
        }
      }
    }
    return valorEnumerado;
  }

  /**
   * Procesar los parámetros y las variables locales del elemento ejecutable recibido.
   * 
   * @param elementoEjecutable
   */
  private void procesarVariablesElementoEjecutable(ExecutableElement elementoEjecutable) {
    // Parameters come straight from the element model. The tree scan below also sees them, but
    // they are filtered out there.
    for (VariableElement parametro : elementoEjecutable.getParameters()) {
      procesarElemento(parametro);
    }
    // el resto de variables es preciso descubrirlas:
    ArrayList<VariableElement> variablesDescubiertas = descubrirVariablesNoParametro(elementoEjecutable);
    // These are the local, exception, resource and other non-parameter variables found anywhere in
    // the method's source tree.
    for (VariableElement variableDescubierta : variablesDescubiertas) {
      procesarElemento(variableDescubierta);
    }
  }

  /**
   * Recupera las variables no parámetro del elemento recibido pero es necesario que <code>"getEnclosingElement"</code> no sea null en el elemento.
   * 
   * @param elemento
   * @return
   */
  private ArrayList<VariableElement> descubrirVariablesNoParametro(Element elemento) {
    ArrayList<VariableElement> variablesNoParametro = new ArrayList<VariableElement>();
    // A null element yields an empty list, not an exception.
    if (elemento == null) {
      return variablesNoParametro;
    }
    ArrayList<VariableElement> variables = new ArrayList<VariableElement>();
    Element elementoPadre = elemento.getEnclosingElement();
    if (elementoPadre == null) {
      /*
       * El elemento no tiene elemento contenedor:
       */
      return variablesNoParametro;
    }
    // Scanner para recuperar las variables del árbol de compilación de la clase en busca de variables no parámetro:
    if ((elementoPadre.getKind() == ElementKind.CLASS) || (elementoPadre.getKind() == ElementKind.ENUM)) {
      // getPath returns null when the element has no source tree available. An example is a member
      // of a type read from a class file.
      TreePath elementoTreePath = trees.getPath(elemento);
      if (elementoTreePath == null) {
        return variablesNoParametro;
      }
      CompilationUnitTree unidadCompilacion = elementoTreePath.getCompilationUnit();
      VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
      // The scan visits every VariableTree under the method, including nested blocks, loops, catch
      // clauses, lambdas and anonymous class bodies.
      variablesScanner.scan(elementoTreePath, null);
      variables = variablesScanner.variables;
    }

    // variables stays empty unless the method's enclosing element is a class or enum. Methods of
    // interfaces or annotation types therefore contribute no local variables.
    for (VariableElement variable : variables) {
      // Both method parameters and lambda parameters have kind PARAMETER and are dropped here.
      // Other variable kinds are kept.
      if (variable.getKind() != ElementKind.PARAMETER) {
        variablesNoParametro.add(variable);
      }
    }
    return variablesNoParametro;
  }

  /**
   * Añadir las variables de los inicializadores del elementoTipo recibido.
   * 
   * @param elementoTipo
   */
  private void procesarInicializadores(TypeElement elementoTipo) {
    // Null means the type is not a class or enum, so its initializers are not searched.
    InicializadoresTreePathScanner inicializadoresScanner = descubrirInicializadores(elementoTipo);
    if (inicializadoresScanner == null) {
      return;
    }
    ArrayList<TreePath> inicializadoresEstaticosDescubiertos = inicializadoresScanner.inicializadoresEstaticos;
    ArrayList<TreePath> inicializadoresInstanciaDescubiertos = inicializadoresScanner.inicializadoresInstancia;

    // Static initializers are handled first, so their variables enter the result before those of
    // instance initializers.
    procesarVariablesInicializadores(inicializadoresEstaticosDescubiertos);
    procesarVariablesInicializadores(inicializadoresInstanciaDescubiertos);
  }

  private void procesarVariablesInicializadores(ArrayList<TreePath> rutasInicializadores) {
    for (TreePath rutaInicializador : rutasInicializadores) {
      ArrayList<VariableElement> variablesDentroInicializador = descubrirVariablesDesdeRutaNodo(rutaInicializador);
      for (VariableElement variableDentroInicializador : variablesDentroInicializador) {
        procesarElemento(variableDentroInicializador);
      }
    }
  }

  private InicializadoresTreePathScanner descubrirInicializadores(TypeElement elementoTipo) {
    InicializadoresTreePathScanner inicializadoresScanner = null;
    // Types of other kinds, such as interfaces, and types read from a class file, which have no
    // tree, return null, and the caller checks for that.
    if (((elementoTipo.getKind() == ElementKind.CLASS) || (elementoTipo.getKind() == ElementKind.ENUM)) && trees.getPath(elementoTipo) != null) {
      CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
      TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
      inicializadoresScanner = new InicializadoresTreePathScanner(elementoTipo, unidadCompilacion, trees,
          processingEnv);
      // The whole type tree is scanned. The scanner itself decides which blocks belong directly to
      // this type.
      inicializadoresScanner.scan(elementoTipoTreePath, null);
    }
    return inicializadoresScanner;
  }

  /**
   * Descubrir las variables dentro de la ruta del árbol indicada que apunta a un bloque. Especialmente útil para recuperar
   * variables locales en el árbol de un bloque concreto:
   * 
   * @param rutaNodo
   */
  private ArrayList<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo) {
    ArrayList<VariableElement> variables = new ArrayList<VariableElement>();
    CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
    VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
    // Scanning the block path collects the variables declared anywhere inside the block, including
    // its nested blocks.
    variablesScanner.scan(rutaNodo, null);
    variables = variablesScanner.variables;
    return variables;
  }

  /**
   * Scannea en busca de elementos anotados.
   */
  private class NotaElementScanner extends ElementScanner7<Void, Void> {
    /**
     * Each visit method first records its element through procesarElemento, then calls super to
     * descend into enclosed elements. This order sets the scan order that the CODIGO sort keeps.
     */
    public NotaElementScanner() {
      super();
    }

    @Override
    public Void visitPackage(PackageElement pqElem, Void param) {
      procesarElemento(pqElem);
      super.visitPackage(pqElem, param);
      return param;
    }

    @Override
    public Void visitType(TypeElement tipoElem, Void param) {
      // The type is recorded first, then the variables of its initializers, and then its members
      // through super. Members of nested types are reached when super visits those types.
      procesarElemento(tipoElem);
      procesarInicializadores(tipoElem); // busca también en los inicializadores.
      super.visitType(tipoElem, param);
      return param;
    }

    @Override
    public Void visitExecutable(ExecutableElement ejecutableElem, Void param) {
      procesarElemento(ejecutableElem);
      // The method is recorded, then its parameters and local variables. super then scans the
      // parameters again, and procesarElemento drops these repeats.
      procesarVariablesElementoEjecutable(ejecutableElem);// busca también las variables locales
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
      // ElementScanner's default visitUnknown throws an exception. This override records the
      // element instead and recurses into its children through visitUnknown itself, so those
      // children are not dispatched to their specific visit methods.
      procesarElemento(elemTipoDesconocido);
      for (Element subelemento : elemTipoDesconocido.getEnclosedElements()) {
        visitUnknown(subelemento, param);
      }
      return param;
    }
  }

  /**
   * Dada una ruta del árbol, recupera las variables declaradas en ella.
   */
  private static class VariablesTreePathScanner extends TreePathScanner<Void, Void> {
    public CompilationUnitTree unidadCompilacion;
    public Trees trees;
    /**
     * The variables accumulate in discovery order across the scan, and the caller reads the list
     * once the scan has returned.
     */
    public ArrayList<VariableElement> variables = new ArrayList<VariableElement>();

    public VariablesTreePathScanner(CompilationUnitTree unidadCompilacion, Trees trees) {
      super();
      this.unidadCompilacion = unidadCompilacion;
      this.trees = trees;
    }

    @Override
    public Void visitVariable(VariableTree variableTree, Void param) {
      // getPath searches the compilation unit for this node to rebuild its path. getElement then
      // resolves the declared variable from that path.
      TreePath variableTreePath = trees.getPath(unidadCompilacion, variableTree);
      VariableElement variableElem = (VariableElement) trees.getElement(variableTreePath);
      variables.add(variableElem);
      // Calling super continues into the variable's initializer. Variables declared in lambdas or
      // anonymous classes inside that expression are therefore collected too.
      return super.visitVariable(variableTree, param);
    }
  }

  /**
   * Scanner del árbol de nodos del tipo recibido recuperando los bloques que se apliquen al tipo recibido (no a sus interiores).
   */
  private static class InicializadoresTreePathScanner extends TreePathScanner<Void, Void> {
    private TypeElement tipo;
    private CompilationUnitTree unidadCompilacion;
    private Trees trees;
    private ProcessingEnvironment processingEnv;

    public ArrayList<TreePath> inicializadoresEstaticos = new ArrayList<TreePath>();
    public ArrayList<TreePath> inicializadoresInstancia = new ArrayList<TreePath>();

    public InicializadoresTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion, Trees trees,
        ProcessingEnvironment processingEnv) {
      super();
      this.tipo = tipo;
      this.unidadCompilacion = unidadCompilacion;
      this.trees = trees;
      this.processingEnv = processingEnv;
    }

    /**
     * Registrar los bloques inicializadores del tipo.
     */
    @Override
    public Void visitBlock(BlockTree blockTree, Void param) {
      TreePath bloqueTreePath = trees.getPath(unidadCompilacion, blockTree);
      // For an initializer block, the parent path is the class declaration. For a method body it
      // is the method, and for a nested block it is a statement, so neither of those resolves to a
      // TypeElement.
      TreePath rutaNodoPadre = bloqueTreePath.getParentPath();
      Element elementoPadre = trees.getElement(rutaNodoPadre);
      if (elementoPadre instanceof TypeElement) {
        TypeElement tipoPadre = (TypeElement) elementoPadre;
        // determinar el bloque recibido se corresponde con un bloque directamente decladado dentro del tipo recibido:
        boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = processingEnv.getTypeUtils().isSameType(
            tipoPadre.asType(), tipo.asType());
        if (bloqueDeclaradoDirectamenteEnElTipoAProcesar) {
          // procesar el bloque:
          if (blockTree.isStatic()) {
            // isStatic separates static {...} blocks from instance {...} blocks.
            inicializadoresEstaticos.add(bloqueTreePath);
          }
          else {
            inicializadoresInstancia.add(bloqueTreePath);
          }
        }
      }
      // visitar el resto del bloque a la busqueda de más inicializadores anidados:
      return super.visitBlock(blockTree, param);
    }
  }
}
