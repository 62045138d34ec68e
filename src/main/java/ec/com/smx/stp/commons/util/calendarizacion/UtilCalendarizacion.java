/*
 * Builds Quartz job, trigger and calendar names from a scheduled-task DTO and uses them to
 * schedule, run, pause, resume, rebuild, delete and inspect jobs on a Scheduler. Recurring tasks
 * get a cron trigger and, when they have an end date, a DailyCalendar named after the job. One-off
 * tasks get a SimpleTrigger and a job data map that holds the DTO, the method parameters and a
 * persistence flag under the KEY_ constants. The pause, resume, delete and lookup methods rebuild
 * the same names from the DTO, so the naming methods must stay in step with the scheduling ones.
 * The static synchronized methods share one class-wide lock with getInstancia.
 */
package ec.com.smx.stp.commons.util.calendarizacion;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.factory.STPSchedulerFactory;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;
import ec.com.smx.stp.commons.util.calendario.DailyCalendar;
import ec.com.smx.stp.commons.util.monitor.MonitorArchivos;
import ec.com.smx.stp.commons.util.monitor.MonitorArchivosEvento;
import ec.com.smx.stp.commons.util.reflexion.UtilReflexion;
import ec.com.smx.stp.commons.util.tarea.TareaEjecucionUnica;
import ec.com.smx.stp.commons.util.tarea.TareaEjecucionUnicaEncadenada;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;

/**
 * Clase utilitaria para manipulación de calendarización de tareas programadas.
 */
public final class UtilCalendarizacion {

	/**
	 * Created lazily by getInstancia; the constructor is private, so that method is the only way
	 * to obtain an instance.
	 */
	private static UtilCalendarizacion instancia;

	/**
	 * The KEY_ values are read from the application messages when the class loads and serve as
	 * JobDataMap keys, so the job classes that read these maps must use the same keys.
	 */
	public static final String KEY_NOMBRE_BEAN_METODO = MessagesAplicacionSTP.getString("ec.com.smx.stp.gestor.tareacalendarizada.key.nombreBeanMetodo");

	public static final String KEY_TAREA_PROGRAMADA = MessagesAplicacionSTP.getString("ec.com.smx.stp.gestor.tareacalendarizada.key.tareaProgramada");
	
	public static final String KEY_NUMERO_TAREA_EJECUCION = MessagesAplicacionSTP.getString("ec.com.smx.stp.gestor.tareacalendarizada.key.numeroTareaEjecucion");
	
	public static final String KEY_LISTA_TAREAS_PROGRAMADAS = MessagesAplicacionSTP.getString("ec.com.smx.stp.gestor.tareacalendarizada.key.listaTareasProgramas");
	
	public static final String KEY_PARAMETROS_METODO = MessagesAplicacionSTP.getString("ec.com.smx.stp.gestor.tareacalendarizada.key.parametrosMetodo");
	
	public static final String KEY_PARAMETROS_SCHEDULER = MessagesAplicacionSTP.getString("ec.com.smx.stp.gestor.tareacalendarizada.key.parametroScheduler");
	
	public static final String KEY_FLAG_PERSISTENCIA_TAREA = MessagesAplicacionSTP.getString("ec.com.smx.stp.gestor.tareacalendarizada.key.flagPersistenciaTarea");
	
	/**
	 * Name parts are also loaded from the messages; the separator joins every part built by the
	 * naming methods below.
	 */
	private static final String PREFIJO_NOMBRE_TAREA_PROGRAMADA = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.nombre.prefijo");

	private static final String SEPARADOR_NOMBRE_TAREA_PROGRAMADA = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.nombre.separador");

	private static final String PREFIJO_NOMBRE_TRIGGER = MessagesAplicacionSTP.getString("ec.com.smx.stp.trigger.nombre.prefijo");

	private static final String PREFIJO_NOMBRE_TRIGGER_INMEDIATO = MessagesAplicacionSTP.getString("ec.com.smx.stp.triggerInmediato.nombre.prefijo");

	/**
	 * Appended after the task name to name the per-task DailyCalendar, so task name N gives
	 * calendar "NDailyCalendar"; calendarizarTarea creates it and eliminarTarea deletes it by the
	 * same rule.
	 */
	private static final String PREFIJO_NOMBRE_CALENDARIO = "DailyCalendar";
	
	public static final String JOB_ENCADENADO = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.tipo.listener.job.encadenado");
	
	/**
	 * Synchronized on the class, so two first calls cannot both create an instance; it shares that
	 * lock with the static synchronized scheduling methods.
	 */
	public synchronized static UtilCalendarizacion getInstancia(){
		if(instancia == null){
			instancia = new UtilCalendarizacion();
		}
		return instancia;
	}

	/**
	 * Constructor privado.
	 */
	private UtilCalendarizacion() {
	
	}
	
	/**
	 * @param tareaProgramadaDTO {@link TareaProgramadaDTO}
	 * @return {@link String} 	Cadena con formato: {@code PREFIJO CODIGO_TAREA SEPARADOR CODIGO_SISTEMA}.
	 */
	public static String construirNombreTarea(TareaProgramadaDTO tareaProgramadaDTO){
		// Gives the job name for recurring tasks: prefix, task code, separator, system code. A
		// null id or a null task code throws NullPointerException here. With no date part, the
		// same task and system always map to the same job name.
		return PREFIJO_NOMBRE_TAREA_PROGRAMADA + tareaProgramadaDTO.getId().getCodigoTarea().toString() + SEPARADOR_NOMBRE_TAREA_PROGRAMADA + tareaProgramadaDTO.getId().getCodigoSistema();
	}

