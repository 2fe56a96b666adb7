/*
 * Finds, among the elements of one annotation-processing round, the program elements where a given
 * annotation appears on a type use. The public entry point first widens the round's root elements
 * into every element reachable through declared members. It also adds the local variables that a
 * helper finder returns for method and constructor bodies and for class or enum initializers,
 * repeating until a pass adds nothing new. Each collected element is then mapped to its run-time
 * reflection counterpart through an adapter, and its annotated types (superclass, interfaces,
 * bounds, return, throws, parameters, receiver, field type) are checked. A failure on one element
 * is reported as a note through the messager instead of stopping the search.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.utils;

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
import javax.tools.Diagnostic;


/**
 * Clase de utilidad que busca, en los elementos de una ronda de
 * procesamiento, las anotaciones sobre usos de tipos del tipo de
 * anotación indicado.
 *
 * @see AdaptadorAPIReflexion
 * @see BuscadorElementosVariablesLocales
 */
public class BuscadorAnotacionesSobreUsosTipos {


    // Atributos:


    protected ProcessingEnvironment procEnv;

    /**
     * Taken from the processing environment in the constructor; the per-element search writes its
     * two error notes here when it catches an exception, so it must be set before any search runs.
     */
    protected Messager msg;

    /**
     * Compiler tree utilities obtained once, for the same processing environment, when the finder
     * is built.
     */
    protected Trees trees;


    /**
     * Constructores.
     *
     */


    /*
     * Proporciona un buscador de anotaciones sobre usos de tipos
     * para el entorno de procesamiento indicado.
     */
    public BuscadorAnotacionesSobreUsosTipos(final ProcessingEnvironment procEnv) {

        super();

        // The environment is kept because every search builds new helpers from it: the
        // local-variable finder in the expansion and the reflection adapter in the per-element
        // search.
        this.procEnv = procEnv;

        // A null environment fails on this call with a NullPointerException, so the object is
        // never built without a messager.
        this.msg  = procEnv.getMessager();

        this.trees = Trees.instance(procEnv);
    }


    /**
     * Métodos.
     *
     */


    /*
     * Devuelve los elementos del programa sobre cuyos usos de tipos
     * aparece la anotación indicada.
     */
    public Set<Element> descubrirAnotacionesSobreUsosTipos(
                                    final RoundEnvironment roundEnv,
                                    final Class<? extends Annotation> tipoAnotacion)
                                            throws IllegalArgumentException {

        // Comprobar los parámetros del método:
        if (roundEnv == null) {
            // Null arguments are rejected before any work, with an IllegalArgumentException naming
            // the parameter, so neither the expansion nor the search ever receives them.
            throw new IllegalArgumentException("roundEnv == null");
        }
        if (tipoAnotacion == null) {
            throw new IllegalArgumentException("tipoAnotacion == null");
        }

        // Crear la estructura de datos que contendrá las anotaciones sobre usos de tipos
        // encontradas:
        Set<Element> anotacionesSobreUsosTipos;
        // Because this is a set, an element that matches in several places, or is returned by
        // several searches, appears in the result only once.
        anotacionesSobreUsosTipos = new HashSet<>();

        // Obtener todos los elementos raíz y los contenidos en ellos:
        Set<Element> elementosRaizAmpliados;
        // The expansion has to come first: the round's roots are only top-level declarations, so
        // members, nested types and local variables would otherwise never be searched.
        elementosRaizAmpliados = generarElementosRaizAmpliados(
                                                        roundEnv,
                                                        tipoAnotacion);

        // Obtener el conjunto de elementos sobre los que buscar:
        Set<Element> tiposAExplorar;
        // A fresh set filled with the expanded elements; the search loop below walks this copy,
        // one search per distinct element.
        tiposAExplorar = new HashSet<Element>();
        for (final Element elementoRaiz : elementosRaizAmpliados) {
            tiposAExplorar.add(elementoRaiz);
        }

        // Búsqueda en cada elemento explorable:
        for (final Element tipoAExplorar : tiposAExplorar) {
            // Obtener las anotaciones sobre usos de tipos del elemento:
            anotacionesSobreUsosTipos.addAll(
                                buscarAnotacionesUsosTiposEnElemento(
                                                tipoAnotacion,
                                                tipoAExplorar));
        }

        // Empty when the round has no roots or no element carries the annotation where the search
        // looks; never null.
        return anotacionesSobreUsosTipos;
    }


