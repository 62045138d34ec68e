package ec.com.smx.stp.servicio;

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
 * Interface del servicio para manejar la informacion y registros de las tareas programadas.
 *
 */
public interface TareaProgramadaServicio {

	/**
	 * metodo para listar las tareas programadas realizadas en un determinado sistema y estado
	 * @param idSistema:Identificador del Sistema
	 * @param codigoCompania:Codigo de la compania duena de las tareas
	 * @param estadoTarea: Estado de la tarea
	 * @return lista con los resultados de consultar las tareas programadas realizadas para un determinado sistema y estado
	 * @throws <code>STPException</code>
	 */
    Collection findTareasProgramadasPorSistemaYEstado(String idSistema, Integer codigoCompania, String estadoTarea) throws STPException;

    /**
	 * metodo para listar las tareas programadas que ya han sido ejecutadas
	 * @param grupoTarea: Grupo de las tareas programadas
	 * @param codigosSistemas:codigos de los sistemas
	 * @param codigoCompania:Codigo de la compania duena de las tareas
	 * @param estadosTarea: Estados de las tareas
	 * @param tiposTarea: Tipos de tarea programada
	 * @param estadoHistorialActual: estado actual del ultimo historial de estados de la tarea
	 * @param obtenerParametrosTareaProgramada: si se obtienen o no los parametros de las tareas
	 * @return Lista de tareas programadas filtrado por los criterios de busqueda ingresados
	 * @throws <code>STPException</code>
	 */
    Collection<TareaProgramadaDTO> findTareasProgramadasPorGrupoYSistemas(CatalogValueDto grupoTarea, String[] codigosSistemas, Integer codigoCompania,
    		String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, Boolean obtenerParametrosTareaProgramada) throws STPException;
    
    /**
	 * consulta las tareas programadas para una ejecucion unica en un tiempo especifico
	 * @param codigoCompania:Codigo de la compania duena de las tareas
	 * @param codigosSistemas:Codigos de los sistemas
	 * @param idUsuario:Usuario/Login
	 * @param cantidad: Cantidad de registros
	 * @return lista de tareas que se ejecutan una unica vez.
	 * @throws <code>STPException</code>
	 */
    Collection<TareaProgramadaDTO> transSeleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(Integer codigoCompania,
    		String[] codigosSistemas, String idUsuario, Integer cantidad) throws STPException;
    
    /**
	 * Obtiene la tarea programada con el identificador especifico
	 * @param id: Objeto con el id de la tarea que se encuentra serializado pero que solo contiene tipo de ejecución, grupo tarea programada, secuencia y id sistema
	 * @return objeto con la tarea programada
	 * @throws <code>STPException</code>
	 */
    TareaProgramadaDTO findTareaProgramadaById(TareaProgramadaID id) throws STPException;
    
    /**
	 * metodo para consultar las tareas programadas sin una ejecucion
	 * @param codigoCompania:Codigo de la compania duena de las tareas
	 * @param codigoSistema:Codigo del sistema
	 * @param tipoTareaProgramada: Tipo de tarea programada
	 * @return lista de las tareas no ejecutadas ya que solo se guardo el respectivo registro de su programacion.
	 * @throws <code>STPException</code>
	 */
    Collection<TareaProgramadaDTO> findTareasProgramasSinEjecucion (Integer codigoCompania, String codigoSistema, String tipoTareaProgramada) throws STPException;
    
    /**
	 * metodo para consultar la tareas programadas mediante sus datos basicos
	 * @param tareaProgramada: Objeto con los datos de la tarea a ser consultada
	 * @return Lista con las tareas programadas consultadas.
	 * @throws <code>STPException</code>
	 */
    Collection<TareaProgramadaDTO> findTareaProgramadaLista(TareaProgramadaDTO tareaProgramada) throws STPException;
    
