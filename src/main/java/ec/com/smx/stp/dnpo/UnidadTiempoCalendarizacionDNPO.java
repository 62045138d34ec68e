package ec.com.smx.stp.dnpo;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilUnidadesTiempo;

import java.io.Serializable;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Representa una unidad de tiempo de una expresion de calendarizacion.
 */
@SuppressWarnings("serial")
public class UnidadTiempoCalendarizacionDNPO implements  Serializable {

	/**
     * Valor numerico que identifica la unidad.
	 */
	private Integer tipo;
	
	/**
	 * Expresion calendarizacion (los valores del padron internamente se transforman a su equivalente numerico)
	 */
	private String valor;
	
	/**
	 * El tipo de repeticion de la unidad
	 */
    private String tipoRepeticion;
	
	/**
	 * Valor de la repeticion.
	 */
    private String valorRepeticion;
    
    /**
	 * Listado valores repeticion.
	 */
    private String[] valoresRepeticion;

    /**
	 * Copia del valor original recibido.
	 */
    private String valorOriginal;
    
    /**
	 * valor del sufijo incremento.
	 */
    private String valorIncremento;
    
    /**
	 * Indica si el valor del dia a aplicar es el ultimo dia del mes.
	 */
    private Boolean ultimoDia;
    
    /**
     * 
     * Descripcion de la unidad  
     */
    private String descripcionUnidad;
    
    /** Indica si aplica el ultimo día del mes **/
    private boolean lastDayOfMonth;
	
	
	protected UnidadTiempoCalendarizacionDNPO(){
	}
    
	/**
	 * Builds valor in priority order: an increment wins over a repetition list, and with neither
	 * the value stays as given. valoresRepeticion is stored even when the increment branch ignored
	 * it.
	 */
	protected UnidadTiempoCalendarizacionDNPO(Integer tipoUnidad, String valorUnidad, String valorIncremento, String[] valoresRepeticion){
		
		// Keeps the raw argument, null included, before null is turned into an empty string below.
		this.valorOriginal = valorUnidad;
		
		if (valorUnidad == null){
			valorUnidad = "";
		}
		if(valorIncremento != null && !"".equals(valorIncremento)) {
			if(tipoUnidad == ConstantesCalendarizacion.MES){
				// Only month values are turned into their order number before the increment
				// suffix; other types keep the text as received.
				valorUnidad = "" + UtilUnidadesTiempo.obtenerOrdenMes(valorUnidad);
			}
			valorUnidad += ConstantesCalendarizacion.EXPRESION_INCREMENTO + valorIncremento;
		} else if(valoresRepeticion != null && valoresRepeticion.length > 0) {
			if(tipoUnidad == ConstantesCalendarizacion.MES){
				// In the list case the month value itself is not converted; the list is appended
				// to it.
				valorUnidad += UtilUnidadesTiempo.obtenerListadoMeses(valoresRepeticion);
			} else {
				// A value and its list are joined by the list marker; with no value the list stands alone.
				valorUnidad += ("".equals(valorUnidad) ? "" : ConstantesCalendarizacion.EXPRESION_LISTA) + UtilUnidadesTiempo.obtenerListadoValores(valoresRepeticion, false);
			}
		} 
		this.tipo = tipoUnidad;
		this.valor = valorUnidad;
		this.valorIncremento = valorIncremento;
		this.valoresRepeticion = valoresRepeticion;
	}
	
