/*
 * Checks at compile time that each class marked @JavaBean implements Serializable, declares a
 * no-argument constructor, and has a public setter and getter for each field. Each failed check is
 * reported as an ERROR diagnostic on that class, which makes compilation fail. init must run
 * first, since it stores the Messager, the Types utility and the Serializable type that process
 * and the helper checks read. In each round before the final one, process collects the annotated
 * elements, runs the checks one by one and returns false, leaving the annotation unclaimed for
 * other processors.
 */
package anotaciones.procesamiento.java67.ejemplos.javaBean;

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
 * Procesador de la anotación JavaBean.
 * 
 */
public class JavaBeanProcessor extends AbstractProcessor {
    
    /**
     * Messager del procesador.
     * 
     */
    private Messager messager;
    
    /**
     * Utilidad Elements.
     * 
     */
    private Elements elements;
    
    /**
     * Utilidad Types.
     * 
     */
    private Types types;
    
    /**
     * TypeMirror java.io.Serializable.
     * 
     */
    private TypeMirror tipoInterfazSerializable;
    
    /**
     * @see javax.annotation.processing.AbstractProcessor#getSupportedSourceVersion()
     * 
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        // When sources are compiled at a newer language level than this, javac can warn that the
        // processor supports an older source version.
        return SourceVersion.RELEASE_6;
    }
    
    /**
     * @see javax.annotation.processing.AbstractProcessor#getSupportedAnnotationTypes()
     * 
     */
    @Override
    public Set<String> getSupportedAnnotationTypes() {

        // Definición de los tipos de anotación soportados.
        // La lista debe contener los nombres canónicos de los tipos de anotación.
        // Podemos utilizar @SupportedAnnotationTypes.
        
        Set<String> tiposAnotSoportados = new TreeSet<>();
        // The compiler matches this name against the annotation's canonical name, so it must
        // follow the annotation if it is moved or renamed.
        tiposAnotSoportados.add(JavaBean.class.getCanonicalName());

        return tiposAnotSoportados;
    }
    
    /**
     * @see javax.annotation.processing.AbstractProcessor#getSupportedOptions()
     * 
     */
    @Override
    public Set<String> getSupportedOptions() {
        // No -A options are recognized by this processor.
        return Collections.emptySet();
    }
    
    /**
     * @see javax.annotation.processing.AbstractProcessor#init(javax.annotation.processing.ProcessingEnvironment)
     * 
     */
    @Override
    public void init(ProcessingEnvironment env) {
    	// These first notes go through env directly because processingEnv is only set by
    	// super.init below.
    	env.getMessager().printMessage(Diagnostic.Kind.NOTE,
        		"procesador: " + getClass().getCanonicalName());
    	env.getMessager().printMessage(Diagnostic.Kind.NOTE,
                "procesador: init: inicializando procesador...");

        super.init(env);
        
        // Obtención de los Elements, Types y Messager del procesador.
        this.messager = processingEnv.getMessager();
        this.elements = processingEnv.getElementUtils();
        this.types = processingEnv.getTypeUtils();
        
        // Obtención del tipo java.io.Serializable.
        this.tipoInterfazSerializable = 
                this.elements.getTypeElement(
                        Serializable.class.getCanonicalName()).asType();

        this.messager.printMessage(Diagnostic.Kind.NOTE,
                "procesador: init: finalizado.");
    }
    
