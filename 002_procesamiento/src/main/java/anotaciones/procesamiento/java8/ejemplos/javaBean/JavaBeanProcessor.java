/*
 * Checks, during compilation, that every class annotated with @JavaBean follows the JavaBean
 * conventions, and reports each breach as a compiler error attached to the class. The compiler
 * calls init once to hand over the processing environment, from which the messager, the element
 * and type utilities and the Serializable type are kept in fields. process then runs once per
 * round and, outside the final round, checks that each annotated element is a class. For each
 * class it also checks that it implements Serializable, declares a no-argument constructor, and
 * has a public setter and getter for every declared field. The three private helpers do the
 * constructor, setter and getter lookups over the class's directly declared members.
 */
package anotaciones.procesamiento.java8.ejemplos.javaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

/**
 * Anotaciones: Procesamiento: Ejemplos: JavaBean.
 * <br>
 * Procesador de anotación {@code JavaBean}. Comprueba la correcta aplicación y verifica que las clases aplicadas son JavaBeans.
 * 
 * <p>
 * Si no cumple alguna de las condiciones de JavaBeans, imprime mensajes de tipo {@link Diagnostic.Kind#ERROR} correspondientes a los incumplimientos.
 */
public class JavaBeanProcessor extends AbstractProcessor
{
    /**
     * Set in init and used by process and the helpers; the compiler calls init before any round of
     * process.
     */
    private Messager messager;

    private Elements elements;

    private Types types;

    /**
     * Looked up once in init and compared against each annotated class.
     */
    private TypeMirror tipoInterfazSerializable;

    public JavaBeanProcessor()
    {
        super();
    }

