/*
 * Stand-in for the apt tool: adapters from javac's javax.lang.model to the com.sun.mirror
 * interfaces. Each mirror is a dynamic proxy over a javac element or environment that answers
 * only the members the project's Java 5 processors call; any other member throws.
 */
package apt;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.declaration.AnnotationMirror;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.mirror.declaration.AnnotationTypeElementDeclaration;
import com.sun.mirror.declaration.AnnotationValue;
import com.sun.mirror.declaration.ClassDeclaration;
import com.sun.mirror.declaration.ConstructorDeclaration;
import com.sun.mirror.declaration.EnumConstantDeclaration;
import com.sun.mirror.declaration.EnumDeclaration;
import com.sun.mirror.declaration.FieldDeclaration;
import com.sun.mirror.declaration.InterfaceDeclaration;
import com.sun.mirror.declaration.MethodDeclaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.ParameterDeclaration;
import com.sun.mirror.declaration.TypeParameterDeclaration;
import com.sun.mirror.type.AnnotationType;
import com.sun.mirror.type.ArrayType;
import com.sun.mirror.type.ClassType;
import com.sun.mirror.type.EnumType;
import com.sun.mirror.type.InterfaceType;
import com.sun.mirror.type.PrimitiveType;
import com.sun.mirror.type.TypeMirror;
import com.sun.mirror.type.TypeVariable;
import com.sun.mirror.type.VoidType;
import com.sun.mirror.type.DeclaredType;
import com.sun.mirror.util.SourcePosition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

	// State of the current round: its listeners, and whether it reported an error or wrote a source file.
	private static List<com.sun.mirror.apt.RoundCompleteListener> oyentes;
	private static boolean errores;
	private static boolean ficheros;

	static AnnotationProcessorEnvironment entorno(RoundEnvironment ronda, ProcessingEnvironment env) {
		oyentes = new ArrayList<com.sun.mirror.apt.RoundCompleteListener>();
		errores = false;
		ficheros = false;
		return crear(AnnotationProcessorEnvironment.class, env, env, ronda);
	}

	/** Tells the listeners that the round ended; it is the last one unless it created source files, which javac processes in another. */
	static void completarRonda(AnnotationProcessorEnvironment apEnv) {
		// Only these three entries exist. apt's RoundState also declares classFilesCreated, which
		// throws here.
		Map<String, Boolean> ronda = new LinkedHashMap<String, Boolean>();
		ronda.put("finalRound", !ficheros);
		ronda.put("errorRaised", errores);
		ronda.put("sourceFilesCreated", ficheros);
		com.sun.mirror.apt.RoundState estado = crear(com.sun.mirror.apt.RoundState.class, ronda, null, null);
		for (com.sun.mirror.apt.RoundCompleteListener oyente : oyentes) {
			oyente.roundComplete(new com.sun.mirror.apt.RoundCompleteEvent(apEnv, estado) {
				private static final long serialVersionUID = 1L;
			});
		}
	}

	/** The declaration mirror of a javac element, by its kind; null stays null. */
	static Object de(Element e, ProcessingEnvironment env) {
		if (e == null) {
			return null;
		}
		if (e.getKind() == ElementKind.METHOD && e.getEnclosingElement().getKind() == ElementKind.ANNOTATION_TYPE) {
			return crear(AnnotationTypeElementDeclaration.class, e, env, null);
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
		case TYPE_PARAMETER: return TypeParameterDeclaration.class;
		default: return ParameterDeclaration.class;
		}
	}

	/** The type mirror of a javac type, by its kind; a class without superclass gives null. */
	static Object tipo(javax.lang.model.type.TypeMirror t, ProcessingEnvironment env) {
		// A wildcard falls to the default branch and becomes a plain TypeMirror, whereas apt gives
		// a WildcardType.
		switch (t.getKind()) {
		case NONE: return null;
		case VOID: return crear(VoidType.class, t, env, null);
		case ARRAY: return crear(ArrayType.class, t, env, null);
		case TYPEVAR: return crear(TypeVariable.class, t, env, null);
		case DECLARED:
			switch (((javax.lang.model.type.DeclaredType) t).asElement().getKind()) {
			case ENUM: return crear(EnumType.class, t, env, null);
			case INTERFACE: return crear(InterfaceType.class, t, env, null);
			case ANNOTATION_TYPE: return crear(AnnotationType.class, t, env, null);
			default: return crear(ClassType.class, t, env, null);
			}
		default: return t.getKind().isPrimitive() ? crear(PrimitiveType.class, t, env, null) : crear(TypeMirror.class, t, env, null);
		}
	}

	private List<Object> tipos(Collection<? extends javax.lang.model.type.TypeMirror> tipos) {
		List<Object> espejos = new ArrayList<Object>();
		for (javax.lang.model.type.TypeMirror t : tipos) {
			espejos.add(tipo(t, env));
		}
		return espejos;
	}

	private static Object original(Object espejo) {
		return ((Espejo) Proxy.getInvocationHandler(espejo)).original;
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
		if (metodo.getDeclaringClass() == com.sun.mirror.apt.RoundState.class) {
			if (!((Map<?, ?>) original).containsKey(nombre)) {
				throw new UnsupportedOperationException("apt stand-in: RoundState." + nombre);
			}
			return ((Map<?, ?>) original).get(nombre);
		}
		if (original instanceof javax.annotation.processing.Filer) {
			// Only createSourceFile is answered. The apt Filer's createClassFile, createBinaryFile
			// and createTextFile throw here.
			if (!nombre.equals("createSourceFile")) {
				throw new UnsupportedOperationException("apt stand-in: Filer." + nombre);
			}
			ficheros = true;
			return new java.io.PrintWriter(((javax.annotation.processing.Filer) original).createSourceFile((String) args[0]).openWriter());
		}
		if (original instanceof ProcessingEnvironment) {
			return entorno(nombre, args);
		}
		if (original instanceof javax.annotation.processing.Messager) {
			return avisar(nombre, args);
		}
		if (original instanceof javax.lang.model.element.AnnotationMirror) {
			return anotacion(nombre);
		}
		if (original instanceof javax.lang.model.element.AnnotationValue) {
			return valor(nombre);
		}
		if (original instanceof javax.lang.model.util.Types) {
			return utilidadesTipos(nombre, args);
		}
		if (original instanceof javax.lang.model.type.TypeMirror) {
			return deTipo(nombre);
		}
		Element e = (Element) original;
		if (metodo.getDeclaringClass() == SourcePosition.class) {
			return posicion(e, nombre);
		}
		switch (nombre) {
		case "accept":
			// Visitors have one visitX method per declaration interface X.
			Class<?> interfaz = proxy.getClass().getInterfaces()[0];
			try {
				com.sun.mirror.util.DeclarationVisitor.class.getMethod("visit" + interfaz.getSimpleName(), interfaz).invoke(args[0], proxy);
			} catch (java.lang.reflect.InvocationTargetException ex) {
				throw ex.getCause();
			}
			return null;
		case "getNestedTypes": return lista(ElementFilter.typesIn(e.getEnclosedElements()));
		case "getParameters": return lista(((javax.lang.model.element.ExecutableElement) e).getParameters());
		case "getAnnotation": return e.getAnnotation((Class<java.lang.annotation.Annotation>) args[0]);
		case "getSimpleName": return e.getSimpleName().toString();
		case "getQualifiedName": return ((QualifiedNameable) e).getQualifiedName().toString();
		case "getPackage": return de(env.getElementUtils().getPackageOf(e), env);
		case "getPosition":
			// Implicit declarations, such as a default constructor, have no position of their own.
			boolean sinPosicion = env.getElementUtils().getOrigin(e) != javax.lang.model.util.Elements.Origin.EXPLICIT
					|| com.sun.source.util.Trees.instance(env).getPath(e) == null;
			return sinPosicion ? null : crear(SourcePosition.class, e, env, null);
		case "getModifiers":
			List<com.sun.mirror.declaration.Modifier> modificadores = new ArrayList<com.sun.mirror.declaration.Modifier>();
			for (javax.lang.model.element.Modifier m : e.getModifiers()) {
				modificadores.add(com.sun.mirror.declaration.Modifier.valueOf(m.name()));
			}
			return modificadores;
		case "getFields": return lista(ElementFilter.fieldsIn(e.getEnclosedElements()));
		case "getMethods": return lista(ElementFilter.methodsIn(e.getEnclosedElements()));
		case "getConstructors": return lista(ElementFilter.constructorsIn(e.getEnclosedElements()));
		case "getFormalTypeParameters": return lista(((javax.lang.model.element.Parameterizable) e).getTypeParameters());
		case "getBounds": return tipos(((javax.lang.model.element.TypeParameterElement) e).getBounds());
		case "getType": return tipo(e.asType(), env);
		case "getReturnType": return tipo(((javax.lang.model.element.ExecutableElement) e).getReturnType(), env);
		case "getDeclaringType": return de(e.getEnclosingElement(), env);
		case "getAnnotationMirrors":
			List<Object> anotaciones = new ArrayList<Object>();
			for (javax.lang.model.element.AnnotationMirror a : e.getAnnotationMirrors()) {
				anotaciones.add(crear(AnnotationMirror.class, a, env, null));
			}
			return anotaciones;
		default: throw new UnsupportedOperationException("apt stand-in: " + metodo);
		}
	}

	/** SourcePosition: the file, line and column where javac places the declaration. */
	private Object posicion(Element e, String nombre) {
		com.sun.source.util.Trees trees = com.sun.source.util.Trees.instance(env);
		com.sun.source.util.TreePath ruta = trees.getPath(e);
		com.sun.source.tree.CompilationUnitTree unidad = ruta.getCompilationUnit();
		long inicio = trees.getSourcePositions().getStartPosition(unidad, ruta.getLeaf());
		if (e.getKind().isField() || e.getKind() == ElementKind.PARAMETER) {
			// Variables declared together ("int a, b;") share their start; each is placed at its name.
			try {
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + e.getSimpleName() + "\\b").matcher(unidad.getSourceFile().getCharContent(true));
				inicio = m.find((int) inicio) ? m.start() : inicio;
			} catch (java.io.IOException ex) {
				// the start of the declaration stays
			}
		}
		switch (nombre) {
		case "file": return new java.io.File(unidad.getSourceFile().toUri());
		case "line": return (int) unidad.getLineMap().getLineNumber(inicio);
		case "column": return (int) unidad.getLineMap().getColumnNumber(inicio);
		default: throw new UnsupportedOperationException("apt stand-in: SourcePosition." + nombre);
		}
	}

	/** Types.getVoidType, isAssignable, isSubtype, and getDeclaredType(declaration, type arguments...): with no arguments, a generic declaration gives its raw type. */
	private Object utilidadesTipos(String nombre, Object[] args) {
		if (nombre.equals("getVoidType")) {
			return tipo(env.getTypeUtils().getNoType(javax.lang.model.type.TypeKind.VOID), env);
		}
		if (nombre.equals("isAssignable") || nombre.equals("isSubtype")) {
			javax.lang.model.util.Types tipos = env.getTypeUtils();
			return nombre.equals("isSubtype") ? tipos.isSubtype((javax.lang.model.type.TypeMirror) original(args[0]), (javax.lang.model.type.TypeMirror) original(args[1])) : tipos.isAssignable((javax.lang.model.type.TypeMirror) original(args[0]), (javax.lang.model.type.TypeMirror) original(args[1]));
		}
		// apt's Types also has a getDeclaredType that takes an enclosing DeclaredType first. That
		// form has three arguments and throws here, like every other Types member not listed
		// above.
		if (!nombre.equals("getDeclaredType") || args.length != 2) {
			throw new UnsupportedOperationException("apt stand-in: Types." + nombre);
		}
		Object[] argumentos = (Object[]) args[1];
		javax.lang.model.type.TypeMirror[] tiposArgumento = new javax.lang.model.type.TypeMirror[argumentos.length];
		for (int i = 0; i < argumentos.length; i++) {
			tiposArgumento[i] = (javax.lang.model.type.TypeMirror) original(argumentos[i]);
		}
		return tipo(env.getTypeUtils().getDeclaredType((TypeElement) original(args[0]), tiposArgumento), env);
	}

	/** ClassType.getSuperclass: the first direct supertype of a class, null for java.lang.Object. */
	private Object deTipo(String nombre) {
		if (!nombre.equals("getSuperclass")) {
			throw new UnsupportedOperationException("apt stand-in: TypeMirror." + nombre);
		}
		javax.lang.model.type.TypeMirror t = (javax.lang.model.type.TypeMirror) original;
		if (((TypeElement) env.getTypeUtils().asElement(t)).getSuperclass().getKind() == javax.lang.model.type.TypeKind.NONE) {
			return null;
		}
		return tipo(env.getTypeUtils().directSupertypes(t).get(0), env);
	}

	/** AnnotationMirror: its type (which prints as its name) and the values it sets. */
	private Object anotacion(String nombre) {
		javax.lang.model.element.AnnotationMirror a = (javax.lang.model.element.AnnotationMirror) original;
		switch (nombre) {
		case "getAnnotationType": return crear(AnnotationType.class, a.getAnnotationType(), env, null);
		case "getElementValues":
			Map<Object, Object> valores = new LinkedHashMap<Object, Object>();
			for (Map.Entry<? extends javax.lang.model.element.ExecutableElement, ? extends javax.lang.model.element.AnnotationValue> v : a.getElementValues().entrySet()) {
				valores.put(de(v.getKey(), env), crear(AnnotationValue.class, v.getValue(), env, null));
			}
			return valores;
		default: throw new UnsupportedOperationException("apt stand-in: AnnotationMirror." + nombre);
		}
	}

	/** AnnotationValue.getValue: an array gives a list of values, a class a type mirror, anything else its boxed value. */
	private Object valor(String nombre) {
		if (!nombre.equals("getValue")) {
			throw new UnsupportedOperationException("apt stand-in: AnnotationValue." + nombre);
		}
		Object v = ((javax.lang.model.element.AnnotationValue) original).getValue();
		if (v instanceof List) {
			ArrayList<Object> valores = new ArrayList<Object>();
			for (Object elemento : (List<?>) v) {
				valores.add(crear(AnnotationValue.class, elemento, env, null));
			}
			return valores;
		}
		// An enum constant or a nested annotation comes back as javac's own element or mirror, not
		// as apt's EnumConstantDeclaration or AnnotationMirror. A Class value becomes a
		// DeclaredType even when it names a primitive or an array.
		return v instanceof javax.lang.model.type.TypeMirror ? crear(DeclaredType.class, v, env, null) : v;
	}

	private Object entorno(String nombre, Object[] args) {
		switch (nombre) {
		case "getMessager": return crear(Messager.class, env.getMessager(), env, null);
		case "getDeclarationsAnnotatedWith": return lista(ronda.getElementsAnnotatedWith((TypeElement) original(args[0])));
		case "getFiler": return crear(com.sun.mirror.apt.Filer.class, env.getFiler(), env, null);
		case "addListener": return oyentes.add((com.sun.mirror.apt.RoundCompleteListener) args[0]);
		case "getTypeUtils": return crear(com.sun.mirror.util.Types.class, env.getTypeUtils(), env, null);
		case "getOptions":
			// apt keeps each -A option as given, "-Aclave=valor" or "-Aclave", under its own text.
			Map<String, String> opciones = new LinkedHashMap<String, String>();
			for (Map.Entry<String, String> o : env.getOptions().entrySet()) {
				opciones.put("-A" + o.getKey() + (o.getValue() == null ? "" : "=" + o.getValue()), null);
			}
			return opciones;
		case "getTypeDeclaration": return de(env.getElementUtils().getTypeElement((String) args[0]), env);
		case "getTypeDeclarations": return lista(conAnidados(ElementFilter.typesIn(ronda.getRootElements())));
		case "getSpecifiedTypeDeclarations": return lista(ElementFilter.typesIn(ronda.getRootElements()));
		default: throw new UnsupportedOperationException("apt stand-in: AnnotationProcessorEnvironment." + nombre);
		}
	}

	/** The given types, each followed by the types nested within it, at any depth. */
	private static List<TypeElement> conAnidados(Collection<TypeElement> tipos) {
		List<TypeElement> todos = new ArrayList<TypeElement>();
		for (TypeElement t : tipos) {
			todos.add(t);
			todos.addAll(conAnidados(ElementFilter.typesIn(t.getEnclosedElements())));
		}
		return todos;
	}

	/** Messager: print{Notice,Warning,Error}([SourcePosition,] String). */
	private Object avisar(String nombre, Object[] args) {
		errores |= nombre.equals("printError");
		Kind kind = nombre.equals("printError") ? Kind.ERROR : nombre.equals("printWarning") ? Kind.WARNING : Kind.NOTE;
		javax.annotation.processing.Messager messager = (javax.annotation.processing.Messager) original;
		if (args.length == 1) {
			messager.printMessage(kind, (String) args[0]);
		} else {
			Element e = args[0] == null ? null : (Element) original(args[0]);
			messager.printMessage(kind, (String) args[1], e);
		}
		return null;
	}
}
