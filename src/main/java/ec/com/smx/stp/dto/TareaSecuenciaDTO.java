package ec.com.smx.stp.dto;

import java.io.Serializable;

/**
 * 
 * Definicion de la clase que contiene el conjunto de numero secuencial por compania.
 */
public class TareaSecuenciaDTO implements Serializable {
	
	/**
	 * Unlike the other DTOs here, this one does not extend SearchDTO, so it has no isLoaded
	 * helpers. All fields start null, including id and valorSecuencia.
	 */
	private String descripcionSecuencia;
	private Long valorSecuencia;
	private TareaSecuenciaID id;
	
	/**
	 * @return the descripcionSecuencia
	 */
	public String getDescripcionSecuencia() {
		return descripcionSecuencia;
	}
	
	/**
	 * @param descripcionSecuencia 
	 * 				the descripcionSecuencia to set
	 */
	public void setDescripcionSecuencia(String descripcionSecuencia) {
		this.descripcionSecuencia = descripcionSecuencia;
	}
	
	/**
	 * @return the id
	 */
	public TareaSecuenciaID getId() {
		return id;
	}
	
	/**
	 * @param id 
	 * 				the id to set
	 */
	public void setId(TareaSecuenciaID id) {
		this.id = id;
	}
	
	/**
	 * @return the valorSecuencia
	 */
	public Long getValorSecuencia() {
		return valorSecuencia;
	}
	/**
	 * @param valorSecuencia 
	 * 				the valorSecuencia to set
	 */
	public void setValorSecuencia(Long valorSecuencia) {
		this.valorSecuencia = valorSecuencia;
	}
	
}
