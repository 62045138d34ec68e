/*
 * Manages scheduled tasks on top of a TareaProgramadaPersistencia, registering them with a Quartz
 * Scheduler through UtilCalendarizacion. Its operations find tasks and attach their stored
 * parameters and file-monitor groups; create, update, pause, activate and delete tasks; record
 * execution histories and history-state rows; summarise history counts; and purge old histories.
 * It also reflects a system bean's interface methods into MetodoBeanDNPO descriptors, which stored
 * tasks are matched back against by signature text. The three collaborators are injected through
 * setters and must be set before any call. Creation follows a fixed order: the task row gets its
 * code from a sequence, then child rows that need that code are written, and only then is the task
 * scheduled.
 */
package ec.com.smx.stp.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.smx.framework.common.anotaciones.InformacionParametro;
import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ICatalogGestor;
import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.util.AnotacionesUtil;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;
import ec.com.smx.stp.commons.util.ParametroInformacionEjecucion;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.commons.util.reflexion.UtilReflexion;
import ec.com.smx.stp.commons.util.tarea.ConstantesTareaProgramada;
import ec.com.smx.stp.commons.util.tarea.TareaSecuencial;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaHistorialEstadoDTO;
import ec.com.smx.stp.dto.TareaHistorialEstadoID;
import ec.com.smx.stp.dto.TareaHistorialID;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaParametroID;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.dto.TareaSecuenciaDTO;
import ec.com.smx.stp.dto.TareaSecuenciaID;
import ec.com.smx.stp.persistencia.TareaProgramadaPersistencia;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerUtils;

/**
 * Implements TareaProgramadaGestor. Many public methods share one shape: log, delegate to
 * persistence or UtilCalendarizacion, rethrow STPException as is, and log and wrap any other
 * exception in a new STPException.
 */
public class TareaProgramadaGestorImpl implements TareaProgramadaGestor {

	/**
	 * Prefix for message keys whose values are bean names. obtenerNombreBeanPorSistema appends the
	 * system code, so code "ABC" reads key "BEAN.ABC".
	 */
	private static String prefijoBean = "BEAN.";

	/**
	 * Class.toString yields "class " plus the qualified name, so every log line built from this
	 * starts with "class ec.com.smx.stp.gestor.TareaProgramadaGestorImpl - ".
	 */
	String nombreClase = TareaProgramadaGestorImpl.class + " - ";

	/**
	 * Data access for tasks, parameters, histories, history states, monitor groups and routes.
	 * Every method here reaches the database through this field, so it must be injected first.
	 */
	private TareaProgramadaPersistencia tareaProgramadaPersistencia;

	/**
	 * Source of codes for new monitor groups and file-system routes only. Task and parameter codes
	 * come from getSiguienteSecuencia instead. It has a setter but no getter.
	 */
	private ISequenceDataBaseGestor sequenceDataBaseGestor;

	/**
	 * Used only by findGrupoTareaProgramada to get the task group this server runs.
	 */
	private ICatalogGestor catalogGestor;

	public TareaProgramadaPersistencia getTareaProgramadaPersistencia() {
		return tareaProgramadaPersistencia;
	}

	public void setTareaProgramadaPersistencia(
			TareaProgramadaPersistencia tareaProgramadaPersistencia) {
		this.tareaProgramadaPersistencia = tareaProgramadaPersistencia;
	}

	public void setSequenceDataBaseGestor(
			ISequenceDataBaseGestor sequenceDataBaseGestor) {
		this.sequenceDataBaseGestor = sequenceDataBaseGestor;
	}

	public ICatalogGestor getCatalogGestor() {
		return catalogGestor;
	}

	public void setCatalogGestor(ICatalogGestor catalogGestor) {
		this.catalogGestor = catalogGestor;
	}