	/**
	 * Joins the non-null parts, each followed by the separator, and ends with the date in
	 * milliseconds with no separator after it. With separator S, company 1, system "ABC", task 5,
	 * id "-2" and date 1000 ms give "1SABCS5S-2S1000". All-null input gives an empty string.
	 */
	public static String constuirNombreTarea(Integer codigoCompania,
			String codigoSistema, Integer codigoTarea, String idTarea,
			Date fechaEjecucionTarea) throws Exception {
		StringBuilder nombre = null;
		nombre = new StringBuilder();
		if (codigoCompania != null){
			nombre.append(codigoCompania).append(SEPARADOR_NOMBRE_TAREA_PROGRAMADA);
		}
		if (codigoSistema != null){
			nombre.append(codigoSistema).append(SEPARADOR_NOMBRE_TAREA_PROGRAMADA);
		}
		if (codigoTarea != null){
			nombre.append(codigoTarea).append(SEPARADOR_NOMBRE_TAREA_PROGRAMADA);
		}
		if (idTarea != null){
			nombre.append(idTarea).append(SEPARADOR_NOMBRE_TAREA_PROGRAMADA);
		}
		if (fechaEjecucionTarea != null){
			nombre.append(fechaEjecucionTarea.getTime());
		}
		return (nombre.toString());
	}

	/**
	 * @param tareaProgramadaDTO {@link TareaProgramadaDTO}
	 * @return {@link String} 	Cadena con formato: {@code CODIGO_SISTEMA}.
	 */
	public static String construirNombreGrupo(TareaProgramadaDTO tareaProgramadaDTO){
		// The group is only the system code, so all tasks of one system share a group; the one-off
		// methods replace a null group with NOMBRE_GRUPO_DEFECTO.
		return tareaProgramadaDTO.getId().getCodigoSistema();
	}
	
	/**
	 * @param nombreTarea
	 * @return {@link String} 	Cadena con formato: {@code PREFIJO_TRIGGER SEPARADOR nombreTarea}.
	 */
	public static String construiNombreTriggerPorTarea(String nombreTarea){
		// Same trigger name rule that calendarizarTarea and the four-argument one-off method use,
		// so obtenerFechaProximaEjecucionTarea can find their triggers.
		return PREFIJO_NOMBRE_TRIGGER + SEPARADOR_NOMBRE_TAREA_PROGRAMADA + nombreTarea;
	}
	
	/**
	 * Registers a recurring job driven by the DTO's cron expression. The DTO goes into the job
	 * data map, and a counter "ejecuciones_" starts at 0. File-monitor tasks also get a
	 * MonitorArchivos and a MonitorArchivosEvento. When an end date is set, a DailyCalendar named
	 * after the job is attached to the trigger.
	 */
	public static void calendarizarTarea(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler, Class tarea, Date fechaProximaEjecucion) throws Exception{
		String estadoActivo = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estado.activa");
		String nombreTarea = construirNombreTarea(tareaProgramadaDTO);
		String nombreGrupoTarea = construirNombreGrupo(tareaProgramadaDTO);
		String nombreTriggerTarea = PREFIJO_NOMBRE_TRIGGER + SEPARADOR_NOMBRE_TAREA_PROGRAMADA + nombreTarea;
		JobDetail jobDetail = new JobDetail(nombreTarea, nombreGrupoTarea, tarea);
		CronTrigger cronTrigger = null;
		jobDetail.getJobDataMap().put(KEY_TAREA_PROGRAMADA, tareaProgramadaDTO);

		//utilizado para verificar las repeticiones
		jobDetail.getJobDataMap().put("ejecuciones_", 0);
		
		//Para poder caragr el monitor de archivos
		if(tareaProgramadaDTO.getTipoTareaValor().equals(ConstantesCalendarizacion.TAREA_TIPO_MONITOR_ARCHIVOS)){
			// The event object is named by group, dash and job name, so group "ABC" and job N give
			// "ABC-N".
			jobDetail.getJobDataMap().put(MonitorArchivos.KEY_MONITOR_ARCHIVOS, new MonitorArchivos(tareaProgramadaDTO));
			jobDetail.getJobDataMap().put(MonitorArchivos.KEY_FILES_TO_PROCESS, new MonitorArchivosEvento(nombreGrupoTarea+"-"+nombreTarea, tareaProgramadaDTO));
		}
		// The trigger takes the DTO's cron string as is; an invalid expression makes this
		// constructor throw before anything is scheduled.
		cronTrigger = new CronTrigger(nombreTriggerTarea, nombreGrupoTarea, tareaProgramadaDTO.getCalendarizacionTarea());
		
		LogSTP.getLogger().info("Hora de finalizacion al calendarizar la tarea "+nombreTarea+": "+tareaProgramadaDTO.getFechaFinTarea());
		if( tareaProgramadaDTO.getFechaFinTarea() != null){
			// An existing calendar with this name is kept unchanged, including its older end date.
			// eliminarTarea deletes it, so a rebuild through actualizarCalendarizacionTarea
			// creates a fresh one.
			if( scheduler.getCalendar( nombreTarea+PREFIJO_NOMBRE_CALENDARIO) == null ){//Si el objet Calendar aun no ses creado
				// With replace false and updateTriggers false, the calendar is only added when it
				// is absent, and no existing trigger is recomputed.
				scheduler.addCalendar(nombreTarea+PREFIJO_NOMBRE_CALENDARIO, new DailyCalendar( tareaProgramadaDTO.getFechaFinTarea().getTime() ), false, false);
			}
			cronTrigger.setCalendarName(nombreTarea+PREFIJO_NOMBRE_CALENDARIO);
		}
		
		// Resets the in-memory run count that detenerTareaPorFechaCalendarizacion compares with
		// the repetition limit.
		tareaProgramadaDTO.setNpCantidadEjecucionesEnMemoria(0);
		scheduler.scheduleJob(jobDetail, cronTrigger);
		// The pause comes after scheduleJob because pausing needs the job to exist. An inactive
		// task stays registered but does not fire until activarTarea resumes it.
		if (!tareaProgramadaDTO.getEstadoTarea().equals(estadoActivo)){
			scheduler.pauseJob(nombreTarea, nombreGrupoTarea);
		}
	}

