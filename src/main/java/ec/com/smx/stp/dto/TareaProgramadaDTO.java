package ec.com.smx.stp.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.framework.util.dto.CatalogValueDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Definicion de la clase que contiene todos los datos de TareaProgramada
 * necesarios para los diferentes servicios
 */
public class TareaProgramadaDTO extends SearchDTO {

	/**
	 * Composite key. Together with nombreTarea it is all that toString prints. It starts null, so
	 * check getId() before reading its fields.
	 */
	private TareaProgramadaID id;
	private String nombreTarea;
	private String descripcionTarea;
	private String calendarizacionTarea;
	private String descripcionCalendarizacion;
	private Timestamp fechaEjecucionUnicaTarea;
	/**
	 * The Timestamp fields start null. No setter here enforces an order between fechaInicioTarea
	 * and fechaFinTarea.
	 */
	private Timestamp fechaInicioTarea;
	private Timestamp fechaFinTarea;
	private String tipoCalendarizacion;
	/**
	 * Only tipoTareaValor and estadoTarea carry ComparatorTypeField in this class. The numeric
	 * tipoTarea does not.
	 */
	@ComparatorTypeField
	private String tipoTareaValor;
	private Integer tipoTarea;
	@ComparatorTypeField
	private String estadoTarea;
	private String nombreMetodo;
	private String nombreBeanMetodo;
	/**
	 * Starts at 0, not null, so a new instance reports zero executions.
	 * setCantidadEjecuciones(null) can still make the getter return null, and unboxing that null
	 * throws.
	 */
	private Integer cantidadEjecuciones = 0;
	private String codigoGrupo;
	private Integer tipoGrupo;
	private Long intervaloTiempoHistorial;
	private Long intervaloTiempoCaducidadHistorial;
	/**
	 * The interval fields start null. getRequiereRecuperacion treats a null or non-positive
	 * intervaloTiempoRecuperacion as needing no recuperacion.
	 */
	private Long intervaloTiempoRecuperacion;
	private Boolean recuperacionInmediata;
	private String nombreClaseFactory;
    private String nombreMetodoGetBean;
    private String nombreBean;

	/**
	 * Raw List, created empty, so getTareaParametros() on a new instance returns an empty list
	 * rather than null. Every other collection below starts null. The element type is not fixed,
	 * so a cast on read can fail at run time.
	 */
	private List tareaParametros = new ArrayList();
	/**
	 * These sets and collections start null, so check them before iterating. Only
	 * gruposMonitoreoTarea has an isLoaded-backed helper among them.
	 */
	private Set<TareaParametroDTO> parametrosTarea;
	private Set<TareaHistorialDTO> historialesTarea;
	private Set<TareaHistorialEstadoDTO> historialesEstadosTarea;
	private Collection<TareaHistorialDTO> tareaHistoriales;
	private Collection<TareaMonitorGrupoDTO> gruposMonitoreoTarea;
	private CatalogValueDto tipoTareaDTO;
	private CatalogValueDto grupoTareaDTO;

	private Integer npIntentosEjecucion;
	private Integer npEjecucionesExito;
	private Integer npEjecucionesError;
	private Integer npErroresEjecucion;
	private Integer npErroresFinalizacion;
	private Date npFechaProximaEjecucion;
	private String npIdTarea;
	private String npNombreClaseFactory;
	private String npNombreMetodoGetBean;
	private Integer npCantidadEjecucionesEnMemoria;
	private Object npResultado;

	/**
	 * Keys are Integer and values are raw Class. The map starts null until set.
	 */
	private Map<Integer, Class> mapObjectTypeParameter;
	private String codigoIdGrupo;
	private Timestamp fechaCalendarizadaFinTarea;
	private Integer limiteRepeticionesTarea;
	private String ejecucionInmediataProcesoSecuencial;
	
	private String registerUserId;
	private Date registerDate;
	private String lastModifierUserId;
	private Date lastModificationDate;
	
	/**
	 * @return the calendarizacionTarea
	 */
	public String getCalendarizacionTarea() {
		return calendarizacionTarea;
	}

