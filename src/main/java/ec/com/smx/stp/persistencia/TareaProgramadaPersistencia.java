/*
 * Declares the persistence operations behind scheduled tasks: queries and writes for tasks, their
 * parameters, their execution histories and history states, plus sequence values, monitor groups
 * and file-system routes. Every method declares STPException as its only checked exception.
 * Queries select by id, by a filter DTO, by a CriteriaSearch, or by arrays of system codes, states
 * and types. Paged lookups return SearchResultDTO. History lookups page by a start index and a
 * page size, while history counts and range deletes filter by a date range plus a date-type
 * string.
 */
package ec.com.smx.stp.persistencia;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaHistorialEstadoDTO;
import ec.com.smx.stp.dto.TareaHistorialID;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.dto.TareaSecuenciaDTO;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Several methods share the manager interface's name and parameter list. Examples are
 * findTareasProgramadasPorSistemaYEstado, findTareasProgramadasPorGrupoYSistemas and the
 * monitor-group and route methods, so the manager can hand its arguments straight through.
 */
public interface TareaProgramadaPersistencia
{
		/**
		 * Returns a raw Collection, so its elements reach callers as Object and must be cast.
		 */
		public Collection findTareasProgramadasPorSistemaYEstado(String codigoSistema, Integer codigoCompania, String estadoTarea) throws STPException;
	
		/**
		 * Unlike the grouped query below, the state filter here is one String, not an array, even
		 * though several system codes are accepted.
		 */
		public Collection findTareasProgramadasPorSistemas(String[] codigosSistemas, Integer codigoCompania, String estadoTareas) throws STPException;
	
		/**
		 * obtenerParametrosTareaProgramada is a Boolean object, not a primitive, so null is a
		 * legal argument.
		 */
		public Collection<TareaProgramadaDTO> findTareasProgramadasPorGrupoYSistemas(CatalogValueDto grupo, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, Boolean obtenerParametrosTareaProgramada) throws STPException;
	
		/**
		 * Adds estadoEjecucion and fechaLimiteEjecucionUnica to the filters of
		 * findTareasProgramadasPorGrupoYSistemas. Its date is a java.sql.Timestamp, not a Date.
		 */
		public Collection findTareasProgramadas(CatalogValueDto grupo, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, String estadoEjecucion, Timestamp fechaLimiteEjecucionUnica, Boolean obtenerParametrosTareaProgramada) throws STPException;
		
		/**
		 * Looks up by the composite TareaProgramadaID rather than by a filter DTO.
		 */
		public TareaProgramadaDTO findTareaProgramadaById(TareaProgramadaID id) throws STPException;
		
		/**
		 * The manager's matching method is spelled findTareasProgramasSinEjecucion; it has the
		 * same three arguments in the same order.
		 */
		public Collection<TareaProgramadaDTO> findTareaProgramadaSinEjecucion(Integer codigoCompania, String codigoSistema, String tipoTareaProgramada) throws STPException;
		
		public Collection<TareaProgramadaDTO> findTareaProgramadaLista(TareaProgramadaDTO tareaProgramada) throws STPException;
		
		/**
		 * Same filter DTO as the overload above, with a CriteriaSearch passed alongside it.
		 */
		public Collection<TareaProgramadaDTO> findTareaProgramadaLista(TareaProgramadaDTO tareaProgramada, CriteriaSearch criteria) throws STPException;
		
		/**
		 * Takes the same pair as the overload above but returns a SearchResultDTO instead of a
		 * plain Collection.
		 */
		public SearchResultDTO<TareaProgramadaDTO> findTareasProgramadasPaginadas(TareaProgramadaDTO tareaProgramada, CriteriaSearch criteria) throws STPException;
		
		/**
		 * Returns a single DTO where findTareaProgramadaLista returns a Collection for the same
		 * kind of filter.
		 */
		public TareaProgramadaDTO findTareaProgramadaUnica(TareaProgramadaDTO tareaProgramada) throws STPException;
		
		public void createTareaProgramada(TareaProgramadaDTO tareaProgramada) throws STPException;
		
		public void updateTareaProgramada(TareaProgramadaDTO tareaProgramada) throws STPException;
		
		public void deleteTareaProgramada(TareaProgramadaDTO tareaProgramada) throws STPException;
		
		/** OPERACIONES DE PARAMETROS DE TAREAS **/
		
		public List<TareaParametroDTO> findParametrosPorTarea(TareaProgramadaID id) throws STPException;

		/**
		 * Parameters are written one at a time, each as its own DTO.
		 */
		public void createTareaParametro(TareaParametroDTO parametro) throws STPException;
		
		/**
		 * Removes by task id, not by parameter, and returns an int, while createTareaParametro
		 * returns void.
		 */
		public int deleteParametrosPorTarea(TareaProgramadaID id) throws STPException;
		
