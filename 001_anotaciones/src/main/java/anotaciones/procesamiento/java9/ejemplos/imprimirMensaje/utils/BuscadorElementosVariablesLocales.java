/*
 * Finds annotated variables declared inside method, constructor and initializer bodies by walking
 * javac's source trees through one Trees instance built from the processing environment. For a
 * method or constructor, the element's tree path is scanned by
 * VariablesNoParametroTreePathScanner, which keeps each variable that carries the annotation and
 * is not a parameter. For a type, InicializadoresTreePathScanner first collects the static and
 * instance initializer blocks declared directly in it. Each of those blocks is then scanned the
 * same way through descubrirVariablesDesdeRutaNodo. Results are merged into HashSets, so a
 * variable reached twice is stored once.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.utils;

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

/**
 * Recupera anotaciones presentes en variables locales.
 * 
 * Podemos usar el método
 * {@link javax.annotation.processing.RoundEnvironment#getElementsAnnotatedWith(Class) RoundEnvironment.getElementsAnnotatedWith(Class)} 
 * para recuperar elementos anotados, pero este método no busca anotaciones 
 * en bloques de código (es decir, variables locales, o mejor dicho variables 
 * definidas dentro de bloques de código), pues un bloque de código no es un 
 * elemento (es decir un {@link javax.lang.model.element.Element Element}).
 * <p>
 * Así que si queremos buscar elementos anotados dentro de bloques de código 
 * tenemos que recorrer el código de la clase buscando variables anotadas.
 * <p>
 * Este código usa el API de árbol de clases (<code>com.sun.source.tree</code>).
 * <p>
 * Por ejemplo, dado el siguiente código:
 * <pre><code>
 * public void metodo(){
 *      Boolean local1;
 *      ...
 *      {
 *         Number local2;
 *         ...
 *      }
 *      ...
 *      for(int i = 0; i < 10; i++){
 *          Object local3;
 *          ...
 *      }
 *      ...
 * }
 * </code></pre>
 * Podemos obtener las variables locales <code>local1</code>, <code>local2</code>,
 * <code>i</code> y <code>local3</code> (siempre que estén anotadas 
 * con la anotación buscada).
 * 
 */
public class BuscadorElementosVariablesLocales {

    /**
     * Entorno de procesamiento de anotaciones.
     */
    protected ProcessingEnvironment procEnv;

    /**
     * Utilidades para notificar al usuario de mensajes durante el procesamiento.
     */
    protected Messager msg;

    /**
     * Utilidades para acceder a árboles de sintaxis.
     */
    protected Trees trees;

    /**
     * Constructor a partir de herramientas.
     *
     * @param env Entorno generado por el procesador de anotaciones.
     */
    public BuscadorElementosVariablesLocales(ProcessingEnvironment env){
        // The environment is kept because the initializer scanner later needs its type utilities,
        // and Trees.instance binds the tree API to this environment, which must come from javac
        // for that call to succeed.
        procEnv = env;
        msg = procEnv.getMessager();
        trees = Trees.instance(procEnv);
    }

