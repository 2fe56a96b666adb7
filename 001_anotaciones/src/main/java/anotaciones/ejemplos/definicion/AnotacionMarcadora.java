package anotaciones.ejemplos.definicion;

// podemos definir como marcadoras una serie de anotaciones que seran interpretadas
// por compiladores o bien por acciones posteriores sobre el código
public @interface AnotacionMarcadora {
	
}
