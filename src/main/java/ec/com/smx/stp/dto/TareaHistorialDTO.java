package ec.com.smx.stp.dto;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Date;

/**
 * History record for one scheduled run of a task, keyed by TareaHistorialID. Execution fields and
 * finalization fields are kept as separate date/status/note triples, so a run can be stored before
 * it finishes.
 */
public class TareaHistorialDTO extends SearchDTO {

    /**
     * Composite key. Its fechaCalendarizacion part gives each task one history row per scheduled
     * time.
     */
    private TareaHistorialID id;
    private Date fechaEjecucion;
    private String estadoEjecucion;
    private String observacionEjecucion;
    private Date fechaFinalizacion;
    private String estadoFinalizacion;
    private String observacionFinalizacion;
    /**
     * Set independently of the other dates. No setter here checks it against fechaEjecucion or
     * fechaFinalizacion.
     */
    private Date fechaProximaEjecucion;

    /**
     * Reference to the owning task. Nothing here keeps it in step with the
     * codigoTarea/codigoSistema held in id.
     */
    private TareaProgramadaDTO tareaProgramadaDTO;
    /**
     * The user object and the two plain strings below are stored separately. Setting one never
     * fills in or clears the others, so callers must keep them consistent.
     */
    private UserDto usuarioRegistroDTO;

    /**
     * Plain user id. It can be set without loading usuarioRegistroDTO.
     */
    private String registerUserId;
    /**
     * Display name stored as given. It is not derived from usuarioRegistroDTO.
     */
    private String nombreCompleto;

    /**
     * @return the estadoEjecucion
     */
    public String getEstadoEjecucion() {
        return estadoEjecucion;
    }

    /**
     * @param estadoEjecucion
     *            the estadoEjecucion to set
     */
    public void setEstadoEjecucion(String estadoEjecucion) {
        this.estadoEjecucion = estadoEjecucion;
    }

    /**
     * @return the estadoFinalizacion
     */
    public String getEstadoFinalizacion() {
        return estadoFinalizacion;
    }

    /**
     * @param estadoFinalizacion
     *            the estadoFinalizacion to set
     */
    public void setEstadoFinalizacion(String estadoFinalizacion) {
        this.estadoFinalizacion = estadoFinalizacion;
    }

    /**
     * @return the fechaEjecucion
     */
    public Date getFechaEjecucion() {
        return fechaEjecucion;
    }

    /**
     * @param fechaEjecucion
     *            the fechaEjecucion to set
     */
    public void setFechaEjecucion(Date fechaEjecucion) {
        this.fechaEjecucion = fechaEjecucion;
    }

    /**
     * @return the fechaFinalizacion
     */
    public Date getFechaFinalizacion() {
        return fechaFinalizacion;
    }

    /**
     * @param fechaFinalizacion
     *            the fechaFinalizacion to set
     */
    public void setFechaFinalizacion(Date fechaFinalizacion) {
        this.fechaFinalizacion = fechaFinalizacion;
    }

    /**
     * @return the fechaProximaEjecucion
     */
    public Date getFechaProximaEjecucion() {
        return fechaProximaEjecucion;
    }

    /**
     * @param fechaProximaEjecucion
     *            the fechaProximaEjecucion to set
     */
    public void setFechaProximaEjecucion(Date fechaProximaEjecucion) {
        this.fechaProximaEjecucion = fechaProximaEjecucion;
    }

    /**
     * @return the id
     */
    public TareaHistorialID getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(TareaHistorialID id) {
        this.id = id;
    }

    /**
     * @return the observacionEjecucion
     */
    public String getObservacionEjecucion() {
        return observacionEjecucion;
    }

    /**
     * @param observacionEjecucion
     *            the observacionEjecucion to set
     */
    public void setObservacionEjecucion(String observacionEjecucion) {
        this.observacionEjecucion = observacionEjecucion;
    }

    /**
     * @return the observacionFinalizacion
     */
    public String getObservacionFinalizacion() {
        return observacionFinalizacion;
    }

    /**
     * @param observacionFinalizacion
     *            the observacionFinalizacion to set
     */
    public void setObservacionFinalizacion(String observacionFinalizacion) {
        this.observacionFinalizacion = observacionFinalizacion;
    }

    /**
     * @return the tareaProgramadaDTO
     */
    public TareaProgramadaDTO getTareaProgramadaDTO() {
        return tareaProgramadaDTO;
    }

    /**
     * @param tareaProgramadaDTO
     *            the tareaProgramadaDTO to set
     */
    public void setTareaProgramadaDTO(TareaProgramadaDTO tareaProgramadaDTO) {
        this.tareaProgramadaDTO = tareaProgramadaDTO;
    }

    /**
     * @return the registerUserId
     */
    public String getRegisterUserId() {
        return registerUserId;
    }

    /**
     * @param registerUserId
     *            the registerUserId to set
     */
    public void setRegisterUserId(String registerUserId) {
        this.registerUserId = registerUserId;
    }

    /**
     * @return the nombreCompleto
     */
    public String getNombreCompleto() {
        return nombreCompleto;
    }

    /**
     * @param nombreCompleto
     *            the nombreCompleto to set
     */
    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

	/**
	 * Returns whatever was last set. It may be null when only registerUserId was filled.
	 */
	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}

	public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) {
		this.usuarioRegistroDTO = usuarioRegistroDTO;
	}

}