	/**
	 * Schedules a one-off run of the given job class at fechaEjecucion, with parameters converted
	 * by obtenerValoresParametros. The job name has no date part, so if the same task's job still
	 * exists, Quartz rejects the second job as a duplicate.
	 */
	public static void calendarizarTareaEjecucionUnica(TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecucion, Scheduler scheduler, Class tarea) throws Exception{
		String nombreTarea = null;
		String nombreGrupoTarea = null;
		String nombreTriggerTarea = null;
		JobDetail jobDetail = null;
		SimpleTrigger simpleTrigger = null;
		nombreTarea = construirNombreTarea(tareaProgramadaDTO);
		nombreGrupoTarea = construirNombreGrupo(tareaProgramadaDTO);
		nombreTriggerTarea = PREFIJO_NOMBRE_TRIGGER + SEPARADOR_NOMBRE_TAREA_PROGRAMADA + nombreTarea;
		jobDetail = new JobDetail(nombreTarea, nombreGrupoTarea, tarea);
		simpleTrigger = new SimpleTrigger(nombreTriggerTarea, nombreGrupoTarea, fechaEjecucion);
		LogSTP.getLogger().info("InicioTareaUnica: "+simpleTrigger.getStartTime());
		LogSTP.getLogger().info("ProximaTareaUnica: "+simpleTrigger.getNextFireTime());
		jobDetail.getJobDataMap().put(KEY_TAREA_PROGRAMADA, tareaProgramadaDTO);
		jobDetail.getJobDataMap().put(KEY_PARAMETROS_METODO, obtenerValoresParametros(tareaProgramadaDTO.getTareaParametros()));
		// Runs scheduled through this overload are flagged as persisted, while the varargs
		// shortcut below passes FALSE.
		jobDetail.getJobDataMap().put(KEY_FLAG_PERSISTENCIA_TAREA, Boolean.TRUE);
		scheduler.scheduleJob(jobDetail, simpleTrigger);
	}
	
	/**
	 * Shortcut that marks the run as not persisted and passes a null scheduler, so the factory
	 * scheduler is used.
	 */
	public static void calendarizarTareaEjecucionUnica(TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecucion, Object ... parametrosMetodo) throws STPException {
		calendarizarTareaEjecucionUnica(tareaProgramadaDTO, fechaEjecucion, Boolean.FALSE, null, parametrosMetodo);
				
	}
	
	/**
	 * Schedules a single job for the first task of the list at fechaEjecucion. A one-element list
	 * uses TareaEjecucionUnica. A longer list uses TareaEjecucionUnicaEncadenada and also stores
	 * the whole list, the scheduler and index 0 in the job data map. A null or empty list is only
	 * logged; any failure is logged and rethrown as STPException.
	 */
	public static synchronized void calendarizarTareaEjecucionUnica(List<TareaProgramadaDTO> tareasProgramadasDTOsParametro, Date fechaEjecucion, Boolean esTareaPersistida, Scheduler scheduler) throws STPException{
		if(!CollectionUtils.isEmpty(tareasProgramadasDTOsParametro)){
			JobDetail jobDetail = null;
			Trigger simpleTrigger = null;
			String nombreTarea = null;
			String nombreGrupo = null;
			Integer acumuladorTareas = 0;
			try {
				// A null scheduler falls back to the factory scheduler, which is started if it is
				// not running so the trigger can fire.
				if(scheduler == null){
					scheduler = STPSchedulerFactory.getScheduler();
				}
				if(scheduler.isStarted() == false){
				    scheduler.start();
				}
				// Defaults are written into every DTO of the list, and this is the same list
				// object stored in the chained job's data map.
				for (TareaProgramadaDTO tareaProgramadaDTO : tareasProgramadasDTOsParametro) {
					if(tareaProgramadaDTO.getId() == null){
						tareaProgramadaDTO.setId(new TareaProgramadaID());
					}
					if(tareaProgramadaDTO.getId().getCodigoSistema() == null){
						tareaProgramadaDTO.getId().setCodigoSistema(ConstantesCalendarizacion.CODIGO_SISTEMA_DEFECTO);
					}	
				}							
				LogSTP.getLogger().info(";;;_entityCode.UtilCalendarizacion: "+tareasProgramadasDTOsParametro.get(acumuladorTareas).getNpIdTarea());
				// acumuladorTareas is 0 here, so the name, group and parameters all come from the
				// first task.
				nombreTarea = constuirNombreTarea(tareasProgramadasDTOsParametro.get(acumuladorTareas).getId().getCodigoCompania(), tareasProgramadasDTOsParametro.get(acumuladorTareas).getId().getCodigoSistema(), tareasProgramadasDTOsParametro.get(acumuladorTareas).getId().getCodigoTarea(), tareasProgramadasDTOsParametro.get(acumuladorTareas).getNpIdTarea(), fechaEjecucion);
				LogSTP.getLogger().info(";;;nombreTarea " +acumuladorTareas +": "+nombreTarea);
				nombreGrupo = construirNombreGrupo(tareasProgramadasDTOsParametro.get(acumuladorTareas));
				LogSTP.getLogger().info(";;;nombreGrupo: "+nombreGrupo);
				if(nombreGrupo==null){
					nombreGrupo=ConstantesCalendarizacion.NOMBRE_GRUPO_DEFECTO; 
				}
				if(CollectionUtils.size(tareasProgramadasDTOsParametro)==1){
					jobDetail = new JobDetail(nombreTarea, nombreGrupo, TareaEjecucionUnica.class);
				}else{
					jobDetail = new JobDetail(nombreTarea, nombreGrupo, TareaEjecucionUnicaEncadenada.class);
					jobDetail.getJobDataMap().put(KEY_LISTA_TAREAS_PROGRAMADAS, tareasProgramadasDTOsParametro);
					jobDetail.getJobDataMap().put(KEY_PARAMETROS_SCHEDULER, scheduler);
					jobDetail.getJobDataMap().put(KEY_NUMERO_TAREA_EJECUCION, acumuladorTareas);
				}
				simpleTrigger = new SimpleTrigger(construiNombreTriggerPorTarea(nombreTarea), nombreGrupo, fechaEjecucion);
				LogSTP.getLogger().info(";;;nombreTrigger: "+simpleTrigger.getName());
				LogSTP.getLogger().info("InicioTareaEjecucionUnica"+acumuladorTareas+": "+simpleTrigger.getStartTime());
				// The parameters are the elements of getTareaParametros() as an array, not values
				// converted through obtenerValoresParametros. A null parameter collection throws
				// here, and the catch below wraps it.
				jobDetail.getJobDataMap().put(KEY_PARAMETROS_METODO, tareasProgramadasDTOsParametro.get(acumuladorTareas.intValue()).getTareaParametros().toArray());
				jobDetail.getJobDataMap().put(KEY_TAREA_PROGRAMADA, tareasProgramadasDTOsParametro.get(acumuladorTareas.intValue()));
				jobDetail.getJobDataMap().put(KEY_FLAG_PERSISTENCIA_TAREA, esTareaPersistida);
				scheduler.scheduleJob(jobDetail, simpleTrigger);
			} catch (SchedulerException e) {
				// SchedulerException is logged and wrapped exactly like any other exception.
				LogSTP.getLogger().error("Error: ", e);
				throw new STPException(e);
			} catch (Exception e) {
	        			LogSTP.getLogger().error("Error: ", e);
	        			throw new STPException(e);
			}
		}else{
			LogSTP.getLogger().error("Error: ", "La lista de tareas programas esta vacia.");
		}
	}

