package ec.com.smx.stp.commons.exception;

/**
 * Checked exception that carries one of three things: a plain message and cause, an error code
 * with a description, or an execution error type.
 */
public class STPException extends Exception {
	
	/**
	 * The two values meant for tipoErrorEjecucion. An unset field reads 0, which equals
	 * ERROR_EJECUCION_INICIO.
	 */
	public static final int ERROR_EJECUCION_INICIO=0;
	public static final int ERROR_EJECUCION_FIN=1;	
	private String codigoError;
	private String descripcionError;
	private int tipoErrorEjecucion;

	/**
	 * Constructor por defecto.
	 */
	public STPException() {
		super();
	}

	/**
	 * Constructor que recibe como parametro el mensaje de error.
	 * 
	 * @param message
	 *            Mensaje de error.
	 */
	public STPException(String message) {
		super(message);
	}
	
	/**
	 * Constructor que recibe como parametro el mensaje de error y la causa.
	 * 
	 * @param message
	 *            Mensaje de error.
	 * @param cause
	 *            Causa de la excepcion.
	 */
	public STPException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor que recibe como parametro la causa.
	 * 
	 * @param cause
	 *            Causa de la excepcion.
	 */
	public STPException(Throwable cause) {
		super(cause);

	}
	
	/**
	 * No message goes to the superclass here, so getMessage() returns null. Callers read the code
	 * and description through their getters.
	 */
	public STPException(String codigoError, String descripcionError) {
		this.setCodigoError(codigoError);
		this.setDescripcionError(descripcionError);
	}

	/**
	 * Only this constructor sets tipoErrorEjecucion. Nothing checks the value against the
	 * constants above.
	 */
	public STPException(String message, int tipoErrorEjecucion) {
		super(message);
		this.tipoErrorEjecucion=tipoErrorEjecucion;
	}

	/**
	 * Obtiene el codigo de error
	 * 
	 * @return Codigo de error
	 */
	public String getCodigoError() {
		return this.codigoError;
	}

	/**
	 * @param codigoError
	 *            Codigo de error
	 */
	public void setCodigoError(String codigoError) {
		this.codigoError = codigoError;
	}

	/**
	 * @return Descripcion de error
	 */
	public String getDescripcionError() {
		return this.descripcionError;
	}

	/**
	 * @param descripcionError
	 *            Descripcion de error
	 */
	public void setDescripcionError(String descripcionError) {
		this.descripcionError = descripcionError;
	}

	public int getTipoErrorEjecucion() {
		return tipoErrorEjecucion;
	}

	public void setTipoErrorEjecucion(int tipoErrorEjecucion) {
		this.tipoErrorEjecucion = tipoErrorEjecucion;
	}
}
