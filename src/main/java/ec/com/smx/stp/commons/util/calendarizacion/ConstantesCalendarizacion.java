/*
 * Scheduling constants shared by the calendarization code, most of them read from the application
 * message bundle through MessagesAplicacionSTP.getString when the interface is first initialized.
 * The text values are expression symbols, schedule and task types, states and description labels.
 * The int values are parsed from bundle text, so a value that is not a decimal integer makes the
 * parse throw, initialization fails, and every class that touches these fields then fails too.
 * Only the fields written as literals are compile-time constants.
 */
package ec.com.smx.stp.commons.util.calendarizacion;

import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;

/**
 * Constantes propias de la calendarizacion.
 *
 */
public interface ConstantesCalendarizacion 
{
	/** Separador de las expresiones. **/
	String SEPARADOR = " ";
	
	/** Constantes propias de las expresiones de calendarizacion. **/
	String EXPRESION_TODOS = MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.todos");
	/**
	 * Like the other expression symbols, the increment symbol's characters come only from the
	 * bundle, so editing the bundle changes every expression built or compared with it.
	 */
	String EXPRESION_INCREMENTO =  MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.incremento");
	/**
	 * UtilUnidadesTiempo uses this value both to join list items and as the pattern for
	 * String.split, which reads it as a regular expression, so the text must match itself as a
	 * regex for a joined list to split back into the same items.
	 */
	String EXPRESION_LISTA =  MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.lista");
	String EXPRESION_RANGO =  MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.rango");
	String EXPRESION_NO_DEFINIDO =  MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.noDefinido");
	String EXPRESION_ULTIMO =  MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.ultimo");
	String EXPRESION_MAS_CERCANO = MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.masCercano");
	String EXPRESION_NESIMO = MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.nesimo");
	
	/** Constantes propias de los tipos de programacion.**/
	String PROGRAMACION_DIARIA = MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoProgramacion.diaria");
	/**
	 * These are loaded at runtime rather than written as literals, so they are not compile-time
	 * constants and must be compared with equals, not by identity.
	 */
	String PROGRAMACION_SEMANAL = MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoProgramacion.semanal");
	String PROGRAMACION_MENSUAL = MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoProgramacion.mensual");
	
	String FRECUENCIA_INCREMENTO = MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.incremento");
	String FRECUENCIA_LISTADO = MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.listado");
	String FRECUENCIA_NINGUNA = MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.ninguna");
	
	/**
	 * Each task type is plain bundle text, so two keys mapped to the same text would make those
	 * types indistinguishable.
	 */
	String TAREA_TIPO_PROCESO = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipo.proceso");
	String TAREA_TIPO_MAIL = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipo.mail");
	String TAREA_TIPO_MENSAJE = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipo.mensaje");
	String TAREA_TIPO_EJECUCION_UNICA = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipo.ejecucionUnica");
	String TAREA_TIPO_MONITOR_ARCHIVOS = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipo.monitorArchivos");
	String TAREA_TIPO_PROCESO_SECUENCIAL = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipo.proceso.secuencial");
	/**
	 * Two history states, one for a task registered for execution and one for a task selected for
	 * execution.
	 */
	String ESTADO_HISTORIAL_TAREA_REGISTRADA_EJECUCION = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estadoHistorial.registradaEjecucion");
	String ESTADO_HISTORIAL_TAREA_SELECCIONADA_EJECUCION = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estadoHistorial.seleccionadaEjecucion");
	
	/**
	 * Active and paused states as text; the numeric active and inactive states further down are
	 * separate strings read from other keys.
	 */
	String TAREA_ESTADO_ACTIVA = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estado.activa");
	String TAREA_ESTADO_PAUSADA = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estado.pausada");
	
	/**
	 * Holds null rather than a bundle value, so comparisons with it must be null-aware, for
	 * example an explicit == null check, since calling equals on it throws NullPointerException.
	 */
	String UNIDAD_SIN_VALOR_INCREMENTO = null;
	
	/**
	 * Literal text, so unlike the bundle-backed fields it is a compile-time constant that the
	 * compiler copies into the classes using it, and changing it requires recompiling them.
	 */
	String NOMBRE_GRUPO_DEFECTO = "STP_DEFAULT_GROUP";
	
	/**
	 * Also a literal compile-time constant, with the same recompilation rule as the default group
	 * name.
	 */
	String CODIGO_SISTEMA_DEFECTO = "SYSTEM_DEFAULT";
	
