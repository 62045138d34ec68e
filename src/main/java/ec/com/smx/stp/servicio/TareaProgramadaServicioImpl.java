/*
 * Exposes scheduled-task operations (querying, creating, scheduling, pausing, activating, deleting
 * and recovering tasks, recording and reading their execution history, and maintaining monitor
 * groups and file-system paths) by forwarding every call to one TareaProgramadaGestor. The gestor
 * is the only shared state; it is injected through setTareaProgramadaGestor and must be set before
 * any other method runs. Some methods wrap the call so that each failure is logged and surfaces as
 * STPException; the rest call the gestor directly and let its exceptions pass unlogged. Operations
 * that touch the Quartz Scheduler receive it from the caller and hand it on unchanged.
 */
package ec.com.smx.stp.servicio;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.dto.TareaSecuenciaDTO;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;

import java.util.Collection;
import java.util.Date;

import org.quartz.Scheduler;

/**
 * Two error styles coexist here, and a maintainer should keep each method's style when editing.
 * Wrapped methods log, rethrow an STPException as is, and convert any other exception, including a
 * NullPointerException from a gestor that was never set, into an STPException. Direct methods
 * throw whatever the gestor or the JVM throws, with no log entry.
 */
public class TareaProgramadaServicioImpl implements TareaProgramadaServicio
{
	/**
	 * Propiedad: nombreClase: String
	 */
	String nombreClase = TareaProgramadaServicioImpl.class + "-";
	/**
	 * Propiedad: tareaProgramadaGestor: TareaProgramadaGestor.
	 */
	private TareaProgramadaGestor tareaProgramadaGestor;

	/**
	 * Wrapped method: it writes an info log line, then returns the gestor's collection unchanged,
	 * so its element type and its handling of an empty result are decided by the gestor.
	 */
	public Collection findTareasProgramadasPorSistemaYEstado(String codigoSistema, Integer codigoCompania, String estadoTarea) throws STPException
	{
		try
		{
			// nombreClase is built from Class.toString plus a dash, so the prefix reads "class
			// ec.com.smx.stp.servicio.TareaProgramadaServicioImpl-" before the message.
			LogSTP.getLogger().info(nombreClase + "Búsqueda de Tareas Programadas por Sistema");
			return getTareaProgramadaGestor().findTareasProgramadasPorSistemaYEstado(codigoSistema, codigoCompania, estadoTarea);
		}
		catch (STPException e)
		{
			// This catch sits before the general one so that an STPException keeps its own type
			// and cause instead of being wrapped a second time.
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			// Every other exception, checked or runtime, is logged and then wrapped. Callers
			// therefore only have to handle STPException from this method.
			throw new STPException(e);
		}
	}

	public Collection<TareaProgramadaDTO> findTareasProgramadasPorGrupoYSistemas(CatalogValueDto grupoTarea, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea,
			String[] tiposTarea, String estadoHistorialActual, Boolean obtenerParametrosTareaProgramada) throws STPException
	{
		// Direct call with no try block: if tareaProgramadaGestor is null, a NullPointerException
		// reaches the caller instead of an STPException.
		return tareaProgramadaGestor.findTareasProgramadasPorGrupoYSistemas(grupoTarea, codigosSistemas, codigoCompania, estadosTarea, tiposTarea, estadoHistorialActual, obtenerParametrosTareaProgramada);
	}

	public Collection<TareaProgramadaDTO> transSeleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(Integer codigoCompania, String[] codigosSistemas, String idUsuario,
			Integer cantidadEjecuciones) throws STPException
	{
		// idUsuario and cantidadEjecuciones go to the gestor untouched; which tasks are selected
		// and how many is decided there.
		return tareaProgramadaGestor.seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(codigoCompania, codigosSistemas, idUsuario, cantidadEjecuciones);
	}