    /**
     * @see javax.annotation.processing.AbstractProcessor#process(java.util.Set,
     *      javax.annotation.processing.RoundEnvironment)
     * 
     */
    @Override
    public boolean process(Set<? extends TypeElement> tiposAnotacion, 
            RoundEnvironment roundEnv) {
        
        // Each round starts with notes showing the annotation types offered and the round's state.
        this.messager.printMessage(Diagnostic.Kind.NOTE, 
                "procesador: process: iniciando ronda de procesamiento...");
        
        this.messager.printMessage(Diagnostic.Kind.NOTE, 
                "procesador: process: tiposAnotacion = " + tiposAnotacion);
        
        this.messager.printMessage(Diagnostic.Kind.NOTE, 
                "procesador: process: roundEnv = " + roundEnv);
        this.messager.printMessage(Diagnostic.Kind.NOTE, 
                "procesador: process: ronda final = " + roundEnv.processingOver());
        // Checks run only in non-final rounds; in the final round control falls through to the end
        // note.
        if (!roundEnv.processingOver()) {
            
            this.messager.printMessage(Diagnostic.Kind.NOTE, 
                    "procesador: elementos anotados: recuperando elementos anotados...");
            // The annotation targets only types, so every element returned is a TypeElement and
            // the cast below holds. It may still be an interface, enum or annotation type.
            Set<? extends Element> elementosAnotados = 
                    roundEnv.getElementsAnnotatedWith(JavaBean.class);
            this.messager.printMessage(Diagnostic.Kind.NOTE, 
                    "procesador: elementos anotados: " + elementosAnotados.size()
                        + " elementos anotados recuperados.");

            this.messager.printMessage(Diagnostic.Kind.NOTE, 
                    "procesador: procesamiento: iniciando procesamiento...");
            
            for (Element elementoAnotado : elementosAnotados) {
                
                // Comprobación de que el Element anotado sea una clase (@JavaBean sólo se aplica sobre clases).
                TypeElement tipoElem = (TypeElement) elementoAnotado;
                
                // Enums, interfaces and annotation types have a kind other than CLASS, so they get
                // this error; for example, an enum marked @JavaBean has kind ENUM.
                if (tipoElem.getKind() != ElementKind.CLASS) {
                    this.messager.printMessage(Diagnostic.Kind.ERROR, 
                            "@JavaBean: error: @JavaBean sólo es aplicable a clases (" 
                                    + elementoAnotado.getSimpleName() + " no es una clase)", 
                            elementoAnotado);
                    // Skips the remaining checks for that element, which apply only to classes.
                    continue;
                }
                
                // Comprobación de que la clase anotada sea Serializable.
                if (!this.types.isAssignable(tipoElem.asType(), 
                        this.tipoInterfazSerializable)) {
                    // The checks after this do not stop on a failure, so one class can receive up
                    // to three errors in the same round.
                    this.messager.printMessage(Diagnostic.Kind.ERROR, 
                            "@JavaBean: error: la clase " + tipoElem 
                                    + " no implementa java.io.Serializable", tipoElem);
                }
                
                // Comprobación de que la clase anotada tenga un constructor sin argumentos.
                if (!claseTieneConstructorSinArgumentos(tipoElem)) {
                    // Any declared constructor with no parameters counts, whatever its access
                    // modifier.
                    this.messager.printMessage(Diagnostic.Kind.ERROR, 
                            "@JavaBean: error: la clase " + tipoElem 
                                    + " no tiene un constructor sin argumentos", tipoElem);
                }
                
                // Comprobación de que cada campo de la clase anotada 
                // tenga definido un método setter y getter.
                List<VariableElement> campos = 
                        ElementFilter.fieldsIn(tipoElem.getEnclosedElements());
                // fieldsIn returns every field declared in the class, static ones included; a static
                // field (serialVersionUID) is no property and needs no accessors, while inherited fields are not checked.
                List<VariableElement> camposSinSetterOGetter = new ArrayList<>();
                for (VariableElement campoElem : campos) {

                    // A field is listed when either accessor is missing. Both helpers search only
                    // methods declared in this class, so inherited accessors are not found.
                    if (!campoElem.getModifiers().contains(Modifier.STATIC)
                            && !(campoTieneMetodoSetter(tipoElem, campoElem) 
                            && campoTieneMetodoGetter(tipoElem, campoElem))) {
                        camposSinSetterOGetter.add(campoElem);
                    }
                }
                if (!camposSinSetterOGetter.isEmpty()) {
                    // One error per class names all the fields that failed, rather than one error
                    // per field.
                    this.messager.printMessage(Diagnostic.Kind.ERROR, 
                            "@JavaBean: error: la clase " + tipoElem 
                                    + " no tiene setter y/o getter para " 
                                    + "los siguientes campos: " 
                                    + camposSinSetterOGetter, tipoElem);
                }
            }

            this.messager.printMessage(Diagnostic.Kind.NOTE, 
                    "procesador: procesamiento: procesamiento completado.");
            // Devolver "false" para permitir que otros procesadores 
            // también reciban las anotaciones que soportan.
            return false;
        }

        // Reached only in the final round, where the processor just notes that it has finished.
        this.messager.printMessage(Diagnostic.Kind.NOTE, 
                "procesador: " + getClass().getCanonicalName() + " finalizado.");
        return false;
    }
    