    /**
     * Examina todas las variables definidas dentro del método dado buscando 
     * cualquiera anotada con la anotación dada.
     * <p>
     * Ejemplo de código:
     * <pre><code>
     * public void metodo(){
     *      Boolean local1;
     *      ...
     *      {
     *         Number local2;
     *         ...
     *      }
     *      ...
     *      for(int i = 0; i < 10; i++){
     *          Object local3;
     *          ...
     *      }
     *      ...
     * }
     * </code></pre>
     *
     * @param roundEnv Entorno que provee de acceso a información acerca 
     *                 de la ronda anterior.
     * @param tipoAnotacion Tipo de anotación con la cual buscar variables anotadas.
     * @param elementoEjecutable Método a examinar.
     *
     * @return Conjunto de variables definidas dentro del método, locales, y anotadas 
     *         con la anotación dada.
     */
    public Set<VariableElement> descubrirAnotacionesEnEjecutables(RoundEnvironment roundEnv, Class<? extends Annotation> tipoAnotacion, 
        ExecutableElement elementoEjecutable){
        // Each call builds a new result set, and each early return below hands it back empty.
        Set<VariableElement> anotacionesEnEjecutables = new HashSet<VariableElement>();

        // Without an enclosing element there is no class whose source could be walked, so the
        // search ends with an empty result.
        Element elementoPadre = elementoEjecutable.getEnclosingElement();
        if(elementoPadre == null)
            return anotacionesEnEjecutables;

        // Only methods and constructors declared in a class or enum are searched; when the
        // enclosing element is an interface, an annotation type or any other kind, the set is
        // returned empty.
        if(elementoPadre.getKind() == ElementKind.CLASS || elementoPadre.getKind() == ElementKind.ENUM){
            //1) OBTENER RUTA DEL ELEMENTO A PROCESAR - La ruta contiene información acerca del contexto en torno....:
            TreePath elementoEjecutableTreePath = trees.getPath(elementoEjecutable);
            // getPath gives null when no tree can be found for the element, and then there is
            // nothing to walk.
            if(elementoEjecutableTreePath == null) // SEGURIDAD
                return anotacionesEnEjecutables;

            //2) EXAMINAR EJECUTABLE: EXAMINAMOS TODAS LAS VARIABLES, BUSCANDO UNA ANOTADA:
            CompilationUnitTree unidadCompilacion = elementoEjecutableTreePath.getCompilationUnit(); // Contiene el código de la clase
                                                                                                                             //  que representa el método o constructor a procesar...!
            VariablesNoParametroTreePathScanner variablesScanner = new VariablesNoParametroTreePathScanner(unidadCompilacion, trees, tipoAnotacion);    
            // The scan is rooted at the method node, not at the whole compilation unit, so only
            // code inside this method is visited. Its parameters are reached but dropped by the
            // scanner, while annotated locals, for-loop variables, catch variables and fields of
            // local or anonymous classes declared inside it are kept.
            variablesScanner.scan(elementoEjecutableTreePath, null);
            //3) ACTUALIZAMOS VARIABLES:
            anotacionesEnEjecutables.addAll(variablesScanner.variables);
        }

        // Example: with local1 and i of the javadoc sample annotated and the others not, the
        // returned set holds exactly those two elements.
        return anotacionesEnEjecutables;
    }

    /**
     * Examina todas las variables definidas en inicializadores presentes en el 
     * tipo dado buscando una anotada con la anotación dada.
     * <p>
     * Ejemplo de código:
     * <pre><code>
     * static{
     *      Number local1;
     *      ...
     * }
     * ...
     * {
     *      Boolean local2;
     *      ...
     * }
     * ...
     * {
     *      for(int i = 0; i < 10; i++){
     *          Object local3;
     *          ...
     *      }
     *      ...
     * }
     * ...
     * </code></pre>
     *
     * @param roundEnv Entorno que provee de acceso a información acerca 
     *                 de la ronda anterior.
     * @param tipoAnotacion Tipo de anotación con la cual buscar variables anotadas.
     * @param elementoTipo Tipo a examinar.
     *
     * @return Conjunto de variables definidas en inicializadores, locales, y anotadas 
     *         con la anotación dada.
     */
    public Set<VariableElement> descubrirAnotacionesEnInicializadores(RoundEnvironment roundEnv, Class<? extends Annotation> tipoAnotacion, 
        TypeElement elementoTipo){
        // Stays empty for types that are not classes or enums, because the scanner is then never
        // created and the null check below returns early.
        Set<VariableElement> anotacionesEnInicializadores = new HashSet<VariableElement>();

        InicializadoresTreePathScanner inicializadoresScanner = null;

        // Interfaces and annotation types are not examined at all; only classes and enums reach
        // the initializer search.
        if(elementoTipo.getKind() == ElementKind.CLASS || elementoTipo.getKind() == ElementKind.ENUM){
            //1) OBTENER UNIDAD DE COMPILACIÓN (ÁRBOL DEL CÓDIGO FUENTE)
            CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
            //2) OBTENER RUTA A TIPO A PROCESAR - La ruta contiene información acerca del contexto en torno....:
            TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
            //3) OBTENER INICIALIZADORES
            inicializadoresScanner = new InicializadoresTreePathScanner(elementoTipo, unidadCompilacion, trees, procEnv);
            // Scanning from the type's own node visits every block inside it, method bodies and
            // nested classes included; the scanner itself keeps only the blocks whose direct
            // parent is this type.
            inicializadoresScanner.scan(elementoTipoTreePath, null);
        }

        //4) EVALUAR LOS DOS TIPOS DE INICIALIZADORES (estaticos e instancia)
        if(inicializadoresScanner == null)
            return anotacionesEnInicializadores;
        if(inicializadoresScanner.inicializadoresEstaticos == null)
            return anotacionesEnInicializadores;
        if(inicializadoresScanner.inicializadoresInstancia == null)
            return anotacionesEnInicializadores;
        //4.1) ITERAR INICIALIZADORES DE TIPO ESTÁTICO BUSCANDO ANOTACIONES ENTRE VARIABLES DEFINIDAS DENTRO
        for(TreePath rutaInicializadorEstatico : inicializadoresScanner.inicializadoresEstaticos){
            //Recuperar variables definidas dentro
            Set<VariableElement> variablesDentroInicializadorEstatico = descubrirVariablesDesdeRutaNodo(rutaInicializadorEstatico, tipoAnotacion);
            // Static blocks are merged first, but all results go into one HashSet, so the order of
            // the two loops does not change the outcome.
            anotacionesEnInicializadores.addAll(variablesDentroInicializadorEstatico);
        }
        //4.2) ITERAR INICIALIZADORES DE TIPO INSTANCIA BUSCANDO ANOTACIONES ENTRE VARIABLES DEFINIDAS DENTRO
        for(TreePath rutaInicializadorInstancia : inicializadoresScanner.inicializadoresInstancia){
            //Recuperar variables definidas dentro
            Set<VariableElement> variablesDentroInicializadorInstancia = descubrirVariablesDesdeRutaNodo(rutaInicializadorInstancia, tipoAnotacion);
            // Each instance block gets its own scan rooted at the block, so variables declared in
            // the type's methods are never picked up here.
            anotacionesEnInicializadores.addAll(variablesDentroInicializadorInstancia);
        }

        // Example: for the javadoc sample, annotated local1 from the static block and local2, i
        // and local3 from the instance blocks end up in this one set.
        return anotacionesEnInicializadores;
    }