    /**
	 * Mediante esta funcion se obtiene un registro de la tarea programada que se le solicite de acuerdo a sus datos
	 * @param tareaProgramada : Tarea Programada
	 * @return objeto con la tarea programada si la encuentra solo retornara un registro
	 * @throws <code>STPException</code>
	 */
    TareaProgramadaDTO findTareaProgramadaUnica(TareaProgramadaDTO tareaProgramada) throws STPException;
    
    /**
	 * Actualiza el historial de las tareas ya que ha finalizado la tarea
	 * @param tarea: Tarea Programada
	 * @param scheduler: Referencia a Scheduler (requerido para eliminar el trigger del/los listener/s del scheduler que no elimina automaticamente)
	 * @param inicio Inicio del rango de búsqueda
	 * @param cantidadRegistros Tamaño de los datos a retornar
	 * @throws STPException <code>STPException</code>
	 */
    void findHistorialesPorTarea(TareaProgramadaDTO tarea, Scheduler scheduler, int inicio, int cantidadRegistros) throws STPException;
    
    /**
	 * obtiene el historial de una tarea programada y a la vez dependiendo se realizar o no la ejecucion de la misma
	 * @param tarea: Tarea Programada
	 * @param fechaInicioRegistros Fecha Inicio del rango de búsqueda
	 * @param fechaFinRegistros Fecha Fin de rango de búsqueda
	 * @param tipoFecha Tipo de fecha del historial por la que se busca
	 * @param scheduler: Referencia a Scheduler (requerido para eliminar el trigger del/los listener/s del scheduler que no elimina automaticamente)
	 * @param inicio Inicio del rango de búsqueda
	 * @param cantidad Tamaño de los datos a retornar
	 * @throws <code>STPException</code>
	 * @return Boolean si se ha consultado ya que se registrado el historial de la ejecucion de las tareas o retorna false si se ha registrado ya que tal vez no hubo una ejecucion.
	 */
    boolean findHistorialesPorTareaEntreFechas(TareaProgramadaDTO tarea, Date fechaInicioRegistros, Date fechaFinRegistros, String tipoFecha,
    		Scheduler scheduler, int inicio, int cantidad) throws STPException;
    
    /**
	 * Obtiene y Almacena los historiales de las tareas programadas que se han ejecutado desde una fecha menos la duración
	 * @param tarea : Tarea Programada
	 * @param fechaFinRegistros Fecha Fin del Rango de búsqueda
	 * @param duracionMinutos Duracion en minutos que la tarea ha estado en ejecucion
	 * @param tipoFecha Tipo de fecha del historial por la que se busca
	 * @param scheduler : Referencia a Scheduler (requerido para eliminar el trigger del/los listener/s del scheduler que no elimina automaticamente)
	 * @param inicio Inicio del rango de búsqueda
	 * @param cantidad Tamaño de los datos a retornar
	 * @return Retorna un valor booleano (verdadero o falso), True si ha almacenado nuevos historiales de tareas
	 * @throws <code>STPException</code>
	 */
    boolean findHistorialesTareaDedeFechaMenosUnaDuracion(TareaProgramadaDTO tarea, Date fechaFinRegistros, long duracionMinutos, String tipoFecha,
    		Scheduler scheduler, int inicio, int cantidad) throws STPException;
    
    /**
	 * Obtiene la fecha del ultimo historial de la tarea programada
	 * @param id : identificador de la tarea programada
	 * @param tipoFecha Tipo de fecha del historial
	 * @return la fecha del ultimo historial de la tarea programada correspondiente al identificador
	 * @throws <code>STPException</code>
	 */
    Date findUltimaFechaHistorialTarea(TareaProgramadaID id, String tipoFecha) throws STPException;
    
    /**
	 * Limpia el historial de las tareas programadas
	 * @throws <code>STPException</code>
	 */
    void transLimpiarHistorialTareasProgramadas() throws STPException;
    