	/**
	 * @param calendarizacionTarea
	 *            the calendarizacionTarea to set
	 */
	public void setCalendarizacionTarea(String calendarizacionTarea) {
		this.calendarizacionTarea = calendarizacionTarea;
	}

	/**
	 * @return the fechaFinTarea
	 */
	public Timestamp getFechaFinTarea() {
		return fechaFinTarea;
	}

	/**
	 * @param fechaFinTarea
	 *            the fechaFinTarea to set
	 */
	public void setFechaFinTarea(Timestamp fechaFinTarea) {
		this.fechaFinTarea = fechaFinTarea;
	}

	/**
	 * @return the fechaInicioTarea
	 */
	public Timestamp getFechaInicioTarea() {
		return fechaInicioTarea;
	}

	/**
	 * @param fechaInicioTarea
	 *            the fechaInicioTarea to set
	 */
	public void setFechaInicioTarea(Timestamp fechaInicioTarea) {
		this.fechaInicioTarea = fechaInicioTarea;
	}

	/**
	 * @return the descripcionTarea
	 */
	public String getDescripcionTarea() {
		return descripcionTarea;
	}

	/**
	 * @param descripcionTarea
	 *            the descripcionTarea to set
	 */
	public void setDescripcionTarea(String descripcionTarea) {
		this.descripcionTarea = descripcionTarea;
	}

	/**
	 * @return the estadoTarea
	 */
	public String getEstadoTarea() {
		return estadoTarea;
	}

	/**
	 * @param estadoTarea
	 *            the estadoTarea to set
	 */
	public void setEstadoTarea(String estadoTarea) {
		this.estadoTarea = estadoTarea;
	}

	/**
	 * @return the id
	 */
	public TareaProgramadaID getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(TareaProgramadaID id) {
		this.id = id;
	}

	/**
	 * @return the nombreBeanMetodo
	 */
	public String getNombreBeanMetodo() {
		return nombreBeanMetodo;
	}

	/**
	 * @param nombreBeanMetodo
	 *            the nombreBeanMetodo to set
	 */
	public void setNombreBeanMetodo(String nombreBeanMetodo) {
		this.nombreBeanMetodo = nombreBeanMetodo;
	}

	/**
	 * @return the nombreMetodo
	 */
	public String getNombreMetodo() {
		return nombreMetodo;
	}

	/**
	 * @param nombreMetodo
	 *            the nombreMetodo to set
	 */
	public void setNombreMetodo(String nombreMetodo) {
		this.nombreMetodo = nombreMetodo;
	}

	/**
	 * @return the nombreTarea
	 */
	public String getNombreTarea() {
		return nombreTarea;
	}

	/**
	 * @param nombreTarea
	 *            the nombreTarea to set
	 */
	public void setNombreTarea(String nombreTarea) {
		this.nombreTarea = nombreTarea;
	}

	/**
	 * @return the tipoTarea
	 */
	public Integer getTipoTarea() {
		return tipoTarea;
	}

	/**
	 * @param tipoTarea
	 *            the tipoTarea to set
	 */
	public void setTipoTarea(Integer tipoTarea) {
		this.tipoTarea = tipoTarea;
	}

	/**
	 * @return the tipoTareaValor
	 */
	public String getTipoTareaValor() {
		return tipoTareaValor;
	}

	/**
	 * @param tipoTareaValor
	 *            the tipoTareaValor to set
	 */
	public void setTipoTareaValor(String tipoTareaValor) {
		this.tipoTareaValor = tipoTareaValor;
	}

	/**
	 * @return the descripcionCalendarizacion
	 */
	public String getDescripcionCalendarizacion() {
		return descripcionCalendarizacion;
	}

	/**
	 * @param descripcionCalendarizacion
	 *            the descripcionCalendarizacion to set
	 */
	public void setDescripcionCalendarizacion(String descripcionCalendarizacion) {
		this.descripcionCalendarizacion = descripcionCalendarizacion;
	}

	/**
	 * @return the tipoCalendarizacion
	 */
	public String getTipoCalendarizacion() {
		return tipoCalendarizacion;
	}

