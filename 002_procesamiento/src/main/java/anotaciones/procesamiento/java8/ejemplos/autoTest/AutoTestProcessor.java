package anotaciones.procesamiento.java8.ejemplos.autoTest;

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
 * Procesador de anotaciones {@link AutoTest}.
 * 
 * @see AutoTest
 * @see AutoTestCasoPrueba
 */
public class AutoTestProcessor extends AbstractProcessor {
	// ======
	// FIELDS
	// ======
	private Messager messager;
	private Filer filer;

	/**
	 * <p> Especifica la versión de código fuente Java soportada
	 * por el procesador.
	 *
	 * @see javax.annotation.processing.AbstractProcessor#getSupportedSourceVersion()
	 */
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.RELEASE_6;
	}

	/**
	 * <p> Especifica los tipos de anotaciones que serán soportados
	 * por el procesador.
	 *
	 * @see javax.annotation.processing.AbstractProcessor#getSupportedAnnotationTypes()
	 */
	@Override
	public Set<String> getSupportedAnnotationTypes() {
		Set<String> tiposAnotSoportados = new TreeSet<String>();
		tiposAnotSoportados.add(AutoTest.class.getCanonicalName());
		return tiposAnotSoportados;
	}

	/**
	 * <p> Especifica las posibles opciones soportadas por el procesador.
	 * En este caso, no se ofrecen opciones.
	 *
	 * @see javax.annotation.processing.AbstractProcessor#getSupportedOptions()
	 */
	@Override
	public Set<String> getSupportedOptions() {
		return Collections.<String>emptySet();
	}

	/**
	 * <p> Inicializa el procesador.
	 *
	 * @see javax.annotation.processing.AbstractProcessor#init(javax.annotation.processing.ProcessingEnvironment)
	 */
	@Override
	public void init(ProcessingEnvironment env) {
		// se informa del inicio del procesamiento
		env.getMessager().printMessage(Kind.NOTE, "procesador: " + getClass().getCanonicalName());

		// se notifica el inicio del procesador
		env.getMessager().printMessage(Kind.NOTE, "procesador: init: inicializando procesador...");

		// se llama a la inicialización de la clase superior
		super.init(env);

		// se guarda el usuario de mensajes
		messager = processingEnv.getMessager();
		// se guarda el manejador de ficheros
		filer = processingEnv.getFiler();

		// se notifica el fin del procesador
		messager.printMessage(Kind.NOTE, "procesador: init: finalizado.");
	}

	/**
	 * Método principal del procesador.
	 *
	 * @see javax.annotation.processing.AbstractProcessor#process(java.util.Set, javax.annotation.processing.RoundEnvironment)
	 */
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv) {
		// se notifica el inicio de la ronda de procesamiento
		messager.printMessage(Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
		messager.printMessage(Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
		messager.printMessage(Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
		messager.printMessage(Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());

		// si es la ronda final
		if (roundEnv.processingOver()) {
			// se notifica la finalización del procesador
			messager.printMessage(Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");

		} // fin de ronda final

		// si no es ronda final
		else {
			// se recuperan todos los elementos
			// (ExecutableElement: método)
			// anotados con @AutoTest
			messager.printMessage(Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
			Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(AutoTest.class);
			messager.printMessage(Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");

			// se notifica el inicio del procesamiento de los elementos
			messager.printMessage(Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");

			// FORMATO DE FECHA: ISO8601: yyyy-MM-dd'T'HH:mmZ
			DateFormat formatoFechaISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
			// se establece la zona horaria local por defecto
			formatoFechaISO8601.setTimeZone(TimeZone.getDefault());

			// los elementos anotados con @AutoTest se agrupan por el tipo
			// (clase) en donde han sido declarados
			// (Element.getEnclosingElement(): elemento más interno que
			// contiene el elemento: para un método dentro de una clase
			// devuelve el TypeElement de la clase)
			// Clave: Nombre completo de la clase.
			// Valor: Elemento de la clase.
			TreeMap<String, TypeElement> elemsClasesConMetodosAnotados = new TreeMap<String, TypeElement>();

			// se recorren los elementos anotados
			for (Element elemAnotado : elementosAnotados) {
				// se recupera el método anotado
				ExecutableElement metodoElemAnotado = (ExecutableElement) elemAnotado;

				// se recupera el tipo (clase) en donde se ha declarado el método anotado
				Element elemTipoDeclaranteMetodo = metodoElemAnotado.getEnclosingElement();

				// si el tipo no es una clase
				if (elemTipoDeclaranteMetodo.getKind() != ElementKind.CLASS) {
					// se notifica el error (el tipo no es válido)
					messager.printMessage(Kind.ERROR, "@AutoTest: error: @AutoTest sólo es aplicable a métodos de clases" + " (" + elemTipoDeclaranteMetodo + " no es una clase)",
							elemAnotado);
				} // fin de tipo no válido
				else {
					// el tipo es una clase
					TypeElement claseDeclaranteElem = (TypeElement) elemTipoDeclaranteMetodo;

					// se agrega la clase a la lista de clases para ser
					// procesadas
					elemsClasesConMetodosAnotados.put(claseDeclaranteElem.getQualifiedName().toString(), claseDeclaranteElem);
				}

			} // fin de recorrido de elementos anotados

			// ahora se crea un fichero de auto-tests para cada clase presente
			// en los elementos anotados con @AutoTest

			// se recuperan las clases a procesar
			Collection<TypeElement> coleccionClasesAProcesar = elemsClasesConMetodosAnotados.values();

			// se recupera el paquete del procesador de anotaciones
			String paqueteProcesador = getClass().getPackage().getName();

			// se recorren las clases a procesar
			for (TypeElement claseAProcesarElem : coleccionClasesAProcesar) {
				// se notifica el procesamiento de la clase
				messager.printMessage(Kind.NOTE, "procesador: procesamiento: clase: " + claseAProcesarElem.getQualifiedName());

				// se generan los ficheros de auto-tests para la
				// clase actual

				// se recupera el paquete de declaración de la clase a procesar
				PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseAProcesarElem);

				// nombre del paquete que contiene la clase a procesar
				String paqueteClaseOriginal = pqElem.getQualifiedName().toString();

				// nombre simple de la clase original
				String nombreClaseOriginal = claseAProcesarElem.getSimpleName().toString();

				// nombre canonico de la clase original
				String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;

				// paquete donde se crea la nueva clase de tests
				// (paquete de la clase original con el sufijo AutoTest)
				String paqueteNuevaClase = pqElem.getQualifiedName().toString() + "AutoTest";

				// nombre simple de la nueva clase de tests
				String nombreNuevaClase = claseAProcesarElem.getSimpleName().toString() + "AutoTest";

				// nombre canonico de la nueva clase de tests
				String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;

				// se notifica la generación del fichero correspondiente
				// a la clase i-ésima
				messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: generando fichero...");

				// fichero
				JavaFileObject fichero = null;
				// escritor del fichero
				PrintWriter ficheroWriter = null;

				// se trata de generar el fichero actual
				try {
					// se notifica la creación del manejador del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: creando manejador fichero...");

					// se crea el nuevo fichero
					fichero = filer.createSourceFile(nombreCanonicoNuevaClase);

					// se notifica la creación del manejador del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: manejador de fichero creado.");

					// se notifica la apertura del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: abriendo fichero...");

					// se recupera el escritor para el fichero
					ficheroWriter = new PrintWriter(fichero.openWriter());

					// se notifica la apertura del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero abierto.");

					// se notifica la escritura del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: escribiendo fichero...");

					// se escribe el paquete del fichero
					ficheroWriter.println("package " + paqueteNuevaClase + ";" + "\n");

					// se escriben los imports del fichero
					ficheroWriter.println("import javax.annotation.Generated;" + "\n");

					// si los paquetes de la clase original y del procesador
					// son diferentes, se incluye el paquete del procesador
					// para que la clase generada compile
					if (!paqueteProcesador.equals(paqueteClaseOriginal)) {
						// los paquetes son diferentes:

						// se importa el paquete del procesador de anotaciones
						ficheroWriter.println("import " + paqueteProcesador + ".*;");
					}
					// se importa el paquete de la clase original (así se puede usar
					// directamente el nombre simple de la clase a probar)
					ficheroWriter.println("import " + paqueteClaseOriginal + ".*;");
					ficheroWriter.println("");

					// se escribe Javadoc de la clase
					ficheroWriter.println("/**");
					ficheroWriter.println("* Clase de auto-tests generada a partir de los casos de prueba de la siguiente clase original:");
					ficheroWriter.println("* " + nombreCanonicoClaseOriginal + ".");
					ficheroWriter.println("*/");

					// se escribe anotación @Generated de clase
					ficheroWriter.println("@Generated(value = { \"" + getClass().getCanonicalName() + "\" }, " + "\n" + "comments = \"" + "Procesador de anotaciones ejemplo @AutoTest." + "\", " +
							"date = \"" + formatoFechaISO8601.format(new Date()) + "\")");

					// se crea la nueva clase
					ficheroWriter.println("public class " + nombreNuevaClase + " {");
					ficheroWriter.println("	");

					// se escribe la cabecera de los métodos de prueba
					ficheroWriter.println("	// =================");
					ficheroWriter.println("	// MÉTODOS DE PRUEBA");
					ficheroWriter.println("	// =================");
					ficheroWriter.println("	");

					// SE RECUPERAN, DE LA CLASE ACTUAL,
					// LOS MÉTODOS ANOTADOS CON @AutoTest, Y SE GENERAN SUS
					// CASOS DE PRUEBA

					// se recuperan los métodos de la clase a procesar
					// (se usa ElementFilter para facilitar la recuperación de los
					// elementos hijos)
					Collection<ExecutableElement> metodosClaseAProcesar = ElementFilter.methodsIn(claseAProcesarElem.getEnclosedElements());

					// se recorren los métodos
					for (ExecutableElement metodoElem : metodosClaseAProcesar) {
						// se recupera la anotación @AutoTest del método
						AutoTest anotacionAutoTest = metodoElem.getAnnotation(AutoTest.class);

						// si el método no está anotado con @AutoTest, se salta al
						// siguiente método
						if (anotacionAutoTest == null) {
							continue;
						}

						// el método está anotado con @AutoTest

						// número de la prueba
						int i = 1;
						// se recuperan los casos de prueba en donde se ejecuta el método
						AutoTestCasoPrueba[] casosPrueba = anotacionAutoTest.casosPrueba();

						// si el método no tiene ningún caso de prueba asociado
						if (casosPrueba.length == 0) {
							// el método requiere un caso de prueba asociado

							// se notifica el error (el método necesita al menos
							// un caso de prueba)
							messager.printMessage(Kind.ERROR, "@AutoTest: error: @AutoTest requiere de al menos un caso de prueba definido con una " + "anotación @AutoTestCasoPrueba",
									metodoElem);

							// se salta al siguiente método
							continue;
						}
						// el método tiene casos de prueba

						// se generan los métodos de prueba
						// para cada caso de prueba (se nombran como metodoXXX_casoPrueba_N)
						// (los números de prueba comienzan en 1)
						for (i = 1; i <= casosPrueba.length; i++) {
							// caso de prueba
							AutoTestCasoPrueba casoPrueba = casosPrueba[i - 1];

							// nombre del método de prueba
							String nombreMetodoPrueba = metodoElem.getSimpleName() + "_casoPrueba_" + i;

							// se notifica la construcción del método
							messager.printMessage(Kind.NOTE, "procesador: procesamiento: generando metodo de prueba: " + nombreMetodoPrueba);

							// se genera el método de test asociado al caso de prueba actual
							// dentro del fichero de la clase de test correspondiente
							generarMetodoPrueba(metodoElem, casoPrueba, nombreMetodoPrueba, ficheroWriter);
						} // fin de generación de métodos de prueba
					} // fin de construcción de métodos de prueba

					ficheroWriter.println("}");

					// se notifica la escritura del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero escrito.");

				} // fin de manejo del fichero: apertura, cierre, etc.

				// manejo de errores durante creación del fichero
				catch (IOException e) {
					messager.printMessage(Kind.ERROR, "@AutoTest: error: " + "error durante la generación del fichero correspondiente a la clase " + claseAProcesarElem
							.getQualifiedName() + " -> " + e);
				}
				finally {
					// se notifica el cierre del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: cerrando fichero...");

					if (ficheroWriter != null) {
						ficheroWriter.close();
					}

					// se notifica el cierre del fichero
					messager.printMessage(Kind.NOTE, "procesador: procesamiento: fichero: fichero cerrado.");
				}

			} // fin de procesamiento de elementos

			// se notifica el final del procesamiento de los elementos
			messager.printMessage(Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
		} // fin de ronda no final

		// se devuelve false: si se devolviera true, las anotaciones indicadas
		// quedarían reservadas para el procesador actual, y otros procesadores no podrían
		// usarlas
		return false;
	}

	/**
	 * <p> Genera un método de prueba asociado al caso de prueba y al método especificados.
	 *
	 * @param metodoElem método anotado con el caso de prueba.
	 * @param casoPrueba caso de prueba sobre el método.
	 * @param metodoPrueba nombre del método de prueba.
	 * @param escritor pluma de escritura sobre el fichero de salida.
	 */
	private void generarMetodoPrueba(ExecutableElement metodoElem, AutoTestCasoPrueba casoPrueba, String metodoPrueba, PrintWriter escritor) {
		// se recupera el nombre simple del método anotado
		String metodo = metodoElem.getSimpleName().toString();

		// se recupera la clase en donde está declarado el método anotado
		TypeElement claseDeclaranteMetodo = (TypeElement) metodoElem.getEnclosingElement();

		// se recupera el nombre de la clase en donde está declarado el método anotado
		// (~ nombre del objeto a probar)
		String claseObjAProbar = claseDeclaranteMetodo.getQualifiedName().toString();

		// se recupera el nombre de la clase de retorno del método anotado
		String claseResultado = metodoElem.getReturnType().toString();

		// se recuperan los argumentos de prueba del caso de prueba
		String[] argumentosArray = casoPrueba.argumentos().split("\\|");
		// se unen los argumentos separados por comas
		String argumentos = String.join(", ", argumentosArray);

		// se recupera el resultado esperado del caso de prueba
		String resultado = casoPrueba.resultado();

		// se procesa el método según el tipo de resultado del caso de prueba:

		// si el resultado esperado es una variable
		if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE) {
			escritor.println("	@AutoTestGenerado");
			escritor.println("	public boolean " + metodoPrueba + "() {");
			escritor.println("		");
			escritor.println("		try {");
			escritor.println("			");
			escritor.println("			// instancia del objeto a probar");
			escritor.println("			" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
			escritor.println("			");
			escritor.println("			// llamada con los argumentos especificados y recolección del resultado");
			escritor.println("			" + claseResultado + " resultado = objTest." + metodo + "(" + argumentos + ");");
			escritor.println("			");
			escritor.println("			// presentación del resultado por consola");
			escritor.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": resultado = \" + resultado);");
			escritor.println("			");
			escritor.println("			// comprobación de resultado: AUTO-TEST OK si el resultado es igual al esperado");
			escritor.println("			return resultado == " + resultado + " || java.util.Objects.equals(resultado, " + resultado + ");");
			escritor.println("			");
			escritor.println("		} catch (Throwable t) {");
			escritor.println("			");
			escritor.println("			// AUTO-TEST NOOK");
			escritor.println("			");
			escritor.println("			// presentación del error por consola");
			escritor.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
			escritor.println("			");
			escritor.println("			return false;");
			escritor.println("		}");
			escritor.println("	}");
			escritor.println("	");
		} // fin de resultado VARIABLE
		// si el resultado esperado es VOID
		else {
			if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VOID) {
				escritor.println("	@AutoTestGenerado");
				escritor.println("	public boolean " + metodoPrueba + "() {");
				escritor.println("		");
				escritor.println("		try {");
				escritor.println("			");
				escritor.println("			// instancia del objeto a probar");
				escritor.println("			" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
				escritor.println("			");
				escritor.println("			// llamada con los argumentos especificados");
				escritor.println("			objTest." + metodo + "(" + argumentos + ");");
				escritor.println("			");
				escritor.println("			// presentación del resultado por consola");
				escritor.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": metodo void ejecutado sin errores.\");");
				escritor.println("			");
				escritor.println("			// comprobación de resultado: AUTO-TEST OK si no se arroja ninguna excepción");
				escritor.println("			return true;");
				escritor.println("			");
				escritor.println("		} catch (Throwable t) {");
				escritor.println("			");
				escritor.println("			// AUTO-TEST NOOK");
				escritor.println("			");
				escritor.println("			// presentación del error por consola");
				escritor.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
				escritor.println("			");
				escritor.println("			return false;");
				escritor.println("		}");
				escritor.println("	}");
				escritor.println("	");
			} // fin de resultado VOID
			// si el resultado esperado es ERROR
			else {
				if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.ERROR) {
					escritor.println("	@AutoTestGenerado");
					escritor.println("	public boolean " + metodoPrueba + "() {");
					escritor.println("		");
					escritor.println("		try {");
					escritor.println("			");
					escritor.println("			// instancia del objeto a probar");
					escritor.println("			" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
					escritor.println("			");
					escritor.println("			// llamada con los argumentos especificados y recolección del resultado");
					escritor.println("			objTest." + metodo + "(" + argumentos + ");");
					escritor.println("			");
					escritor.println("			// comprobación de resultado: AUTO-TEST NOOK si no hay errores");
					escritor.println("			return false;");
					escritor.println("			");
					escritor.println("		} catch (Throwable t) {");
					escritor.println("			");
					escritor.println("			// presentación del error por consola");
					escritor.println("			System.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
					escritor.println("			");
					escritor.println("			// comprobación de resultado: AUTO-TEST OK si se recibe una excepción del tipo esperado en el resultado");
					escritor.println("			return t.getClass().getCanonicalName().equals(\"" + resultado + "\");");
					escritor.println("		}");
					escritor.println("	}");
					escritor.println("	");
				} // fin de resultado ERROR
			}
		}
	}
} // fin de procesador de auto-tests
