/*
 * Turns each declaration carrying a Nota into a compiler notice, warning or error, after filtering
 * by note type, severity and priority and ordering as set by the apt options. process() must run
 * first: it registers this object as round listener, parses the options into the filter sets and
 * bounds, then scans every specified type in source order, collecting matching declarations and,
 * once, their package into declsResultado. When the round ends, roundComplete sorts that list and
 * prints each entry, choosing the message kind by note type. The option fields, the filter and the
 * result list are the state shared between both phases.
 */
package anotaciones.procesamiento.java5.ejemplos.nota;

import anotaciones.procesamiento.java5.ejemplos.nota.Nota.DireccionOrden;
import anotaciones.procesamiento.java5.ejemplos.nota.Nota.SeveridadNota;
import anotaciones.procesamiento.java5.ejemplos.nota.Nota.TipoNota;
import anotaciones.procesamiento.java5.ejemplos.nota.Nota.TipoOrden;
import anotaciones.procesamiento.java5.util.ProcesamientoAnotacionesUtils;

import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.apt.Messager;
import com.sun.mirror.apt.RoundCompleteEvent;
import com.sun.mirror.apt.RoundCompleteListener;
import com.sun.mirror.declaration.Declaration;
import com.sun.mirror.declaration.PackageDeclaration;
import com.sun.mirror.declaration.TypeDeclaration;
import com.sun.mirror.util.DeclarationFilter;
import com.sun.mirror.util.DeclarationVisitor;
import com.sun.mirror.util.DeclarationVisitors;
import com.sun.mirror.util.SimpleDeclarationVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Clase que implementa el interfaz <code>AnnotationProcessor</code> que genera los mensajes
 * de los elementos anotados con la anotación <code>Nota</code> en un programa.
 *
 */
public class NotaProcessor implements AnnotationProcessor, RoundCompleteListener
{
	/**
	 * Environment kept for listener registration, option lookup and the specified types, all used
	 * in process().
	 */
	private AnnotationProcessorEnvironment env;
	private Messager messager;

	// Clase de anotación procesada.
	private Class<Nota> claseAnotacionAProcesar = Nota.class;

	// Variables de opción del procesador
	private String opcIncluirTipoNota, opcExcluirTipoNota,
	               opcIncluirSeveridad, opcExcluirSeveridad,
	               opcPrioridadMinima, opcPrioridadMaxima,
	               opcTipoOrden, opcDireccionOrden;

	// Variables con las opciones de filtrado, procesado y ordenación del procesador
	private Set<TipoNota> tiposNotasAProcesar;
	/**
	 * Filter and ordering state filled by parsearYProcesarOpcionesProcesador; with no options it
	 * holds every severity, the whole int range and CODIGO ascending.
	 */
	private Set<SeveridadNota> severidadesAProcesar;
	private int prioridadMinimaAProcesar, prioridadMaximaAProcesar;
	private TipoOrden tipoOrdenAProcesar;
	private DireccionOrden direccionOrdenAProcesar;

	// Lista del resultado del procesado
	ArrayList<Declaration> declsResultado;

	// Selector de declaraciones de elementos anotados de la ronda
	DeclarationFilter filtroResultado;

	// Lista de declaraciones de paquetes (no específicas) encontradas
	List<PackageDeclaration> pqDeclsEncontradas;

	/**
	 * Constructor del procesador
	 * @param env El entorno de procesamiento.
	 */
	public NotaProcessor(AnnotationProcessorEnvironment env)
	{
		this.env = env;
		// Only env and messager are set here; the filter, result lists and option values are
		// created in process(), so roundComplete depends on process() having run first.
		messager = this.env.getMessager();
	}

