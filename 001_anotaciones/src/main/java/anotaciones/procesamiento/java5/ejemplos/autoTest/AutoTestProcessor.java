/*
 * Generates, during apt annotation processing, one test source class for each class that declares
 * methods annotated with AutoTest. process() collects the annotated method declarations and
 * reports those declared in interfaces or enums as errors. It groups the remaining methods by
 * declaring class in a TreeMap, so each class is written once and in order of qualified name. For
 * each class it opens a new source file through the Filer, in a package and under a class name
 * that both carry an AutoTest suffix, then writes the header and calls generarMetodoPrueba once
 * for each test case of each annotated method. The method filter built in the constructor is the
 * shared state used to pick out each class's annotated methods.
 */
package anotaciones.procesamiento.java5.ejemplos.autoTest;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Filer;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.InterfaceDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.util.DeclarationFilter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.TreeMap;

/**
 * Procesador de anotaciones @AutoTest.
 * Este procesador procesa las clases que definen métodos anotados con @AutoTest.
 * Por cada clase original se genera una clase de test (en un paquete con el nombre del paquete original más el sufijo AutoTest,
 * y con el nombre de la clase original más el sufijo AutoTest) que contiene los siguientes métodos de test:
 * - métodos con nombre <nombreMetodoOriginal>_casoPrueba_<numero>:
 * 		se corresponden con cada uno de los casos de prueba @AutoTestCasoPrueba definidos para cada método auto-testeado.
 * 		La numeración se corresponde con el número de caso de prueba (comenzando en caso 1).
 * 
 * Las clases de auto-tests generadas instancian la clase original mediante su constructor sin argumentos.
 */
public class AutoTestProcessor implements AnnotationProcessor {
	private AnnotationProcessorEnvironment env;
	private Messager messager;
	private Filer filer;
	/**
	 * The annotation class is looked up as a type declaration in process(), read back from each
	 * method and tested by the filter below, so all three stay consistent through this one field.
	 */
	private Class<AutoTest> claseAnotacionAProcesar = AutoTest.class;
	private DeclarationFilter filtroMetodosAnotadosAnotacionAProcesar; // filtro de métodos anotados con @AutoTest
	
	/**
	 * Constructor.
	 * @param env entorno con servicios para funciones del procesador.
	 */
	public AutoTestProcessor(AnnotationProcessorEnvironment env) {
		this.env = env;
		this.messager = this.env.getMessager();
		this.filer = this.env.getFiler();
		// Combines a kind filter that accepts only method declarations with an anonymous filter
		// that accepts declarations carrying the annotation, so filter() later keeps only
		// annotated methods. The anonymous filter reads claseAnotacionAProcesar, which is already
		// set because field initializers run before the constructor body.
		this.filtroMetodosAnotadosAnotacionAProcesar = DeclarationFilter
						.getFilter(MethodDeclaration.class).and(
								new DeclarationFilter() {
									public boolean matches(Declaration decl) {
										if (decl.getAnnotation(claseAnotacionAProcesar) != null) {
											return true;
										} 
										return false;
									}}); 
	}
	
