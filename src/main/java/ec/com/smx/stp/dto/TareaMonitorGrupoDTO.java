/*
 * Search DTO for a scheduled task's monitor group, with an eagerly created company-and-group key.
 * The setters for system code, description and state cut values to 32, 1000 and 3 characters.
 * Other setters store the value as given. getExisteRutasSistemaArchivos asks the inherited
 * isLoaded helper about the file-system path set.
 */
package ec.com.smx.stp.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;

import java.util.Set;

public class TareaMonitorGrupoDTO extends SearchDTO {

    /**
     * Created up front so callers can fill the key parts through getId() without a null check,
     * though setId(null) still clears it.
     */
    private TareaMonitorGrupoID id = new TareaMonitorGrupoID();
    @ComparatorTypeField
    private String codigoSistema;
    private Integer codigoTarea;
    private String descripcion;
    @ComparatorTypeField
    private String estado;

    private TareaProgramadaDTO tareaProgramadaDTO;

    private Set<TareaRutaSistemaArchivosDTO> rutasSistemaArchivos;

    /**
     * @return the id
     */
    public TareaMonitorGrupoID getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(TareaMonitorGrupoID id) {
        this.id = id;
    }

    public String getCodigoSistema() {
        return codigoSistema;
    }

    public void setCodigoSistema(String codigoSistema) {
        this.codigoSistema = codigoSistema;

        // Example: a 40-character code keeps its first 32 characters, while null and shorter
        // values are stored unchanged.
        if (null != this.codigoSistema && this.codigoSistema.length() > 32) {
            this.codigoSistema = this.codigoSistema.substring(0, 32);
        }
    }

    /**
     * @return the codigoTarea
     */
    public Integer getCodigoTarea() {
        return codigoTarea;
    }

    /**
     * @param codigoTarea
     *            the codigoTarea to set
     */
    public void setCodigoTarea(Integer codigoTarea) {
        this.codigoTarea = codigoTarea;
    }

    /**
     * @return the descripcion
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion
     *            the descripcion to set
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;

        // A 1200-character text is cut to its first 1000 characters, and null passes through
        // untouched.
        if (null != this.descripcion && this.descripcion.length() > 1000) {
            this.descripcion = this.descripcion.substring(0, 1000);
        }
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;

        // A value such as ABCDE is stored as ABC.
        if (null != this.estado && this.estado.length() > 3) {
            this.estado = this.estado.substring(0, 3);
        }
    }

    public TareaProgramadaDTO getTareaProgramadaDTO() {
        return tareaProgramadaDTO;
    }

    public void setTareaProgramadaDTO(TareaProgramadaDTO tareaProgramadaDTO) {
        this.tareaProgramadaDTO = tareaProgramadaDTO;
    }

    /**
     * @return the rutasSistemaArchivos
     */
    public Set<TareaRutaSistemaArchivosDTO> getRutasSistemaArchivos() {
        return rutasSistemaArchivos;
    }

    /**
     * @param rutasSistemaArchivos
     *            the rutasSistemaArchivos to set
     */
    public void setRutasSistemaArchivos(Set<TareaRutaSistemaArchivosDTO> rutasSistemaArchivos) {
        this.rutasSistemaArchivos = rutasSistemaArchivos;
    }

    public boolean getExisteRutasSistemaArchivos() {
        // Passes the current set to the inherited isLoaded check; the set is null until
        // setRutasSistemaArchivos is called.
        return isLoaded(rutasSistemaArchivos);
    }
}
