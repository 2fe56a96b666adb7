package anotaciones.procesamiento.java67.ejemplos.autoTest;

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
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class AutoTestProcessor extends AbstractProcessor {

    // ============
    // ATRIBUTOS
    // ============
    // procesador de mensajes.
    private Messager messager;
    // generador de ficheros.
    private Filer filer;
    // ============
    // FIN ATRIBUTOS
    // ============

    @Override
    public SourceVersion getSupportedSourceVersion() {

        // definimos la versión de código fuente: la versión 6 de Java.
        return SourceVersion.RELEASE_6;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {

        // definimos las anotaciones soportadas por el procesador, aquí será la
        // anotación @AutoTest.
        Set<String> tiposAnotSoportados = new TreeSet<String>();
        tiposAnotSoportados.add(AutoTest.class.getCanonicalName());

        return tiposAnotSoportados;
    }

    @Override
    public Set<String> getSupportedOptions() {

        // el procesador no admite opciones.
        return Collections.emptySet();
    }

    @Override
    public void init(ProcessingEnvironment env) {

        // obtenemos el procesador de mensajes para mostrar logs y el generador de ficheros.
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
        super.init(env);
        messager = processingEnv.getMessager();
        filer = processingEnv.getFiler();
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
    }

    @Override
    public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {

        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
        messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());

        if (!roundEnv.processingOver()) {

            // recuperamos los elementos anotados.
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
            Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(AutoTest.class);
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");

            // obtenemos los elementos que corresponden a clases que tienen métodos anotados.
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");

            // formato ISO 8601 para la generación de la fecha de creación del fichero.
            DateFormat formatoFechaISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
            formatoFechaISO8601.setTimeZone(TimeZone.getDefault());

            TreeMap<String, TypeElement> elemsClasesConMetodosAnotados = new TreeMap<String, TypeElement>();
            for (Element elemAnotado : elementosAnotados) {
                // cada elemento anotado es un método (ExecutableElement).
                ExecutableElement metodoElemAnotado = (ExecutableElement) elemAnotado;

                // clase declarante del método.
                Element elemTipoDeclaranteMetodo = metodoElemAnotado.getEnclosingElement();

                // sólo se soportan anotaciones en métodos de clases.
                if (elemTipoDeclaranteMetodo.getKind() != ElementKind.CLASS) {

                    messager.printMessage(Diagnostic.Kind.ERROR, "@AutoTest: error: @AutoTest sólo es aplicable a métodos de clases (" + elemTipoDeclaranteMetodo + " no es una clase)", elemAnotado);
                    continue;
                }

                // es una clase soportada, añadimos al mapa de clases que contienen métodos anotados su elemento TypeElement. Que a la postre será donde
                // recuperemos el método anotado.
                TypeElement claseDeclaranteElem = (TypeElement) elemTipoDeclaranteMetodo;
                elemsClasesConMetodosAnotados.put(claseDeclaranteElem.getQualifiedName().toString(), claseDeclaranteElem);
            }

            // procesamos cada clase a la que pertenezca método anotado.
            Collection<TypeElement> coleccionClasesAProcesar = elemsClasesConMetodosAnotados.values();

            // paquete en el que reside este propio procesador.
            String paqueteProcesador = getClass().getPackage().getName();
            for (TypeElement claseAProcesarElem : coleccionClasesAProcesar) {
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: clase: " + claseAProcesarElem.getQualifiedName());

                // obtenemos la información del paquete.
                PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseAProcesarElem);
                String paqueteClaseOriginal = pqElem.getQualifiedName().toString();

                //
                // INFORMACIÓN DE CLASE ORIGINAL.
                //

                // también obtenemos el nombre de la clase original.
                String nombreClaseOriginal = claseAProcesarElem.getSimpleName().toString();
                String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;

                //
                // INFORMACIÓN DE CLASE DESTINO.
                //

                // construimos el nombre de clase destino.
                // tanto al paquete como al nombre de la clase original se les añade el sufijo AutoTest,
                // para evitar que coincidan los nombres de las clases originales con las nuevas.
                String paqueteNuevaClase = pqElem.getQualifiedName().toString() + "AutoTest";
                String nombreNuevaClase = claseAProcesarElem.getSimpleName().toString() + "AutoTest";
                String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;

                //
                // GENERACIÓN DE FICHERO.
                //

                // generamos el fichero y el manejador de escritura para añadir contenido a la clase generada.
                messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: generando fichero...");
                JavaFileObject fichero = null;
                PrintWriter ficheroWriter = null;
                try {
                    //
                    // creación y apertura del fichero.
                    //

                    // creamos el fichero.
                    // cargamos el manejador de escritura de ficheros.
                    // abrimos el fichero.
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: creando manejador fichero...");
                    fichero = filer.createSourceFile(nombreCanonicoNuevaClase);
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: manejador de fichero creado.");
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: abriendo fichero...");
                    ficheroWriter = new PrintWriter(fichero.openWriter());
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero abierto.");

                    //
                    // escritura del fichero.
                    //

                    // escribimos el paquete de la clase generada.
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: escribiendo fichero...");
                    ficheroWriter.println("package " + paqueteNuevaClase + ";" + "\n");
                    //
                    // imports.
                    //

                    // import de la anotación @Generated.
                    ficheroWriter.println("import javax.annotation.Generated;" + "\n");
                    //
                    // paquetes necesarios para el procesamiento: nuestras anotaciones que modelan el auto-test, y el paquete de la clase a procesar
                    // por si utiliza clases como parte de los argumentos de las anotaciones.
                    //

                    // import de las varias anotaciones que configuran el auto-test.
                    // añadimos a no ser que sea el mismo paquete que el de la clase original.
                    if (!paqueteProcesador.equals(paqueteClaseOriginal)) {
                        ficheroWriter.println("import " + paqueteProcesador + ".*;");
                    }
                    // paquete de la clase original necesaria por si utiliza clases como parte de los argumentos de las anotaciones.
                    ficheroWriter.println("import " + paqueteClaseOriginal + ".*;");
                    //
                    // FIN imports.
                    //

                    // cabecera.
                    ficheroWriter.println("");
                    ficheroWriter.println("/**");
                    ficheroWriter.println("* Clase de auto-tests generada a partir de los casos de prueba de la siguiente clase original:");
                    ficheroWriter.println("* " + nombreCanonicoClaseOriginal + ".");
                    ficheroWriter.println("*/");
                    // declaración de la clase generada como tal, utilizamos la anotación @Generated junto a la cabecera de la clase para decorarla con información
                    // útil de cara al posible uso de la misma con herramientas complementarias.
                    ficheroWriter.println("@Generated(value = { \"" + getClass().getCanonicalName() + "\" }, " + "\n"
                            + "comments = \"" + "Procesador de anotaciones ejemplo @AutoTest." + "\", "
                            + "date = \"" + formatoFechaISO8601.format(new Date()) + "\")");
                    ficheroWriter.println("public class " + nombreNuevaClase + " {");
                    ficheroWriter.println("\t");
                    ficheroWriter.println("\t// =================");
                    ficheroWriter.println("\t// MÉTODOS DE PRUEBA");
                    ficheroWriter.println("\t// =================");
                    ficheroWriter.println("\t");

                    // procesamos todos los métodos que contienen anotaciones @AutoTest.
                    // para cada método recuperaremos sus casos de prueba @AutoTestCasoPrueba y generaremos para cada uno un método de prueba.
                    // prestar atención a que no todos los métodos de la clase anotada, sino sólo los que contienen explícitamente @AutoTest.
                    Collection<ExecutableElement> metodosClaseAProcesar = ElementFilter.methodsIn(claseAProcesarElem.getEnclosedElements());
                    for (ExecutableElement metodoElem : metodosClaseAProcesar) {
                        AutoTest anotacionAutoTest = metodoElem.getAnnotation(AutoTest.class);

                        // si no hay anotación @AutoTest para el método, lo salteamos.
                        if (anotacionAutoTest == null) {
                            continue;
                        }

                        // recuperamos los casos de prueba del método, en caso de que no haya casos de prueba se genera un error y se salta el método.
                        AutoTestCasoPrueba[] casosPrueba = anotacionAutoTest.casosPrueba();
                        if (casosPrueba.length == 0) {
                            messager.printMessage(Diagnostic.Kind.ERROR,
                                    "@AutoTest: error: @AutoTest requiere de al menos un caso de prueba definido con una anotación @AutoTestCasoPrueba", metodoElem);
                            continue;
                        }

                        // generamos el método de prueba correspondiente a cada uno de los casos de prueba.
                        for (int i = 1; i <= casosPrueba.length; i++) {
                            AutoTestCasoPrueba casoPrueba = casosPrueba[i - 1];

                            // el nombre del método de prueba es el del método original, el prefijo casoPrueba, y la posición que ocupe en la colección los casos de prueba.
                            // por ej: si el método a probar se llama sumar, y se definieron en su anotación 2 casos de prueba, los métodos de prueba generados serán: sumar_casoPrueba_1, sumar_casoPrueba_2
                            String nombreMetodoPrueba = metodoElem.getSimpleName() + "_casoPrueba_" + i;
                            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: generando metodo de prueba: " + nombreMetodoPrueba);
                            // generamos el método de prueba.
                            generarMetodoPrueba(metodoElem, casoPrueba, nombreMetodoPrueba, ficheroWriter);
                        }
                    }

                    // fin de la clase.
                    ficheroWriter.println("}");
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero escrito.");
                } catch (IOException e) {
                    // genera un error si ha habido un problema en la apertura o escritura del fichero.
                    messager.printMessage(Diagnostic.Kind.ERROR, "@AutoTest: error: error durante la generación del fichero correspondiente a la clase " + claseAProcesarElem.getQualifiedName() + " -> " + e);
                } finally {
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: cerrando fichero...");
                    // cerramos siempre y cuando esté abierto.
                    if (ficheroWriter != null) {
                        ficheroWriter.close();
                    }
                    messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero cerrado.");
                }
            }
            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");

            return false;
        } else {

            messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");
        }

        return false;
    }

    /**
     * Genera el contenido del método del auto-test.
     *
     * @param metodoElem Método anotado correspondiente al auto-test.
     * @param casoPrueba Caso de prueba de referencia.
     * @param metodoPrueba Nombre del método de prueba, generado a partir del nombre del método original y la posición ordinal del caso de prueba respecto a la lista de casos de prueba.
     * @param p Writer que permite la escritura del fichero.
     */
    private void generarMetodoPrueba(ExecutableElement metodoElem, AutoTestCasoPrueba casoPrueba, String metodoPrueba, PrintWriter p) {

        // obtenemos la información de la clase y del método de referencia.
        // clase y método a probar.
        String metodo = metodoElem.getSimpleName().toString();
        TypeElement claseDeclaranteMetodo = (TypeElement) metodoElem.getEnclosingElement();
        String claseObjAProbar = claseDeclaranteMetodo.getQualifiedName().toString();

        // clase resultado retornada en la ejecución del método.
        // el tipo devuelto por getReturnType() se convierte a texto literal mediante toString().
        String claseResultado = metodoElem.getReturnType().toString();

        // el valor del caso de prueba se especifica en la propia anotación, con lo que se recupera fácilmente.
        String[] argumentosArray = casoPrueba.argumentos().split("\\|");
        String argumentos = String.join(", ", argumentosArray);
        String resultado = casoPrueba.resultado();

        // según el tipo de resultado definido en la anotación se genera el método de prueba.
        // CASO RESULTADO VARIABLE.
        if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE) {

            // se procede a la escritura del método de prueba.
            // se añade la anotación AutoTestGenerado para identificar este método como generado.
            p.println("\t" + "@AutoTestGenerado");
            p.println("\t" + "public boolean " + metodoPrueba + "() {");
            p.println("\t\t");
            p.println("\t\t" + "try {");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// instancia del objeto a probar");
            p.println("\t\t\t" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// llamada con los argumentos especificados y recolección del resultado");
            p.println("\t\t\t" + claseResultado + " resultado = objTest." + metodo + "(" + argumentos + ");");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// presentación del resultado por consola");
            p.println("\t\t\t" + "System.out.println(\"AutoTest: " + metodoPrueba + ": resultado = \" + resultado);");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// comprobación de resultado: AUTO-TEST OK si el resultado es igual al esperado");
            p.println("\t\t\t" + "return resultado == " + resultado + " || java.util.Objects.equals(resultado, " + resultado + ");");
            p.println("\t\t\t");
            p.println("\t\t" + "} catch (Throwable t) {");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// AUTO-TEST NOOK");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// presentación del error por consola");
            p.println("\t\t\t" + "System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
            p.println("\t\t\t");
            p.println("\t\t\t" + "return false;");
            p.println("\t\t" + "}");
            p.println("\t" + "}");
            p.println("\t");
        } else if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VOID) {

            // CASO RESULTADO VOID.
            p.println("\t" + "@AutoTestGenerado");
            p.println("\t" + "public boolean " + metodoPrueba + "() {");
            p.println("\t\t");
            p.println("\t\t" + "try {");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// instancia del objeto a probar");
            p.println("\t\t\t" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// llamada con los argumentos especificados");
            p.println("\t\t\t" + "objTest." + metodo + "(" + argumentos + ");");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// presentación del resultado por consola");
            p.println("\t\t\t" + "System.out.println(\"AutoTest: " + metodoPrueba + ": metodo void ejecutado sin errores.\");");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// comprobación de resultado: AUTO-TEST OK si no se arroja ninguna excepción");
            p.println("\t\t\t" + "return true;");
            p.println("\t\t\t");
            p.println("\t\t" + "} catch (Throwable t) {");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// AUTO-TEST NOOK");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// presentación del error por consola");
            p.println("\t\t\t" + "System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
            p.println("\t\t\t");
            p.println("\t\t\t" + "return false;");
            p.println("\t\t" + "}");
            p.println("\t" + "}");
            p.println("\t");
        } else if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.ERROR) {

            // CASO RESULTADO ERROR.
            p.println("\t" + "@AutoTestGenerado");
            p.println("\t" + "public boolean " + metodoPrueba + "() {");
            p.println("\t\t");
            p.println("\t\t" + "try {");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// instancia del objeto a probar");
            p.println("\t\t\t" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// llamada con los argumentos especificados y recolección del resultado");
            p.println("\t\t\t" + "objTest." + metodo + "(" + argumentos + ");");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// comprobación de resultado: AUTO-TEST NOOK si no hay errores");
            p.println("\t\t\t" + "return false;");
            p.println("\t\t\t");
            p.println("\t\t" + "} catch (Throwable t) {");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// presentación del error por consola");
            p.println("\t\t\t" + "System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
            p.println("\t\t\t");
            p.println("\t\t\t" + "// comprobación de resultado: AUTO-TEST OK si se recibe una excepción del tipo esperado en el resultado");
            p.println("\t\t\t" + "return t.getClass().getCanonicalName().equals(\"" + resultado + "\");");
            p.println("\t\t" + "}");
            p.println("\t" + "}");
            p.println("\t");
        }
    }
}
