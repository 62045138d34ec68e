/*
 * Exposes persistence operations for scheduled tasks, their parameters, sequences, execution
 * histories, history states, monitoring groups and monitored file paths. It does this by
 * forwarding each call to one of seven collaborator objects held in fields. Those collaborators
 * are injected through setters and, apart from a log prefix, are the only state the class holds.
 * Every setter whose collaborator a method uses must therefore run before that method, or the call
 * fails with a NullPointerException. The methods differ mainly in how errors leave them: some log
 * and rethrow or wrap into STPException, some wrap only HibernateDAOException, and some let
 * whatever the collaborator throws pass through untouched.
 */
package ec.com.smx.stp.persistencia;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaHistorialEstadoDTO;
import ec.com.smx.stp.dto.TareaHistorialID;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.dto.TareaSecuenciaDTO;
import ec.com.smx.stp.persistencia.hibernate.clases.TareaHistorialEstadoH;
import ec.com.smx.stp.persistencia.hibernate.clases.TareaHistorialH;
import ec.com.smx.stp.persistencia.hibernate.clases.TareaMonitorGrupoH;
import ec.com.smx.stp.persistencia.hibernate.clases.TareaParametroH;
import ec.com.smx.stp.persistencia.hibernate.clases.TareaProgramadaH;
import ec.com.smx.stp.persistencia.hibernate.clases.TareaRutaSistemaArchivosH;
import ec.com.smx.stp.persistencia.hibernate.clases.TareaSecuenciaH;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class TareaProgramadaPersistenciaImpl implements TareaProgramadaPersistencia{

	/**
	 * Prefix for the info log lines written on entry by the three logging task queries. It is
	 * built from Class.toString(), so it reads "class
	 * ec.com.smx.stp.persistencia.TareaProgramadaPersistenciaImpl-". It is not final, so
	 * reassigning it changes the prefix of every later message.
	 */
	String nombreClase = TareaProgramadaPersistenciaImpl.class + "-";
	
	/**
	 * Collaborator for scheduled-task rows. Every find, create, update and delete on
	 * TareaProgramadaDTO goes through it, including the generic criteria, unique and paged
	 * queries.
	 */
	private TareaProgramadaH tareaProgramadaH;
	
	/**
	 * Sequence collaborator, reached only from getSiguienteValorSecuencia.
	 */
	private TareaSecuenciaH secuenciaTareaProgramadaH;
	
	/**
	 * Parameter collaborator, used by findParametrosPorTarea, createTareaParametro and
	 * deleteParametrosPorTarea, all keyed by a TareaProgramadaID or a parameter DTO.
	 */
	private TareaParametroH tareaParametroH;
	
	/**
	 * History collaborator: single-record lookups, existence checks, paged and date-ranged
	 * queries, bulk state updates and deletes, and the three execution counters all go through it.
	 */
	private TareaHistorialH tareaHistorialH;
	
	/**
	 * Monitoring-group collaborator. It has a setter but no getter, and is reached only through
	 * the generic findBySimpleCriteriaQuery, findPagedResults, findUniqueBySimpleCriteriaQuery,
	 * crearObjeto and actualizarObjeto calls.
	 */
	private TareaMonitorGrupoH tareaMonitorGrupoH;
	
	/**
	 * File-path collaborator, used in the same five generic ways as the monitoring-group one; it
	 * also has a setter but no getter.
	 */
	private TareaRutaSistemaArchivosH tareaRutaSistemaArchivosH;
	
	/**
	 * History-state collaborator, used only for crearObjeto and actualizarObjeto. Unlike the other
	 * generic-DAO wrappers in this class, its two wrappers log the HibernateDAOException before
	 * wrapping it.
	 */
	private TareaHistorialEstadoH tareaHistorialEstadoH;

	/**
	 * @return the tareaHistorialEstadoH
	 */
	public TareaHistorialEstadoH getTareaHistorialEstadoH() {
		return tareaHistorialEstadoH;
	}

	/**
	 * @param tareaHistorialEstadoH the tareaHistorialEstadoH to set
	 */
	public void setTareaHistorialEstadoH(TareaHistorialEstadoH tareaHistorialEstadoH) {
		this.tareaHistorialEstadoH = tareaHistorialEstadoH;
	}
	
	/**
	 * Logs an info line, then forwards the three filters unchanged and returns the raw Collection
	 * whose element type tareaProgramadaH decides. STPException is caught before Exception, so a
	 * domain error from the collaborator is logged and rethrown as the same object. Any other
	 * exception, checked or unchecked, is logged and wrapped once in a new STPException. This
	 * log-then-rethrow pattern repeats in most methods below.
	 */
	@Override
	public Collection findTareasProgramadasPorSistemaYEstado(String codigoSistema, Integer codigoCompania,String estadoTarea)
	throws STPException{
		try{
			LogSTP.getLogger().info(nombreClase + "Busqueda de Tareas Programadas por Sistema");
			return tareaProgramadaH.findTareasProgramadasPorSistemaYEstado(codigoSistema, codigoCompania,estadoTarea);
		}
		catch(STPException stpe){
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		}
		catch(Exception ex){
			LogSTP.getLogger().error("Error: ", ex);
			throw new STPException(ex);
		}
	}
	
	/**
	 * Multi-system variant: the array of system codes goes to the collaborator as received. A null
	 * or empty array is therefore handled, or rejected, by tareaProgramadaH, and the state filter
	 * is a single String rather than an array.
	 */
	@Override
	public Collection findTareasProgramadasPorSistemas(String[] codigosSistemas, Integer codigoCompania,String estadoTareas)
	throws STPException{
		try{
			LogSTP.getLogger().info(nombreClase + "B\ufffdsqueda de Tareas Programadas por Sistemas");
			return tareaProgramadaH.findTareasProgramadasPorSistemas(codigosSistemas,codigoCompania,estadoTareas); 
		}
		catch(STPException stpe){
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		}
		catch(Exception ex){
			LogSTP.getLogger().error("Error: ", ex);
			throw new STPException(ex);
		}
	}

	/**
	 * No try/catch here, so any exception from tareaProgramadaH, including an unchecked one,
	 * reaches the caller unlogged and unwrapped. The Boolean flag is an object and is forwarded
	 * without a null check.
	 */
	@Override
	public Collection<TareaProgramadaDTO> findTareasProgramadasPorGrupoYSistemas(CatalogValueDto grupoTarea, String[] codigosSistemas,
			Integer codigoCompania,String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual,
			Boolean obtenerParametrosTareaProgramada) throws STPException {
		return tareaProgramadaH.findTareasProgramadasPorGrupoYSistemas(grupoTarea,codigosSistemas,codigoCompania,estadosTarea,tiposTarea,estadoHistorialActual,obtenerParametrosTareaProgramada);
	}

	/**
	 * Widest task query: it adds an execution state and a Timestamp limit to the group, system,
	 * state and type filters of findTareasProgramadasPorGrupoYSistemas. Like that method it has no
	 * try/catch, so exceptions propagate exactly as the collaborator throws them.
	 */
	@Override
	public Collection findTareasProgramadas(CatalogValueDto grupoTarea, String[] codigosSistemas,
			Integer codigoCompania,String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, String estadoEjecucion,
			Timestamp fechaLimiteEjecucionUnica, Boolean obtenerParametrosTareaProgramada)
	throws STPException{
		return tareaProgramadaH.findTareasProgramadas(grupoTarea,codigosSistemas,codigoCompania,estadosTarea,tiposTarea, estadoHistorialActual, estadoEjecucion, fechaLimiteEjecucionUnica,obtenerParametrosTareaProgramada);
	}

	/**
	 * Fetches one task by its composite ID using the log-and-rethrow handling. No null check is
	 * made on the result, so what comes back for an ID with no row is whatever tareaProgramadaH
	 * returns.
	 */
	@Override
	public TareaProgramadaDTO findTareaProgramadaById(TareaProgramadaID tareaProgramadaID)
	throws STPException{
		try{
			LogSTP.getLogger().info(nombreClase + "B\ufffdsqueda de Tareas Programadas por Sistema");
			return tareaProgramadaH.findTareaProgramadaById(tareaProgramadaID); 
		}
		catch(STPException stpe){
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		}
		catch(Exception ex){
			LogSTP.getLogger().error("Error: ", ex);
			throw new STPException(ex);
		}
	}
	
	/**
	 * Forwards without try/catch, so errors are neither logged nor converted here; the argument
	 * order is company, system, type, matching the collaborator's signature.
	 */
	@Override
	public Collection<TareaProgramadaDTO> findTareaProgramadaSinEjecucion(Integer codigoCompania, String codigoSistema, String tipoTareaProgramada)
	throws STPException {	
		return tareaProgramadaH.findTareaProgramadaSinEjecucion(codigoCompania, codigoSistema, tipoTareaProgramada);
	}

	/* (non-Javadoc)
	 * @see ec.com.smx.stp.persistencia.TareaProgramadaPersistencia#findTareaProgramadaLista(ec.com.smx.stp.dto.TareaProgramadaDTO)
	 */
	@Override
	public Collection<TareaProgramadaDTO> findTareaProgramadaLista(TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		// Query by example through the generic findBySimpleCriteriaQuery. Only
		// HibernateDAOException is caught and wrapped, with nothing logged, so an unchecked
		// exception from the DAO propagates as thrown.
		try {
			return tareaProgramadaH.findBySimpleCriteriaQuery(tareaProgramadaDTO);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/* (non-Javadoc)
	 * @see ec.com.smx.stp.persistencia.TareaProgramadaPersistencia#findTareaProgramadaLista(ec.com.smx.stp.dto.TareaProgramadaDTO, ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch)
	 */
	@Override
	public Collection<TareaProgramadaDTO> findTareaProgramadaLista(TareaProgramadaDTO tareaProgramadaDTO, CriteriaSearch criteriaSearch) throws STPException {
		// Same as the one-argument overload, except the caller's CriteriaSearch is handed to the
		// DAO as given and is not inspected or defaulted here.
		try {
			return tareaProgramadaH.findBySimpleCriteriaQuery(tareaProgramadaDTO, criteriaSearch);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/* (non-Javadoc)
	 * @see ec.com.smx.stp.persistencia.TareaProgramadaPersistencia#findTareasProgramadasPaginadas(ec.com.smx.stp.dto.TareaProgramadaDTO, ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch)
	 */
	@Override
	public SearchResultDTO<TareaProgramadaDTO> findTareasProgramadasPaginadas(TareaProgramadaDTO tareaProgramadaDTO,CriteriaSearch criteriaSearch) throws STPException {
		// The only inputs are the example DTO and criteriaSearch, so any page bounds must travel
		// inside one of them. The SearchResultDTO from findPagedResults is returned unchanged.
		try {
			return tareaProgramadaH.findPagedResults(tareaProgramadaDTO, criteriaSearch);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/* (non-Javadoc)
	 * @see ec.com.smx.stp.persistencia.TareaProgramadaPersistencia#findTareaProgramadaUnica(ec.com.smx.stp.dto.TareaProgramadaDTO)
	 */
	@Override
	public TareaProgramadaDTO findTareaProgramadaUnica(TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		// Zero or several matching rows are dealt with by findUniqueBySimpleCriteriaQuery. Only
		// its HibernateDAOException is converted into STPException here.
		try {
			return tareaProgramadaH.findUniqueBySimpleCriteriaQuery(tareaProgramadaDTO);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Nothing is cached here, so each call reaches secuenciaTareaProgramadaH and returns the DTO
	 * it produces, using the usual log-and-rethrow handling.
	 */
	@Override
	public TareaSecuenciaDTO getSiguienteValorSecuencia(TareaSecuenciaDTO secuenciaTareaProgramadaDTO) 
	throws STPException {
		try {
			return secuenciaTareaProgramadaH.getSiguienteValorSecuencia(secuenciaTareaProgramadaDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	/**
	 * Create, update and delete of a task share the log-and-rethrow handling. None of them returns
	 * a value, so success is signalled only by returning without an exception.
	 */
	@Override
	public void createTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		try {
			tareaProgramadaH.createTareaProgramada(tareaProgramadaDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	@Override
	public void updateTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		try {
			tareaProgramadaH.updateTareaProgramada(tareaProgramadaDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	@Override
	public void deleteTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO) throws STPException {
		try {
			tareaProgramadaH.deleteTareaProgramada(tareaProgramadaDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}

	
	/**
	 * Returns the List from tareaParametroH for the task ID unchanged, with failures logged and
	 * then rethrown or wrapped.
	 */
	@Override
	public List<TareaParametroDTO> findParametrosPorTarea(TareaProgramadaID tareaProgramadaID)
	throws STPException{
		try {
			return tareaParametroH.findParametrosPorTarea(tareaProgramadaID);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	@Override
	public void createTareaParametro(TareaParametroDTO tareaParametroDTO)
	throws STPException{
		try {
			tareaParametroH.createTareaParametro(tareaParametroDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	/**
	 * Returns the int reported by tareaParametroH as is; its value is not checked here.
	 */
	@Override
	public int deleteParametrosPorTarea(TareaProgramadaID tareaProgramadaID)
	throws STPException{
		try {
			return tareaParametroH.deleteParametrosPorTarea(tareaProgramadaID);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	/**
	 * No try/catch, so any failure in the history lookup reaches the caller without a log line
	 * from this class.
	 */
	@Override
	public TareaHistorialDTO findHistorialTareaPorId(TareaHistorialID tareaHistorialID) throws STPException{
		return tareaHistorialH.findHistorialTareaPorId(tareaHistorialID);
		
	}
	
	/**
	 * The result is a Boolean object, so whatever tareaHistorialH returns, null included, reaches
	 * the caller without unboxing here.
	 */
	@Override
	public Boolean verificarExistenciaHistorialPorID(TareaHistorialID tareaHistorialID) throws STPException{
		return tareaHistorialH.verificarExistenciaHistorialPorID(tareaHistorialID);
	}

	/**
	 * registroInicial and cantidadRegistros are forwarded unchanged. No range or sign check
	 * happens in this method, so bounds are enforced, if at all, by tareaHistorialH.
	 */
	@Override
	public Collection<TareaHistorialDTO> findHistorialesPorTarea(TareaProgramadaID tareaProgramadaID, int registroInicial,
			int cantidadRegistros) throws STPException {
		try {
			return tareaHistorialH.findHistorialesPorTarea(tareaProgramadaID,registroInicial,cantidadRegistros);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	@Override
	public void createTareaHistorial(TareaHistorialDTO tareaHistorialDTO) throws STPException{
		try {
			tareaHistorialH.createTareaHistorial(tareaHistorialDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	@Override
	public void updateTareaHistorial(TareaHistorialDTO tareaHistorialDTO) throws STPException{
		try {
			tareaHistorialH.updateTareaHistorial(tareaHistorialDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	@Override
	public void deleteTareaHistorial(TareaHistorialDTO tareaHistorialDTO) throws STPException{
		try {
			tareaHistorialH.deleteTareaHistorial(tareaHistorialDTO);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	/**
	 * Applies one estado String to the histories of the given task and returns the collaborator's
	 * int result as is.
	 */
	@Override
	public int updateEstadoHistorialesPorTarea(TareaProgramadaID tareaProgramadaID,String estado) 
	throws STPException{
		try {
			return tareaHistorialH.updateEstadoHistorialesPorTarea(tareaProgramadaID,estado);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	@Override
	public int deleteHistorialesPorTarea(TareaProgramadaID tareaProgramadaID) 
	throws STPException{
		try {
			return tareaHistorialH.deleteHistorialesPorTarea(tareaProgramadaID);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	/**
	 * Date-bounded overload that keeps the rethrow-or-wrap handling but writes nothing to the log.
	 * Failures here therefore leave no log line from this class, unlike the neighbouring history
	 * methods.
	 */
	@Override
	public int deleteHistorialesPorTarea(TareaProgramadaID tareaProgramadaID, Calendar fechaDesde,
			Calendar fechaHasta, String tipoFecha)
	throws STPException{
		try {
			return tareaHistorialH.deleteHistorialesPorTarea(tareaProgramadaID, fechaDesde, fechaHasta, tipoFecha);
		} catch (STPException stpe) {
			throw stpe;
		} catch (Exception e) {
			throw new STPException(e);
		}
	}
	
	/**
	 * Date-ranged, paged history query. tipoFecha is forwarded as a plain String and is
	 * interpreted only by tareaHistorialH, together with the two Date bounds.
	 */
	@Override
	public Collection<TareaHistorialDTO> findHistorialesPorTareaEntreFechas(TareaProgramadaID tareaProgramadaID, Date desde,Date hasta, String tipoFecha,int registroInicial,int cantidadRegistros)
	throws STPException{
		try {
			return tareaHistorialH.findHistorialesPorTareaEntreFechas(tareaProgramadaID, desde, hasta, tipoFecha, registroInicial, cantidadRegistros);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
		
	}
	
	/**
	 * No try/catch, so errors from the collaborator propagate unlogged. The Date is returned
	 * without a null check.
	 */
	@Override
	public Date findUltimaFechaHistorialTarea(TareaProgramadaID tareaProgramadaID, String tipoFecha)
	throws STPException{
		return tareaHistorialH.findUltimaFechaHistorialTarea(tareaProgramadaID, tipoFecha);
	}
	
	/**
	 * The three counters return a boxed Integer straight from tareaHistorialH. A caller that
	 * unboxes it must allow for null unless the collaborator never returns one.
	 */
	@Override
	public Integer findTotalEjecucionesErrorEjecucionPorTarea(TareaProgramadaID tareaProgramadaID,Date desde,Date hasta, String tipoFecha)
	throws STPException{
		try {
			return tareaHistorialH.findTotalEjecucionesErrorEjecucionPorTarea(tareaProgramadaID,desde,hasta,tipoFecha);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;	
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	@Override
	public Integer findTotalEjecucionesErrorFinalizacionPorTarea(TareaProgramadaID tareaProgramadaID, Date desde,Date hasta, String tipoFecha)
	throws STPException{
		try {
			return tareaHistorialH.findTotalEjecucionesErrorFinalizacionPorTarea(tareaProgramadaID,desde,hasta,tipoFecha);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;	
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
	
	@Override
	public Integer findTotalEjecucionesPorTarea(TareaProgramadaID tareaProgramadaID, Date desde,Date hasta, String tipoFecha) 
	throws STPException{
		try {
			return tareaHistorialH.findTotalEjecucionesPorTarea(tareaProgramadaID,desde,hasta,tipoFecha);
		} catch (STPException stpe) {
			LogSTP.getLogger().error("Error: ", stpe);
			throw stpe;	
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
		
	}
	
	/**
	 * Getters and setters for the injected collaborators. The setters only assign, so replacing a
	 * collaborator at runtime affects every later call that uses it.
	 */
	public TareaProgramadaH getTareaProgramadaH() {
		return tareaProgramadaH;
	}

	public void setTareaProgramadaH(TareaProgramadaH tareaProgramadaH) {
		this.tareaProgramadaH = tareaProgramadaH;
	}

	public TareaSecuenciaH getSecuenciaTareaProgramadaH() {
		return secuenciaTareaProgramadaH;
	}

	public void setSecuenciaTareaProgramadaH(
			TareaSecuenciaH secuenciaTareaProgramadaH) {
		this.secuenciaTareaProgramadaH = secuenciaTareaProgramadaH;
	}

	public TareaParametroH getTareaParametroH() {
		return tareaParametroH;
	}

	public void setTareaParametroH(TareaParametroH tareaParametroH) {
		this.tareaParametroH = tareaParametroH;
	}

	public TareaHistorialH getTareaHistorialH() {
		return tareaHistorialH;
	}

	public void setTareaHistorialH(TareaHistorialH tareaHistorialH) {
		this.tareaHistorialH = tareaHistorialH;
	}

	public void setTareaMonitorGrupoH(TareaMonitorGrupoH tareaMonitorGrupoH) {
		this.tareaMonitorGrupoH = tareaMonitorGrupoH;
	}

	public void setTareaRutaSistemaArchivosH(TareaRutaSistemaArchivosH tareaRutaSistemaArchivosH) {
		this.tareaRutaSistemaArchivosH = tareaRutaSistemaArchivosH;
	}

	/**
	 * Busqueda de lista de grupo de monitoreo.
	 * @param tareaMonitorGrupoDTO DTO para contener la busqueda. 
	 * @return Listado de grupos.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public Collection<TareaMonitorGrupoDTO> findTareaMonitorGrupoLista(TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		// Both flags are declared boolean and initialised from Boolean.TRUE by auto-unboxing, so
		// they are plain true. They, the DTO and an empty String array form the four arguments of
		// the generic query.
		boolean clearCache = Boolean.TRUE;
		boolean enableLike = Boolean.TRUE;
		try {
			return tareaMonitorGrupoH.findBySimpleCriteriaQuery(tareaMonitorGrupoDTO, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Busqueda parginada de grupo de monitoreo.
	 * @param tareaMonitorGrupoDTO DTO para contener la busqueda.
	 * @return Listado paginado de grupos.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public SearchResultDTO<TareaMonitorGrupoDTO> findTareaMonitorGrupoPaginado(
			TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		// Uses the same four-argument form as the list query, but through findPagedResults, so the
		// paging inputs come only from the DTO.
		boolean clearCache = Boolean.TRUE;
		boolean enableLike = Boolean.TRUE;
		try {
			return tareaMonitorGrupoH.findPagedResults(tareaMonitorGrupoDTO, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Busqueda unica de grupo de monitoreo.
	 * @param tareaMonitorGrupoDTO DTO para contener la busqueda.
	 * @return DTO de grupo de monitoreo con la busqueda.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public TareaMonitorGrupoDTO findTareaMonitorGrupoUnico(TareaMonitorGrupoDTO tareaMonitorGrupoDTO) throws STPException {
		// Unique lookup with the same true flags and empty array. Zero or several matches are
		// handled inside findUniqueBySimpleCriteriaQuery.
		boolean clearCache = Boolean.TRUE;
		boolean enableLike = Boolean.TRUE;
		try {
			return tareaMonitorGrupoH.findUniqueBySimpleCriteriaQuery(tareaMonitorGrupoDTO, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Creación de grupo de monitoreo.
	 * @param tareaMonitorGrupoDTO DTO para crear grupo de monitoreo.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public void createTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupoDTO)
			throws STPException {
		try {
			// The DTO is handed to crearObjeto as received, with no fields set or validated here.
			// Only HibernateDAOException is wrapped, without logging.
			tareaMonitorGrupoH.crearObjeto(tareaMonitorGrupoDTO);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Actualización de grupo de monitoreo.
	 * @param tareaMonitorGrupoDTO DTO para actualizar grupo de monitoreo.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public void updateTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupoDTO)
			throws STPException {
		try {
			// actualizarObjeto gets the DTO unchanged, with the same HibernateDAOException-only
			// wrapping and no log line.
			tareaMonitorGrupoH.actualizarObjeto(tareaMonitorGrupoDTO);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Busqueda de lista de ruta de archivos a monitorear.
	 * @param tareaRutaSistemaArchivosDTO DTO para contener la busqueda.
	 * @return Listado de ruta de archivos a monitorear.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public Collection<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosLista(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		boolean clearCache = Boolean.TRUE;
		boolean enableLike = Boolean.TRUE;
		try {
			// Mirrors the monitoring-group list query: both flags true and an empty String array
			// passed after the example DTO.
			return tareaRutaSistemaArchivosH.findBySimpleCriteriaQuery(tareaRutaSistemaArchivosDTO, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Busqueda paginada de ruta de archivos a monitorear.
	 * @param tareaRutaSistemaArchivosDTO DTO para contener la busqueda.
	 * @return Listado paginado de ruta de archivos a monitorear.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public SearchResultDTO<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosPaginado(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		boolean clearCache = Boolean.TRUE;
		boolean enableLike = Boolean.TRUE;
		try {
			// Paged file-path query; the DTO is the only caller-supplied input, so any paging data
			// must be carried inside it.
			return tareaRutaSistemaArchivosH.findPagedResults(tareaRutaSistemaArchivosDTO, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Busqueda única de ruta de archivos a monitorear.
	 * @param tareaRutaSistemaArchivosDTO DTO para contener la busqueda
	 * @return DTO de ruta de archivos a monitorear.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public TareaRutaSistemaArchivosDTO findTareaRutaSistemaArchivosUnico(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		boolean clearCache = Boolean.TRUE;
		boolean enableLike = Boolean.TRUE;
		try {
			// Unique file-path lookup with the same arguments as the list query; no null check is
			// made on the result.
			return tareaRutaSistemaArchivosH.findUniqueBySimpleCriteriaQuery(tareaRutaSistemaArchivosDTO, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Creación de ruta de archivos a monitorear.
	 * @param tareaRutaSistemaArchivosDTO DTO para crear ruta.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public void createTareaRutaSistemaArchivos(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		try {
			// Creates the file-path record from the DTO as given; unchecked exceptions from the
			// DAO are not wrapped.
			tareaRutaSistemaArchivosH.crearObjeto(tareaRutaSistemaArchivosDTO);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Actualización de ruta de archivos a monitorear.
	 * @param tareaRutaSistemaArchivosDTO DTO para actualizar ruta.
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public void updateTareaRutaSistemaArchivos(
			TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivosDTO)
			throws STPException {
		try {
			// Updates the file-path record through actualizarObjeto, converting only
			// HibernateDAOException.
			tareaRutaSistemaArchivosH.actualizarObjeto(tareaRutaSistemaArchivosDTO);
		} catch (HibernateDAOException e) {
			throw new STPException(e);
		}
	}

	/**
	 * Creación  de estado de historial de tarea
	 * @param tareaHistorialEstadoDTO DTO para crear estado
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public void createTareaHistorialEstado(TareaHistorialEstadoDTO tareaHistorialEstadoDTO) throws STPException {
		try {
			// Logs the HibernateDAOException before wrapping it, unlike the monitoring-group and
			// file-path create and update methods above.
			tareaHistorialEstadoH.crearObjeto(tareaHistorialEstadoDTO);
		} catch (HibernateDAOException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}		
	}

	/**
	 * Actualización de estado de historial de tarea
	 * @param tareaHistorialEstadoDTO DTO para actualizar estado
	 * @throws STPException Excepcion en caso de error.
	 */
	@Override
	public void updateTareaHistorialEstado(TareaHistorialEstadoDTO tareaHistorialEstadoDTO) throws STPException {
		try {
			// Same log-then-wrap handling as the create method, applied to actualizarObjeto.
			tareaHistorialEstadoH.actualizarObjeto(tareaHistorialEstadoDTO);
		} catch (HibernateDAOException e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}		
	}
}
