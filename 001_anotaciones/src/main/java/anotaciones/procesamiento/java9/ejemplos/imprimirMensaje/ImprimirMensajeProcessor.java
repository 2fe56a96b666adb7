/*
 * Reports, as compiler notes, where the ImprimirMensaje annotation is found in the code being
 * compiled, together with its value. In each non-final round, process first asks a declaration
 * finder for annotated elements and prints a note for each, matched to its kind. It then asks a
 * type-use finder for elements and, for each one, turns it into a reflective object through an
 * adapter. It checks the annotated types around that object: superclass, interfaces,
 * type-parameter bounds, return, throws, parameter, receiver and field types. The Messager cached
 * by init is shared by all methods, so init must run before process. process always returns false,
 * leaving the annotation unclaimed.
 */
package anotaciones.procesamiento.java9.ejemplos.imprimirMensaje;

import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.utils.AdaptadorAPIReflexion;
import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.utils.BuscadorAnotacionesSobreDeclaraciones;
import anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.utils.BuscadorAnotacionesSobreUsosTipos;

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
import javax.tools.Diagnostic;
import javax.tools.Diagnostic.Kind;

/**
 * The annotations declare Java 8 as source level, ImprimirMensaje as the only handled annotation
 * and no options; the overrides below return the same answers directly.
 */
@SupportedSourceVersion(SourceVersion.RELEASE_8)
@SupportedAnnotationTypes(value = { "anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje" })
@SupportedOptions({})
public class ImprimirMensajeProcessor extends AbstractProcessor {
	
	// Set in init from processingEnv and used by every report; it is null before init, so process
	// on an uninitialised instance fails with a NullPointerException at its first note.
	private Messager msg;
	// Handed to both finders and to every reflective getAnnotation call; because its static type
	// is Class<? extends Annotation>, each lookup returns a plain Annotation that must be cast to
	// ImprimirMensaje before value() can be read.
	private Class<? extends Annotation> tipoAnotacion = ImprimirMensaje.class;

