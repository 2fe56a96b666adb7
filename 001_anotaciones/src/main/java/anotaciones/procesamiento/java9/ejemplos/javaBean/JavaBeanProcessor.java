/*
 * Annotation processor that checks each @JavaBean class during compilation and reports each broken
 * rule as a compiler error attached to that class. init must run first: it stores the messager,
 * the element and type utilities and the Serializable type that process relies on. In each round
 * that is not the last, process takes the annotated elements and, for each class, checks
 * Serializable assignability, a no-argument constructor, and a public setter and getter for each
 * field. Three private helpers do the member searches, looking only at members the class itself
 * declares. process returns false, leaving the annotation unclaimed.
 */
package anotaciones.procesamiento.java9.ejemplos.javaBean;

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
 * Procesador de anotaciones {@link JavaBean @JavaBean}.
 * <p>
 * Comprueba que cada clase anotada cumpla con las reglas mencionadas 
 * de un java bean.
 */
public class JavaBeanProcessor extends AbstractProcessor {

    //Para emitir mensajes:
    private Messager messager;

    /**
     * Element utilities, used once in init to look up the Serializable type by name.
     */
    private Elements elements;

    /**
     * Type utilities shared by process and the setter and getter checks for assignability and type
     * equality.
     */
    private Types types;

    /**
     * Set once in init and compared against each annotated class in process; it is null until init
     * has run.
     */
    private TypeMirror tipoInterfazSerializable;

    @Override
    public SourceVersion getSupportedSourceVersion(){
        // Reported to the compiler as the latest source version this processor handles.
        return SourceVersion.RELEASE_8;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes(){
        // The only supported annotation is JavaBean, given by its canonical name as the compiler
        // expects.
        Set<String> tiposAnotSoportados = new TreeSet();
        tiposAnotSoportados.add(JavaBean.class.getCanonicalName());
        return tiposAnotSoportados;
    }

    @Override
    public Set<String> getSupportedOptions(){
        // No -A processor options are recognized.
        return Collections.emptySet();
    }

    /**
     * Se inicializa el procesamiento de anotaciones: se obtienen las 
     * herramientas del entorno y el tipo de {@link java.io.Serializable java.io.Serializable}.
     */
    @Override
    public void init(ProcessingEnvironment env){

        //Imprime mensaje indicando el nombre del procesador...
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());
        // These first notes go through env directly because processingEnv is only set by
        // super.init below.
        env.getMessager().printMessage(
                Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador..."
        );

        // super.init must run before processingEnv is read in the following lines, since it is the
        // call that stores env in that protected field.
        super.init(env);

        //1. OBTENER HERRAMIENTAS
        messager = processingEnv.getMessager();
        elements = processingEnv.getElementUtils();
        types = processingEnv.getTypeUtils();

        //2. INICIALIZAR HERRAMIENTAS
        /**
         * Se obtiene el TypeMirror de la interfaz {@link java.io.Serializable java.io.Serializable} 
         * para comprobación de si la clase-a-evaluar implementa la misma.
         */
        tipoInterfazSerializable = elements.getTypeElement(Serializable.class.getCanonicalName()).asType();

        //3. MENSAJE INFORMANDO FIN DE INICIALIZACIÓN
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
    }