    /**
     * Searches only the constructors among the class's enclosed elements and stops at the first
     * with an empty parameter list. A class whose only constructors take arguments yields false.
     */
    private boolean claseTieneConstructorSinArgumentos(TypeElement claseElement) {
        boolean claseTieneConstructorSinArgumentos = false;
        List<ExecutableElement> constructores = 
                ElementFilter.constructorsIn(claseElement.getEnclosedElements());
        for (ExecutableElement constructor : constructores) {
            if (constructor.getParameters().size() == 0) {
                claseTieneConstructorSinArgumentos = true;
                break;
            }
        }
        return claseTieneConstructorSinArgumentos;
    }
    
    /**
     * Builds the expected setter name by upper-casing the first letter of the field name, so
     * variableInstanciaString becomes setVariableInstanciaString. It then looks for a public
     * method of that name that returns void and takes one parameter whose type is assignable to
     * the field type.
     */
    private boolean campoTieneMetodoSetter(TypeElement claseElem, VariableElement campoElem) {
        
        boolean campoTieneMetodoSetter = false;
        
        String nombreCampo = campoElem.getSimpleName().toString();
        String nombreSetter = "set" + nombreCampo.substring(0, 1).toUpperCase() + 
                nombreCampo.substring(1);
        
        List<ExecutableElement> metodos = 
                ElementFilter.methodsIn(claseElem.getEnclosedElements());
        boolean esMetodoSetterCampo = false;
        // A void method's return type is this NoType of kind VOID, so the comparison below uses it
        // rather than a declared type.
        TypeMirror tipoVoid = this.types.getNoType(TypeKind.VOID);
        TypeMirror tipoCampo = campoElem.asType();
        for (ExecutableElement metodo : metodos) {
            
            // The conditions are joined with &&, so get(0) reads the parameter list only after the
            // size check has confirmed exactly one parameter.
            esMetodoSetterCampo = (metodo.getKind() == ElementKind.METHOD) 
                    && metodo.getModifiers().contains(Modifier.PUBLIC) 
                    && this.types.isSameType(metodo.getReturnType(), tipoVoid) 
                    && metodo.getSimpleName().toString().equals(nombreSetter) 
                    && (metodo.getParameters().size() == 1)
                    && this.types.isAssignable(
                            metodo.getParameters().get(0).asType(), 
                            tipoCampo);
            // Stops at the first match; overloads after it are not examined.
            if (esMetodoSetterCampo) {
                campoTieneMetodoSetter = true;
                break;
            }
        }
        
        return campoTieneMetodoSetter;
    }
    
    /**
     * Accepts either a get or an is prefix for any field type, with the same capitalization as the
     * setter, so variableInstanciaBoolean matches isVariableInstanciaBoolean and
     * getVariableInstanciaBoolean alike.
     */
    private boolean campoTieneMetodoGetter(TypeElement claseElem, VariableElement campoElem) {
        
        boolean campoTieneMetodoGetter = false;
        
        String nombreCampo = campoElem.getSimpleName().toString();
        String sufijoNombreGetter = nombreCampo.substring(0, 1).toUpperCase() + 
                nombreCampo.substring(1);
        String nombreGetter1 = "get" + sufijoNombreGetter;
        String nombreGetter2 = "is" + sufijoNombreGetter;
        
        List<ExecutableElement> metodos = 
                ElementFilter.methodsIn(claseElem.getEnclosedElements());
        boolean esMetodoGetterCampo = false;
        TypeMirror tipoCampo = campoElem.asType();
        for (ExecutableElement metodo : metodos) {
            
            // The getter must be public, take no parameters and return a type assignable to the
            // field type, so a getter returning a subtype of the field's type also passes.
            esMetodoGetterCampo = (metodo.getKind() == ElementKind.METHOD) 
                    && metodo.getModifiers().contains(Modifier.PUBLIC) 
                    && this.types.isAssignable(metodo.getReturnType(), tipoCampo) 
                    && (metodo.getSimpleName().toString().equals(nombreGetter1) 
                    		|| metodo.getSimpleName().toString().equals(nombreGetter2))         
                    && (metodo.getParameters().size() == 0);
            if (esMetodoGetterCampo) {
                campoTieneMetodoGetter = true;
                break;
            }
        }
        
        return campoTieneMetodoGetter;
    }
}
