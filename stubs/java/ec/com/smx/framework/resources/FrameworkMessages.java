/*
 * Reads keys from one bundle loaded at class initialization.
 */
package ec.com.smx.framework.resources;

import java.util.ResourceBundle;

/**
 * Stand-in for the framework's settings: the bundle ec/com/smx/framework/resources/framework.
 */
public final class FrameworkMessages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("ec.com.smx.framework.resources.framework");

	private FrameworkMessages() {}

	public static String getString(String key) {
		return BUNDLE.getString(key);
	}
}
