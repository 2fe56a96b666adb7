/*
 * Acts as a javac annotation processor that, for the ImprimirMensaje annotation, writes NOTE
 * diagnostics naming each annotated program element and the annotation's value(). In every round
 * except the last, process first asks BuscadorAnotacionesSobreDeclaraciones for elements annotated
 * on their declarations and reports each one by its ElementKind. It then asks
 * BuscadorAnotacionesSobreUsosTipos for elements annotated on type uses and, through
 * AdaptadorAPIReflexion, turns each into a java.lang.reflect object whose AnnotatedType positions
 * are inspected. The Messager stored by init is shared by every report, so init must complete
 * before any round.
 */
package anotaciones.procesamiento.java8.ejemplos.imprimirMensaje;

import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.utils.AdaptadorAPIReflexion;
import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.utils.BuscadorAnotacionesSobreDeclaraciones;
import anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.utils.BuscadorAnotacionesSobreUsosTipos;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.TypeVariable;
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

/**
 * AbstractProcessor's default getters read these class annotations, but the overrides below
 * replace those getters, so only the values those methods return reach the compiler; the two
 * sources have to be kept in agreement by hand.
 */
@SupportedSourceVersion( SourceVersion.RELEASE_8 )
@SupportedAnnotationTypes(
{ "anotaciones.procesamiento.java8.ejemplos.imprimirMensaje.ImprimirMensaje" } )
@SupportedOptions(
{} )
public class ImprimirMensajeProcessor extends AbstractProcessor
{
    // Messager set in init and used by process and both handlers; it stays null until init has run
    // super.init, so any report made before that would throw NullPointerException.
    private Messager msg;
    // Annotation class passed to both finders and to every reflective getAnnotation call in the
    // type-use handler; those results are cast to ImprimirMensaje, so pointing this at another
    // annotation type would make the casts throw ClassCastException unless they change too.
    private Class< ? extends Annotation > tipoAnotacion = ImprimirMensaje.class;


    // Returns RELEASE_8, the same value as the class annotation; because this override replaces
    // the annotation-reading default, editing only the annotation would change nothing.
    @Override
    public SourceVersion getSupportedSourceVersion()
    {
        return SourceVersion.RELEASE_8;
    }

    // Builds the supported name from the annotation class itself rather than from the string
    // literal in the class annotation, so a rename of ImprimirMensaje is caught by the compiler
    // here but not there.
    @Override
    public Set< String > getSupportedAnnotationTypes()
    {
        Set< String > tiposAnotSoportados = new TreeSet<>();
        // getCanonicalName gives the dotted name javac matches against the annotations it finds in
        // the sources; a TreeSet keeps the names sorted if more are added.
        tiposAnotSoportados.add( ImprimirMensaje.class.getCanonicalName() );

        return tiposAnotSoportados;
    }

    // No -A options are recognised; any option passed to javac is left for other processors, and
    // javac can warn when none of them claims it.
    @Override
    public Set< String > getSupportedOptions()
    {
        return Collections.emptySet();
    }

    // Offers no completions to tools for any element, annotation, member or typed text; all four
    // arguments are ignored.
    @Override
    public Iterable< ? extends Completion > getCompletions( Element element, AnnotationMirror annotation,
            ExecutableElement member,
            String userText )
    {
        return Collections.emptySet();
    }

    // Called once by the compiler before any round; the first two notes go straight through env's
    // Messager because the msg field is not set until after super.init.
    @Override
    public void init( ProcessingEnvironment env )
    {
        env.getMessager().printMessage( javax.tools.Diagnostic.Kind.NOTE,
                "procesador: " + getClass().getCanonicalName() );
        env.getMessager().printMessage( javax.tools.Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador..." );

        // invoca al método del supertipo para preparar el procesador
        super.init( env ); // AbstractProcessor.init() asigna su campo processingEnv

        // Must follow super.init, since processingEnv is null before it; AbstractProcessor also
        // rejects a second init call on the same instance.
        msg = processingEnv.getMessager(); // utilidad para informar mensajes

        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "procesador: init: finalizado." );
    }