		/**
		 * OPERACIONES CON HISTORIALES DE TAREAS
		 */
		
		public TareaHistorialDTO findHistorialTareaPorId(TareaHistorialID historialId) throws STPException;
		
		
		/**
		 * Returns a Boolean object rather than a primitive boolean.
		 */
		public Boolean verificarExistenciaHistorialPorID(TareaHistorialID historialId) throws STPException;
		
		/**
		 * FIND DE HISTORIALES DE TAREAS
		 */
			
		public Collection<TareaHistorialDTO> findHistorialesPorTarea(TareaProgramadaID id, int inicio, int registrosPorPagina) throws STPException;

		/**
		 * Paging comes as start index, then page size, as in findHistorialesPorTarea above. The
		 * manager's findHistorialesPorTarea takes page size before start index, so a caller
		 * forwarding its arguments must swap them.
		 */
		public Collection<TareaHistorialDTO> findHistorialesPorTareaEntreFechas(TareaProgramadaID id, Date desdeFecha, Date hastaFecha, String tipoFecha, int inicio, int registrosPorPagina) throws STPException;
		
		/**
		 * Takes a task id and a date type but no range.
		 */
		public Date findUltimaFechaHistorialTarea(TareaProgramadaID id, String tipoFecha) throws STPException;
		
 		/**
 		 * This count and the two below take the same task id, date range and date type. All three
 		 * return an Integer object rather than an int.
 		 */
 		public Integer findTotalEjecucionesErrorEjecucionPorTarea(TareaProgramadaID tareaId, Date desdeFecha, Date hastaFecha, String tipoFecha) throws STPException;
		
		public Integer findTotalEjecucionesErrorFinalizacionPorTarea(TareaProgramadaID tareaId, Date desdeFecha, Date hastaFecha, String tipoFecha) throws STPException;

		/**
		 * Takes the same arguments as the two error counts above it.
		 */
		public Integer findTotalEjecucionesPorTarea(TareaProgramadaID tareaId, Date desdeFecha, Date hastaFecha, String tipoFecha) throws STPException;
		
		public void createTareaHistorial(TareaHistorialDTO historial) throws STPException;
		
		public void updateTareaHistorial(TareaHistorialDTO historial) throws STPException;
		
		public void deleteTareaHistorial(TareaHistorialDTO historial) throws STPException;
		
		/**
		 * Applies one state string to a task id and returns an int, whereas the single-history
		 * writes above return void.
		 */
		public int updateEstadoHistorialesPorTarea(TareaProgramadaID id, String estadoHistorial) throws STPException;
		
		/**
		 * OPERACIONES PARA BORRAR HISTORIALES DE TAREAS MENORES, EN UN RANGO DE FECHAS O EN UN ESTADO
		 * @param id
		 * @param desdeFecha
		 * @param hastaFecha
		 * @param tipoFecha
		 * @return
		 * @throws STPException
		 */
		public int deleteHistorialesPorTarea(TareaProgramadaID id) throws STPException;
		
		/**
		 * The range here is given as Calendar values, while the history lookups and counts above
		 * take Date.
		 */
		public int deleteHistorialesPorTarea(TareaProgramadaID id, Calendar desdeFecha, Calendar hastaFecha, String tipoFecha) throws STPException;
		
		/**
		 * NEXT VAL SECUENCE
		 */
		
		public TareaSecuenciaDTO getSiguienteValorSecuencia(TareaSecuenciaDTO tareaSecuencia) throws STPException;
		
		/**
		 * TAREA MONITOR GRUOP
		 */
		public TareaMonitorGrupoDTO findTareaMonitorGrupoUnico(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		/**
		 * Takes the same filter DTO as findTareaMonitorGrupoUnico but returns a Collection.
		 */
		public Collection<TareaMonitorGrupoDTO> findTareaMonitorGrupoLista(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		public SearchResultDTO<TareaMonitorGrupoDTO> findTareaMonitorGrupoPaginado(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		public void createTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		public void updateTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		/**
		 * TAREA RUTA SISTEMA ARCHIVOS
		 */
		public TareaRutaSistemaArchivosDTO findTareaRutaSistemaArchivosUnico(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		/**
		 * Takes the same filter DTO as findTareaRutaSistemaArchivosUnico but returns a Collection.
		 */
		public Collection<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosLista(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		public SearchResultDTO<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosPaginado(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		public void createTareaRutaSistemaArchivos(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		public void updateTareaRutaSistemaArchivos(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;

		/**
		 * TAREA HISTORIAL ESTADO
		 */
		
		public void createTareaHistorialEstado(TareaHistorialEstadoDTO tareaHistorialEstado) throws STPException;
		
		/**
		 * History states have only create and update here; no lookup or delete is declared for
		 * them.
		 */
		public void updateTareaHistorialEstado(TareaHistorialEstadoDTO tareaHistorialEstado) throws STPException;
}
