/*
 * Produces the same per-class field statistics as the SimpleTypeVisitor7 version, but with a
 * TypeKindVisitor7. Instead of processor fields, it uses a fresh Estadisticas object passed as the
 * visitor's parameter. For each marked root class, process lists its fields and sends each field
 * type through the visitor. visitPrimitive counts the field and lets the superclass route it to a
 * per-kind method, while visitDeclared counts String. Because the counts travel in the parameter,
 * nothing has to be reset between classes.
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
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.TypeVisitor;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.TypeKindVisitor7;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("anotaciones.procesamiento.java9.pruebas.visitor.typeVisitor.AnotacionEjemploTypeVisitor")
@SupportedSourceVersion(SourceVersion.RELEASE_7)
@SupportedOptions({"opcion.valor.string", "opcion.valor.integer"})
public class AnotacionEjemploTypeKindVisitorProcessor extends AbstractProcessor {

    private Messager messager;

    @Override
    public void init(ProcessingEnvironment env) {
        super.init(env);

        messager=  env.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for(Element elem : roundEnv.getRootElements()) {
            // Root elements of other kinds are skipped, so only classes get a report.
            if(elem.getKind() != ElementKind.CLASS) continue;
            if(elem.getAnnotation(AnotacionEjemploTypeVisitor.class) == null) continue;

            TypeElement claseElem = (TypeElement) elem;

            TypeVisitor<Estadisticas, Estadisticas> typeKindVisitor7 = null;
            typeKindVisitor7 = new TypeKindVisitor7<Estadisticas, Estadisticas>(){
                @Override
                public Estadisticas visitPrimitive(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    // Counted once here, before dispatch, so the AsX methods must not add to the
                    // total themselves.
                    estadisticas.totalCamposPrimitivosYStrings++;
                    // Dispatches by kind to the visitPrimitiveAsX overrides below; without this
                    // call every per-kind counter would stay at 0.
                    super.visitPrimitive(tipoPrimitivoType, estadisticas);
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsBoolean(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposBoolean++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsByte(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposByte++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsChar(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposChar++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsShort(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposShort++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsInt(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposInt++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsLong(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposLong++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsFloat(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposFloat++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitPrimitiveAsDouble(PrimitiveType tipoPrimitivoType, Estadisticas estadisticas) {
                    estadisticas.totalCamposDouble++;
                    return estadisticas;
                }
                @Override
                public Estadisticas visitDeclared(DeclaredType tipoDeclaredType, Estadisticas estadisticas) {
                    // Compared by printed name, as in the other processor; other declared types
                    // return the object unchanged, and non-primitive, non-declared kinds reach the
                    // default action without touching the counts.
                    if(tipoDeclaredType.toString().equals("java.lang.String")) {
                        estadisticas.totalCamposPrimitivosYStrings++;
                        estadisticas.totalCamposString++;
                    }
                    return estadisticas;
                }
            };

            List<VariableElement> campos = ElementFilter.fieldsIn(claseElem.getEnclosedElements());

            // One object per class, so each note shows only that class's fields; it must exist
            // before the loop because every accept call shares it.
            Estadisticas estadisticas = new Estadisticas();

            for(VariableElement campo : campos) {
                TypeMirror tipoCampo = campo.asType();
                // The same visitor instance serves every field, since it keeps no state of its
                // own.
                tipoCampo.accept(typeKindVisitor7, estadisticas);
            }

            // For the sample class: a total of 20, with 2 boolean, 2 byte, 4 char, 2 short, 3 int,
            // 2 long, 2 float, 2 double and 1 String.
            messager.printMessage(Diagnostic.Kind.NOTE, "estadisticas clase " + claseElem.getSimpleName() + ":" +
                    "\nCampos de tipo primitivo y String: " + estadisticas.totalCamposPrimitivosYStrings + " (TOTAL)" +
                    "\nCampos de tipo primitivo boolean:  " + estadisticas.totalCamposBoolean +
                    "\nCampos de tipo primitivo byte:     " + estadisticas.totalCamposByte +
                    "\nCampos de tipo primitivo char:     " + estadisticas.totalCamposChar +
                    "\nCampos de tipo primitivo short:    " + estadisticas.totalCamposShort +
                    "\nCampos de tipo primitivo int:      " + estadisticas.totalCamposInt +
                    "\nCampos de tipo primitivo long:     " + estadisticas.totalCamposLong +
                    "\nCampos de tipo primitivo float:    " + estadisticas.totalCamposFloat +
                    "\nCampos de tipo primitivo double:   " + estadisticas.totalCamposDouble +
                    "\nCampos de tipo primitivo String:   " + estadisticas.totalCamposString);
        }

        // Returns false so the annotation stays unclaimed and the other processor for it is not
        // cut off.
        return false;
    }

    // Inner non-static class, so each instance is tied to the processor and is created from
    // process; its package-private counters are raised by the visitor and read for the note.
    public class Estadisticas {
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
    }
}