    @Override
    public SourceVersion getSupportedSourceVersion()
    {
        // javac warns when the source being compiled is newer than this declared version, for
        // example Java 8 source.
        return SourceVersion.RELEASE_6;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes()
    {
        // The set holds only the canonical name of JavaBean, which is the annotation this
        // processor asks the compiler to hand it.
        Set<String> tiposAnotSoportados = new TreeSet<String>();

        tiposAnotSoportados.add(JavaBean.class.getCanonicalName());

        return tiposAnotSoportados;
    }

    @Override
    public Set<String> getSupportedOptions()
    {
        // no se definen opciones
        return Collections.emptySet();
    }

    @Override
    public void init(final ProcessingEnvironment env)
    {
        // Messages before super.init go through env directly, because the inherited processingEnv
        // field is only set by super.init.
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
        super.init(env);
        messager = processingEnv.getMessager();
        elements = processingEnv.getElementUtils();
        types = processingEnv.getTypeUtils();
        tipoInterfazSerializable = elements.getTypeElement(Serializable.class.getCanonicalName()).asType();
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
    }

    /**
     * Procesa {@link JavaBean}.
     * Comprueba que en las clases anotadas se cumplen las condiciones para que sean JavaBeans. Si no las cumplen produce un mensaje de {@link Diagnostic.Kind#ERROR}.
     */
    @Override
    public boolean process(final Set<? extends TypeElement> tiposAnotacion, final RoundEnvironment roundEnv)
    {
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());
        // In the final round no new sources are given, so only a closing note is printed and no
        // checks run.
        if (roundEnv.processingOver())
        { // última ronda
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");
        }
        else
        { // comprobación y procesamiento ronda
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
            // @Target(ElementType.TYPE) already confines the annotation to type declarations,
            // which include interfaces, enums and annotation types as well as classes.
            Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(JavaBean.class);
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
            // verificar si clases anotadas cumplen condiciones de JavaBeans
            for (Element elementoAnotado : elementosAnotados)
            {
                // The cast holds because every type declaration is modelled as a TypeElement.
                TypeElement tipoElem = (TypeElement) elementoAnotado;
                // Interfaces, enums and annotation types are rejected here, and continue skips the
                // other checks, so a wrong kind yields a single error.
                if (tipoElem.getKind() != ElementKind.CLASS)
                { // comprobación adicional
                    // Passing the element attaches the error to its source position, and any ERROR
                    // message makes the compilation fail.
                    messager.printMessage(Diagnostic.Kind.ERROR, "@JavaBean: error: @JavaBean sólo es aplicable a clases (" + elementoAnotado.getSimpleName() + " no es una clase)", elementoAnotado);
                    // pasar al siguiente elemento
                    continue;
                }
                // compruebo si clase implementa java.io.Serializable
                if (!types.isAssignable(tipoElem.asType(), tipoInterfazSerializable))
                {
                    // isAssignable follows superclasses and superinterfaces, so a class whose
                    // parent implements Serializable also passes.
                    messager.printMessage(Diagnostic.Kind.ERROR, "@JavaBean: error: la clase " + tipoElem + " no implementa java.io.Serializable", tipoElem);
                }
                // compruebo que la clase tiene constructor sin argumentos
                if (!claseTieneConstructorSinArgumentos(tipoElem))
                {
                    // The checks do not stop at the first failure, so one class can get up to
                    // three errors in a round.
                    messager.printMessage(Diagnostic.Kind.ERROR, "@JavaBean: error: la clase " + tipoElem + " no tiene un constructor sin argumentos", tipoElem);
                }
                // recupero los campos de la clase examinada
                List<VariableElement> campos = ElementFilter.fieldsIn(tipoElem.getEnclosedElements());
                // Failing fields are gathered so that a single message names all of them.
                ArrayList<VariableElement> camposSinSetterOGetter = new ArrayList<>();
                for (VariableElement campoElem : campos)
                {
                    // The getter is looked up only when a setter was found. fieldsIn also returns
                    // static fields, which are no properties (serialVersionUID) and are skipped. For
                    // JavaBeanClaseAnotadaNoJavaBean, variableInstanciaInteger and
                    // variableInstanciaBoolean have no setter and are added, while
                    // variableInstanciaString passes both checks.
                    if (!campoElem.getModifiers().contains(Modifier.STATIC) && (!campoTieneMetodoSetter(tipoElem, campoElem) || !campoTieneMetodoGetter(tipoElem, campoElem)))
                    { // campo sin todos los métodos de acceso necesarios
                        camposSinSetterOGetter.add(campoElem);
                    }
                }
                // compruebo si hay algún campo sin métodos de acceso
                if (!camposSinSetterOGetter.isEmpty())
                { // no hay método de acceso para uno o varios campos
                    messager.printMessage(Diagnostic.Kind.ERROR, "@JavaBean: error: la clase " + tipoElem + " no tiene setter y/o getter para los siguientes campos: " + camposSinSetterOGetter, tipoElem);
                }
            }
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
        }

        // Returning false leaves @JavaBean unclaimed, so other processors may still handle it.
        return false; // no reclama las anotaciones procesadas
    }

    /**
     * Verifica si la clase ({@code claseElement}) tiene un constructor sin argumentos.
     * 
     * @param claseElement elemento tipo clase a comprobar.
     * 
     * @return {@code true} si la clase tiene el constructor sin argumentos; {@code false} en caso contrario.
     */
    private boolean claseTieneConstructorSinArgumentos(TypeElement claseElement)
    {
        boolean claseTieneConstructorSinArgumentos = false;
        // Only constructors declared in the class itself are scanned, and any access level counts,
        // so a private no-argument constructor also passes.
        List<ExecutableElement> constructores = ElementFilter.constructorsIn(claseElement.getEnclosedElements());
        for (ExecutableElement constructor : constructores)
        {
            if (constructor.getParameters().size() == 0)
            {
                claseTieneConstructorSinArgumentos = true;
                break;
            }
        }
        return claseTieneConstructorSinArgumentos;
    }