    /**
	 * Obtiene el grupo de las tareas programadas
	 * @throws <code>STPException</code>
	 */
    CatalogValueDto findGrupoTareaProgramada() throws STPException;
    
    /**
	 * registra el inicio del historial de las tareas programadas
	 * @param id : Identificador de la tarea
	 * @param fechaProgramada Fecha programada de la ejecucion de la tarea
	 * @param fechaInicio Fecha de inicio de la ejecución
	 * @param estadoEjecucion :Estado de la ejecucion
	 * @param observacionEjecucion Observacion de la ejecucion
	 * @param fechaProximaEjecucion :Fecha de la proxima ejecucion
	 * @return Tarea DTO
	 * @throws <code>STPException</code> 
	 */
    TareaHistorialDTO transRegistrarHistorialTareaInicioEjecucion(TareaProgramadaID id, Date fechaProgramada, Date fechaInicio, String estadoEjecucion,
    		String observacionEjecucion, Date fechaProximaEjecucion) throws STPException;
    
    /**
	 * registra el fin de la ejecucion del historial de las tareas programadas
	 * @param historial : Historial de Tarea
	 * @param fechaFin Fecha Fin
	 * @param estado Estado en que quedo la ejecucion
	 * @param log log registrado
	 * @throws <code>STPException</code>
	 */
    void transRegistrarHistorialTareaFinEjecucion(TareaHistorialDTO historial, Date fechaFin, String estado,String log) throws STPException;
    
    /** 
	 * Metodo para registrar el historial del inicio de una tarea programada.
	 * @param id : objeto con la informacion que identifica unicamente a la tarea programada
	 * @param fechaProgramada : fecha programada para la ejecucion de la tarea
	 * @param fechaInicio : fecha de inicio de ejecucion de la tarea (fecha en la que se ejecutara el metodo que implementa la tarea)
	 * @param estadoEjecucion : estado del inicio de la ejecucion de la tarea
	 * @param observacionEjecucion : observacion del inicio de la ejecucion de la tarea
	 * @param fechaFinalizacion : fecha de finalizacion de la ejecucion de la tarea
	 * @param estado : estado de la ejecucion de la tarea
	 * @param log : resultado o error en la ejecucion de la tarea
	 * @param fechaProximaEjecucion : fecha de la proxima ejecucion de la tarea
	 * @return historial registrado
	 * @throws <code>STPException</code> 
	 */
    TareaHistorialDTO transRegistrarHistorialTareaProgramada(TareaProgramadaID id, Date fechaProgramada, Date fechaInicio, String estadoEjecucion,
    		String observacionEjecucion, Date fechaFinalizacion, String estado, String log, Date fechaProximaEjecucion) throws STPException;
    
    /**
	 * Almacena o actualiza los datos de la tarea programada
	 * @param tarea : Tarea Programada
	 * @throws <code>STPException</code>
	 */
    void transActualizarTareaProgramada(TareaProgramadaDTO tarea) throws STPException;
    
    /**
	 * Actualiza la cantidad de ejecuciones realizadas
	 * @param tarea : Tarea Programada
	 * @throws <code>STPException</code>
	 */
    void transActualizarCantidadEjecucionesTareaProgramada(TareaProgramadaDTO tarea) throws STPException;
    
    /**
	 * Método para ejecutar inmediatamente tareas que van a ejecutarse una sola vez o únicamente buscar en la base de datos aquellas que deberán ejecutarse en un tiempo futuro
	 * @param codigoSistema : cadena que constituye el sistema al cual pertenece la tarea a ser ejecutada
	 * @param codigoCompania : codigo de la compania duena de las tareas
	 * @param scheduler : Scheduler
	 * @param clazz : Implementación de la clase
	 * @throws STPException <code>STPException</code>
	 * @return Collection
	 */
    Collection transEjecutarTareasProgramadasPorSistema(String codigoSistema, Integer codigoCompania, Scheduler scheduler, Class clazz) throws STPException;
    