	/**
	 * Same priority as the four-argument constructor, with a third fallback: the last-day suffix
	 * when there is neither increment nor list. Unlike that constructor, only day-of-week values
	 * are converted in the increment branch.
	 */
	protected UnidadTiempoCalendarizacionDNPO(Integer tipoUnidad, String valorUnidad, String valorIncremento, String []valoresRepeticion, boolean ultimoDia){
		
		this.valorOriginal = valorUnidad;
		
		if (valorUnidad == null){
			valorUnidad = "";
		}
		if(valorIncremento != null && !"".equals(valorIncremento)) {
			if (tipoUnidad == ConstantesCalendarizacion.DIA_DE_LA_SEMANA) {
					valorUnidad = UtilUnidadesTiempo.obtenerOrdenDia(valorUnidad);
			} 
			valorUnidad += ConstantesCalendarizacion.EXPRESION_INCREMENTO + valorIncremento;
		} else if(valoresRepeticion != null && valoresRepeticion.length > 0) {

			// Only the two day types use the list here; for any other type the list leaves valor
			// unchanged.
			if(tipoUnidad == ConstantesCalendarizacion.DIA_DEL_MES){
				
				
				// The description is built from the spaced form first and whitespace is removed
				// only afterwards. As a result valor holds the compact expression and
				// descripcionUnidad the readable one.
				valorUnidad += ConstantesCalendarizacion.EXPRESION_LISTA + " " + UtilUnidadesTiempo.obtenerListadoValores(valoresRepeticion, true);
				/* En caso de las unidades tipo DIA DEL MES y sea lista (que incluya cierto listado de dias),
				 * procedemos a ofrecer un texto descriptivo de la unidad. */
				this.descripcionUnidad = ConstantesCalendarizacion.ETIQUETA_LOS_DIAS.concat(" ") + valorUnidad;
				valorUnidad = valorUnidad.replaceAll("\\s","");
				
			} else if(tipoUnidad == ConstantesCalendarizacion.DIA_DE_LA_SEMANA) {
				
				this.descripcionUnidad = ConstantesCalendarizacion.ETIQUETA_LOS_DIAS.concat(" ") + valorUnidad +
						ConstantesCalendarizacion.EXPRESION_LISTA + " " + UtilUnidadesTiempo.obtenerListadoValores(valoresRepeticion, true);
				// Day-of-week lists join the converted day and the list without the space used for
				// day-of-month lists.
				valorUnidad = UtilUnidadesTiempo.obtenerOrdenDia(valorUnidad) + ConstantesCalendarizacion.EXPRESION_LISTA +
						UtilUnidadesTiempo.obtenerListadoDias(valoresRepeticion);
			}
		} else if(ultimoDia && !"".equals(valorUnidad)) {
			// Reached only with no increment and no list. A null value was already turned into "",
			// so it never gets this suffix.
			valorUnidad += ConstantesCalendarizacion.EXPRESION_ULTIMO;
		}
		
		this.tipo = tipoUnidad;
		this.valor = valorUnidad;
		this.valorIncremento = valorIncremento;
		this.valoresRepeticion = valoresRepeticion;
		// ultimoDia is set only by this constructor; the four-argument one leaves it null. It is
		// separate from lastDayOfMonth.
		this.ultimoDia = new Boolean(ultimoDia);
	}
	