    // Runs once per round. Reports are NOTE diagnostics, which do not fail the compilation, and
    // every path returns false, so ImprimirMensaje stays unclaimed and later processors that
    // support it still receive it.
    @Override
    public boolean process( Set< ? extends TypeElement > tiposAnotacion, RoundEnvironment roundEnv )
    {
        // These four trace notes show the supported annotation types present in this round (an
        // empty set when none appear), the round environment, and whether this is the last round.
        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                "procesador: process: iniciando ronda de procesamiento..." );

        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                "procesador: process: tiposAnotacion = " + tiposAnotacion );

        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                "procesador: process: roundEnv = " + roundEnv );

        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                "procesador: process: ronda final = " + roundEnv.processingOver() );

        // In the last round the method stops after a closing note, so neither finder runs then.
        if ( roundEnv.processingOver() )
        {
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "procesador: " + getClass().getCanonicalName() + " finalizado." );

            return false; // NO reclama las anotaciones
        }

        // obtiene todos los elementos imprimirMensaje anotados sobre DECLARACIONES
        BuscadorAnotacionesSobreDeclaraciones descubridorAnotacionesSobreDeclaraciones = new BuscadorAnotacionesSobreDeclaraciones(
                processingEnv );

        // A fresh finder is built each round from processingEnv; its result is a Set of elements,
        // so an element it returns more than once within a round is still reported only once.
        Set< Element > elementosAnotacionesSobreDeclaraciones = descubridorAnotacionesSobreDeclaraciones
                .descubrirAnotacionesSobreDeclaraciones( roundEnv, tipoAnotacion );

        // procesa los elementos anotados sobre DECLARACIONES
        for ( Element elemento : elementosAnotacionesSobreDeclaraciones )
        {
            // All declarations are reported before any type use of the same round, so in the
            // compiler output a declaration note precedes the type-use notes of that round.
            procesarElementosAnotacionesSobreDeclaraciones( elemento );
        }

        // obtiene todos los elementos imprimirMensaje anotados sobre USOS DE TIPOS a partir de los elementos
        // de la ronda actual
        BuscadorAnotacionesSobreUsosTipos descubridorAnotacionesSobreUsosTipo = new BuscadorAnotacionesSobreUsosTipos(
                processingEnv );

        // Nothing removes elements the declaration pass has already handled, so an element
        // returned by both finders is reported by both handlers, under different labels.
        Set< Element > elementosAnotacionesSobreUsosTipos = descubridorAnotacionesSobreUsosTipo
                .descubrirAnotacionesSobreUsosTipos( roundEnv, tipoAnotacion );

        for ( Element elemento : elementosAnotacionesSobreUsosTipos )
        {
            // Each element is handed over whatever its kind; the handler decides by kind which
            // reflective positions to inspect.
            procesarElementosAnotacionesSobreUsosTipos( elemento );
        }

        return false; // NO reclama las anotaciones que le interesa soportar a este procesador
    }

    // procesa los elementos anotados sobre DECLARACIONES
    protected void procesarElementosAnotacionesSobreDeclaraciones( Element elemento )
    {
        // Reports one element annotated on its declaration. getAnnotation returns null when
        // ImprimirMensaje is not directly present on the element, and then nothing is printed.
        // Otherwise the branch matching getKind casts to the javax.lang.model interface for that
        // kind and prints three notes: one attached to the element so javac shows its source
        // position, one with its name, and one with value(). Static and instance initializer
        // blocks, and any kind not tested below, print nothing.
        ImprimirMensaje anotacion = elemento.getAnnotation( ImprimirMensaje.class );

        if ( anotacion == null )
        {
            return;
        }

        // Packages and the four type kinds print getQualifiedName, e.g. a class Foo in package p
        // prints CLASE: p.Foo, while variables and executables print only getSimpleName.
        if ( elemento.getKind() == ElementKind.PACKAGE )
        {
            PackageElement elementoPq = ( PackageElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "PAQUETE ANOTADO", elementoPq );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "PAQUETE:" + elementoPq.getQualifiedName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.CLASS )
        {
            TypeElement elementoClase = ( TypeElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CLASE ANOTADA", elementoClase );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CLASE: " + elementoClase.getQualifiedName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.ENUM )
        {
            TypeElement elementoEnum = ( TypeElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "ENUMERADO ANOTADO", elementoEnum );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "ENUMERADO: " + elementoEnum.getQualifiedName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.INTERFACE )
        {
            TypeElement elementoInterfaz = ( TypeElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "INTERFAZ ANOTADA", elementoInterfaz );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "INTERFAZ: " + elementoInterfaz.getQualifiedName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.ANNOTATION_TYPE )
        {
            TypeElement elementoTipoAnot = ( TypeElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "TIPO ANOTACION ANOTADO", elementoTipoAnot );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "TIPO ANOTACION: " + elementoTipoAnot.getQualifiedName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.FIELD )
        {
            // Fields, enum constants, parameters, locals, catch parameters and resource variables
            // are all VariableElement, so each of these casts matches the kind just tested; only
            // the labels differ.
            VariableElement elementoCampo = ( VariableElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CAMPO ANOTADO", elementoCampo );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CAMPO: " + elementoCampo.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.ENUM_CONSTANT )
        {
            VariableElement elementoConstanteEnum = ( VariableElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CONSTANTE ENUM ANOTADO", elementoConstanteEnum );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "CONSTANTE ENUM: " + elementoConstanteEnum.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.PARAMETER )
        {
            VariableElement elementoParametro = ( VariableElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "PARAMETRO ANOTADO", elementoParametro );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "PARAMETRO: " + elementoParametro.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.LOCAL_VARIABLE )
        {
            VariableElement elementoVrbleLocal = ( VariableElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "VARIABLE LOCAL ANOTADA", elementoVrbleLocal );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "VARIABLE LOCAL: " + elementoVrbleLocal.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.EXCEPTION_PARAMETER )
        {
            VariableElement elementoParamExcep = ( VariableElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "PARAM EXCEP ANOTADO", elementoParamExcep );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "PARAM EXCEP: " + elementoParamExcep.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.RESOURCE_VARIABLE )
        {
            VariableElement elementoVrbleRecurso = ( VariableElement ) elemento;

            // RESOURCE_VARIABLE is a variable declared in a try-with-resources header, while
            // EXCEPTION_PARAMETER above is the parameter of a catch clause.
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "VARIABLE DE RECURSO ANOTADA", elementoVrbleRecurso );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "VARIABLE DE RECURSO: " + elementoVrbleRecurso.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.METHOD )
        {
            ExecutableElement elementoMetodo = ( ExecutableElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "METODO ANOTADO", elementoMetodo );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "METODO: " + elementoMetodo.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.CONSTRUCTOR )
        {
            ExecutableElement elementoConstructor = ( ExecutableElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CONSTRUCTOR ANOTADO", elementoConstructor );
            // For a constructor getSimpleName is <init>, so this note reads CONSTRUCTOR: <init>
            // rather than the class name; the first note still points at the source position.
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "CONSTRUCTOR: " + elementoConstructor.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.TYPE_PARAMETER )
        {
            // Type parameters also print their enclosing generic class or method and the list from
            // getBounds, which for an unbounded T holds java.lang.Object.
            TypeParameterElement elementoParamTipo = ( TypeParameterElement ) elemento;

            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "PARAM TIPO ANOTADO: ", elementoParamTipo );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "PARAM TIPO: " + elementoParamTipo.getSimpleName() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "PARAM TIPO: getEnclosingElement(): " + elementoParamTipo.getEnclosingElement() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                    "PARAM TIPO: getBounds(): " + elementoParamTipo.getBounds() );
            msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
        }
        else if ( elemento.getKind() == ElementKind.STATIC_INIT )
        {
        }
        else if ( elemento.getKind() == ElementKind.INSTANCE_INIT )
        {
        }
    }

    // procesa los elementos anotados sobre USOS DE TIPOS
    protected void procesarElementosAnotacionesSobreUsosTipos( Element elemento )
    {
        // Reports annotations on type uses by moving from javax.lang.model to core reflection: the
        // adaptor maps the element to a Class, Constructor, Method or Field, whose AnnotatedType
        // getters expose positions such as extends, implements, bounds, throws, parameters, return
        // type and receiver. Each cast below assumes the adaptor returns the reflective kind that
        // matches the element kind; any other result throws ClassCastException. A new adaptor is
        // created for every element handled.
        AdaptadorAPIReflexion adaptadorAPIReflexion = new AdaptadorAPIReflexion( processingEnv ); // utilidad para adaptar un Element a su objeto de reflexión

        // Packages have no type-use positions, so nothing is reported for them.
        if ( elemento.getKind() == ElementKind.PACKAGE )
        {
            // no hay anotaciones sobre paquetes y sus usos
        }
        else if ( elemento.getKind() == ElementKind.CLASS || elemento.getKind() == ElementKind.ENUM
                || elemento.getKind() == ElementKind.INTERFACE || elemento.getKind() == ElementKind.ANNOTATION_TYPE )
        {
            TypeElement elementoTipo = ( TypeElement ) elemento;

            // One branch serves classes, enums, interfaces and annotation types, since all four
            // map to a Class object.
            Class< ? > claseElemento = ( Class< ? > ) adaptadorAPIReflexion.crearReflectorDesdeElement( elementoTipo );

            // uso de la anotación en la instancia java.lang.Class "justo" de la clase anotada
            ImprimirMensaje anotacionDirecta = ( ImprimirMensaje ) claseElemento.getAnnotation( tipoAnotacion );

            // Class.getAnnotation reads the annotation on the type declaration itself, so a type
            // already reported by the declaration pass is reported here as well, under the
            // type-use label.
            if ( anotacionDirecta != null )
            {
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CLASE ANOTADA (USO DE TIPO)", elementoTipo ); // informa al compilador sobre el elemento anotado
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                        "CLASE: " + claseElemento.getCanonicalName() );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacionDirecta.value() );
            }

            // el uso de tipo de la clase que se aplica sobre el tipo que extiende
            AnnotatedType tipoAnotadoExtends = claseElemento.getAnnotatedSuperclass();

            // getAnnotatedSuperclass is null for an interface (and so for an annotation type) and
            // for Object, hence the check before reading from it.
            ImprimirMensaje anotacionExtends = ( tipoAnotadoExtends != null ) ? ( ImprimirMensaje ) tipoAnotadoExtends.getAnnotation(
                    tipoAnotacion ) :
                    null;

            if ( anotacionExtends != null )
            {
                // The note is attached to the class element, since the extends clause has no
                // element of its own to point at.
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CLASE ANOTADA (USO DE TIPO) - CLÁUSULA EXTENDS",
                        elementoTipo );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                        "CLASE: " + claseElemento.getCanonicalName() );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacionExtends.value() );
            }

            // los usos de tipos de la clase que se aplican sobre los tipos de sus implements
            AnnotatedType[] tiposAnotadosImplements = claseElemento.getAnnotatedInterfaces();

            // Each type in the implements clause, or in the extends clause of an interface, yields
            // one AnnotatedType; with none the array is empty and the loop is skipped, and every
            // annotated one prints its own three notes.
            for ( AnnotatedType tipoAnotadoImplements : tiposAnotadosImplements )
            {
                ImprimirMensaje anotacionImplements = ( tipoAnotadoImplements != null ) ? ( ImprimirMensaje ) tipoAnotadoImplements
                        .getAnnotation( tipoAnotacion ) : null;

                if ( anotacionImplements != null )
                {
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "CLASE ANOTADA (USO DE TIPO) - CLÁUSULA IMPLEMENTS", elementoTipo );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "CLASE: " + claseElemento.getCanonicalName() );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacionImplements.value() );
                }
            }

            // los usos de tipos en los extends de los parámetros de tipo de la clase
            TypeVariable< ? >[] parametrosTipo = claseElemento.getTypeParameters();

            // Each type parameter contributes its bounds: for class C<T extends A & B> where only
            // the use of A is annotated, two AnnotatedTypes are checked and only A's is reported;
            // an unbounded T yields a single Object bound with no annotation.
            for ( TypeVariable< ? > parametroTipo : parametrosTipo )
            {
                AnnotatedType[] tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds();

                for ( AnnotatedType tipoAnotadosExtendsTipoParam : tiposAnotadosExtendsTipoParam )
                {
                    ImprimirMensaje anotacion = ( ImprimirMensaje ) tipoAnotadosExtendsTipoParam.getAnnotation( tipoAnotacion );

                    if ( anotacion != null )
                    {
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                                "CLASE ANOTADA (USO DE TIPO) - EXTENDS DE PARÁMETRO DE TIPO", elementoTipo );
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                                "CLASE: " + claseElemento.getCanonicalName() );
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
                    }
                }
            }
        }
        else if ( elemento.getKind() == ElementKind.CONSTRUCTOR )
        {
            ExecutableElement elementoConstructor = ( ExecutableElement ) elemento;

            // Constructors go through the same checks as methods except for the return type:
            // throws clause, type parameter bounds, formal parameters and receiver.
            Constructor< ? > constructor = ( Constructor< ? > ) adaptadorAPIReflexion.crearReflectorDesdeElement(
                    elementoConstructor );

            // excepciones al usar el tipo de la excepción
            AnnotatedType[] tiposExcepcionAnotados = constructor.getAnnotatedExceptionTypes();

            // getAnnotatedExceptionTypes is empty when the constructor has no throws clause, so
            // the loop then prints nothing.
            for ( AnnotatedType tipoExcepcionAnotado : tiposExcepcionAnotados )
            {
                ImprimirMensaje anotacionTipoExcepcionConstructor = ( tipoExcepcionAnotado != null ) ?
                        ( ImprimirMensaje ) tipoExcepcionAnotado.getAnnotation( tipoAnotacion ) : null;

                if ( anotacionTipoExcepcionConstructor != null )
                {
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "CONSTRUCTOR ANOTADO (USO DE TIPO) - TIPO EN CLÁUSULA THROWS", elementoConstructor );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "CONSTRUCTOR: " + elementoConstructor.getSimpleName() );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "MENSAJE: " + anotacionTipoExcepcionConstructor.value() );
                }
            }

            // los usos de tipos en los extends de los parámetros de tipo del constructor
            TypeVariable< ? >[] parametrosTipo = constructor.getTypeParameters();

            // The same bound walk as for classes, over type parameters declared on the constructor
            // itself, e.g. <T extends A> Foo(T t); a constructor without its own type parameters
            // gives an empty array.
            for ( TypeVariable< ? > parametroTipo : parametrosTipo )
            {
                AnnotatedType[] tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds();

                for ( AnnotatedType tipoAnotadosExtendsTipoParam : tiposAnotadosExtendsTipoParam )
                {
                    ImprimirMensaje anotacion = ( ImprimirMensaje ) tipoAnotadosExtendsTipoParam.getAnnotation( tipoAnotacion );

                    if ( anotacion != null )
                    {
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                                "CONSTRUCTOR ANOTADO (USO DE TIPO) - EXTENDS DE PARÁMETRO DE TIPO", elementoConstructor );
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                                "CONSTRUCTOR: " + elementoConstructor.getSimpleName() );
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
                    }
                }
            }

            // los usos de tipos en los parámetros formales del constructor
            AnnotatedType[] tiposParametrosAnotados = constructor.getAnnotatedParameterTypes();

            // One AnnotatedType per declared parameter, in order; parameter annotations are
            // reported here and in the method branch, while the PARAMETER branch at the end does
            // nothing.
            for ( AnnotatedType tipoParametroAnotado : tiposParametrosAnotados )
            {
                ImprimirMensaje anotacion = ( ImprimirMensaje ) tipoParametroAnotado.getAnnotation( tipoAnotacion );

                if ( anotacion != null )
                {
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "CONSTRUCTOR ANOTADO (USO DE TIPO) - PARÁMETROS FORMALES", elementoConstructor );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "CONSTRUCTOR: " + elementoConstructor.getSimpleName() );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
                }
            }

            // el uso tipo anotado del parametro implícito receptor
            AnnotatedType tipoAnotadoParamReceptor = constructor.getAnnotatedReceiverType();

            // getAnnotatedReceiverType is null for constructors of top-level and static nested
            // classes, since only an inner class constructor has a receiver, the enclosing
            // instance; the check keeps those cases silent.
            ImprimirMensaje anotacionTipoAnotadoParamReceptor = ( tipoAnotadoParamReceptor != null ) ?
                    ( ImprimirMensaje ) tipoAnotadoParamReceptor.getAnnotation(
                            tipoAnotacion ) : null;

            if ( anotacionTipoAnotadoParamReceptor != null )
            {
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                        "CONSTRUCTOR ANOTADO (USO DE TIPO) - TIPO RECEPTOR", elementoConstructor );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                        "CONSTRUCTOR: " + elementoConstructor.getSimpleName() );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                        "MENSAJE: " + anotacionTipoAnotadoParamReceptor.value() );
            }
        }
        else if ( elemento.getKind() == ElementKind.METHOD )
        {
            ExecutableElement elementoMetodo = ( ExecutableElement ) elemento;

            // Methods get five checks in this order: return type, throws types, type parameter
            // bounds, formal parameters and receiver.
            Method metodo = ( Method ) adaptadorAPIReflexion.crearReflectorDesdeElement( elementoMetodo );

            // tipo de retorno
            AnnotatedType tipoRetornoAnotado = metodo.getAnnotatedReturnType();

            // For a void method the returned AnnotatedType stands for void, which cannot carry an
            // annotation, so nothing is printed for it.
            ImprimirMensaje anotacionTipoRetornado = ( tipoRetornoAnotado != null ) ? ( ImprimirMensaje ) tipoRetornoAnotado.getAnnotation(
                    tipoAnotacion ) : null;

            if ( anotacionTipoRetornado != null )
            {
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                        "MÉTODO ANOTADO (USO DE TIPO) - TIPO DE RETORNO DEL MÉTODO", elementoMetodo );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName() );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacionTipoRetornado.value() );
            }

            // excepciones al usar el tipo de la excepción
            AnnotatedType[] tiposExcepcionAnotados = metodo.getAnnotatedExceptionTypes();

            // One entry per type in the throws clause, in declaration order; an empty clause gives
            // an empty array.
            for ( AnnotatedType tipoExcepcionAnotado : tiposExcepcionAnotados )
            {
                ImprimirMensaje anotacionTipoExcepcion = ( tipoExcepcionAnotado != null ) ?
                        ( ImprimirMensaje ) tipoExcepcionAnotado.getAnnotation(
                                tipoAnotacion ) : null;

                if ( anotacionTipoExcepcion != null )
                {
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "MÉTODO ANOTADO (USO DE TIPO) - TIPO EN CLÁUSULA THROWS", elementoMetodo );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName() );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacionTipoExcepcion.value() );
                }
            }

            // los usos de tipos en los extends de los parámetros de tipo del método
            TypeVariable< ? >[] parametrosTipo = metodo.getTypeParameters();

            // Bounds of the method's own type parameters, e.g. <T extends A> void m(T t); for the
            // worked numbers see the class branch above.
            for ( TypeVariable< ? > parametroTipo : parametrosTipo )
            {
                AnnotatedType[] tiposAnotadosExtendsTipoParam = parametroTipo.getAnnotatedBounds();

                for ( AnnotatedType tipoAnotadosExtendsTipoParam : tiposAnotadosExtendsTipoParam )
                {
                    ImprimirMensaje anotacion = ( ImprimirMensaje ) tipoAnotadosExtendsTipoParam.getAnnotation( tipoAnotacion );

                    if ( anotacion != null )
                    {
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                                "MÉTODO ANOTADO (USO DE TIPO) - EXTENDS DE PARÁMETRO DE TIPO", elementoMetodo );
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName() );
                        msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
                    }
                }
            }

            // los usos de tipos en los parámetros formales del método
            AnnotatedType[] tiposParametrosAnotados = metodo.getAnnotatedParameterTypes();

            for ( AnnotatedType tipoParametroAnotado : tiposParametrosAnotados )
            {
                ImprimirMensaje anotacion = ( ImprimirMensaje ) tipoParametroAnotado.getAnnotation( tipoAnotacion );

                if ( anotacion != null )
                {
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                            "MÉTODO ANOTADO (USO DE TIPO) - PARÁMETROS FORMALES", elementoMetodo );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName() );
                    msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
                }
            }

            // el uso tipo anotado del parametro implícito receptor
            AnnotatedType tipoAnotadoParamReceptor = metodo.getAnnotatedReceiverType();

            // The receiver is null for static methods, which have no this, so only instance
            // methods can report a receiver annotation.
            ImprimirMensaje anotacionTipoAnotadoParamReceptor = ( tipoAnotadoParamReceptor != null ) ?
                    ( ImprimirMensaje ) tipoAnotadoParamReceptor.getAnnotation(
                            tipoAnotacion ) : null;

            if ( anotacionTipoAnotadoParamReceptor != null )
            {
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE,
                        "MÉTODO ANOTADO (USO DE TIPO) - TIPO RECEPTOR", elementoMetodo );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName() );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacionTipoAnotadoParamReceptor
                        .value() );
            }
        }
        else if ( elemento.getKind() == ElementKind.FIELD || elemento.getKind() == ElementKind.ENUM_CONSTANT )
        {
            // usos del tipo del campo
            VariableElement elementoCampo = ( VariableElement ) elemento;

            // Enum constants share this branch because reflection exposes them as Field objects;
            // the field's AnnotatedType is its declared type, which for an enum constant is the
            // enum itself.
            Field campo = ( Field ) adaptadorAPIReflexion.crearReflectorDesdeElement( elementoCampo );

            AnnotatedType tipoAnotado = campo.getAnnotatedType();

            ImprimirMensaje anotacion = ( ImprimirMensaje ) tipoAnotado.getAnnotation( tipoAnotacion ); // anotación de uso de tipo ...

            if ( anotacion != null )
            {
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CAMPO ANOTADO (USO DE TIPO)", elementoCampo );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "CAMPO: " + elementoCampo.getSimpleName() );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
            }
        }
        else if ( elemento.getKind() == ElementKind.LOCAL_VARIABLE )
        {
            // la anotación de la variable local se consulta directamente sobre el elemento
            VariableElement elementoVrbleLocal = ( VariableElement ) elemento;

            // Reflection offers no object for local variables, so the annotation is read from the
            // element through javax.lang.model, the same lookup the declaration handler makes.
            ImprimirMensaje anotacion = ( ImprimirMensaje ) elementoVrbleLocal.getAnnotation( tipoAnotacion );

            // Because the declaration handler makes the same lookup, a local variable returned by
            // both finders prints two sets of notes, one under each label.
            if ( anotacion != null )
            {
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "VARIABLE LOCAL ANOTADA (USO DE TIPO)",
                        elementoVrbleLocal );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "VARIABLE LOCAL: " + elementoVrbleLocal
                        .getSimpleName() );
                msg.printMessage( javax.tools.Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value() );
            }
        }
        // los parámetros formales de los métodos o constructores se tratan al procesar el método o constructor
        else if ( elemento.getKind() == ElementKind.PARAMETER || elemento.getKind() == ElementKind.STATIC_INIT
                || elemento.getKind() == ElementKind.EXCEPTION_PARAMETER || elemento.getKind() ==
                ElementKind.RESOURCE_VARIABLE )
        {
        }
        else if ( elemento.getKind() == ElementKind.INSTANCE_INIT || elemento.getKind() == ElementKind
                .TYPE_PARAMETER )
        {
        }
    }
}
