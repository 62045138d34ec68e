package ec.com.smx.stp.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.dto.TareaSecuenciaDTO;

import java.util.Collection;
import java.util.Date;

import org.quartz.Scheduler;

/**
 * Service contract for scheduled tasks, their Quartz jobs and their execution history. Every
 * operation declares the checked STPException. Methods that return a raw Collection or take a raw
 * Class give the caller no element or class type at compile time, so the caller must cast each
 * element. Operations that act on a job take the Quartz Scheduler as a parameter, so the caller
 * decides which scheduler is affected.
 */
public interface TareaProgramadaGestor 
{
		/**
		 * Este metodo es para obtener la lista de tareas programadas del sistema que tienen el estado indicado
		 * @param codigoSistema
		 * @param codigoCompania
		 * @throws STPException
		 */
		public Collection findTareasProgramadasPorSistemaYEstado(String codigoSistema, Integer codigoCompania, String estadoTarea) throws STPException;
	
		/**
		 * Este metodo es para ejecutar todas las tareas programadas del sistema indicado. Los parametros indican cuales de los estados
		 * de las tareas se van a considerar para su ejecucion.
		 * @param codigoSistema
		 * @param codigoCompania
		 * @throws STPException
		 */
		public Collection ejecutarTareasProgramadasPorSistema(String codigoSistema, Integer codigoCompania, Scheduler scheduler, Class taskRemoteClass) throws STPException;
		
		/**
		 * Este metodo es para ejecutar todas las tareas programadas de los sistemas indicados. Los parametros indican cuales de los estados
		 * de las tareas se van a considerar para su ejecucion.
		 * @param codigoSistema
		 * @param codigoCompania
		 * @throws STPException
		 */
		public Collection ejecutarTareasProgramadasPorSistemas(String[] codigoSistema, Integer codigoCompania, Scheduler scheduler, Class taskRemoteClass) throws STPException;
		
		/**
		 * Ejecuta todas las tareas que se pueden ejecutar automaticamente al inicio del servidor
		 * @param grupoTarea
		 * @throws STPException
		 */
		public Collection<TareaProgramadaDTO> ejecutarTareasInicioServidor(CatalogValueDto grupoTarea, String[] codigosSistemas, Integer codigoCompania, Scheduler scheduler, Class taskRemoteClass) throws STPException;

		/**
		 * Permite cargar y ejecutar las tareas programadas segun el grupo, los sistemas y otros datos que se den como parametros
		 * @param group
		 * @param codigosSistemas
		 * @param codigoCompania
		 * @param estadosTarea
		 * @param tiposTarea
		 * @throws STPException
		 */
		public Collection ejecutarTareasProgramadasPorGrupoYSistemas(CatalogValueDto group, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, Scheduler scheduler, Class taskRemoteClass) throws STPException;

		/**
		 * Selecciona y actualiza el estado del las tareas de un sistema en particular si la fecha de ejecucion debe suceder antes o en el tiempo de la fecha indicada
		 * @param codigoCompania
		 * @param sistemas
		 * @param cantidadEjecuciones
		 * @return
		 */
		public Collection<TareaProgramadaDTO> seleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(Integer codigoCompania, String[] sistemas, String idUsuario, Integer cantidadEjecuciones) throws STPException;
		
		/** ------------------------------------------------------ SERVICIOS PARA LOS DATOS DE LAS TAREAS PROGRAMADAS ------------------------- **/
		
		/**
		 * Este metodo es para obtener el detalle de una tarea programada segun su id
		 * @param tareaId
		 * @return
		 * @throws STPException
		 */
		public TareaProgramadaDTO findTareaProgramadaById(TareaProgramadaID tareaId) throws STPException;
		
		/**
		 * Este metodo es para obtener las tareas que nunca se han ejecutado
		 * @param codigoCompania
		 * @param codigoSistema
		 * @return
		 * @throws STPException
		 */
		public Collection<TareaProgramadaDTO> findTareasProgramasSinEjecucion(Integer codigoCompania, String codigoSistema, String tipoTareaProgramada) throws STPException;
	