    /**
     * <p>Registra el listener de fin de ronda, procesa las opciones y recorre
     * los tipos especificados recogiendo las declaraciones anotadas.</p>
     */
	public void process()
	{
		// Objetos de procesamiento
		DeclarationVisitor decl_visitor;
		Collection<TypeDeclaration> tiposEspecificados;

		{
			messager.printNotice("procesador: " + this.getClass().getCanonicalName());
			messager.printNotice("procesador: iniciando procesador...");


			messager.printNotice("procesador: listener: registrando listener...");
			// Registrar el manejador de eventos de fin de ronda
			env.addListener(this);
			messager.printNotice("procesador: listener: listener registrado.");

			// Recuperar, parsear y procesar las opciones del procesador
			messager.printNotice("procesador: opciones: parseando opciones...");
			// Options must be parsed before any declaration is matched, since
			// esDeclaracionAProcesar reads the sets and bounds filled here.
			parsearYProcesarOpcionesProcesador();
			messager.printNotice("procesador: opciones: opciones parseadas.");

			// Filtro de declaraciones a procesar
			filtroResultado = new DeclarationFilter()
			{
				public boolean matches(Declaration decl)
				{
					// Matching is delegated so procesarDeclaracion can test both a declaration and
					// its package with one rule.
					return esDeclaracionAProcesar(decl);
				}
			};

			// Lista del resultado del procesado
			declsResultado = new ArrayList<Declaration>();
			// Packages already added are remembered here so a package holding several specified
			// types enters the result only once.
			pqDeclsEncontradas = new ArrayList<PackageDeclaration>();

			messager.printNotice("procesador: tipos especificados: recuperando tipos especificados...");

			// Recuperar solamente las declaraciones de los tipos del programa de la línea de comandos
	        tiposEspecificados = env.getSpecifiedTypeDeclarations();

	        messager.printNotice("procesador: tipos especificados: " + tiposEspecificados.size() + " tipos especificados.");

	        // Definir el recorrido en el orden del código fuente mediante SourceOrderDeclarationScanner...
	        decl_visitor = DeclarationVisitors.getSourceOrderDeclarationScanner(
		    		new NotaDeclarationVisitor(), DeclarationVisitors.NO_OP);

	        // ... y procesarlo
            messager.printNotice("procesador: procesamiento: iniciando procesamiento...");
            // The scanner wraps NotaDeclarationVisitor as pre-visitor, with NO_OP afterwards, and
            // descends into members, so each type and its fields, methods and nested types reach
            // procesarDeclaracion in source order; CODIGO ordering keeps exactly that order.
            for (TypeDeclaration typeDecl : tiposEspecificados)
		    {
		        typeDecl.accept(decl_visitor);
            }
            messager.printNotice("procesador: procesamiento: procesamiento completado.");

	    } // fin del registro del procesador
	}

	/**
	 * Manejador del fin de la ronda de procesado
	 * @param event El evento de fin de ronda
	 */
	public void roundComplete(RoundCompleteEvent event)
	{
		messager.printNotice("procesador: listener: ronda completada: " + event.getRoundState());

		messager.printNotice("procesador: ordenacion: ordenando resultados...");

		// Sorting happens once, after every specified type has been scanned, so the ordering
		// covers all collected declarations together.
		ordenarResultados();

		messager.printNotice("procesador: ordenacion: resultados ordenados.");

		messager.printNotice("procesador: resultados: escribiendo resultados...");

		// Escribir el resultado del procesamiento
		for (Declaration decl : declsResultado)
		{
			// Every entry passed esDeclaracionAProcesar, which requires a Nota, so the annotation
			// is not null here.
			Nota anotacionNota = decl.getAnnotation(claseAnotacionAProcesar);
			// For the sample class this gives its text, then a second line reading Tipo: NOTA,
			// Severidad: NORMAL, Prioridad: 5.
			String anotacionNotaInfo = "@Nota: Texto: " + anotacionNota.texto() + "\n"
			    + "\t" + "Tipo: " + anotacionNota.tipo()
			    + ", Severidad: " + anotacionNota.severidad()
			    + ", Prioridad: " + anotacionNota.prioridad();

			// Each note yields two messages: an empty one at the declaration's position, pointing
			// at the source, then the detail text without position; AVISO notes use warnings.
			if(anotacionNota.tipo().equals(TipoNota.AVISO))
			{
			    messager.printWarning(decl.getPosition(), "");
			    messager.printWarning(anotacionNotaInfo);
			}
			else
			{
    			if(anotacionNota.tipo().equals(TipoNota.ERROR))
    			{
    			    // ERROR notes go out as errors through printError.
    			    messager.printError(decl.getPosition(), "");
    			    messager.printError(anotacionNotaInfo);
                }
    			else
    			{
    			    // Every other type, such as NOTA, TAREA or PENDIENTE, is printed as a notice.
    			    messager.printNotice(decl.getPosition(), "");
    			    messager.printNotice(anotacionNotaInfo);
    			}
			}
        }

		messager.printNotice("procesador: resultados: resultados escritos.");

	    messager.printNotice("procesador: " + this.getClass().getCanonicalName() + " finalizado.");
	}

