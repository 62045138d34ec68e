package ec.com.smx.stp.commons.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logger comun de las tareas programadas (SLF4J).
 */
public final class LogSTP {

	private static final Logger LOGGER = LoggerFactory.getLogger("STP");

	private LogSTP() {}

	/**
	 * Obtiene el logger de STP.
	 * @return logger de las tareas programadas
	 */
	public static Logger getLogger() {
		return LOGGER;
	}
}