	/**
	 * Same steps as the list version but for one task: it always uses TareaEjecucionUnica and
	 * stores the caller's parametrosMetodo as given. The lock is class-wide, so this method waits
	 * for, and blocks, the other static synchronized methods.
	 */
	public static synchronized void calendarizarTareaEjecucionUnica(TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecucion, Boolean esTareaPersistida, Scheduler scheduler, Object ... parametrosMetodo) throws STPException {
		JobDetail jobDetail = null;
		Trigger simpleTrigger = null;
		String nombreTarea = null;
		String nombreGrupo = null;
		try {
			if(scheduler == null){
				scheduler = STPSchedulerFactory.getScheduler();
			}
			if(scheduler.isStarted() == false){
			    scheduler.start();
			}
			if(tareaProgramadaDTO.getId() == null){
				tareaProgramadaDTO.setId(new TareaProgramadaID());
			}
			if(tareaProgramadaDTO.getId().getCodigoSistema() == null){
				tareaProgramadaDTO.getId().setCodigoSistema(ConstantesCalendarizacion.CODIGO_SISTEMA_DEFECTO);
			}			
			LogSTP.getLogger().info(";;;_entityCode.UtilCalendarizacion: "+tareaProgramadaDTO.getNpIdTarea());
			nombreTarea = constuirNombreTarea(tareaProgramadaDTO.getId().getCodigoCompania(), tareaProgramadaDTO.getId().getCodigoSistema(), tareaProgramadaDTO.getId().getCodigoTarea(), tareaProgramadaDTO.getNpIdTarea(), fechaEjecucion);
			LogSTP.getLogger().info(";;;nombreTarea: "+nombreTarea);
			nombreGrupo = construirNombreGrupo(tareaProgramadaDTO);
			LogSTP.getLogger().info(";;;nombreGrupo: "+nombreGrupo);
			if(nombreGrupo==null){
				nombreGrupo=ConstantesCalendarizacion.NOMBRE_GRUPO_DEFECTO;
			}
			jobDetail = new JobDetail(nombreTarea, nombreGrupo, TareaEjecucionUnica.class);			
			// The trigger name is prefix, separator and job name. Because the job name ends with
			// the date in milliseconds, so does the trigger name.
			simpleTrigger = new SimpleTrigger(construiNombreTriggerPorTarea(nombreTarea), nombreGrupo, fechaEjecucion);
			LogSTP.getLogger().info(";;;nombreTrigger: "+simpleTrigger.getName());
			LogSTP.getLogger().info("InicioTareaUnica: "+simpleTrigger.getStartTime());
			LogSTP.getLogger().info("ProximaTareaUnica: "+simpleTrigger.getNextFireTime());
			jobDetail.getJobDataMap().put(KEY_PARAMETROS_METODO, parametrosMetodo);
			jobDetail.getJobDataMap().put(KEY_TAREA_PROGRAMADA, tareaProgramadaDTO);
			jobDetail.getJobDataMap().put(KEY_FLAG_PERSISTENCIA_TAREA, esTareaPersistida);
			scheduler.scheduleJob(jobDetail, simpleTrigger);
		} catch (SchedulerException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		} catch (Exception e) {
        			LogSTP.getLogger().error("Error: ", e);
        			throw new STPException(e);
		}
	}