	/**
	 * Analiza una declaración e incluye en el resultado aquellas que cumplen
	 * el filtro de declaraciones a procesar
	 * @param decl La declaración a analizar
	 */
	private void procesarDeclaracion(Declaration decl)
	{
        // For a type, its package is considered first and added before the type, but only if the
        // package itself carries a Nota that passes the filter.
        if(decl instanceof TypeDeclaration)
        {
		    // Si la declaración pertenece a un tipo, se incorpora la del paquete
		    // donde está declarado también
	        PackageDeclaration pqDecl = ((TypeDeclaration)decl).getPackage();

	        // Example: two specified classes in one annotated package; the first adds the package,
	        // the second finds it in pqDeclsEncontradas and skips it.
	        if(filtroResultado.matches(pqDecl) && !pqDeclsEncontradas.contains(pqDecl))
            {
                declsResultado.add(pqDecl);
                pqDeclsEncontradas.add(pqDecl);
            }
	    }

	    // Independently of the package step, the declaration itself is added when it passes the
	    // filter.
	    if(filtroResultado.matches(decl))
	    {
	        declsResultado.add(decl);
	    }
	}

    /**
     * Devuelve si la declaración recibida se debe incluir entre las declaraciones
     * a procesar
     * @param decl La declaración a comprobar
     * @return true si la declaración tiene una anotación Nota que cumple los filtros
     */
    private boolean esDeclaracionAProcesar(Declaration decl)
    {
        // Comprobación de si la declaración tiene anotación del tipo deseado
        boolean esDeclaracionAProcesar = true;
        // getAnnotation gives null when there is no Nota; the chained && below stops at the first
        // failed test, so tipo(), severidad() and prioridad() are never called on null. Example:
        // priority 5 passes the default bounds but fails with -Aprioridad.minima=6, since 5 < 6.
        Nota anotacionNota = decl.getAnnotation(claseAnotacionAProcesar);

        // Si hay anotación
        esDeclaracionAProcesar = esDeclaracionAProcesar && (anotacionNota != null);
        // Si hay anotación con tipo a mostrar
        esDeclaracionAProcesar = esDeclaracionAProcesar && tiposNotasAProcesar.contains(anotacionNota.tipo());
        // Si hay anotación con severidad a mostrar
        esDeclaracionAProcesar = esDeclaracionAProcesar && severidadesAProcesar.contains(anotacionNota.severidad());
        // Si hay anotación con prioridad a mostrar
        esDeclaracionAProcesar = esDeclaracionAProcesar && (anotacionNota.prioridad() >= prioridadMinimaAProcesar &&
                                   anotacionNota.prioridad() <= prioridadMaximaAProcesar);

        return esDeclaracionAProcesar;
    }