    /**
     * Verifica si la clase ({@code claseElem}) tiene el método setter correspondiente a su campo ({@code campoElem}).
     * 
     * @param claseElem elemento {@link TypeElement} clase a comprobar.
     * @param campoElem elemento {@link VariableElement} campo de la clase al que se busca su setter.
     * 
     * @return {@code true} si el campo de la clase tiene su método setter público; {@code false} en caso contrario.
     */
    private boolean campoTieneMetodoSetter(TypeElement claseElem, VariableElement campoElem)
    {
        boolean campoTieneMetodoSetter = false;
        String nombreCampo = campoElem.getSimpleName().toString();
        // Capitalizes the first letter: the field variableInstanciaString gives
        // setVariableInstanciaString.
        String nombreSetter = "set" + nombreCampo.substring(0, 1).toUpperCase() + nombreCampo.substring(1);
        // Only methods declared directly in the class are searched, so an inherited setter is not
        // found.
        List<ExecutableElement> metodos = ElementFilter.methodsIn(claseElem.getEnclosedElements());
        boolean esMetodoSetterCampo = false;
        TypeMirror tipoVoid = types.getNoType(TypeKind.VOID);
        TypeMirror tipoCampo = campoElem.asType();
        for (ExecutableElement metodo : metodos)
        {
            // A match needs all of: public access, a void result, the derived name, exactly one
            // parameter, and a parameter type assignable to the field's type. Other methods with
            // the same name are skipped.
            esMetodoSetterCampo = metodo.getKind() == ElementKind.METHOD && metodo.getModifiers().contains(Modifier.PUBLIC) && types.isSameType(metodo.getReturnType(),
                    tipoVoid) && metodo.getSimpleName().toString().equals(nombreSetter) && metodo.getParameters().size() == 1 && types.isAssignable(metodo.getParameters().get(0).asType(),
                    tipoCampo);
            if (esMetodoSetterCampo)
            {
                campoTieneMetodoSetter = true;
                break;
            }
        }
        return campoTieneMetodoSetter;
    }

    /**
     * Verifica si la clase ({@code claseElem}) tiene el método getter correspondiente a su campo ({@code campoElem}).
     * 
     * @param claseElem elemento {@link TypeElement} clase a comprobar.
     * @param campoElem elemento {@link VariableElement} campo de la clase al que se busca su getter.
     * 
     * @return {@code true} si el campo de la clase tiene su método getter público; {@code false} en caso contrario.
     */
    private boolean campoTieneMetodoGetter(TypeElement claseElem, VariableElement campoElem)
    {
        boolean campoTieneMetodoGetter = false;
        String nombreCampo = campoElem.getSimpleName().toString();
        // Both prefixes are tried for every field type, so isVariableInstanciaString returning
        // String would also count as a getter.
        String sufijoNombreGetter = nombreCampo.substring(0, 1).toUpperCase() + nombreCampo.substring(1);
        String nombreGetter1 = "get" + sufijoNombreGetter;
        String nombreGetter2 = "is" + sufijoNombreGetter;
        List<ExecutableElement> metodos = ElementFilter.methodsIn(claseElem.getEnclosedElements());
        boolean esMetodoGetterCampo = false;
        TypeMirror tipoCampo = campoElem.asType();
        for (ExecutableElement metodo : metodos)
        {
            // The getter must be public and take no parameters, and its return type must be
            // assignable to the field's type.
            esMetodoGetterCampo = metodo.getKind() == ElementKind.METHOD && metodo.getModifiers().contains(Modifier.PUBLIC) && types.isAssignable(metodo.getReturnType(), tipoCampo) && (metodo.getSimpleName().toString().equals(nombreGetter1) || metodo.getSimpleName().toString().equals(
                    nombreGetter2)) && metodo.getParameters().size() == 0;
            if (esMetodoGetterCampo)
            {
                campoTieneMetodoGetter = true;
                break;
            }
        }
        return campoTieneMetodoGetter;
    }
}