	/**
	 * Método que inserta una sola tarea de ejecución única sin sincronización.
	 * @param tareaProgramadaDTO
	 * @param fechaEjecucion
	 * @param esTareaPersistida
	 * @param scheduler
	 * @param parametrosMetodo
	 * @throws STPException
	 */
	public static void calendarizarTareaEjecucionUnicaNoSynchronized(TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecucion, Boolean esTareaPersistida, Scheduler scheduler, Object ... parametrosMetodo) throws STPException{
		// Same body as the synchronized overload but without the class lock, so concurrent callers
		// are not serialized. Distinct names still depend only on the company, system, task, id
		// and date parts.
		JobDetail jobDetail = null;
		Trigger simpleTrigger = null;
		String nombreTarea = null;
		String nombreGrupo = null;
		try {
			if(scheduler == null){
				scheduler = STPSchedulerFactory.getScheduler();
			}
			if(scheduler.isStarted() == false){
			    scheduler.start();
			}
			if(tareaProgramadaDTO.getId() == null){
				tareaProgramadaDTO.setId(new TareaProgramadaID());
			}
			if(tareaProgramadaDTO.getId().getCodigoSistema() == null){
				tareaProgramadaDTO.getId().setCodigoSistema(ConstantesCalendarizacion.CODIGO_SISTEMA_DEFECTO);
			}			
			LogSTP.getLogger().info(";;;_entityCode.UtilCalendarizacion: "+tareaProgramadaDTO.getNpIdTarea());
			nombreTarea = constuirNombreTarea(tareaProgramadaDTO.getId().getCodigoCompania(), tareaProgramadaDTO.getId().getCodigoSistema(), tareaProgramadaDTO.getId().getCodigoTarea(), tareaProgramadaDTO.getNpIdTarea(), fechaEjecucion);
			LogSTP.getLogger().info(";;;nombreTarea: "+nombreTarea);
			nombreGrupo = construirNombreGrupo(tareaProgramadaDTO);
			LogSTP.getLogger().info(";;;nombreGrupo: "+nombreGrupo);
			if(nombreGrupo==null){
				nombreGrupo=ConstantesCalendarizacion.NOMBRE_GRUPO_DEFECTO;
			}
			jobDetail = new JobDetail(nombreTarea, nombreGrupo, TareaEjecucionUnica.class);			
			simpleTrigger = new SimpleTrigger(construiNombreTriggerPorTarea(nombreTarea), nombreGrupo, fechaEjecucion);
			LogSTP.getLogger().info(";;;nombreTrigger: "+simpleTrigger.getName());
			LogSTP.getLogger().info("InicioTareaUnica: "+simpleTrigger.getStartTime());
			LogSTP.getLogger().info("ProximaTareaUnica: "+simpleTrigger.getNextFireTime());
			jobDetail.getJobDataMap().put(KEY_PARAMETROS_METODO, parametrosMetodo);
			jobDetail.getJobDataMap().put(KEY_TAREA_PROGRAMADA, tareaProgramadaDTO);
			jobDetail.getJobDataMap().put(KEY_FLAG_PERSISTENCIA_TAREA, esTareaPersistida);
			scheduler.scheduleJob(jobDetail, simpleTrigger);
		} catch (SchedulerException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		} catch (Exception e) {
        			LogSTP.getLogger().error("Error: ", e);
        			throw new STPException(e);
		}
	}
	
