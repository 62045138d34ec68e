package ec.com.smx.framework.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the framework's conversions that the task code calls.
 */
public final class ConverterUtil {

	/** The form of Date.toString(), in which task parameters of type Date are stored. */
	private static final String FORMATO_FECHA = "EEE MMM dd HH:mm:ss zzz yyyy";

	private ConverterUtil() {}

	public static Date parseStringToDate(String fecha) throws ParseException {
		return new SimpleDateFormat(FORMATO_FECHA, Locale.US).parse(fecha);
	}

	/**
	 * A copy of the date moved back by the duration, in milliseconds.
	 */
	public static Calendar returnDateDiffFromDuration(Calendar fecha, long duracion) {
		Calendar resultado = (Calendar) fecha.clone();
		resultado.setTimeInMillis(fecha.getTimeInMillis() - duracion);
		return resultado;
	}
}
