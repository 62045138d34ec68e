package ec.com.kruger.utilitario.dao.commons.constants;

/**
 * Stand-in for the DAO library's constants.
 */
public interface DaoFactoryConstants {

	/** Spring context of the DAO library's sequences. */
	String SEQUENCE_CONTEXTPATH = "ec/com/kruger/utilitario/dao/commons/resources/spring/secuencias.xml";
}
