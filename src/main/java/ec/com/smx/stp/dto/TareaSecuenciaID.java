package ec.com.smx.stp.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 
 * Definicion de la clase que contiene la clave primaria compuesta por 
 * el codigo de compania y secuencia.
 */
public class TareaSecuenciaID implements Serializable {
	
	/**
	 * The key is codigoCompania plus codigoSecuencia, a String code. Both start null. No
	 * serialVersionUID is declared, so one is derived from the class shape.
	 */
	private Integer codigoCompania;
	private String codigoSecuencia;
	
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
	 * @return the codigoSecuencia
	 */
	public String getCodigoSecuencia() {
		return codigoSecuencia;
	}
	/**
	 * @param codigoSecuencia 
	 * 				the codigoSecuencia to set
	 */
	public void setCodigoSecuencia(String codigoSecuencia) {
		this.codigoSecuencia = codigoSecuencia;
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
