package anotaciones.procesamiento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Ayuda de los tests: compila fuentes con javac y un procesador, como el
 * comando del README, y ejecuta un main sobre las clases generadas. Estas van a
 * un directorio temporal con un espacio en su nombre, que los AutoTestRunner encuentran.
 */
public final class Compilacion {

	public final boolean correcta;
	public final String mensajes;
	public final Path salida;

	private Compilacion(boolean correcta, String mensajes, Path salida) {
		this.correcta = correcta;
		this.mensajes = mensajes;
		this.salida = salida;
	}

	/** Ruta de clases de los tests: la del módulo primero, luego sus dependencias. */
	static String rutaClases() {
		return System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
	}

	/**
	 * Pasa el ProxyProcessor del paquete dado por una clase, una clase anidada y una interfaz
	 * de un paquete de prueba: las clases tienen un proxy que compila; la interfaz, el error de @Proxy.
	 */
	public static void comprobarProxy(String paquete) throws IOException {
		Compilacion c = compilar(paquete + "ejemplos.proxy.ProxyProcessor", fuente("prueba.motor.Motor",
				"package prueba.motor; @" + paquete + "ejemplos.proxy.Proxy public class Motor {\n"
				+ "@" + paquete + "ejemplos.proxy.Proxy public static class Rueda {} }\n"));
		assertTrue(c.mensajes, c.correcta);
		assertTrue(c.generada("prueba.motorProxy.MotorProxy").contains("extends prueba.motor.Motor implements IProxy"));
		assertTrue(c.generada("prueba.motorProxy.RuedaProxy").contains("extends prueba.motor.Motor.Rueda implements IProxy"));
		Compilacion i = compilar(paquete + "ejemplos.proxy.ProxyProcessor", fuente("prueba.motor.Pieza",
				"package prueba.motor; @" + paquete + "ejemplos.proxy.Proxy interface Pieza {}\n"));
		assertTrue(i.mensajes, i.mensajes.contains("@Proxy: error: @Proxy sólo es aplicable a clases (Pieza no es una clase)"));
	}

	/**
	 * Pasa el ImprimirMensajeProcessor del paquete dado por la fuente dada, cuya clase está ya
	 * compilada entre las de los tests, como pide su paso por reflexión: tiene un enumerado anidado
	 * como parámetro, sobrecargas con los mismos tipos en otro orden y una clase anidada con dos
	 * constructores, y cada uso de tipo anotado se informa una sola vez.
	 */
	public static void comprobarReflexion(String paquete, String fuente) throws IOException {
		Compilacion c = compilar(paquete + "ejemplos.imprimirMensaje.ImprimirMensajeProcessor", fuente);
		assertTrue(c.mensajes, c.correcta);
		assertEquals(c.mensajes, 1, c.lineas("MÉTODO ANOTADO (USO DE TIPO) - PARÁMETROS FORMALES").size());
		assertEquals(c.mensajes, 1, c.lineas("CONSTRUCTOR ANOTADO (USO DE TIPO) - PARÁMETROS FORMALES").size());
	}

	/**
	 * Pasa el NotaProcessor del paquete dado junto al ProxyProcessor, cuya fuente generada
	 * abre una segunda ronda: la nota hallada en la primera se informa igualmente; y por un
	 * package-info de un paquete cuyas clases sólo están compiladas, sin árbol de fuente.
	 */
	public static void comprobarNotaEnVariasRondas(String paquete) throws IOException {
		Compilacion c = compilar(paquete + "ejemplos.nota.NotaProcessor," + paquete + "ejemplos.proxy.ProxyProcessor",
				fuente("prueba.rondas.Motor", "package prueba.rondas; @" + paquete + "ejemplos.nota.Nota(texto = \"primera ronda\")\n"
				+ "@" + paquete + "ejemplos.proxy.Proxy public class Motor {}\n"));
		assertTrue(c.mensajes, c.correcta);
		assertTrue(c.mensajes, c.mensajes.contains("@Nota: Texto: primera ronda"));
		String paqueteCompilado = paquete + "ejemplos.proxy";
		Compilacion p = compilar(paquete + "ejemplos.nota.NotaProcessor", fuente(paqueteCompilado + ".package-info",
				"@" + paquete + "ejemplos.nota.Nota(texto = \"paquete de clases compiladas\") package " + paqueteCompilado + ";\n"));
		assertTrue(p.mensajes, p.correcta);
		assertTrue(p.mensajes, p.mensajes.contains("@Nota: Texto: paquete de clases compiladas"));
	}

	/**
	 * Fuente de una clase anidada estática de un paquete de prueba bajo el paquete
	 * raíz del AutoTestRunner, con un caso de prueba que compara un String.
	 */
	public static String fuenteAutoTestAnidada(String paquete) throws IOException {
		return fuente(paquete + "ejemplos.anidada.Cuentas", "package " + paquete + "ejemplos.anidada;\n"
				+ "import " + paquete + "ejemplos.autoTest.*;\n"
				+ "public class Cuentas { public static class Eco {\n"
				+ "  @AutoTest(casosPrueba = @AutoTestCasoPrueba(argumentos = \"\\\"eco\\\"\", resultado = \"\\\"eco eco\\\"\"))\n"
				+ "  public String eco(String s) { return s + \" \" + s; }\n} }\n");
	}

