package ec.com.kruger.utilitario.dao.resources;

import java.util.ResourceBundle;

/**
 * Stand-in for the DAO library's settings: the bundle ec/com/kruger/utilitario/dao/resources/DaoMessages.
 */
public final class DaoMessagesUtil {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("ec.com.kruger.utilitario.dao.resources.DaoMessages");

	private DaoMessagesUtil() {}

	public static String getString(String key) {
		return BUNDLE.getString(key);
	}
}