    /**
     * Genera un conjunto con los elementos raíz de la ronda más todos los 
     * tipos, métodos y constructores contenidos directa o indirectamente 
     * en ellos.
     * 
     * @param roundEnv Entorno de la ronda de procesamiento en curso.
     * @return Conjunto de elementos raíz ampliado.
     */
    protected Set<Element> generarConjuntoElementosRaizAmpliados(RoundEnvironment roundEnv){
        Set<Element> elementosRaizAmpliados = null;
        // Starts from the round's root elements, copied into a HashSet because newly found members
        // are added to it below.
        elementosRaizAmpliados = new HashSet<Element>(roundEnv.getRootElements());

        Set<Element> elementosNuevos = null;
        // The frontier: only elements discovered in the previous pass are expanded next, so no
        // element is expanded twice.
        Set<Element> elementosAExaminar = new HashSet<Element>(elementosRaizAmpliados);

        // Each pass goes one nesting level deeper. Example: a root class A with a nested class B
        // that has a method m; pass one adds B plus the methods and constructors of A, pass two
        // adds m and the other members of B of the listed kinds, and pass three finds nothing new,
        // which ends the loop.
        do{
            //1) INICIALIZAR ELEMENTOS NUEVOS:
            elementosNuevos = new HashSet<Element>();
            //2) EXAMINAR ELEMENTOS:
            for(Element elementoRaiz : elementosAExaminar){
                // For a package among the roots this yields its top-level types; for a type, its
                // members.
                List<Element> elementosInteriores = new ArrayList<Element>(elementoRaiz.getEnclosedElements());
                for(Element elementoInterior : elementosInteriores){
                    // Fields, enum constants and other kinds are left out, since only types and
                    // executables are wanted; nested types are kept so their own methods and
                    // constructors are reached in the next pass.
                    if(
                        elementoInterior.getKind() == ElementKind.CLASS ||
                        elementoInterior.getKind() == ElementKind.ENUM ||
                        elementoInterior.getKind() == ElementKind.INTERFACE ||
                        elementoInterior.getKind() == ElementKind.ANNOTATION_TYPE ||
                        elementoInterior.getKind() == ElementKind.METHOD ||
                        elementoInterior.getKind() == ElementKind.CONSTRUCTOR //NOTA: SÓLO VARIABLES LOCALES EN LOS DOS ÚLTIMOS (METHOD, CONSTRUCTOR)
                    ){
                        elementosNuevos.add(elementoInterior);
                    }
                }
            }
            //3) AÑADIR ELEMENTOS NUEVOS A LOS ELEMENTOS YA DESCUBIERTOS:
            elementosRaizAmpliados.addAll(elementosNuevos);
            //4) NUEVA ITERACIÓN SÓLO SOBRE ELEMENTOS NUEVOS:
            elementosAExaminar = new HashSet<Element>(elementosNuevos);
        }while(elementosAExaminar.size() > 0); //mientras existan, examinar...

        // Holds the roots themselves plus every type, method and constructor reached from them at
        // any depth.
        return elementosRaizAmpliados;
    }