	public void process() {
		this.messager.printNotice("procesador: " + this.getClass().getCanonicalName());
		this.messager.printNotice("procesador: iniciando procesador...");
		
		// tipoDeclarationAnotacionAProcesar: declaración de anotación-tipo correspondiente a la anotación a procesar
		AnnotationTypeDeclaration tipoDeclarationAnotacionAProcesar = (AnnotationTypeDeclaration)this.env.getTypeDeclaration(this.claseAnotacionAProcesar.getCanonicalName());
		this.messager.printNotice("procesador: declaraciones anotadas: recuperando declaraciones anotadas...");
		// declAnotadas: colección de las declaraciones anotadas con la anotación a procesar
		Collection<Declaration> declAnotadas = this.env.getDeclarationsAnnotatedWith(tipoDeclarationAnotacionAProcesar);
		this.messager.printNotice("procesador: declaraciones anotadas: " + declAnotadas.size() + " declaraciones anotadas.");
		
		this.messager.printNotice("procesador: procesamiento: iniciando procesamiento...");
		// declsClasesConMetodosAnotados: mapa con la clave "nombre cualificado de clase" y el valor "declaración de clase" que contiene los métodos auto-testables
		// el uso de un mapa evita procesar dos veces una clase con varios métodos anotados: cada clase se procesa de manera completa una sola vez
		TreeMap<String, ClassDeclaration> declsClasesConMetodosAnotados = null;
		// Besides removing duplicates, a TreeMap orders its keys, so values() later yields classes
		// sorted by qualified name and the files are generated in that order.
		declsClasesConMetodosAnotados = new TreeMap<String, ClassDeclaration>();
		for (Declaration decl : declAnotadas) {
			// Each annotated declaration is cast to MethodDeclaration; a declaration of any other
			// kind would make this cast throw ClassCastException.
			MethodDeclaration metodoDecl = (MethodDeclaration)decl;
			TypeDeclaration tipoDecl = metodoDecl.getDeclaringType();
			// Interfaces and enums are reported at the type's position and skipped, and every
			// other declaring type is treated as a class. A class with two annotated methods
			// reaches put twice with the same key and stays a single entry.
			if (tipoDecl instanceof InterfaceDeclaration || tipoDecl instanceof EnumDeclaration) {
				// control de que sólo se apliquen las anotaciones a métodos de clases
				this.messager.printError(tipoDecl.getPosition(), "@AutoTest: error: @AutoTest sólo es aplicable a métodos de clases (" + tipoDecl + " no es una clase)");
			}
			else {
				ClassDeclaration claseDecl = (ClassDeclaration)tipoDecl;
				declsClasesConMetodosAnotados.put(claseDecl.getQualifiedName(), claseDecl);
			}
		}
		Collection<ClassDeclaration> coleccionClasesAProcesar = declsClasesConMetodosAnotados.values();
		
	    // The processor's own package is where the annotations used by the generated code, such as
	    // AutoTestGenerado, are imported from.
	    String paqueteProcesador = this.getClass().getPackage().getName();
		// procesar las clases por cada declaración de clase recopilada
		for (ClassDeclaration claseDecl : coleccionClasesAProcesar) {
			this.messager.printNotice("procesador: procesamiento: clase: " + claseDecl.getQualifiedName());
			
			/**
			 * PROCESAMIENTO DE CLASE
			 */
			
			// paquete y nombre de la clase original a auto-testear
			String paqueteClaseOriginal =  claseDecl.getPackage().getQualifiedName();
			String nombreClaseOriginal = claseDecl.getSimpleName();
			String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;
			
			// paquete y nombre a usar para la nueva clase de auto-test
			String paqueteNuevaClase = (claseDecl.getPackage().getQualifiedName()) + "AutoTest";
			String nombreNuevaClase = claseDecl.getSimpleName() + "AutoTest";
			String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;
					
			/**
			 * INICIO DE NUEVA CLASE AUTO-TEST
			 */
			this.messager.printNotice("procesador: procesamiento: fichero: generando fichero...");
		    // Declared outside the try so that the finally block can close it, and set to null so
		    // that close is skipped when createSourceFile fails.
		    PrintWriter fichero = null;
		    try {
				// abrir fichero
		    	this.messager.printNotice("procesador: procesamiento: fichero: abriendo fichero...");
				// An IOException here or while writing goes to the catch below; the loop then goes
				// on with the next class.
				fichero = filer.createSourceFile(nombreCanonicoNuevaClase);
				this.messager.printNotice("procesador: procesamiento: fichero: fichero abierto.");
				
				// generación de código
				this.messager.printNotice("procesador: procesamiento: fichero: escribiendo fichero...");
				
				// sección: cabecera
				fichero.println("package " + paqueteNuevaClase + ";" + "\n");
				// When the tested class lives in the processor's package, this import would repeat
				// the next one, so it is left out.
				if (!paqueteProcesador.equals(paqueteClaseOriginal)) fichero.println("import " + paqueteProcesador + ".*;"); //para los typedefs de las anotaciones
				// The wildcard import lets the generated code name the tested class by its simple
				// name, which is how generarMetodoPrueba writes it.
				fichero.println("import " + paqueteClaseOriginal + ".*;"); //para los typedefs usados en los atributos y métodos de la clase original
				fichero.println("");
				fichero.println("/**");
				fichero.println("* Clase de auto-tests para la clase original " + nombreCanonicoClaseOriginal + ".");
				fichero.println("* Fecha y hora de generación de este fichero: " + new Date());				
				fichero.println("*/");
				fichero.println("public class " + nombreNuevaClase + " {");
				fichero.println("\t");
				fichero.println("\t// =================");
				fichero.println("\t// MÉTODOS DE PRUEBA");
				fichero.println("\t// =================");
				fichero.println("\t");
				
				// generación de los métodos de prueba para los métodos anotados en la clase auto-testeada
				// metodosAnotados: colección de métodos de la clase a procesar anotados como auto-testeables
				Collection<MethodDeclaration> metodosAnotados = filtroMetodosAnotadosAnotacionAProcesar.filter(claseDecl.getMethods());
				// Annotated methods are taken again from the class's own methods through the
				// shared filter, so each class is handled in one pass no matter how many of its
				// methods appeared in declAnotadas.
				for (MethodDeclaration metodoDecl : metodosAnotados) {
					// getAnnotation returns the annotation as written in the source, so
					// casosPrueba() gives the nested AutoTestCasoPrueba values in declaration
					// order.
					AutoTest anotacionAutoTest = metodoDecl.getAnnotation(this.claseAnotacionAProcesar);
					AutoTestCasoPrueba[] casosPrueba = anotacionAutoTest.casosPrueba(); // recupera casos de prueba de la anotacion
					// A method with no test cases is reported as an error and gets no test method,
					// but the file for its class is still generated with the other methods.
					if (casosPrueba.length == 0) {
						this.messager.printError(metodoDecl.getPosition(), "@AutoTest: error: @AutoTest requiere de al menos un caso de prueba definido con una anotación @AutoTestCasoPrueba");
						continue;
					}
					
					// The counter starts at 1 so that generated names are numbered from 1. For
					// example, the second case of sumar, at array index 1, becomes
					// sumar_casoPrueba_2.
					for (int i=1; i<=casosPrueba.length; i++) {
						AutoTestCasoPrueba casoPrueba = casosPrueba[i-1]; // obtiene caso de prueba
						
						// generación del método de prueba para el caso de prueba del método auto-testeado
						String nombreMetodoPrueba = metodoDecl.getSimpleName() + "_casoPrueba_" + i; // nombre con caso de prueba añadido
						this.messager.printNotice("procesador: procesamiento: generando metodo de prueba: " + nombreMetodoPrueba);
						// Writes straight into the open file, so the test methods appear in
						// annotation order between the header and the closing brace.
						this.generarMetodoPrueba(metodoDecl, casoPrueba, nombreMetodoPrueba, fichero); // genera método de prueba
					}
				}
				
				// fin de la clase
				fichero.println("}");
				
				this.messager.printNotice("procesador: procesamiento: fichero: fichero escrito.");
			} 
			catch (IOException e) {
				// The message names the class and the exception, and processing continues with the
				// remaining classes.
				this.messager.printError("@AutoTest: error: error durante la generación del fichero correspondiente a la clase " + claseDecl.getQualifiedName() + " -> " + e);
			}
			finally { 
				this.messager.printNotice("procesador: procesamiento: fichero: cerrando fichero...");
				// Closing runs even after an IOException, so the file opened for this class is
				// always released before the next one is created.
				if(fichero != null) fichero.close();
				this.messager.printNotice("procesador: procesamiento: fichero: fichero cerrado.");
			}
		}
		
		this.messager.printNotice("procesador: procesamiento: procesamiento completado.");
		this.messager.printNotice("procesador: " + this.getClass().getCanonicalName() + " finalizado.");
	}
	
