package ec.com.smx.framework.gestor;

/**
 * Stand-in for the framework's named sequences.
 */
public interface ISequenceGestor {

	/**
	 * Next value of the named sequence; a new sequence starts at the initial value.
	 */
	String getSequenceValue(String nombreSecuencia, String valorInicial);
}