	/**
	 * Busca una tarea programada con su ID.
	 */
	public TareaProgramadaDTO findTareaProgramadaById(TareaProgramadaID tareaProgramadaID) throws STPException
	{
		try
		{
			// The log text matches the one used by the system search, so the log alone cannot tell
			// the two calls apart.
			LogSTP.getLogger().info(nombreClase + "Búsqueda de Tareas Programadas por Sistema");
			return getTareaProgramadaGestor().findTareaProgramadaById(tareaProgramadaID);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public Collection<TareaProgramadaDTO> findTareasProgramasSinEjecucion(Integer codigoCompania, String codigoSistema, String tipoTareaProgramada) throws STPException
	{
		return tareaProgramadaGestor.findTareasProgramasSinEjecucion(codigoCompania, codigoSistema, tipoTareaProgramada);
	}

	public Collection<TareaProgramadaDTO> findTareaProgramadaLista(TareaProgramadaDTO tareaProgramadaDTO) throws STPException
	{
		return tareaProgramadaGestor.findTareaProgramadaLista(tareaProgramadaDTO);
	}

	public TareaProgramadaDTO findTareaProgramadaUnica(TareaProgramadaDTO tareaProgramadaDTO) throws STPException
	{
		return tareaProgramadaGestor.findTareaProgramadaUnica(tareaProgramadaDTO);
	}


	public Collection transEjecutarTareasProgramadasPorSistema(String codigoSistema, Integer codigoCompania, Scheduler scheduler, Class tarea) throws STPException
	{
		try
		{
			// scheduler and tarea are forwarded as given; the gestor decides how tasks are
			// registered with the Scheduler and what it does with the Class.
			return getTareaProgramadaGestor().ejecutarTareasProgramadasPorSistema(codigoSistema, codigoCompania, scheduler, tarea);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public Collection transEjecutarTareasProgramadasPorSistemas(String[] codigosSistemas, Integer codigoCompania, Scheduler scheduler, Class tarea) throws STPException
	{
		try
		{
			// This is the same as the single-system variant above but takes an array of system
			// codes, and it has the same wrapping.
			return getTareaProgramadaGestor().ejecutarTareasProgramadasPorSistemas(codigosSistemas, codigoCompania, scheduler, tarea);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public Collection<TareaProgramadaDTO> transEjecutarTareasInicioServidor(CatalogValueDto grupoTarea, String[] codigosSistemas, Integer codigoCompania, Scheduler scheduler, Class tarea)
			throws STPException
	{
		// Unlike the two system-based execution methods, this call is not wrapped, so gestor
		// failures are neither logged here nor converted.
		return tareaProgramadaGestor.ejecutarTareasInicioServidor(grupoTarea, codigosSistemas, codigoCompania, scheduler, tarea);
	}

	public Collection transEjecutarTareasProgramadasPorGrupoYSistemas(CatalogValueDto grupoTarea, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea, String[] tiposTarea,
			String estadoHistorialActual, Scheduler scheduler, Class tarea) throws STPException
	{
		// Filters such as states, types and history state are passed straight through; the gestor
		// decides how null or empty arrays are treated.
		return tareaProgramadaGestor.ejecutarTareasProgramadasPorGrupoYSistemas(grupoTarea, codigosSistemas, codigoCompania, estadosTarea, tiposTarea, estadoHistorialActual, scheduler, tarea);
	}

	public void transCrearTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO, MetodoBeanDNPO metodoBeanDNPO, CalendarizacionDNPO calendarizacionDNPO, Scheduler scheduler, Class tarea)
			throws STPException
	{
		try
		{
			// This overload without a task group is wrapped; the overload that takes a
			// CatalogValueDto below is not.
			getTareaProgramadaGestor().crearTareaProgramada(tareaProgramadaDTO, metodoBeanDNPO, calendarizacionDNPO, scheduler, tarea);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public void transCrearTareaProgramada(CatalogValueDto grupoTarea, TareaProgramadaDTO tareaProgramadaDTO, MetodoBeanDNPO metodoBeanDNPO, CalendarizacionDNPO calendarizacionDNPO, Scheduler scheduler,
			Class tarea) throws STPException
	{
		// Direct delegation: exceptions from the gestor, or a NullPointerException from an unset
		// gestor, propagate unlogged.
		tareaProgramadaGestor.crearTareaProgramada(grupoTarea, tareaProgramadaDTO, metodoBeanDNPO, calendarizacionDNPO, scheduler, tarea);
	}

	public void transCrearTareaProgramadaEjecucionUnica(TareaProgramadaDTO tareaProgramadaDTO, MetodoBeanDNPO metodoBeanDNPO, Date fechaEjecucion, Scheduler scheduler, Class tarea) throws STPException
	{
		try
		{
			// fechaEjecucion is the single date handed to the gestor for a one-time run; the
			// Scheduler and Class go along with it.
			getTareaProgramadaGestor().crearTareaProgramadaEjecucionUnica(tareaProgramadaDTO, metodoBeanDNPO, fechaEjecucion, scheduler, tarea);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * This is the only synchronized method here. It locks on this instance, so concurrent calls to
	 * it through the same service object run one at a time, while every other method can still run
	 * alongside it.
	 */
	public synchronized void transCrearTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecucion, Object... parametrosMetodo) throws STPException
	{
		getTareaProgramadaGestor().crearTareaProgramada(tareaProgramadaDTO, fechaEjecucion, parametrosMetodo);
	}

	public void transActualizarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO) throws STPException
	{
		// Direct delegation with no logging or exception conversion.
		tareaProgramadaGestor.actualizarTareaProgramada(tareaProgramadaDTO);
	}

	public void transActualizarCantidadEjecucionesTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO) throws STPException
	{
		// Direct delegation; the execution count carried by the DTO is interpreted by the gestor.
		tareaProgramadaGestor.actualizarCantidadEjecucionesTareaProgramada(tareaProgramadaDTO);
	}

	public void transActualizarCalendarizacionTarea(TareaProgramadaDTO tareaProgramadaDTO, MetodoBeanDNPO metodoBeanDNPO, CalendarizacionDNPO calendarizacionDNPO, Scheduler scheduler) throws STPException
	{
		try
		{
			// Wrapped rescheduling: the new calendar and bean method are passed with the Scheduler
			// so the gestor can update the task's trigger.
			getTareaProgramadaGestor().actualizarCalendarizacionTarea(tareaProgramadaDTO, metodoBeanDNPO, calendarizacionDNPO, scheduler);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public void transActualizarCalendarizacionTarea(CatalogValueDto grupoTarea, TareaProgramadaDTO tareaProgramadaDTO, MetodoBeanDNPO metodoBeanDNPO, CalendarizacionDNPO calendarizacionDNPO, Scheduler scheduler)
			throws STPException
	{
		// The group-aware overload of rescheduling is not wrapped, unlike the one above.
		tareaProgramadaGestor.actualizarCalendarizacionTarea(grupoTarea, tareaProgramadaDTO, metodoBeanDNPO, calendarizacionDNPO, scheduler);
	}

	public boolean transEliminarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws STPException
	{
		try
		{
			// The boolean comes from the gestor unchanged; a failure surfaces as STPException
			// rather than as false.
			return getTareaProgramadaGestor().eliminarTareaProgramada(tareaProgramadaDTO, scheduler);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public void transPausarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws STPException
	{
		try
		{
			// Pause and activate below follow the same wrapped pattern, each passing the task and
			// the Scheduler to the gestor.
			getTareaProgramadaGestor().pausarTareaProgramada(tareaProgramadaDTO, scheduler);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public void transActivarTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler) throws STPException
	{
		try
		{
			getTareaProgramadaGestor().activarTareaProgramada(tareaProgramadaDTO, scheduler);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public Collection<MetodoBeanDNPO> obtenerMetodosBeanPorSistema(String codigoSistema) throws STPException
	{
		try
		{
			// Returns the gestor's bean-method descriptors for one system; the result can be fed
			// to obtenerInformacionMetodoBean as its collection argument.
			return getTareaProgramadaGestor().obtenerMetodosBeanPorSistema(codigoSistema);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public MetodoBeanDNPO obtenerInformacionMetodoBean(TareaProgramadaDTO tareaProgramadaDTO, Collection metodosBeanDNPO) throws STPException
	{
		try
		{
			// metodosBeanDNPO is a raw Collection, so its element type is not checked at compile
			// time; the gestor picks the entry matching the task.
			return getTareaProgramadaGestor().obtenerInformacionMetodoBean(tareaProgramadaDTO, metodosBeanDNPO);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public TareaHistorialDTO transRegistrarHistorialTareaInicioEjecucion(TareaProgramadaID tareaProgramadaID, Date fechaCalendarizacion, Date fechaEjecucion, String estadoEjecucion,
			String observacionEjecucion, Date fechaProximaEjecucion) throws STPException
	{
		try
		{
			// The returned TareaHistorialDTO is the value transRegistrarHistorialTareaFinEjecucion
			// expects, so the start of a run is recorded first and its end later on the same
			// record.
			return getTareaProgramadaGestor().registrarHistorialTareaInicioEjecucion(tareaProgramadaID, fechaCalendarizacion, fechaEjecucion, estadoEjecucion, observacionEjecucion,
					fechaProximaEjecucion);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public void transRegistrarHistorialTareaFinEjecucion(TareaHistorialDTO tareaHistorialDTO, Date fechaFinalizacion, String estadoFinalizacion, String observacionFinalizacion) throws STPException
	{
		try
		{
			// This closes a history record opened by the start-of-run method, adding finish date,
			// state and observation.
			getTareaProgramadaGestor().registrarHistorialTareaFinEjecucion(tareaHistorialDTO, fechaFinalizacion, estadoFinalizacion, observacionFinalizacion);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public TareaHistorialDTO transRegistrarHistorialTareaProgramada(TareaProgramadaID tareaProgramadaID, Date fechaCalendarizacion, Date fechaEjecucion, String estadoEjecucion,
			String observacionEjecucion, Date fechaFinalizacion, String estadoFinalizacion, String observacionFinalizacion, Date fechaProximaEjecucion) throws STPException
	{
		try
		{
			// This records start and finish data in one call, for runs whose outcome is already
			// known, and returns the created history record.
			return getTareaProgramadaGestor().registrarHistorialTareaProgramada(tareaProgramadaID, fechaCalendarizacion, fechaEjecucion, estadoEjecucion, observacionEjecucion, fechaFinalizacion,
					estadoFinalizacion, observacionFinalizacion, fechaProximaEjecucion);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	/**
	 * The method returns nothing, so any result the gestor produces is not handed back through
	 * this call.
	 */
	public void findHistorialesPorTarea(TareaProgramadaDTO tareaProgramadaDTO, Scheduler scheduler, int registroInicial, int cantidadRegistros) throws STPException
	{
		try
		{
			// The gestor takes the row count before the start row, while this method receives the
			// start row first, so the two int arguments are deliberately passed in swapped order.
			// Keep this mapping if either signature changes, because two ints in the wrong order
			// still compile.
			getTareaProgramadaGestor().findHistorialesPorTarea(tareaProgramadaDTO, scheduler, cantidadRegistros, registroInicial);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public boolean findHistorialesPorTareaEntreFechas(TareaProgramadaDTO tareaProgramadaDTO, Date desde, Date hasta, String tipoFecha, Scheduler scheduler, int registroInicial, int cantidadRegistros)
			throws STPException
	{
		try
		{
			// Unlike findHistorialesPorTarea, this passes registroInicial and cantidadRegistros to
			// the gestor in the same order it receives them.
			return getTareaProgramadaGestor().findHistorialesPorTareaEntreFechas(tareaProgramadaDTO, desde, hasta, tipoFecha, scheduler, registroInicial, cantidadRegistros);
		}
		catch (STPException e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw e;
		}
		catch (Exception e)
		{
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	public boolean findHistorialesTareaDedeFechaMenosUnaDuracion(TareaProgramadaDTO tareaProgramadaDTO, Date fechaHasta, long duracion, String tipoFecha, Scheduler scheduler, int registroInicial,
			int cantidadRegistros) throws STPException
	{
		// Direct call: duracion is a long handed to the gestor as is, and failures are not logged
		// here.
		return tareaProgramadaGestor.findHistorialesTareaDedeFechaMenosUnaDuracion(tareaProgramadaDTO, fechaHasta, duracion, tipoFecha, scheduler, registroInicial, cantidadRegistros);
	}

	public Date findUltimaFechaHistorialTarea(TareaProgramadaID tareaProgramadaID, String tipoFecha) throws STPException
	{
		// Returns the gestor's date as is; this method does not itself handle a task without
		// history.
		return tareaProgramadaGestor.findUltimaFechaHistorialTarea(tareaProgramadaID, tipoFecha);
	}

	public void transLimpiarHistorialTareasProgramadas() throws STPException
	{
		// There are no arguments; which history rows get removed is decided entirely by the
		// gestor.
		tareaProgramadaGestor.limpiarHistorialTareasProgramadas();
	}

	public CatalogValueDto findGrupoTareaProgramada() throws STPException
	{
		return tareaProgramadaGestor.findGrupoTareaProgramada();
	}

	/**
	 * @return the tareaProgramadaGestor
	 */
	public TareaProgramadaGestor getTareaProgramadaGestor()
	{
		// The wrapped methods read the gestor through this getter, while the direct ones read the
		// field; both see the same reference.
		return tareaProgramadaGestor;
	}

	/**
	 * @param tareaProgramadaGestor
	 *            the tareaProgramadaGestor to set
	 */
	public void setTareaProgramadaGestor(TareaProgramadaGestor tareaProgramadaGestor)
	{
		// This must run before any other method. No null check is made, so passing null makes
		// later wrapped calls fail with STPException and direct calls fail with
		// NullPointerException.
		this.tareaProgramadaGestor = tareaProgramadaGestor;
	}
	public TareaSecuenciaDTO transGetSiguienteSecuencia(Integer codigoCompania, String nombreSecuencia) throws STPException{
		// Direct call through the getter, so gestor failures propagate unlogged.
		return getTareaProgramadaGestor().getSiguienteSecuencia(codigoCompania, nombreSecuencia);
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#findTareaMonitorGrupoLista(ec.com.smx.stp.dto.TareaMonitorGrupoDTO)
	 */
	@Override
	public Collection<TareaMonitorGrupoDTO> findTareaMonitorGrupoLista( TareaMonitorGrupoDTO tareaMonitorGrupoDTO)
			throws STPException {
		// The monitor-group methods from here on are direct delegations that return or accept the
		// DTO unchanged.
		return tareaProgramadaGestor.findTareaMonitorGrupoLista(tareaMonitorGrupoDTO);
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#findTareaMonitorGrupoPaginado(ec.com.smx.stp.dto.TareaMonitorGrupoDTO)
	 */
	@Override
	public SearchResultDTO<TareaMonitorGrupoDTO> findTareaMonitorGrupoPaginado(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		// The paged result object comes from the gestor; paging options are whatever the query DTO
		// carries.
		return tareaProgramadaGestor.findTareaMonitorGrupoPaginado(tareaMonitorGrupoDTO);
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#findTareaMonitorGrupoUnico(ec.com.smx.stp.dto.TareaMonitorGrupoDTO)
	 */
	@Override
	public TareaMonitorGrupoDTO findTareaMonitorGrupoUnico(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		return tareaProgramadaGestor.findTareaMonitorGrupoUnico(tareaMonitorGrupoDTO);
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#transCrearTareaMonitorGrupo(ec.com.smx.stp.dto.TareaMonitorGrupoDTO)
	 */
	@Override
	public void transCrearTareaMonitorGrupo(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		// The create and update methods for monitor groups have no try block, so persistence
		// errors reach the caller as thrown.
		tareaProgramadaGestor.createTareaMonitorGrupo(tareaMonitorGrupoDTO);
		
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#transActualizarTareaMonitorGrupo(ec.com.smx.stp.dto.TareaMonitorGrupoDTO)
	 */
	@Override
	public void transActualizarTareaMonitorGrupo(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		tareaProgramadaGestor.updateTareaMonitorGrupo(tareaMonitorGrupoDTO);
		
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#findTareaRutaSistemaArchivosLista(ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO)
	 */
	@Override
	public Collection<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosLista(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		// The file-system path methods mirror the monitor-group ones: a list, a paged, a unique, a
		// create and an update call, each forwarded directly.
		return tareaProgramadaGestor.findTareaRutaSistemaArchivosLista(tareaRutaSistemaArchivosDTO);
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#findTareaRutaSistemaArchivosPaginado(ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO)
	 */
	@Override
	public SearchResultDTO<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosPaginado(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		return tareaProgramadaGestor.findTareaRutaSistemaArchivosPaginado(tareaRutaSistemaArchivosDTO);
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#findTareaRutaSistemaArchivosUnico(ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO)
	 */
	@Override
	public TareaRutaSistemaArchivosDTO findTareaRutaSistemaArchivosUnico(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		return tareaProgramadaGestor.findTareaRutaSistemaArchivosUnico(tareaRutaSistemaArchivosDTO);
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#transCrearTareaRutaSistemaArchivos(ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO)
	 */
	@Override
	public void transCrearTareaRutaSistemaArchivos(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO) throws STPException {
		// Creation errors pass through unlogged, as in the other direct methods.
		tareaProgramadaGestor.createTareaRutaSistemaArchivos(tareaRutaSistemaArchivosDTO);
		
	}
	/**
	 * @see ec.com.smx.stp.servicio.TareaProgramadaServicio#transActualizarTareaRutaSistemaArchivos(ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO)
	 */
	@Override
	public void transActualizarTareaRutaSistemaArchivos(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO) throws STPException {
		tareaProgramadaGestor.updateTareaRutaSistemaArchivos(tareaRutaSistemaArchivosDTO);
		
	}
	
	public void transRecuperarTareaProgramada(TareaProgramadaDTO tareaProgramadaOrigenDTO, Scheduler scheduler)throws STPException{
		// The origin task and the Scheduler go to the gestor as given; the gestor decides how the
		// task is rebuilt.
		tareaProgramadaGestor.recuperarTareaProgramada(tareaProgramadaOrigenDTO,scheduler);
	}
	
}
