package anotaciones.procesamiento.java5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Part 001's Java 5 factories, run under the apt stand-in on their shipped examples. */
public class FactoriasJava5Test {

	static final String P = "anotaciones.procesamiento.java5.";
	static final String D = "src/main/java/anotaciones/procesamiento/java5/";

	/** Runs the factory on the .java files of the directory (relative to D, or to this module); the last boolean is javac's result. */
	static Object[] apt(String factoria, String directorio, String... opciones) throws Exception {
		List<String> fuentes = new ArrayList<String>(Arrays.asList(opciones));
		File dir = new File(directorio.startsWith("..") ? directorio : D + directorio);
		for (File f : dir.listFiles()) {
			if (f.getName().endsWith(".java")) {
				fuentes.add(f.getPath());
			}
		}
		StringWriter salida = new StringWriter();
		boolean correcta = apt.Apt.ejecutar(salida, P + factoria, System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), fuentes);
		return new Object[] { salida.toString(), correcta };
	}

	@Test
	public void imprimirMensajeInformaDelPaqueteYLaClase() throws Exception {
		String s = (String) apt("ejemplos.imprimirMensaje.ImprimirMensajeProcessorFactory", "ejemplos/imprimirMensaje/elementosAnotados")[0];
		assertTrue(s, s.contains("MENSAJE: Paquete java5.ejemplos.imprimirMensaje.elementosAnotados"));
		assertTrue(s, s.contains("CLASE ANOTADA"));
	}

	@Test
	public void notaEscribeLasNotasAlCompletarLaRonda() throws Exception {
		String s = (String) apt("ejemplos.nota.NotaProcessorFactory", "ejemplos/nota")[0];
		assertTrue(s, s.contains("@Nota: Texto: Mejor calificar esta clase para hacer las pruebas."));
		assertTrue(s, s.contains("ronda completada"));
	}

	@Test
	public void javaBeanYContextoRechazanLasClasesIncorrectas() throws Exception {
		Object[] bean = apt("ejemplos.javaBean.JavaBeanProcessorFactory", "ejemplos/javaBean");
		assertFalse((Boolean) bean[1]);
		assertTrue((String) bean[0], ((String) bean[0]).contains("JavaBeanClaseAnotadaNoJavaBean no tiene setter y/o getter"));
		Object[] contexto = apt("ejemplos.contexto.ContextoProcessorFactory", "ejemplos/contexto");
		assertFalse((Boolean) contexto[1]);
		assertTrue((String) contexto[0], ((String) contexto[0]).contains("tipo declarado del campo variableClaseContextoInterfaz"));
	}

	@Test
	public void proxyGeneraLaSubclase() throws Exception {
		File generadas = Files.createTempDirectory("apt").toFile();
		apt("ejemplos.proxy.ProxyProcessorFactory", "ejemplos/proxy", "-s", generadas.getPath());
		String proxy = new String(Files.readAllBytes(new File(generadas, "anotaciones/procesamiento/java5/ejemplos/proxyProxy/ProxyClaseAnotadaProxy.java").toPath()), "UTF-8");
		assertTrue(proxy, proxy.contains("ProxyClaseAnotadaProxy extends ProxyClaseAnotada"));
	}

	@Test
	public void pruebasLeenValoresClaseYRecorrenLosMetodos() throws Exception {
		String mirrors = (String) apt("pruebas.mirrors.AnotacionElementosClaseProcessorFactory", "../003_java5/" + D + "pruebas/mirrors")[0];
		assertTrue(mirrors, mirrors.contains("Valor: [java.lang.String.class, java.lang.Float.class, java.lang.Integer.class]"));
		String visitors = (String) apt("pruebas.visitors.AnotacionEjemploVisitorProcessorFactory", "pruebas/visitors")[0];
		assertTrue(visitors, visitors.contains("Método encontrado: m3() >>> Clases = 1 / Métodos: 3 / Media: 3.0"));
	}

	@Test
	public void autoTestGeneraLosTestsYElRunnerLosEjecuta() throws Exception {
		File generadas = Files.createTempDirectory("apt").toFile();
		apt("ejemplos.autoTest.AutoTestProcessorFactory", "ejemplos/autoTest", "-s", generadas.getPath(), "-d", generadas.getPath());
		List<java.net.URL> urls = new ArrayList<java.net.URL>(Arrays.asList(generadas.toURI().toURL()));
		for (String entrada : System.getProperty("surefire.test.class.path").split(File.pathSeparator)) {
			urls.add(new File(entrada).toURI().toURL());
		}
		ClassLoader contexto = Thread.currentThread().getContextClassLoader();
		try (java.net.URLClassLoader cargador = new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]), ClassLoader.getPlatformClassLoader())) {
			Thread.currentThread().setContextClassLoader(cargador);
			String s = anotaciones.procesamiento.Compilacion.salida(() -> cargador.loadClass(P + "ejemplos.autoTest.AutoTestRunner")
					.getMethod("main", String[].class).invoke(null, (Object) new String[0]));
			assertTrue(s, s.contains("resultados: CLASES: 2"));
			assertTrue(s, s.contains("resultados: OK:     4"));
		} finally {
			Thread.currentThread().setContextClassLoader(contexto);
		}
	}
}
