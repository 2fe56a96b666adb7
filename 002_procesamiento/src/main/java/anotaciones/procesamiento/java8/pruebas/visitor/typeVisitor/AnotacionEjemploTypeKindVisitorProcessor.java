/*
 * Produces the same per-class field statistics as the simple type-visitor processor, but
 * dispatches by type kind and keeps the counts in an Estadisticas object instead of in processor
 * fields. For each annotated class a fresh Estadisticas is created and passed as the visitor's
 * argument along with every field type. The visitor updates that object and returns it. The note
 * is printed from the object, and since a new one is made for each class, no reset step is needed.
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
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVisitor;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.TypeKindVisitor7;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("anotaciones.procesamiento.java8.pruebas.visitor.typeVisitor.AnotacionEjemploTypeVisitor")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({"opcion.valor.string", "opcion.valor.integer"})
public class AnotacionEjemploTypeKindVisitorProcessor extends AbstractProcessor {

	private javax.annotation.processing.Messager messager;

	// Per-class tally that the visitor fills in; it is an inner class, so each instance is tied to
	// the processor instance that creates it.
	public class Estadisticas {
		/**
		 * Grand total of primitive and String fields, equal to the sum of the nine counters below.
		 */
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
	}
	
	@Override
	public void init(ProcessingEnvironment env) {
	    super.init(env);
	    this.messager = env.getMessager();
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		for(Element elem: roundEnv.getRootElements()){
			
			if(elem.getKind() != ElementKind.CLASS){
				continue;
			}
			
			if(elem.getAnnotation(AnotacionEjemploTypeVisitor.class) == null){
				continue;
			}
			
			TypeElement claseElem = (TypeElement)elem;
			
			// Both the argument and the result type are Estadisticas; the same object goes in and
			// comes back, so the result of accept can be ignored.
			TypeVisitor<Estadisticas,Estadisticas> typeKindVisitor7 = null;
			
			typeKindVisitor7 = new TypeKindVisitor7<Estadisticas,Estadisticas>(){

				// Counts the field in the grand total first; super.visitPrimitive then dispatches
				// by kind to the matching visitPrimitiveAs method below, which bumps one kind
				// counter. Without the super call, every kind counter would stay at zero.
				public Estadisticas visitPrimitive(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposPrimitivosYStrings++;
					
					super.visitPrimitive(tipoPrimitivoType, estadisticas);
					return estadisticas;
				}
			
				// The kind handlers return without calling super, so each primitive field is
				// counted once in its kind.
				public Estadisticas visitPrimitiveAsBoolean(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposBoolean++;
					
					return estadisticas;
				}
				public Estadisticas visitPrimitiveAsByte(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposByte++;
					
					return estadisticas;
				}
				public Estadisticas visitPrimitiveAsChar(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposChar++;
					
					return estadisticas;
				}
				public Estadisticas visitPrimitiveAsShort(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposShort++;
					
					return estadisticas;
				}
				public Estadisticas visitPrimitiveAsInt(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposInt++;
					
					return estadisticas;
				}
				public Estadisticas visitPrimitiveAsLong(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposLong++;
					
					return estadisticas;
				}
				
				public Estadisticas visitPrimitiveAsFloat(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposFloat++;
					
					return estadisticas;
				}
				
				public Estadisticas visitPrimitiveAsDouble(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
					estadisticas.totalCamposDouble++;
					
					return estadisticas;
				}
				
				// Counts only types that print as java.lang.String; other declared types, and
				// kinds such as arrays, fall to TypeKindVisitor7's default action and add nothing.
				public Estadisticas visitDeclared(DeclaredType tipoDeclaredType, Estadisticas estadisticas) {
					if(tipoDeclaredType.toString().equals("java.lang.String")){
						estadisticas.totalCamposPrimitivosYStrings++;
						estadisticas.totalCamposString++;
					}
					
					return estadisticas;
				}
			};
			
			List<VariableElement> campos = ElementFilter.fieldsIn(claseElem.getEnclosedElements());
			
			// A new tally for each class keeps each report limited to that class's own fields; for
			// example, fields boolean f, String s and double d report a total of 3, with boolean,
			// String and double each at 1.
			Estadisticas estadisticas = new Estadisticas();
			
			for (VariableElement campo: campos) {

				TypeMirror tipoCampo = campo.asType();
				
				tipoCampo.accept(typeKindVisitor7, estadisticas);
			}
			
			messager.printMessage(Diagnostic.Kind.NOTE, "estadisticas clase " + claseElem.getSimpleName() + ":\n" +
					"Campos de tipo primitivo y String: " + estadisticas.totalCamposPrimitivosYStrings + " (TOTAL)\n" +
					"Campos de tipo primitivo boolean:  " + estadisticas.totalCamposBoolean + "\n" +
					"Campos de tipo primitivo byte:     " + estadisticas.totalCamposByte + "\n" +
					"Campos de tipo primitivo char:     " + estadisticas.totalCamposChar + "\n" +
					"Campos de tipo primitivo short:    " + estadisticas.totalCamposShort + "\n" +
					"Campos de tipo primitivo int:      " + estadisticas.totalCamposInt + "\n" +
					"Campos de tipo primitivo long:     " + estadisticas.totalCamposLong + "\n" +
					"Campos de tipo primitivo float:    " + estadisticas.totalCamposFloat + "\n" +
					"Campos de tipo primitivo double:   " + estadisticas.totalCamposDouble + "\n" +
					"Campos de tipo primitivo String:   " + estadisticas.totalCamposString
					);
		}
		
		// Returning false leaves the annotation unclaimed, so any other processor supporting it
		// still sees it.
		return false;
	}
	
}
