package anotaciones.procesamiento.java5.ejemplos.contexto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
Las anotaciones sólo están disponibles en el código fuente (RetentionPolicy.SOURCE)
*/
@Retention(RetentionPolicy.SOURCE)

@Target(ElementType.FIELD)
/**
 * Anotación que indica que en el campo asociado se guardará un <i>pointer</i> a un
 * <i>singleton</i> con información del contexto de la aplicación. Por tanto, el tipo
 * del campo asociado debe implementar la interfaz <code>IContextoApp</code>.
 */
public @interface Contexto {}
