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
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

public class AutoTestProcessor extends AbstractProcessor
{
	private Messager messager;
	private Filer filer;
	
	@Override
	public SourceVersion getSupportedSourceVersion()
	{
		return SourceVersion.RELEASE_8;
	}

	@Override
	public Set<String> getSupportedAnnotationTypes()
	{
		Set<String> tiposAnotSoportados = new TreeSet<String>();
		tiposAnotSoportados.add(AutoTest.class.getCanonicalName());
		return tiposAnotSoportados;
	}

	@Override
	public Set<String> getSupportedOptions()
	{
		return Collections.emptySet();
	}
	
	@Override
	public void init(ProcessingEnvironment env)
	{
		env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName());
		env.getMessager().printMessage(Diagnostic.Kind.NOTE, "procesador: init: inicializando procesador...");
		super.init(env);
		messager = processingEnv.getMessager();
		filer = processingEnv.getFiler();
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: init: finalizado.");
	}
	
	@Override
	public boolean process(Set<? extends TypeElement> tiposAnotacion, RoundEnvironment roundEnv)
	{
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: iniciando ronda de procesamiento...");
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: tiposAnotacion = " + tiposAnotacion);
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: roundEnv = " + roundEnv);
		messager.printMessage(Diagnostic.Kind.NOTE, "procesador: process: ronda final = " + roundEnv.processingOver());

		if(roundEnv.processingOver())
		{
			messager.printMessage(Diagnostic.Kind.NOTE, "procesador: " + getClass().getCanonicalName() + " finalizado.");
		} else {
			
			messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: recuperando elementos anotados...");
			Set<? extends Element> elementosAnotados = roundEnv.getElementsAnnotatedWith(AutoTest.class);
			messager.printMessage(Diagnostic.Kind.NOTE, "procesador: elementos anotados: " + elementosAnotados.size() + " elementos anotados recuperados.");

		

			messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: iniciando procesamiento...");

			DateFormat formatoFechaISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
			formatoFechaISO8601.setTimeZone(TimeZone.getDefault());
			TreeMap<String, TypeElement> elemsClasesConMetodosAnotados = new TreeMap<String, TypeElement>();
			for(Element elemAnotado : elementosAnotados)
			{
				ExecutableElement metodoElemAnotado = (ExecutableElement)elemAnotado;

				Element elemTipoDeclaranteMetodo = metodoElemAnotado.getEnclosingElement();

				if(elemTipoDeclaranteMetodo.getKind() != ElementKind.CLASS)
				{
					messager.printMessage(Diagnostic.Kind.ERROR,
					"@AutoTest: error: @AutoTest s\u00f3lo es aplicable a m\u00e9todos de clases (" + elemTipoDeclaranteMetodo + " no es una clase)", elemAnotado);
					continue;
				}

				TypeElement claseDeclaranteElem = (TypeElement) elemTipoDeclaranteMetodo;
				
				elemsClasesConMetodosAnotados.put(claseDeclaranteElem.getQualifiedName().toString(), claseDeclaranteElem);
			}
			
			Collection<TypeElement> coleccionClasesAProcesar = elemsClasesConMetodosAnotados.values();
			String paqueteProcesador = getClass().getPackage().getName();
			for(TypeElement claseAProcesarElem : coleccionClasesAProcesar)
			{
				messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: clase: " + claseAProcesarElem.getQualifiedName());
				
				PackageElement pqElem = processingEnv.getElementUtils().getPackageOf(claseAProcesarElem);
				String paqueteClaseOriginal = pqElem.getQualifiedName().toString();
				String nombreClaseOriginal = claseAProcesarElem.getSimpleName().toString();
				String nombreCanonicoClaseOriginal = paqueteClaseOriginal + "." + nombreClaseOriginal;
				
				PackageElement pqElemTests = pqElem;
				String paqueteNuevaClase = pqElemTests.getQualifiedName().toString() + "AutoTest";
				String nombreNuevaClase = claseAProcesarElem.getSimpleName().toString() + "AutoTest";
				String nombreCanonicoNuevaClase = paqueteNuevaClase + "." + nombreNuevaClase;
				
				
				messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: generando fichero...");

				JavaFileObject fichero = null;
				PrintWriter ficheroWriter = null;
				try
				{
					
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: creando manejador fichero...");
					fichero = filer.createSourceFile(nombreCanonicoNuevaClase);
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: manejador de fichero creado.");

					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: abriendo fichero...");
					ficheroWriter = new PrintWriter(fichero.openWriter());
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero abierto.");

					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: escribiendo fichero...");
					ficheroWriter.println("package " + paqueteNuevaClase + ";\n");
					ficheroWriter.println("import javax.annotation.Generated;\n");
					if(!paqueteProcesador.equals(paqueteClaseOriginal))
						ficheroWriter.println("import " + paqueteProcesador + ".*;");
					ficheroWriter.println("import " + paqueteClaseOriginal + ".*;");
					ficheroWriter.println("");
					ficheroWriter.println("/**");
					ficheroWriter.println("* Clase de auto-tests generada a partir de los casos de prueba de la siguiente clase original:");
					ficheroWriter.println("* " + nombreCanonicoClaseOriginal + ".");
					ficheroWriter.println("*/");
					ficheroWriter.println("@Generated(value = { \"" + getClass().getCanonicalName() + "\" }, \n" +
					"comments = \"Procesador de anotaciones ejemplo @AutoTest.\", date = \"" + formatoFechaISO8601.format(new Date()) + "\")");
					ficheroWriter.println("public class " + nombreNuevaClase + " {");
					ficheroWriter.println("\t");
					ficheroWriter.println("\t// =================");
					ficheroWriter.println("\t// M\u00c9TODOS DE PRUEBA");
					ficheroWriter.println("\t// =================");
					ficheroWriter.println("\t");
					Collection<ExecutableElement> metodosClaseAProcesar = ElementFilter.methodsIn(claseAProcesarElem.getEnclosedElements());
					for(ExecutableElement metodoElem : metodosClaseAProcesar)
					{
						AutoTest anotacionAutoTest = metodoElem.getAnnotation(AutoTest.class);
						
						if(anotacionAutoTest == null) continue;
						
						AutoTestCasoPrueba[] casosPrueba = anotacionAutoTest.casosPrueba();
						if(casosPrueba.length == 0)
						{
							messager.printMessage(Diagnostic.Kind.ERROR,
							"@AutoTest: error: @AutoTest requiere de al menos un caso de prueba definido con una anotaci\u00f3n @AutoTestCasoPrueba", metodoElem);
							continue;
						}
						
						for(int i = 1; i <= casosPrueba.length; i++)
						{
							AutoTestCasoPrueba casoPrueba = casosPrueba[i - 1];
							String nombreMetodoPrueba = metodoElem.getSimpleName() + "_" + "casoPrueba_" + i;
							messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: generando metodo de prueba: " + nombreMetodoPrueba);
							generarMetodoPrueba(metodoElem, casoPrueba, nombreMetodoPrueba, ficheroWriter);							
						}
					}
					ficheroWriter.println("}");
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero escrito.");
				}
				catch(IOException e)
				{
					messager.printMessage(Diagnostic.Kind.ERROR, "@AutoTest: error: error durante la generaci\u00f3n del fichero correspondiente a la clase " + claseAProcesarElem.getQualifiedName() + " -> " + e);
				}
				finally
				{
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: cerrando fichero...");
					if(ficheroWriter != null) ficheroWriter.close();
					messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: fichero: fichero cerrado.");
				}
			}
			messager.printMessage(Diagnostic.Kind.NOTE, "procesador: procesamiento: procesamiento completado.");
		}
		
		
		return false;
	}

	
	private void generarMetodoPrueba(ExecutableElement metodoElem, AutoTestCasoPrueba casoPrueba, String metodoPrueba, PrintWriter p)
	{
		String metodo = metodoElem.getSimpleName().toString();
		TypeElement claseDeclaranteMetodo = (TypeElement)metodoElem.getEnclosingElement();
		String claseObjAProbar = claseDeclaranteMetodo.getQualifiedName().toString();
		String claseResultado = metodoElem.getReturnType().toString();
		String[] argumentosArray = casoPrueba.argumentos().split("\\|");
		String argumentos = String.join(", ", argumentosArray);
		String resultado = casoPrueba.resultado();
		
		if(casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VARIABLE)
		{
			p.println("\t@AutoTestGenerado");
			p.println("\tpublic boolean " + metodoPrueba + "() {");
			p.println("\t\t");
			p.println("\t\ttry {");
			p.println("\t\t\t");
			p.println("\t\t\t// instancia del objeto a probar");
			p.println("\t\t\t" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
			p.println("\t\t\t");
			p.println("\t\t\t// llamada con los argumentos especificados y recolecci\u00f3n del resultado");
			p.println("\t\t\t" + claseResultado + " resultado = objTest." + metodo + "(" + argumentos + ");");
			p.println("\t\t\t");
			p.println("\t\t\t// presentaci\u00f3n del resultado por consola");
			p.println("\t\t\tSystem.out.println(\"AutoTest: " + metodoPrueba + ": resultado = \" + resultado);");
			p.println("\t\t\t");
			p.println("\t\t\t// comprobaci\u00f3n de resultado: AUTO-TEST OK si el resultado es igual al esperado");
			p.println("\t\t\treturn resultado == " + resultado + " || java.util.Objects.equals(resultado, " + resultado + ");");
			p.println("\t\t\t");
			p.println("\t\t} catch (Throwable t) {");
			p.println("\t\t\t");
			p.println("\t\t\t// AUTO-TEST NOOK");
			p.println("\t\t\t");
			p.println("\t\t\t// presentaci\u00f3n del error por consola");
			p.println("\t\t\tSystem.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
			p.println("\t\t\t");
			p.println("\t\t\treturn false;");
			p.println("\t\t}");
			p.println("\t}");
			p.println("\t");
		}
		else if(casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.VOID)
		{
			p.println("\t@AutoTestGenerado");
			p.println("\tpublic boolean " + metodoPrueba + "() {");
			p.println("\t\t");
			p.println("\t\ttry {");
			p.println("\t\t\t");
			p.println("\t\t\t// instancia del objeto a probar");
			p.println("\t\t\t" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
			p.println("\t\t\t");
			p.println("\t\t\t// llamada con los argumentos especificados");
			p.println("\t\t\tobjTest." + metodo + "(" + argumentos + ");");
			p.println("\t\t\t");
			p.println("\t\t\t// presentaci\u00f3n del resultado por consola");
			p.println("\t\t\tSystem.out.println(\"AutoTest: " + metodoPrueba + ": metodo void ejecutado sin errores.\");");
			p.println("\t\t\t");
			p.println("\t\t\t// comprobaci\u00f3n de resultado: AUTO-TEST OK si no se arroja ninguna excepci\u00f3n");
			p.println("\t\t\treturn true;");
			p.println("\t\t\t");
			p.println("\t\t} catch (Throwable t) {");
			p.println("\t\t\t");
			p.println("\t\t\t// AUTO-TEST NOOK");
			p.println("\t\t\t");
			p.println("\t\t\t// presentaci\u00f3n del error por consola");
			p.println("\t\t\tSystem.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
			p.println("\t\t\t");
			p.println("\t\t\treturn false;");
			p.println("\t\t}");
			p.println("\t}");
			p.println("\t");			
		}
		else if(casoPrueba.tipoResultado() == AutoTestCasoPrueba.AutoTestTipoResultado.ERROR)
		{
			p.println("\t@AutoTestGenerado");
			p.println("\tpublic boolean " + metodoPrueba + "() {");
			p.println("\t\t");
			p.println("\t\ttry {");
			p.println("\t\t\t");
			p.println("\t\t\t// instancia del objeto a probar");
			p.println("\t\t\t" + claseObjAProbar + " objTest = new " + claseObjAProbar + "();");
			p.println("\t\t\t");
			p.println("\t\t\t// llamada con los argumentos especificados y recolecci\u00f3n del resultado");
			p.println("\t\t\tobjTest." + metodo + "(" + argumentos + ");");
			p.println("\t\t\t");
			p.println("\t\t\t// comprobaci\u00f3n de resultado: AUTO-TEST NOOK si no hay errores");
			p.println("\t\t\treturn false;");
			p.println("\t\t\t");
			p.println("\t\t} catch (Throwable t) {");
			p.println("\t\t\t");
			p.println("\t\t\t// presentaci\u00f3n del error por consola");
			p.println("\t\t\tSystem.out.println(\"AutoTest: " + metodoPrueba + ": error: \" + t);");
			p.println("\t\t\t");
			p.println("\t\t\t// comprobaci\u00f3n de resultado: AUTO-TEST OK si se recibe una excepci\u00f3n del tipo esperado en el resultado");
			p.println("\t\t\treturn t.getClass().getCanonicalName().equals(\"" + resultado + "\");");
			p.println("\t\t}");
			p.println("\t}");
			p.println("\t");
		}
	}

}
