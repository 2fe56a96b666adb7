package anotaciones.procesamiento.java9.ejemplos.autoTest;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic.Kind;
import javax.tools.JavaFileObject;

/**
 * Procesador (~APT Annotation Processing Tool) que genera clases Java
 * "espejo" (con idéntico nombre y paquete, pero incluyendo el sufijo
 * "AutoTest") de clases que tengan al menos un método marcado con la anotación
 * {@link AutoTest}, siendo el nuevo tipo generado una clase de test que
 * implementa los casos de prueba especificados en los anotados.
 */
public class AutoTestProcessor extends AbstractProcessor {
    /**
     * Herramienta para escribir mensajes por consola (usada para presentar
     * mensajes del compilador).
     */ 
    private Messager messager;
    
    /**
     * Herramienta usada para escribir ficheros (en este caso para escribir
     * ficheros con las clases de test generadas).
     */
    private Filer filer;

    /**
     * Este método debe devolver la versión de Java soportada por el procesador.
     * @return Versión del lenguaje Java soportada por el procesador.
     */
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.RELEASE_8;
    }
    
    /**
     * Este método debe devolver el nombre canónico (qualified name) de las
     * anotaciones soportadas por este procesador.
     * @return Conjunto de nombres canónicos de tipos de anotación soportados
     * para nuestro procesador.
     */
    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> tiposAnotSoportados = new TreeSet<>();
        
        tiposAnotSoportados.add(AutoTest.class.getCanonicalName());
        
        return tiposAnotSoportados;
    }

    /**
     * Devuelve el conjunto posible de opciones que el procesador puede utilizar
     * durante el procesamiento.
     * @return Conjunto de opciones posibles.
     */
    @Override
    public Set<String> getSupportedOptions() {
        return Collections.emptySet();
    }
    
    /**
     * Inicializa las distintas utilidades y herramientas que vamos a necesitar
     * para el procesamiento.
     * @param env Entorno de procesamiento proporcionado por el compilador.
     */
    @Override
    public void init(ProcessingEnvironment env){ 
        env.getMessager().printMessage(Kind.NOTE, "procesador: " + getClass().getCanonicalName());
        env.getMessager().printMessage(Kind.NOTE, "procesador: init: inicializando procesador...");
        
        super.init(env);
        
        messager = processingEnv.getMessager();
        filer = processingEnv.getFiler();
        
        messager.printMessage(Kind.NOTE, "procesador: init: finalizado.");
    }
  
    /**
     * Procedimiento principal de procesamiento de las anotaciones. Busca los
     * elementos anotados con la anotación que procesa el procesador. Por cada
     * elemento anotado de alguna forma va construyendo la/s clase/s que
     * necesite generar al respecto.
     * @param tiposAnotacion Tipos de anotación a procesar en esta ronda.
     * @param roundEnv Entorno de procesamiento de anotaciones (application
     * programming interface que nos permite interactuar con el entorno de
     * procesamiento de anotaciones).
     * @return Si las anotaciones reclamadas por este procesador están protegidas
     * de ser procesadas por otros procesadores posteriores o no.
     */
    @Override
    public boolean process(Set<? extends TypeElement> tiposAnotacion,
                RoundEnvironment roundEnv){
        // inicio de proceso
        messager.printMessage(Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
        messager.printMessage(Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
        messager.printMessage(Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
        messager.printMessage(Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());            
        
        // comprobar si el procesamiento ha finalizado
        if (roundEnv.processingOver()) {
            messager.printMessage(Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");
        } else {
            // obtener elementos anotados
            messager.printMessage(Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
            Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(AutoTest.class);
            messager.printMessage(Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");
            
            // iniciar procesamiento de elementos anotados
            messager.printMessage(Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");
            
            // preparar formato de fecha ISO-8601 para la etiqueta @Generated 
            DateFormat formatoFechaISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
            formatoFechaISO8601.setTimeZone(TimeZone.getDefault());
            
            // crear colección de clases a procesar
            TreeMap<String, TypeElement> elemsClasesConMetodosAnotados = new TreeMap<>();
            
            // buscar las clases que tienen algún método anotado con @AutoTest
            for (Element elemAnotado : elementosAnotados) {
                ExecutableElement metodoElemAnotado = (ExecutableElement) elemAnotado;
                
                Element elemTipoDeclaranteMetodo = metodoElemAnotado.getEnclosingElement();
                if (elemTipoDeclaranteMetodo.getKind() != ElementKind.CLASS) {
                    // error: elemento anotado que envuelve al método anotado no es una entidad clase
                    messager.printMessage(Kind.ERROR, "@AutoTest: error: @AutoTest sólo es aplicable a métodos de clases (" + elemTipoDeclaranteMetodo + " no es una clase)", elemAnotado);
                } else{
                    TypeElement claseDeclaranteElem = (TypeElement) elemTipoDeclaranteMetodo;
                    
                    // añadir la clase envolvente correspondiente a la colección de clases a procesar
                    elemsClasesConMetodosAnotados.put(claseDeclaranteElem.getQualifiedName().toString(), claseDeclaranteElem);
                }
            }
            
            // recuperar colección de clases a procesar (correspondientes a los métodos anotados)
            Collection<TypeElement> coleccionClasesAProcesar = elemsClasesConMetodosAnotados.values();
            
            // obtener paquete del procesador
            String paqueteProcesador = this.getClass().getPackage().getName();
             
            // procesar métodos anotados correspondientes a cada clase
            for (TypeElement claseAProcesarElem : coleccionClasesAProcesar) {
                messager.printMessage(Kind.NOTE, "procesador: procesamiento: clase: " + claseAProcesarElem.getQualifiedName());   
                
                // obtener el nombre canónico de la nueva clase AutoTest correspondiente a la nueva clase que generará el procesador
                PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseAProcesarElem);
                String paqueteClaseOriginal = pqElem.getQualifiedName().toString();
                String nombreClaseOriginal = claseAProcesarElem.getSimpleName().toString();
                String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;
                String paqueteNuevaClase = pqElem.getQualifiedName().toString() + "AutoTest";
                String nombreNuevaClase = claseAProcesarElem.getSimpleName().toString() + "AutoTest";
                String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;
                
                // generar el fichero
                messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: generando fichero...");
                JavaFileObject fichero = null;
                PrintWriter ficheroWriter = null;
                
                try {
                    // crear fichero para la nueva clase correspondiente a la clase analizada
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: creando manejador fichero...");
                    fichero = filer.createSourceFile(nombreCanonicoNuevaClase);
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: manejador de fichero creado.");
                    
                    // obtener manejador de fichero
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: abriendo fichero...");
                    ficheroWriter = new PrintWriter(fichero.openWriter());
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero abierto.");
                    
                    // escribir fichero
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: escribiendo fichero...");
                    
                    // encabezado clase
                    ficheroWriter.println("package " + paqueteNuevaClase + ";\n");
                    ficheroWriter.println("import javax.annotation.Generated;\n");
                    if (!paqueteProcesador.equals(paqueteClaseOriginal)) {
                        ficheroWriter.println("import " + paqueteProcesador + ".*;");
                    }
                    ficheroWriter.println("import " + paqueteClaseOriginal + ".*;");
                    ficheroWriter.println("");
                    ficheroWriter.println("/**");
                    ficheroWriter.println("* Clase de auto-tests generada a partir de los casos de prueba de la siguiente clase original:");
                    ficheroWriter.println("* " + nombreCanonicoClaseOriginal + ".");
                    ficheroWriter.println("*/");
                    ficheroWriter.println("@Generated(value = { \"" + getClass().getCanonicalName() + "\" }, \ncomments = \"Procesador de anotaciones ejemplo @AutoTest.\", date = \"" + formatoFechaISO8601.format(new Date()) + "\")");
                    ficheroWriter.println("public class " + nombreNuevaClase + " {");
                    ficheroWriter.println("	");
                    ficheroWriter.println("	// =================");
                    ficheroWriter.println("	// MÉTODOS DE PRUEBA");
                    ficheroWriter.println("	// =================");
                    ficheroWriter.println("	");
                    
                    // obtener métodos de la clase para recorrer anotaciones @AutoTest y generar los métodos de prueba
                    Collection<ExecutableElement> metodosClaseAProcesar = ElementFilter.methodsIn(claseAProcesarElem.getEnclosedElements());
                    for (ExecutableElement metodoElem : metodosClaseAProcesar) {
                        // recuperar anotación @AutoTest del método
                        AutoTest anotacionAutoTest = metodoElem.getAnnotation(AutoTest.class);
                        // si el método está libre de anotación @AutoTest, desestimarlo y continuar con el siguiente método
                        if (anotacionAutoTest == null) {continue;}
                        
                        // obtener casos de prueba definidos para el método especificados por la anotación
                        AutoTestCasoPrueba[] casosPrueba = anotacionAutoTest.casosPrueba();
                        
                        // si hay casos de prueba, generar su correspondiente método de test
                        if (casosPrueba.length == 0) {
                            // error: la anotación está presente pero no especifica ningún caso de prueba
                            messager.printMessage(Kind.ERROR, "@AutoTest: error: @AutoTest requiere de al menos un caso de prueba definido con una anotación @AutoTestCasoPrueba", metodoElem);
                        } else {
                            // generar métodos de prueba para cada caso de prueba definido
                            for (int i = 1; i <= casosPrueba.length; i++) {
                                AutoTestCasoPrueba casoPrueba = casosPrueba[i-1];
                                String nombreMetodoPrueba = metodoElem.getSimpleName() + "_casoPrueba_" + i;
                                                        
                                // generar método de pruebas correspondiente al caso de pruebas
                                messager.printMessage(Kind.NOTE, "procesador: procesamiento: generando metodo de prueba: " + nombreMetodoPrueba);
                                generarMetodoPrueba(metodoElem, casoPrueba, nombreMetodoPrueba, ficheroWriter);
                            }
                        }
                    }
                    
                    // final de la clase
                    ficheroWriter.println("}");
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero escrito.");
                } catch (IOException e) {
                    // mostrar error de generación del fichero
                    messager.printMessage(Kind.ERROR, "@AutoTest: error: error durante la generación del fichero correspondiente a la clase " + claseAProcesarElem.getQualifiedName() + " -> " + e);
                } finally {
                    // cerrar el fichero
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: cerrando fichero...");
                    if (ficheroWriter!=null) ficheroWriter.close();
                    messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero cerrado.");
                }
            }
            
            // final de procesamiento de anotaciones
            messager.printMessage(Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
        }

        return false; // no reclamar las anotaciones: otros procesadores pueden procesarlas
    }
    
    /**
     * Genera un método de prueba correspondiente a un caso de prueba.
     * @param metodoElem Metodo correspondiente al caso de prueba.
     * @param casoPrueba Caso de prueba con argumentos y resultados correspondientes.
     * @param metodoPrueba Nombre del método de prueba a generar.
     * @param p Fichero de la clase a generar.
     */
    private void generarMetodoPrueba(ExecutableElement metodoElem, AutoTestCasoPrueba casoPrueba, String metodoPrueba, PrintWriter p) {
        String metodo = metodoElem.getSimpleName().toString();
        TypeElement claseDeclaranteMetodo = (TypeElement) metodoElem.getEnclosingElement();
        String claseObjAProbar = claseDeclaranteMetodo.getQualifiedName().toString();
        String claseResultado = metodoElem.getReturnType().toString();
        String[] argumentosArray = casoPrueba.argumentos().split("\\|");
        String argumentos = String.join(", ", argumentosArray);
        String resultado = casoPrueba.resultado();
        
        if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE) {
            p.println("	@AutoTestGenerado");
            p.println("	public boolean " + metodoPrueba + "() {");
            p.println("		");
            p.println("		try {");
            p.println("			");
            p.println("			// instancia del objeto a probar");
            p.println("			" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
            p.println("			");
            p.println("			// llamada con los argumentos especificados y recolección del resultado");
            p.println("			" + claseResultado + " resultado = objTest." + metodo + "(" + argumentos + ");");
            p.println("			");
            p.println("			// presentación del resultado por consola");
            p.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": resultado = \" + resultado);");
            p.println("			");
            p.println("			// comprobación de resultado: AUTO-TEST OK si el resultado es igual al esperado");
            p.println("			return resultado == " + resultado + " || java.util.Objects.equals(resultado, " + resultado + ");");
            p.println("			");
            p.println("		} catch (Throwable t) {");
            p.println("			");
            p.println("			// AUTO-TEST NOOK");
            p.println("			");
            p.println("			// presentación del error por consola");
            p.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
            p.println("			");
            p.println("			return false;");
            p.println("		}");
            p.println("	}");
            p.println("	");
        } else if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VOID) {
            p.println("	@AutoTestGenerado");
            p.println("	public boolean " + metodoPrueba + "() {");
            p.println("		");
            p.println("		try {");
            p.println("			");
            p.println("			// instancia del objeto a probar");
            p.println("			" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
            p.println("			");
            p.println("			// llamada con los argumentos especificados");
            p.println("			objTest." + metodo + "(" + argumentos + ");");
            p.println("			");
            p.println("			// presentación del resultado por consola");
            p.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": metodo void ejecutado sin errores.\");");
            p.println("			");
            p.println("			// comprobación de resultado: AUTO-TEST OK si no se arroja ninguna excepción");
            p.println("			return true;");
            p.println("			");
            p.println("		} catch (Throwable t) {");
            p.println("			");
            p.println("			// AUTO-TEST NOOK");
            p.println("			");
            p.println("			// presentación del error por consola");
            p.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
            p.println("			");
            p.println("			return false;");
            p.println("		}");
            p.println("	}");
            p.println("	");
        } else if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.ERROR) {
            p.println("	@AutoTestGenerado");
            p.println("	public boolean " + metodoPrueba + "() {");
            p.println("		");
            p.println("		try {");
            p.println("			");
            p.println("			// instancia del objeto a probar");
            p.println("			" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
            p.println("			");
            p.println("			// llamada con los argumentos especificados y recolección del resultado");
            p.println("			objTest." + metodo + "(" + argumentos + ");");
            p.println("			");
            p.println("			// comprobación de resultado: AUTO-TEST NOOK si no hay errores");
            p.println("			return false;");
            p.println("			");
            p.println("		} catch (Throwable t) {");
            p.println("			");
            p.println("			// presentación del error por consola");
            p.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
            p.println("			");
            p.println("			// comprobación de resultado: AUTO-TEST OK si se recibe una excepción del tipo esperado en el resultado");
            p.println("			return t.getClass().getCanonicalName().equals(\"" + resultado + "\");");
            p.println("		}");
            p.println("	}");
            p.println("	");
        }
    }
}
