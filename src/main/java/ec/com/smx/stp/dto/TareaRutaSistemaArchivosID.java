package ec.com.smx.stp.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 
 * Definicion de la clase que contiene la clave primaria del conjunto de tareas procesos de un nodo en sistema de archivos
 */
@SuppressWarnings("serial")
public class TareaRutaSistemaArchivosID implements Serializable{
	
	/**
	 * The key is codigoCompania plus codigoRutaArchivo. No serialVersionUID is declared, so
	 * changing the members changes the derived one.
	 */
	private Integer codigoCompania;
	private Long codigoRutaArchivo;
	
	/**
	 * @return the codigoCompania
	 */
	public Integer getCodigoCompania() {
		return codigoCompania;
	}
	/**
	 * @param codigoCompania the codigoCompania to set
	 */
	public void setCodigoCompania(Integer codigoCompania) {
		this.codigoCompania = codigoCompania;
	}
	/**
	 * @return the codigoRutaArchivo
	 */
	public Long getCodigoRutaArchivo() {
		return codigoRutaArchivo;
	}
	/**
	 * @param codigoRutaArchivo the codigoRutaArchivo to set
	 */
	public void setCodigoRutaArchivo(Long codigoRutaArchivo) {
		this.codigoRutaArchivo = codigoRutaArchivo;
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
