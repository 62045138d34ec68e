package ec.com.smx.stp.commons.util;

import ec.com.smx.framework.common.util.EnvironmentUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

public class MessagesAplicacionSTP {

	private static final String BUNDLE_NAME = "ec.com.smx.stp.commons.resources.STPAplicacion"; //$NON-NLS-1$

	/**
	 * This first load uses the default locale. The static block below replaces it with the
	 * environment's bundle.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME);

	private static final String SEPARADOR_VALORES = ",";

	private static Locale locale = new Locale("");

	// Extraer el ambiente actual.
	static {
		// Each known environment picks a locale suffix, for example STPAplicacion_des. Keys
		// missing there fall back to the base file. Any other value keeps the initial locale.
		String env = EnvironmentUtil.getCurrentEnvironment();

		if (env.equals("CONSOLA")) {
			locale = new Locale("con");
		} else if (env.equals("DESARROLLO")) {
			locale = new Locale("des");
		} else if (env.equals("PRUEBAS")) {
			locale = new Locale("pru");
		} else if (env.equals("PRODUCCION")) {
			locale = new Locale("pro");
		}

		resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);

	}

	/**
	 * Obtiene el mensaje correspondiente a la etiqueta.
	 * 
	 * @param clave
	 *            Etiqueta del mensaje
	 * @return Mensaje asociado
	 */
	public static String getString(String clave)
			throws MissingResourceException {
		try {
			// A missing key returns the key wrapped in '!', so "a.b" gives "!a.b!".
			return resourceBundle.getString(clave);

		} catch (MissingResourceException e) {
			return '!' + clave + '!';
		}
	}

	/**
	 * Obtiene el mensaje correspondiente a la etiqueta.
	 * 
	 * @param clave Etiqueta del mensaje
	 * @param valoresParametros Arreglo de todos los valores a ser reemplazados en la cadena. 
	 * 							Para separar el valor se debe utilizar el valor de la constante SEPARADOR_VALORES
	 * @return Mensaje asociado reemplazado con los <em>valoresParametros</em>
	 * @throws MissingResourceException
	 */
	public static String getString(String clave, String valoresParametros)
			throws MissingResourceException {
		// Values are split on commas, so a single value cannot contain one. "x,y" fills {0} with x
		// and {1} with y.
		return reemplazarParametrosMensaje(clave, valoresParametros.split(SEPARADOR_VALORES));
	}

	/**
	 * Obtiene el mensaje correspondiente a la etiqueta.
	 * 
	 * @param clave Etiqueta del mensaje
	 * @param valoresParametros Arreglo de todos los valores a ser reemplazados en la cadena. 
	 * @return Mensaje asociado reemplazado con los <em>valoresParametros</em>
	 * @throws MissingResourceException
	 */
	public static String getString(String clave, String[] valoresParametros)
			throws MissingResourceException {
		return reemplazarParametrosMensaje(clave, valoresParametros);
	}

	/**
	 * Obtiene el mensaje correspondiente a la etiqueta y reemplaza los parametros.
	 * 
	 * @param clave
	 *            Etiqueta del mensaje
	 * @param valoresParametros
	 *            Valores a ser reemplazados
	 * @return Mensaje reemplazado
	 */
	private static String reemplazarParametrosMensaje(String clave, String[] valoresParametros)
			throws MissingResourceException {
		// Unlike getString(clave), a missing key here throws MissingResourceException.
		String mensaje = resourceBundle.getString(clave);

		for (int i = 0; i < valoresParametros.length; i++) {
			// Remplazar la expresion regular \\{(\\s)*\<numero\>(\\s)*} por valor del parametro correspondiente.
			String expresionRegular = "\\{(\\s)*" + i + "(\\s)*}";
			// Whitespace inside the braces is allowed, so "{ 1 }" matches i=1. quoteReplacement
			// keeps $ and \ literal. Placeholders past the array length stay unchanged.
			mensaje = mensaje.replaceAll(expresionRegular, Matcher.quoteReplacement(valoresParametros[i]));
		}

		return mensaje;
	}

}
