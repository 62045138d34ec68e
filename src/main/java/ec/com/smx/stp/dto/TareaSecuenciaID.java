package ec.com.smx.stp.dto;

import java.io.Serializable;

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
	
}