	/** Etiquetas propias de las unidades de tiempo y de la programacion. **/
	String ETIQUETA_NOMBRE_SEGUNDO = MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.nombre.segundo");
	String ETIQUETA_NOMBRE_MINUTO =   MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.nombre.minuto");
	String ETIQUETA_NOMBRE_HORA =  MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.nombre.hora");
	String ETIQUETA_LOS_DIAS =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.dias");
	String ETIQUETA_LOS_MESES =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.meses");
	String ETIQUETA_LOS_ANIOS =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.anios");
	String ETIQUETA_EN_LAS_HORAS =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.horas");
	String ETIQUETA_EN_LOS_MINUTOS =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.minutos");
	String ETIQUETA_EN_LOS_SEGUNDOS =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.segundos");
	String ETIQUETA_REPETICION =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiquetas.perido.tiempo.repeticion");
	String ETIQUETA_EJECUACION =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiquetas.ejecucion");
	String ETIQUETA_A_LAS =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiquetas.a.las");
	String ETIQUETA_PROGRAMACION =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiquetas.programacion");
	String ETIQUETA_CADA =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiquetas.cada");
	String ETIQUETA_PLURAL_PUNTO =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiquetas.plural.punto");
    String ETIQUETA_PLURAL_COMA =  MessagesAplicacionSTP.getString("ec.com.smx.stp.etiquetas.plural.coma");
	
	/** Formato de Excepciones propias de la unidad de tiempo. **/
	String ERROR_NEW_UNIDAD_TIEMPO =  MessagesAplicacionSTP.getString("ec.com.smx.stp.new.unidad.tiempo");
	String ERROR_SET_UNIDAD_TIEMPO = MessagesAplicacionSTP.getString("ec.com.smx.stp.set.unidad.tiempo");
	String ERROR_NEW_UNIDAD_TIEMPO_VALOR = MessagesAplicacionSTP.getString("ec.com.smx.stp.new.unidad.tiempo.valor");
	
	/** Formato de tipos de Estados numericos de las tareas programadas. **/
	
	String ESTADO_TAREA_PROGRAMADA_NUMERICO_ACTIVO = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estado.numerico.activo");
	/**
	 * Kept as String even though the key names a numeric state, so callers compare text rather
	 * than numbers.
	 */
	String ESTADO_TAREA_PROGRAMADA_NUMERICO_INACTIVO = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estado.numerico.inactivo");
	
	/** Cantidad y tipos de las unidades de tiempo en la expresion. **/
	int CANTIDAD_UNIDADES_TIEMPO = 	Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.cantidadEnExpresion"));
	/**
	 * Integer.parseInt does not trim, so bundle text with a stray space makes it throw
	 * NumberFormatException and fails loading of the whole interface.
	 */
	int SEGUNDO = 	Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.tipo.segundo"));
	int MINUTO = 	Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.tipo.minuto"));
	int HORA = 	Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.tipo.hora"));
	int DIA_DEL_MES = 	Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.tipo.diaEnElMes"));
	int MES = 	Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.tipo.mes"));
	int DIA_DE_LA_SEMANA = 	Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.tipo.diaEnLaSemana"));
	int ANIO = Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.unidadTiempoCalendarizacion.tipo.anio"));
	
	/** Tamanio propios para la cabecera de la descripcion. **/
	int CABECERA_DESCRIPCION = Integer.parseInt(MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.cabecera.tamanio"));
	/**
	 * Fixed at 10 in code, whereas the header size just above comes from the bundle.
	 */
	int TAMANIO_DESCRIPCION = 10;
	
	/** Tipos codigos de tareas programadas. **/
	int TIPO_TAREA_PROGRAMADA = Integer.valueOf(MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipoCatalogo"));
	/**
	 * Integer.valueOf returns an Integer that is auto-unboxed into the int field, and bad text
	 * fails the same way as with parseInt.
	 */
	int TIPO_GRUPO_TAREA_PROGRAMADA_HOST = Integer.valueOf(MessagesAplicacionSTP.getString("ec.com.smx.stp.grupoTareaProgramada.tipoCatalogo"));
	int TIPO_HISTORIAL_ESTADO_TAREA_PROGRAMADA = Integer.valueOf(MessagesAplicacionSTP.getString("ec.com.smx.stp.historialEstadoTareaProgramada.tipoCatalogo"));
}
