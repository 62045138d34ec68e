package ec.com.smx.stp.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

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

	/**
	 * Two keys are equal when all their parts are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
