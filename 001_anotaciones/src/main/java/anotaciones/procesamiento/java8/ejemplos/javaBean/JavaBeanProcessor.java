/*
 * Checks at compile time that each class annotated with @JavaBean follows JavaBean rules, and
 * reports each rule it breaks as a compiler error on that class. It generates no files. init
 * caches the messager, the element and type utilities, and the Serializable type mirror, and
 * process uses them in each round. For every annotated class, process checks three things:
 * Serializable assignability, a no-argument constructor, and a public setter and getter for each
 * declared field. The helper methods find these by scanning only the methods declared in the class
 * itself. Returning false leaves the annotation unclaimed, so other processors still receive it.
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
import javax.tools.Diagnostic.Kind;

public class JavaBeanProcessor extends AbstractProcessor {
	
	/**
	 * These three fields are set in init and stay null until init runs.
	 */
	private Messager messager;
	private Elements elements;
	private Types types;
	
	/**
	 * Resolved once in init, so every Serializable check in process compares against the same
	 * mirror.
	 */
	private TypeMirror tipoInterfazSerializable;
	
	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Declares Java 8 as the highest source level handled; javac warns when it runs this
		// processor on newer sources.
		return SourceVersion.RELEASE_8;
	}
	

	@Override
	public Set<String> getSupportedAnnotationTypes() {
		// The only entry is the canonical name of @JavaBean, so javac offers this processor only
		// the elements that carry that annotation.
		Set<String> tiposAnotSoportados = new TreeSet<>();
		tiposAnotSoportados.add(JavaBean.class.getCanonicalName());
		return tiposAnotSoportados;
	}

	@Override
	public Set<String> getSupportedOptions() {
		// No -A options are recognised.
		return Collections.emptySet();
	}
	
	@Override
	public void init(ProcessingEnvironment env) {
		// These notes go through env because the messager field is not assigned until after
		// super.init.
		env.getMessager().printMessage(Kind.NOTE, "procesador: " + this.getClass().getCanonicalName());
		env.getMessager().printMessage(Kind.NOTE, "procesador: init: inicializando procesador...");
		// super.init stores env in processingEnv, and the lines below read from it, so it must run
		// first.
		super.init(env);
		this.messager = this.processingEnv.getMessager();
		this.elements = this.processingEnv.getElementUtils();
		this.types = this.processingEnv.getTypeUtils();
		this.tipoInterfazSerializable = this.elements.getTypeElement(Serializable.class.getCanonicalName()).asType();
		this.messager.printMessage(Kind.NOTE, "procesador: init: finalizado.");
	}


	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
		
		// iniciamos el procesamiento
		this.messager.printMessage(Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
		this.messager.printMessage(Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
		this.messager.printMessage(Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
		// processingOver is true only in the last round, which brings no new sources.
		this.messager.printMessage(Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());
		
		if (roundEnv.processingOver()) {
			
				// procesamiento final
				this.messager.printMessage(Kind.NOTE, "procesador: " + this.getClass().getCanonicalName() + " finalizado.");
			
		} else {
			
			// recuperamos los elementos anotados con la anotación soportada por el procesador
			this.messager.printMessage(Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
			// Returns only the annotated elements among this round's root elements, so each class
			// is checked in the round where it appears.
			Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(JavaBean.class);
			this.messager.printMessage(Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");
			
			// procesamos los elementos
			this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
			for (Element elementoAnotado : elementosAnotados) {
				
				// error: @JavaBean sólo es aplicable a clases
				TypeElement tipoElem = (TypeElement)elementoAnotado;
				// Interfaces, enums and annotation types get an error and are skipped, so the
				// remaining checks run only on classes.
				if (tipoElem.getKind() != ElementKind.CLASS) {
					this.messager.printMessage(Kind.ERROR, "@JavaBean: error: @JavaBean sólo es aplicable a clases (" + elementoAnotado.getSimpleName() + " no es una clase)", elementoAnotado);
					continue;
				}
				
				// error: clase anotada @JavaBean no implementa la interface java.io.Serializable
				if (!(types.isAssignable(tipoElem.asType(), this.tipoInterfazSerializable))) {
					this.messager.printMessage(Kind.ERROR, "@JavaBean: error: la clase " + tipoElem + " no implementa java.io.Serializable", tipoElem);
				}
				
				// error: clase anotada @JavaBean no tiene un constructor sin argumentos
				if (!(claseTieneConstructorSinArgumentos(tipoElem))) {
					this.messager.printMessage(Kind.ERROR, "@JavaBean: error: la clase " + tipoElem + " no tiene un constructor sin argumentos", tipoElem);
				}
				
				// error: clase anotada @JavaBean no tiene getters y setters para todos sus campos
				List<VariableElement> campos = ElementFilter.fieldsIn(tipoElem.getEnclosedElements());
				// Collects every failing field so that they all appear in a single error message
				// rather than one error per field.
				ArrayList<VariableElement> camposSinSetterOGetter = new ArrayList<>();
				for (VariableElement campoElem : campos) {
					// comprobamos si hay getter y setter para el campo (los campos static, como serialVersionUID, no son propiedades)
					if (!campoElem.getModifiers().contains(Modifier.STATIC) && !(campoTieneMetodoSetter(tipoElem, campoElem) && campoTieneMetodoGetter(tipoElem, campoElem))) {
						camposSinSetterOGetter.add(campoElem);
					}
				}
				if (!(camposSinSetterOGetter.isEmpty())) {
					// The list prints its fields by their simple names, for example "[nombre,
					// edad]".
					this.messager.printMessage(Kind.ERROR, "@JavaBean: error: la clase " + tipoElem + " no tiene setter y/o getter para los siguientes campos: " + camposSinSetterOGetter, tipoElem);
				}
			}
			this.messager.printMessage(Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
		}
		
		// finalizando el procesamiento
		return false;
	}
	
	/**
	 * Returns true as soon as it finds the first declared constructor with zero parameters, and
	 * false when there is none.
	 */
	private boolean claseTieneConstructorSinArgumentos(TypeElement claseElement) {
		boolean claseTieneConstructorSinArgumentos = false;
		List<ExecutableElement> constructores = ElementFilter.constructorsIn(claseElement.getEnclosedElements());
		for (ExecutableElement constructor : constructores) {
			if (constructor.getParameters().size() == 0) {
				claseTieneConstructorSinArgumentos = true;
				break;
			}
		}
		return claseTieneConstructorSinArgumentos;
	}
	
	private boolean campoTieneMetodoSetter(TypeElement claseElem, VariableElement campoElem) {
		boolean campoTieneMetodoSetter = false;
		
		String nombreCampo = campoElem.getSimpleName().toString();
		// Capitalises only the first letter of the field name: the field "nombre" gives
		// "setNombre", and "URL" gives "setURL".
		String nombreSetter = "set" + nombreCampo.substring(0, 1).toUpperCase() + nombreCampo.substring(1);
		// Only methods declared in this class are scanned, so a setter inherited from a superclass
		// does not count.
		List<ExecutableElement> metodos = ElementFilter.methodsIn(claseElem.getEnclosedElements());
		boolean esMetodoSetterCampo = false;
		// The void type is a NoType rather than a declared type, so it is built here and compared
		// with isSameType.
		TypeMirror tipoVoid = this.types.getNoType(TypeKind.VOID);
		TypeMirror tipoCampo = campoElem.asType();
		for (ExecutableElement metodo : metodos) {
			// The parameter type only has to be assignable to the field type: a field of type
			// Object accepts setObjeto(String) because String is assignable to Object.
			esMetodoSetterCampo = metodo.getKind() == ElementKind.METHOD &&                                                                // método 
					              metodo.getModifiers().contains(Modifier.PUBLIC) &&                                                       // público
					              this.types.isSameType(metodo.getReturnType(), tipoVoid) &&                                               // tipo de retorno == void
					              metodo.getSimpleName().toString().equals(nombreSetter) &&                                                // nombre == nombre método setter del campo
					              metodo.getParameters().size() == 1 &&                                                                    // 1 sólo argumento
					              this.types.isAssignable(                                                                                 // tipo del argumento asignable al tipo del campo
					            		                  metodo.getParameters().get(0).asType(), 
					            		                  tipoCampo);
			if (esMetodoSetterCampo) {
				campoTieneMetodoSetter = true;
				break;
			}
		}
		
		return campoTieneMetodoSetter;
	}
	
	private boolean campoTieneMetodoGetter(TypeElement claseElem, VariableElement campoElem) {
		boolean campoTieneMetodoGetter = false;
		
		String nombreCampo = campoElem.getSimpleName().toString();
		// For the field "activo", the getter may be named "getActivo" or "isActivo". The "is" form
		// is accepted for every field type, not only boolean.
		String sufijoNombreGetter = nombreCampo.substring(0, 1).toUpperCase() + nombreCampo.substring(1);
		String nombreGetter1 = "get" + sufijoNombreGetter;
		String nombreGetter2 = "is" + sufijoNombreGetter;
		
		List<ExecutableElement> metodos = ElementFilter.methodsIn(claseElem.getEnclosedElements());
		boolean esMetodoGetterCampo = false;
		TypeMirror tipoCampo = campoElem.asType();
		for (ExecutableElement metodo : metodos) {
			esMetodoGetterCampo = metodo.getKind() == ElementKind.METHOD &&                                                                                 // método 
					              metodo.getModifiers().contains(Modifier.PUBLIC) &&                                                                        // público
					              this.types.isAssignable(metodo.getReturnType(), tipoCampo) &&                                                             // tipo de retorno asignable al tipo del campo
					              (metodo.getSimpleName().toString().equals(nombreGetter1) || metodo.getSimpleName().toString().equals(nombreGetter2)) && // nombre == nombre método getter o is del campo
					              metodo.getParameters().size() == 0;                                                                                       // ningún argumento
			if (esMetodoGetterCampo) {
				campoTieneMetodoGetter = true;
				break;
			}
		}
		
		return campoTieneMetodoGetter;
	}
	
}