    /**
	 * Método para ejecutar inmediatamente tareas que van a ejecutarse una sola vez o únicamente buscar en la base de datos aquellas que deberán ejecutarse en un tiempo futuro
	 * @param codigoSistema cadenas que constituyen los sistemas a los cuales pertenecen las tareas a ser ejecutadas
	 * @param codigoCompania : codigo de la compania duena de las tareas
	 * @param scheduler : Scheduler
	 * @param clazz : Implementación de la clase
	 * @throws <code>STPException</code>
	 * @return Collection
	 */
    Collection transEjecutarTareasProgramadasPorSistemas(String[] codigoSistema, Integer codigoCompania, Scheduler scheduler, Class clazz) throws STPException;
    
    /**
	 * Ejecuta las tareas que deben arrancar al inicio del servidor
	 * @param grupo : grupo de la tarea
	 * @param codigosSistemas : codigos de los sistemas
	 * @param codigoCompania : codigo de la compania duena de las tareas
	 * @param scheduler: Scheduler
	 * @param clazz: Implementación de la clase
	 * @return Collection
	 * @throws <code>STPException</code>
	 */
    Collection<TareaProgramadaDTO> transEjecutarTareasInicioServidor(CatalogValueDto grupo, String[] codigosSistemas, Integer codigoCompania,
    		Scheduler scheduler, Class clazz) throws STPException;
    
    /**
	 * Método para ejecutar inmediatamente tareas que van a ejecutarse una sola vez o unicamente buscar en la base de datos aquellas que deberán ejecutarse en un tiempo futuro
	 * @param grupo : grupo de la tarea
	 * @param codigosSistemas : codigos de los sistemas
	 * @param codigoCompania : codigo de la compania duena de las tareas
	 * @param estadosTarea : estados de las tareas
	 * @param tiposTarea: tipos de tarea programada
	 * @param estadoHistorialActual: estado actual del ultimo historial de estados de la tarea
	 * @param scheduler : Scheduler
	 * @param clazz :Implementación de la clase
	 * @return Collection
	 * @throws <code>STPException</code> 
	 */
    Collection transEjecutarTareasProgramadasPorGrupoYSistemas(CatalogValueDto grupo, String[] codigosSistemas, Integer codigoCompania, String[] estadosTarea,
    		String[] tiposTarea, String estadoHistorialActual, Scheduler scheduler, Class clazz) throws STPException;
    
    /**
	 * Agrega una tarea programada
	 * @param tarea : tarea programada
	 * @param metodo : clase con los datos del metodo de la implementación de la tarea
	 * @param calendarizacion : clase con los datos relativos a la calendarización de la ejecución de la tarea (frecuencia, secciones, etc)
	 * @param scheduler : Scheduler
	 * @param clazz : Implementación de la tarea en la cual se llamará a Scheduler
	 * @throws <code>STPException</code>
	 */
    void transCrearTareaProgramada(TareaProgramadaDTO tarea, MetodoBeanDNPO metodo, CalendarizacionDNPO calendarizacion, Scheduler scheduler, Class clazz) throws STPException;
    
    /**
	 * Agrega una tarea programada
	 * @param grupo : grupo de la tarea a ser creada
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param metodo : clase con los datos del metodo de la implementación de la tarea
	 * @param calendarizacion : clase con los datos relativos a la calendarización de la ejecución de la tarea (frecuencia, secciones, etc)
	 * @param scheduler : Scheduler
	 * @param clazz : Implementación de la tarea en la cual se llamará a Scheduler
	 * @throws <code>STPException</code>
	 */
    void transCrearTareaProgramada(CatalogValueDto grupo, TareaProgramadaDTO tarea, MetodoBeanDNPO metodo, CalendarizacionDNPO calendarizacion,
    		Scheduler scheduler, Class clazz) throws STPException;
    
