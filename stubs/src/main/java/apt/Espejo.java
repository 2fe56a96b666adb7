/*
 * Stand-in for the apt tool: adapters from javac's javax.lang.model to the com.sun.mirror
 * interfaces. Each mirror is a dynamic proxy over a javac element or environment that answers
 * only the members the project's Java 5 processors call; any other member throws.
 */
package apt;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.ConstructorDeclaration;
import com.sun.mirror.declaration.EnumConstantDeclaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.InterfaceDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.ParameterDeclaration;
import com.sun.mirror.util.SourcePosition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.QualifiedNameable;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic.Kind;

class Espejo implements InvocationHandler {

	private final Object original;
	private final ProcessingEnvironment env;
	private final RoundEnvironment ronda;

	private Espejo(Object original, ProcessingEnvironment env, RoundEnvironment ronda) {
		this.original = original;
		this.env = env;
		this.ronda = ronda;
	}

	static AnnotationProcessorEnvironment entorno(RoundEnvironment ronda, ProcessingEnvironment env) {
		return crear(AnnotationProcessorEnvironment.class, env, env, ronda);
	}

	/** The declaration mirror of a javac element, by its kind; null stays null. */
	static Object de(Element e, ProcessingEnvironment env) {
		if (e == null) {
			return null;
		}
		return crear(interfaz(e.getKind()), e, env, null);
	}

	private static Class<?> interfaz(ElementKind kind) {
		switch (kind) {
		case PACKAGE: return PackageDeclaration.class;
		case ENUM: return EnumDeclaration.class;
		case CLASS: return ClassDeclaration.class;
		case INTERFACE: return InterfaceDeclaration.class;
		case ANNOTATION_TYPE: return AnnotationTypeDeclaration.class;
		case ENUM_CONSTANT: return EnumConstantDeclaration.class;
		case FIELD: return FieldDeclaration.class;
		case METHOD: return MethodDeclaration.class;
		case CONSTRUCTOR: return ConstructorDeclaration.class;
		default: return ParameterDeclaration.class;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T crear(Class<T> interfaz, Object original, ProcessingEnvironment env, RoundEnvironment ronda) {
		return (T) Proxy.newProxyInstance(Espejo.class.getClassLoader(), new Class<?>[] { interfaz }, new Espejo(original, env, ronda));
	}

	private List<Object> lista(Collection<? extends Element> elementos) {
		List<Object> espejos = new ArrayList<Object>();
		for (Element e : elementos) {
			espejos.add(de(e, env));
		}
		return espejos;
	}

	@Override
	public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
		String nombre = metodo.getName();
		if (nombre.equals("equals")) {
			return args[0] != null && Proxy.isProxyClass(args[0].getClass())
					&& original.equals(((Espejo) Proxy.getInvocationHandler(args[0])).original);
		}
		if (nombre.equals("hashCode")) {
			return original.hashCode();
		}
		if (nombre.equals("toString")) {
			return original.toString();
		}
		if (original instanceof ProcessingEnvironment) {
			return entorno(nombre, args);
		}
		if (original instanceof javax.annotation.processing.Messager) {
			return avisar(nombre, args);
		}
		Element e = (Element) original;
		switch (nombre) {
		case "getAnnotation": return e.getAnnotation((Class<java.lang.annotation.Annotation>) args[0]);
		case "getSimpleName": return e.getSimpleName().toString();
		case "getQualifiedName": return ((QualifiedNameable) e).getQualifiedName().toString();
		case "getPackage": return de(env.getElementUtils().getPackageOf(e), env);
		case "getPosition": return crear(SourcePosition.class, e, env, null);
		case "getFields": return lista(ElementFilter.fieldsIn(e.getEnclosedElements()));
		case "getMethods": return lista(ElementFilter.methodsIn(e.getEnclosedElements()));
		case "getConstructors": return lista(ElementFilter.constructorsIn(e.getEnclosedElements()));
		default: throw new UnsupportedOperationException("apt stand-in: " + metodo);
		}
	}

	private Object entorno(String nombre, Object[] args) {
		switch (nombre) {
		case "getMessager": return crear(Messager.class, env.getMessager(), env, null);
		case "getOptions": return env.getOptions();
		case "getTypeDeclaration": return de(env.getElementUtils().getTypeElement((String) args[0]), env);
		case "getTypeDeclarations":
		case "getSpecifiedTypeDeclarations": return lista(ElementFilter.typesIn(ronda.getRootElements()));
		default: throw new UnsupportedOperationException("apt stand-in: AnnotationProcessorEnvironment." + nombre);
		}
	}

	/** Messager: print{Notice,Warning,Error}([SourcePosition,] String). */
	private Object avisar(String nombre, Object[] args) {
		Kind kind = nombre.equals("printError") ? Kind.ERROR : nombre.equals("printWarning") ? Kind.WARNING : Kind.NOTE;
		javax.annotation.processing.Messager messager = (javax.annotation.processing.Messager) original;
		if (args.length == 1) {
			messager.printMessage(kind, (String) args[0]);
		} else {
			Element e = args[0] == null ? null : (Element) ((Espejo) Proxy.getInvocationHandler(args[0])).original;
			messager.printMessage(kind, (String) args[1], e);
		}
		return null;
	}
}
