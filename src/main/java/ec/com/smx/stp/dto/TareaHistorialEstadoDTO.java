/*
 * Holds one state record of a task's history: a composite key and the time that state ended, plus
 * the audit fields inherited from AuditDTO typed to UserDto.
 */
package ec.com.smx.stp.dto;

import ec.com.kruger.utilitario.dao.commons.annotations.IdField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

public class TareaHistorialEstadoDTO extends AuditDTO<UserDto> {

	@IdField
	private TareaHistorialEstadoID id;
    private Timestamp fechaFinHistorialEstado;

    /**
     * @return the id
     */
    @Override
    public TareaHistorialEstadoID getId() {
        // Overrides the parent's key accessor so code working through AuditDTO gets this record's
        // composite key; it returns null until setId is called.
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(TareaHistorialEstadoID id) {
        this.id = id;
    }
    
    /**
	 * @return the fechaFinHistorialEstado
	 */
	public Timestamp getFechaFinHistorialEstado() {
		return fechaFinHistorialEstado;
	}

	/**
	 * @param fechaFinHistorialEstado the fechaFinHistorialEstado to set
	 */
	public void setFechaFinHistorialEstado(Timestamp fechaFinHistorialEstado) {
		this.fechaFinHistorialEstado = fechaFinHistorialEstado;
	}

}