    /**
	 * Genera una tarea programada a futuro una sola vez
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param metodo : clase con los datos del metodo de la implementación de la tarea
	 * @param fecha : fecha en la cual se ejecutará una vez la tarea
	 * @param scheduler : Scheduler
	 * @param clazz : clase de la implementación en la cual se llamará a Scheduler
	 * @throws <code>STPException</code>
	 */
    void transCrearTareaProgramadaEjecucionUnica(TareaProgramadaDTO tarea, MetodoBeanDNPO metodo, Date fecha, Scheduler scheduler, Class clazz) throws STPException;
    
    /**
	 * Método para generar una tarea programada a futuro una sola vez
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param fecha : fecha en la cual se ejecutará una vez la tarea
	 * @param objetos: parametros
	 * @throws <code>STPException</code>
	 */
    void transCrearTareaProgramada(TareaProgramadaDTO tarea, Date fecha, Object... objetos) throws STPException;
    
    /**
	 * Actualiza la calendarización de una tarea programada una sola vez
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param metodo : clase con los datos del metodo de la implementación de la tarea
	 * @param calendarizacion: clase con los datos relativos a la calendarización de la ejecución de la tarea (frecuencia, secciones, etc)
	 * @param scheduler : Scheduler
	 * @throws <code>STPException</code>
	 */
    void transActualizarCalendarizacionTarea(TareaProgramadaDTO tarea, MetodoBeanDNPO metodo, CalendarizacionDNPO calendarizacion, Scheduler scheduler) throws STPException;
    
    /**
	 * Actualiza la calendarización de una tarea programada
	 * @param grupo : grupo de la tarea
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param metodo : clase con los datos del metodo de la implementación de la tarea
	 * @param calendarizacion : clase con los datos relativos a la calendarización de la ejecución de la tarea (frecuencia, secciones, etc)
	 * @param scheduler : Scheduler
	 * @throws <code>STPException</code>
	 */
    void transActualizarCalendarizacionTarea(CatalogValueDto grupo, TareaProgramadaDTO tarea, MetodoBeanDNPO metodo,
    		CalendarizacionDNPO calendarizacion, Scheduler scheduler) throws STPException;
    
    /**
	 * Elimina una tarea programada
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param scheduler : Scheduler
	 * @throws <code>STPException</code>
	 * @return Boolean
	 */
    boolean transEliminarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
    
    /**
	 * Pausa una tarea programada
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param scheduler : Scheduler
	 * @throws <code>STPException</code>
	 */
    void transPausarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
    
    /**
	 * Activa una tarea programada
	 * @param tarea : clase con los datos generales de la tarea (nombre, descripción, estado, sistema, etc)
	 * @param scheduler : Scheduler
	 * @throws <code>STPException</code>
	 */
    void transActivarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
    
    /**
	 * Obtiene una colección con todos los métodos de tipo Bean existentes en el sistema
	 * @param codigoSistema Codigo del Sistema
	 * @return Collection
	 * @throws <code>STPException</code>
	 */
    Collection<MetodoBeanDNPO> obtenerMetodosBeanPorSistema(String codigoSistema) throws STPException;
    
    /**
	 * Método devolverá toda la información referente a un método BEAN en específico
	 * @param tareaProgramada: Tarea programada
	 * @param metodos : coleccion que contiene la información de todos los métodos BEAN
	 * @return Bean
	 * @throws <code>STPException</code>
	 */
    MetodoBeanDNPO obtenerInformacionMetodoBean(TareaProgramadaDTO tareaProgramada, @SuppressWarnings("rawtypes") Collection metodos) throws STPException;
    
    /**
	 * Obtiene una secuencia en determinado sistema que se añadirá a la tarea
	 * @param codigoCompania : Codigo de la compania
	 * @param nombreSecuencia: nombre de la secuencia
	 * @return TareaSecuenciaDTO
	 * @throws <code>STPException</code>
	 */
    TareaSecuenciaDTO transGetSiguienteSecuencia(Integer codigoCompania, String nombreSecuencia) throws STPException;

