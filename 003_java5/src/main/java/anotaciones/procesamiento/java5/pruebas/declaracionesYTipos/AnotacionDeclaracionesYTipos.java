package anotaciones.procesamiento.java5.pruebas.declaracionesYTipos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Anotación utilizada para obtener las declaraciones y 
 * tipos asociados a un elemento del modelo.
 */ 
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Inherited
public @interface AnotacionDeclaracionesYTipos
{
		
}
