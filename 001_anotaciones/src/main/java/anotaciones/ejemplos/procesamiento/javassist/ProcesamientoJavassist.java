/*
 * Reads this program's own compiled class file with Javassist and prints which annotations on
 * inicializar were stored as runtime-visible and which as class-only. main just calls inicializar.
 * That method finds the .class resource through the context class loader, parses it into a
 * ClassFile, looks the method up by name and walks its two annotation attributes. Any failure on
 * the way is caught and printed.
 */
package anotaciones.ejemplos.procesamiento.javassist;

import anotaciones.ejemplos.definicion.AnotacionElementoUnico;
import anotaciones.ejemplos.definicion.AnotacionMarcadora;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URI;

import javassist.bytecode.AnnotationsAttribute;
import javassist.bytecode.ClassFile;
import javassist.bytecode.MethodInfo;
import javassist.bytecode.annotation.Annotation;

public class ProcesamientoJavassist {

	public static void main(String[] args) {
		inicializar();
	}

	/**
	 * AnotacionMarcadora declares no retention, so it defaults to CLASS and is expected under the
	 * invisible attribute rather than the visible one.
	 */
	@AnotacionElementoUnico(true)
	@AnotacionMarcadora
	public static void inicializar() {
		// 1. obtenemos el binario del código compilado y su clase usando el classloader del hilo actual
		try {
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			// Turns the canonical name into a resource path, e.g.
			// anotaciones.ejemplos.procesamiento.javassist.ProcesamientoJavassist becomes
			// anotaciones/ejemplos/procesamiento/javassist/ProcesamientoJavassist.class.
			String resourceClase = ProcesamientoJavassist.class.getCanonicalName().replace('.', '/') + ".class";
			System.out.println("resourceClase = " + resourceClase);
			// getResource returns null when the class is not found, and new File accepts only
			// file: URIs. Running from a jar therefore ends in the catch block.
			URI ficheroClaseURI = classLoader.getResource(resourceClase).toURI();
			System.out.println("ficheroClaseURI = " + ficheroClaseURI);
			FileInputStream ficheroInputStream = new FileInputStream(new File(ficheroClaseURI));
			ClassFile ficheroClassFile = new ClassFile(new DataInputStream(ficheroInputStream));
			ficheroInputStream.close(); // ClassFile ya ha leído todo el fichero
			String nombreClase = ficheroClassFile.getName();
			System.out.println("nombreClase = " + nombreClase);
		
			// 2. obtenemos el método de inicilización y sus anotaciones
			MethodInfo metodoInicializar = ficheroClassFile.getMethod("inicializar");
			System.out.println("metodoInicializar = " + metodoInicializar);
			// getAttribute returns null when the method has no annotations of that kind, hence the
			// null checks on both attributes.
			AnnotationsAttribute atribAnotacionesVisibles = (AnnotationsAttribute) metodoInicializar.getAttribute(AnnotationsAttribute.visibleTag);  // RuntimeVisibleAnnotations
			if (atribAnotacionesVisibles != null) {
				for (Annotation anotacion : atribAnotacionesVisibles.getAnnotations()) {
					System.out.println("anotación RUNTIME > @" + anotacion.getTypeName());
				}
			}
			AnnotationsAttribute atribAnotacionesInvisible = (AnnotationsAttribute) metodoInicializar.getAttribute(AnnotationsAttribute.invisibleTag);  // RuntimeInvisibleAnnotations
			if (atribAnotacionesInvisible != null) {
				for (Annotation anotacion : atribAnotacionesInvisible.getAnnotations()) {
					System.out.println("anotación CLASS > @" + anotacion.getTypeName());
				}
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
