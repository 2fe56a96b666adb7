/*
 * Walks the source tree of one type and prints, as compiler notes, every declaration it finds in
 * it: the type itself and nested types, methods and constructors, type parameters and variables
 * (fields, parameters, locals). Each note gives the element's kind and name, its source position
 * and, when the element carries ImprimirMensaje, the annotation's message.
 */
package anotaciones.procesamiento.java67.pruebas.descubrimiento;

import anotaciones.procesamiento.java67.ejemplos.imprimirMensaje.ImprimirMensaje;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.TypeParameterTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.Trees;

import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic.Kind;

public class ImprimirInfoTreePathScanner extends TreePathScanner<Void, Void>
{
	private TypeElement tipo;
	private Trees trees;
	private ProcessingEnvironment processingEnv;
	private Messager messager;

	public ImprimirInfoTreePathScanner(TypeElement tipo, CompilationUnitTree unidadCompilacion,
			Trees trees, ProcessingEnvironment processingEnv, Messager messager) {
		this.tipo = tipo;
		this.trees = trees;
		this.processingEnv = processingEnv;
		this.messager = messager;
	}

	@Override
	public Void visitClass(ClassTree classTree, Void param) {
		imprimirInfo();
		return super.visitClass(classTree, param);
	}

	@Override
	public Void visitMethod(MethodTree methodTree, Void param) {
		imprimirInfo();
		return super.visitMethod(methodTree, param);
	}

	@Override
	public Void visitTypeParameter(TypeParameterTree typeParameterTree, Void param) {
		imprimirInfo();
		return super.visitTypeParameter(typeParameterTree, param);
	}

	@Override
	public Void visitVariable(VariableTree variableTree, Void param) {
		imprimirInfo();
		return super.visitVariable(variableTree, param);
	}

	/**
	 * Imprime la clase, el nombre y, si lo tiene, el mensaje de la anotación del elemento
	 * declarado por el nodo que se visita.
	 */
	private void imprimirInfo() {
		Element elemento = trees.getElement(getCurrentPath());
		if (elemento == null) {
			return;
		}
		String nombre = elemento.equals(tipo) ? tipo.getQualifiedName().toString() : elemento.getSimpleName().toString();
		messager.printMessage(Kind.NOTE, "descubierto: " + elemento.getKind() + " " + nombre
				+ " en " + processingEnv.getElementUtils().getPackageOf(elemento).getQualifiedName(), elemento);
		ImprimirMensaje anotacion = elemento.getAnnotation(ImprimirMensaje.class);
		if (anotacion != null) {
			messager.printMessage(Kind.NOTE, "MENSAJE: " + anotacion.value());
		}
	}
}
