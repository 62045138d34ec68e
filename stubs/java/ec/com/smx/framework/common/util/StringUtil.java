package ec.com.smx.framework.common.util;

/**
 * Stand-in for the framework's text helpers.
 */
public final class StringUtil {

	private StringUtil() {}

	/**
	 * Position of the first occurrence of the character, or -1.
	 */
	public static int posicionCaracter(String texto, char caracter) {
		return texto.indexOf(caracter);
	}
}