	private void ordenarResultados()
	{
		// Stays null for CODIGO, so no sort runs and the collected source order is kept, or
		// reversed just below for DESC.
		Comparator<Declaration> comparadorDecls = null;

		// Las declaraciones se recogen en el orden en que aparecen en el código

		// Si el orden solicitado es por código en descendente,
		// basta con invertir el orden de recolección
		if(tipoOrdenAProcesar.equals(TipoOrden.CODIGO) && direccionOrdenAProcesar.equals(DireccionOrden.DESC))
		{
			Collections.reverse(declsResultado);
		}

		// Ordenar si no se cumple el caso anterior
		if(tipoOrdenAProcesar.equals(TipoOrden.TIPO))
		{
			// Comparing the enums uses their declaration order in Nota, so ascending gives NOTA
			// before AVISO before ERROR.
			comparadorDecls = new Comparator<Declaration>()
			{
					public int compare(Declaration decl1, Declaration decl2)
					{
						Nota nota1 = decl1.getAnnotation(claseAnotacionAProcesar);
						Nota nota2 = decl2.getAnnotation(claseAnotacionAProcesar);

                        return nota1.tipo().compareTo(nota2.tipo());
					}
			};

			if(direccionOrdenAProcesar.equals(DireccionOrden.DESC))
			{
				// reverseOrder flips the comparator's result, putting ERROR first for DESC.
				comparadorDecls = Collections.reverseOrder(comparadorDecls);
			}
		}

		if(tipoOrdenAProcesar.equals(TipoOrden.SEVERIDAD))
		{
			comparadorDecls = new Comparator<Declaration>()
			{
					public int compare(Declaration decl1, Declaration decl2)
					{
						Nota nota1 = decl1.getAnnotation(claseAnotacionAProcesar);
						Nota nota2 = decl2.getAnnotation(claseAnotacionAProcesar);

						// Ascending severity order is NORMAL, LEVE, GRAVE, FATAL.
						return nota1.severidad().compareTo(nota2.severidad());
					}
			};

			if(direccionOrdenAProcesar.equals(DireccionOrden.DESC))
			{
				comparadorDecls = Collections.reverseOrder(comparadorDecls);
			}
		}

		if(tipoOrdenAProcesar.equals(TipoOrden.PRIORIDAD))
		{
			comparadorDecls = new Comparator<Declaration>()
			{
					public int compare(Declaration decl1, Declaration decl2)
					{
						Nota nota1 = decl1.getAnnotation(claseAnotacionAProcesar);
						Nota nota2 = decl2.getAnnotation(claseAnotacionAProcesar);

						// Integer.compare only yields the sign of the comparison, so extreme
						// priorities such as Integer.MIN_VALUE against a positive value still
						// order correctly, where plain subtraction would overflow.
						return Integer.compare(nota1.prioridad(), nota2.prioridad());
					}
			};

			if(direccionOrdenAProcesar.equals(DireccionOrden.DESC))
			{
				comparadorDecls = Collections.reverseOrder(comparadorDecls);
			}
		}

		if(comparadorDecls != null)
		{
			// Collections.sort is stable, so notes with equal type, severity or priority keep
			// their source order among themselves, under DESC as well.
			Collections.sort(declsResultado, comparadorDecls);
		}
	}

