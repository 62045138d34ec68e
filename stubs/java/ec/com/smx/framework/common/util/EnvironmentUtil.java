package ec.com.smx.framework.common.util;

import ec.com.smx.framework.resources.FrameworkMessages;

/**
 * Stand-in for the framework's environment lookup: the system property
 * ec.com.smx.framework.ambiente, else the framework setting of the same name.
 */
public final class EnvironmentUtil {

	private static final String CLAVE_AMBIENTE = "ec.com.smx.framework.ambiente";

	private EnvironmentUtil() {}

	public static String getCurrentEnvironment() {
		return System.getProperty(CLAVE_AMBIENTE, FrameworkMessages.getString(CLAVE_AMBIENTE));
	}
}
