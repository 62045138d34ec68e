package ec.com.smx.stp.dto;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Key of a task parameter: the task's company/task/system triple plus a parameter code.
 */
public class TareaParametroID implements Serializable {

    /**
     * Parameter code. It is only unique together with the other three fields, not on its own.
     */
    private Integer codigoTareaParametro;
    private Integer codigoCompania;
    private Integer codigoTarea;
    /**
     * String, while the other parts are Integer. All four may be null, since no setter checks
     * them.
     */
    private String codigoSistema;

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
     * @return the codigoSistema
     */
    public String getCodigoSistema() {
        return codigoSistema;
    }

    /**
     * @param codigoSistema
     *            the codigoSistema to set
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
     *            the codigoTarea to set
     */
    public void setCodigoTarea(Integer codigoTarea) {
        this.codigoTarea = codigoTarea;
    }

    public Integer getCodigoTareaParametro() {
        return codigoTareaParametro;
    }

    public void setCodigoTareaParametro(Integer codigoTareaParametro) {
        this.codigoTareaParametro = codigoTareaParametro;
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