		/**
		 * Este metodo es para obtener las tareas segun los parametros dados sin datos complementarios
		 * @param tareaProgramada
		 * @return
		 * @throws STPException
		 */
		public Collection<TareaProgramadaDTO> findTareaProgramadaLista(TareaProgramadaDTO tareaProgramada) throws STPException;
		
		/**
		 * Este metodo es para obtener una tarea segun sus parametros con los datos completos
		 * @param tareaProgramada
		 * @return
		 * @throws STPException
		 */
		public TareaProgramadaDTO findTareaProgramadaUnica(TareaProgramadaDTO tareaProgramada) throws STPException;
		
		/**
		 * Este metodo es para obtener las tareas programadas segun los parametros que se diga de grupo, sistemas y otros datos
		 * @param group
		 * @param codigosSistemas
		 * @param codigoCompania
		 * @param estadosTarea
		 * @param tiposTarea
		 * @throws STPException
		 */
		public Collection<TareaProgramadaDTO> findTareasProgramadasPorGrupoYSistemas(CatalogValueDto group, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, Boolean obtenerParametrosTareaProgramada) throws STPException;
		
		/** ------------------------------------------------------ OPERACIONES DE TAREAS PROGRAMADAS ------------------------- **/
		/**
		 * Este metodo es para crear un trabajo de ejecucion por parte del scheduler indicado
		 * @param tarea
		 * @param metodoBean
		 * @param calendarizacion
		 * @param scheduler
		 * @throws STPException
		 */
		public void crearTareaProgramada(TareaProgramadaDTO tarea, MetodoBeanDNPO metodoBean, CalendarizacionDNPO calendarizacion, Scheduler scheduler, Class taskRemoteClass) throws STPException;
		
		/**
		 * Este metodo es para crear un trabajo de ejecucion par aun grupo y desde un grupo de schedulers definido por parametro 
		 * @param group
		 * @param tarea
		 * @param metodoBean
		 * @param calendarizacion
		 * @param scheduler
		 * @throws STPException
		 */
		public void crearTareaProgramada(CatalogValueDto group, TareaProgramadaDTO tarea, MetodoBeanDNPO metodoBean, CalendarizacionDNPO calendarizacion, Scheduler scheduler, Class taskRemoteClass) throws STPException;
		
		/**
		 * Este metodo es para crear un trabajo de ejecucion unica a ejecutarse en la fecha definida por parametro. 
		 * @param tarea
		 * @param metodoBean
		 * @param fechaEjecutar
		 * @param scheduler
		 * @throws STPException
		 */
		public void crearTareaProgramadaEjecucionUnica(TareaProgramadaDTO tarea, MetodoBeanDNPO metodoBean, Date fechaEjecutar, Scheduler scheduler, Class taskRemoteClass) throws STPException;
		
		/**
		 * Este metodo es para crear un trabajo de ejecucion unica a ejecutarse en la fecha definida por parametro. 
		 * Este caso es para clases externas que no son los ejecutores del sistema
		 * @param tarea
		 * @param fechaEjecutar
		 * @param parametros
		 * @throws STPException
		 */
		public void crearTareaProgramada(TareaProgramadaDTO tarea, Date fechaEjecutar, Object... parametros) throws STPException;
		
		/**
		 * No Scheduler is passed to this method. Changes to a registered job's schedule go through
		 * actualizarCalendarizacionTarea, which does take one.
		 */
		public void actualizarTareaProgramada(TareaProgramadaDTO tarea) throws STPException;
		
		/**
		 * Takes the whole task DTO, as actualizarTareaProgramada does, and also takes no
		 * Scheduler.
		 */
		public void actualizarCantidadEjecucionesTareaProgramada(TareaProgramadaDTO tarea) throws STPException;
		
		/**
		 * Pairs with activarTareaProgramada. Both act on the Scheduler passed in by the caller.
		 */
		public void pausarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
		
		/**
		 * Reverses pausarTareaProgramada and takes the same DTO and Scheduler arguments.
		 */
		public void activarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
		
		/**
		 * Unlike pausarTareaProgramada and activarTareaProgramada, this returns a boolean outcome
		 * as well as declaring STPException. The implementation decides what false means.
		 */
		public boolean eliminarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
		