    // Métodos privados de ayuda:


    /*
     * Calcula el conjunto de elementos raíz ampliado con todos los
     * elementos contenidos en ellos, incluidas las variables locales.
     */
    protected Set<Element> generarElementosRaizAmpliados(
                                        final RoundEnvironment roundEnv,
                                        final Class<? extends Annotation> tipoAnotacion) {

        // Devolver el conjunto de elementos raíz ampliado con todos
        // los elementos descubiertos dentro de los elementos raíz iniciales:
        Set<Element> elementosRaizAmpliados;
        // Works as a worklist: each pass examines only the elements found by the previous pass,
        // adds what they contain to the growing result, and stops after the first pass that finds
        // nothing.
        elementosRaizAmpliados = null;

        // 1) Iniciar el conjunto de elementos raíz ampliados usando
        // el conjunto de elementos raíz básicos iniciales:
        elementosRaizAmpliados = new HashSet<Element>(roundEnv.getRootElements());

        // 2) Definir los conjuntos que contendrán en cada iteración
        // los elementos nuevos y los elementos a examinar:
        Set<Element> elementosNuevos;
        elementosNuevos = null;
        Set<Element> elementosAExaminar;
        // The first pass examines every root element; later passes replace this set with only the
        // elements found in the pass before.
        elementosAExaminar = new HashSet<Element>(elementosRaizAmpliados);

        // Necesario para el examen completo de variables locales:
        BuscadorElementosVariablesLocales buscadorElementosVariablesLocales;
        // A single finder serves every method, constructor, class and enum visited during this
        // call.
        buscadorElementosVariablesLocales = new BuscadorElementosVariablesLocales(procEnv);

        // 3) Bucle mientras existan elementos no examinados:
        do {

            // Reset at the start of each pass so that only the elements found in this pass decide
            // whether another pass runs.
            elementosNuevos = new HashSet<Element>();

            // Iterar sobre los elementos a examinar:
            for (final Element elementoAExaminar : elementosAExaminar) {

                // Añadir todos los elementos interiores (declarados)
                // dentro:
                List<Element> elementosInteriores;
                // Declared members are queued whether or not they carry any annotation; filtering
                // happens later, in the per-element search.
                elementosInteriores = new ArrayList<>(elementoAExaminar.getEnclosedElements());
                for (final Element elementoInterior : elementosInteriores) {
                    elementosNuevos.add(elementoInterior);
                }

                // Conjunto de elementos variables locales:
                if (elementoAExaminar instanceof ExecutableElement) {

                    // Examinar todo el contenido de cada elemento ejecutable
                    // buscando variables locales:
                    ExecutableElement elementoEjecutable;
                    // Methods and constructors are both ExecutableElement, so both reach this
                    // branch; the finder receives the round, the annotation type and the
                    // executable.
                    elementoEjecutable = (ExecutableElement) elementoAExaminar;

                    Set<VariableElement> elementosVariablesLocales;
                    elementosVariablesLocales = buscadorElementosVariablesLocales
                                                    .descubrirAnotacionesEnEjecutables(
                                                                        roundEnv,
                                                                        tipoAnotacion,
                                                                        elementoEjecutable);

                    // Añadir las variables locales como elementos nuevos:
                    for (final Element elementoVariableLocal
                            : elementosVariablesLocales) {

                        // Variables returned by the finder are queued like members, so the next
                        // pass examines them and the search later handles them by their element
                        // kind.
                        elementosNuevos.add(elementoVariableLocal);
                    }

                }

                // Conjunto de elementos variables locales de inicializadores:
                if ((elementoAExaminar.getKind() == ElementKind.CLASS)
                        || (elementoAExaminar.getKind() == ElementKind.ENUM)) {

                    // Examinar los inicializadores de cada elemento tipo
                    // buscando variables locales:
                    TypeElement elementoTipo;
                    // Only CLASS and ENUM kinds get here, so the cast holds; interfaces and
                    // annotation types are not scanned for locals in initializers.
                    elementoTipo = (TypeElement) elementoAExaminar;

                    Set<VariableElement> elementosVariablesLocales;
                    elementosVariablesLocales = buscadorElementosVariablesLocales
                                                    .descubrirAnotacionesEnInicializadores(
                                                                        roundEnv,
                                                                        tipoAnotacion,
                                                                        elementoTipo);

                    // Añadir las variables locales como elementos nuevos:
                    for (final Element elementoVariableLocal
                            : elementosVariablesLocales) {

                        // Locals found in initializers join the same queue as the members found
                        // above.
                        elementosNuevos.add(elementoVariableLocal);
                    }

                }

            } // for (final Element elementoAExaminar

            // Añadir los nuevos elementos a los elementos raíz ampliados
            // existentes:
            elementosRaizAmpliados.addAll(elementosNuevos);

            // Los elementos a examinar en la iteración siguiente son
            // los elementos nuevos:
            elementosAExaminar = new HashSet<Element>(elementosNuevos);

        } while (elementosAExaminar.size() > 0);

        // Example: a root class A declaring method m, whose body holds one local variable v that
        // encloses nothing. Pass 1 examines A and queues m plus any initializer locals of A; pass
        // 2 examines m and queues v; pass 3 examines v, finds nothing, and the loop ends,
        // returning a set that includes A, m and v. With no roots, one empty pass runs and an
        // empty set is returned.
        return elementosRaizAmpliados;
    }