	/**
	 * Reads the eight options, applies defaults for absent or empty ones and turns them into the
	 * filter sets, priority bounds and ordering used by the rest of the class.
	 */
	private void parsearYProcesarOpcionesProcesador()
	{
	    // Valores especiales de las opciones de inclusión y exclusión
        final String TODO = NotaProcessorFactory.TODO;
	    final String NADA = NotaProcessorFactory.NADA;

        // Leer las opciones de la línea de comandos
        Map<String,String> mapOpciones = env.getOptions();

        // Recuperar cada una de las opciones usando las constantes de la factoría
        opcIncluirTipoNota = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_TIPO_NOTA_INCLUIR, mapOpciones);
        // The null and empty checks below treat a missing option the same as an empty one.
        opcExcluirTipoNota = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_TIPO_NOTA_EXCLUIR, mapOpciones);
        opcIncluirSeveridad = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_SEVERIDAD_INCLUIR, mapOpciones);
        opcExcluirSeveridad = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_SEVERIDAD_EXCLUIR, mapOpciones);
        opcPrioridadMinima = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_PRIORIDAD_MINIMA, mapOpciones);
        opcPrioridadMaxima = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_PRIORIDAD_MAXIMA, mapOpciones);
        opcTipoOrden = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_ORDEN_TIPO, mapOpciones);
        opcDireccionOrden = ProcesamientoAnotacionesUtils.obtenerValorOpcion(NotaProcessorFactory.OPCION_ORDEN_DIRECCION, mapOpciones);

		// Si la opción de inclusión no está definida o es la cadena vacía,
		// se incluyen todos los valores
		if(opcIncluirTipoNota == null || opcIncluirTipoNota.length() == 0)
			opcIncluirTipoNota = TODO;
		// Convertir la opción en un conjunto de objetos del enumerado correspondiente
		tiposNotasAProcesar = incluirObjetosConTodoNada(opcIncluirTipoNota.split(","),
		                                                TipoNota.class);

		// Si la opción de exclusión no está definida o es la cadena vacía,
		// no se excluye ningún valor
		if(opcExcluirTipoNota == null || opcExcluirTipoNota.length() == 0)
			opcExcluirTipoNota = NADA;
		// Eliminar del conjunto actual los valores excluidos
		tiposNotasAProcesar = excluirObjetosConTodoNada(opcExcluirTipoNota.split(","),
		                                                tiposNotasAProcesar,
		                                                TipoNota.class);

		// Example: include AVISO,ERROR and exclude ERROR give {AVISO}. Names match exactly after
		// splitting on commas, so AVISO, ERROR leaves " ERROR" unmatched.
		messager.printNotice("tiposNotasAProcesar = " + tiposNotasAProcesar);

		// Severity follows the same include-then-exclude scheme, defaulting to every severity.
		if(opcIncluirSeveridad == null || opcIncluirSeveridad.length() == 0)
			opcIncluirSeveridad = TODO;
		severidadesAProcesar = incluirObjetosConTodoNada(opcIncluirSeveridad.split(","),
		                                      SeveridadNota.class);

		if(opcExcluirSeveridad == null || opcExcluirSeveridad.length() == 0)
			opcExcluirSeveridad = NADA;
		severidadesAProcesar = excluirObjetosConTodoNada(opcExcluirSeveridad.split(","),
		                                      severidadesAProcesar,
		                                      SeveridadNota.class);

		messager.printNotice("severidadesAProcesar = " + severidadesAProcesar);
		// Leer por línea de comandos las prioridades mínima y máxima
		// Valores por defecto
		prioridadMinimaAProcesar = Integer.MIN_VALUE;
		// An absent or empty option keeps Integer.MIN_VALUE, so there is no lower bound; a
		// non-numeric value also keeps it after a warning.
		prioridadMinimaAProcesar = parsearValorPrioridad(prioridadMinimaAProcesar,
		                                                 opcPrioridadMinima,
		                                                 NotaProcessorFactory.OPCION_PRIORIDAD_MINIMA);

		messager.printNotice("prioridadMinimaAProcesar = " + prioridadMinimaAProcesar);

		prioridadMaximaAProcesar = Integer.MAX_VALUE;
		// A minimum above the maximum, e.g. 8 and 3, leaves no priority inside the range, so
		// nothing is reported.
		prioridadMaximaAProcesar = parsearValorPrioridad(prioridadMaximaAProcesar,
		                                                 opcPrioridadMaxima,
		                                                 NotaProcessorFactory.OPCION_PRIORIDAD_MAXIMA);

		messager.printNotice("prioridadMaximaAProcesar = " + prioridadMaximaAProcesar);

		// Tipo y dirección de ordenación del resultado
		tipoOrdenAProcesar = TipoOrden.CODIGO; // Valor por defecto
		// An unknown or differently cased name such as tipo keeps CODIGO without any warning.
		tipoOrdenAProcesar = parsearValorEnumerado(opcTipoOrden,
				                                   tipoOrdenAProcesar,
		                                           TipoOrden.class);
        messager.printNotice("tipoOrdenAProcesar = " + tipoOrdenAProcesar);

		direccionOrdenAProcesar = DireccionOrden.ASC; // Valor por defecto
		direccionOrdenAProcesar = parsearValorEnumerado(opcDireccionOrden,
														direccionOrdenAProcesar,
		                                                DireccionOrden.class);
        messager.printNotice("direccionOrdenAProcesar = " + direccionOrdenAProcesar);
	}

	/**
	 * Genera un conjunto de objetos enumerados con los valores posibles de un enumerado
	 * teniendo en cuenta los valores especiales TODO y NADA
	 *
	 * @param valores Array de cadenas con los valores especiales "TODO" y "NADA", o bien
	 * cualesquiera otros con los valores por los que filtrar.
	 * @param claseEnum La clase enumeración donde están todos los posibles valores
	 * @return El conjunto resultado conteniendo, eso sí, los valores del enumerado, si existen
	 * en él
	 */
	private <E extends Enum<E>> Set<E>
		        incluirObjetosConTodoNada(String valores[], Class<E> claseEnum)
	{
	    // Preparar conjunto resultado y conjunto de valores recibido
	    Set<E> cjtoResultado = new TreeSet<E>();
	    // A set collapses repeated names, so NOTA,NOTA counts once.
	    Set<String> cjtoValoresRecibidos = new TreeSet<String>();

	    // Trasladar el array al conjunto de valores recibidos
	    cjtoValoresRecibidos.addAll(Arrays.asList(valores));

	    // Si contiene el valor especial TODO, cargar el conjunto con todos los
        // valores del tipo enumerado genérico
        if(cjtoValoresRecibidos.contains(NotaProcessorFactory.TODO))
        {
            cjtoResultado.addAll(Arrays.asList(claseEnum.getEnumConstants()));
            return cjtoResultado;
        }

        // Si contiene el valor especial NADA, retornar un conjunto vacío
        if(cjtoValoresRecibidos.contains(NotaProcessorFactory.NADA))
        {
            // An empty type or severity set lets no declaration pass the filter.
            cjtoResultado.clear();
            return cjtoResultado;
        }

        // Por último añadir al conjunto sólo aquellos valores del enumerado que se
        // encuentran entre los valores del array pasado
        for(E valorEnum: claseEnum.getEnumConstants())
        {
            // Names are compared case-sensitively with toString, and unknown ones, such as tarea,
            // are ignored.
            if(cjtoValoresRecibidos.contains(valorEnum.toString()))
            {
                cjtoResultado.add(valorEnum);
            }
        }

	    // A TreeSet of enum values iterates in declaration order, so the logged set lists values
	    // that way.
	    return cjtoResultado;
	}

    /**
     * Elimina entre los valores que contiene el conjunto los elementos especificados
     * por cadena, teniendo en cuenta los valores especiales TODO y NADA
     * @param valores Los valores a eliminar
     * @param cjtoValoresActuales El conjunto de valores actuales del que se eliminan
     * @param claseEnum La clase enumeración donde están todos los posibles valores
     * @return El conjunto resultado conteniendo, eso sí, los valores del enumerado, si existen
     * en él
     */
    private <E extends Enum<E>> Set<E> excluirObjetosConTodoNada(String valores[],
                                                               Set<E> cjtoValoresActuales,
                                                               Class<E> claseEnum)
    {
        // Preparar conjunto resultado como copia de los valores actuales
        Set<E> cjtoResultado = new TreeSet<E>();
        // Working on a copy leaves the set passed in unchanged.
        cjtoResultado.addAll(cjtoValoresActuales);

        // Conjunto de valores recibidos
        Set<String> cjtoValoresRecibidos = new TreeSet<String>();

        // Trasladar el array al conjunto de valores recibidos
        cjtoValoresRecibidos.addAll(Arrays.asList(valores));

        // Si contiene el valor especial TODO, se excluye todo y retornamos un
        // conjunto vacío
        if(cjtoValoresRecibidos.contains(NotaProcessorFactory.TODO))
        {
            cjtoResultado.clear();
            return cjtoResultado;
        }

        // Si contiene el valor especial NADA, no hacemos nada y devolveremos el conjunto
        // original
        if(cjtoValoresRecibidos.contains(NotaProcessorFactory.NADA))
        {
            return cjtoResultado;
        }

        // Por último borrar del conjunto original sólo aquellos valores que se encuentren
        // entre los posibles valores del array pasado
        for(E valorEnum: claseEnum.getEnumConstants())
        {
            if(cjtoValoresRecibidos.contains(valorEnum.toString()))
            {
                // Removing a value that is already absent has no effect.
                cjtoResultado.remove(valorEnum);
            }
        }

        return cjtoResultado;
    }

	/**
	 * Returns the int in valorAParsear, or valorPorDefecto when it is null, empty or not a number.
	 * Example: 7 gives 7; 7.5 raises NumberFormatException, which is caught and logged as a
	 * warning naming the option, and the default is kept.
	 */
	private int parsearValorPrioridad(int valorPorDefecto,
                                      String valorAParsear,
                                      String nombreOpcion)
	{
	    int prioridadResultado = valorPorDefecto;

       	// Si el valor no es numérico se mantiene el valor por defecto
        try
        {
            if(valorAParsear != null && valorAParsear.length() > 0)
                prioridadResultado = Integer.parseInt(valorAParsear);
        }
        catch(Exception ex)
        {
           messager.printWarning("procesador: opciones: "
        	           + nombreOpcion
                       + ": "
                       + "valor numérico incorecto: "
                       + valorAParsear
                       + " (se toma el valor por defecto: "
                       + prioridadResultado
                       + ")");
        }

        return prioridadResultado;
	}

	/**
	 * Parsea el valor de una cadena intentando convertirlo en un valor del tipo
	 * enumerado recibido como <b>claseEnum</b>.
	 */
	private <E extends Enum<E>> E parsearValorEnumerado(String valorAParsear,
														E valorPorDefecto,
		                                                Class<E> claseEnum)
	{
	    // Matching is exact: DESC selects DESC, while desc or an empty value returns
	    // valorPorDefecto.
	    E valorEnumerado = valorPorDefecto;

	    // Si el valor a parsear es nulo o la cadena vacía, no se hace nada
	    // y se devuelve el valor por defecto
	    if(valorAParsear == null || valorAParsear.length() == 0)
	        return valorEnumerado;

	    // En otro caso se recorren todos los valores del enumerado
	    for(E valorE: claseEnum.getEnumConstants())
	    {
	        // Si uno de ellos es idéntico al valor a parsear, se convierte en
	        // el valor retornado
	        if(valorE.toString().equals(valorAParsear))
	            valorEnumerado = Enum.valueOf(claseEnum, valorAParsear);
                // Nota: Enum.valueOf(claseEnum,  valorAParsear)) sólo funcionará
                // si valorAParsear es uno de los valores especificados en el
                // enumerado de la clase E (mismo mecanismo de valueOf)
	    }

	    return valorEnumerado;
	}

	/**
	 * Clase que implementa una version específica de la clase
	 * <code>SimpleDeclarationVisitor</code> para el procesamiento de declaraciones.
	 */
	class NotaDeclarationVisitor extends SimpleDeclarationVisitor
	{
		/**
		 * SimpleDeclarationVisitor routes its more specific visit methods up to visitDeclaration,
		 * so every kind of declaration the scanner reaches goes through procesarDeclaracion.
		 */
		public void visitDeclaration(Declaration decl)
		{
			// Procesar todas las declaraciones visitadas
			procesarDeclaracion(decl);
		}
	}
}