	/**
	 * @param tipoCalendarizacion
	 *            the tipoCalendarizacion to set
	 */
	public void setTipoCalendarizacion(String tipoCalendarizacion) {
		this.tipoCalendarizacion = tipoCalendarizacion;
	}

	/**
	 * @return the tareaParametros
	 */
	public List getTareaParametros() {
		// Returns the field itself, not a copy, so a caller's edits change this DTO. After
		// setTareaParametros(null) it returns null.
		return tareaParametros;
	}

	/**
	 * @param tareaParametros
	 *            the tareaParametros to set
	 */
	public void setTareaParametros(List tareaParametros) {
		this.tareaParametros = tareaParametros;
	}

	/**
	 * @return the historialesTarea
	 */
	public Set<TareaHistorialDTO> getHistorialesTarea() {
		return historialesTarea;
	}

	/**
	 * @param historialesTarea
	 *            the historialesTarea to set
	 */
	public void setHistorialesTarea(Set<TareaHistorialDTO> historialesTarea) {
		this.historialesTarea = historialesTarea;
	}

	/**
	 * @return the tareaHistoriales
	 */
	public Collection<TareaHistorialDTO> getTareaHistoriales() {
		return tareaHistoriales;
	}

	/**
	 * @param tareaHistoriales
	 *            the tareaHistoriales to set
	 */
	public void setTareaHistoriales(
			Collection<TareaHistorialDTO> tareaHistoriales) {
		this.tareaHistoriales = tareaHistoriales;
	}

	/**
	 * @return the parametrosTarea
	 */
	public Set<TareaParametroDTO> getParametrosTarea() {
		return parametrosTarea;
	}

	/**
	 * @param parametrosTarea
	 *            the parametrosTarea to set
	 */
	public void setParametrosTarea(Set<TareaParametroDTO> parametrosTarea) {
		this.parametrosTarea = parametrosTarea;
	}

	/**
	 * @return the npEjecucionesError
	 */
	public Integer getNpEjecucionesError() {
		return npEjecucionesError;
	}

	/**
	 * @param npEjecucionesError
	 *            the npEjecucionesError to set
	 */
	public void setNpEjecucionesError(Integer npEjecucionesError) {
		this.npEjecucionesError = npEjecucionesError;
	}

	/**
	 * @return the npEjecucionesExito
	 */
	public Integer getNpEjecucionesExito() {
		return npEjecucionesExito;
	}

	/**
	 * @param npEjecucionesExito
	 *            the npEjecucionesExito to set
	 */
	public void setNpEjecucionesExito(Integer npEjecucionesExito) {
		this.npEjecucionesExito = npEjecucionesExito;
	}

	/**
	 * @return the npErroresEjecucion
	 */
	public Integer getNpErroresEjecucion() {
		return npErroresEjecucion;
	}

	/**
	 * @param npErroresEjecucion
	 *            the npErroresEjecucion to set
	 */
	public void setNpErroresEjecucion(Integer npErroresEjecucion) {
		this.npErroresEjecucion = npErroresEjecucion;
	}

	/**
	 * @return the npErroresFinalizacion
	 */
	public Integer getNpErroresFinalizacion() {
		return npErroresFinalizacion;
	}

	/**
	 * @param npErroresFinalizacion
	 *            the npErroresFinalizacion to set
	 */
	public void setNpErroresFinalizacion(Integer npErroresFinalizacion) {
		this.npErroresFinalizacion = npErroresFinalizacion;
	}

	/**
	 * @return the npFechaProximaEjecucion
	 */
	public Date getNpFechaProximaEjecucion() {
		return npFechaProximaEjecucion;
	}

	/**
	 * @param npFechaProximaEjecucion
	 *            the npFechaProximaEjecucion to set
	 */
	public void setNpFechaProximaEjecucion(Date npFechaProximaEjecucion) {
		this.npFechaProximaEjecucion = npFechaProximaEjecucion;
	}

	/**
	 * @return the npIntentosEjecucion
	 */
	public Integer getNpIntentosEjecucion() {
		return npIntentosEjecucion;
	}

	/**
	 * @param npIntentosEjecucion
	 *            the npIntentosEjecucion to set
	 */
	public void setNpIntentosEjecucion(Integer npIntentosEjecucion) {
		this.npIntentosEjecucion = npIntentosEjecucion;
	}