	/**
	 * Genera un método de test por caso de prueba de un método auto-testeable.
	 * @param metodoDecl declaración del método auto-testeable.
	 * @param casoPrueba caso de prueba.
	 * @param nombreMetodoPrueba nombre del método de prueba.
	 * @param fichero fichero de clase destino.
	 */
	private void generarMetodoPrueba(MethodDeclaration metodoDecl, AutoTestCasoPrueba casoPrueba, String nombreMetodoPrueba, PrintWriter fichero) {
		String nombreMetodo = metodoDecl.getSimpleName(); // nombre para la llamada del método original
									
		// The generated code creates the declaring type by its qualified name, so a nested class
		// is reached too, with a no-argument constructor. The tested class therefore needs an accessible one.
		String nombreClaseObjetoAProbar = metodoDecl.getDeclaringType().getQualifiedName(); // instanciación de la clase a probar
		// The string form of the return type is the text used to declare the local variable
		// resultado in VARIABLE tests.
		String nombreClaseResultado = metodoDecl.getReturnType().toString(); // clase de resultado			
		// argumentos: los generados a partir de los argumentos separados con caracteres | en la anotación de caso de prueba
		String[] argumentosArray = casoPrueba.argumentos().split("\\|");
		// Joining gives "2, 3", which is pasted verbatim as the call's argument list, so each piece
		// must already be valid Java source, brackets included. An empty argumentos string ends up
		// as "", which gives a call with no arguments.
		String argumentos = String.join(", ", argumentosArray);
		// How this text is read depends on tipoResultado: a Java expression for VARIABLE, an
		// exception's canonical name for ERROR, and unused for VOID.
		String resultado = casoPrueba.resultado(); // resultado esperado
		
		// Only these three values write a method; a case matching none of the branches produces
		// nothing.
		if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE) {
			// AutoTests de tipo VARIABLE: comprueban que se recibe el valor de retorno esperado por el caso de prueba
			fichero.println("\t@AutoTestGenerado");
			fichero.println("\tpublic boolean " + nombreMetodoPrueba + "() {");
			fichero.println("\t\t");
			fichero.println("\t\ttry {");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// instancia del objeto a probar");
			fichero.println("\t\t\t" + nombreClaseObjetoAProbar + " objTest = new " + nombreClaseObjetoAProbar + "();");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// llamada con los argumentos especificados y recolección del resultado");
			// For example, an int method sumar with arguments "2|3" produces: int resultado =
			// objTest.sumar(2, 3);
			fichero.println("\t\t\t" + nombreClaseResultado + " resultado = objTest." + nombreMetodo + "(" + argumentos + ");");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// presentación del resultado por consola");
			fichero.println("\t\t\tSystem.out.println(\"AutoTest: " + nombreMetodoPrueba + ": resultado = \" + resultado);");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// comprobación de resultado: AUTO-TEST OK si el resultado es igual al esperado");
			// The expected value is pasted as source after == and into Objects.equals, so an expected value of 5 produces:
			// return resultado == 5 || java.util.Objects.equals(resultado, 5);
			fichero.println("\t\t\treturn resultado == " + resultado + " || java.util.Objects.equals(resultado, " + resultado + ");");
			fichero.println("\t\t\t");
			// Any Throwable, including one thrown by the constructor, makes the test return false
			// instead of reaching the runner.
			fichero.println("\t\t} catch (Throwable t) {");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// AUTO-TEST NOOK");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// presentación del error por consola");
			fichero.println("\t\t\tSystem.out.println(\"AutoTest: " + nombreMetodoPrueba + ": error: \" + t);");
			fichero.println("\t\t\t");
			fichero.println("\t\t\treturn false;");
			fichero.println("\t\t}");
			fichero.println("\t}");
			fichero.println("\t");
		}
		else if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VOID) {
			// AutoTests de tipo VOID: comprueban que se ejecuta el método sin lanzar excepciones
			fichero.println("\t@AutoTestGenerado");
			fichero.println("\tpublic boolean " + nombreMetodoPrueba + "() {");
			fichero.println("\t\t");
			fichero.println("\t\ttry {");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// instancia del objeto a probar");
			fichero.println("\t\t\t" + nombreClaseObjetoAProbar + " objTest = new " + nombreClaseObjetoAProbar + "();");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// llamada con los argumentos especificados");
			// Any return value is discarded; only normal completion counts as success.
			fichero.println("\t\t\tobjTest." + nombreMetodo + "(" + argumentos + ");");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// presentación del resultado por consola");
			fichero.println("\t\t\tSystem.out.println(\"AutoTest: " + nombreMetodoPrueba + ": metodo void ejecutado sin errores.\");");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// comprobación de resultado: AUTO-TEST OK si no se arroja ninguna excepción");
			fichero.println("\t\t\treturn true;");
			fichero.println("\t\t\t");
			fichero.println("\t\t} catch (Throwable t) {");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// AUTO-TEST NOOK");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// presentación del error por consola");
			fichero.println("\t\t\tSystem.out.println(\"AutoTest: " + nombreMetodoPrueba + ": error: \" + t);");
			fichero.println("\t\t\t");
			fichero.println("\t\t\treturn false;");
			fichero.println("\t\t}");
			fichero.println("\t}");
			fichero.println("\t");
		}
		else if (casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.ERROR) {
			// AutoTests de tipo ERROR: comprueban que se produce un error en la ejecución del método del tipo esperado
			fichero.println("\t@AutoTestGenerado");
			fichero.println("\tpublic boolean " + nombreMetodoPrueba + "() {");
			fichero.println("\t\t");
			fichero.println("\t\ttry {");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// instancia del objeto a probar");
			fichero.println("\t\t\t" + nombreClaseObjetoAProbar + " objTest = new " + nombreClaseObjetoAProbar + "();");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// llamada con los argumentos especificados y recolección del resultado");
			fichero.println("\t\t\tobjTest." + nombreMetodo + "(" + argumentos + ");");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// comprobación de resultado: AUTO-TEST NOOK si no hay errores");
			// Reached only when the call completes without throwing, which this kind of case
			// counts as a failure.
			fichero.println("\t\t\treturn false;");
			fichero.println("\t\t\t");
			fichero.println("\t\t} catch (Throwable t) {");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// presentación del error por consola");
			fichero.println("\t\t\tSystem.out.println(\"AutoTest: " + nombreMetodoPrueba + ": error: \" + t);");
			fichero.println("\t\t\t");
			fichero.println("\t\t\t// comprobación de resultado: AUTO-TEST OK si se recibe una excepción del tipo esperado en el resultado");
			// Compares canonical names exactly, so a subclass of the expected exception does not
			// match. With resultado java.lang.ArithmeticException, the test passes only for that
			// exact class.
			fichero.println("\t\t\treturn t.getClass().getCanonicalName().equals(\"" + resultado + "\");");
			fichero.println("\t\t}");
			fichero.println("\t}");
			fichero.println("\t");
		}	
	}

}