		/**
		 * Este metodo es para actualizar el trabajo de ejecucion para la tarea en el scheduler indicado
		 * @param tarea
		 * @param metodoBean
		 * @param calendarizacion
		 * @param scheduler
		 * @throws STPException
		 */
		public void actualizarCalendarizacionTarea(TareaProgramadaDTO tarea, MetodoBeanDNPO metodoBean, CalendarizacionDNPO calendarizacion, Scheduler scheduler) throws STPException;
		
		/**
		 * Este metodo es para actualizar el trabajo de ejecucion para la tarea en el scheduler indicado
		 * @param grupoTarea
		 * @param tarea
		 * @param metodoBean
		 * @param calendarizacion
		 * @param scheduler
		 * @throws STPException
		 */
		public void actualizarCalendarizacionTarea(CatalogValueDto grupoTarea, TareaProgramadaDTO tarea, MetodoBeanDNPO metodoBean, CalendarizacionDNPO calendarizacion, Scheduler scheduler) throws STPException;

		/** ------------------------------------------------------ SERVICIOS PARA LOS DATOS DE LOS METODOS BEAN  ------------------------- **/
		
		/**
		 * Este metodo es para obtener los datos completos del metodo bean (DNPO) de la tarea programada indicada
		 * @param tarea
		 * @param metodosBeanDNPO
		 * @return
		 * @throws STPException
		 */
		public MetodoBeanDNPO obtenerInformacionMetodoBean(TareaProgramadaDTO tarea, Collection metodosBeanDNPO) throws STPException;

		/**
		 * Obtiene la lista de metodos del sistema indicado. Si se pasa el codigoSistema como null entonces vienen todos
		 * @param codigoSistema
		 * @return
		 * @throws STPException
		 */
		public Collection<MetodoBeanDNPO> obtenerMetodosBeanPorSistema(String codigoSistema) throws STPException;
		
		/** ------------------------------------------------------ OPERACIONES DE HISTORIAL DE TAREAS PROGRAMADAS ------------------------- **/
		
		/**
		 * Este metodo es para registrar el inicio de un historial de la ejecucion de una tarea. 
		 * @param tareaId
		 * @param fechaCalendarizacion
		 * @param fechaEjecucion
		 * @param estadoEjecucion
		 * @param observacionEjecucion
		 * @throws STPException
		 */
		public TareaHistorialDTO registrarHistorialTareaInicioEjecucion(TareaProgramadaID tareaId, Date fechaCalendarizacion, Date fechaEjecucion, String estadoEjecucion, String observacionEjecucion, Date fechaProximaEjecucion) throws STPException;

		/**
		 * Este metodo es para actualizar el estado final del registro el historial de la tarea programada
		 * @param historial
		 * @param fechaFin
		 * @param estado
		 * @throws STPException
		 */
		public void registrarHistorialTareaFinEjecucion(TareaHistorialDTO historial, Date fechaFin, String estado, String mensaje) throws STPException;

		/**
		 * Este metodo es para registrar el historial de una tarea programada
		 * @param tareaId
		 * @param fechaCalendarizacion
		 * @param fechaEjecucion
		 * @param estadoEjecucion
		 * @param observacionEjecucion
		 * @param fechaFinalizacion
		 * @throws STPException
		 */
		public TareaHistorialDTO registrarHistorialTareaProgramada(TareaProgramadaID tareaId, Date fechaCalendarizacion, Date fechaEjecucion, String estadoEjecucion, String observacionEjecucion, Date fechaFinalizacion, String estadoFinalizacion, String observacionFinalizacion, Date fechaProximaEjecucion) throws STPException;
		
		/**
		 * Busca todos los historiales de una tarea
		 * @param tarea
		 * @throws STPException
		 */
		public void findHistorialesPorTarea(TareaProgramadaDTO tarea, Scheduler scheduler, int cantidadRegistros, int registroInicial) throws STPException;
		