    /**
     * Procesa las clases anotadas.
     * <p>
     * Comprueba que cada clase anotada cumpla con las reglas mencionadas 
     * de un java bean.
     */
    @Override
    public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv){

        //0.1. INICIAR RONDA DE PROCESAMIENTO
        //Imprime información acerca de la ronda de procesamiento en curso.
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());

        //0.2. COMPROBAR SI ES LA ÚLTIMA RONDA
        if(roundEnv.processingOver()){
            //ÚLTIMA RONDA: finalizar procesador
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");
        }else{

            //1. OBTENER ELEMENTOS ANOTADOS (@JavaBean)
            //1.1. Elementos anotados relativos a la ronda en curso
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
            //@JavaBean es la anotación que buscamos indicando a las clases en las que debemos fijarnos...
            Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(JavaBean.class);
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");
            
            //2. PROCESAMIENTO
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
            // Errors are reported per class without stopping, so one round lists every failure of
            // every annotated class.
            for(final Element elementoAnotado : elementosAnotados){

                // The cast is done before the kind check; it holds because @JavaBean targets only
                // types, and every type element is a TypeElement.
                TypeElement tipoElem = (TypeElement)elementoAnotado;

                // Interfaces, enums and annotation types can also carry @JavaBean because its
                // target is TYPE; they get one error and skip every other check.
                if(tipoElem.getKind() != ElementKind.CLASS){
                    messager.printMessage(
                        Diagnostic.Kind.ERROR,
                        "@JavaBean: error: @JavaBean sólo es aplicable a clases (" + elementoAnotado.getSimpleName()
                            + " no es una clase)",
                        elementoAnotado
                    );
                    continue;
                }

                //2.1. COMPROBAR QUE IMPLEMENTA java.io.Serializable
                if(!types.isAssignable(tipoElem.asType(), tipoInterfazSerializable)){
                    // isAssignable is true whether Serializable is implemented directly, through a
                    // superclass or through a superinterface. The checks below run even when this
                    // one fails, so one class can collect several errors.
                    messager.printMessage(
                        Diagnostic.Kind.ERROR,
                        "@JavaBean: error: la clase "
                        + tipoElem + " no implementa java.io.Serializable",
                        tipoElem
                    );
                }

                //2.2. COMPROBAR QUE EXISTE UN CONSTRUCTOR SIN ARGUMENTOS
                if(!claseTieneConstructorSinArgumentos(tipoElem)){
                    // A class that declares no constructor still passes, because the helper finds
                    // the compiler's implicit no-argument constructor among its members.
                    messager.printMessage(
                        Diagnostic.Kind.ERROR,
                        "@JavaBean: error: la clase "
                        + tipoElem + " no tiene un constructor sin argumentos",
                        tipoElem
                    );
                }

                //2.3. COMPROBAR QUE EXISTEN SETTER-GETTER PARA CADA UNO DE LOS CAMPOS DE LA CLASE
                List<VariableElement> campos = ElementFilter.fieldsIn(tipoElem.getEnclosedElements()); //obtener campos de la clase
                //recorrer campos tomando nota de las declaraciones faltantes (campos-que-no-cumplen) para impresión-de-errores
                ArrayList<VariableElement> camposSinSetterOGetter = new ArrayList();
                // fieldsIn keeps only the fields declared in this class, static ones included; a
                // static field (serialVersionUID) is no property and needs no accessors, while
                // inherited fields are not checked.
                for(VariableElement campoElem : campos){

                    //2.3.1. COMPROBAR QUE EXISTEN SETTER-GETTER PARA EL CAMPO
                    if(!campoElem.getModifiers().contains(Modifier.STATIC) && (!campoTieneMetodoSetter(tipoElem, campoElem) || !campoTieneMetodoGetter(tipoElem, campoElem))){
                        // The || skips the getter search when the setter is already missing;
                        // either way the field is listed only once.
                        camposSinSetterOGetter.add(campoElem);
                    }
                }

                //emitir errores para campos-que-no-cumplen
                if(!camposSinSetterOGetter.isEmpty()){
                    // One error per class names all failing fields together, printed through each
                    // element's toString. Example: for JavaBeanClaseAnotadaNoJavaBean the list
                    // holds variableInstanciaInteger and variableInstanciaBoolean.
                    messager.printMessage(
                        Diagnostic.Kind.ERROR,
                        "@JavaBean: error: la clase " + tipoElem
                        + " no tiene setter y/o getter para los siguientes campos: " + camposSinSetterOGetter,
                        tipoElem
                    );
                }

            }
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
        }

        // Returning false leaves @JavaBean unclaimed, so other processors that support it still
        // receive it.
        return false;
    }

    /**
     * Comprueba si la clase declara un constructor sin argumentos.
     * <p>
     * Utiliza el método {@link javax.lang.model.util.ElementFilter#constructorsIn(java.lang.Iterable) ElementFilter#constructorsIn(java.lang.Iterable)} 
     * para obtener los constructores declarados en la clase.
     * <p>
     * Sólo comprobamos que exista alguno sin argumentos, sin tener en 
     * cuenta su visibilidad.
     */
    private boolean claseTieneConstructorSinArgumentos(TypeElement claseElement){
        // Stays false when the class has no constructor without parameters.
        boolean claseTieneConstructorSinArgumentos = false;
        
        // getEnclosedElements includes the implicitly declared default constructor, so a class
        // with no explicit constructor satisfies this check.
        List<ExecutableElement> constructores = ElementFilter.constructorsIn(claseElement.getEnclosedElements());
        for(ExecutableElement constructor : constructores){
            if(constructor.getParameters().size() == 0){
                claseTieneConstructorSinArgumentos = true;
                break;
            }
        }
        
        return claseTieneConstructorSinArgumentos;
    }

    /**
     * Comprueba si la clase tiene un método setter (visibilidad pública 
     * y nombre acorde por sobre todo) para el campo dado.
     * <p>
     * Una función setter tiene las siguientes características:
     * <ul>
     *  <li><b>Prefijo nombre</b>: el nombre de la función setter debe 
     *  llevar el prefijo "set" seguido por el nombre del atributo.</li>
     *  <li><b>Visibilidad</b>: pública.</li>
     *  <li><b>Tipo retorno</b>: void.</li>
     *  <li><b>Parámetros</b>: uno solo, cuyo tipo sea asignable al tipo del campo.</li>
     * </ul>
     *
     * @param claseElem Clase que se pretende comprobar.
     * @param campoElem Campo para el cual se busca el setter correspondiente.
     * @return Si la clase tiene un método setter para el campo dado.
     */
    private boolean campoTieneMetodoSetter(TypeElement claseElem, VariableElement campoElem){
        boolean campoTieneMetodoSetter = false;

        /*
         * 1.- Construir el nombre normal del set, que sería: set + [NombreCampoCapitalized]
         */
        String nombreCampo = campoElem.getSimpleName().toString();
        // Example: field variableInstanciaInteger gives setVariableInstanciaInteger; only the
        // first character is upper-cased, and the rest of the name is kept as it is.
        String nombreSetter = "set" + nombreCampo.substring(0, 1).toUpperCase() + nombreCampo.substring(1);

        /*
         * 2.- Obtener todos los métodos de la clase en cuestión
         */
        List<ExecutableElement> metodos = ElementFilter.methodsIn(claseElem.getEnclosedElements());

        /*
         * 3.- Comprobar los métodos
         */
        boolean esMetodoSetterCampo = false;
        // getNoType(VOID) yields the void type, which each method's return type must equal under
        // isSameType.
        final TypeMirror tipoVoid = types.getNoType(TypeKind.VOID);
        final TypeMirror tipoCampo = campoElem.asType(); //tipo del campo, al que debe poder asignarse el parámetro
        // Only methods declared directly in the class are searched, so a setter inherited from a
        // superclass does not count. Assignability runs from parameter to field: a Number field
        // accepts a setter taking Integer, but a String field rejects one taking Object.
        for(final ExecutableElement e : metodos){
            //3.1. VERIFICAR SI ES UN METODO ADECUADO PARA CUMPLIR LA FUNCION DE SETTER PARA EL CAMPO DADO
            esMetodoSetterCampo = 
                e.getKind() == ElementKind.METHOD //es un método o función lo que debe haber
                && e.getModifiers().contains(Modifier.PUBLIC) //debe ser público
                && types.isSameType(e.getReturnType(), tipoVoid) //debe devolver void
                && e.getSimpleName().toString().equals(nombreSetter) //el nombre debe ser construido con la convención, sino no pasa!
                && e.getParameters().size() == 1 //debe haber 1 solo parámetro recibido
                && types.isAssignable((e.getParameters().get(0)).asType(), tipoCampo); //lo que llega debe poder fluir limpiamente al campo
            //3.2. SI ES UN METODO ADECUADO MARCAR COMO TRUE EL RESULTADO PARA EL CAMPO DADO
            if(esMetodoSetterCampo){
                campoTieneMetodoSetter = true;
                break; //interrumpir búsqueda al encontrar
            }
        }

        return campoTieneMetodoSetter;
    }

    /**
     * Comprueba si la clase tiene un método getter (acceso público y nombre acorde 
     * por sobre todo) para el campo dado.
     * <p>
     * Una función getter tiene las siguientes características:
     * <ul>
     *  <li><b>Prefijo nombre</b>: el nombre de la función getter debe 
     *  llevar el prefijo "get" seguido por el nombre del atributo, o 
     *  el prefijo "is" seguido del nombre del atributo.</li>
     *  <li><b>Visibilidad</b>: pública.</li>
     *  <li><b>Tipo retorno</b>: asignable al tipo de la variable de la cual 
     *  se obtiene el valor.</li>
     *  <li><b>Parámetros</b>: ninguno.</li>
     * </ul>
     *
     * @param claseElem Clase que se pretende comprobar.
     * @param campoElem Campo para el cual se busca el getter correspondiente.
     * @return Si la clase tiene un método getter para el campo dado.
     */
    private boolean campoTieneMetodoGetter(TypeElement claseElem, VariableElement campoElem){
        boolean campoTieneMetodoGetter = false;
        //1.- Construir el nombre normal del get, que sería: get + [NombreCampoCapitalized] | is + [NombreCampoCapitalized]
        String nombreCampo = campoElem.getSimpleName().toString();
        // Example: field variableInstanciaBoolean gives getVariableInstanciaBoolean and
        // isVariableInstanciaBoolean; either name is accepted, whatever the field's type.
        String sufijoNombreGetter = nombreCampo.substring(0, 1).toUpperCase() + nombreCampo.substring(1);
        String nombreGetter1 = "get" + sufijoNombreGetter;
        String nombreGetter2 = "is" + sufijoNombreGetter;
        // As in the setter search, only methods declared in the class itself are considered.
        List<ExecutableElement> metodos = ElementFilter.methodsIn(claseElem.getEnclosedElements());
        boolean esMetodoGetterCampo = false;
        final TypeMirror tipoCampo = campoElem.asType(); //el tipo de retorno debe ser asignable a este tipo
        // The return type must be assignable to the field type, so for a Number field a getter
        // returning Integer passes, while one returning Object does not.
        for(final ExecutableElement e : metodos){
            //3.1. VERIFICAR SI ES UN METODO ADECUADO PARA CUMPLIR LA FUNCION DE GETTER PARA EL CAMPO DADO
            esMetodoGetterCampo =
                e.getKind() == ElementKind.METHOD //es un método o función lo que debe haber
                && e.getModifiers().contains(Modifier.PUBLIC) //debe ser público
                && types.isAssignable(e.getReturnType(), tipoCampo) //el retorno debe ser asignable al tipo del campo
                && (e.getSimpleName().toString().equals(nombreGetter1) || e.getSimpleName().toString().equals(nombreGetter2)) //el nombre puede ser uno o el otro...
                && e.getParameters().size() == 0; //no debe recibir parámetros
            //3.2. SI ES UN METODO ADECUADO MARCAR COMO TRUE EL RESULTADO PARA EL CAMPO DADO
            if(esMetodoGetterCampo){
                campoTieneMetodoGetter = true;
                break; //interrumpir búsqueda al encontrar
            }
        }
        return campoTieneMetodoGetter;
    }
}
