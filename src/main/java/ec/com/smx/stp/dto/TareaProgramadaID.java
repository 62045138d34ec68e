package ec.com.smx.stp.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 
 * Definicion de la clase que contiene la clave primaria de una tarea programada.
 */
@SuppressWarnings("serial")
public class TareaProgramadaID implements Serializable {

	/**
	 * No serialVersionUID is declared, so one is derived from the class shape. Adding or removing
	 * members changes it, and instances serialized earlier stop deserializing.
	 */
	private Integer codigoCompania;
	private Integer codigoTarea;
	private String codigoSistema;
	private String npUserEjecucion;
	
	/**
	 * @return the codigoCompania
	 */
	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	/**
	 * @param codigoCompania 
	 * 				the codigoCompania to set
	 */
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	/**
	 * @return the codigoSistema
	 */
	public String getCodigoSistema() {
		return codigoSistema;
	}
	/**
	 * @param codigoSistema 
	 * 				the codigoSistema to set
	 */
	public void setCodigoSistema(String codigoSistema) {
		this.codigoSistema = codigoSistema;
	}
	/**
	 * @return the codigoTarea
	 */
	public Integer getCodigoTarea() {
		return codigoTarea;
	}
	
	/**
	 * @param codigoTarea 
	 * 				the codigoTarea to set
	 */
	public void setCodigoTarea(Integer codigoTarea) {
		this.codigoTarea = codigoTarea;
	}
	
	/**
	 * npUserEjecucion is left out of this text, so two keys that differ only in that field print
	 * the same.
	 */
	@Override
	public String toString() {
		return "TareaProgramadaID [codigoCompania=" + codigoCompania
				+ ", codigoTarea=" + codigoTarea + ", codigoSistema="
				+ codigoSistema + "]";
	}
	/**
	 * @return the npUserEjecucion
	 */
	public String getNpUserEjecucion() {
		return npUserEjecucion;
	}
	/**
	 * @param npUserEjecucion the npUserEjecucion to set
	 */
	public void setNpUserEjecucion(String npUserEjecucion) {
		this.npUserEjecucion = npUserEjecucion;
	}

	/**
	 * Two keys are equal when their codes are equal; npUserEjecucion is left out.
	 */
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj, "npUserEjecucion");
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, "npUserEjecucion");
	}
}