	/**
	 * @return the npIdTarea
	 */
	public String getNpIdTarea() {
		return npIdTarea;
	}

	/**
	 * @param npIdTarea
	 *            the npIdTarea to set
	 */
	public void setNpIdTarea(String npIdTarea) {
		this.npIdTarea = npIdTarea;
	}

	/**
	 * @return the fechaEjecucionUnicaTarea
	 */
	public Timestamp getFechaEjecucionUnicaTarea() {
		return fechaEjecucionUnicaTarea;
	}

	/**
	 * @param fechaEjecucionUnicaTarea
	 *            the fechaEjecucionUnicaTarea to set
	 */
	public void setFechaEjecucionUnicaTarea(Timestamp fechaEjecucionUnicaTarea) {
		this.fechaEjecucionUnicaTarea = fechaEjecucionUnicaTarea;
	}

	/**
	 * @return the cantidadEjecuciones
	 */
	public Integer getCantidadEjecuciones() {
		return cantidadEjecuciones;
	}

	/**
	 * @param cantidadEjecuciones
	 *            the cantidadEjecuciones to set
	 */
	public void setCantidadEjecuciones(Integer cantidadEjecuciones) {
		this.cantidadEjecuciones = cantidadEjecuciones;
	}

	/**
	 * @return the npNombreClaseFactory
	 */
	public String getNpNombreClaseFactory() {
		return npNombreClaseFactory;
	}

	/**
	 * @param npNombreClaseFactory
	 *            the npNombreClaseFactory to set
	 */
	public void setNpNombreClaseFactory(String npNombreClaseFactory) {
		this.npNombreClaseFactory = npNombreClaseFactory;
	}

	/**
	 * @return the npNombreMetodoGetBean
	 */
	public String getNpNombreMetodoGetBean() {
		return npNombreMetodoGetBean;
	}

	/**
	 * @param npNombreMetodoGetBean
	 *            the npNombreMetodoGetBean to set
	 */
	public void setNpNombreMetodoGetBean(String npNombreMetodoGetBean) {
		this.npNombreMetodoGetBean = npNombreMetodoGetBean;
	}

	/**
	 * @return the codigoGrupo
	 */
	public String getCodigoGrupo() {
		return codigoGrupo;
	}

	/**
	 * @param codigoGrupo the codigoGrupo to set
	 */
	public void setCodigoGrupo(String codigoGrupo) {
		this.codigoGrupo = codigoGrupo;
	}

	/**
	 * @return the tipoGrupo
	 */
	public Integer getTipoGrupo() {
		return tipoGrupo;
	}

	/**
	 * @param tipoGrupo the tipoGrupo to set
	 */
	public void setTipoGrupo(Integer tipoGrupo) {
		this.tipoGrupo = tipoGrupo;
	}
	
	public CatalogValueDto getTipoTareaDTO() {
		return tipoTareaDTO;
	}

	public void setTipoTareaDTO(CatalogValueDto tipoTareaDTO) {
		this.tipoTareaDTO = tipoTareaDTO;
	}

	
	/**
	 * Delegates to isLoaded inherited from SearchDTO. It is declared as a getter returning
	 * primitive boolean, so bean tools see a read-only property existeTipoTareaDTO with no setter.
	 */
	public boolean getExisteTipoTareaDTO() {
		return isLoaded(this.tipoTareaDTO);
	}
	
	/**
	 * @return the intervaloTiempoHistorial
	 */
	public Long getIntervaloTiempoHistorial() {
		return intervaloTiempoHistorial;
	}

	/**
	 * @param intervaloTiempoHistorial the intervaloTiempoHistorial to set
	 */
	public void setIntervaloTiempoHistorial(Long intervaloTiempoHistorial) {
		this.intervaloTiempoHistorial = intervaloTiempoHistorial;
	}

	/**
	 * @return the intervaloTiempoCaducidadHistorial
	 */
	public Long getIntervaloTiempoCaducidadHistorial() {
		return intervaloTiempoCaducidadHistorial;
	}