	/**
	 * Compila los ficheros indicados (los directorios aportan sus fuentes .java,
	 * sin bajar a subdirectorios) con el procesador dado; lo que empieza por "-"
	 * se pasa a javac como opción (por ejemplo -Aclave=valor).
	 */
	public static Compilacion compilar(String procesador, String... rutas) throws IOException {
		Path salida = Files.createTempDirectory("clases procesador");
		List<File> fuentes = new ArrayList<>();
		List<String> opciones = new ArrayList<>(Arrays.asList("-cp", rutaClases(), "-d", salida.toString(),
				"-s", salida.toString(), "-encoding", "UTF-8", "-processor", procesador));
		separar(rutas, opciones, fuentes);
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		StringWriter mensajes = new StringWriter();
		try (StandardJavaFileManager ficheros = javac.getStandardFileManager(null, null, null)) {
			boolean correcta = javac.getTask(mensajes, ficheros, null, opciones, null, ficheros.getJavaFileObjectsFromFiles(fuentes)).call();
			return new Compilacion(correcta, mensajes.toString(), salida);
		}
	}

	/**
	 * Como compilar, pero con una factoría Java 5 bajo el sustituto de apt
	 * (stubs/), que deja en salida las fuentes generadas y las clases.
	 */
	public static Compilacion apt(String factoria, String... rutas) throws Exception {
		Path salida = Files.createTempDirectory("clases apt");
		List<String> argumentos = new ArrayList<>(Arrays.asList("-s", salida.toString(), "-d", salida.toString()));
		List<File> fuentes = new ArrayList<>();
		separar(rutas, argumentos, fuentes);
		fuentes.forEach(f -> argumentos.add(f.getPath()));
		StringWriter mensajes = new StringWriter();
		boolean correcta = apt.Apt.ejecutar(mensajes, factoria, rutaClases(), argumentos);
		return new Compilacion(correcta, mensajes.toString(), salida);
	}

	/** Lo que empieza por "-" va a opciones; los directorios aportan sus fuentes .java, sin bajar a subdirectorios. */
	private static void separar(String[] rutas, List<String> opciones, List<File> fuentes) throws IOException {
		for (String ruta : rutas) {
			Path path = Paths.get(ruta);
			if (ruta.startsWith("-")) {
				opciones.add(ruta);
			} else if (Files.isDirectory(path)) {
				try (Stream<Path> ficheros = Files.list(path)) {
					ficheros.filter(f -> f.toString().endsWith(".java")).sorted().forEach(f -> fuentes.add(f.toFile()));
				}
			} else {
				fuentes.add(path.toFile());
			}
		}
	}

	/** Escribe una fuente de prueba en un directorio temporal y devuelve su ruta. */
	public static String fuente(String nombreCanonico, String codigo) throws IOException {
		Path fichero = Files.createTempDirectory("fuente").resolve(nombreCanonico.replace('.', '/') + ".java");
		Files.createDirectories(fichero.getParent());
		Files.write(fichero, codigo.getBytes("UTF-8"));
		return fichero.toString();
	}

	/** Fuente generada por el procesador, por su nombre canónico. */
	public String generada(String nombreCanonico) throws IOException {
		return new String(Files.readAllBytes(salida.resolve(nombreCanonico.replace('.', '/') + ".java")), "UTF-8");
	}

	/**
	 * Ejecuta el main de la clase indicada con las clases compiladas delante de
	 * la ruta de clases de los tests, y devuelve lo que escribe por consola.
	 */
	public String ejecutar(String clase) throws Exception {
		List<URL> urls = new ArrayList<>();
		urls.add(salida.toUri().toURL());
		for (String entrada : rutaClases().split(File.pathSeparator)) {
			urls.add(Paths.get(entrada).toUri().toURL());
		}
		ClassLoader contextoOriginal = Thread.currentThread().getContextClassLoader();
		try (URLClassLoader cargador = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Thread.currentThread().setContextClassLoader(cargador);
			return salida(() -> cargador.loadClass(clase).getMethod("main", String[].class).invoke(null, (Object) new String[0]));
		} finally {
			Thread.currentThread().setContextClassLoader(contextoOriginal);
		}
	}

	public interface Programa { void run() throws Exception; }

	/** Ejecuta el programa y devuelve lo que escribe por consola. */
	public static String salida(Programa programa) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			programa.run();
		} finally {
			System.setOut(original);
		}
		return buffer.toString("UTF-8");
	}

	/** Líneas de los mensajes que contienen el texto dado. */
	public List<String> lineas(String texto) {
		return Arrays.stream(mensajes.split("\\R")).filter(l -> l.contains(texto)).collect(Collectors.toList());
	}
}
