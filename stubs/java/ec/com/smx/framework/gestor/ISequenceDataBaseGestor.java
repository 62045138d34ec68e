package ec.com.smx.framework.gestor;

/**
 * Stand-in for the framework's database sequences.
 */
public interface ISequenceDataBaseGestor {

	/**
	 * Next value of the database sequence with that name.
	 */
	Long getSequenceValue(String nombreSecuencia);
}
