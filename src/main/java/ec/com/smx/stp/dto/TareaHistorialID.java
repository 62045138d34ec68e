/*
 * Composite key for a task history entry: company, task, system and the scheduled Calendar date,
 * compared and hashed by reflection over all four fields.
 */
package ec.com.smx.stp.dto;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TareaHistorialID implements Serializable {

    private Integer codigoCompania;
    private Integer codigoTarea;
    private String codigoSistema;
    /**
     * Calendar equality checks the instant and settings such as time zone, so the same moment in
     * two zones gives unequal keys. The getter returns this same mutable object.
     */
    private Calendar fechaCalendarizacion;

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

	public Calendar getFechaCalendarizacion() {
		return fechaCalendarizacion;
	}

	public void setFechaCalendarizacion(Calendar fechaCalendarizacion) {
		this.fechaCalendarizacion = fechaCalendarizacion;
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