		/**
		 * Busca todos los historiales de una tarea en un rango determinado entre dos fechas del tipo indicado
		 * @param tarea
		 * @param desdeFecha
		 * @param hastaFecha
		 * @param tipoFecha
		 * @throws STPException
		 */
		public boolean findHistorialesPorTareaEntreFechas(TareaProgramadaDTO tarea, Date desdeFecha, Date hastaFecha, String tipoFecha, Scheduler scheduler, int registroInicial, int cantidadRegistros) throws STPException;
		
		/**
		 * Pages by registroInicial and cantidadRegistros, like findHistorialesPorTareaEntreFechas.
		 * The window is given as its end date plus a long count of minutes, not as two dates. Like
		 * the other history searches here, it returns a boolean and not the rows found.
		 */
		public boolean findHistorialesTareaDedeFechaMenosUnaDuracion(TareaProgramadaDTO tarea, Date hastaFecha, long duracionMinutos, String tipoFecha, Scheduler scheduler, int registroInicial, int cantidadRegistros) throws STPException;

		/**
		 * Obtiene la fecha del ultimo historial que exista para la tarea indicada, en el tipo de fecha indicado.
		 * @param tareaId
		 * @param tipoFecha
		 * @return
		 * @throws STPException
		 */
		public Date findUltimaFechaHistorialTarea(TareaProgramadaID tareaId, String tipoFecha) throws STPException;
		
		/** ------------------------------------------------------ UTILITARIOS DE TAREAS PROGRAMADAS ------------------------- **/

		/**
		 * Este proceso es para borrar los historiales de las tareas que tengan mas de un mes, o mas de una semana, y solo para las tareas cuya corrida
		 * sea mensual y semanal
		 * @throws STPException
		 */
		public void limpiarHistorialTareasProgramadas() throws STPException;

		/**
		 * Devuelve el grupo de la tarea que marca el ambiente bajo el cual esta ejecutando
		 * @return
		 * @throws STPException
		 */
		public CatalogValueDto findGrupoTareaProgramada() throws STPException;
		
		/**
		 * Calendariza y registra una tarea programada la cual no ha sido calendarizada antes y recupera la informacion del MetodoBeanDNPO.
		 * @param usuario
		 * @throws STPException
		 */
		public void calendarizarTareaEjecucionUnicaConPersistencia(TareaProgramadaDTO tareaProgramadaDTO, Date fechaEjecutar, Boolean ejecutarRemotamente, String usuario, Object... parametros) throws STPException;
		
		public TareaSecuenciaDTO getSiguienteSecuencia(Integer codigoCompania, String nombreSecuencia) throws STPException;
		
		/**
		 * Monitor groups get single, list and paged lookups plus create and update, each taking a
		 * TareaMonitorGrupoDTO. This interface declares no delete for them.
		 */
		public TareaMonitorGrupoDTO findTareaMonitorGrupoUnico(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		/**
		 * Takes the same DTO argument as findTareaMonitorGrupoUnico but returns a collection
		 * instead of a single DTO.
		 */
		public Collection<TareaMonitorGrupoDTO> findTareaMonitorGrupoLista(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		/**
		 * No page number or page size is passed separately. Any paging values must come from the
		 * DTO argument or from the implementation.
		 */
		public SearchResultDTO<TareaMonitorGrupoDTO> findTareaMonitorGrupoPaginado(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		public void createTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
		
		public void updateTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;

		/**
		 * File system path records follow the same lookup, create and update pattern as the
		 * monitor groups above. This interface declares no delete for them.
		 */
		public TareaRutaSistemaArchivosDTO findTareaRutaSistemaArchivosUnico(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		public Collection<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosLista(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		/**
		 * Paged the same way as findTareaMonitorGrupoPaginado, with no separate page arguments.
		 */
		public SearchResultDTO<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosPaginado(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		public void createTareaRutaSistemaArchivos(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
		
		public void updateTareaRutaSistemaArchivos(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;

		/**
		 * Este proceso se debe llamar al iniciar el servidor, no debe secalar a la base de datos. Lo unico que hace es reestablecer el estado y el calendarizador
		 * para que a partir de la siguiente ejecucion los scheduler vuelvan a su estado natural
		 * @param tarea
		 * @throws STPException
		 */
		public void recuperarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
		
}