	/**
	 * Permite crear una unidad de tipo segundo.
	 * 
	 * @param valorSegundo
	 * @param incremento
	 * @param valoresRepeticion
	 * @return
	 */
	public static UnidadTiempoCalendarizacionDNPO crearUnidadSegundo(String valorSegundo, String incremento, String[] valoresRepeticion){
		return new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.SEGUNDO, valorSegundo, incremento, valoresRepeticion);
	}
	
	/**
	 * Permite crear un unidad de tipo minuto.
	 * 
	 * @param valorMinuto
	 * @param incremento
	 * @param valoresRepeticion
	 * @return
	 */
	public static UnidadTiempoCalendarizacionDNPO crearUnidadMinuto(String valorMinuto, String incremento, String[] valoresRepeticion){
		return new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.MINUTO, valorMinuto, incremento, valoresRepeticion);
	}

	/**
	 * Permite crear un unidad de tipo hora.
	 * 
	 * @param valorHora
	 * @param incremento
	 * @param valoresRepeticion
	 * @return
	 */
	public static UnidadTiempoCalendarizacionDNPO crearUnidadHora(String valorHora, String incremento, String[] valoresRepeticion){
		return new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.HORA, valorHora, incremento, valoresRepeticion);
	}
	
	public static UnidadTiempoCalendarizacionDNPO crearUnidadDiaDelMes(String valorDiaDelMes, String incremento, String[] valoresRepeticion, boolean ultimoDiaDelMes) {
		return new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.DIA_DEL_MES, valorDiaDelMes, incremento, valoresRepeticion, ultimoDiaDelMes);
	}
	
	public static UnidadTiempoCalendarizacionDNPO crearUnidadDiaDeLaSemana(String valorDiaDeLaSemana, String incremento, String[] valoresRepeticion, boolean ultimoDiaDeLaSemana) {
		return new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.DIA_DE_LA_SEMANA, valorDiaDeLaSemana, incremento, valoresRepeticion, ultimoDiaDeLaSemana);
	}

	public static UnidadTiempoCalendarizacionDNPO crearUnidadMes(String valorMes, String incremento, String[] valoresRepeticion) {
		return new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.MES, valorMes, incremento, valoresRepeticion);
	}

	public static UnidadTiempoCalendarizacionDNPO crearUnidadAnio(String valorAnio, String incremento, String[] valoresRepeticion) {
		return new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.ANIO, valorAnio, incremento, valoresRepeticion);
	}
		
	/**
	 * Crea una instancia de {@link UnidadTiempoCalendarizacionDNPO}.
	 * 
	 * @param tipo y el valor de la unidad de tiempo.
	 */
	public UnidadTiempoCalendarizacionDNPO(Integer tipo, String valor, String tipoRepeticion, String valorRepeticion) {
		this.tipo = tipo;
        this.valor = valor;
        this.tipoRepeticion = tipoRepeticion;
        this.valorRepeticion = valorRepeticion;
	}
	
	/**
	 * Crea una instancia de {@link UnidadTiempoCalendarizacionDNPO}.
	 */	
	public UnidadTiempoCalendarizacionDNPO(Integer tipo, String valor, String []valoresRepeticion) {
		// valor is assigned only in the generic branch, so for day-of-week and month it stays
		// null. Only that branch prepends EXPRESION_LISTA.
		if (tipo == ConstantesCalendarizacion.DIA_DE_LA_SEMANA){
			this.valorRepeticion = UtilUnidadesTiempo.obtenerListadoDias(valoresRepeticion);
		} else	if (tipo == ConstantesCalendarizacion.MES){
			this.valorRepeticion = UtilUnidadesTiempo.obtenerListadoMeses(valoresRepeticion);
		} else {
			this.valorRepeticion = ConstantesCalendarizacion.EXPRESION_LISTA + UtilUnidadesTiempo.obtenerListadoValores(valoresRepeticion, false);
			this.valor = valor;
		}
        this.tipo = tipo;
        this.tipoRepeticion = ConstantesCalendarizacion.FRECUENCIA_LISTADO;
        this.valoresRepeticion = valoresRepeticion;
	}
	
	/**
	 * Same as the three-argument list constructor, plus lastDayOfMonth. A null lastDayOfMonth
	 * throws NullPointerException when unboxed for setLastDayOfMonth.
	 */
	public UnidadTiempoCalendarizacionDNPO(Integer tipo, String valor, String []valoresRepeticion, Boolean lastDayOfMonth) {
		if (tipo == ConstantesCalendarizacion.DIA_DE_LA_SEMANA){
			setValorRepeticion(UtilUnidadesTiempo.obtenerListadoDias(valoresRepeticion));
		} else	if (tipo == ConstantesCalendarizacion.MES){
			setValorRepeticion(UtilUnidadesTiempo.obtenerListadoMeses(valoresRepeticion));
		} else {
			setValorRepeticion(ConstantesCalendarizacion.EXPRESION_LISTA + UtilUnidadesTiempo.obtenerListadoValores(valoresRepeticion, false));
			setValor(valor);
		}
		setTipo(tipo);
		setTipoRepeticion(ConstantesCalendarizacion.FRECUENCIA_LISTADO);
		setValoresRepeticion(valoresRepeticion);
		setLastDayOfMonth(lastDayOfMonth);
	}
	
	public UnidadTiempoCalendarizacionDNPO(Integer tipo, String valor, String valorRepeticion) {
		
		if (tipo == ConstantesCalendarizacion.DIA_DE_LA_SEMANA){
			this.valorRepeticion = UtilUnidadesTiempo.obtenerOrdenDia(valorRepeticion);
			this.valor = UtilUnidadesTiempo.obtenerOrdenDia(valor);
		} else if (tipo == ConstantesCalendarizacion.MES){
			this.valorRepeticion = UtilUnidadesTiempo.obtenerOrdenMes(valorRepeticion)+"";
			this.valor = UtilUnidadesTiempo.obtenerOrdenMes(valor)+"";
		} else {
			this.valorRepeticion = valorRepeticion;
			this.valor = valor;
		}
        this.tipo = tipo;
        this.tipoRepeticion = ConstantesCalendarizacion.FRECUENCIA_INCREMENTO;
        // Must run after the branch above. The prefix is added to the already converted value, so
        // the day and month helpers never see the increment marker.
        this.valorRepeticion = ConstantesCalendarizacion.EXPRESION_INCREMENTO + this.valorRepeticion;
	}
	
	public UnidadTiempoCalendarizacionDNPO(Integer tipo, String valor) {
		
		if (tipo == ConstantesCalendarizacion.DIA_DE_LA_SEMANA){
			this.valor = UtilUnidadesTiempo.obtenerOrdenDia(valor);
		} else if (tipo == ConstantesCalendarizacion.MES){
			this.valor = UtilUnidadesTiempo.obtenerOrdenMes(valor)+"";
        }  else if (tipo == ConstantesCalendarizacion.DIA_DEL_MES){
        	// Spaces are stripped from day-of-month values; a null valor throws
        	// NullPointerException here.
        	this.valor = valor.replaceAll("\\s","");
        } else {
			this.valor = valor;
        }
        this.tipo = tipo;
	}
	
	
	
	public UnidadTiempoCalendarizacionDNPO(Integer tipo, String valor, Boolean esModoAvanzado, String valorExpresion) 
			throws STPException {
		
		// A null type, or a null or empty value, is rejected before any field is set.
		if (tipo == null){
			throw new STPException(ConstantesCalendarizacion.ERROR_NEW_UNIDAD_TIEMPO);			
		}
		
		if (StringUtils.isEmpty(valor)){
			throw new STPException(ConstantesCalendarizacion.ERROR_NEW_UNIDAD_TIEMPO_VALOR);			
		}
		
		// In advanced mode the day types keep valorExpresion as given, while month and year get
		// the increment marker prepended. Any other type leaves valor unset.
		if (BooleanUtils.isTrue(esModoAvanzado)){
			if (tipo == ConstantesCalendarizacion.DIA_DEL_MES  || tipo == ConstantesCalendarizacion.DIA_DE_LA_SEMANA ){
				if (StringUtils.isNotEmpty(valorExpresion)){
					this.valorRepeticion =  valorExpresion;
					this.tipoRepeticion =ConstantesCalendarizacion.FRECUENCIA_INCREMENTO;
					this.valor = valor;
				} else {
					throw new STPException(MessagesAplicacionSTP.getString("ec.com.smx.stp.new.unidad.tiempo.repeticion.valor", new String[]{tipo+""}));			
				}
			} else if(tipo == ConstantesCalendarizacion.MES  || tipo == ConstantesCalendarizacion.ANIO){
				if (StringUtils.isNotEmpty(valorExpresion)){
					this.valor = valor;
					this.tipoRepeticion =ConstantesCalendarizacion.FRECUENCIA_INCREMENTO;
					this.valorRepeticion = ConstantesCalendarizacion.EXPRESION_INCREMENTO.concat(valorExpresion);
				} else {
					throw new STPException(MessagesAplicacionSTP.getString("ec.com.smx.stp.new.unidad.tiempo.repeticion.valor", new String[]{tipo+""}));			
				}
			}
		} else {
	        this.valor = valor;
		}
        this.tipo = tipo;
	}

	/**
	 * Obtiene Tipo de repeticion
	 * 
	 * @return the tipoRepeticion
	 */
	public String getTipoRepeticion() {
		return tipoRepeticion;
	}

	/**
	 * Define Tipo de repeticion
	 * 
	 * @param tipoFrecuencia the tipoRepeticion to set
	 */
	public void setTipoRepeticion(String tipoFrecuencia) {
		this.tipoRepeticion = tipoFrecuencia;
	}

	/**
	 * Obtiene Valor unidad de tiempo
	 * 
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}

	/**
	 * Define Valor de la unidad de tiempo.
	 * 
	 * @param valor the valor to set
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Obtiene Valor de la repeticion.
	 * 
	 * @return the valorRepeticion
	 */
	public String getValorRepeticion() {
		return valorRepeticion;
	}

	/**
	 * Define Valor de la repeticion.
	 * 
	 * @param valorFrecuencia the valorRepeticion to set
	 */
	public void setValorRepeticion(String valorFrecuencia) {
		this.valorRepeticion = valorFrecuencia;
	}

	/**
	 * Obtiene Tipo
	 * 
	 * @return the tipo
	 */
	public Integer getTipo() {
		return tipo;
	}

	/**
	 * Define Tipo
	 * 
	 * @param tipo the tipo to set
	 */
	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	/**
	 * @return the valoresRepeticion
	 */
	public String[] getValoresRepeticion() {
		return valoresRepeticion;
	}

	/**
	 * @param valoresRepeticion the valoresRepeticion to set
	 */
	public void setValoresRepeticion(String[] valoresRepeticion) {
		this.valoresRepeticion = valoresRepeticion;
	}
	
	public boolean isLastDayOfMonth() {
		return lastDayOfMonth;
	}

	public void setLastDayOfMonth(boolean lastDayOfMonth) {
		this.lastDayOfMonth = lastDayOfMonth;
	}

}
