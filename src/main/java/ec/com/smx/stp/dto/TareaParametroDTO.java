package ec.com.smx.stp.dto;

import java.io.Serializable;

/**
 * One parameter of a scheduled task. It implements Serializable directly rather than extending
 * SearchDTO.
 */
public class TareaParametroDTO implements Serializable {

    private TareaParametroID id;
    /**
     * Position of this parameter in the task's parameter list. No check here stops two parameters
     * from sharing an order.
     */
    private Integer ordenParametro;
    /**
     * Kept as text. tipoDatoParametro names the type the value is meant to have, and this class
     * does no conversion.
     */
    private String valorParametro;
    private String tipoDatoParametro;
    /**
     * This field and the two below are names given as plain strings. Nothing here checks that they
     * are present or consistent with each other.
     */
    private String nombreClaseFactory;
    private String nombreMetodoGetBean;
    private String nombreBean;
    /**
     * Owning task. It is set independently of the task code fields in id.
     */
    private TareaProgramadaDTO tareaProgramadaDTO;

    /**
     * @return the id
     */
    public TareaParametroID getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(TareaParametroID id) {
        this.id = id;
    }

    /**
     * @return the ordenParametro
     */
    public Integer getOrdenParametro() {
        return ordenParametro;
    }

    /**
     * @param ordenParametro
     *            the ordenParametro to set
     */
    public void setOrdenParametro(Integer ordenParametro) {
        this.ordenParametro = ordenParametro;
    }

    /**
     * @return the valorParametro
     */
    public String getValorParametro() {
        return valorParametro;
    }

    /**
     * @param valorParametro
     *            the valorParametro to set
     */
    public void setValorParametro(String valorParametro) {
        this.valorParametro = valorParametro;
    }

    /**
     * @return the tipoDatoParametro
     */
    public String getTipoDatoParametro() {
        return tipoDatoParametro;
    }

    /**
     * @param tipoDatoParametro
     *            the tipoDatoParametro to set
     */
    public void setTipoDatoParametro(String tipoDatoParametro) {
        this.tipoDatoParametro = tipoDatoParametro;
    }

    /**
     * @return the nombreClaseFactory
     */
    public String getNombreClaseFactory() {
        return nombreClaseFactory;
    }

    /**
     * @param nombreClaseFactory
     *            the nombreClaseFactory to set
     */
    public void setNombreClaseFactory(String nombreClaseFactory) {
        this.nombreClaseFactory = nombreClaseFactory;
    }

    /**
     * @return the nombreMetodoGetBean
     */
    public String getNombreMetodoGetBean() {
        return nombreMetodoGetBean;
    }

    /**
     * @param nombreMetodoGetBean
     *            the nombreMetodoGetBean to set
     */
    public void setNombreMetodoGetBean(String nombreMetodoGetBean) {
        this.nombreMetodoGetBean = nombreMetodoGetBean;
    }

    /**
     * @return the nombreBean
     */
    public String getNombreBean() {
        return nombreBean;
    }

    /**
     * @param nombreBean
     *            the nombreBean to set
     */
    public void setNombreBean(String nombreBean) {
        this.nombreBean = nombreBean;
    }

    /**
     * @return the tareaProgramadaDTO
     */
    public TareaProgramadaDTO getTareaProgramadaDTO() {
        return tareaProgramadaDTO;
    }

    /**
     * @param tareaProgramadaDTO
     *            the tareaProgramadaDTO to set
     */
    public void setTareaProgramadaDTO(TareaProgramadaDTO tareaProgramadaDTO) {
        this.tareaProgramadaDTO = tareaProgramadaDTO;
    }
}
