package ec.com.smx.stp.dto;

import java.io.Serializable;

/**
 * Two-part key of a monitor group: company code plus the group code.
 */
public class TareaMonitorGrupoID implements Serializable {

	private Integer codigoCompania;
	/**
	 * Long, unlike the Integer codes in the other keys. Nulls are allowed by both setters.
	 */
	private Long codigoTareaMonitorGrupo;

	/**
	 * @return the codigoCompania
	 */
	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	/**
	 * @param codigoCompania
	 *            the codigoCompania to set
	 */
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	/**
	 * @return the codigoTareaMonitorGrupo
	 */
	public Long getCodigoTareaMonitorGrupo() {
		return codigoTareaMonitorGrupo;
	}

	/**
	 * @param codigoTareaMonitorGrupo
	 *            the codigoTareaMonitorGrupo to set
	 */
	public void setCodigoTareaMonitorGrupo(Long codigoTareaMonitorGrupo) {
		this.codigoTareaMonitorGrupo = codigoTareaMonitorGrupo;
	}
}