    /**
     * Descubre todas las variables de no-parámetro definidas desde la ruta 
     * de nodo sobre la unidad de compilación dada.
     * 
     * Se usa para buscar variables en bloques inicializadores estáticos o 
     * de instancia de la clase ({@link com.sun.source.tree.BlockTree BlockTree}); 
     * los pasos son: 1) obtener la unidad de compilación; 2) aplicar un visitante 
     * para examinar variables presentes; 3) recuperar variables presentes.
     *
     * @param rutaNodo Ruta del nodo contenedor, dentro de la cual se buscarán 
     *                 variables a partir de la raíz indicada por la ruta.
     * @param tipoAnotacion Tipo de anotación que pueden tener las variables buscadas.
     * @return Conjunto de todas las variables no-parámetro donde se usó la anotación 
     *         dada dentro del nodo dado.
     */
    protected Set<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo, Class<? extends Annotation> tipoAnotacion){
        // This initial set is replaced by the scanner's own set below, so the caller receives the
        // very set object the scanner filled, not a copy.
        Set<VariableElement> variables = new HashSet<VariableElement>();

        //1) OBTENER UNIT DE COMPILACIÓN - del árbol del código fuente
        CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
        //2) BUSCAR ANOTACIONES TENIENDO COMO RAÍZ LA RUTA DE NODO DADO
        VariablesNoParametroTreePathScanner variablesScanner = 
            new VariablesNoParametroTreePathScanner(unidadCompilacion, trees, tipoAnotacion);
        //3) RECUPERAR VARIABLES
        variablesScanner.scan(rutaNodo, null);
        // Callers in this class only addAll from the returned set, so sharing the scanner's set
        // with them is enough.
        variables = variablesScanner.variables;

        return variables;
    }

    //---------------------------------------IMPLEMENTACIÓN específica DE TreePathScanners---------------------------------------

    /**
     * Visitante de árboles representativos de código para detectar 
     * variables específicas.
     * <p>
     * Cuando hablo de variables de no-parámetro me refiero a locales o de campo, 
     * pero por sobre todo locales.
     */
    protected class VariablesNoParametroTreePathScanner extends TreePathScanner<Void, Void>{

        /**
         * Variables tipo no-parámetro descubiertas (por defecto vacío).
         */
        public Set<VariableElement> variables = new HashSet<VariableElement>();

        /**
         * Unidad de compilación para obtención del elemento correspondiente 
         * a variables procesadas.
         */
        public CompilationUnitTree unidadCompilacion;

        /**
         * Utilidades para acceder a árboles de sintaxis.
         */
        public Trees trees;

        /**
         * Tipo de anotaciones a buscar.
         */
        Class<? extends Annotation> tipoAnotacion;

        /**
         * One scanner serves one compilation unit and one annotation type; variables accumulates
         * across every scan on the same instance, which is why each search here creates a new
         * scanner.
         */
        public VariablesNoParametroTreePathScanner(CompilationUnitTree unidadCompilacion, Trees trees, 
            Class<? extends Annotation> tipoAnotacion){
            super();
            this.unidadCompilacion = unidadCompilacion;
            this.trees = trees;
            this.tipoAnotacion = tipoAnotacion;
        }

        /**
         * Descubre todas las variables no-parámetro anotadas.
         */
        @Override
        public Void visitVariable(VariableTree variableTree, Void param){
            //1) OBTENER ELEMENTO QUE REPRESENTA LA VARIABLE (para poder recuperar la anotación)
            TreePath variableTreePath = trees.getPath(unidadCompilacion, variableTree);
            // The path is rebuilt from the compilation unit so that Trees can map the tree node
            // back to its element, whose annotations and kind are then read.
            VariableElement variableElem = (VariableElement)trees.getElement(variableTreePath); // Element : getKind() : ElementKind : FIELD, ENUM_CONSTANT, PARAMETER, LOCAL_VARIABLE, EXCEPTION_PARAMETER

            //2) EXAMINAR TIPO DE VARIABLE
            if(variableElem.getKind() != ElementKind.PARAMETER){ //NOTA IMPORTANTE: Ignoramos parámetros de función, porque ellos también son variables
                //3) EXAMINAR ANOTACIÓN
                Annotation anotacion = variableElem.getAnnotation(tipoAnotacion);
                // A non-null result means the variable carries tipoAnotacion; since variables is a
                // HashSet, an element met twice is stored once.
                if(anotacion != null){
                    //4) ES EL TIPO DE ANOTACIÓN QUE BUSCAMOS: AÑADIR VARIABLE DESCUBIERTA
                    variables.add(variableElem);
                }
            }

            // Calling super continues into the variable's type and initializer, so variables
            // declared in lambdas or anonymous classes within an initializer are visited too.
            return super.visitVariable(variableTree, param);
        }
    }

    /**
     * Clase usada para obtener los bloques inicializadores declarados 
     * directamente en el tipo a procesar.
     * <p>
     * El bloque de código para estos resulta ser de tipo {@link com.sun.source.tree.BlockTree BlockTree}.
     * <p>
     * Cuando digo inicializadores quiero decir que son tanto inicializadores 
     * de instancia como estáticos.
     */
    protected class InicializadoresTreePathScanner extends TreePathScanner<Void, Void>{

        /**
         * Tipo a procesar.
         */
        private TypeElement tipo;

        /**
         * Unidad de compilación para obtención del elemento correspondiente 
         * a variables procesadas.
         */
        private CompilationUnitTree unidadCompilacion;

        /**
         * Utilidades para obtener bloques inicializadores.
         */
        private Trees trees;

        /**
         * Entorno de procesamiento de anotaciones.
         */
        private ProcessingEnvironment procEnv;

        //-------RESULTADO:--------

        /**
         * Conjunto de rutas representantes de código de inicializador estático 
         * (por defecto vacío).
         */
        public Set<TreePath> inicializadoresEstaticos = new HashSet<TreePath>();
        /**
         * Conjunto de rutas (árboles) representantes de código de inicializador 
         * de instancia (por defecto vacío).
         */
        public Set<TreePath> inicializadoresInstancia = new HashSet<TreePath>();

        /**
         * tipo fixes whose own blocks are collected; procEnv supplies the type utilities used for
         * the comparison in visitBlock.
         */
        public InicializadoresTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion, Trees trees, ProcessingEnvironment procEnv){
            super();
            //Establecer herramientas a usar:
            this.tipo = tipo;
            this.unidadCompilacion = unidadCompilacion;
            this.trees = trees;
            this.procEnv = procEnv;
        }

        /**
         * Obtiene todos los bloques de código directamente definidos en el tipo.
         */
        @Override
        public Void visitBlock(BlockTree blockTree, Void param){
            // The block's full path is needed because its parent node decides whether the block is
            // an initializer of the type.
            TreePath bloqueTreePath = trees.getPath(unidadCompilacion, blockTree);

            //1) EXAMINAR RUTA DEL NODO PADRE DEL BLOQUE
            TreePath rutaNodoPadre = bloqueTreePath.getParentPath(); //representa el ambiente del elemento, es decir el elemento el cual contiene el árbol bloqueTreePath.
            //1.1) RECUPERAR EL ELEMENTO PADRE
            Element elementoPadre = trees.getElement(rutaNodoPadre);
            // A parent node that declares nothing, such as an enclosing block or a loop, yields no
            // element, so the block cannot be an initializer and only its children are scanned. A
            // method body has a method as its parent element and fails the class-or-enum test
            // below.
            if(elementoPadre == null)
                return super.visitBlock(blockTree, param);
            //2) COMPROBAR QUE EL ELEMENTO PADRE DEL BLOQUE ES UNA CLASE O ENUM
            if(elementoPadre.getKind() == ElementKind.CLASS || elementoPadre.getKind() == ElementKind.ENUM){
                //NOTA: ATENCIÓN: el bloque también puede pertenecer a un método o a un bloque de instancia de una clase interna
                //2.1) COMPROBAR QUE EL BLOQUE PERTENECE EXACTAMENTE AL TIPO A PROCESAR (el elemento padre es tipo a procesar)
                boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = procEnv.getTypeUtils().isSameType(elementoPadre.asType(), tipo.asType());
                // Same type means the block sits directly in the type being processed; blocks in
                // nested or local classes have their own class as parent and are rejected here.
                if(bloqueDeclaradoDirectamenteEnElTipoAProcesar){ //es decir el tipo padre encontrado coincide con el tipo el cual estamos procesando
                    // isStatic tells a static { } block from a plain { } instance initializer.
                    if(blockTree.isStatic()) //2.2) INICIALIZADOR ESTÁTICO
                        inicializadoresEstaticos.add(bloqueTreePath);
                    else //2.3) INICIALIZADOR DE INSTANCIA
                        inicializadoresInstancia.add(bloqueTreePath);
                }
            }

            // Children are always visited, so inner blocks and blocks of nested types are still
            // reached, even though only the direct initializers of the type are kept.
            return super.visitBlock(blockTree, param);
        }
    }

}