    /*
     * Para un elemento dado y un tipo de anotación dado, devuelve un
     * conjunto con el elemento si alguno de sus usos de tipos lleva
     * dicha anotación, o un conjunto vacío en otro caso.
     */
    protected Set<Element> buscarAnotacionesUsosTiposEnElemento(
                                        final Class<? extends Annotation> tipoAnotacion,
                                        final Element elemento) {

        // Crear la estructura que contendrá las anotaciones sobre usos de tipos
        // y que van a ser devueltas por el método:
        Set<Element> anotacionesUsosTipos;
        // Every branch adds only the element passed in, so the result holds that element once or
        // is empty, however many of its type uses match.
        anotacionesUsosTipos = new HashSet<Element>();

        boolean elementoConAnotacionUsoTipo;
        // Reassigned before each test; it carries no result from one check to the next, and the
        // set alone records a match.
        elementoConAnotacionUsoTipo = false;

        // Crear el adaptador al API de reflexión:
        AdaptadorAPIReflexion adaptadorAPIReflexion;
        // A new adapter per element; it maps a compile-time element to a reflection object, and
        // each branch below casts the result to the Class, Method, Constructor or Field it
        // expects.
        adaptadorAPIReflexion = new AdaptadorAPIReflexion(procEnv);

        // Procesar la información del elemento; si ocurre alguna excepción
        // solo se informa de ella:
        try {

            // CASO: Package:
            if (elemento.getKind() == ElementKind.PACKAGE) {

                // NO se tratan nunca paquetes.

            } else {

                // CASO: Class, interface, enum, annotation type:
                if ((elemento.getKind() == ElementKind.CLASS)
                        || (elemento.getKind() == ElementKind.ENUM)
                        || (elemento.getKind() == ElementKind.INTERFACE)
                        || (elemento.getKind() == ElementKind.ANNOTATION_TYPE)) {

                    // Obtener la clase desde el elemento:
                    TypeElement elementoTipo;
                    // Classes, interfaces, enums and annotation types share this branch; packages
                    // never reach it and leave with an empty set.
                    elementoTipo = (TypeElement) elemento;
                    Class<?> claseElemento;
                    claseElemento = (Class<?>) adaptadorAPIReflexion
                                        .crearReflectorDesdeElement(elementoTipo);

                    // Búsqueda de la anotación pedida sobre la clase obtenida:
                    Annotation anotacionDirecta;
                    // Unlike the checks that follow, this looks at the class declaration itself
                    // through Class.getAnnotation, so an annotation placed on the type declaration
                    // also counts as a match.
                    anotacionDirecta = claseElemento.getAnnotation(tipoAnotacion);

                    elementoConAnotacionUsoTipo = (anotacionDirecta != null);
                    if (elementoConAnotacionUsoTipo) {

                        // Añadir el elemento clase en los valores finales:
                        anotacionesUsosTipos.add(elementoTipo);
                    }

                    // Obtener la anotación sobre el uso de tipo dentro de la declaración del
                    // extends:
                    AnnotatedType tipoAnotadoExtends;
                    // Class.getAnnotatedSuperclass returns null for interfaces and for Object,
                    // which is why the result is tested for null before it is queried.
                    tipoAnotadoExtends = claseElemento.getAnnotatedSuperclass();
                    Annotation anotacionExtends;
                    anotacionExtends = ((tipoAnotadoExtends != null)
                                            ? tipoAnotadoExtends.getAnnotation(tipoAnotacion)
                                            : null);

                    elementoConAnotacionUsoTipo = (anotacionExtends != null);
                    if (elementoConAnotacionUsoTipo) {

                        // Añadir el elemento clase en los valores finales:
                        anotacionesUsosTipos.add(elementoTipo);
                    }

                    // Obtener las anotaciones sobre el uso de tipos dentro de la declaración
                    // de los tipos del implements:
                    AnnotatedType[] tiposAnotadosImplements;
                    // For an interface this lists the types after its extends clause; a class with
                    // no implements clause gives an empty array and the loop is skipped.
                    tiposAnotadosImplements = claseElemento.getAnnotatedInterfaces();
                    for (final AnnotatedType tipoAnotadoImplements
                            : tiposAnotadosImplements) {

                        Annotation anotacionImplements;
                        anotacionImplements = ((tipoAnotadoImplements != null)
                                                ? tipoAnotadoImplements.getAnnotation(tipoAnotacion)
                                                : null);

                        elementoConAnotacionUsoTipo = (anotacionImplements != null);
                        if (elementoConAnotacionUsoTipo) {

                            // Añadir el elemento clase en los valores finales:
                            anotacionesUsosTipos.add(elementoTipo);
                        }
                    }

                    // Obtener los parámetros de tipo:
                    TypeVariable[] parametrosTipo;
                    // Example: for class A<T extends @X Number>, the bound Number of T is checked,
                    // so A matches when X is the annotation being searched for.
                    parametrosTipo = claseElemento.getTypeParameters();
                    for (final TypeVariable<?> parametroTipo : parametrosTipo) {

                        // Obtener los tipos en las declaraciones que hay tras los extends:
                        AnnotatedType[] tiposAnotadosExtendsTipoParam;
                        // A parameter with no explicit bound still yields one bound, Object, so
                        // the inner loop runs at least once per type parameter.
                        tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds();

                        for (final AnnotatedType tipoAnotadosExtendsTipoParam
                                : tiposAnotadosExtendsTipoParam) {
                            Annotation anotacion;
                            anotacion = tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);

                            elementoConAnotacionUsoTipo = (anotacion != null);

                            if (elementoConAnotacionUsoTipo) {

                                // Añadir el elemento clase en los valores finales:
                                anotacionesUsosTipos.add(elementoTipo);
                            }

                        } // for (final AnnotatedType tipoAnotadosExtendsTipoParam

                    } // for (final TypeVariable<?> parametroTipo

                    // Returning here keeps type elements out of the method, constructor and field
                    // branches; each of those branches ends the same way.
                    return anotacionesUsosTipos;

                }

                // CASO: Method:
                if (elemento.getKind() == ElementKind.METHOD) {

                    // Obtener el método desde el elemento:
                    ExecutableElement elementoMetodo;
                    elementoMetodo = (ExecutableElement) elemento;

                    Method metodo;
                    // If the adapter returns something other than a Method, the ClassCastException
                    // is caught below and the empty set is returned.
                    metodo = (Method) adaptadorAPIReflexion
                                .crearReflectorDesdeElement(elementoMetodo);

                    // Búsqueda de la anotación pedida sobre el tipo de retorno
                    // del método:
                    AnnotatedType tipoRetornoAnotado;
                    // The return type is the first type use checked; a match here is enough, but
                    // the later checks still run and at most repeat the same addition.
                    tipoRetornoAnotado = metodo.getAnnotatedReturnType();
                    Annotation anotacionTipoRetornado;
                    anotacionTipoRetornado = (tipoRetornoAnotado != null)
                                                ? tipoRetornoAnotado.getAnnotation(tipoAnotacion)
                                                : null;

                    elementoConAnotacionUsoTipo = (anotacionTipoRetornado != null);
                    if (elementoConAnotacionUsoTipo) {

                        // Añadir el elemento método en los valores finales:
                        anotacionesUsosTipos.add(elementoMetodo);
                    }

                    // Búsqueda de la anotación pedida sobre usos de tipos excepción
                    // en los throws del método:
                    AnnotatedType[] tiposExcepcionAnotados;
                    // Types from the throws clause, for example throws @X IOException; a method
                    // without a throws clause gives an empty array.
                    tiposExcepcionAnotados = metodo.getAnnotatedExceptionTypes();
                    for (final AnnotatedType tipoExcepcionAnotado
                                : tiposExcepcionAnotados) {
                        Annotation anotacionTipoExcepcion;
                        anotacionTipoExcepcion = (tipoExcepcionAnotado != null)
                                                        ? tipoExcepcionAnotado.getAnnotation(tipoAnotacion)
                                                        : null;

                        elementoConAnotacionUsoTipo = (anotacionTipoExcepcion != null);
                        if (elementoConAnotacionUsoTipo) {

                            // Añadir el elemento método en los valores finales:
                            anotacionesUsosTipos.add(elementoMetodo);
                        }
                    }

                    // Búsqueda de la anotación pedida sobre usos de tipo
                    // en los límites de los parámetros de tipo:
                    TypeVariable[] parametrosTipo;
                    // Type parameters declared by the method itself, for example <T extends @X
                    // Comparable<T>> void ordenar(T t); those of the enclosing class were checked
                    // with the class.
                    parametrosTipo = metodo.getTypeParameters();
                    for (final TypeVariable<?> parametroTipo : parametrosTipo) {

                        // Obtener los tipos en las declaraciones que hay tras los extends:
                        AnnotatedType[] tiposAnotadosExtendsTipoParam;
                        tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds();
                        for (final AnnotatedType tipoAnotadosExtendsTipoParam
                                : tiposAnotadosExtendsTipoParam) {
                            Annotation anotacion;
                            anotacion = tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);

                            elementoConAnotacionUsoTipo = (anotacion != null);
                            if (elementoConAnotacionUsoTipo) {

                                // Añadir el elemento método en los valores finales:
                                anotacionesUsosTipos.add(elementoMetodo);
                            }
                        }

                    } // for (final TypeVariable<?> parametroTipo

                    // Búsqueda de la anotación pedida sobre usos de tipo en los
                    // tipos de los parámetros:
                    AnnotatedType[] tiposParametrosAnotados;
                    // Parameter types in declaration order; unlike the arrays above, each entry is
                    // queried without a null test.
                    tiposParametrosAnotados = metodo.getAnnotatedParameterTypes();
                    for (final AnnotatedType tipoParametroAnotado
                                : tiposParametrosAnotados) {

                        Annotation anotacion;
                        anotacion = tipoParametroAnotado.getAnnotation(tipoAnotacion);

                        elementoConAnotacionUsoTipo = (anotacion != null);
                        if (elementoConAnotacionUsoTipo) {

                            // Añadir el elemento método en los valores finales:
                            anotacionesUsosTipos.add(elementoMetodo);
                        }

                    } // for (final AnnotatedType tipoParametroAnotado

                    // Búsqueda de la anotación pedida sobre el tipo del
                    // parámetro receptor:
                    AnnotatedType tipoAnotadoParamReceptor;
                    // Reflection reports no receiver type for a static method and returns null,
                    // hence the guard; for an instance method it describes the type of this.
                    tipoAnotadoParamReceptor = metodo.getAnnotatedReceiverType();
                    Annotation anotacionTipoAnotadoParamReceptor;
                    anotacionTipoAnotadoParamReceptor
                                = ((tipoAnotadoParamReceptor != null)
                                        ? tipoAnotadoParamReceptor.getAnnotation(tipoAnotacion)
                                        : null);

                    elementoConAnotacionUsoTipo = (anotacionTipoAnotadoParamReceptor != null);
                    if (elementoConAnotacionUsoTipo) {

                        // Añadir el elemento método en los valores finales:
                        anotacionesUsosTipos.add(elementoMetodo);
                    }

                    // Returning here also skips the constructor, field and local-variable tests,
                    // which could not match a method's kind anyway.
                    return anotacionesUsosTipos;

                }

                // CASO: Constructor:
                if (elemento.getKind() == ElementKind.CONSTRUCTOR) {

                    // Obtener el constructor desde el elemento:
                    ExecutableElement elementoConstructor;
                    elementoConstructor = (ExecutableElement) elemento;

                    Constructor<?> constructor;
                    // The same checks as for methods follow, except the return type, which
                    // constructors do not have.
                    constructor = (Constructor<?>) adaptadorAPIReflexion
                                        .crearReflectorDesdeElement(elementoConstructor);

                    // Búsqueda de la anotación pedida sobre usos de tipos excepción
                    // en los throws del constructor:
                    AnnotatedType[] tiposExcepcionAnotados;
                    // Constructor throws clause, for example A() throws @X IOException; an empty
                    // clause gives an empty array.
                    tiposExcepcionAnotados = constructor.getAnnotatedExceptionTypes();
                    for (final AnnotatedType tipoExcepcionAnotado
                                : tiposExcepcionAnotados) {
                        Annotation anotacionTipoExcepcionConstructor;
                        anotacionTipoExcepcionConstructor
                                    = (tipoExcepcionAnotado != null)
                                        ? tipoExcepcionAnotado.getAnnotation(tipoAnotacion)
                                        : null;

                        elementoConAnotacionUsoTipo = (anotacionTipoExcepcionConstructor != null);
                        if (elementoConAnotacionUsoTipo) {

                            // Añadir el elemento constructor en los valores finales:
                            anotacionesUsosTipos.add(elementoConstructor);
                        }
                    }

                    // Búsqueda de la anotación pedida sobre usos de tipo
                    // en los límites de los parámetros de tipo:
                    TypeVariable[] parametrosTipo;
                    // Only type parameters declared on the constructor itself, as in <T extends @X
                    // Number> A(T t).
                    parametrosTipo = constructor.getTypeParameters();
                    for (final TypeVariable<?> parametroTipo : parametrosTipo) {

                        // Obtener los tipos en las declaraciones que hay tras los extends:
                        AnnotatedType[] tiposAnotadosExtendsTipoParam;
                        tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds();
                        for (final AnnotatedType tipoAnotadosExtendsTipoParam
                                : tiposAnotadosExtendsTipoParam) {
                            Annotation anotacion;
                            anotacion = tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);

                            elementoConAnotacionUsoTipo = (anotacion != null);
                            if (elementoConAnotacionUsoTipo) {

                                // Añadir el elemento constructor en los valores finales:
                                anotacionesUsosTipos.add(elementoConstructor);
                            }
                        }

                    } // for (final TypeVariable<?> parametroTipo

                    // Búsqueda de la anotación pedida sobre usos de tipo en los
                    // tipos de los parámetros:
                    AnnotatedType[] tiposParametrosAnotados;
                    // Declared parameter types of the constructor, queried without a null test as
                    // in the method branch.
                    tiposParametrosAnotados = constructor.getAnnotatedParameterTypes();
                    for (final AnnotatedType tipoParametroAnotado
                                : tiposParametrosAnotados) {

                        Annotation anotacion;
                        anotacion = tipoParametroAnotado.getAnnotation(tipoAnotacion);

                        elementoConAnotacionUsoTipo = (anotacion != null);
                        if (elementoConAnotacionUsoTipo) {

                            // Añadir el elemento constructor en los valores finales:
                            anotacionesUsosTipos.add(elementoConstructor);
                        }

                    } // for (final AnnotatedType tipoParametroAnotado

                    // Búsqueda de la anotación pedida sobre el tipo del
                    // parámetro receptor:
                    AnnotatedType tipoAnotadoParamReceptor;
                    // Reflection returns null here for constructors of top-level, static member,
                    // local or anonymous classes; only an inner member class constructor has a
                    // receiver, the enclosing instance, so the guard below is needed.
                    tipoAnotadoParamReceptor = constructor.getAnnotatedReceiverType();
                    Annotation anotacionTipoAnotadoParamReceptor;
                    anotacionTipoAnotadoParamReceptor
                                = (tipoAnotadoParamReceptor != null)
                                        ? tipoAnotadoParamReceptor.getAnnotation(tipoAnotacion)
                                        : null;

                    elementoConAnotacionUsoTipo = (anotacionTipoAnotadoParamReceptor != null);
                    if (elementoConAnotacionUsoTipo) {

                        // Añadir el elemento constructor en los valores finales:
                        anotacionesUsosTipos.add(elementoConstructor);
                    }

                    // The element leaves here with at most one entry, the constructor itself.
                    return anotacionesUsosTipos;
                }

