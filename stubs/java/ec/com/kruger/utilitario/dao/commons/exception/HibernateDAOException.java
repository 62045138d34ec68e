package ec.com.kruger.utilitario.dao.commons.exception;

/**
 * Stand-in for the DAO library's checked data access exception.
 */
@SuppressWarnings("serial")
public class HibernateDAOException extends Exception {

	public HibernateDAOException(Throwable cause) {
		super(cause);
	}
}
