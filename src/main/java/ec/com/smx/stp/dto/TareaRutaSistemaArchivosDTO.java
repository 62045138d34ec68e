package ec.com.smx.stp.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

/**
 * 
 * Definicion de la clase que contiene al conjunto de tareas procesos de un nodo en sistema de archivos
 */
public class TareaRutaSistemaArchivosDTO extends SearchDTO{
	
	/**
	 * Created eagerly, so getId() on a new instance is not null and its fields can be set
	 * directly. setId(null) undoes this.
	 */
	private TareaRutaSistemaArchivosID id = new TareaRutaSistemaArchivosID(); 
	/**
	 * Kept apart from tareaMonitorGrupoDTO. Setting one does not change the other.
	 */
	private Long codigoTareaMonitorGrupo;
	
	@ComparatorTypeField
	private String ruta;
	private Integer cantidadArchivosProceso;
	private String filtroComodin;
	
	@ComparatorTypeField
	private String estado;
	
	private TareaMonitorGrupoDTO tareaMonitorGrupoDTO;

	/**
	 * @return the id
	 */
	public TareaRutaSistemaArchivosID getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(TareaRutaSistemaArchivosID id) {
		this.id = id;
	}

	/**
	 * @return the codigoTareaMonitorGrupo
	 */
	public Long getCodigoTareaMonitorGrupo() {
		return codigoTareaMonitorGrupo;
	}

	/**
	 * @param codigoTareaMonitorGrupo the codigoTareaMonitorGrupo to set
	 */
	public void setCodigoTareaMonitorGrupo(Long codigoTareaMonitorGrupo) {
		this.codigoTareaMonitorGrupo = codigoTareaMonitorGrupo;
	}

	/**
	 * @return the ruta
	 */
	public String getRuta() {
		return ruta;
	}

	/**
	 * @param ruta the ruta to set, truncated to 3000 characters
	 */
	public void setRuta(String ruta) {
		this.ruta = ruta;
		// Keeps the first 3000 chars, so a 3500-char path becomes chars 0 to 2999. Null and
		// shorter values pass unchanged. Length counts UTF-16 chars, so a surrogate pair spanning
		// positions 2999 and 3000 is split.
		if (this.ruta != null && this.ruta.length() > 3000) {
			this.ruta = this.ruta.substring(0, 3000);
		}
	}

	/**
	 * @return the cantidadArchivosProceso
	 */
	public Integer getCantidadArchivosProceso() {
		return cantidadArchivosProceso;
	}

	/**
	 * @param cantidadArchivosProceso the cantidadArchivosProceso to set
	 */
	public void setCantidadArchivosProceso(Integer cantidadArchivosProceso) {
		this.cantidadArchivosProceso = cantidadArchivosProceso;
	}

	/**
	 * @return the filtroComodin
	 */
	public String getFiltroComodin() {
		return filtroComodin;
	}

	/**
	 * @param filtroComodin the filtroComodin to set
	 */
	public void setFiltroComodin(String filtroComodin) {
		this.filtroComodin = filtroComodin;
	}

	/**
	 * @return the estado
	 */
	public String getEstado() {
		return estado;
	}

	/**
	 * @param estado the estado to set, truncated to 3 characters
	 */
	public void setEstado(String estado) {
		this.estado = estado;
		// Same rule with a limit of 3: "ACTIVO" becomes "ACT", and null stays null.
		if (this.estado != null && this.estado.length() > 3) {
			this.estado = this.estado.substring(0, 3);
		}
	}

	/**
	 * @return the tareaMonitorGrupoDTO
	 */
	public TareaMonitorGrupoDTO getTareaMonitorGrupoDTO() {
		return tareaMonitorGrupoDTO;
	}

	/**
	 * @param tareaMonitorGrupoDTO the tareaMonitorGrupoDTO to set
	 */
	public void setTareaMonitorGrupoDTO(TareaMonitorGrupoDTO tareaMonitorGrupoDTO) {
		this.tareaMonitorGrupoDTO = tareaMonitorGrupoDTO;
	}
	
	/**
	 * Delegates to isLoaded from SearchDTO for tareaMonitorGrupoDTO.
	 */
	public boolean getExisteTareaMonitorGrupoDTO() {
		return isLoaded(tareaMonitorGrupoDTO);
	}

}
