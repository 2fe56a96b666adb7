/*
 * Stand-in for the apt tool (JDK 5-7), a host program that no registry serves. It compiles the
 * given sources with javac and hands javac's javax.lang.model to a Java 5 AnnotationProcessorFactory
 * through the com.sun.mirror adapters in Espejo.
 * Use: java -cp stubs/target/classes:<classpath> apt.Apt <factory> <classpath> [-s dir] [-d dir] [-Aoption=value...] <sources...>
 */
package apt;

import com.sun.mirror.apt.AnnotationProcessorFactory;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class Apt {

	public static void main(String[] args) throws Exception {
		System.exit(ejecutar(null, args[0], args[1], Arrays.asList(args).subList(2, args.length)) ? 0 : 1);
	}

	/** Processes the sources (compiling them too when -d is given) and runs the factory on them; messages go to salida, or System.err if null. */
	public static boolean ejecutar(java.io.Writer salida, String factoria, String rutaClases, List<String> fuentes) throws Exception {
		AnnotationProcessorFactory apf = (AnnotationProcessorFactory) Class.forName(factoria).getDeclaredConstructor().newInstance();
		List<String> opciones = new ArrayList<String>(Arrays.asList("-proc:only", "-classpath", rutaClases));
		List<String> ficherosFuente = new ArrayList<String>();
		for (int i = 0; i < fuentes.size(); i++) {
			String argumento = fuentes.get(i);
			if (argumento.equals("-s") || argumento.equals("-d")) {
				opciones.add(argumento);
				opciones.add(fuentes.get(++i));
			} else {
				(argumento.startsWith("-A") ? opciones : ficherosFuente).add(argumento);
			}
		}
		if (opciones.contains("-d")) {
			// With -d the sources, and those the factory generates, are compiled as well.
			opciones.remove("-proc:only");
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		StandardJavaFileManager ficheros = javac.getStandardFileManager(null, null, null);
		JavaCompiler.CompilationTask tarea = javac.getTask(salida, ficheros, null,
				opciones, null, ficheros.getJavaFileObjectsFromStrings(ficherosFuente));
		tarea.setProcessors(Collections.singletonList(new Puente(apf)));
		return tarea.call();
	}

	/** The JSR 269 processor through which javac hands its model to the factory, in each round. */
	@SupportedAnnotationTypes("*")
	static class Puente extends AbstractProcessor {
		private final AnnotationProcessorFactory apf;

		Puente(AnnotationProcessorFactory apf) {
			this.apf = apf;
		}

		@Override
		public SourceVersion getSupportedSourceVersion() {
			return SourceVersion.latestSupported();
		}

		/** The factory's options, which apt names with their "-A" and javac without. */
		@Override
		public Set<String> getSupportedOptions() {
			Set<String> opciones = new LinkedHashSet<String>();
			for (String opcion : apf.supportedOptions()) {
				opciones.add(opcion.startsWith("-A") ? opcion.substring(2) : opcion);
			}
			return opciones;
		}

		@Override
		public boolean process(Set<? extends TypeElement> anotaciones, RoundEnvironment ronda) {
			if (ronda.processingOver()) {
				return false;
			}
			Set<AnnotationTypeDeclaration> atds = new LinkedHashSet<AnnotationTypeDeclaration>();
			for (TypeElement anotacion : anotaciones) {
				String nombre = anotacion.getQualifiedName().toString();
				for (String soportado : apf.supportedAnnotationTypes()) {
					if (soportado.equals("*") || soportado.equals(nombre)
							|| (soportado.endsWith(".*") && nombre.startsWith(soportado.substring(0, soportado.length() - 1)))) {
						atds.add((AnnotationTypeDeclaration) Espejo.de(anotacion, processingEnv));
						break;
					}
				}
			}
			com.sun.mirror.apt.AnnotationProcessorEnvironment entorno = Espejo.entorno(ronda, processingEnv);
			apf.getProcessorFor(atds, entorno).process();
			Espejo.completarRonda(entorno);
			return false;
		}
	}
}
