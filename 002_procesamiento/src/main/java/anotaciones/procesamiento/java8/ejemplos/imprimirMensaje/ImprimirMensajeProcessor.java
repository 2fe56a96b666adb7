/*
 * Reports, as compiler NOTE diagnostics, every declaration marked with ImprimirMensaje: its kind,
 * its name and the annotation's value. The compiler calls init first, which stores the Messager
 * and the Trees syntax-tree helper that every later step uses, and then calls process once per
 * round. Each annotated element of a round goes to procesarElemento, which branches on
 * ElementKind. For classes and enums it also scans the source trees for initializer blocks and the
 * variables declared in them. For methods and constructors it takes their parameters and scans
 * their bodies for declared variables. Every variable found this way goes back into
 * procesarElemento, and only the ones that carry the annotation are reported.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje;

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
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.element.VariableElement;
import javax.tools.Diagnostic;

/**
 * Procesador de anotaciones.
 * 
 * Cuando el compilador (javac) encuentra una anotación usada en el código
 * que está compilando, inspecciona el @SupportedAnnotationTypes del
 * procesador con el que ha sido anotada la clase del procesador.
 * Si el procesador está anotado para procesar la anotación usada, entonces
 * se ejecuta dicho procesador sobre el código fuente bajo compilación.
 * 
 * La implementación del procesador (es decir, las operaciones realizadas
 * en sus distintos métodos) se concreta en este caso en el ejemplo de extraer
 * información sobre elementos de programa que encuentre anotados con
 * @ImprimirMensaje.
 * 
 * Por ejemplo, este procesador podría ser ejecutado durante la compilación
 * de una clase Java que contuviera en alguna posición de su código el
 * uso de la anotación @ImprimirMensaje, como se ilustra en el siguiente
 * ejemplo:
 * 
 * <blockquote><pre><code>
 * {@literal @}ImprimirMensaje("Clase para mostrar algunos miembros de una entidad anotada.")
 * public class ClaseEjemplo
 * {
 *   {@literal @}ImprimirMensaje("Variable que representa la edad de una persona.")
 *   private int edad;
 * }
 * </code></pre></blockquote>
 * 
 * El método getSupportedSourceVersion de un procesador debe devolver un valor
 * que coincida con el usado en la anotación @SupportedSourceVersion. Es decir,
 * la versión de Java para la que está diseñado al procesador.
 * 
 * Si un procesador quiere recibir opciones de compilación, entonces debe
 * anotarse con @SupportedOptions; las opciones se pasan con el comando:
 * 
 * javac -Akey[=value] [other normal options]
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
@SupportedAnnotationTypes("anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje")
@SupportedOptions({})
public class ImprimirMensajeProcessor extends AbstractProcessor
{
  /**
   * Usamos Messager para emitir mensajes desde un procesador.
   *  
   * El método init(ProcessingEnvironment env) obtiene el messager
   * (processingEnv.getMessager()).
   * 
   * De igual forma que obtenemos este objeto, podemos obtener Elements,
   * Types y Filer.
   */
  private Messager messager;
  
  /**
   * Establecemos la clase de la anotación a procesar.
   */
  private Class<ImprimirMensaje> claseAnotacion = ImprimirMensaje.class;
  
  /**
   * Utilidades para acceder a los árboles de sintaxis del código
   * fuente que se está compilando y recorrerlos con escáneres
   * (TreePathScanner).
   */
  private Trees trees;
  
  /**
   * Constructor por defecto.
   */
  public ImprimirMensajeProcessor()
  {
    
  }
  
  // Overriding this method makes it the value the compiler reads, instead of the default lookup of
  // @SupportedSourceVersion. Both say RELEASE_8, so any change to one must be made to the other.
  @Override
  public SourceVersion getSupportedSourceVersion()
  {
    /*
     * El compilador usa este método para versionar el procesador.
     * El lenguaje de modelado usado por el procesador (y devuelto por
     * este método) debe ser un lenguaje (versión) soportado por el
     * procesador.
     */
    return SourceVersion.RELEASE_8;
  }
  
  // The set is built from the class literal instead of the @SupportedAnnotationTypes string. A
  // rename of the annotation is therefore followed here, while the annotation above the class
  // still holds the old literal.
  @Override
  public Set<String> getSupportedAnnotationTypes()
  {
    /*
     * Se devuelve el nombre canónico de la única anotación
     * que procesa este procesador.
     */
    // Crea un conjunto ordenado (TreeSet) para trabajar sobre él.
    Set<String> tiposAnotSoportados = new TreeSet<>();
    // Se añade esta anotación como soportada.
    tiposAnotSoportados.add(ImprimirMensaje.class.getCanonicalName());
    // The set holds one entry, the canonical name, and the compiler matches it against annotations
    // found in the sources.
    return tiposAnotSoportados;
  }
  
  // The empty set means no -Akey=value option is recognized by this processor, in line with the
  // empty @SupportedOptions.
  @Override
  public Set<String> getSupportedOptions()
  {
    /*
     * El procesador no soporta ninguna opción de compilación
     * (-Akey[=value]).
     */
    return Collections.emptySet();
  }
  
  // The compiler calls this once, before any call to process. messager and trees stay null until
  // it has run, and process would then fail on its first message.
  @Override
  public void init(ProcessingEnvironment env)
  {
    // Procesador actual.
    env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + this.getClass().getCanonicalName());
    // These first notes go through env directly, because the inherited processingEnv field is only
    // assigned inside super.init.
    env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
    
    /*
     * Se invoca al método por defecto y se delega la gestión del
     * entorno con env.
     */
    super.init(env);
    
    /*
     * Para ver mensajes de un procesador se usa el
     * mensajero del entorno del propio procesador.
     */
    this.messager = this.processingEnv.getMessager();
    
    /*
     * Necesitamos recuperar el acceso a los árboles de sintaxis
     * desde el procesador para escanearlos.
     */
    this.trees = Trees.instance(this.processingEnv);
    
    // Reaching this note means both the messager and the trees fields are ready for the rounds.
    this.messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
  }
  
  // Called once per round with the annotation types present and the round's elements. Each round
  // hands only its own annotated elements to procesarElemento, and the final round, where
  // processingOver is true, reports only that processing has finished.
  @Override
  public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv)
  {
    // These four notes trace every round, including the final one, before any element is handled.
    this.messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
    this.messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
    this.messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
    // processingOver is true only in the last round, which is a cleanup round with no new sources
    // to inspect.
    this.messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());
    // Se procesa la ronda si no es la ronda final.
    if (roundEnv.processingOver())
    {
      // In the final round nothing is scanned, so an element is reported only in the round that
      // contains it.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + this.getClass().getCanonicalName() + " finalizado.");
    }
    else
    {
      /*
       * Se recuperan todos los elementos anotados con
       * la anotación que procesa este procesador y se
       * procesa cada uno de ellos.
       */
      // El método devuelve el conjunto de los elementos que han sido anotados con claseAnotacion.
      for (Element elemento : roundEnv.getElementsAnnotatedWith(this.claseAnotacion))
      {
        // The round reports declarations reachable from the compiled types, but not variables
        // inside method bodies or initializer blocks. Those are reached by the tree scanners that
        // procesarElemento starts for classes, enums, methods and constructors. A parameter of an
        // annotated method or constructor is left to procesarVariablesElementoEjecutable, so it is
        // reported once.
        if (elemento.getKind() != ElementKind.PARAMETER || elemento.getEnclosingElement().getAnnotation(this.claseAnotacion) == null)
          this.procesarElemento(elemento);
      }
    }
    
    /*
     * Se devuelve false para no reclamar las anotaciones,
     * de forma que otros procesadores también puedan
     * procesarlas.
     */
    return false;
  }
  
  // Shared entry point for annotated elements from the round and for variables discovered by the
  // scanners, which is why it checks for the annotation itself. It reports the element and then,
  // for classes, enums, methods and constructors, recurses into the variables found inside them.
  // Kinds without a branch, such as initializer blocks, produce no output.
  private void procesarElemento(Element elemento)
  {
    // Se obtiene la anotación del elemento.
    ImprimirMensaje anotacion = elemento.getAnnotation(this.claseAnotacion);
    // Variables handed in by the scanners are often unannotated. For example, a plain local int
    // contador inside an annotated method returns here and is never reported.
    if (anotacion == null)
    {
      // La anotación no existe
      return;
    }
    
    // Each branch below casts to the element interface that matches its kind, so the cast holds
    // only while the kind test and the cast stay paired.
    if (elemento.getKind() == ElementKind.PACKAGE)
    {
      // Paquete.
      PackageElement elementoPq = (PackageElement)elemento;
      // Passing the element as the third argument places the note at that declaration's position
      // in the source, so the compiler prints it with file and line.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PAQUETE ANOTADO", elementoPq);
      // Packages use the qualified name, for example a.b.c, while variables and members below use
      // the simple name.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PAQUETE:" + elementoPq.getQualifiedName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    else if (elemento.getKind() == ElementKind.CLASS)
    {
      // Clase.
      TypeElement elementoClase = (TypeElement)elemento;
      // Only a class goes on to the initializer scan. Interfaces and annotation types are reported
      // without looking inside them.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CLASE ANOTADA", elementoClase);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CLASE: " + elementoClase.getQualifiedName());
      // value() is the string written in the annotation, for example "Clase para mostrar algunos
      // miembros de una entidad anotada.".
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
      
      // Vamos a procesar los inicializadores estáticos y de instancia.
      this.procesarInicializadores(elementoClase);
    }
    else if (elemento.getKind() == ElementKind.ENUM)
    {
      // Enumerado.
      TypeElement elementoEnum = (TypeElement)elemento;
      // Enums get the same treatment as classes, including the scan of their static and instance
      // initializer blocks.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "ENUMERADO ANOTADO", elementoEnum);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "ENUMERADO: " + elementoEnum.getQualifiedName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
      
      // Vamos a procesar los inicializadores estáticos y de instancia.
      this.procesarInicializadores(elementoEnum);
    }
    else if (elemento.getKind() == ElementKind.INTERFACE)
    {
      // Interfaz.
      TypeElement elementoInterfaz = (TypeElement)elemento;
      // Interfaces have no initializer blocks, and their methods are not scanned here, so only the
      // type itself is reported.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "INTERFAZ ANOTADA", elementoInterfaz);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "INTERFAZ: " + elementoInterfaz.getQualifiedName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    else if (elemento.getKind() == ElementKind.ANNOTATION_TYPE)
    {
      // Anotación.
      TypeElement elementoTipoAnot = (TypeElement)elemento;
      // An annotation type that carries ImprimirMensaje lands here. It is reported without
      // descending into its members.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "TIPO ANOTACION ANOTADO", elementoTipoAnot);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "TIPO ANOTACION: " + elementoTipoAnot.getQualifiedName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    // Las variables pueden ser campos, constantes de enumerado,
    // parámetros, vbles locales, parámetros de excepción o vbles de recurso de un try.
    else if (elemento.getKind() == ElementKind.FIELD)
    {
      // Campo de una clase (miembro de tipo 'variable').
      VariableElement elementoCampo = (VariableElement)elemento;
      // Fields arrive from the round. Variables declared inside initializer blocks arrive through
      // procesarVariablesInicializadores, and their kind decides which branch they take.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CAMPO ANOTADO", elementoCampo);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CAMPO: " + elementoCampo.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    else if (elemento.getKind() == ElementKind.ENUM_CONSTANT)
    {
      // Constante de un enumerado.
      VariableElement elementoConstanteEnum = (VariableElement)elemento;
      // Enum constants are VariableElement instances too, but they have their own kind and so
      // their own branch.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CONSTANTE ENUM ANOTADO", elementoConstanteEnum);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CONSTANTE ENUM: " + elementoConstanteEnum.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    else if (elemento.getKind() == ElementKind.PARAMETER)
    {
      // Parámetro de un método, constructor o lambda.
      VariableElement elementoParametro = (VariableElement)elemento;
      // Parameters arrive from the round and from procesarVariablesElementoEjecutable. Lambda
      // parameters found inside initializer blocks also have this kind.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAMETRO ANOTADO", elementoParametro);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAMETRO: " + elementoParametro.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    else if (elemento.getKind() == ElementKind.LOCAL_VARIABLE)
    {
      // Variable local de un método, constructor o lambda.
      VariableElement elementoVrbleLocal = (VariableElement)elemento;
      // Local variables reach this branch only through the tree scanners, since a round does not
      // list them.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "VARIABLE LOCAL ANOTADA", elementoVrbleLocal);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "VARIABLE LOCAL: " + elementoVrbleLocal.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    else if (elemento.getKind() == ElementKind.EXCEPTION_PARAMETER)
    {
      // Parámetro de una excepción.
      VariableElement elementoParamExcep = (VariableElement)elemento;
      // The variable of a catch clause, for example e in catch (IOException e), has this kind.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAM EXCEP ANOTADO", elementoParamExcep);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAM EXCEP: " + elementoParamExcep.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    else if (elemento.getKind() == ElementKind.RESOURCE_VARIABLE)
    {
      // Variable de recurso.
      VariableElement elementoVrbleRecurso = (VariableElement)elemento;
      // The variable declared in the header of a try-with-resources statement has this kind.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "VARIABLE DE RECURSO ANOTADA", elementoVrbleRecurso);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "VARIABLE DE RECURSO: " + elementoVrbleRecurso.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
    // Los elementos ejecutables pueden ser métodos, constructores o inicializadores
    else if (elemento.getKind() == ElementKind.METHOD)
    {
      // Método.
      ExecutableElement elementoMetodo = (ExecutableElement)elemento;
      // After the method's own note, its parameters and body variables follow, each passed back
      // through procesarElemento.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "METODO ANOTADO", elementoMetodo);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "METODO: " + elementoMetodo.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
      
      // Ahora procesamos los parámetros y las variables locales que puedan existir.
      this.procesarVariablesElementoEjecutable(elementoMetodo);
    }
    else if (elemento.getKind() == ElementKind.CONSTRUCTOR)
    {
      // Constructor.
      ExecutableElement elementoConstructor = (ExecutableElement)elemento;
      // getSimpleName of a constructor is the special name <init>, not the class name.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CONSTRUCTOR ANOTADO", elementoConstructor);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "CONSTRUCTOR: " + elementoConstructor.getSimpleName());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
      
      // Ahora procesamos los parámetros y las variables locales que puedan existir.
      this.procesarVariablesElementoEjecutable(elementoConstructor);
    }
    else if (elemento.getKind() == ElementKind.STATIC_INIT)
    {
      // Los inicializadores estáticos no se procesan aquí.
    }
    else if (elemento.getKind() == ElementKind.INSTANCE_INIT)
    {
      // Los inicializadores de instancia no se procesan aquí.
    }
    // Param de tipo: E, N, T, ...
    else if (elemento.getKind() == ElementKind.TYPE_PARAMETER)
    {
      // The only branch that reports extra structure: the declaring generic class or method and
      // the bounds.
      TypeParameterElement elementoParamTipo = (TypeParameterElement)elemento;
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAM TIPO ANOTADO", elementoParamTipo);
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAM: " + elementoParamTipo.getSimpleName());
      // The enclosing element is the generic class, interface or method that declares the
      // parameter, for example the class Caja in class Caja<T>.
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAM: getEnclosingElement(): " + elementoParamTipo.getEnclosingElement());
      // getBounds lists the declared upper bounds. For example, T extends Number gives
      // [java.lang.Number], and an unbounded T gives [java.lang.Object].
      this.messager.printMessage(Diagnostic.Kind.NOTE, "PARAM: getBounds(): " + elementoParamTipo.getBounds());
      this.messager.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
    }
  }
  
  /*
   * No se ofrece ninguna sugerencia de autocompletado.
   */
  @Override
  public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotation, ExecutableElement member, String userText)
  {
    // No completions are offered to an IDE for any element, annotation or typed text.
    return Collections.emptySet();
  }
  
  /**
   * Procesa las variables declaradas como parámetros de un
   * elemento ejecutable (método o constructor) y todas aquellas
   * variables que se puedan descubrir además de parámetros.
   * 
   * @param elementoEjecutable	Elemento ejecutable cuyos parámetros
   * se deben procesar juntos a las variables locales que se introduzcan
   * en el código del elemento.
   */
  private void procesarVariablesElementoEjecutable(ExecutableElement elementoEjecutable)
  {
    // Se procesan como elemento los parámetros que tuviera el elemento ejecutable (método o constructor).
    for (VariableElement parametro : elementoEjecutable.getParameters())
    {
      // Each parameter is sent back for reporting, and unannotated ones stop at the null check in
      // procesarElemento.
      this.procesarElemento(parametro);
    }
    
    // Se procesan como elementos aquellas variables no parámetro que se puedan descubrir.
    ArrayList<VariableElement> variablesDescubiertas = this.descubrirVariablesNoParametro(elementoEjecutable);
    // The discovered list already excludes parameters, so the ones just handled are not seen a
    // second time from this call.
    for (VariableElement variableDescubierta : variablesDescubiertas)
    {
      // Discovered variables keep the order in which the scanner met their declarations in the
      // source.
      this.procesarElemento(variableDescubierta);
    }
  }
  
  /**
   * Descubre todas las variables declaradas no parámetros dentro de
   * un elemento ejecutable, es decir, las variables declaradas en
   * el código interno de un método o constructor de una clase
   * o de un enumerado.
   * 
   * @param elemento	Elemento cuyas variables dentro de su código interno
   * se desean descubrir.
   * 
   * @return	Lista de las variables no parámetro que se hayan descubierto,
   * si no se descubren variables se devolverá la lista vacía.
   */
  private ArrayList<VariableElement> descubrirVariablesNoParametro(Element elemento)
  {
    // This list is returned empty when there is no element, no enclosing type, no source tree, or
    // an enclosing type that is not a class or enum.
    ArrayList<VariableElement> variablesNoParametro = new ArrayList<>();
    
    // Se comprueba que el elemento no sea null.
    if (elemento == null)
    {
      // A null element gives an empty list instead of an exception.
      return variablesNoParametro;
    }
    
    // Se obtiene la lista de las variables dentro del elemento.
    ArrayList<VariableElement> variables = new ArrayList<>();
    
    // Vamos a comprobar cuál es el tipo de elemento contenedor para obtener dichas variables.
    Element elementoPadre = elemento.getEnclosingElement();
    // For a method or constructor the enclosing element is the declaring type, and its kind
    // decides whether the body is scanned.
    if (elementoPadre == null)
    {
      // No tiene elemento contenedor.
      return variablesNoParametro;
    }
    
    // Only executables declared in a class or enum are scanned. For a default method in an
    // interface, variables stays empty and no locals are reported.
    if (elementoPadre.getKind() == ElementKind.CLASS || elementoPadre.getKind() == ElementKind.ENUM)
    {
      /*
       * Si el elemento padre es de tipo clase o enumerado, se recupera la ruta
       * del árbol de sintaxis del elemento y se recorre con un escáner que
       * recoge todas las variables declaradas en él.
       */
      TreePath elementoTreePath = trees.getPath(elemento);
      // getPath gives null when the element has no syntax tree in this compilation, for example
      // one that exists only in a class file.
      if (elementoTreePath == null)
      {
        // No se ha encontrado el árbol de sintaxis del elemento.
        return variablesNoParametro;
      }
      // Se obtiene la unidad de compilación del elemento.
      CompilationUnitTree unidadCompilacion = elementoTreePath.getCompilationUnit();
      
      // Se crea un escáner propio para identificar las variables del elemento y se aplica sobre su árbol.
      VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
      // The scan starts at the method's own tree, so it also visits the parameter declarations,
      // plus any catch variables, resource variables, lambda parameters and variables of local or
      // anonymous classes inside the body.
      variablesScanner.scan(elementoTreePath, null);
      // Se guardan las variables descubiertas por el escáner.
      variables = variablesScanner.variables;
    }
    
    /*
     * A partir de la lista de variables del elemento ejecutable
     * se construye la lista de las variables no parámetro
     * que han sido declaradas en el código.
     */
    for (VariableElement variable : variables)
    {
      // Filters out the parameters the scan also collected. For m(int a) { int b; try (R r =
      // abrir()) {} catch (E e) {} } the scanner yields a, b, r, e, and a is dropped. Lambda
      // parameters have the PARAMETER kind as well and are dropped too.
      if (variable.getKind() != ElementKind.PARAMETER)
      {
        // Kept entries are local, resource and exception variables, in scan order.
        variablesNoParametro.add(variable);
      }
    }
    
    // The caller processes each entry, and procesarElemento reports only the annotated ones.
    return variablesNoParametro;
  }
  
  /**
   * Se descubren todos los bloques inicializadores de los que
   * sea propietario un tipo, los estáticos y los no estáticos,
   * y se procesan sus variables internas.
   * 
   * @param elementoTipo	Tipo propietario de los inicializadores
   * cuyas variables internas se quieren procesar.
   */
  private void procesarInicializadores(TypeElement elementoTipo)
  {
    // Se recuperan los inicializadores.
    InicializadoresTreePathScanner inicializadoresScanner = this.descubrirInicializadores(elementoTipo);
    // The scanner is null only for kinds other than class or enum. The shown callers pass only
    // those two, so this guard covers any other caller.
    if (inicializadoresScanner == null)
    {
      // With no scanner there are no blocks to visit, so nothing is reported for the type's
      // initializers.
      return;
    }
    // These lists are filled by the scan in descubrirInicializadores and read here only after it
    // has finished.
    ArrayList<TreePath> inicializadoresEstaticosDescubiertos = inicializadoresScanner.inicializadoresEstaticos;
    // Static blocks are processed before instance blocks, whatever their order in the source, so
    // notes for static-block variables come first.
    ArrayList<TreePath> inicializadoresInstanciaDescubiertos = inicializadoresScanner.inicializadoresInstancia;
    
    // Se procesa cada uno de los inicializadores estáticos y se procesarán sus variables.
    this.procesarVariablesInicializadores(inicializadoresEstaticosDescubiertos);
    // Se procesa cada uno de los inicializadores de instancia y se procesarán sus variables.
    this.procesarVariablesInicializadores(inicializadoresInstanciaDescubiertos);
  }
  
  /**
   * Procesa internamente las variables internas de un
   * conjunto de inicializadores.
   * 
   * @param rutasInicializadores	Conjunto de rutas que
   * se han localizado para cada uno de los bloques inicializadores.
   */
  private void procesarVariablesInicializadores(ArrayList<TreePath> rutasInicializadores)
  {
    /*
     * A partir de la ruta de cada bloque inicializador en el
     * árbol de sintaxis se descubren las variables declaradas
     * dentro del bloque y se procesan.
     */
    for (TreePath rutaInicializador : rutasInicializadores)
    {
      // Se descubren las variables internas de cada bloque inicializador descubierto.
      ArrayList<VariableElement> variablesDentroInicializador = this.descubrirVariablesDesdeRutaNodo(rutaInicializador);
      // Each block is scanned with no parameter filter, so an annotated lambda parameter inside an
      // initializer is reported through the PARAMETER branch.
      for (VariableElement variableDentroInicializador : variablesDentroInicializador)
      {
        // Unannotated variables found inside the block return early in procesarElemento.
        this.procesarElemento(variableDentroInicializador);
      }
    }
  }
  
  /**
   * Se examina al tipo en busca de todos sus bloques inicializadores
   * que haya declarado con su código interno, sin incluir los bloques
   * inicializadores de las clases anónimas que instancie.
   * 
   * @param elementoTipo	Elemento de un tipo del cual
   * se desea localizar todos sus bloques inicializadores.
   * 
   * @return	Escaneador de bloques inicializadores, en su campo
   * 'inicializadoresEstaticos' se encontrará la lista de todos
   * los bloques inicializadores estáticos del elemento de tipo
   * y en el campo 'inicializadoresInstancia' se encontrará
   * la lista de todos los bloques inicializadores de instancia
   * que hubiera en el elemento de tipo.
   * Si el elemento de tipo no fuera de tipo clase o enumerado
   * se devolverá null.
   */
  private InicializadoresTreePathScanner descubrirInicializadores(TypeElement elementoTipo)
  {
    // Stays null for any kind other than class or enum.
    InicializadoresTreePathScanner inicializadoresScanner = null;
    
    // Solo se examinan los tipos clase o enumerado.
    if (elementoTipo.getKind() == ElementKind.CLASS || elementoTipo.getKind() == ElementKind.ENUM)
    {
      // Se obtiene la unidad de compilación del tipo.
      CompilationUnitTree unidadCompilacion = trees.getPath(elementoTipo).getCompilationUnit();
      
      // Se recupera la ruta del árbol de sintaxis del tipo.
      TreePath elementoTipoTreePath = trees.getPath(elementoTipo);
      
      // Se crea un escáner propio para identificar los inicializadores del tipo (a este elemento se le aplica 'scan' para recorrer los árboles)
      inicializadoresScanner = new InicializadoresTreePathScanner(elementoTipo, unidadCompilacion, trees, processingEnv);
      // Se aplica sobre el árbol del elemento incialmente.
      inicializadoresScanner.scan(elementoTipoTreePath, null);
    }
    
    // The caller reads the scanner's two public lists. The blocks are returned as tree paths, not
    // elements, because initializer blocks expose no variables through the element API.
    return inicializadoresScanner;
  }
  
  /**
   * Descubre todas las variables declaradas (parámetros o no) dentro de
   * un nodo del que anteriormente se debe haber obtenido su respectiva ruta.
   * 
   * @param rutaNodo	Ruta del nodo que dentro de su código
   * tiene alguna o ninguna variable declarada
   * y que se desea acceder a ella/s.
   * 
   * @return	Lista con las variables descubiertas dentro del nodo,
   * si no existen variables se devolverá la lista vacía.
   */
  private ArrayList<VariableElement> descubrirVariablesDesdeRutaNodo(TreePath rutaNodo)
  {
    // The result is the scanner's own list, which is empty if the node declares no variable.
    ArrayList<VariableElement> variables = new ArrayList<>();
    
    // Se obtiene la unidad de compilación del nodo.
    CompilationUnitTree unidadCompilacion = rutaNodo.getCompilationUnit();
    
    // Se crea un escáner propio para identificar las variables del nodo y se aplica sobre su árbol.
    VariablesTreePathScanner variablesScanner = new VariablesTreePathScanner(unidadCompilacion, trees);
    // Scanning from the node's path visits every declaration beneath it, including those nested
    // inside lambdas, anonymous classes or inner blocks.
    variablesScanner.scan(rutaNodo, null);
    // Se guardan las variables descubiertas por el escáner.
    variables = variablesScanner.variables;
    
    // Parameters are kept here. Filtering, if needed, is left to the caller.
    return variables;
  }
  
  /**
   * Tipo interno que extiende a TreePathScanner para descubrir las variables declaradas.
   */
  private static class VariablesTreePathScanner extends TreePathScanner<Void, Void>
  {
    /**
     * Unidad de compilación
     */
    public CompilationUnitTree unidadCompilacion;
    
    /**
     * Objeto que nos permite bajar a la rama correspondiente del árbol de sintaxis abstracta.
     */
    public Trees trees;
    
    /**
     * Variables localizadas en el escaneo.
     */
    public ArrayList<VariableElement> variables = new ArrayList<>();
    
    /**
     * Crea al escáner de variables.
     * 
     * @param unidadCompilacion	Unidad de compilación usada.
     * @param trees	Objeto de los árboles de sintaxis
     * que permite realizar la consulta de variables.
     */
    public VariablesTreePathScanner(CompilationUnitTree unidadCompilacion, Trees trees)
    {
      // Stored so visitVariable can rebuild a full path from the root of the unit for each
      // variable node it meets.
      this.unidadCompilacion = unidadCompilacion;
      // The same Trees instance the processor obtained in init, used to turn tree nodes into
      // elements.
      this.trees = trees;
    }
    
    /**
     * Called for every variable declaration node under the scanned path. Each one is turned into
     * its element and appended to variables.
     */
    @Override
    public Void visitVariable(VariableTree variableTree, Void param)
    {
      // Se obtiene la ruta de la variable desde su correspondiente nodo, se le pasa la unidad y la variable.
      TreePath variableTreePath = this.trees.getPath(this.unidadCompilacion, variableTree);
      // getPath(unit, tree) searches the compilation unit for this node. getElement on a variable
      // declaration's path yields its VariableElement, which makes the cast hold.
      VariableElement variableElem = (VariableElement)trees.getElement(variableTreePath);
      // No duplicate check is made. Each declaration node adds one entry, in traversal order.
      variables.add(variableElem);
      
      // Continuing into the declaration lets the scan reach variables declared inside its
      // initializer, for example the parameters of a lambda assigned to a field or local.
      return super.visitVariable(variableTree, param);
    }
    
  }
  
  /**
   * Tipo interno que extiende a TreePathScanner para descubrir los inicializadores.
   */
  private static class InicializadoresTreePathScanner extends TreePathScanner<Void, Void>
  {
    /**
     * Tipo propietario que se quiere localizar
     * sus bloques de inicialización.
     */
    private TypeElement tipo;
    
    /**
     * Unidad de compilación.
     */
    private CompilationUnitTree unidadCompilacion;
    
    /**
     * Objeto que permite identificar otros nodos relacionados con éste y con el árbol de sintaxis abstracto.
     */
    private Trees trees;
    
    /**
     * Entorno de procesamiento.
     */
    private ProcessingEnvironment processingEnv;
    
    /**
     * Inicializadores de bloque estáticos identificados en el tipo.
     */
    public ArrayList<TreePath> inicializadoresEstaticos = new ArrayList<>();
    
    /**
     * Inicializadores de instancia (de objeto) identificados en el tipo.
     */
    public ArrayList<TreePath> inicializadoresInstancia = new ArrayList<>();
    
    /**
     * Crea al escaneador de inicializadores.
     * 
     * @param tipo	Tipo propietario del cual
     * se desean encontrar sus bloques inicializadores.
     * @param unidadCompilacion	Unidad de compilación usada.
     * @param trees	Objeto de los árboles de sintaxis
     * que permite realizar la consulta de variables.
     * @param processingEnv	Entorno del procesador.
     */
    public InicializadoresTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion, Trees trees, ProcessingEnvironment processingEnv)
    {
      // The owner type is compared against each block's parent, so only blocks declared directly
      // in it are kept.
      this.tipo = tipo;
      // The unit is needed to rebuild each block's full path inside visitBlock.
      this.unidadCompilacion = unidadCompilacion;
      // The same Trees helper, used here to map a block's parent node to its element.
      this.trees = trees;
      // Only the type utilities are used, for the type comparison in visitBlock.
      this.processingEnv = processingEnv;
    }
    
    /**
     * Este método visita cualquier bloque de un nodo
     * de tipo BlockTree.
     */
    @Override
    public Void visitBlock(BlockTree blockTree, Void p)
    {
      // Recuperamos desde la unidad compilada el arbol del propio nodo.
      TreePath bloqueTreePath = this.trees.getPath(this.unidadCompilacion, blockTree);
      
      /*
       * Deben ser inicializadores propios declarados en el tipo propietario
       * a procesar y por tanto no de clases anidadas ni inicializadores
       * declarados dentro de clases anónimas. Para saber dónde se ha
       * declarado cada uno se procede como sigue.
       */
      // Se obtiene la ruta hasta el nodo padre del bloque.
      TreePath rutaNodoPadre = bloqueTreePath.getParentPath();
      // Se recupera el elemento padre propietario.
      Element elementoPadre = trees.getElement(rutaNodoPadre);
      // A block's parent maps to a TypeElement only when the block sits directly in a class body,
      // which makes it an initializer. A method body's parent is an ExecutableElement, and a plain
      // nested block's parent gives no element, so both are skipped.
      if (elementoPadre instanceof TypeElement)
      {
        // Se compara si el elemento padre es el mismo al propio elemento tipo a procesar,
        // en caso distinto el bloque estará declarado en un subtipo anidado al tipo.
        TypeElement tipoPadre = (TypeElement)elementoPadre;
        
        // Es cierto si el tipo que representa al nodo padre del elemento actual es el mismo al tipo propietario a procesar.
        boolean bloqueDeclaradoDirectamenteEnElTipoAProcesar = this.processingEnv.getTypeUtils().isSameType(tipoPadre.asType(), this.tipo.asType());
        
        // For class A { static {} {} class B { {} } }, scanning A puts A's static block in the
        // static list and its instance block in the instance list. B's block is skipped because B
        // is not the same type as A, and anonymous class blocks are skipped the same way.
        if (bloqueDeclaradoDirectamenteEnElTipoAProcesar)
        {        
          // Se decide si es un inicializador estático o de instancia.
          if (blockTree.isStatic())
          {
            // Inicializador estático.
            this.inicializadoresEstaticos.add(bloqueTreePath);
          }
          else
          {
            // Inicializador de instancia.
            this.inicializadoresInstancia.add(bloqueTreePath);
          }
        }
      }
      
      // Descending into every block, including skipped ones, keeps the scan reaching all nested
      // nodes, so no initializer of A is missed wherever it appears among A's members.
      return super.visitBlock(blockTree, p);
    }
    
  }
}
