/*
 * Validates @Contexto at compile time as a javac annotation processor. init caches the Messager,
 * Elements and Types utilities from the processing environment and resolves the IContextoApp type
 * once. In each non-final round, process collects every element carrying @Contexto and checks that
 * its declared type names a class, not an interface, that is assignable to IContextoApp; if not,
 * it prints an ERROR diagnostic. NOTE messages trace each phase. The processor never claims the
 * annotation, so other processors may still see it.
 */
package anotaciones.procesamiento.java8.ejemplos.contexto;

import static javax.tools.Diagnostic.Kind.ERROR;
import static javax.tools.Diagnostic.Kind.NOTE;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

public class ContextoProcessor extends AbstractProcessor {
    // Variable requerida por el framework para escribir mensajes de error,
    // warnings y otros propositos.
    private Messager messager;

    // Herramienta para recuperar elementos de codigo fuente (paquetes,
    // clases, atributos, metodos, constructores, etc) por nombre.
    private Elements elements;

    // Herramienta para recuperar y trabajar con elementos de tipo fuente
    // (clases, enumerados, anotaciones, etc).
    private Types types;

    // Necesitamos el tipo IContextoApp para validar que el tipo del campo
    // anotado lo implementa.
    private TypeMirror tipoIContextoApp;

    /**
     * Retorna la version de codigo fuente soportada.
     *
     * @return Version de Java
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Declares the source level the processor is compatible with; javac compares it with the
        // release being compiled and may print a warning when the sources are newer.
        return SourceVersion.RELEASE_6;
    }

    /**
     * Retorna el conjunto de nombres completos de tipos de anotacion como
     * textos soportados por el procesador de anotaciones.
     *
     * @return Set <String> conjunto de nombres de los tipos de anotacion
     * soportados por el procesador de anotaciones.
     */
    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Only the canonical name of Contexto is listed, so javac hands this processor that
        // annotation and no others.
        Set<String> tiposAnotSoportados = new TreeSet<String>();
        tiposAnotSoportados.add(Contexto.class.getCanonicalName());
        return tiposAnotSoportados;
    }

    /**
     * Devuelve el conjunto de opciones soportadas por el procesador.
     *
     * @return Set <String> conjunto de opciones soportadas.
     */
    @Override
    public Set<String> getSupportedOptions() {
        // An empty set means no -A options are recognised, and no processor options are read
        // anywhere in this class.
        return Collections.emptySet();
    }

    /**
     * Inicializa el objeto procesador con el ProcessingEnvironment de la
     * herramienta que utiliza el framework.
     * Este método es requerido por el framework, permitiendo al framework
     * inyectar dependencias.
     *
     * @param env   ProcessingEnvironment de la herramienta.
     */
    @Override
    public void init(ProcessingEnvironment env) {
        // These NOTEs use env directly because processingEnv is only set by super.init below.
        env.getMessager().printMessage(NOTE, "procesador: " +
            getClass().getCanonicalName());
        env.getMessager().printMessage(NOTE, "procesador: init: inicializando "
             + "procesador...");
        super.init(env);
        messager = processingEnv.getMessager();
        elements = processingEnv.getElementUtils();
        types = processingEnv.getTypeUtils();

        // Tipo declarado IContextoApp
        tipoIContextoApp = elements.getTypeElement(
            IContextoApp.class.getCanonicalName()).asType();

        // The TypeMirror for IContextoApp is resolved once above and then reused by process for
        // every field it checks.
        messager.printMessage(NOTE, "procesador: init: finalizado.");
    }

    /**
     * Procesa el conjunto de elementos anotados: comprueba que el tipo
     * declarado de cada campo anotado con @Contexto sea una clase que
     * implemente IContextoApp y, si no lo es, emite un error.
     *
     * @param tiposAnotacion Conjunto de anotaciones soportadas por el
     * procesador de anotaciones.
     * @param roundEnv RoundEnvironment de la herramienta.
     *
     * @return Verdadero si los tipos de anotaciones son reclamados por el
     * procesador, o falso si pueden ser evaluados por otros procesadores.
     */
    @Override
    public boolean process(
        Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {

        // Each round logs the annotation set, the round environment and whether this is the final
        // round, before any checks run.
        messager.printMessage(NOTE, "procesador: process: iniciando ronda de " +
            "procesamiento...");
        messager.printMessage(NOTE, "procesador: process: tiposAnotacion = " +
            tiposAnotacion);
        messager.printMessage(NOTE, "procesador: process: roundEnv = " +
            roundEnv);
        // processingOver(): Retorna true si los tipos generados en esta
        // ronda no seran procesados en una ronda posterior.
        messager.printMessage(NOTE, "procesador: process: ronda final = " +
            roundEnv.processingOver());

        // La ultima ronda de procesamiento se produce despues de que todas
        // las rondas de procesamiento hayan sido recorridas.
        if (roundEnv.processingOver()) {
            // In the final round nothing is checked; only a closing NOTE is printed.
            messager.printMessage(NOTE, "procesador: " +
                getClass().getCanonicalName() + " finalizado.");

        } else {

            // Recuperamos los elementos del codigo fuente anotados.
            // Los elementos raiz de esta herramienta son los elementos
            // de tipo VariableElements: atributos de clases o enum.
            // En esta ronda recuperamos todos los elementos anotados que son
            // de tipo VariableElements (atributos de clases o enum).
            messager.printMessage(NOTE, "procesador: elementos raiz: " +
                "recuperando elementos anotados...");
            // Because Contexto targets only fields, every element returned here is a field, which
            // makes the VariableElement cast below hold.
            Set<? extends Element> elementosAnotados =
                roundEnv.getElementsAnnotatedWith(Contexto.class);
            messager.printMessage(NOTE, "procesador: elementos raiz: " +
                elementosAnotados.size() + " elementos raiz recuperados.");
            messager.printMessage(NOTE, "procesador: procesamiento: " +
                "iniciando procesamiento...");
            for (Element elementoAnotado : elementosAnotados) {
                VariableElement campoElem = (VariableElement)elementoAnotado;
                TypeMirror campoTypeMirror = campoElem.asType();
                // The field's type is looked up again by its printed name. A plain class or
                // interface such as
                // anotaciones.procesamiento.java8.ejemplos.contexto.IContextoAppImpl resolves,
                // while int, arrays or a generic such as List<String> print names that no type
                // element has; they yield null and count as invalid.
                TypeElement tipoCampoTypeElement =
                    elements.getTypeElement(campoTypeMirror.toString());
                // Tipos primitivos, arrays o genericos no tienen TypeElement
                // con ese nombre y se consideran no validos.
                boolean anotacionValida = tipoCampoTypeElement != null
                        && tipoCampoTypeElement.getKind() != ElementKind.INTERFACE
                        && types.isAssignable(campoTypeMirror,
                            tipoIContextoApp);

                // Worked cases from ContextoClaseAnotada: IContextoAppImpl resolves as a class
                // assignable to IContextoApp, so it passes; IContextoApp resolves as an INTERFACE
                // and fails the kind test even though it is assignable to itself. An ERROR
                // diagnostic makes javac fail the compilation but does not stop this loop, so
                // every invalid field is reported.
                if (!anotacionValida) {
                    messager.printMessage(ERROR, "tipo declarado del campo "
                        + campoElem.getSimpleName()
                        + " (" + campoTypeMirror + ")"
                        + " no implementa la interfaz " + tipoIContextoApp);
                }
            }
            messager.printMessage(NOTE, "procesador: procesamiento: " +
                "procesamiento completado.");
        }

        // Returning false leaves @Contexto unclaimed, so other processors that support it are
        // still invoked for it.
        return false;
    }
}
