/*
 * Reports, for each top-level class marked with AnotacionEjemploTypeVisitor, how many of its
 * fields are of each primitive type or String. A simple type visitor is built for each class, and
 * the type of each of the class's fields is passed to it. Primitive types raise the grand total
 * and one per-kind counter. Declared types count only when they print as java.lang.String. The
 * counters are fields shared with the visitor, so after a class's note is printed they are all
 * reset to zero before the next class.
 */
package anotaciones.procesamiento.java8.pruebas.visitor.typeVisitor;

import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.PrimitiveType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVisitor;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.SimpleTypeVisitor7;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("anotaciones.procesamiento.java8.pruebas.visitor.typeVisitor.AnotacionEjemploTypeVisitor")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionEjemploSimpleTypeVisitorProcessor extends AbstractProcessor {

	private javax.annotation.processing.Messager messager;
	
	// Grand total of primitive and String fields, equal to the sum of the nine counters below.
	int totalCamposPrimitivosYStrings = 0;
	
	int totalCamposBoolean = 0;
	int totalCamposByte = 0;
	int totalCamposChar = 0;
	int totalCamposShort = 0;
	int totalCamposInt = 0;
	int totalCamposLong = 0;
	int totalCamposFloat = 0;
	int totalCamposDouble = 0;
	int totalCamposString = 0;
	
	@Override
	public void init(ProcessingEnvironment env) {
	    super.init(env);
	    this.messager = env.getMessager();
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		for(Element elem: roundEnv.getRootElements()){
			
			// Only classes pass this check; interfaces, enums and annotation types are skipped
			// before the annotation check, which also guarantees the cast below.
			if(elem.getKind() != ElementKind.CLASS){
				continue;
			}
			
			if(elem.getAnnotation(AnotacionEjemploTypeVisitor.class) == null){
				continue;
			}
			
			TypeElement claseElem = (TypeElement)elem;
			
			TypeVisitor<Void,Void> simpleTypeVisitor7 = null;
			
			simpleTypeVisitor7 = new SimpleTypeVisitor7<Void,Void>(){
				
				// Each primitive field raises the grand total once and exactly one kind counter;
				// for example, fields int a and long b give a total of 2, with int at 1 and long
				// at 1.
				public Void visitPrimitive(PrimitiveType tipoPrimitivoType, Void p) {
					totalCamposPrimitivosYStrings++;
					
					TypeKind tipo = tipoPrimitivoType.getKind();
					
					if(tipo == TypeKind.BOOLEAN){
						totalCamposBoolean++;
					}else if(tipo == TypeKind.BYTE){
						totalCamposByte++;
					}else if(tipo == TypeKind.CHAR){
						totalCamposChar++;
					}else if(tipo == TypeKind.SHORT){
						totalCamposShort++;
					}else if(tipo == TypeKind.INT){
						totalCamposInt++;
					}else if(tipo == TypeKind.LONG){
						totalCamposLong++;
					}else if(tipo == TypeKind.FLOAT){
						totalCamposFloat++;
					}else if(tipo == TypeKind.DOUBLE){
						totalCamposDouble++;
					}
					
					return p;
				}
				
				// Compares the printed type name, so only a plain String counts; other class
				// types, including generic ones such as List<String>, add nothing.
				public Void visitDeclared(DeclaredType tipoDeclaredType, Void p) {
					if(tipoDeclaredType.toString().equals("java.lang.String")){
						totalCamposPrimitivosYStrings++;
						totalCamposString++;
					}
					
					return p;
				}
			};
			
			// fieldsIn keeps only the fields among the enclosed elements; array and type-variable
			// fields reach the visitor's default action and are not counted.
			List<VariableElement> campos = ElementFilter.fieldsIn(claseElem.getEnclosedElements());
			for (VariableElement campo: campos) {
				
				TypeMirror tipoCampo = campo.asType();
				
				tipoCampo.accept(simpleTypeVisitor7, null);
			}
			
			messager.printMessage(Diagnostic.Kind.NOTE, "estadisticas clase " + claseElem.getSimpleName() + ":\n" +
					"Campos de tipo primitivo y String: " + totalCamposPrimitivosYStrings + " (TOTAL)\n" +
					"Campos de tipo primitivo boolean:  " + totalCamposBoolean + "\n" +
					"Campos de tipo primitivo byte:     " + totalCamposByte + "\n" +
					"Campos de tipo primitivo char:     " + totalCamposChar + "\n" +
					"Campos de tipo primitivo short:    " + totalCamposShort + "\n" +
					"Campos de tipo primitivo int:      " + totalCamposInt + "\n" +
					"Campos de tipo primitivo long:     " + totalCamposLong + "\n" +
					"Campos de tipo primitivo float:    " + totalCamposFloat + "\n" +
					"Campos de tipo primitivo double:   " + totalCamposDouble + "\n" +
					"Campos de tipo primitivo String:   " + totalCamposString
					);
			
			// The reset is required because the counters are fields; without it, each class's
			// report would include the fields of the classes reported before it.
			totalCamposPrimitivosYStrings = 0;
			totalCamposBoolean = 0;
			totalCamposByte = 0;
			totalCamposChar = 0;
			totalCamposShort = 0;
			totalCamposInt = 0;
			totalCamposLong = 0;
			totalCamposFloat = 0;
			totalCamposDouble = 0;
			totalCamposString = 0;
		}
		
		// Returning false leaves the annotation unclaimed, so any other processor supporting it,
		// such as the kind-dispatching one, can also run.
		return false;
	}
	
}