                // CASO: Field:
                if ((elemento.getKind() == ElementKind.FIELD)
                        || (elemento.getKind() == ElementKind.ENUM_CONSTANT)) {

                    // Obtener el campo desde el elemento:
                    VariableElement elementoCampo;
                    // Enum constants are handled together with fields, since reflection represents
                    // both as Field objects.
                    elementoCampo = (VariableElement) elemento;

                    Field campo;
                    campo = (Field) adaptadorAPIReflexion
                                .crearReflectorDesdeElement(elementoCampo);

                    // Obtener el tipo del campo con la anotación del uso de tipo
                    // en la declaración del campo:
                    AnnotatedType tipoAnotado;
                    // The declared type of the field together with any annotations written on it,
                    // for example @X String nombre.
                    tipoAnotado = campo.getAnnotatedType();

                    // Búsqueda de la anotación pedida sobre el uso de tipo
                    // en la declaración del campo:
                    Annotation anotacion;
                    anotacion = tipoAnotado.getAnnotation(tipoAnotacion);

                    elementoConAnotacionUsoTipo = (anotacion != null);
                    if (elementoConAnotacionUsoTipo) {

                        // Añadir el elemento campo en los valores finales:
                        anotacionesUsosTipos.add(elementoCampo);
                    }

                    // As in the other branches, the field is added at most once whichever check
                    // succeeded.
                    return anotacionesUsosTipos;

                }