	/**
	 * @param intervaloTiempoCaducidadHistorial the intervaloTiempoCaducidadHistorial to set
	 */
	public void setIntervaloTiempoCaducidadHistorial(
			Long intervaloTiempoCaducidadHistorial) {
		this.intervaloTiempoCaducidadHistorial = intervaloTiempoCaducidadHistorial;
	}

	/**
	 * @return the intervaloTiempoRecuperacion
	 */
	public Long getIntervaloTiempoRecuperacion() {
		return intervaloTiempoRecuperacion;
	}

	/**
	 * @param intervaloTiempoRecuperacion the intervaloTiempoRecuperacion to set
	 */
	public void setIntervaloTiempoRecuperacion(Long intervaloTiempoRecuperacion) {
		this.intervaloTiempoRecuperacion = intervaloTiempoRecuperacion;
	}

	/**
	 * @return the recuperacionInmediata
	 */
	public Boolean getRecuperacionInmediata() {
		// May return null. Unboxing it straight into a boolean condition throws
		// NullPointerException.
		return recuperacionInmediata;
	}

	/**
	 * @param recuperacionInmediata the recuperacionInmediata to set
	 */
	public void setRecuperacionInmediata(Boolean recuperacionInmediata) {
		this.recuperacionInmediata = recuperacionInmediata;
	}
	
	/**
	 * True only when intervaloTiempoRecuperacion is non-null and strictly positive. For example,
	 * null, 0 or -5 give false, and 1 gives true. The null test comes first so the unboxing in the
	 * comparison cannot throw. recuperacionInmediata plays no part here.
	 */
	public boolean getRequiereRecuperacion() {
		return (intervaloTiempoRecuperacion != null && intervaloTiempoRecuperacion > 0);
	}

	public Collection<TareaMonitorGrupoDTO> getGruposMonitoreoTarea() {
		return gruposMonitoreoTarea;
	}

	public void setGruposMonitoreoTarea(Collection<TareaMonitorGrupoDTO> gruposMonitoreoTarea) {
		this.gruposMonitoreoTarea = gruposMonitoreoTarea;
	}
	
	/**
	 * Same isLoaded check as getExisteTipoTareaDTO, applied to gruposMonitoreoTarea.
	 */
	public boolean getExisteGruposMonitoreoTarea() {
		return isLoaded(gruposMonitoreoTarea);
	}

	public CatalogValueDto getGrupoTareaDTO() {
		return grupoTareaDTO;
	}

	public void setGrupoTareaDTO(CatalogValueDto grupoTareaDTO) {
		this.grupoTareaDTO = grupoTareaDTO;
	}
	
	/**
	 * Checks grupoTareaDTO, even though the name ends in TareaProgramada.
	 */
	public boolean getExisteGrupoTareaProgramada() {
		return isLoaded(grupoTareaDTO);
	}

	/**
	 * @return the historialesEstadosTarea
	 */
	public Set<TareaHistorialEstadoDTO> getHistorialesEstadosTarea() {
		return historialesEstadosTarea;
	}

	/**
	 * @param historialesEstadosTarea the historialesEstadosTarea to set
	 */
	public void setHistorialesEstadosTarea(Set<TareaHistorialEstadoDTO> historialesEstadosTarea) {
		this.historialesEstadosTarea = historialesEstadosTarea;
	}

	/**
	 * @return the npCantidadEjecucionesEnMemoria
	 */
	public Integer getNpCantidadEjecucionesEnMemoria() {
		return npCantidadEjecucionesEnMemoria;
	}

	/**
	 * @param npCantidadEjecucionesEnMemoria the npCantidadEjecucionesEnMemoria to set
	 */
	public void setNpCantidadEjecucionesEnMemoria(Integer npCantidadEjecucionesEnMemoria) {
		this.npCantidadEjecucionesEnMemoria = npCantidadEjecucionesEnMemoria;
	}
	
	/**
	 * @return the npResultado
	 */
	public Object getNpResultado() {
		// Held as Object, so the reader must cast to the expected type. A wrong cast fails only at
		// run time.
		return npResultado;
	}