	// The tool compares this value with the source level of the compilation; compiling at a newer
	// level still runs the processor, but the tool may warn about the mismatch.
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.RELEASE_8;
	}

	// Builds a fresh sorted set on each call holding one name, the canonical name of
	// ImprimirMensaje, for example
	// anotaciones.procesamiento.java9.ejemplos.imprimirMensaje.ImprimirMensaje; the tool matches
	// this exact text against the annotations found in each round.
	@Override
	public Set<String> getSupportedAnnotationTypes() {
		Set<String> tiposAnotSoportados = new TreeSet<>();
		tiposAnotSoportados.add(ImprimirMensaje.class.getCanonicalName());
		return tiposAnotSoportados;
	}
	
	// No -A options are recognised, so options passed to the compiler are not claimed by this
	// processor.
	@Override
	public Set<String> getSupportedOptions() {
	    return Collections.emptySet();
	}

	// Gives editors no completion suggestions for the annotation's members, whatever the element,
	// member or typed text.
	@Override
	public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotation,
			ExecutableElement member, String userText) {
		return Collections.emptySet();
	}

	// The first two notes go through env's Messager because processingEnv is only set by
	// super.init; after that call the Messager is cached in msg. A second init call makes
	// super.init throw, after the two early notes have already been printed.
	@Override
	public void init(ProcessingEnvironment env) {
		env.getMessager().printMessage(Kind.NOTE,
				"procesador: " + this.getClass().getCanonicalName());
		env.getMessager().printMessage(Kind.NOTE,
				"procesador: init: inicializando procesador...");
		super.init(env);
		this.msg = processingEnv.getMessager();
		msg.printMessage(Kind.NOTE, "procesador: init: finalizado.");
	}

	// Runs once per round. In the final round, where processingOver is true, it prints a closing
	// note and returns at once, so the finders never run there. Otherwise all declaration results
	// are reported before any type-use result. Returning false on both paths leaves
	// ImprimirMensaje unclaimed, so other processors supporting it still receive it.
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
		msg.printMessage(Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
		// Holds the supported annotation types present in this round; it can be empty, for example
		// in the final round.
		msg.printMessage(Kind.NOTE, "procesador: process: tiposAnotacion = " + 
				tiposAnotacion);
		msg.printMessage(Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
		msg.printMessage(Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());
		if (roundEnv.processingOver()) {
			msg.printMessage(Kind.NOTE, "procesador: " + this.getClass().getCanonicalName() + " finalizado.");
			return false;
		}
        // New finders are built each round from processingEnv and only their returned sets are
        // used; an element present in both sets is reported once by each pass.
        BuscadorAnotacionesSobreDeclaraciones descubridorAnotacionesSobreDeclaraciones =
        		new BuscadorAnotacionesSobreDeclaraciones(processingEnv);
        Set<Element> elementosAnotacionesSobreDeclaraciones =
        		descubridorAnotacionesSobreDeclaraciones.descubrirAnotacionesSobreDeclaraciones(roundEnv
        				, tipoAnotacion);
        // Notes between elements come out in the iteration order of whatever Set the finder
        // returns.
        for (Element elemento: elementosAnotacionesSobreDeclaraciones) {
        	procesarElementosAnotacionesSobreDeclaraciones(elemento);
        }
        
        BuscadorAnotacionesSobreUsosTipos descubridorAnotacionesSobreUsosTipo =
        		new BuscadorAnotacionesSobreUsosTipos(processingEnv);
        Set<Element> elementosAnotacionesSobreUsosTipos =
        		descubridorAnotacionesSobreUsosTipo.descubrirAnotacionesSobreUsosTipos(roundEnv, tipoAnotacion);
        // Because this loop starts only after the declaration loop ends, an element's declaration
        // notes always precede its type-use notes.
        for (Element elemento: elementosAnotacionesSobreUsosTipos) {
        	procesarElementosAnotacionesSobreUsosTipos(elemento);
        }
        
		return false;
	}
	
	// Prints a note anchored to the element, so the compiler shows its source position, then a
	// name line and the annotation's value. Package and type kinds print qualified names; fields,
	// variables, methods and constructors print simple names, which for a constructor is <init>.
	// Each cast matches the interface the compiler uses for that kind, and kinds not tested here
	// produce no output.
	protected void procesarElementosAnotacionesSobreDeclaraciones(Element elemento) {
		// Element.getAnnotation reads the annotation from the language model rather than from a
		// loaded class, so it works on sources compiled in this same run; it gives null when the
		// element does not carry ImprimirMensaje.
		ImprimirMensaje anotacion = elemento.getAnnotation(ImprimirMensaje.class);
		// Returning here keeps a null from reaching anotacion.value() in any branch below.
		if (anotacion == null) {
			// No DEBERÍA OCURRIR
			return;
		}

		// The chain compares getKind rather than using instanceof because one interface serves
		// several kinds, e.g. TypeElement covers CLASS, ENUM, INTERFACE and ANNOTATION_TYPE, and
		// each kind needs its own label.
		if (elemento.getKind() == ElementKind.PACKAGE) {
			PackageElement elementoPq = (PackageElement) elemento;
			// The element argument attaches the note to the package declaration; the following
			// lines print plain text without a position.
			msg.printMessage(Kind.NOTE, "PAQUETE ANOTADO", elementoPq);
			msg.printMessage(Kind.NOTE, "PAQUETE:" + elementoPq.getQualifiedName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.CLASS) {
			TypeElement elementoClase = (TypeElement) elemento;
			msg.printMessage(Kind.NOTE, "CLASE ANOTADA", elementoClase);
			msg.printMessage(Kind.NOTE, "CLASE: " + elementoClase.getQualifiedName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.ENUM) {
			TypeElement elementoEnum = (TypeElement) elemento;
			msg.printMessage(Kind.NOTE, "ENUMERADO ANOTADO", elementoEnum);
			msg.printMessage(Kind.NOTE, "ENUMERADO: " + elementoEnum.getQualifiedName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.INTERFACE) {
			TypeElement elementoInterfaz = (TypeElement) elemento;
			msg.printMessage(Kind.NOTE, "INTERFAZ ANOTADA", elementoInterfaz);
			msg.printMessage(Kind.NOTE, "INTERFAZ: " + elementoInterfaz.getQualifiedName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.ANNOTATION_TYPE) {
			TypeElement elementoTipoAnot = (TypeElement) elemento;
			msg.printMessage(Kind.NOTE, "TIPO ANOTACION ANOTADO", elementoTipoAnot);
			msg.printMessage(Kind.NOTE, "TIPO ANOTACION: " + elementoTipoAnot.getQualifiedName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.FIELD) {
			VariableElement elementoCampo = (VariableElement) elemento;
			msg.printMessage(Kind.NOTE, "CAMPO ANOTADO", elementoCampo);
			// Only the simple name is printed: a field named edad in any class prints CAMPO: edad,
			// without its enclosing class.
			msg.printMessage(Kind.NOTE, "CAMPO: " + elementoCampo.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.ENUM_CONSTANT) {
			VariableElement elementoConstanteEnum = (VariableElement) elemento;
			msg.printMessage(Kind.NOTE, "CONSTANTE ENUM ANOTADO", elementoConstanteEnum);
			msg.printMessage(Kind.NOTE, "CONSTANTE ENUM: " + elementoConstanteEnum.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.PARAMETER) {
			VariableElement elementoParametro = (VariableElement) elemento;
			msg.printMessage(Kind.NOTE, "PARAMETRO ANOTADO", elementoParametro);
			msg.printMessage(Kind.NOTE, "PARAMETRO: " + elementoParametro.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.LOCAL_VARIABLE) {
			VariableElement elementoVrbleLocal = (VariableElement) elemento;
			msg.printMessage(Kind.NOTE, "VARIABLE LOCAL ANOTADA", elementoVrbleLocal);
			msg.printMessage(Kind.NOTE, "VARIABLE LOCAL: " + elementoVrbleLocal.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.EXCEPTION_PARAMETER) {
			VariableElement elementoParamExcep = (VariableElement) elemento;
			msg.printMessage(Kind.NOTE, "PARAM EXCEP ANOTADO", elementoParamExcep);
			msg.printMessage(Kind.NOTE, "PARAM EXCEP: " + elementoParamExcep.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.RESOURCE_VARIABLE) {
			VariableElement elementoVrbleRecurso = (VariableElement) elemento;
			msg.printMessage(Kind.NOTE, "VARIABLE DE RECURSO ANOTADA", elementoVrbleRecurso);
			msg.printMessage(Kind.NOTE, "VARIABLE DE RECURSO: " + elementoVrbleRecurso.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.METHOD) {
			ExecutableElement elementoMetodo = (ExecutableElement) elemento;
			msg.printMessage(Kind.NOTE, "METODO ANOTADO", elementoMetodo);
			msg.printMessage(Kind.NOTE, "METODO: " + elementoMetodo.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.CONSTRUCTOR) {
			ExecutableElement elementoConstructor = (ExecutableElement) elemento;
			msg.printMessage(Kind.NOTE, "CONSTRUCTOR ANOTADO", elementoConstructor);
			msg.printMessage(Kind.NOTE, "CONSTRUCTOR: " + elementoConstructor.getSimpleName());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.TYPE_PARAMETER) {
			// Type parameters also print their enclosing element and bounds; for <T extends
			// Number> on a class C, getEnclosingElement is C and getBounds lists java.lang.Number.
			TypeParameterElement elementoParamTipo = (TypeParameterElement) elemento;
			msg.printMessage(Kind.NOTE, "PARAM TIPO ANOTADO: ", elementoParamTipo);
			msg.printMessage(Kind.NOTE, "PARAM TIPO: " + elementoParamTipo.getSimpleName());
			msg.printMessage(Kind.NOTE, "PARAM TIPO: getEnclosingElement(): "
			+ elementoParamTipo.getEnclosingElement());
			msg.printMessage(Kind.NOTE, "PARAM TIPO: getBounds(): "
			+ elementoParamTipo.getBounds());
			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		} else if (elemento.getKind() == ElementKind.STATIC_INIT) {
			// NADA
		} else if (elemento.getKind() == ElementKind.INSTANCE_INIT) {
			ElementKind tipoInit = ElementKind.INSTANCE_INIT;
		}
	}
	
	// Looks for ImprimirMensaje on type uses through reflection: each handled kind is turned into
	// its java.lang.reflect counterpart by the adapter, and each AnnotatedType around it is
	// checked with getAnnotation. Reflection reports only annotations retained at run time. The
	// casts rely on the adapter returning a Class for type kinds and a Method, Constructor or
	// Field for the others; any other object raises ClassCastException. Kinds with an empty branch
	// print nothing.
	protected void procesarElementosAnotacionesSobreUsosTipos(Element elemento) {
		
		// A new adapter is built on every call from processingEnv, so nothing carries over between
		// elements.
		AdaptadorAPIReflexion adaptadorAPIReflexion = new AdaptadorAPIReflexion(processingEnv);
		
		// Packages have no type uses to inspect, so they produce no notes.
		if (elemento.getKind() == ElementKind.PACKAGE) {
			// NADA
		} else if (elemento.getKind() == ElementKind.CLASS
				|| elemento.getKind() == ElementKind.ENUM
				|| elemento.getKind() == ElementKind.INTERFACE
				|| elemento.getKind() == ElementKind.ANNOTATION_TYPE) {
			
			TypeElement elementoTipo = ((TypeElement) elemento);
			// The four type kinds share one path because each maps to a Class, whose annotated
			// supertypes and type parameters are read the same way.
			@SuppressWarnings("unchecked")
			Class<?> claseElemento = (Class<?>) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoTipo);
			
			// Compruebo si la clase está anotada
			ImprimirMensaje anotacionDirecta = (ImprimirMensaje) claseElemento.getAnnotation(tipoAnotacion);
			
			// This reads the annotation on the class itself, so a directly annotated class
			// returned by both finders gets a note from each pass.
			if (anotacionDirecta != null) {
				msg.printMessage(Diagnostic.Kind.NOTE, "CLASE ANOTADA (USO DE TIPO)", elementoTipo);
				msg.printMessage(Diagnostic.Kind.NOTE, "CLASE: " + claseElemento.getCanonicalName());
				msg.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacionDirecta.value());
			}
			
			// Compruebo si una cláusula extends de una clase está anotada
			
			AnnotatedType tipoAnotadoExtends = claseElemento.getAnnotatedSuperclass();
			// getAnnotatedSuperclass gives null for interfaces, annotation types and Object, so
			// those skip this check; for a class without an extends clause the result is the
			// implicit Object type, which carries no annotation.
			if (tipoAnotadoExtends != null) {
				ImprimirMensaje anotacion = (ImprimirMensaje) tipoAnotadoExtends.getAnnotation(tipoAnotacion);
				if (anotacion != null) {
					msg.printMessage(Diagnostic.Kind.NOTE,
							"CLASE ANOTADA (USO DE TIPO) - CLÁUSULA EXTENDS", elementoTipo);
					msg.printMessage(Diagnostic.Kind.NOTE, "CLASE: " + claseElemento.getCanonicalName());
					msg.printMessage(Diagnostic.Kind.NOTE, "MENSAJE: " + anotacion.value());
				}
			}

			// Compruebo si una cláusula implements de una clase está anotada
			
			for (AnnotatedType tipoAnotadoImplements : claseElemento.getAnnotatedInterfaces()) {
				// getAnnotatedInterfaces yields an empty array when there is no such clause, so
				// the loop simply does not run; for an interface the array holds the types in its
				// extends clause.
				if (tipoAnotadoImplements != null) {
					ImprimirMensaje anotacion = (ImprimirMensaje) tipoAnotadoImplements.getAnnotation(tipoAnotacion);
					if (anotacion != null) {
						msg.printMessage(Kind.NOTE, "CLASE ANOTADA (USO DE TIPO) - CLÁUSULA IMPLEMENTS",
								elementoTipo);
						msg.printMessage(Kind.NOTE, "CLASE: " + claseElemento.getCanonicalName());
						msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
					}
				}
			}
			
			// Compruebo la cláusula asociada a parámetre de tipos (clases genéricas)
			
	        //Obtener array de TypeVariable
	        for(TypeVariable<?> parametroTipo : claseElemento.getTypeParameters()) {

	        	//get Annotated Bound
	        	//Si se ha declarado Object se incluye igualment en el bound
	        	//se puede comprobar si getAnnotation es null
	        	for(AnnotatedType tipoAnotadosExtendsTipoParam : parametroTipo.getAnnotatedBounds()) {
	            	//Compruebo si se ha anotado el tipo
	        		ImprimirMensaje anotacion =
	        				(ImprimirMensaje) tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);
	        		// Each bound is checked separately, so <T extends @ImprimirMensaje A & B>
	        		// reports once, for A only.
	        		if (anotacion != null) {
	        			msg.printMessage(Kind.NOTE,
	        					"CLASE ANOTADA (USO DE TIPO) - EXTENDS DE PARÁMETRO DE TIPO",
	        					elementoTipo);
	        			msg.printMessage(Kind.NOTE, "CLASE: " + claseElemento.getCanonicalName());
	        			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
	        		}
	        	}
	        }
	        
	        
		} else if (elemento.getKind() == ElementKind.METHOD) {
			ExecutableElement elementoMetodo = (ExecutableElement) elemento;
			// Method checks cover return type, throws types, type-parameter bounds, parameter
			// types and receiver type, in that order, each match producing three notes that name
			// the method by its simple name.
			@SuppressWarnings("unchecked")
			Method metodo = (Method) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoMetodo);
			// Comprobaciones
			
			// El tipo de retorno del método
			AnnotatedType tipoRetornoAnotado = metodo.getAnnotatedReturnType();
			// For a void method the result stands for void, which cannot carry a type annotation,
			// so nothing is printed for it.
			if (tipoRetornoAnotado != null) {
				//Compruebo si el tipo de retorno está anotado
				ImprimirMensaje anotacionTipoRetornado = (ImprimirMensaje) tipoRetornoAnotado.getAnnotation(tipoAnotacion);
				
				if (anotacionTipoRetornado != null) {
					msg.printMessage(Kind.NOTE, "MÉTODO ANOTADO (USO DE TIPO) - TIPO DE RETORNO DEL MÉTODO",
							elementoMetodo);
					msg.printMessage(Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName());
					msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacionTipoRetornado.value());
				}
			}
			
			// Los tipos de las excepciones lanzadas
			
			for (AnnotatedType tipoExcepcionAnotado : metodo.getAnnotatedExceptionTypes()) {
				// One group of notes is printed per annotated throws type: throws @ImprimirMensaje
				// A, @ImprimirMensaje B yields two groups of three notes.
				if (tipoExcepcionAnotado != null) {
					ImprimirMensaje anotacionTipoExcepcion = (ImprimirMensaje) tipoExcepcionAnotado.getAnnotation(tipoAnotacion);
					if (anotacionTipoExcepcion != null) {
						msg.printMessage(Kind.NOTE,
								"MÉTODO ANOTADO (USO DE TIPO) - TIPO EN CLÁUSULA THROWS", elementoMetodo);
						msg.printMessage(Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName());
						msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacionTipoExcepcion.value());
					}
				}
			}
			
			// Los parámetros de tipos
			
	        for(TypeVariable<?> parametroTipo : metodo.getTypeParameters()) {

	        	//get Annotated Bound
	        	//Si se ha declarado Object se incluye igualment en el bound
	        	//se puede comprobar si getAnnotation es null
	        	for(AnnotatedType tipoAnotadosExtendsTipoParam : parametroTipo.getAnnotatedBounds()) {
	            	//Compruebo si se ha anotado el tipo
	        		ImprimirMensaje anotacion =
	        				(ImprimirMensaje) tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);
	        		if (anotacion != null) {
	        			msg.printMessage(Kind.NOTE,
	        					"MÉTODO ANOTADO (USO DE TIPO) - EXTENDS DE PARÁMETRO DE TIPO",
	        					elementoMetodo);
	        			msg.printMessage(Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName());
	        			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
	        		}
	        	}
	        }
	        
	        // Los parámetros formales
	        
	        for (AnnotatedType tipoParametroAnotado : metodo.getAnnotatedParameterTypes()) {
	        	// Parameter types are checked in declaration order; two annotated parameter types
	        	// give two groups, but the notes name only the method, not the parameter.
	        	ImprimirMensaje anotacion = (ImprimirMensaje) tipoParametroAnotado.getAnnotation(tipoAnotacion);
	        	if (anotacion != null) {
	        		msg.printMessage(Kind.NOTE,
							"MÉTODO ANOTADO (USO DE TIPO) - PARÁMETROS FORMALES", elementoMetodo);
					msg.printMessage(Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName());
					msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
	        	}
	        }
	        
	        // El parámetro receptor
	        
	        AnnotatedType tipoAnotadoParamReceptor = metodo.getAnnotatedReceiverType();
	        // A static method has no receiver, so the result is null and the check is skipped; for
	        // instance methods the receiver is the declaring class, annotated only through an
	        // explicit this parameter.
	        if (tipoAnotadoParamReceptor != null) {
	        	ImprimirMensaje anotacionTipoAnotadoParamReceptor = (ImprimirMensaje) tipoAnotadoParamReceptor.getAnnotation(tipoAnotacion);
	        	if (anotacionTipoAnotadoParamReceptor != null) {
	        		msg.printMessage(Kind.NOTE,
							"MÉTODO ANOTADO (USO DE TIPO) - TIPO RECEPTOR", elementoMetodo);
					msg.printMessage(Kind.NOTE, "MÉTODO: " + elementoMetodo.getSimpleName());
					msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacionTipoAnotadoParamReceptor.value());
	        	}
	        }
	        
		} else if (elemento.getKind() == ElementKind.CONSTRUCTOR) {
			ExecutableElement elementoConstructor = (ExecutableElement) elemento;
			// Constructors get the same checks as methods except the return type, which
			// constructors lack.
			@SuppressWarnings("unchecked")
			Constructor<?> constructor =
					(Constructor<?>) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoConstructor);
			// Comprobaciones
			
			// Los tipos de las excepciones lanzadas
			
			for (AnnotatedType tipoExcepcionAnotado : constructor.getAnnotatedExceptionTypes()) {
				if (tipoExcepcionAnotado != null) {
					ImprimirMensaje anotacionTipoExcepcionConstructor = (ImprimirMensaje) tipoExcepcionAnotado.getAnnotation(tipoAnotacion);
					if (anotacionTipoExcepcionConstructor != null) {
						msg.printMessage(Kind.NOTE,
								"CONSTRUCTOR ANOTADO (USO DE TIPO) - TIPO EN CLÁUSULA THROWS", elementoConstructor);
						msg.printMessage(Kind.NOTE, "CONSTRUCTOR: " + elementoConstructor.getSimpleName());
						msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacionTipoExcepcionConstructor.value());
					}
				}
			}
			
			// Los parámetros de tipos
			
	        for(TypeVariable<?> parametroTipo : constructor.getTypeParameters()) {

	        	//get Annotated Bound
	        	//Si se ha declarado Object se incluye igualment en el bound
	        	//se puede comprobar si getAnnotation es null
	        	for(AnnotatedType tipoAnotadosExtendsTipoParam : parametroTipo.getAnnotatedBounds()) {
	            	//Compruebo si se ha anotado el tipo
	        		ImprimirMensaje anotacion =
	        				(ImprimirMensaje) tipoAnotadosExtendsTipoParam.getAnnotation(tipoAnotacion);
	        		if (anotacion != null) {
	        			msg.printMessage(Kind.NOTE,
	        					"CONSTRUCTOR ANOTADO (USO DE TIPO) - EXTENDS DE PARÁMETRO DE TIPO",
	        					elementoConstructor);
	        			msg.printMessage(Kind.NOTE, "CONSTRUCTOR: " + elementoConstructor.getSimpleName());
	        			msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
	        		}
	        	}
	        }
	        
	        // Los parámetros formales
	        
	        for (AnnotatedType tipoParametroAnotado : constructor.getAnnotatedParameterTypes()) {
	        	// As with methods, a match names only the constructor, whose simple name prints as
	        	// <init>.
	        	ImprimirMensaje anotacion = (ImprimirMensaje) tipoParametroAnotado.getAnnotation(tipoAnotacion);
	        	if (anotacion != null) {
	        		msg.printMessage(Kind.NOTE,
							"CONSTRUCTOR ANOTADO (USO DE TIPO) - PARÁMETROS FORMALES", elementoConstructor);
					msg.printMessage(Kind.NOTE, "CONSTRUCTOR: " + elementoConstructor.getSimpleName());
					msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
	        	}
	        }
	        
	        // El parámetro receptor
	        
	        AnnotatedType tipoAnotadoParamReceptor = constructor.getAnnotatedReceiverType();
	        // A constructor has a receiver only in an inner, non-static member class, where it is
	        // the enclosing instance's type; for top-level, static nested, local or anonymous
	        // classes the call returns null and nothing is printed.
	        if (tipoAnotadoParamReceptor != null) {
	        	ImprimirMensaje anotacionTipoAnotadoParamReceptor = (ImprimirMensaje) tipoAnotadoParamReceptor.getAnnotation(tipoAnotacion);
	        	if (anotacionTipoAnotadoParamReceptor != null) {
	        		msg.printMessage(Kind.NOTE,
							"CONSTRUCTOR ANOTADO (USO DE TIPO) - TIPO RECEPTOR", elementoConstructor);
					msg.printMessage(Kind.NOTE, "CONSTRUCTOR: " + elementoConstructor.getSimpleName());
					msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacionTipoAnotadoParamReceptor.value());
	        	}
	        }
			
		} else if (elemento.getKind() == ElementKind.FIELD
				|| elemento.getKind() == ElementKind.ENUM_CONSTANT) {
			VariableElement elementoCampo = (VariableElement) elemento;
			// Fields and enum constants both map to a Field; for an enum constant the field's type
			// is the enum itself.
			@SuppressWarnings("unchecked")
			Field campo = (Field) adaptadorAPIReflexion.crearReflectorDesdeElement(elementoCampo);
			// Comprobaciones
			
			// El tipo del campo
			
			AnnotatedType tipoAnotado = campo.getAnnotatedType();
			// No null check is made here because every field has a declared type, so
			// getAnnotatedType always has a type use to inspect.
			ImprimirMensaje anotacion = (ImprimirMensaje) tipoAnotado.getAnnotation(tipoAnotacion);
			
			if (anotacion != null) {
				msg.printMessage(Kind.NOTE, "CAMPO ANOTADO (USO DE TIPO)", elementoCampo);
				msg.printMessage(Kind.NOTE, "CAMPO: " + elementoCampo.getSimpleName());
				msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
			}
			
		} else if (elemento.getKind() == ElementKind.LOCAL_VARIABLE) {
			// Local variables have no reflective counterpart, so this branch reads the annotation
			// from the language model element instead of going through the adapter.
			VariableElement elementoVrbleLocal = (VariableElement) elemento;
			// El tipo de la variable local
			ImprimirMensaje anotacion = (ImprimirMensaje) elementoVrbleLocal.getAnnotation(tipoAnotacion);
			if (anotacion != null) {
				msg.printMessage(Kind.NOTE, "VARIABLE LOCAL ANOTADA (USO DE TIPO)",
						elementoVrbleLocal);
				msg.printMessage(Kind.NOTE, "VARIABLE LOCAL: " + elementoVrbleLocal.getSimpleName());
				msg.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
			}
		} else if (elemento.getKind() == ElementKind.RESOURCE_VARIABLE) {
			// El tipo del recurso
			// NO PUEDE ESTAR ANOTADO !!
			
		} else if (elemento.getKind() == ElementKind.EXCEPTION_PARAMETER) {
			//El tipo de la excepción
			// YA ESTABA COMPROBADO !!!
			
			// NO se puede aplicar a una excepción
			
		} else if (elemento.getKind() == ElementKind.TYPE_PARAMETER) {
			
		} else if (elemento.getKind() == ElementKind.PARAMETER) {
			
		} else if (elemento.getKind() == ElementKind.STATIC_INIT) {

		} else if (elemento.getKind() == ElementKind.INSTANCE_INIT) {
			ElementKind tipoInit = ElementKind.INSTANCE_INIT;
		}
	}

}