                // CASO: Local variable:
                if (elemento.getKind() == ElementKind.LOCAL_VARIABLE) {

                    // Obtener la variable local desde el elemento:
                    VariableElement elementoVrbleLocal;
                    // Reflection gives no access to local variables, so this branch uses no
                    // adapter and asks the compile-time element itself.
                    elementoVrbleLocal = (VariableElement) elemento;

                    // Búsqueda de la anotación pedida sobre la variable local:
                    Annotation anotacion;
                    // Element.getAnnotation returns the annotation of the requested type that the
                    // language model reports for this variable, or null when there is none.
                    anotacion = elementoVrbleLocal.getAnnotation(tipoAnotacion);

                    elementoConAnotacionUsoTipo = (anotacion != null);
                    // This branch has no early return: control leaves the if chain and reaches the
                    // final return. Resource variables, exception parameters, type parameters,
                    // parameters and any other kind add nothing, so the set stays empty for them.
                    if (elementoConAnotacionUsoTipo) {

                        // Añadir el elemento variable local en los valores finales:
                        anotacionesUsosTipos.add(elementoVrbleLocal);
                    }

                } else if ((elemento.getKind() == ElementKind.RESOURCE_VARIABLE)
                    // CASO: Exception parameter:
                    || (elemento.getKind() == ElementKind.EXCEPTION_PARAMETER)
                    // CASO: Type parameter:
                    || (elemento.getKind() == ElementKind.TYPE_PARAMETER)) {

                    // NO se tratan actualmente:

                } else if (elemento.getKind() == ElementKind.PARAMETER) {

                    // NO se tratan actualmente:

                } // if (elemento.getKind...

            }

        } catch (final Exception ex) {

            // Mostrar el mensaje de error en vez de interrumpir
            // el procesamiento:
            msg.printMessage(Diagnostic.Kind.NOTE,
                    "buscarAnotacionesUsosTiposEnElemento: error: " +
                            "elemento = " + elemento);
            // Both messages are NOTE level, the element first and the exception second, so a
            // failure is reported without stopping the processing; the method then returns the set
            // as built before the failing step, which may be empty.
            msg.printMessage(Diagnostic.Kind.NOTE,
                    "buscarAnotacionesUsosTiposEnElemento: error: " +
                            "excepción: " + ex);

        }

        // Devolver los elementos con anotaciones sobre usos de tipos:
        return anotacionesUsosTipos;
    }

}