	/**
	 * Schedules each task as a persisted one-off run. A task whose date is now or past runs at the
	 * current time; a future task keeps its own date. Tasks get npIdTarea "0", "-1", "-2" in
	 * order, so tasks with the same codes and the same time still get distinct job names. A
	 * STPException for one task is logged and the loop continues.
	 */
	public void calendarizarTareasProgramadas(Collection<TareaProgramadaDTO> tareasProgramadas, Scheduler scheduler) throws Exception{
		Timestamp fechaActual = null;
		Timestamp fechaEjecucionTarea = null;
		long fechaActualEnMiliSegundos = 0;
		int secuencialTarea = 0;
		long INTERVALO = 100000;
		if (tareasProgramadas != null){
			LogSTP.getLogger().error("tareas programadas para ejecucion remota: " + tareasProgramadas.size());
			if(!tareasProgramadas.isEmpty()){
				for (TareaProgramadaDTO tareaProgramadaSinEjecucionActual : tareasProgramadas) {
					try {
						fechaActualEnMiliSegundos = System.currentTimeMillis();
						fechaActual = new Timestamp(fechaActualEnMiliSegundos);
						LogSTP.getLogger().error("inicio tarea" + tareaProgramadaSinEjecucionActual.getNombreTarea() + ", fecha: " + tareaProgramadaSinEjecucionActual.getFechaEjecucionUnicaTarea());
						// For example, the third task has secuencialTarea 2 and gets id "-2".
						tareaProgramadaSinEjecucionActual.setNpIdTarea(String.valueOf(secuencialTarea*-1));
						// A null one-off date throws NullPointerException here. This loop catches
						// only STPException, so that exception ends the method.
						if(tareaProgramadaSinEjecucionActual.getFechaEjecucionUnicaTarea().compareTo(fechaActual) <= 0){
							fechaEjecucionTarea = new Timestamp(fechaActualEnMiliSegundos);
							calendarizarTareaEjecucionUnica(tareaProgramadaSinEjecucionActual, fechaEjecucionTarea,Boolean.TRUE,scheduler,obtenerValoresParametros(tareaProgramadaSinEjecucionActual.getParametrosTarea()));
							fechaActualEnMiliSegundos += INTERVALO;
						}else{
							calendarizarTareaEjecucionUnica(tareaProgramadaSinEjecucionActual, tareaProgramadaSinEjecucionActual.getFechaEjecucionUnicaTarea(), Boolean.TRUE,scheduler, obtenerValoresParametros(tareaProgramadaSinEjecucionActual.getParametrosTarea()));
						}
						secuencialTarea++;
					} catch (STPException e) {
						LogSTP.getLogger().error("Error: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * Works like calendarizarTareasProgramadas, except that the caller supplies the persistence
	 * flag and every exception for a task is logged and skipped.
	 */
	public void calendarizarTareasDeEjecucionUnica(Collection<TareaProgramadaDTO> tareasProgramadas, Boolean esPersistida, Scheduler scheduler) throws Exception{
		Timestamp fechaActual = null;
		Timestamp fechaEjecucionTarea = null;
		long fechaActualEnMiliSegundos = 0;
		long milisegundos = 0;
		int secuencialTarea = 0;
		//ESTO LO HACE PARA QUE M ENTRE LA TAREA PARA ASI INGRESAR EL NOMBRE DE LA TAREA CON UN SECUENCIAL
		// Y QUE NO ME SOBREESCRIBA LA TAREA, YA QUE SOLO EJECUTA UNA SOLA VEZ, ASI QUE PARA QUE LOS QUARTZ NO
		//SE SOBREESCRIBAN, LES AUMENTO POR PONELO UN (No. de Tarea Programada)*100000 MILISEGUNDOS
		long INTERVALO = 100000;
		if (tareasProgramadas != null){
			LogSTP.getLogger().error(">>> calendarizacion - cantidad de tareas: " + tareasProgramadas.size());
			if(!tareasProgramadas.isEmpty()){
				for (TareaProgramadaDTO tareaProgramadaSinEjecucionActual : tareasProgramadas) {
					try {
						fechaActualEnMiliSegundos = System.currentTimeMillis();
						fechaActual = new Timestamp(fechaActualEnMiliSegundos);
						LogSTP.getLogger().error(">>tarea: " + tareaProgramadaSinEjecucionActual.getId().getCodigoTarea() + ", nombre: " + tareaProgramadaSinEjecucionActual.getNombreTarea() + ", fecha ejecucion: " + tareaProgramadaSinEjecucionActual.getFechaEjecucionUnicaTarea());
						tareaProgramadaSinEjecucionActual.setNpIdTarea(String.valueOf(secuencialTarea*-1));
						if(tareaProgramadaSinEjecucionActual.getFechaEjecucionUnicaTarea().compareTo(fechaActual) <= 0){
							// With current time T, overdue tasks at positions 0, 1 and 2 run at T,
							// T+100000 ms and T+200000 ms, which is 100 seconds apart.
							milisegundos = (fechaActualEnMiliSegundos + (INTERVALO * secuencialTarea));
							fechaEjecucionTarea = new Timestamp(milisegundos);
							// npIdTarea and the shifted date both go into the job name, so two
							// tasks with equal codes still get different jobs.
							calendarizarTareaEjecucionUnica(tareaProgramadaSinEjecucionActual, fechaEjecucionTarea, esPersistida, scheduler, obtenerValoresParametros(tareaProgramadaSinEjecucionActual.getParametrosTarea()));
						}else{
							calendarizarTareaEjecucionUnica(tareaProgramadaSinEjecucionActual, tareaProgramadaSinEjecucionActual.getFechaEjecucionUnicaTarea(), esPersistida, scheduler, obtenerValoresParametros(tareaProgramadaSinEjecucionActual.getParametrosTarea()));
						}
						secuencialTarea++;
					} catch (Exception e) {
						LogSTP.getLogger().error("Error: ", e);
					}
				}
			}
		}
	}
	
	/**
	 * Converts each parameter's stored value to its declared type through UtilReflexion, in the
	 * collection's iteration order. Null or empty input returns null, not an empty array. Any
	 * conversion failure is wrapped in STPException.
	 */
	public static Object[] obtenerValoresParametros(Collection<TareaParametroDTO> tareasParametros) throws STPException{
		Object[] valoresParametros = null;
		int i = 0;
		try{
			if(tareasParametros != null && !tareasParametros.isEmpty()){
				valoresParametros = new Object[tareasParametros.size()];
				for (TareaParametroDTO tareaParametroActual : tareasParametros) {
					valoresParametros[i++] = UtilReflexion.obtenerValorParametro(tareaParametroActual.getValorParametro(), tareaParametroActual.getTipoDatoParametro());
				}
			}
		}catch(Exception e){
			throw new STPException(e);
		}
		return valoresParametros;
	}
	
	/**
	 * Fires an existing job once, right away, by adding a second trigger to it; the job named from
	 * the DTO must already be stored. The immediate prefix keeps this trigger name apart from the
	 * job's cron trigger, and the description carries the user who asked for the run.
	 */
	public static void ejecutarTareaAhora(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws Exception{
		String nombreTarea = construirNombreTarea(tareaProgramadaDTO);
		String nombreGrupoTarea = construirNombreGrupo(tareaProgramadaDTO);
		String nombreTriggerTarea = PREFIJO_NOMBRE_TRIGGER + SEPARADOR_NOMBRE_TAREA_PROGRAMADA + PREFIJO_NOMBRE_TRIGGER_INMEDIATO + SEPARADOR_NOMBRE_TAREA_PROGRAMADA + nombreTarea;
		// A repeat count of 0 and an interval of 0 give a single firing.
		Trigger triggerInmediato = TriggerUtils.makeImmediateTrigger(nombreTriggerTarea, 0, 0L);
		triggerInmediato.setDescription(tareaProgramadaDTO.getId().getNpUserEjecucion());
		triggerInmediato.setJobName(nombreTarea);
		triggerInmediato.setJobGroup(nombreGrupoTarea);
		scheduler.scheduleJob(triggerInmediato);
	}
	
	/**
	 * Deletes the job, which in Quartz also removes its triggers, and returns whether a job was
	 * found and deleted. The calendar is deleted whether or not the job existed.
	 */
	public static boolean eliminarTarea(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws Exception{
		String nombreTarea = construirNombreTarea(tareaProgramadaDTO);
		boolean tareaEliminada = false;
		tareaEliminada = scheduler.deleteJob(construirNombreTarea(tareaProgramadaDTO), construirNombreGrupo(tareaProgramadaDTO));
		
		//tambien se elimina el calendario de la tarea
		scheduler.deleteCalendar(nombreTarea+PREFIJO_NOMBRE_CALENDARIO);
		
		return tareaEliminada;
	}
	
	/**
	 * Removes every job of every group in the scheduler, recurring and one-off alike; each job is
	 * paused before its delete. A failed delete is logged and the loop continues.
	 */
	public static void eliminarTareas(Scheduler scheduler) throws Exception{
		String[] nombreGruposJob = scheduler.getJobGroupNames();
		String nombreGrupoJob;
		String[] nombreJobs;
		String nombreJob;
		for (int i = 0; i < nombreGruposJob.length; i++) {
			nombreGrupoJob = nombreGruposJob[i];
			nombreJobs = scheduler.getJobNames(nombreGrupoJob);
			for (int j = 0; j < nombreJobs.length; j++) {
				nombreJob = nombreJobs[j];
				//PRIMERO SE LO PAUESA PARA POSTERIORMENTE DE LO SACA DE COLA
				scheduler.pauseJob(nombreJob, nombreGrupoJob);
				//AHORA SIIII LO ELIMINO DE LA COLA
				if (scheduler.deleteJob(nombreJob, nombreGrupoJob)){
					LogSTP.getLogger().info("La tarea programada con el nombre: " + nombreJob + " del grupo: " + nombreGrupoJob + " ha sido eliminada");
				}else{
					LogSTP.getLogger().info("La tarea programada con el nombre: " + nombreJob + " del grupo: " + nombreGrupoJob + " no pudo ser eliminada");
				}
			}
		}
	}
	
	/**
	 * Pausing a job pauses all of its triggers, including an immediate trigger added by
	 * ejecutarTareaAhora.
	 */
	public static void pausarTarea(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws Exception{
		String nombreTarea = construirNombreTarea(tareaProgramadaDTO);
		String nombreGrupo = construirNombreGrupo(tareaProgramadaDTO);
		scheduler.pauseJob(nombreTarea, nombreGrupo);
	}
	
	/**
	 * Resumes all of the job's triggers; what happens to firings missed during the pause depends
	 * on each trigger's misfire policy.
	 */
	public static void activarTarea(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws Exception{
		scheduler.resumeJob(construirNombreTarea(tareaProgramadaDTO), construirNombreGrupo(tareaProgramadaDTO));
	}

	/**
	 * The job is resumed first, then the task and the bean are put into the job's data map. The
	 * scheduler hands out a copy of the job, so the copy is stored back over the job.
	 */
	public static void activarTarea(TareaProgramadaDTO tareaProgramadaDTO, Object bean, Scheduler scheduler) throws Exception {
		String nombreTarea = construirNombreTarea(tareaProgramadaDTO);
		String nombreGrupo = construirNombreGrupo(tareaProgramadaDTO);
		scheduler.resumeJob(nombreTarea, nombreGrupo);
		// getJobDetail returns null when the job is missing, and the next line then throws
		// NullPointerException.
		JobDetail jobDetail = scheduler.getJobDetail(nombreTarea, nombreGrupo);
		jobDetail.getJobDataMap().put(KEY_TAREA_PROGRAMADA, tareaProgramadaDTO);
		jobDetail.getJobDataMap().put(KEY_NOMBRE_BEAN_METODO, bean);
		// With replace set to true, the stored job is overwritten; with false, Quartz would reject
		// it because the job already exists.
		scheduler.addJob(jobDetail, true);
	}
	
	/**
	 * Rebuilds a recurring job so a changed cron string or end date takes effect. An active task
	 * is paused before the rebuild and resumed afterwards. An inactive task comes back paused,
	 * because calendarizarTarea pauses it.
	 */
	public static void actualizarCalendarizacionTarea(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler, Date proximaFechaEjecucion) throws Exception{
		String estadoActivo = MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estado.activa");
		if (tareaProgramadaDTO.getEstadoTarea().equals(estadoActivo)){
			pausarTarea(tareaProgramadaDTO, scheduler);
		}
		// The job class is read before the delete, because the stored job detail no longer exists
		// after it. The delete also removes the calendar, so calendarizarTarea creates a new one
		// with the current end date.
		Class claseTarea = scheduler.getJobDetail(construirNombreTarea(tareaProgramadaDTO), construirNombreGrupo(tareaProgramadaDTO)).getJobClass();
		eliminarTarea(tareaProgramadaDTO, scheduler);
		calendarizarTarea(tareaProgramadaDTO, scheduler, claseTarea, proximaFechaEjecucion);
		if (tareaProgramadaDTO.getEstadoTarea().equals(estadoActivo)){
			activarTarea(tareaProgramadaDTO, scheduler);
		}
	}
	
	/**
	 * Pausa la tarea cuando su fecha de fin ya expiró o cuando alcanzó el límite de repeticiones,
	 * y actualiza su estado a pausada.
	 * @param tareaProgramadaDTO
	 * @param scheduler
	 * @param tareaProgramadaServicio
	 * @throws Exception
	 */
	public static void detenerTareaPorFechaCalendarizacion(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler, TareaProgramadaServicio tareaProgramadaServicio) throws Exception{
		
		/**
		 * Variables de apoyo para pausar las tareas								
		 */
		boolean pausarTarea = Boolean.FALSE;
		// prioridad becomes true whenever an end date exists, which turns off the repetition check
		// below, so the end date alone decides the pause.
		boolean prioridad = Boolean.FALSE;
		
		/**
		 * Condicion para identificar con un numero entero 
		 * si la fecha ingresada ya expiro.
		 * 
		 * Si: aun esta dentro del rango de fecha para que se ejecute la tarea
		 * No: ya expiro la fecha para que se ejecute la tarea
		 */
		if (tareaProgramadaDTO.getFechaCalendarizadaFinTarea() != null &&
			StringUtils.isNotBlank( String.valueOf( tareaProgramadaDTO.getFechaCalendarizadaFinTarea() ) )){
			//Existe una fecha FIN de una tarea
			
			//La prioridad de la fecha FIN debe sobrepasar a la cantidad de repeticiones para ejecución (Mas alla de las Repeticiones - EJECUCION DE LA TAREA YA NO ES VIGENTE)
			prioridad = Boolean.TRUE;
			
			//Se deben validar las fechas
			Calendar calendar = Calendar.getInstance();
			// After these calls the calendar holds midnight at the start of the current day in the
			// default time zone.
			calendar.set(Calendar.HOUR, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// An end date at or before that midnight marks the task for pausing; a later end date
			// leaves it running.
			Timestamp timestamp = new Timestamp(calendar.getTimeInMillis());
			
			//Fecha campo FIN TAREA comparada con la fecha ACTUAL
			int evaluarCondicion = tareaProgramadaDTO.getFechaCalendarizadaFinTarea().compareTo(timestamp);
			
			//Segun se Comparan las fechas y el regresa entero se pueden identificar las siguientes variantes:
			if (evaluarCondicion == 1)
				pausarTarea = Boolean.FALSE;
			else if (evaluarCondicion == 0)
				pausarTarea = Boolean.TRUE;
			else if (evaluarCondicion == -1)
				pausarTarea = Boolean.TRUE;
		}
			
		/**
		 * Condicion para pausar la tarea por cantidad de repeticiones.
		 */
		if (tareaProgramadaDTO.getLimiteRepeticionesTarea()!=null && 			
			tareaProgramadaDTO.getLimiteRepeticionesTarea().intValue() <= tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria().intValue() + 1 && !prioridad){
			// For example, a limit of 5 with 4 runs counted in memory gives 5 <= 4 + 1, so the
			// task is marked for pausing.
			LogSTP.getLogger().info("PAUSAR TAREA POR LIMITE DE REPETICIONES");
			LogSTP.getLogger().info("NUMERO DE REPETICION HECHAS: "+tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria());
			
			/**
			 * Se marca la tarea para pausar; mas abajo se identifica
			 * si se debe o no modificar el estado de la TAREA
			 */
			pausarTarea = Boolean.TRUE;
		}		
		
		
		//Validacion de posible PAUSA enviada desde este proceso 
		if (pausarTarea && 
			StringUtils.equals( tareaProgramadaDTO.getEstadoTarea(), ConstantesCalendarizacion.TAREA_ESTADO_ACTIVA) ){
	        
			// Only an active task is paused and saved as paused, so repeated calls on a task that
			// is already paused make no service call.
			pausarTarea(tareaProgramadaDTO, scheduler);
			tareaProgramadaDTO.setEstadoTarea(ConstantesCalendarizacion.TAREA_ESTADO_PAUSADA);
	        tareaProgramadaServicio.transActualizarTareaProgramada(tareaProgramadaDTO);
		}
	}
	
	public static String[] obtenerListadoTareasCalendarizadas(Scheduler scheduler) throws Exception{
		// The job names of every group are gathered. It is empty when there are no groups.
		String[] tareas = new String[0];
		String[] grupos = scheduler.getJobGroupNames();
		LogSTP.getLogger().info("Cantidad grupos: "+grupos.length);
		for (int i = 0; i < grupos.length; i++) {
			LogSTP.getLogger().info("Grupo: "+grupos[i]);
			String[] tareasGrupo = scheduler.getJobNames(grupos[i]);
			LogSTP.getLogger().info("Tareas:");
			for (int j = 0; j < tareasGrupo.length; j++) {
				LogSTP.getLogger().info("Tarea: "+tareasGrupo[j]);
			}
			// ArrayUtils.addAll returns a new array on each call, with groups appended in the
			// order the scheduler lists them; a name used in two groups appears twice.
			tareas = ArrayUtils.addAll(tareas, tareasGrupo);
		}
		return tareas;
	}
	
	/**
	 * Looks up the trigger named by construiNombreTriggerPorTarea in the task's group and returns
	 * its next fire time. It returns null when no such trigger exists or the trigger will not fire
	 * again. One-off jobs named through constuirNombreTarea use other names and are not found
	 * here.
	 */
	public static Date obtenerFechaProximaEjecucionTarea(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler)throws Exception{
		Date fechaProximaCalendarizacion = null;
		Trigger triggerTarea = null;
		String nombreTarea = construirNombreTarea(tareaProgramadaDTO);
		String nombreGrupoTarea = construirNombreGrupo(tareaProgramadaDTO);
		String nombreTriggerTarea = construiNombreTriggerPorTarea(nombreTarea);
		triggerTarea = scheduler.getTrigger(nombreTriggerTarea, nombreGrupoTarea);
		if (triggerTarea != null){
			fechaProximaCalendarizacion = triggerTarea.getNextFireTime();
		}
		return fechaProximaCalendarizacion;
	}
	
	/**
	 * Quartz's list covers only the jobs currently running in this scheduler instance.
	 */
	public static List<JobExecutionContext> obtenerListadoTareasEnEjecucion(Scheduler scheduler) throws Exception{
		return scheduler.getCurrentlyExecutingJobs();
	}
	
	/**
	 * Scans the running jobs for one whose group and name match the names built from the DTO, and
	 * returns false when none matches.
	 */
	public static boolean tareaProgramadaEjecutandose(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws SchedulerException {
        List trabajosEnEjecucion = scheduler.getCurrentlyExecutingJobs();
        Iterator trabajosEnEjecucionIt = trabajosEnEjecucion.iterator();
        String nombreTarea = construirNombreTarea(tareaProgramadaDTO);
        String nombreGrupoTarea = construirNombreGrupo(tareaProgramadaDTO);
        Boolean enEjecucion = Boolean.FALSE;
        while(trabajosEnEjecucionIt.hasNext()) {
            JobExecutionContext trabajoEnEjecucion = (JobExecutionContext) trabajosEnEjecucionIt.next();
            JobDetail detalleTrabajo = trabajoEnEjecucion.getJobDetail();
            if(detalleTrabajo.getGroup().equals(nombreGrupoTarea) && detalleTrabajo.getName().equals(nombreTarea)){
                enEjecucion = Boolean.TRUE;
                break;
            }
        }
        
        return enEjecucion;
    }
	
	/**
	 * Builds "company.system.id.millis" followed by classString, with no dot before classString.
	 * Company 1, system "ABC", id "-2", 1000 ms and classString "X" give "1.ABC.-2.1000X". Any
	 * exception, such as unboxing a null company code or a null date, is logged and the result is
	 * "".
	 */
	public static String obtenerCodigoIdGrupoTarea(TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecucion, String classString){
		String result = "";
		try {
			result = Integer.toString(tareaProgramadaDTO.getId().getCodigoCompania()) + "."
					+ tareaProgramadaDTO.getId().getCodigoSistema()
					+ "." + tareaProgramadaDTO.getNpIdTarea() + "."
					+ Long.toString(fechaEjecucion.getTime()) + classString;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error al obtener el Id: ", e);
		}
		return result;
	}
}
