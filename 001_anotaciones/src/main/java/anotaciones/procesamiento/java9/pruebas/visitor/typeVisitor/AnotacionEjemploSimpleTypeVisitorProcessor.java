/*
 * Reports, for each root class marked with AnotacionEjemploTypeVisitor, how many of its fields
 * have each primitive type or String. process takes the class's fields and passes each field's
 * type to a SimpleTypeVisitor7 that raises counters held in processor fields. It then prints all
 * counters in one note and sets them back to zero for the next class. Because the counters live on
 * the processor, that reset at the end of each iteration is what keeps each report limited to one
 * class.
 */
package anotaciones.procesamiento.java9.pruebas.visitor.typeVisitor;

import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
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

@SupportedAnnotationTypes("anotaciones.procesamiento.java9.pruebas.visitor.typeVisitor.AnotacionEjemploTypeVisitor")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({})
public class AnotacionEjemploSimpleTypeVisitorProcessor extends AbstractProcessor {

    private Messager messager;

    // Sum of all primitive and String fields, equal to the per-kind counters added together.
    int totalCamposPrimitivosYStrings = 0;
    int totalCamposBoolean = 0;
    int totalCamposByte = 0;
    int totalCamposChar = 0;
    int totalCamposShort = 0;
    int totalCamposInt= 0;
    int totalCamposLong = 0;
    int totalCamposFloat = 0;
    int totalCamposDouble = 0;
    int totalCamposString = 0;

    @Override
    public void init(ProcessingEnvironment env) {
        super.init(env);

        messager=  env.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for(Element elem : roundEnv.getRootElements()) {
            // Only CLASS kind is accepted, so a marked interface or enum gets no report.
            if(elem.getKind() != ElementKind.CLASS) continue;
            if(elem.getAnnotation(AnotacionEjemploTypeVisitor.class) == null) continue;

            TypeElement claseElem = (TypeElement) elem;

            TypeVisitor<Void, Void> simpleTypeVisitor7 = null;
            simpleTypeVisitor7 = new SimpleTypeVisitor7<Void, Void>(){
                @Override
                public Void visitPrimitive(PrimitiveType tipoPrimitivoType, Void p) {
                    // Counted for every primitive before the kind chain; the eight branches cover
                    // all primitive kinds.
                    totalCamposPrimitivosYStrings++;
                    TypeKind tipo = tipoPrimitivoType.getKind();
                    if(tipo == TypeKind.BOOLEAN) totalCamposBoolean++;
                    else if(tipo == TypeKind.BYTE) totalCamposByte++;
                    else if(tipo == TypeKind.CHAR) totalCamposChar++;
                    else if(tipo == TypeKind.SHORT) totalCamposShort++;
                    else if(tipo == TypeKind.INT) totalCamposInt++;
                    else if(tipo == TypeKind.LONG) totalCamposLong++;
                    else if(tipo == TypeKind.FLOAT) totalCamposFloat++;
                    else if(tipo == TypeKind.DOUBLE) totalCamposDouble++;
                    return p;
                }
                @Override
                public Void visitDeclared(DeclaredType tipoDeclaredType, Void p) {
                    // Matches on the printed type name; other declared types, arrays and the
                    // remaining kinds fall to the default action and are not counted.
                    if(tipoDeclaredType.toString().equals("java.lang.String")) {
                        totalCamposPrimitivosYStrings++;
                        totalCamposString++;
                    }
                    return p;
                }
            };

            // Lists only fields declared directly in the class, static ones included; inherited
            // fields are not included.
            List<VariableElement> campos = ElementFilter.fieldsIn(claseElem.getEnclosedElements());
            for(VariableElement campo : campos) {
                TypeMirror tipoCampo = campo.asType();
                tipoCampo.accept(simpleTypeVisitor7, null);
            }

            // For the sample class the note shows a total of 20: 2 boolean, 2 byte, 4 char, 2
            // short, 3 int, 2 long, 2 float, 2 double and 1 String.
            messager.printMessage(Diagnostic.Kind.NOTE, "estadisticas clase " + claseElem.getSimpleName() + ":" +
                    "\nCampos de tipo primitivo y String: " + totalCamposPrimitivosYStrings + " (TOTAL)" +
                    "\nCampos de tipo primitivo boolean:  " + totalCamposBoolean +
                    "\nCampos de tipo primitivo byte:     " + totalCamposByte +
                    "\nCampos de tipo primitivo char:     " + totalCamposChar +
                    "\nCampos de tipo primitivo short:    " + totalCamposShort +
                    "\nCampos de tipo primitivo int:      " + totalCamposInt +
                    "\nCampos de tipo primitivo long:     " + totalCamposLong +
                    "\nCampos de tipo primitivo float:    " + totalCamposFloat +
                    "\nCampos de tipo primitivo double:   " + totalCamposDouble +
                    "\nCampos de tipo primitivo String:   " + totalCamposString);

            // Without this reset the next marked class would report totals that include this one.
            totalCamposPrimitivosYStrings = 0;
            totalCamposBoolean = 0;
            totalCamposByte = 0;
            totalCamposChar = 0;
            totalCamposShort = 0;
            totalCamposInt= 0;
            totalCamposLong = 0;
            totalCamposFloat = 0;
            totalCamposDouble = 0;
            totalCamposString = 0;
        }
        // Returning false leaves the annotation unclaimed, so another processor for it, such as
        // AnotacionEjemploTypeKindVisitorProcessor, may also run.
        return false;
    }
}
