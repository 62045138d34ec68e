/*
 * Composite key for a task history state record, built from company, system, task and two type
 * values. equals and hashCode both use reflection over every field, so they stay in step with each
 * other.
 */
package ec.com.smx.stp.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TareaHistorialEstadoID implements Serializable {

	private Integer codigoCompania;
	private String codigoSistema;
	private Integer codigoTarea;
	private String tipoTareaHistorialValor;
	private Integer tipoTareaHistorialEstado;

	public Integer getCodigoCompania() {
		return codigoCompania;
	}

	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}

	public String getCodigoSistema() {
		return codigoSistema;
	}

	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}

	public Integer getCodigoTarea() {
		return codigoTarea;
	}

	public void setCodigoTarea(Integer codigoTarea) {
		this.codigoTarea = codigoTarea;
	}

	public Integer getTipoTareaHistorialEstado() {
		return tipoTareaHistorialEstado;
	}

	public void setTipoTareaHistorialEstado(Integer tipoTareaHistorialEstado) {
		this.tipoTareaHistorialEstado = tipoTareaHistorialEstado;
	}

	public String getTipoTareaHistorialValor() {
		return tipoTareaHistorialValor;
	}

	public void setTipoTareaHistorialValor(String tipoTareaHistorialValor) {
		this.tipoTareaHistorialValor = tipoTareaHistorialValor;
	}

	/**
	 * Two keys are equal when all their parts are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Reflection compares each non-static, non-transient field of this class, and a null field
		// matches only another null.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, so equal keys give equal hashes, which
		// HashMap and HashSet lookups need. Changing a field after the key is placed in such a
		// collection changes its hash.
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
