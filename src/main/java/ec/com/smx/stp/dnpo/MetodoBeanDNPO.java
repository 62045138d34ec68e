package ec.com.smx.stp.dnpo;

import java.io.Serializable;

/**
 * Describes a method and its parameters as parallel arrays, where position i of every array refers
 * to the same parameter. Nothing here ties the array lengths to cantidadParametros, so callers
 * must size all arrays consistently.
 */
public class MetodoBeanDNPO implements Serializable {

	private Integer codigo;
	
	private String nombreMetodo;
	
	/*
	 * *****************************************************************
	 * Atributos de los parametros
	 * *****************************************************************
	 **/
	/** Permite determinar si el metodo posee o requiere uno o más parámetros */
	private Integer cantidadParametros;
	
	/** Valores asignados a los parametros del metodo */
	private String[] valoresParametros;
	
	/** Permite determinar si el parametro del metodo es requerido para ser ejecutado */
	private Boolean[] requerirParametros;
	
	/** La descripcion permite saber el alcance del paramtro o clase asignada al metodo */
	private String[] descripcionParametros;
	
	/** Contiene una lista de ejemplo de parametros que se puede consumir por el metodo */
	private String[][] ejemplosValoresParametros;
	
	/** Una descripcion del tipo de parametro que se puede usar */
	private String[] tiposParametros;
	
	/** El nombre que tendra de manera global en su contexto el parametro */
	private String[] nombresParametros;
	
	private String[] tiposParametrosSimples;
	
	private Boolean[] tieneValorPorDefecto;

	public Integer getCantidadParametros() {
		return cantidadParametros;
	}
	
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public void setCantidadParametros(Integer cantidadParametros) {
		this.cantidadParametros = cantidadParametros;
	}

	public String getNombreMetodo() {
		return nombreMetodo;
	}

	public void setNombreMetodo(String nombreMetodo) {
		this.nombreMetodo = nombreMetodo;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this bean.
	 */
	public String[] getValoresParametros() {
		return valoresParametros;
	}

	public void setValoresParametros(String[] valoresParametros) {
		this.valoresParametros = valoresParametros;
	}
	
	/**
	 * Writes into the array already set. It throws NullPointerException if setValoresParametros
	 * was never called, and ArrayIndexOutOfBoundsException if indice is outside its length. The
	 * other indexed setters follow the same rule.
	 */
	public void setValorParametro(int indice, String valor){
		this.valoresParametros[indice] = valor;
	}

	public Boolean[] getRequerirParametros() {
		return requerirParametros;
	}

	public void setRequerirParametros(Boolean[] requerirParametros) {
		this.requerirParametros = requerirParametros;
	}
	
	public void setRequerirParametros(int indice,
			Boolean requerirParametro){
		this.requerirParametros[indice] = requerirParametro;
	}

	public String[] getDescripcionParametros() {
		return descripcionParametros;
	}

	public void setDescripcionParametros(String[] descripcionParametros) {
		this.descripcionParametros = descripcionParametros;
	}
	
	public void setDescripcionParametros(int indice, 
			String descripcionParametro){
		this.descripcionParametros[indice] = descripcionParametro;
	}

	public String[][] getEjemplosValoresParametros() {
		return ejemplosValoresParametros;
	}

	public void setEjemplosValoresParametros(String[][] ejemplosValoresParametros) {
		this.ejemplosValoresParametros = ejemplosValoresParametros;
	}
	
	/**
	 * Replaces the whole row of examples for one parameter, not a single example.
	 */
	public void setEjemplosValoresParametros(int indice,	String[] ejemplosValoresParametro){
		this.ejemplosValoresParametros[indice] = ejemplosValoresParametro;
	}

	public String[] getTiposParametros() {
		return tiposParametros;
	}

	public void setTiposParametros(String[] tipoParametros) {
		this.tiposParametros = tipoParametros;
	}
	
	public void setTipoParametro(int indice, String valor){
		this.tiposParametros[indice] = valor;
	}

	public String[] getNombresParametros() {
		return nombresParametros;
	}

	public void setNombresParametros(String[] nombreParametros) {
		this.nombresParametros = nombreParametros;
	}
	
	public void setNombreParametros(int indice, String nombre){
		this.nombresParametros[indice] = nombre;
	}
	
	public String[] getTiposParametrosSimples() {
		return tiposParametrosSimples;
	}

	public void setTiposParametrosSimples(String[] tiposParametrosSimples) {
		this.tiposParametrosSimples = tiposParametrosSimples;
	}
	
	public void setTipoParametroSimple(int indice, String valor){
		this.tiposParametrosSimples[indice] = valor;
	}
	
	public Boolean[] getTieneValorPorDefecto() {
		return tieneValorPorDefecto;
	}
	
	/**
	 * Keeps the Boolean as given, so an entry may be null as well as true or false.
	 */
	public void setTieneValorPorDefecto(int indice, Boolean tieneValorPorDefecto) {
		this.tieneValorPorDefecto[indice] = tieneValorPorDefecto;
	}
	
	public void setTieneValorPorDefecto(Boolean[] tieneValorPorDefecto) {
		this.tieneValorPorDefecto = tieneValorPorDefecto;
	}
	
	@Override
	public String toString() {
		// Only codigo and nombreMetodo are printed; the parameter arrays are left out.
		return "MetodoBeanDNPO [codigo=" + codigo + ", nombreMetodo="
				+ nombreMetodo + "]";
	}
}