	/**
	 * Plain delegate: unlike the group-and-systems search, it does not load parameters or monitor
	 * groups onto the returned tasks.
	 */
	public Collection findTareasProgramadasPorSistemaYEstado(
			String codigoSistema, Integer codigoCompania, String estadoTarea)
			throws STPException {
		try {
			LogSTP.getLogger().info(
					nombreClase + "Búsqueda de Tareas Programadas por Sistema y Estado");
			return getTareaProgramadaPersistencia()
					.findTareasProgramadasPorSistemaYEstado(codigoSistema,
							codigoCompania, estadoTarea);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Each found task is enriched through parametrizarTareaProgramada, which costs one parameter
	 * query per task plus a monitor-group query for file-monitor tasks. The persistence result is
	 * iterated directly, so a null collection ends as a NullPointerException wrapped in
	 * STPException.
	 */
	public Collection<TareaProgramadaDTO> findTareasProgramadasPorGrupoYSistemas(
			CatalogValueDto grupoTarea,
			String[] codigosSistemas, Integer codigoCompania,
			String[] estadosTarea, String[] tiposTarea,
			String estadoHistorialActual, Boolean obtenerParametrosTareaProgramada)
			throws STPException {
		
		Collection<TareaProgramadaDTO> tareasProgramadas = null;
		TareaProgramadaDTO tareaProgramadaDTO = null;
		try {
			LogSTP.getLogger().info(
					nombreClase + "Ejecución de Tareas Programadas por Sistema");
			tareasProgramadas = getTareaProgramadaPersistencia()
							.findTareasProgramadasPorGrupoYSistemas(grupoTarea,
									codigosSistemas, codigoCompania, estadosTarea,
									tiposTarea, estadoHistorialActual, 
									obtenerParametrosTareaProgramada);
			for (Iterator i = tareasProgramadas.iterator(); i.hasNext();) {
				tareaProgramadaDTO = (TareaProgramadaDTO)i.next();
				parametrizarTareaProgramada(tareaProgramadaDTO);
			}
			return tareasProgramadas;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Passes a null state to the finder, then loads parameters and schedules every returned task
	 * with the caller's job class. The empty ArrayList is replaced by the persistence result,
	 * which is what the caller receives.
	 */
	@SuppressWarnings("unchecked")
	public Collection ejecutarTareasProgramadasPorSistema(String codigoSistema,
			Integer codigoCompania, Scheduler scheduler, Class tarea)
			throws STPException {
		Collection tareasProgramadas = new ArrayList();
		String estado = null;
		try {
			LogSTP.getLogger().info(
					nombreClase + "Ejecución de Tareas Programadas por Sistema");
			tareasProgramadas = getTareaProgramadaPersistencia()
					.findTareasProgramadasPorSistemaYEstado(codigoSistema,
							codigoCompania, estado);
			parametrizarYCalendarizarTareaProgramada(scheduler, tarea,
					tareasProgramadas);
			return tareasProgramadas;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Parameters and monitor groups are loaded onto each DTO before calendarizarTarea, so the
	 * scheduler receives the DTO already carrying them. All tasks share the one job class given.
	 * The first failure stops the loop, leaving earlier tasks scheduled.
	 */
	@SuppressWarnings("unchecked")
	private void parametrizarYCalendarizarTareaProgramada(Scheduler scheduler,
			Class tarea, Collection tareasProgramadas) throws STPException,
			Exception {
		TareaProgramadaDTO tareaProgramadaDTO;
		for (Iterator i = tareasProgramadas.iterator(); i.hasNext();) {
			tareaProgramadaDTO = (TareaProgramadaDTO) i.next();
			parametrizarTareaProgramada(tareaProgramadaDTO);
			UtilCalendarizacion.calendarizarTarea(tareaProgramadaDTO,
					scheduler, tarea, null);
		}
	}

	/**
	 * Same flow as the single-system variant, but the finder takes an array of system codes. The
	 * state passed is again null.
	 */
	@SuppressWarnings("unchecked")
	public Collection ejecutarTareasProgramadasPorSistemas(
			String[] codigosSistemas, Integer codigoCompania,
			Scheduler scheduler, Class claseTarea) throws STPException {
		Collection tareasProgramadas = null;
		String estado = null;
		try {
			LogSTP.getLogger().info(
					nombreClase + "Ejecución de Tareas Programadas por Sistema");
			tareasProgramadas = getTareaProgramadaPersistencia()
					.findTareasProgramadasPorSistemas(codigosSistemas,
							codigoCompania, estado);
			parametrizarYCalendarizarTareaProgramada(scheduler, claseTarea,
					tareasProgramadas);
			return tareasProgramadas;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Replaces the DTO's parameter list with the stored one. For file-monitor tasks it also
	 * attaches groups found through a query-by-example template. getTipoTareaValor must be
	 * non-null, or equals throws.
	 */
	private void parametrizarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO)
			throws STPException, Exception {
		tareaProgramadaDTO.setTareaParametros(getTareaProgramadaPersistencia()
				.findParametrosPorTarea(tareaProgramadaDTO.getId()));
		if (tareaProgramadaDTO.getTipoTareaValor().equals(
				ConstantesCalendarizacion.TAREA_TIPO_MONITOR_ARCHIVOS)) {
			// The template sets an active state and the task's company, system and task codes, so
			// the lookup is keyed to this task.
			TareaMonitorGrupoDTO tareaMonitorGrupo = new TareaMonitorGrupoDTO();
			tareaMonitorGrupo.setEstado(MessagesAplicacionSTP
					.getString("ec.com.smx.stp.estado.activo"));
			tareaMonitorGrupo.getId().setCodigoCompania(
					tareaProgramadaDTO.getId().getCodigoCompania());
			tareaMonitorGrupo.setCodigoSistema(tareaProgramadaDTO.getId()
					.getCodigoSistema());
			tareaMonitorGrupo.setCodigoTarea(tareaProgramadaDTO.getId()
					.getCodigoTarea());
			// A set of one route, itself marked active, is attached to the template alongside the
			// group fields before the lookup.
			Set rutasSistemaArchivos = new HashSet(1);
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos = new TareaRutaSistemaArchivosDTO();
			tareaRutaSistemaArchivos.setEstado(MessagesAplicacionSTP
					.getString("ec.com.smx.stp.estado.activo"));
			rutasSistemaArchivos.add(tareaRutaSistemaArchivos);
			tareaMonitorGrupo.setRutasSistemaArchivos(rutasSistemaArchivos);
			tareaProgramadaDTO
					.setGruposMonitoreoTarea(findTareaMonitorGrupoLista(tareaMonitorGrupo));
		}
	}
	
	/**
	 * Startup loader. It fetches tasks of the five listed types with no state filter, no
	 * history-state filter and Boolean.FALSE for parameters, because parameters are loaded per
	 * task afterwards. Ejecución única tasks are not in the list, so they are not scheduled here.
	 * Sequential-process tasks use the TareaSecuencial job class and the rest use the caller's
	 * class. Each task is then checked for a missed run.
	 */
	@Override
	public Collection<TareaProgramadaDTO> ejecutarTareasInicioServidor(
			CatalogValueDto grupoTarea, String[] codigosSistemas,
			Integer codigoCompania, Scheduler scheduler, Class tarea)
			throws STPException {
		Collection<TareaProgramadaDTO> tareasProgramadas = null;
		TareaProgramadaDTO tareaProgramadaDTO;
		try {
			LogSTP.getLogger().info(
					nombreClase + "Ejecución de Tareas Programadas por Sistema");
			tareasProgramadas = getTareaProgramadaPersistencia()
					.findTareasProgramadasPorGrupoYSistemas(grupoTarea,
							codigosSistemas, codigoCompania, 
							null, new String[]{
									ConstantesCalendarizacion.TAREA_TIPO_PROCESO,
									ConstantesCalendarizacion.TAREA_TIPO_MAIL,
									ConstantesCalendarizacion.TAREA_TIPO_MENSAJE,
									ConstantesCalendarizacion.TAREA_TIPO_MONITOR_ARCHIVOS,
									ConstantesCalendarizacion.TAREA_TIPO_PROCESO_SECUENCIAL}, 
							null,
							Boolean.FALSE);
			for (Iterator i = tareasProgramadas.iterator(); i.hasNext();) {
				tareaProgramadaDTO = (TareaProgramadaDTO) i.next();
				LogSTP.getLogger().info("sistema:{},tarea:{}", 
						tareaProgramadaDTO.getId().getCodigoSistema(),
						tareaProgramadaDTO.getId().getCodigoTarea());
				parametrizarTareaProgramada(tareaProgramadaDTO);
				// StringUtils.equals is null-tolerant, so a task with no type value falls to the
				// else branch here. parametrizarTareaProgramada has already called equals on that
				// value, though.
				if(StringUtils.equals(tareaProgramadaDTO.getTipoTareaValor(),
						ConstantesCalendarizacion.TAREA_TIPO_PROCESO_SECUENCIAL)){
					UtilCalendarizacion.calendarizarTarea(tareaProgramadaDTO,
							scheduler, TareaSecuencial.class, null);	
				}else{
					UtilCalendarizacion.calendarizarTarea(tareaProgramadaDTO,
							scheduler, tarea, null);	
				}				
				// Runs after scheduling because recovery reads the trigger that calendarizarTarea
				// just registered. recuperarTareaProgramada logs its own failures instead of
				// throwing, so one task's recovery problem does not stop the loop.
				this.recuperarTareaProgramada(tareaProgramadaDTO, scheduler);
			}
			return tareasProgramadas;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Caller-filtered variant: every task is parametrised and scheduled with the same job class.
	 * Unlike the startup loader, it makes no recovery attempt and no TareaSecuencial switch.
	 */
	@SuppressWarnings("unchecked")
	public Collection ejecutarTareasProgramadasPorGrupoYSistemas(
			CatalogValueDto grupoTarea, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, Scheduler scheduler, Class tarea) throws STPException {
		Collection tareasProgramadas = null;
		TareaProgramadaDTO tareaProgramadaDTO;
		try {
			LogSTP.getLogger().info(nombreClase + "Ejecución de Tareas Programadas por Grupo y Sistemas");
			tareasProgramadas = getTareaProgramadaPersistencia().findTareasProgramadasPorGrupoYSistemas(
					grupoTarea, codigosSistemas, codigoCompania, estadosTarea, tiposTarea, estadoHistorialActual, Boolean.FALSE);

			for (Iterator i = tareasProgramadas.iterator(); i.hasNext();) {
				tareaProgramadaDTO = (TareaProgramadaDTO) i.next();
				parametrizarTareaProgramada(tareaProgramadaDTO);
				UtilCalendarizacion.calendarizarTarea(tareaProgramadaDTO, scheduler, tarea, null);
			}
		    return tareasProgramadas;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Picks one-off tasks for a remote executor. When cantidadEjecuciones is 0, tasks already in
	 * the "selected" history state are returned again. Tasks in the "registered" state then have
	 * their current state row closed and a new "selected" row created. Example: 2 already selected
	 * plus 3 registered gives a list of 5 with three state transitions. If neither query finds
	 * anything, the result is null, not an empty list.
	 */
	@Override
	public Collection<TareaProgramadaDTO> seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(
			Integer codigoCompania, String[] codigosSistemas, String idUsuario, Integer cantidadEjecuciones)
					throws STPException {
		
		TareaHistorialEstadoDTO tareaHistorialEstadoActual = null;
		CatalogValueDto grupoTarea = null;
		Collection<TareaProgramadaDTO> tareasProgramadas = null;
		Collection<TareaProgramadaDTO> tareasProgramadasSinEjecucion = null;
		Collection<TareaProgramadaDTO> tareasProgramadasSeleccionadas = null;
		// The only type filter used by both queries below, so only ejecución única tasks are
		// considered.
		String[] TIPOS_TAREA = new String[]{ConstantesCalendarizacion.TAREA_TIPO_EJECUCION_UNICA};
		Timestamp fechaActual = null;
		try {
			LogSTP.getLogger().error(">>> en seleccion de tareas - cantidadEjecuciones: " + cantidadEjecuciones);
			
			// The server's task group is passed to both queries, so only tasks of that group are
			// picked.
			grupoTarea = findGrupoTareaProgramada();
			
			// tareas programadas sin ejecucion (que no se enviaron a ejecutar)
			if(cantidadEjecuciones != null && cantidadEjecuciones == 0){
				
				// Re-collects tasks left in the "selected" state, which the block's own comment
				// describes as not yet sent to run. Only a caller passing exactly 0 gets them;
				// null or any other count skips this step.
				tareasProgramadasSinEjecucion = getTareaProgramadaPersistencia().findTareasProgramadas(grupoTarea, codigosSistemas, codigoCompania,
	        		null, TIPOS_TAREA, ConstantesCalendarizacion.ESTADO_HISTORIAL_TAREA_SELECCIONADA_EJECUCION, ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO, null, Boolean.TRUE);
				
				if(tareasProgramadasSinEjecucion != null) {
					LogSTP.getLogger().error(">>> recuperacion - tareasProgramadas sin ejecucion: " + tareasProgramadasSinEjecucion.size());				
					// The list is created only when there is something to add, so an empty or null
					// query result keeps the overall result null.
					if(!tareasProgramadasSinEjecucion.isEmpty()){
						tareasProgramadasSeleccionadas = new ArrayList<TareaProgramadaDTO>();
						tareasProgramadasSeleccionadas.addAll(tareasProgramadasSinEjecucion);
					}
				} else {
					LogSTP.getLogger().error(">>> recuperacion - tareasProgramadas sin ejecucion: 0");
				}
			}
			
			// tareas programadas para ejecucion remota
			tareasProgramadas = getTareaProgramadaPersistencia().findTareasProgramadas(grupoTarea, codigosSistemas, codigoCompania,
        		null, TIPOS_TAREA, ConstantesCalendarizacion.ESTADO_HISTORIAL_TAREA_REGISTRADA_EJECUCION, ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO, null, Boolean.TRUE);


			if(tareasProgramadas != null) {
				LogSTP.getLogger().error(">>> tareas programadas para ejecucion remota: " + tareasProgramadas.size());
				if(!tareasProgramadas.isEmpty()){
					// The list exists already only if the first query added tasks. Otherwise it is
					// created here, sized to this query's result.
					if(tareasProgramadasSeleccionadas == null){
						tareasProgramadasSeleccionadas = new ArrayList<TareaProgramadaDTO>(tareasProgramadas.size());
					}
					// One timestamp is taken per call, so every state row closed in this loop
					// shares the same end date.
					fechaActual = new Timestamp(System.currentTimeMillis());
					for(TareaProgramadaDTO tareaProgramadaSinEjecucionActual : tareasProgramadas) {

						// si hace falta, cambio el estado en el historial
						if(tareaProgramadaSinEjecucionActual.getHistorialesEstadosTarea() != null &&
								!tareaProgramadaSinEjecucionActual.getHistorialesEstadosTarea().isEmpty()){
								
							// actualiza historial de estado para la tarea
							tareaHistorialEstadoActual = tareaProgramadaSinEjecucionActual.getHistorialesEstadosTarea().iterator().next();
							// The first element of the task's state-history collection is treated
							// as the current state. It is closed with the shared timestamp and
							// stamped with the calling user before being written back.
							tareaHistorialEstadoActual.setFechaFinHistorialEstado(fechaActual);
							tareaHistorialEstadoActual.setUserId(idUsuario);
							tareaProgramadaPersistencia.updateTareaHistorialEstado(tareaProgramadaSinEjecucionActual.getHistorialesEstadosTarea().iterator().next());
							
							// crea un nuevo historial del estado para la tarea
							LogSTP.getLogger().error("c: " + tareaProgramadaSinEjecucionActual.getId().getCodigoCompania() + ", s: " + 
									tareaProgramadaSinEjecucionActual.getId().getCodigoSistema() + ", t: " + 
									tareaProgramadaSinEjecucionActual.getId().getCodigoTarea());
							// createTareaHistorialEstado does nothing when idUsuario is null. In
							// that case the old state is closed above but no "selected" row
							// replaces it.
							createTareaHistorialEstado(
									tareaProgramadaSinEjecucionActual.getId(), 
									ConstantesCalendarizacion.ESTADO_HISTORIAL_TAREA_SELECCIONADA_EJECUCION,
									idUsuario);
						}
						
						// Tasks with no state-history rows are still returned, only without any
						// state transition.
						tareasProgramadasSeleccionadas.add(tareaProgramadaSinEjecucionActual);
					}
				}
			}
			
			return tareasProgramadasSeleccionadas;
			
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	/**
	 * Plain delegate; the result is whatever persistence returns, with no parameters attached
	 * here.
	 */
	public TareaProgramadaDTO findTareaProgramadaById(
			TareaProgramadaID tareaProgramadaID) throws STPException {
		try {
			LogSTP.getLogger().info(
					nombreClase + "Búsqueda de Tareas Programadas por Sistema");
			return getTareaProgramadaPersistencia().findTareaProgramadaById(
					tareaProgramadaID);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Pure pass-through with no logging or wrapping; exceptions arrive exactly as persistence
	 * throws them.
	 */
	public Collection<TareaProgramadaDTO> findTareasProgramasSinEjecucion(
			Integer codigoCompania, String codigoSistema,
			String tipoTareaProgramada) throws STPException {
		return tareaProgramadaPersistencia.findTareaProgramadaSinEjecucion(
				codigoCompania, codigoSistema, tipoTareaProgramada);
	}

	public Collection<TareaProgramadaDTO> findTareaProgramadaLista(
			TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		return tareaProgramadaPersistencia
				.findTareaProgramadaLista(tareaProgramadaDTO);
	}

	public TareaProgramadaDTO findTareaProgramadaUnica(
			TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		return tareaProgramadaPersistencia
				.findTareaProgramadaUnica(tareaProgramadaDTO);
	}

	/**
	 * The task and its parameters are persisted first, so the DTO handed to the scheduler already
	 * has its generated code and parameter rows.
	 */
	@SuppressWarnings("unchecked")
	public void crearTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO,
			CalendarizacionDNPO calendarizacionDNPO, Scheduler scheduler,
			Class tarea) throws STPException {
		try {
			crearTareaProgramada(tareaProgramadaDTO, metodoBeanDNPO,
					calendarizacionDNPO);
			UtilCalendarizacion.calendarizarTarea(tareaProgramadaDTO,
					scheduler, tarea, null);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Creates a cron-style task. Only the name part of the signature is stored: "procesar(Integer,
	 * String)" becomes "procesar". A method name without '(' makes indexOf return -1 and substring
	 * throw. createTareaProgramada must run before the parameters are written, because it assigns
	 * the task code they copy. accion true writes the parameters without deleting existing ones.
	 */
	private void crearTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO,
			CalendarizacionDNPO calendarizacionDNPO) throws Exception,
			STPException {
		LogSTP.getLogger().info(nombreClase + "Crear Tarea Programada");
		tareaProgramadaDTO.setCalendarizacionTarea(calendarizacionDNPO
				.getExpresionCalendarizacion());
		tareaProgramadaDTO.setDescripcionCalendarizacion(calendarizacionDNPO
				.getDescripcionCalendarizacion());
		tareaProgramadaDTO.setNombreMetodo(metodoBeanDNPO
				.getNombreMetodo()
				.substring(0,
						metodoBeanDNPO.getNombreMetodo().indexOf('(')));
		tareaProgramadaDTO
				.setNombreBeanMetodo(obtenerNombreBeanPorSistema(tareaProgramadaDTO
						.getId().getCodigoSistema()));
		createTareaProgramada(tareaProgramadaDTO);
		tareaProgramadaDTO.setTareaParametros(createOrUpdateParametrosPorTarea(
				tareaProgramadaDTO, metodoBeanDNPO, true));
	}

	/**
	 * Persists the task in every case, but schedules it only when its tipoGrupo and codigoGrupo
	 * match the given catalog group's type and value. Otherwise pausarTareaProgramada stores it in
	 * the paused state. grupoTarea must be non-null.
	 */
	@SuppressWarnings("unchecked")
	public void crearTareaProgramada(
			CatalogValueDto grupoTarea,
			TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO,
			CalendarizacionDNPO calendarizacionDNPO,
			Scheduler scheduler, Class tarea)
			throws STPException {
		try {
			crearTareaProgramada(tareaProgramadaDTO, metodoBeanDNPO,
					calendarizacionDNPO);

			if(grupoTarea.getId().getCodeCatalogType().equals(tareaProgramadaDTO.getTipoGrupo()) &&
				 grupoTarea.getId().getCodeCatalogValue().equals(tareaProgramadaDTO.getCodigoGrupo())){
				UtilCalendarizacion.calendarizarTarea(tareaProgramadaDTO,
						scheduler, tarea, null);
			} else {
				pausarTareaProgramada(tareaProgramadaDTO, scheduler);
			}

		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	/**
	 * One-off counterpart of crearTareaProgramada: it persists through the Date overload, then
	 * schedules a single fire at fechaEjecucion on the given scheduler.
	 */
	@SuppressWarnings("unchecked")
	public void crearTareaProgramadaEjecucionUnica(
			TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO, Date fechaEjecucion, 
			Scheduler scheduler, Class tarea) throws STPException {
		try {
			crearTareaProgramada(tareaProgramadaDTO, metodoBeanDNPO, fechaEjecucion);
			UtilCalendarizacion.calendarizarTareaEjecucionUnica(
					tareaProgramadaDTO, fechaEjecucion, scheduler, tarea);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Fills a one-off task with fixed type, type value, schedule expression and active state, and
	 * sets cantidadEjecuciones to 0. The description embeds fechaEjecucion formatted with
	 * FORMATO_FECHA_HORA. Unlike the cron overload, the method name is stored exactly as given,
	 * with no cut at '('. fechaEjecucion must be non-null.
	 */
	private void crearTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO, Date fechaEjecucion)
			throws STPException {

		SimpleDateFormat formatoFecha = null;
		formatoFecha = new SimpleDateFormat(ConstantesTareaProgramada.FORMATO_FECHA_HORA);
		LogSTP.getLogger().info(nombreClase + "Crear Tarea Programada para ejecucion unica.");
		tareaProgramadaDTO
				.setTipoCalendarizacion(ConstantesTareaProgramada.TIPO_PROGRAMACION_EJEUCION_UNICA);
		tareaProgramadaDTO
				.setTipoTarea(ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA);
		tareaProgramadaDTO
				.setTipoTareaValor(ConstantesCalendarizacion.TAREA_TIPO_EJECUCION_UNICA);
		tareaProgramadaDTO
				.setCalendarizacionTarea(ConstantesTareaProgramada.EXPRESION_CALENDARIZACION_EJECUCION_UNICA);
		tareaProgramadaDTO
				.setFechaEjecucionUnicaTarea(new Timestamp(
						fechaEjecucion.getTime()));
		tareaProgramadaDTO
				.setDescripcionCalendarizacion(
						MessagesAplicacionSTP
								.getString("ec.com.smx.sic.stp.descripcion.ejecucionUnica",
										formatoFecha.format(fechaEjecucion)));
		tareaProgramadaDTO
				.setEstadoTarea(ConstantesCalendarizacion.TAREA_ESTADO_ACTIVA);
		tareaProgramadaDTO.setNombreMetodo(metodoBeanDNPO.getNombreMetodo());
		tareaProgramadaDTO.setNombreBeanMetodo(tareaProgramadaDTO
				.getNombreBeanMetodo());
		tareaProgramadaDTO.setCantidadEjecuciones(0);
		// Code assignment and defaults happen inside createTareaProgramada, before parameters are
		// written with that code.
		createTareaProgramada(tareaProgramadaDTO);
		tareaProgramadaDTO.setTareaParametros(createOrUpdateParametrosPorTarea(
				tareaProgramadaDTO, metodoBeanDNPO, true));
	}

	/**
	 * Builds the method descriptor from runtime arguments. Each type is the argument's runtime
	 * class name and each value its toString. Example: (5, "abc") gives types java.lang.Integer,
	 * java.lang.String and values "5", "abc"; a primitive int arrives boxed. A null argument
	 * throws NullPointerException. The method name comes from the DTO.
	 */
	@SuppressWarnings("unchecked")
	public void crearTareaProgramada(
			TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecucion, Object... parametrosMetodo
			) throws STPException {
		MetodoBeanDNPO metodoBeanDNPO = null;
		int cantidadParametrosMetodo = 0;
		
		cantidadParametrosMetodo = parametrosMetodo.length;
		
		metodoBeanDNPO = new MetodoBeanDNPO();
		metodoBeanDNPO.setNombreMetodo(tareaProgramadaDTO.getNombreMetodo());
		metodoBeanDNPO.setTiposParametros(new String[cantidadParametrosMetodo]);
		metodoBeanDNPO.setValoresParametros(new String[cantidadParametrosMetodo]);
		for(int i = 0; i < cantidadParametrosMetodo; i++){
			metodoBeanDNPO.setTipoParametro(i, parametrosMetodo[i].getClass().getName());
			metodoBeanDNPO.setValorParametro(i, parametrosMetodo[i].toString());
		}
		crearTareaProgramada(tareaProgramadaDTO, metodoBeanDNPO, fechaEjecucion);
	}

	/**
	 * Defaults an empty task type, writes monitor groups and routes first, then updates the task
	 * row. This goes straight to persistence rather than through the synchronized private update.
	 */
	public void actualizarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO)
			throws STPException {
		if (tareaProgramadaDTO.getTipoTarea() == null
				|| tareaProgramadaDTO.getTipoTarea().equals("")) {
			tareaProgramadaDTO
					.setTipoTarea(ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA);
		}
		procesoCrearActualizarMonitores(tareaProgramadaDTO);
		tareaProgramadaPersistencia.updateTareaProgramada(tareaProgramadaDTO);
	}

	/**
	 * Groups without a code are created, getting one from the database sequence; groups with a
	 * code are updated. Each route is then matched by company, group code, path and state. A new
	 * route is created only when no match is found and it has no code; every other case updates
	 * it.
	 */
	@SuppressWarnings("unchecked")
	private void procesoCrearActualizarMonitores(
			TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		if (tareaProgramadaDTO.getExisteGruposMonitoreoTarea()) {
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO;
			TareaRutaSistemaArchivosDTO tareaRutaExistente;
			// One template is reused for every route. Company, group code, path and state are
			// overwritten on each pass, so nothing from a previous route carries into the lookup.
			TareaRutaSistemaArchivosDTO tareaRutaPlantilla = new TareaRutaSistemaArchivosDTO();
			for (TareaMonitorGrupoDTO tareaMonitorGrupoDTO : tareaProgramadaDTO
					.getGruposMonitoreoTarea()) {
				if (tareaMonitorGrupoDTO.getId().getCodigoTareaMonitorGrupo() == null) {
					createTareaMonitorGrupo(tareaMonitorGrupoDTO);
				} else {
					updateTareaMonitorGrupo(tareaMonitorGrupoDTO);
				}

				if (tareaMonitorGrupoDTO.getExisteRutasSistemaArchivos()) {
					for (Iterator j = tareaMonitorGrupoDTO
							.getRutasSistemaArchivos().iterator(); j.hasNext();) {
						tareaRutaSistemaArchivosDTO = (TareaRutaSistemaArchivosDTO) j
								.next();
						tareaRutaPlantilla.getId().setCodigoCompania(
								tareaProgramadaDTO.getId().getCodigoCompania());
						tareaRutaPlantilla
								.setCodigoTareaMonitorGrupo(tareaMonitorGrupoDTO
										.getId().getCodigoTareaMonitorGrupo());
						tareaRutaPlantilla
								.setRuta(tareaRutaSistemaArchivosDTO.getRuta());
						tareaRutaPlantilla
								.setEstado(tareaRutaSistemaArchivosDTO
										.getEstado());

						// An empty state is read as active, the same default
						// validarRutaSistemaArchivo applies on create, so the lookup can find
						// routes stored with that default.
						if (tareaRutaPlantilla.getEstado() == null
								|| tareaRutaPlantilla.getEstado().equals("")) {
							tareaRutaPlantilla
									.setEstado(MessagesAplicacionSTP
											.getString("ec.com.smx.stp.estado.activo"));
						}
						tareaRutaExistente = findTareaRutaSistemaArchivosUnico(tareaRutaPlantilla);
						if (tareaRutaExistente == null
								&& tareaRutaSistemaArchivosDTO.getId()
										.getCodigoRutaArchivo() == null) {
							// The route gets its group's code before insertion. That code exists
							// by now, because the group was created or updated just above.
							tareaRutaSistemaArchivosDTO
									.setCodigoTareaMonitorGrupo(tareaMonitorGrupoDTO
											.getId()
											.getCodigoTareaMonitorGrupo());
							createTareaRutaSistemaArchivos(tareaRutaSistemaArchivosDTO);
						} else {
							updateTareaRutaSistemaArchivos(tareaRutaSistemaArchivosDTO);
						}
					}
				}
			}
		}
	}

	
	/**
	 * Reloads the task by id and increments the stored count, which the caller's task takes; the
	 * caller's other fields are ignored. A null count counts as 0, so 0 becomes 1. Nothing happens if the id is null or no
	 * task is found.
	 */
	public void actualizarCantidadEjecucionesTareaProgramada(
			TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		
		TareaProgramadaDTO tareaPorActualizar = null;
		
		if(tareaProgramadaDTO.getId() != null){

			tareaPorActualizar = tareaProgramadaPersistencia.
					findTareaProgramadaById(tareaProgramadaDTO.getId());
			
			if(tareaPorActualizar != null){
				
				if(tareaPorActualizar.getCantidadEjecuciones() == null){
					tareaPorActualizar.setCantidadEjecuciones(0);
				}
				// aumenta la cantidad de ejecuciones en el registro a actualizar
				tareaPorActualizar.setCantidadEjecuciones(tareaPorActualizar.getCantidadEjecuciones() + 1);
				tareaProgramadaDTO.setCantidadEjecuciones(tareaPorActualizar.getCantidadEjecuciones());
	
				// actualiza la tarea
				tareaProgramadaPersistencia.updateTareaProgramada(tareaPorActualizar);
			}
		}
	}
	
	/**
	 * The scheduler is paused first, and the paused state is stored only if that succeeds. A
	 * scheduler failure leaves the row unchanged.
	 */
	public void pausarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO,
			Scheduler scheduler) throws STPException {
		String estadoPausado = MessagesAplicacionSTP
				.getString("ec.com.smx.stp.tareaProgramada.estado.pausada");
		try {
			LogSTP.getLogger().info(nombreClase + "Pausar Tarea Programada");
			UtilCalendarizacion.pausarTarea(tareaProgramadaDTO, scheduler);
			tareaProgramadaDTO.setEstadoTarea(estadoPausado);
			updateTareaProgramada(tareaProgramadaDTO);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Mirror of pausarTareaProgramada: the scheduler resumes the task first, then the active
	 * state, read from the messages, is written through the synchronized update.
	 */
	public void activarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO,
			Scheduler scheduler) throws STPException {
		String estadoActivo = MessagesAplicacionSTP
				.getString("ec.com.smx.stp.tareaProgramada.estado.activa");
		try {
			LogSTP.getLogger().info(nombreClase + "Activar Tarea Programada");
			UtilCalendarizacion.activarTarea(tareaProgramadaDTO, scheduler);
			tareaProgramadaDTO.setEstadoTarea(estadoActivo);
			updateTareaProgramada(tareaProgramadaDTO);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * The task is removed from the scheduler first. If the scheduler reports false, the method
	 * throws and the database is not touched. Parameters, then histories, then the task row are
	 * deleted, so child rows go before their parent. Any normal return is true.
	 */
	public boolean eliminarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler)
			throws STPException {
		boolean tareaEliminada = false;
		try {
			LogSTP.getLogger().info(nombreClase + "Eliminar Tarea Programada");
			tareaEliminada = UtilCalendarizacion.eliminarTarea(tareaProgramadaDTO, scheduler);

			if(!tareaEliminada) {
				throw new STPException("Error: Tarea no eliminada del gestor de calendarización");
			}
			
			getTareaProgramadaPersistencia().deleteParametrosPorTarea(tareaProgramadaDTO.getId());
			getTareaProgramadaPersistencia().deleteHistorialesPorTarea(tareaProgramadaDTO.getId());
			deleteTareaProgramada(tareaProgramadaDTO);
			
			return tareaEliminada;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Rewrites the task's rows and parameters, then replaces its schedule in the scheduler with
	 * the new expression.
	 */
	public void actualizarCalendarizacionTarea(
			TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO,
			CalendarizacionDNPO calendarizacionDNPO,
			Scheduler scheduler) throws STPException {
		try {
			actualizarTareaParametros(tareaProgramadaDTO, metodoBeanDNPO,
					calendarizacionDNPO);
			UtilCalendarizacion.actualizarCalendarizacionTarea(
					tareaProgramadaDTO, scheduler, null);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Copies the new expression, description and method name, cut at '(' as on creation, then
	 * updates the task row and its monitors. accion false makes createOrUpdateParametrosPorTarea
	 * delete the old parameter rows before inserting the new ones. The state is logged before and
	 * after, around these writes.
	 */
	private void actualizarTareaParametros(
			TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO,
			CalendarizacionDNPO calendarizacionDNPO) throws STPException {
		LogSTP.getLogger().info(
				nombreClase + "Actualizar Calendarización Tarea Programada");
		tareaProgramadaDTO.setCalendarizacionTarea(calendarizacionDNPO
				.getExpresionCalendarizacion());
		tareaProgramadaDTO.setDescripcionCalendarizacion(calendarizacionDNPO
				.getDescripcionCalendarizacion());
		tareaProgramadaDTO.setNombreMetodo(metodoBeanDNPO
				.getNombreMetodo()
				.substring(0,
						metodoBeanDNPO.getNombreMetodo().indexOf('(')));
		LogSTP.getLogger().info(
				nombreClase + "Estado antes de la actualización: "
						+ tareaProgramadaDTO.getEstadoTarea());
		updateTareaProgramada(tareaProgramadaDTO);
		procesoCrearActualizarMonitores(tareaProgramadaDTO);
		tareaProgramadaDTO.setTareaParametros(createOrUpdateParametrosPorTarea(
				tareaProgramadaDTO, metodoBeanDNPO, false));
		LogSTP.getLogger().info(
				nombreClase + "Estado después de la actualización: "
						+ tareaProgramadaDTO.getEstadoTarea());
	}
	
	/**
	 * Same rewrite as the other overload. Only a task of the given group is rescheduled; any other
	 * task is paused, which also stores the paused state.
	 */
	public void actualizarCalendarizacionTarea(
			CatalogValueDto grupoTarea,
			TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO,
			CalendarizacionDNPO calendarizacionDNPO,
			Scheduler scheduler) throws STPException {
		try {
			actualizarTareaParametros(tareaProgramadaDTO, metodoBeanDNPO,
					calendarizacionDNPO);

			if(grupoTarea.getId().getCodeCatalogType().equals(tareaProgramadaDTO.getTipoGrupo()) &&
					 grupoTarea.getId().getCodeCatalogValue().equals(tareaProgramadaDTO.getCodigoGrupo())){
				UtilCalendarizacion.actualizarCalendarizacionTarea(
						tareaProgramadaDTO, scheduler, null);
			} else {
				pausarTareaProgramada(tareaProgramadaDTO, scheduler);
			}

		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Builds the sequence key from company and sequence name. Persistence returns the DTO holding
	 * the next value, which callers read through getValorSecuencia.
	 */
	public TareaSecuenciaDTO getSiguienteSecuencia(Integer codigoCompania,
			String nombreSecuencia) throws STPException {
		TareaSecuenciaDTO secuenciaDTO = new TareaSecuenciaDTO();
		TareaSecuenciaID secuenciaID = new TareaSecuenciaID();
		try {
			secuenciaID.setCodigoCompania(codigoCompania);
			secuenciaID.setCodigoSecuencia(nombreSecuencia);
			secuenciaDTO.setId(secuenciaID);
			return getTareaProgramadaPersistencia().getSiguienteValorSecuencia(
					secuenciaDTO);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Assigns the code, fills defaults, inserts the task, then inserts its monitor groups and
	 * routes. Example: a sequence value of 57 becomes codigoTarea 57, each group gets codigoTarea
	 * 57, and each route gets its group's new code. Defaults: programmed task type, recovery and
	 * history-expiry intervals 0, and recuperacionInmediata FALSE. Failures are rethrown without
	 * logging.
	 */
	private void createTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO)
			throws STPException {
		String nombreSecuenciaTareasProgramadas = MessagesAplicacionSTP
				.getString("ec.com.smx.stp.secuencias.tareaProgramada");
		TareaSecuenciaDTO secuenciaDTO = null;
		try {
			secuenciaDTO = getSiguienteSecuencia(tareaProgramadaDTO.getId()
					.getCodigoCompania(), nombreSecuenciaTareasProgramadas);
			tareaProgramadaDTO.getId().setCodigoTarea(
					secuenciaDTO.getValorSecuencia().intValue());

			if (tareaProgramadaDTO.getTipoTarea() == null
					|| tareaProgramadaDTO.getTipoTarea().equals("")) {
				tareaProgramadaDTO
						.setTipoTarea(ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA);
			}

			// A 0 default keeps recuperarTareaProgramada's comparison defined for tasks created
			// without an interval.
			if (tareaProgramadaDTO.getIntervaloTiempoRecuperacion() == null) {
				tareaProgramadaDTO
						.setIntervaloTiempoRecuperacion(0L);
			}
			
			if (tareaProgramadaDTO.getIntervaloTiempoCaducidadHistorial() == null){ 
				tareaProgramadaDTO
					.setIntervaloTiempoCaducidadHistorial(0L);
			}
			
			// recuperarTareaProgramada unboxes this flag, so storing FALSE keeps a new task from
			// failing there with a null.
			if (tareaProgramadaDTO.getRecuperacionInmediata() == null) {
				tareaProgramadaDTO.setRecuperacionInmediata(Boolean.FALSE);
			}

			getTareaProgramadaPersistencia().createTareaProgramada(
					tareaProgramadaDTO);
			if (tareaProgramadaDTO.getExisteGruposMonitoreoTarea()) {
				for (TareaMonitorGrupoDTO tareaMonitorGrupoDTO : tareaProgramadaDTO
						.getGruposMonitoreoTarea()) {
					tareaMonitorGrupoDTO.setCodigoTarea(tareaProgramadaDTO
							.getId().getCodigoTarea());
					createTareaMonitorGrupo(tareaMonitorGrupoDTO);
					if (tareaMonitorGrupoDTO.getExisteRutasSistemaArchivos()) {
						for (TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO : tareaMonitorGrupoDTO
								.getRutasSistemaArchivos()) {
							tareaRutaSistemaArchivosDTO
									.setCodigoTareaMonitorGrupo(tareaMonitorGrupoDTO
											.getId()
											.getCodigoTareaMonitorGrupo());
							createTareaRutaSistemaArchivos(tareaRutaSistemaArchivosDTO);
						}
					}
				}
			}
		} catch (STPException e) {
			throw e;
		} catch (Exception e) {
			throw new STPException(e);
		}
	}

	/**
	 * Writes one parameter row per value in metodoBeanDNPO. Position i reuses the DTO's existing
	 * parameter at i, keeping its key; positions beyond the existing list get a new key from the
	 * parameter sequence. Example: 1 stored parameter and 3 values gives index 0 its old key and
	 * indexes 1 and 2 new keys. getTareaParametros must be non-null.
	 */
	@SuppressWarnings("unchecked")
	private List createOrUpdateParametrosPorTarea(
			TareaProgramadaDTO tareaProgramadaDTO,
			MetodoBeanDNPO metodoBeanDNPO, boolean accion)
			throws STPException {
		TareaParametroDTO tareaParametroDTO;
		String nombreSecuenciaParametros = MessagesAplicacionSTP
				.getString("ec.com.smx.stp.secuencias.tareaParametro");
		List parametrosTarea = new ArrayList(metodoBeanDNPO
				.getValoresParametros().length);
		TareaSecuenciaDTO secuenciaDTO;
		try {
			// On update, the old rows are deleted first. Reused keys can then be inserted again,
			// and surplus old parameters vanish when the new method has fewer.
			if (!accion) {
				getTareaProgramadaPersistencia().deleteParametrosPorTarea(
						tareaProgramadaDTO.getId());
			}
			for (int i = 0; i < metodoBeanDNPO.getValoresParametros().length; i++) {
				tareaParametroDTO = null;
				if (tareaProgramadaDTO.getTareaParametros().size() > i) {
					tareaParametroDTO = (TareaParametroDTO) tareaProgramadaDTO
							.getTareaParametros().get(i);
				} else {
					secuenciaDTO = getSiguienteSecuencia(tareaProgramadaDTO
							.getId().getCodigoCompania(),
							nombreSecuenciaParametros);
					tareaParametroDTO = new TareaParametroDTO();
					tareaParametroDTO.setId(new TareaParametroID());
					tareaParametroDTO.getId().setCodigoTareaParametro(
							secuenciaDTO.getValorSecuencia().intValue());
					tareaParametroDTO.getId().setCodigoCompania(
							tareaProgramadaDTO.getId().getCodigoCompania());
					tareaParametroDTO.getId().setCodigoSistema(
							tareaProgramadaDTO.getId().getCodigoSistema());
					tareaParametroDTO.getId().setCodigoTarea(
							tareaProgramadaDTO.getId().getCodigoTarea());
				}
				// The order is the array index, so parameter i is stored with order i, matching
				// the position obtenerInformacionMetodoBean reads back.
				tareaParametroDTO.setOrdenParametro(i);
				tareaParametroDTO.setTipoDatoParametro(metodoBeanDNPO
						.getTiposParametros()[i]);
				tareaParametroDTO.setValorParametro(metodoBeanDNPO
						.getValoresParametros()[i]);
				LogSTP.getLogger().info(
						nombreClase + " Par " + i + ": "
								+ tareaParametroDTO.getId().getCodigoCompania());
				LogSTP.getLogger().info(
						nombreClase + " compa\u00f1ia: "
								+ tareaParametroDTO.getId().getCodigoCompania());
				LogSTP.getLogger().info(
						nombreClase + " sistema: "
								+ tareaParametroDTO.getId().getCodigoSistema());
				LogSTP.getLogger().info(
						nombreClase + " tarea: "
								+ tareaParametroDTO.getId().getCodigoTarea());
				LogSTP.getLogger().info(
						nombreClase + " codigoParametro: "
								+ tareaParametroDTO.getId()
										.getCodigoTareaParametro());
				LogSTP.getLogger().info(
						nombreClase + " tipoDato: "
								+ tareaParametroDTO.getTipoDatoParametro());
				LogSTP.getLogger().info(
						nombreClase + " ordenParametro: "
								+ tareaParametroDTO.getTipoDatoParametro());
				LogSTP.getLogger().info(
						nombreClase + " valor: "
								+ tareaParametroDTO.getValorParametro());
				// The parameter is inserted with its task object reference cleared; the link to
				// the task is carried only by the id fields set above.
				tareaParametroDTO.setTareaProgramadaDTO(null);
				getTareaProgramadaPersistencia().createTareaParametro(
						tareaParametroDTO);
				parametrosTarea.add(tareaParametroDTO);
			}
			return parametrosTarea;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Synchronized on this instance, so it never runs alongside the synchronized
	 * history-registration methods. An empty task type defaults to the programmed type, as on
	 * creation.
	 */
	private synchronized void updateTareaProgramada(
			TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		try {
			if (tareaProgramadaDTO.getTipoTarea() == null
					|| tareaProgramadaDTO.getTipoTarea().equals("")) {
				tareaProgramadaDTO
						.setTipoTarea(ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA);
			}
			getTareaProgramadaPersistencia().updateTareaProgramada(
					tareaProgramadaDTO);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Deletes only the task row. eliminarTareaProgramada removes the parameter and history rows
	 * before calling it.
	 */
	private void deleteTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO)
			throws STPException {
		try {
			getTareaProgramadaPersistencia().deleteTareaProgramada(
					tareaProgramadaDTO);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Rebuilds a signature from the stored parameter types: name, "(", simple class names joined
	 * by ", ", ")". Example: procesar with java.lang.Integer and java.lang.String gives
	 * "procesar(Integer, String)". This is the format obtenerMetodosBean produces, so the entry
	 * with an equal string supplies the code and metadata. No match throws STPException, which the
	 * catch wraps in another STPException.
	 */
	public MetodoBeanDNPO obtenerInformacionMetodoBean(
			TareaProgramadaDTO tareaProgramadaDTO,
			Collection metodosBeanDNPO) throws STPException {
		MetodoBeanDNPO metodoBeanDNPO;
		MetodoBeanDNPO metodoBean = null;
		Class tipoParametro = null;
		String nombreClaseParametro = null;
		TareaParametroDTO tareaParametro;
		String expresionParametros = "(";
		try {
			metodoBean = new MetodoBeanDNPO();
			metodoBean.setNombreMetodo(tareaProgramadaDTO.getNombreMetodo());
			metodoBean.setValoresParametros(new String[tareaProgramadaDTO
					.getTareaParametros().size()]);
			metodoBean.setCantidadParametros(tareaProgramadaDTO
					.getTareaParametros().size());
			metodoBean.setTiposParametros(new String[tareaProgramadaDTO
					.getTareaParametros().size()]);
			for (int i = 0; i < metodoBean.getTiposParametros().length; i++) {
				tareaParametro = (TareaParametroDTO) tareaProgramadaDTO
						.getTareaParametros().get(i);
				metodoBean.setTipoParametro(i, tareaParametro
						.getTipoDatoParametro());
				metodoBean.setValorParametro(i, tareaParametro
						.getValorParametro());
				// Each stored type name must resolve to a class, because its simple name is what
				// the signature compares on.
				tipoParametro = UtilReflexion
						.obtenerClasePorNombre(tareaParametro
								.getTipoDatoParametro());
				nombreClaseParametro = tipoParametro.getSimpleName();
				expresionParametros = expresionParametros
						+ nombreClaseParametro;
				if (i < metodoBean.getValoresParametros().length - 1) {
					expresionParametros = expresionParametros + ", ";
				}
			}
			expresionParametros = expresionParametros + ")";
			expresionParametros = tareaProgramadaDTO.getNombreMetodo()
					+ expresionParametros;
			metodoBean.setNombreMetodo(expresionParametros);
			// The loop also stops once a code is set, and the break leaves it right after the
			// first match.
			for (Iterator i = metodosBeanDNPO.iterator(); i.hasNext()
					&& metodoBean.getCodigo() == null;) {
				metodoBeanDNPO = (MetodoBeanDNPO) i.next();
				if (expresionParametros.equals(metodoBeanDNPO
						.getNombreMetodo())) {
					metodoBean.setNombresParametros(metodoBeanDNPO
							.getNombresParametros());
					metodoBean.setCodigo(metodoBeanDNPO.getCodigo());
					metodoBean.setDescripcionParametros(metodoBeanDNPO
							.getDescripcionParametros());
					metodoBean.setEjemplosValoresParametros(metodoBeanDNPO
							.getEjemplosValoresParametros());
					metodoBean.setRequerirParametros(metodoBeanDNPO
							.getRequerirParametros());
					metodoBean.setTieneValorPorDefecto(metodoBeanDNPO
							.getTieneValorPorDefecto());
					break;
				}
			}
			if (metodoBean.getCodigo() == null) {
				throw new STPException("Método " + expresionParametros
						+ " no encontrado");
			}
			return metodoBean;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Reads the bean name from the messages under prefijoBean plus the system code.
	 */
	private String obtenerNombreBeanPorSistema(String codigoSistema)
			throws Exception {
		return MessagesAplicacionSTP.getString(prefijoBean + codigoSistema);
	}

	/**
	 * The system's bean comes from STPFactory; a lookup failure is logged and wrapped before the
	 * bean is reflected.
	 */
	public Collection<MetodoBeanDNPO> obtenerMetodosBeanPorSistema(
			String codigoSistema) throws STPException {
		Object bean = null;
		try {
			bean = STPFactory.getSystemBean(codigoSistema);
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
		return obtenerMetodosBean(bean);
	}

	/**
	 * Lists the methods of one interface: the one at index NUMERO_INTERFAZ_SISTEMA among those the
	 * bean's class declares directly. Each method's code is its position in the getMethods array,
	 * and Java gives that array no fixed order. Signatures use simple parameter names joined by ",
	 * ", the format obtenerInformacionMetodoBean rebuilds.
	 */
	private Collection<MetodoBeanDNPO> obtenerMetodosBean(Object bean)
			throws STPException {
		final char PARENTESIS_A = '(';
		final char PARENTESIS_C = ')';
		final String COMA = ", ";
		Class[] parametros = null;
		Method[] metodos = bean.getClass().getInterfaces()[STPFactory.NUMERO_INTERFAZ_SISTEMA].getMethods();
		Collection<MetodoBeanDNPO> metodosDNPO = new ArrayList<MetodoBeanDNPO>(
				metodos.length);
		MetodoBeanDNPO metodoDNPO;
		StringBuffer expresionParametros = null;
		InformacionParametro informacionParametro = null;
		ParametroInformacionEjecucion parametroInformacionEjecucion = null;
		try {
			for (int i = 0; i < metodos.length; i++) {
				metodoDNPO = new MetodoBeanDNPO();
				expresionParametros = new StringBuffer();
				parametros = metodos[i].getParameterTypes();

				metodoDNPO.setCodigo(i);
				metodoDNPO.setTiposParametros(new String[parametros.length]);
				metodoDNPO
						.setTiposParametrosSimples(new String[parametros.length]);
				metodoDNPO.setValoresParametros(new String[parametros.length]);
				metodoDNPO.setCantidadParametros(parametros.length);

				// Campos asociados al atributo informativo (anotación) de los
				// parámetros
				// de los métodos.
				// A continuación se inicializan todos los posibles valores que
				// pueden mostrarse al usuario sobre cada parámetro del método,
				// a menos que el atributo de información del parámetro no esté
				// definido.
				metodoDNPO
						.setNombresParametros(new String[parametros.length]);
				metodoDNPO
						.setRequerirParametros(new Boolean[parametros.length]);
				metodoDNPO
						.setDescripcionParametros(new String[parametros.length]);
				metodoDNPO
						.setEjemplosValoresParametros(new String[parametros.length][]);
				metodoDNPO
						.setTieneValorPorDefecto(new Boolean[parametros.length]);

				expresionParametros.append(metodos[i].getName());
				expresionParametros.append(PARENTESIS_A);
				// Each parameter with InformacionParametro gets its name, required flag,
				// description and examples. Without it, the parameter is only marked required. The
				// signature text gets the simple type name whether or not the annotation is
				// present.
				for (int j = 0; j < parametros.length; j++) {
					informacionParametro = (InformacionParametro) AnotacionesUtil
							.getInstance().obtenerAnotacionParametro(
									metodos[i], j, InformacionParametro.class);
					if (informacionParametro != null) {
						metodoDNPO.setNombreParametros(j,
								informacionParametro.nombre());
						metodoDNPO.setRequerirParametros(j,
								informacionParametro.requerido());
						metodoDNPO.setDescripcionParametros(j,
								informacionParametro.descripcion());
						metodoDNPO.setEjemplosValoresParametros(j,
								informacionParametro.ejemplosValores());
					} else {
						metodoDNPO.setRequerirParametros(j, Boolean.valueOf(true));
					}
					metodoDNPO.setTipoParametro(j, parametros[j].getName());
					metodoDNPO.setTipoParametroSimple(j,
							parametros[j].getSimpleName());
					// Analizo si el paremetro es un informativo de solo
					// ejecución
					parametroInformacionEjecucion = (ParametroInformacionEjecucion) AnotacionesUtil
							.getInstance().obtenerAnotacionParametro(
									metodos[i], j,
									ParametroInformacionEjecucion.class);
					// A parameter carrying ParametroInformacionEjecucion is flagged as having a
					// default, and its value is preset to "0".
					if (parametroInformacionEjecucion != null) {
						// Sí lo es, se setea los valores asociados para ser
						// usados posteriormente
						metodoDNPO.setTieneValorPorDefecto(j, Boolean.TRUE);
						metodoDNPO.setValorParametro(j, "0");
					}
					expresionParametros.append(parametros[j].getSimpleName());
					if (j < parametros.length - 1) {
						expresionParametros.append(COMA);
					}
				}
				expresionParametros.append(PARENTESIS_C);
				metodoDNPO.setNombreMetodo(expresionParametros.toString());
				metodosDNPO.add(metodoDNPO);
			}
			return metodosDNPO;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Returns the history row for company, system, task and schedule time, creating it only if
	 * none exists. Two calls with the same fechaCalendarizacion return the first row unchanged,
	 * even when the other arguments differ. Synchronized, so concurrent calls cannot both reach
	 * the create step. fechaCalendarizacion must be non-null for Calendar.setTime.
	 */
	public synchronized TareaHistorialDTO registrarHistorialTareaInicioEjecucion(
			TareaProgramadaID tareaProgramadaID, Date fechaCalendarizacion,
			Date fechaEjecucion, String estadoEjecucion,
			String observacionEjecucion, Date fechaProximaEjecucion)
			throws STPException {
		TareaHistorialDTO tareaHistorialDTO = null;
		TareaHistorialID tareaHistorialID = null;
		try {
			tareaHistorialID = new TareaHistorialID();
			tareaHistorialID.setCodigoCompania(tareaProgramadaID
					.getCodigoCompania());
			tareaHistorialID.setCodigoSistema(tareaProgramadaID
					.getCodigoSistema());
			tareaHistorialID.setCodigoTarea(tareaProgramadaID.getCodigoTarea());
			tareaHistorialID.setFechaCalendarizacion(Calendar.getInstance());
			tareaHistorialID.getFechaCalendarizacion().setTime(
					fechaCalendarizacion);
			tareaHistorialDTO = tareaProgramadaPersistencia
					.findHistorialTareaPorId(tareaHistorialID);
			if (tareaHistorialDTO == null) {
				tareaHistorialDTO = new TareaHistorialDTO();
				tareaHistorialDTO.setId(tareaHistorialID);
				tareaHistorialDTO.setFechaEjecucion(fechaEjecucion);
				tareaHistorialDTO.setEstadoEjecucion(estadoEjecucion);
				tareaHistorialDTO
						.setObservacionEjecucion(observacionEjecucion);
				tareaHistorialDTO.setFechaProximaEjecucion(fechaProximaEjecucion);
				// The creating user is taken from the task id's npUserEjecucion field.
				tareaHistorialDTO.setRegisterUserId(tareaProgramadaID.getNpUserEjecucion());
				getTareaProgramadaPersistencia().createTareaHistorial(
						tareaHistorialDTO);
			}
			return tareaHistorialDTO;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Completes a row from registrarHistorialTareaInicioEjecucion with end date, end state and
	 * note. A null history is ignored without error.
	 */
	public synchronized void registrarHistorialTareaFinEjecucion(
			TareaHistorialDTO tareaHistorialDTO, Date fechaFinalizacion,
			String estadoFinalizacion, String observacionFinalizacion)
			throws STPException {
		try {
			if (tareaHistorialDTO != null) {
				tareaHistorialDTO.setFechaFinalizacion(fechaFinalizacion);
				tareaHistorialDTO.setEstadoFinalizacion(estadoFinalizacion);
				tareaHistorialDTO
						.setObservacionFinalizacion(observacionFinalizacion);
				getTareaProgramadaPersistencia().updateTareaHistorial(
						tareaHistorialDTO);
			}
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Unlike the start/finish pair, this inserts a complete row unconditionally, with no existence
	 * check, no synchronization and no register user.
	 */
	public TareaHistorialDTO registrarHistorialTareaProgramada(
			TareaProgramadaID tareaProgramadaID, Date fechaCalendarizacion,
			Date fechaEjecucion, String estadoEjecucion,
			String observacionEjecucion, Date fechaFinalizacion,
			String estadoFinalizacion, String observacionFinalizacion,
			Date fechaProximaEjecucion)
			throws STPException {
		try {
			TareaHistorialDTO tareaHistorialDTO = new TareaHistorialDTO();
			TareaHistorialID tareaHistorialID = new TareaHistorialID();
			tareaHistorialID.setCodigoCompania(tareaProgramadaID
					.getCodigoCompania());
			tareaHistorialID.setCodigoSistema(tareaProgramadaID
					.getCodigoSistema());
			tareaHistorialID.setCodigoTarea(tareaProgramadaID.getCodigoTarea());
			tareaHistorialID.setFechaCalendarizacion(Calendar.getInstance());
			tareaHistorialID.getFechaCalendarizacion().setTime(
					fechaCalendarizacion);

			tareaHistorialDTO.setId(tareaHistorialID);
			tareaHistorialDTO.setFechaEjecucion(fechaEjecucion);
			tareaHistorialDTO.setEstadoEjecucion(estadoEjecucion);
			tareaHistorialDTO.setObservacionEjecucion(observacionEjecucion);
			tareaHistorialDTO.setFechaFinalizacion(fechaFinalizacion);
			tareaHistorialDTO.setEstadoFinalizacion(estadoFinalizacion);
			tareaHistorialDTO.setObservacionFinalizacion(observacionFinalizacion);
			tareaHistorialDTO.setFechaProximaEjecucion(fechaProximaEjecucion);
			
			getTareaProgramadaPersistencia().createTareaHistorial(
					tareaHistorialDTO);
			return tareaHistorialDTO;
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Loads one page of histories; the persistence call takes the start offset before the count.
	 * The summary then counts only the rows on that page. Example: 20 rows with 15 fully
	 * successful, 3 with an execution error and 2 others give 15 successes, 5 errors, 3 execution
	 * and 2 finalisation errors.
	 */
	public void findHistorialesPorTarea(
			TareaProgramadaDTO tareaProgramadaDTO,
			Scheduler scheduler, int cantidadRegistros,
			int registroInicial) throws STPException {
		try {
			tareaProgramadaDTO
					.setTareaHistoriales(getTareaProgramadaPersistencia()
							.findHistorialesPorTarea(tareaProgramadaDTO.getId(),
									registroInicial, cantidadRegistros));
			obtenerResumenHistorialesPorTarea(tareaProgramadaDTO, scheduler);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * With no dates, an unfiltered page is loaded, but the counts cover epoch to now. With any
	 * date given, tipoFecha is required; a missing end becomes now and a missing start becomes
	 * epoch. The result is true when the attempt count differs from the one already on the DTO.
	 */
	public boolean findHistorialesPorTareaEntreFechas(
			TareaProgramadaDTO tareaProgramadaDTO, Date desde,
			Date hasta, String tipoFecha, Scheduler scheduler,
			int registroInicial, int cantidadRegistros) throws STPException {
		boolean hayCambios = Boolean.FALSE;
		try {
			if (hasta == null && desde == null) {
				hasta = new Date();
				desde = new Date(0);
				tareaProgramadaDTO
						.setTareaHistoriales(getTareaProgramadaPersistencia()
								.findHistorialesPorTarea(
										tareaProgramadaDTO.getId(),
										registroInicial, cantidadRegistros));
			} else {
				if (tipoFecha == null) {
					throw new STPException(
							"El parametro tipoFecha no puede ser nulo");
				}
				// Both being null was handled above, so only one of the two can be missing here;
				// the else-if cannot skip a needed default.
				if (hasta == null) {
					hasta = new Date();
				} else if (desde == null) {
					desde = new Date(0);
				}
				tareaProgramadaDTO.setTareaHistoriales(getTareaProgramadaPersistencia()
						.findHistorialesPorTareaEntreFechas(
								tareaProgramadaDTO.getId(),
								desde,
								hasta, tipoFecha, registroInicial, cantidadRegistros));
			}
			
			hayCambios = obtenerResumenHistorialesPorTarea(tareaProgramadaDTO, scheduler, desde, hasta, tipoFecha);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
		
		return hayCambios;
	}

	/**
	 * The end defaults to now. The start comes from ConverterUtil.returnDateDiffFromDuration
	 * applied to the end and duracion. Both dates are then non-null, so the delegate always takes
	 * its dated branch, and tipoFecha must be given.
	 */
	public boolean findHistorialesTareaDedeFechaMenosUnaDuracion(
			TareaProgramadaDTO tareaProgramadaDTO, Date fechaHasta,
			long duracion, String tipoFecha, Scheduler scheduler,
			int registroInicial, int cantidadRegistros) throws STPException {
		boolean hayCambios = Boolean.FALSE;
		try {
			Calendar calendarioFechaFinal = Calendar.getInstance();
			if (fechaHasta == null) {
				fechaHasta = new Date();
			}
			calendarioFechaFinal.setTime(fechaHasta);
			Calendar calendarioFechaInicial = ConverterUtil
					.returnDateDiffFromDuration(calendarioFechaFinal, duracion);

			hayCambios = findHistorialesPorTareaEntreFechas(tareaProgramadaDTO, calendarioFechaInicial.getTime(),
					fechaHasta, tipoFecha, scheduler, registroInicial, cantidadRegistros);
		} catch (STPException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
		return hayCambios;
	}

	public Date findUltimaFechaHistorialTarea(
			TareaProgramadaID tareaProgramadaID, String tipoFecha)
			throws STPException {
		return tareaProgramadaPersistencia.findUltimaFechaHistorialTarea(
				tareaProgramadaID, tipoFecha);
	}

	/**
	 * Deletes old histories for every task whose history-expiry interval is above 0. Each task's
	 * cutoff is derived from the current time and its interval, and histories whose schedule date
	 * is before the cutoff are deleted. Tasks are read 20 per page; the loop runs at least once
	 * and stops after ceil(total/20) pages.
	 */
	public void limpiarHistorialTareasProgramadas() throws STPException {
		SearchResultDTO<TareaProgramadaDTO> tareasProgramadasResult;
		Collection<TareaProgramadaDTO> tareasProgramadas;
		// Two page sizes are kept: the page count uses registrosPorPagina and the offset uses
		// registrosPorPaginaNivelInferior. Both must stay equal, or pages get skipped or repeated.
		Long registrosPorPagina = 20l;
		Long totalRegistros;
		Long totalPaginas;
		Long numeroPagina = 0l;
		
		Integer registrosPorPaginaNivelInferior = 20;
		Integer registroInicial = 0;
		
		TareaProgramadaDTO tareaProgramada = new TareaProgramadaDTO();
		tareaProgramada.setCantidadEjecuciones(null);
		tareaProgramada.setFirstResult(registroInicial);
		tareaProgramada.setMaxResults(registrosPorPaginaNivelInferior);

		// Filtra las tareas que tengan el tiempo de caducidad mayor a cero
		CriteriaSearch criteriaSearch = new CriteriaSearch();
		criteriaSearch.addCriteriaSearchParameter(new CriteriaSearchParameter(
				"intervaloTiempoCaducidadHistorial",
				ComparatorTypeEnum.GREATER_THAN_COMPARATOR, new Long[] { 0l }));
		
		try {
			int registrosEliminadosTarea;
			int registrosEliminados = 0;
			do {
				tareaProgramada.setFirstResult(registroInicial);
				tareaProgramada.setMaxResults(registrosPorPaginaNivelInferior);
				tareasProgramadasResult = tareaProgramadaPersistencia
						.findTareasProgramadasPaginadas(tareaProgramada,
								criteriaSearch);
				totalRegistros = tareasProgramadasResult.getCountResults();
				// Ceiling division: 45 tasks give 45 % 20 = 5, so 45 / 20 + 1 = 3 pages, read at
				// offsets 0, 20 and 40. With 0 tasks the count is 0, and the loop ends after its
				// first pass.
				totalPaginas = totalRegistros.longValue() % registrosPorPagina.intValue() == 0 ? 
						totalRegistros.longValue() / registrosPorPagina.intValue() :
						totalRegistros.longValue() / registrosPorPagina.intValue() + 1;
				tareasProgramadas = tareasProgramadasResult.getResults();
	
				for (TareaProgramadaDTO tareaProgramadaDTO : tareasProgramadas) {
					Calendar cFechaActual = Calendar.getInstance();
					cFechaActual.setTime(new Date());
					Calendar cFechaFinal = ConverterUtil
							.returnDateDiffFromDuration(cFechaActual,
									tareaProgramadaDTO
											.getIntervaloTiempoCaducidadHistorial());
	
					LogSTP.getLogger()
							.info(
									"Se eliminaran los historiales con fecha de calendarizacion menor a:{}, de la tarea programada:{},del sistema:{}, de la compania:{}",
									cFechaFinal.getTime(),
									tareaProgramadaDTO.getId().getCodigoTarea(),
									tareaProgramadaDTO.getId().getCodigoSistema(),
									tareaProgramadaDTO.getId().getCodigoCompania());
					registrosEliminadosTarea = tareaProgramadaPersistencia
							.deleteHistorialesPorTarea(tareaProgramadaDTO.getId(), null, cFechaFinal, ConstantesTareaProgramada.FECHA_CALENDARIZACION);
					LogSTP.getLogger()
							.info(
									"Se han eliminado:{} de la tarea programada:{},del sistema:{}, de la compania:{}",
									registrosEliminadosTarea,
									tareaProgramadaDTO.getId().getCodigoTarea(),
									tareaProgramadaDTO.getId().getCodigoSistema(),
									tareaProgramadaDTO.getId().getCodigoCompania());
					registrosEliminados += registrosEliminadosTarea;
				}
				// From the second page on, the query is sent with countAgain false. totalPaginas
				// is still recomputed on every pass from the count each result carries.
				tareaProgramada.setCountAgain(Boolean.FALSE);
				numeroPagina++;
				registroInicial += registrosPorPaginaNivelInferior;
			} while (numeroPagina < totalPaginas);
			
			LogSTP.getLogger().info("En total se han eliminado:{} tareas historiales de las tareas programadas", registrosEliminados);
			
		} catch (STPException e) {
			throw e;
		} catch (Exception e) {
			throw new STPException(e);
		}
	}
	
	/**
	 * Only FrameworkException is converted to STPException; anything else thrown by the catalog
	 * gestor propagates unchanged.
	 */
	public CatalogValueDto findGrupoTareaProgramada() throws STPException {
		try {
			return catalogGestor.findGrupoTareaProgramada();
		} catch (FrameworkException e) {
			throw new STPException("Error al obtener el grupo de tarea programada donde esta configurado el servidor de ejecucion de tareas programadas", e);
		}
	}

	/**
	 * Counts are taken from the database over the date range, not from the loaded page. Errors are
	 * the sum of execution and finalisation errors, and successes are attempts minus errors: 10
	 * attempts, 2 and 1 errors give 3 errors and 7 successes. A change is reported only when a
	 * previous attempt count existed, so the first call returns false.
	 */
	private boolean obtenerResumenHistorialesPorTarea(TareaProgramadaDTO tareaProgramadaDTO,
			Scheduler scheduler, Date desde,
			Date hasta, String tipoFecha) throws Exception {
			
		int intentosEjecucion = getTareaProgramadaPersistencia().findTotalEjecucionesPorTarea(
				tareaProgramadaDTO.getId(), desde, hasta, tipoFecha);
		boolean hayCambios = Boolean.FALSE;
		
		if(tareaProgramadaDTO.getNpIntentosEjecucion() != null){
			hayCambios = intentosEjecucion != tareaProgramadaDTO.getNpIntentosEjecucion();
		}
		
		tareaProgramadaDTO.setNpIntentosEjecucion(intentosEjecucion);
		tareaProgramadaDTO.setNpErroresEjecucion(getTareaProgramadaPersistencia()
						.findTotalEjecucionesErrorEjecucionPorTarea(tareaProgramadaDTO.getId(), desde, hasta, tipoFecha));
		tareaProgramadaDTO.setNpErroresFinalizacion(getTareaProgramadaPersistencia()
						.findTotalEjecucionesErrorFinalizacionPorTarea(tareaProgramadaDTO.getId(), desde, hasta, tipoFecha));
		tareaProgramadaDTO.setNpEjecucionesError(tareaProgramadaDTO.getNpErroresEjecucion() 
				+ tareaProgramadaDTO.getNpErroresFinalizacion());
		tareaProgramadaDTO.setNpEjecucionesExito(tareaProgramadaDTO.getNpIntentosEjecucion()
				- tareaProgramadaDTO.getNpEjecucionesError());
		tareaProgramadaDTO
				.setNpFechaProximaEjecucion(UtilCalendarizacion
						.obtenerFechaProximaEjecucionTarea(tareaProgramadaDTO,
								scheduler));

		return hayCambios;
	}

	/**
	 * Summarises only the histories already on the DTO. The attempt count is the collection size,
	 * and the next fire date is read from the scheduler.
	 */
	private void obtenerResumenHistorialesPorTarea(TareaProgramadaDTO tareaProgramadaDTO,
			Scheduler scheduler) throws Exception {
		final int CANTIDAD_VALORES = 4;
		final int EXITO = 0;
		final int ERROR = 1;
		final int ERROR_EJECUCION = 2;
		final int ERROR_FINALIZACION = 3;
		int[] valoresHistoriales = new int[CANTIDAD_VALORES];
		for (Iterator i = tareaProgramadaDTO.getTareaHistoriales().iterator(); i
				.hasNext();) {
			TareaHistorialDTO tareaHistorialDTO = (TareaHistorialDTO) i.next();
			// A run counts as a success only when both its execution and finalisation states equal
			// the success constant. A failure is an execution error when the execution state is
			// the error constant; every other failure, including rows with no finalisation state
			// yet, counts as a finalisation error.
			if (ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO
					.equals(tareaHistorialDTO.getEstadoEjecucion())
					&& ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO
							.equals(tareaHistorialDTO.getEstadoFinalizacion())) {
				valoresHistoriales[EXITO]++;
			} else {
				valoresHistoriales[ERROR]++;
				if (ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR
						.equals(tareaHistorialDTO.getEstadoEjecucion())) {
					valoresHistoriales[ERROR_EJECUCION]++;
				} else {
					valoresHistoriales[ERROR_FINALIZACION]++;
				}
			}
		}
		tareaProgramadaDTO.setNpIntentosEjecucion(tareaProgramadaDTO
				.getTareaHistoriales().size());
		tareaProgramadaDTO.setNpEjecucionesExito(valoresHistoriales[EXITO]);
		tareaProgramadaDTO.setNpEjecucionesError(valoresHistoriales[ERROR]);
		tareaProgramadaDTO
				.setNpErroresEjecucion(valoresHistoriales[ERROR_EJECUCION]);
		tareaProgramadaDTO
				.setNpErroresFinalizacion(valoresHistoriales[ERROR_FINALIZACION]);
		tareaProgramadaDTO
				.setNpFechaProximaEjecucion(UtilCalendarizacion
						.obtenerFechaProximaEjecucionTarea(tareaProgramadaDTO,
								scheduler));
	}
	
	/**
	 * Persists a one-off task built from the runtime arguments. When remote execution is
	 * requested, the task is not scheduled; it only gets a "registered" history state, which
	 * seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica later moves to "selected".
	 * Otherwise it is scheduled once, marked as persisted, with no scheduler instance passed.
	 */
	@SuppressWarnings("rawtypes")
	public void calendarizarTareaEjecucionUnicaConPersistencia(TareaProgramadaDTO tareaProgramadaDTO, 
			Date fechaEjecucion, Boolean ejecutarRemotamente, String idUsuario, 
			Object... parametrosMetodo) throws STPException {
		
		crearTareaProgramada(tareaProgramadaDTO, fechaEjecucion, parametrosMetodo);
		
		if(ejecutarRemotamente != null && ejecutarRemotamente){
			// en caso de querer que la tarea se ejecute remotamente, no se
			// calendariza, se coloca el estado para la tarea en la persistencia
			createTareaHistorialEstado(tareaProgramadaDTO.getId(), ConstantesCalendarizacion.ESTADO_HISTORIAL_TAREA_REGISTRADA_EJECUCION, idUsuario);
		} else {
			UtilCalendarizacion.calendarizarTareaEjecucionUnica(tareaProgramadaDTO, fechaEjecucion, Boolean.TRUE, null, parametrosMetodo);
		}
	}
	
	/**
	 * Creates a history-state row keyed by the task's company, system and task, the fixed
	 * program-task type and the given state value. When the id, value or user is null, nothing is
	 * written and the result is null.
	 */
	public TareaHistorialEstadoDTO createTareaHistorialEstado(TareaProgramadaID tareaProgramadaID, 
			String valorEstadoHistorial, String idUsuario) throws STPException {
		TareaHistorialEstadoDTO tareaHistorialEstadoDTO = null;
		try{
			
			if( tareaProgramadaID != null && 
				valorEstadoHistorial != null && 
				idUsuario != null){
				
				tareaHistorialEstadoDTO = new TareaHistorialEstadoDTO();
				tareaHistorialEstadoDTO.setId(new TareaHistorialEstadoID());
				tareaHistorialEstadoDTO.getId().setCodigoCompania(tareaProgramadaID.getCodigoCompania());
				tareaHistorialEstadoDTO.getId().setCodigoSistema(tareaProgramadaID.getCodigoSistema());
				tareaHistorialEstadoDTO.getId().setCodigoTarea(tareaProgramadaID.getCodigoTarea());
				tareaHistorialEstadoDTO.getId().setTipoTareaHistorialEstado(ConstantesCalendarizacion.TIPO_HISTORIAL_ESTADO_TAREA_PROGRAMADA);
				tareaHistorialEstadoDTO.getId().setTipoTareaHistorialValor(valorEstadoHistorial);
				tareaHistorialEstadoDTO.setUserId(idUsuario);
				
				tareaProgramadaPersistencia.createTareaHistorialEstado(tareaHistorialEstadoDTO);
			}
	
			return tareaHistorialEstadoDTO;
			
		} catch(Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * Query-by-example delegate; parametrizarTareaProgramada uses it to attach monitor groups to
	 * file-monitor tasks.
	 */
	public Collection<TareaMonitorGrupoDTO> findTareaMonitorGrupoLista(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		return tareaProgramadaPersistencia
				.findTareaMonitorGrupoLista(tareaMonitorGrupoDTO);
	}

	public SearchResultDTO<TareaMonitorGrupoDTO> findTareaMonitorGrupoPaginado(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		return tareaProgramadaPersistencia
				.findTareaMonitorGrupoPaginado(tareaMonitorGrupoDTO);
	}

	public TareaMonitorGrupoDTO findTareaMonitorGrupoUnico(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		return tareaProgramadaPersistencia
				.findTareaMonitorGrupoUnico(tareaMonitorGrupoDTO);
	}

	/**
	 * Defaults the state, takes the group code from the database sequence named in the messages,
	 * then inserts. Any failure in getting the code, NumberFormatException included, becomes an
	 * STPException before anything is written.
	 */
	public void createTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupoDTO)
			throws STPException {
		validarMonitorGrupo(tareaMonitorGrupoDTO);
		String nombreSecuencia = MessagesAplicacionSTP
				.getString("ec.com.smx.stp.secuencias.grupoMonitorArchivos");
		try {
			tareaMonitorGrupoDTO.getId().setCodigoTareaMonitorGrupo(
					sequenceDataBaseGestor.getSequenceValue(nombreSecuencia));
		} catch (NumberFormatException e) {
			throw new STPException(e);
		} catch (Exception e) {
			throw new STPException(e);
		}
		tareaProgramadaPersistencia.createTareaMonitorGrupo(tareaMonitorGrupoDTO);
	}

	/**
	 * Only the state default is applied before the update; the group code must already be set.
	 */
	public void updateTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupoDTO)
			throws STPException {
		validarMonitorGrupo(tareaMonitorGrupoDTO);
		tareaProgramadaPersistencia.updateTareaMonitorGrupo(tareaMonitorGrupoDTO);
	}

	/**
	 * An empty or null state becomes the active state from the messages, so stored groups never
	 * carry a blank state.
	 */
	private void validarMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupoDTO) {
		if (tareaMonitorGrupoDTO.getEstado() == null
				|| tareaMonitorGrupoDTO.getEstado().equals("")) {
			tareaMonitorGrupoDTO
					.setEstado(MessagesAplicacionSTP
							.getString("ec.com.smx.stp.estado.activo"));
		}
	}

	public Collection<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosLista(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		return tareaProgramadaPersistencia
				.findTareaRutaSistemaArchivosLista(tareaRutaSistemaArchivosDTO);
	}

	public SearchResultDTO<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosPaginado(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		return tareaProgramadaPersistencia
				.findTareaRutaSistemaArchivosPaginado(tareaRutaSistemaArchivosDTO);
	}

	/**
	 * procesoCrearActualizarMonitores uses this single-result lookup to decide between creating
	 * and updating a route.
	 */
	public TareaRutaSistemaArchivosDTO findTareaRutaSistemaArchivosUnico(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		return tareaProgramadaPersistencia
				.findTareaRutaSistemaArchivosUnico(tareaRutaSistemaArchivosDTO);
	}

	/**
	 * Applies the route defaults, assigns a code from its own database sequence, then inserts. As
	 * with groups, a failure in getting the code stops before the insert.
	 */
	public void createTareaRutaSistemaArchivos(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		validarRutaSistemaArchivo(tareaRutaSistemaArchivosDTO);
		String nombreSecuencia = MessagesAplicacionSTP
				.getString("ec.com.smx.stp.secuencias.rutaSistemaArchivosMonitor");
		try {
			tareaRutaSistemaArchivosDTO.getId().setCodigoRutaArchivo(
					sequenceDataBaseGestor.getSequenceValue(nombreSecuencia));
		} catch (NumberFormatException e) {
			throw new STPException(e);
		} catch (Exception e) {
			throw new STPException(e);
		}
		tareaProgramadaPersistencia
				.createTareaRutaSistemaArchivos(tareaRutaSistemaArchivosDTO);
	}

	public void updateTareaRutaSistemaArchivos(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		validarRutaSistemaArchivo(tareaRutaSistemaArchivosDTO);
		tareaProgramadaPersistencia
				.updateTareaRutaSistemaArchivos(tareaRutaSistemaArchivosDTO);
	}

	/**
	 * Defaults: active state, processed-file count 0, and wildcard filter "*" when the filter is
	 * empty or null.
	 */
	private void validarRutaSistemaArchivo(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO) {
		if (tareaRutaSistemaArchivosDTO.getEstado() == null
				|| tareaRutaSistemaArchivosDTO.getEstado().equals("")) {
			tareaRutaSistemaArchivosDTO
					.setEstado(MessagesAplicacionSTP
							.getString("ec.com.smx.stp.estado.activo"));
		}
		if (tareaRutaSistemaArchivosDTO.getCantidadArchivosProceso() == null) {
			tareaRutaSistemaArchivosDTO.setCantidadArchivosProceso(0);
		}
		if (tareaRutaSistemaArchivosDTO.getFiltroComodin() == null
				|| tareaRutaSistemaArchivosDTO.getFiltroComodin().equals("")) {
			tareaRutaSistemaArchivosDTO
					.setFiltroComodin("*");
		}
	}

	/**
	 * Runs only for active tasks. With recuperacionInmediata set, the task runs once now with its
	 * stored parameter values. Otherwise, for tasks requiring recovery, it runs once now when the
	 * last expected run has no finished history and the trigger's interval exceeds the task's
	 * recovery interval. Failures, including a null flag on unboxing, are logged and never thrown.
	 */
	@SuppressWarnings("unchecked")
	public void recuperarTareaProgramada(
			TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler)
			throws STPException {

		if(tareaProgramadaDTO.getEstadoTarea().
				equals(MessagesAplicacionSTP.getString("ec.com.smx.stp.tareaProgramada.estado.activa"))){
			
			String plantillaErrorRecuperacion = "La tarea programada con el codigo {0} del sistema: {1} de la compania: {2} no pudo ser recuperada. Motivo: {3}";
			String plantillaErrorEjecucion = "La tarea programada con el codigo {0} del sistema: {1} de la compania: {2} no pudo ser ejecutada. Motivo: {3}";
			
			try {
				
				if(tareaProgramadaDTO.getRecuperacionInmediata()){
					Boolean esTareaPersistida = Boolean.TRUE;
					Object[] parametros = UtilCalendarizacion.obtenerValoresParametros(tareaProgramadaDTO.getTareaParametros());
					Date fechaEjecucionRecuperacion = new Date();
					UtilCalendarizacion.calendarizarTareaEjecucionUnica(
							tareaProgramadaDTO, fechaEjecucionRecuperacion, 
							esTareaPersistida, scheduler, parametros);
				} else if(tareaProgramadaDTO.getRequiereRecuperacion()){
				
					String nombreTarea = UtilCalendarizacion.construirNombreTarea(tareaProgramadaDTO);
					String nombreGrupoTarea = UtilCalendarizacion.construirNombreGrupo(tareaProgramadaDTO);
					String nombreTriggerTarea = UtilCalendarizacion.construiNombreTriggerPorTarea(nombreTarea);	
					// The trigger is looked up by the names UtilCalendarizacion builds for the
					// task. A task with no trigger in the scheduler is skipped.
					Trigger triggerTarea = scheduler.getTrigger(nombreTriggerTarea, nombreGrupoTarea);
					
					if (triggerTarea != null) {
					
						org.quartz.Calendar calendarTrigger = null;
						calendarTrigger = scheduler.getCalendar(triggerTarea.getCalendarName());
						// Two future fire times are needed to measure the interval. A trigger with
						// fewer remaining, such as a one-off, makes no recovery attempt.
						int vecesCalendarizacion = 2;
						List<Date> tiemposCalendarizacion = TriggerUtils.computeFireTimes(triggerTarea, calendarTrigger, vecesCalendarizacion);
						
						if(tiemposCalendarizacion.size() == vecesCalendarizacion){
							
							Iterator<Date> tiemposCalendarizacionIt = tiemposCalendarizacion.iterator();
							Date fProximaCal = tiemposCalendarizacionIt.next();
							Date fPosteriorProximaCal = tiemposCalendarizacionIt.next();
							Calendar cProximaCal = Calendar.getInstance();
							cProximaCal.setTime(fProximaCal);
							Calendar cPosteriorProximaCal = Calendar.getInstance();
							cPosteriorProximaCal.setTime(fPosteriorProximaCal);
							// Example: next fires at 10:00 and 11:00 give 3,600,000 ms. The
							// previous expected fire, derived from 10:00 and that interval, is
							// then checked for a history row.
							long intervaloTiempo = fPosteriorProximaCal.getTime()-fProximaCal.getTime();
							Calendar cFechaAnteriorCalendarizacion = ConverterUtil
									.returnDateDiffFromDuration(cProximaCal, intervaloTiempo);
							Date fAnteriorCal = cFechaAnteriorCalendarizacion.getTime();
							
							int registroInicial = 0;
							int cantidadRegistros = 1;
							// Only one history row, with a schedule date between the previous and
							// next fire times, is read. An empty result means the previous run
							// never started.
							Collection tareaHistoriales = 
									getTareaProgramadaPersistencia().findHistorialesPorTareaEntreFechas(
											tareaProgramadaDTO.getId(), fAnteriorCal, fProximaCal,
											ConstantesTareaProgramada.FECHA_CALENDARIZACION,
											registroInicial, cantidadRegistros);
							TareaHistorialDTO historialTarea = null;
							if(tareaHistoriales.isEmpty()){
								historialTarea = null;
							} else {
								historialTarea = (TareaHistorialDTO)tareaHistoriales.iterator().next();
							}
							// A run is recovered when no row exists or the row has no end date,
							// but only if the trigger interval, in milliseconds, is larger than
							// intervaloTiempoRecuperacion. With the default 0, any interval
							// qualifies.
							if((historialTarea == null || historialTarea.getFechaFinalizacion() == null) &&
									intervaloTiempo > tareaProgramadaDTO.getIntervaloTiempoRecuperacion()){
								Boolean esTareaPersistida = Boolean.TRUE;
								Object[] parametros = UtilCalendarizacion.obtenerValoresParametros(tareaProgramadaDTO.getTareaParametros());
								Date fechaEjecucionRecuperacion = new Date();
								UtilCalendarizacion.calendarizarTareaEjecucionUnica(
										tareaProgramadaDTO, fechaEjecucionRecuperacion, 
										esTareaPersistida, scheduler, parametros);
							}
						}
					}
				}
			}catch (SchedulerException e) {
				// Scheduler failures are logged with the recovery template; any other failure
				// falls to the next catch and uses the execution template.
				Object[] parametrosMensaje = {
						tareaProgramadaDTO.getId().getCodigoTarea(), 
						tareaProgramadaDTO.getId().getCodigoSistema(), 
						tareaProgramadaDTO.getId().getCodigoCompania(), 
						e.getMessage()};
				LogSTP.getLogger().error(MessageFormat.format(plantillaErrorRecuperacion, parametrosMensaje));
			}catch (Exception e) {
				Object[] parametrosMensaje = {
						tareaProgramadaDTO.getId().getCodigoTarea(), 
						tareaProgramadaDTO.getId().getCodigoSistema(), 
						tareaProgramadaDTO.getId().getCodigoCompania(), 
						e.getMessage()};
				LogSTP.getLogger().error(MessageFormat.format(plantillaErrorEjecucion, parametrosMensaje));
			}
		
		}
	}
}