	/**
	 * @param npResultado the npResultado to set
	 */
	public void setNpResultado(Object npResultado) {
		this.npResultado = npResultado;
	}

	/**
	 * @return the nombreClaseFactory
	 */
	public String getNombreClaseFactory() {
		return nombreClaseFactory;
	}

	/**
	 * @param nombreClaseFactory the nombreClaseFactory to set
	 */
	public void setNombreClaseFactory(String nombreClaseFactory) {
		this.nombreClaseFactory = nombreClaseFactory;
	}

	/**
	 * @return the nombreMetodoGetBean
	 */
	public String getNombreMetodoGetBean() {
		return nombreMetodoGetBean;
	}

	/**
	 * @param nombreMetodoGetBean the nombreMetodoGetBean to set
	 */
	public void setNombreMetodoGetBean(String nombreMetodoGetBean) {
		this.nombreMetodoGetBean = nombreMetodoGetBean;
	}

	/**
	 * @return the nombreBean
	 */
	public String getNombreBean() {
		return nombreBean;
	}

	/**
	 * @param nombreBean the nombreBean to set
	 */
	public void setNombreBean(String nombreBean) {
		this.nombreBean = nombreBean;
	}

	public Map<Integer, Class> getMapObjectTypeParameter() {
		return mapObjectTypeParameter;
	}

	public void setMapObjectTypeParameter(Map<Integer, Class> mapObjectTypeParameter) {
		this.mapObjectTypeParameter = mapObjectTypeParameter;
	}

	/**
	 * @return the codigoIdGrupo
	 */
	public String getCodigoIdGrupo() {
		return codigoIdGrupo;
	}

	/**
	 * @param codigoIdGrupo the codigoIdGrupo to set
	 */
	public void setCodigoIdGrupo(String codigoIdGrupo) {
		this.codigoIdGrupo = codigoIdGrupo;
	}

	/**
	 * @return the fechaCalendarizadaFinTarea
	 */
	public Timestamp getFechaCalendarizadaFinTarea() {
		return fechaCalendarizadaFinTarea;
	}

	/**
	 * @param fechaCalendarizadaFinTarea the fechaCalendarizadaFinTarea to set
	 */
	public void setFechaCalendarizadaFinTarea(Timestamp fechaCalendarizadaFinTarea) {
		this.fechaCalendarizadaFinTarea = fechaCalendarizadaFinTarea;
	}

	/**
	 * Prints only id and nombreTarea. The id's own toString adds codigoCompania, codigoTarea and
	 * codigoSistema, and a null id prints as id=null. Collections and the other fields are left
	 * out.
	 */
	@Override
	public String toString() {
		return "TareaProgramadaDTO [id=" + id + ", nombreTarea="
				+ nombreTarea + "]";
	}

	/**
	 * @return the limiteRepeticionesTarea
	 */
	public Integer getLimiteRepeticionesTarea() {
		return limiteRepeticionesTarea;
	}

	/**
	 * @param limiteRepeticionesTarea the limiteRepeticionesTarea to set
	 */
	public void setLimiteRepeticionesTarea(Integer limiteRepeticionesTarea) {
		this.limiteRepeticionesTarea = limiteRepeticionesTarea;
	}

	/**
	 * @return the ejecucionInmediataProcesoSecuencial
	 */
	public String getEjecucionInmediataProcesoSecuencial() {
		return ejecucionInmediataProcesoSecuencial;
	}

	/**
	 * @param ejecucionInmediataProcesoSecuencial the ejecucionInmediataProcesoSecuencial to set
	 */
	public void setEjecucionInmediataProcesoSecuencial(String ejecucionInmediataProcesoSecuencial) {
		this.ejecucionInmediataProcesoSecuencial = ejecucionInmediataProcesoSecuencial;
	}

	public String getRegisterUserId() {
		return registerUserId;
	}

	public void setRegisterUserId(String registerUserId) {
		this.registerUserId = registerUserId;
	}

	public Date getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}

	public String getLastModifierUserId() {
		return lastModifierUserId;
	}

	public void setLastModifierUserId(String lastModifierUserId) {
		this.lastModifierUserId = lastModifierUserId;
	}

	public Date getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Date lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}	
	
}
