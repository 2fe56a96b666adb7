/*
 * Compile-time processor that checks each field marked @Contexto: the field's declared type must
 * be a class, not an interface, assignable to IContextoApp, or an error is reported. init caches
 * the messager, the element and type utilities and the IContextoApp type, and process relies on
 * them in every round; the framework calls init once before any round. Each normal round checks
 * the fields annotated in that round, while the final round only logs. The annotation is never
 * claimed.
 */
package anotaciones.procesamiento.java9.ejemplos.contexto;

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
import javax.tools.Diagnostic;

public class ContextoProcessor extends AbstractProcessor
{
   /**
    * Set in init and shared by all rounds.
    */
   private Messager messager;
   private Elements elements;
   private Types types;
   
   /**
    * IContextoApp as a type, resolved once in init and used as the target of the assignability
    * test.
    */
   private TypeMirror tipoIContextoApp;   
   
   @Override
   public SourceVersion getSupportedSourceVersion()
   {
      // Declares Java 8 as the newest source level handled; compiling newer sources makes javac
      // warn about the mismatch.
      return SourceVersion.RELEASE_8;
   }   
   
   @Override
   public Set<String> getSupportedAnnotationTypes()    
   {
      // En esta implementacion se listan los tipos soportados (las unicas
      // que se procesaran en el método 'process()')
      // De esta forma las demas serán simplemente ignoradas.

      Set<String> tiposAnotSoportados = new TreeSet<String>();

      // Canonical name of the annotation, the form the compiler matches against.
      tiposAnotSoportados.add(Contexto.class.getCanonicalName());

      return tiposAnotSoportados;
   }
   
   @Override
   public Set<String> getSupportedOptions()
   {
      // Sin opciones soportadas

      return Collections.emptySet();
   }
   
   @Override
   public void init(ProcessingEnvironment env)
   {
      // These notes go through env directly because the messager field is still unset at this
      // point.
      env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());

      env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");

      // super.init stores env in processingEnv, which the following lines read, so it must come
      // before them.
      super.init(env);

      // Inicializar las variables de instancia del procesador
      // a partir del 'ProcessingEnviroment' recibido.

      messager = processingEnv.getMessager();

      // Utilidades para trabajar con elementos, por ejemplo
      // para buscar un tipo a partir de su nombre canonico.

      elements = processingEnv.getElementUtils();

      // Lo mismo con 'Types', tiene metodos como 'asElement()',
      // 'isSubtype()', etc, para trabajar/comparar 'TypeMirror's

      types = processingEnv.getTypeUtils();

      // 'TypeMirror x = typeElement.asType()'
      // obtiene el tipo representado por el elemento.

      tipoIContextoApp = elements.getTypeElement(IContextoApp.class.getCanonicalName()).asType();

      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
   }
   
   @Override
   public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv)
   {
      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");

      // El parámetro 'tiposAnotacion' contiene los tipos de anotación
      // de esta ronda que este procesador soporta.

      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);

      // El parámetro 'roundEnv' es un 'RoundEnvironment' que encapsula el estado actual
      // de la ronda de procesamiento.

      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);

      // 'processingOver()' sirve para distinguir entre las rondas normales de procesamiento
      // y la ronda final, en la que ya no hay elementos nuevos que procesar.
      // En este ejemplo no se procesa nada en esa ronda final.

      messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());

      if (roundEnv.processingOver())
      {
         // Última ronda de procesamiento.

         messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");
      }
      else
      {
         // Ronda de procesamiento normal.

         messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos raiz: recuperando elementos anotados...");

         // roundEnv.getElementsAnnotatedWith() devuelve los elementos
         // de esta ronda que estan anotados con la anotación que se
         // pasa al método.

         Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(Contexto.class);

         messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos raiz: " + elementosAnotados.size() + " elementos raiz recuperados.");

         messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");

         for (Element elementoAnotado : elementosAnotados)
         {
            // @Contexto solo puede aplicarse sobre campos, por lo que
            // cada elemento anotado es un VariableElement.
            
            VariableElement campoElem = (VariableElement)elementoAnotado;

            // Tipo declarado del campo anotado, que debe ser una clase
            // que implemente la interfaz IContextoApp.

            TypeMirror campoTypeMirror = campoElem.asType();

            // The lookup goes by the type's printed name. A field of type IContextoAppImpl
            // resolves to that class, while a primitive such as int or a parameterized type such
            // as List<String> has no element under that name and gives null.
            TypeElement tipoCampoTypeElement = elements.getTypeElement(campoTypeMirror.toString());

            // All three conditions must hold: a resolvable type, not an interface, and assignable
            // to IContextoApp. An IContextoApp field fails the second condition, a String field
            // the third and an int field the first.
            boolean anotacionValida = ((tipoCampoTypeElement != null) && (tipoCampoTypeElement.getKind() != ElementKind.INTERFACE) && (types.isAssignable(campoTypeMirror, tipoIContextoApp) == true));

            // An ERROR diagnostic makes the compilation fail, yet the loop keeps going, so every
            // invalid field in the round is reported.
            if (anotacionValida == false)
            {
               // mensaje error
               messager.printMessage(Diagnostic.Kind.ERROR, "tipo declarado del campo " + campoElem.getSimpleName() + " (" + campoTypeMirror + ") no implementa la interfaz " + tipoIContextoApp);
            }
         }

         messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
      }

      // Se devuelve false para no reclamar las anotaciones, de forma
      // que otros procesadores tambien puedan procesarlas.

      return false;
   }
}