    /**
	 * Obtiene un registro de grupo de monitoreo de tareas programadas de acuerdo a sus datos principales
	 * @param tareaMonitorGrupo : Grupo Tarea Monitor
	 * @return TareaMonitorGrupoDTO
	 * @throws <code>STPException</code>
	 */
    TareaMonitorGrupoDTO findTareaMonitorGrupoUnico(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
    
    /**
	 * Lista los grupos de monitoreo de tareas programadas de acuerdo con sus datos principales
	 * @param tareaMonitorGrupo : Grupo Tarea Monitor
	 * @return Collection
	 * @throws <code>STPException</code>
	 */
    Collection<TareaMonitorGrupoDTO> findTareaMonitorGrupoLista(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
    
    /**
	 * Lista paginada de grupos de monitoreo de tareas programadas
	 * @param filtro filtro de busqueda
	 * @return SearchResultDTO<TareaMonitorGrupoDTO>
	 * @throws <code>STPException</code>
	 */
    SearchResultDTO<TareaMonitorGrupoDTO> findTareaMonitorGrupoPaginado(TareaMonitorGrupoDTO filtro) throws STPException;
    
    /**
	 * Crea un registro de grupo de monitoreo de tareas programadas
	 * @param tareaMonitorGrupo : Grupo Tarea Monitor
	 * @throws <code>STPException</code>
	 */
    void transCrearTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
    
    /**
	 * Actualiza un registro de grupo de monitoreo de tareas programadas
	 * @param tareaMonitorGrupo : Grupo Tarea Monitor
	 * @throws <code>STPException</code>
	 */
    void transActualizarTareaMonitorGrupo(TareaMonitorGrupoDTO tareaMonitorGrupo) throws STPException;
    
    /**
	 * Obtiene un registro de ruta del sistema de archivos de acuerdo con sus datos principales
	 * @param tareaRutaSistemaArchivos : Ruta del Sistema
	 * @return TareaRutaSistemaArchivosDTO
	 * @throws <code>STPException</code>
	 */
    TareaRutaSistemaArchivosDTO findTareaRutaSistemaArchivosUnico(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
    
    /**
	 * Lista las rutas de sistemas de archivos de acuerdo con sus datos principales
	 * @param tareaRutaSistemaArchivos : Ruta del Sistema
	 * @return Collection<TareaRutaSistemaArchivosDTO>
	 * @throws <code>STPException</code>
	 */
    Collection<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosLista(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
    
    /**
	 * Lista paginada de rutas del sistema de archivos
	 * @param filtro filtro de busqueda
	 * @return SearchResultDTO<TareaRutaSistemaArchivosDTO>
	 * @throws <code>STPException</code>
	 */
    SearchResultDTO<TareaRutaSistemaArchivosDTO> findTareaRutaSistemaArchivosPaginado(TareaRutaSistemaArchivosDTO filtro) throws STPException;

    /**
	 * Crea un nuevo registro de ruta de sistema de archivos
	 * @param tareaRutaSistemaArchivos : Ruta del Sistema
	 * @throws <code>STPException</code>
	 */
    void transCrearTareaRutaSistemaArchivos(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;

    /**
	 * Actualiza un registro de ruta de sistema de archivos
	 * @param tareaRutaSistemaArchivos : Ruta del Sistema
	 * @throws <code>STPException</code>
	 */
    void transActualizarTareaRutaSistemaArchivos(TareaRutaSistemaArchivosDTO tareaRutaSistemaArchivos) throws STPException;
    
    /**
	 * recupera una tarea programada que finalizó con error mediante un cambio en la planificación
	 * @param tarea: tarea programada
	 * @param scheduler : Scheduler
	 * @throws <code>STPException</code>
	 */
    void transRecuperarTareaProgramada(TareaProgramadaDTO tarea, Scheduler scheduler) throws STPException;
}
