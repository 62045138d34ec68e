/*
 * Holds one process schedule as a whitespace-separated expression of per-unit tokens plus an array
 * of description fragments, and rebuilds the full expression and readable description from them on
 * demand. One constructor starts from default tokens and only the header fragment; the other
 * parses an existing expression into UnidadTiempoCalendarizacionDNPO units stored by token
 * position. The two setUnidadTiempoCalendarizacion overloads update, for one unit, its token, its
 * description slots and its stored unit, with the advanced flag choosing between two rule sets.
 * getExpresionCalendarizacion and getDescripcionCalendarizacion rebuild their strings from the
 * arrays on every call, so the arrays hold the real state. The static methods classify an
 * expression string as weekly, monthly or daily without an instance.
 */
package ec.com.smx.stp.dnpo;

import ec.com.smx.framework.common.util.StringUtil;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilUnidadesTiempo;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Representa una calendarizacion dentro del STP.
 */
public class CalendarizacionDNPO
implements Serializable
{

	//========================================================================================
	// ATRIBUTOS
	//========================================================================================



	/**
	 * Cadena de caracteres que contiene la expresión textual que indica los tiempos en que el proceso se calendarizará.
	 */
	private String expresionCalendarizacion;

	/**
	 * Cadena de caracteres que contiene la descripción textual que indica los tiempos en que el proceso se calendarizará.
	 */
	private String descripcionCalendarizacion;

	/**
	 * String que define el tipo de calendarización para el tipo de programación.
	 */
	private String tipoCalendarizacion;

	/**
	 * Atributo que contiene las unidades de tiempo de la calendarización como: hora, minutos, segundos, día del mes, mes, año
	 * y día de la semana.
	 */
	private Object[] unidadesTiempoCalendarizacion;

	/**
	 * Atributo que contiene la expresiones textuales por unidad de tiempo
	 */
	private String[] expresionesCalendarizacion;

	/**
	 * Atributo que contiene la descripcion textual de las unidades de tiempo definidas
	 */
	private String[] descripcionesCalendarizacion;

	/**
	 * Read only by the basic setter: when true, a day-of-month unit leaves the day-of-month token
	 * and the day description unchanged. Defaults to false and changes only through
	 * setLastDayOfMonth.
	 */
	private boolean lastDayOfMonth;

	/**
	 *
	 *
	 * Constructor de la clase.
	 *
	 * @param tipoCalendarizacion - String que define el tipo de calendarizaci&oacute;n para el tipo de programaci&oacute;n.
	 */
	public CalendarizacionDNPO(String tipoCalendarizacion)
	{
		this.tipoCalendarizacion = tipoCalendarizacion;
		// Stays empty until getExpresionCalendarizacion rebuilds it from the token array.
		this.expresionCalendarizacion = new String();
		// Default tokens, one per unit index: all of them all-values except index 5, which starts
		// undefined. The length of this array fixes how many tokens
		// construirExpresionCalendarizacion emits.
		this.expresionesCalendarizacion = new String[]{
				ConstantesCalendarizacion.EXPRESION_TODOS,
				ConstantesCalendarizacion.EXPRESION_TODOS,
				ConstantesCalendarizacion.EXPRESION_TODOS,
				ConstantesCalendarizacion.EXPRESION_TODOS,
                ConstantesCalendarizacion.EXPRESION_TODOS,
				ConstantesCalendarizacion.EXPRESION_NO_DEFINIDO,
                ConstantesCalendarizacion.EXPRESION_TODOS};
		// Units stay null until a setter stores one, so callers of
		// getUnidadesTiempoCalendarizacion must expect null entries.
		this.unidadesTiempoCalendarizacion = new Object[ConstantesCalendarizacion.CANTIDAD_UNIDADES_TIEMPO];
		// Description slots: 0 header, 1 hour, 2 minute, 3 second, 4 repetition label, 5 to 7 the
		// "every" or list text for hour, minute and second, 8 days, 9 months and years.
		this.descripcionesCalendarizacion = new String[ConstantesCalendarizacion.TAMANIO_DESCRIPCION];
		// Header fragment made of the execution label, the schedule type and the at label. It is
		// built once here, so a later setTipoCalendarizacion does not change it.
		this.descripcionesCalendarizacion[0] =  ConstantesCalendarizacion.ETIQUETA_EJECUACION.concat(" ") + this.tipoCalendarizacion + ConstantesCalendarizacion.ETIQUETA_A_LAS.concat(" ");
	}

	/**
	 * Returns an array two longer than the token count with only index 0 filled, holding the
	 * programming label and the type from getTipoProgramacion; every other element is null. For an
	 * expression with 7 tokens the result has 9 elements.
	 */
	public static String[] getDescripcionCalendarizacion(String expresionCalendarizacion)
	{
		// Splits on each single whitespace character, so two adjacent spaces yield an empty token
		// and shift the positions that getTipoProgramacion reads by index.
		String[] descripcionTemp = expresionCalendarizacion.split("\\s");
		String[] descripcion = new String[descripcionTemp.length + 2];
		descripcion[0] = ConstantesCalendarizacion.ETIQUETA_PROGRAMACION.concat(" ") + getTipoProgramacion(descripcionTemp);
		return descripcion;
	}

	/**
	 * Classifies by priority, where concrete means neither all-values nor undefined: a concrete
	 * day of week gives weekly, else a concrete day of month gives monthly, else an all-values
	 * month gives daily and any other month token, undefined included, gives monthly. Example:
	 * weekday all-values, day of month undefined, month all-values gives daily; changing only the
	 * month to a list gives monthly. The array must reach every index read, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static String getTipoProgramacion(String[] expresionesCalendarizacion)
	{
		String tipoProgramacion = null;
		if (!expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DE_LA_SEMANA].equals(ConstantesCalendarizacion.EXPRESION_TODOS) &&
		    !expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DE_LA_SEMANA].equals(ConstantesCalendarizacion.EXPRESION_NO_DEFINIDO))
		{
			tipoProgramacion = ConstantesCalendarizacion.PROGRAMACION_SEMANAL;
		}
		else if (!expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DEL_MES].equals(ConstantesCalendarizacion.EXPRESION_TODOS) &&
		         !expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DEL_MES].equals(ConstantesCalendarizacion.EXPRESION_NO_DEFINIDO))
		{
			tipoProgramacion = ConstantesCalendarizacion.PROGRAMACION_MENSUAL;
		}
		else
		{
			if (expresionesCalendarizacion[ConstantesCalendarizacion.MES].equals(ConstantesCalendarizacion.EXPRESION_TODOS))
			{
				tipoProgramacion = ConstantesCalendarizacion.PROGRAMACION_DIARIA;
			}
			else
			{
				tipoProgramacion = ConstantesCalendarizacion.PROGRAMACION_MENSUAL;
			}
		}
		return tipoProgramacion;
	}

	//========================================================================================
	// METODOS DE NEGOCIO
	//========================================================================================

	/**
	 * Constructor de la clase.
	 *
	 * @param expresionCalendarizacion - Cadena de caracteres que contiene la expresi&oacute;n textual que indica los tiempos
	 *        en que el proceso se calendarizar&aacute;.
	 * @param tipoCalendarizacion - String que define el tipo de calendarizaci&oacute;n.
	 */
	public CalendarizacionDNPO(String expresionCalendarizacion, String tipoCalendarizacion)
	{
		// Parses the expression token by token, taking token position i as the unit type, so
		// tokens must follow the order of the unit constants. More tokens than
		// CANTIDAD_UNIDADES_TIEMPO overflow the unit array. Only the header description slot is
		// filled here; the other slots wait for the setters.
		int posicionCaracter = -1;
		this.expresionCalendarizacion = expresionCalendarizacion;
		this.tipoCalendarizacion = tipoCalendarizacion;
		this.unidadesTiempoCalendarizacion = new Object[ConstantesCalendarizacion.CANTIDAD_UNIDADES_TIEMPO];
		// The description slots start as in the other constructor, so the unit setters can fill them.
		this.descripcionesCalendarizacion = new String[ConstantesCalendarizacion.TAMANIO_DESCRIPCION];
		this.descripcionesCalendarizacion[0] =  ConstantesCalendarizacion.ETIQUETA_EJECUACION.concat(" ") + this.tipoCalendarizacion + ConstantesCalendarizacion.ETIQUETA_A_LAS.concat(" ");
		// The token array replaces any defaults, so its length comes from the input; a null
		// expression throws NullPointerException at this split.
		this.expresionesCalendarizacion = expresionCalendarizacion.split("\\s");

		for (int i = 0; i < expresionesCalendarizacion.length; i++)
		{
			posicionCaracter = -1;
			UnidadTiempoCalendarizacionDNPO unidadTiempo = new UnidadTiempoCalendarizacionDNPO();
			// Concrete tokens get a unit whose type is the index; all-values and undefined tokens
			// go to the else branch.
			if (!expresionesCalendarizacion[i].equals(ConstantesCalendarizacion.EXPRESION_TODOS) &&
			    !expresionesCalendarizacion[i].equals(ConstantesCalendarizacion.EXPRESION_NO_DEFINIDO))
			{
				unidadTiempo.setTipo(i);

				if (i == ConstantesCalendarizacion.DIA_DE_LA_SEMANA)
				{
					// Day-of-week and month tokens are always treated as lists, with the
					// collection built by UtilUnidadesTiempo and the whole token kept as
					// repetition value; their valor is not set.
					unidadTiempo.setValoresRepeticion(UtilUnidadesTiempo.obtenerColeccionDias(expresionesCalendarizacion[i]));
					unidadTiempo.setValorRepeticion(expresionesCalendarizacion[i]);
					unidadTiempo.setTipoRepeticion(ConstantesCalendarizacion.FRECUENCIA_LISTADO);
				}
				else
				{
					if (i == ConstantesCalendarizacion.MES)
					{
						unidadTiempo.setValoresRepeticion(UtilUnidadesTiempo.obtenerColeccionMeses(expresionesCalendarizacion[i]));
						unidadTiempo.setValorRepeticion(expresionesCalendarizacion[i]);
						unidadTiempo.setTipoRepeticion(ConstantesCalendarizacion.FRECUENCIA_LISTADO);
					}
					else
					{
						if (i == ConstantesCalendarizacion.DIA_DEL_MES)
						{
							// Day of month is split on commas for the list, and valor gets a space
							// after each comma: token 1,15 gives values [1, 15] and valor "1, 15".
							unidadTiempo.setValoresRepeticion(expresionesCalendarizacion[i].split(","));
							unidadTiempo.setValorRepeticion(expresionesCalendarizacion[i]);
							unidadTiempo.setTipoRepeticion(ConstantesCalendarizacion.FRECUENCIA_LISTADO);
							unidadTiempo.setValor(expresionesCalendarizacion[i].replaceAll(",", ", "));
						}
						else
						{
							// Remaining units, hour, minute, second and any other index, keep the
							// whole token as valor unless a separator is found; then valor is the
							// part before it and the repetition value the part after it, without
							// the separator. A token of 0, separator, 5 gives valor 0 and
							// repetition value 5.
							unidadTiempo.setValor(expresionesCalendarizacion[i]);
							// Only the first character of EXPRESION_INCREMENTO is searched for,
							// and the increment check wins over the list check when both
							// characters appear.
							posicionCaracter = StringUtil.posicionCaracter(expresionesCalendarizacion[i], ConstantesCalendarizacion.EXPRESION_INCREMENTO.toCharArray()[0]);
							if (posicionCaracter != -1)
							{
								unidadTiempo.setTipoRepeticion(ConstantesCalendarizacion.FRECUENCIA_INCREMENTO);
								unidadTiempo.setValorRepeticion(expresionesCalendarizacion[i].substring(posicionCaracter + 1));
								unidadTiempo.setValor(expresionesCalendarizacion[i].substring(0, posicionCaracter));
							}
							else
							{
								// In this list case only the repetition text is stored, not a
								// values collection; with neither separator no repetition type is
								// set here.
								posicionCaracter = StringUtil.posicionCaracter(expresionesCalendarizacion[i], ConstantesCalendarizacion.EXPRESION_LISTA.toCharArray()[0]);
								if (posicionCaracter != -1)
								{
									unidadTiempo.setTipoRepeticion(ConstantesCalendarizacion.FRECUENCIA_LISTADO);
									unidadTiempo.setValorRepeticion(expresionesCalendarizacion[i].substring(posicionCaracter + 1));
									unidadTiempo.setValor(expresionesCalendarizacion[i].substring(0, posicionCaracter));
								}
							}
						}
					}
				}
				unidadesTiempoCalendarizacion[i] = unidadTiempo;
			}
			else
			{
				// All-values hour, minute and second still get a unit holding the token as valor;
				// every other all-values or undefined position leaves its unit slot null.
				if (expresionesCalendarizacion[i].equals(ConstantesCalendarizacion.EXPRESION_TODOS) &&
				    (i == ConstantesCalendarizacion.HORA || i == ConstantesCalendarizacion.MINUTO || i == ConstantesCalendarizacion.SEGUNDO))
				{
					unidadTiempo.setTipo(i);
					unidadTiempo.setValor(expresionesCalendarizacion[i]);
					unidadesTiempoCalendarizacion[i] = unidadTiempo;
				}
			}
		}

	}

	/**
	 * Setea el atributo expresionesCalendarizacion, descripcionesCalendarizacion y unidadesTiempoCalendarizacion del tipo de
	 * tiempo especificado.
	 * <p>
	 * Propiedades modificadas:
	 * </p>
	 * <ul>
	 * <li>expresionesCalendarizacion.</li>
	 * <li>descripcionesCalendarizacion.</li>
	 * </ul>
	 *
	 * @param unidadTiempoCalendarizacion - Objeto con el valor de la unidad de tiempo a agregar.
	 */
	// CALENDARIZACION_BASICA
	public void setUnidadTiempoCalendarizacion(UnidadTiempoCalendarizacionDNPO unidadTiempoCalendarizacion)
	{
		// The type picks the branch, and every branch then reaches the shared repetition step and
		// the storage of the unit below.
		int tipoUnidad = unidadTiempoCalendarizacion.getTipo();

		if (tipoUnidad == ConstantesCalendarizacion.DIA_DEL_MES)
		{
			// When this schedule has the last-day flag set, a day-of-month unit leaves the
			// expression and slot 8 untouched. The unit is still stored at the end of this method.
			if (!this.isLastDayOfMonth())
			{
				// A day-of-month choice switches off the day of week, the reverse of the
				// day-of-week branch. Slot 8 shows the values with a space after each comma.
				this.expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DE_LA_SEMANA] = ConstantesCalendarizacion.EXPRESION_NO_DEFINIDO;
				this.expresionesCalendarizacion[tipoUnidad] = unidadTiempoCalendarizacion.getValor();
				this.descripcionesCalendarizacion[8] = " " + ConstantesCalendarizacion.ETIQUETA_LOS_DIAS + " " + unidadTiempoCalendarizacion.getValor().replaceAll(",", ", ");
			}
		}
		else if (tipoUnidad == ConstantesCalendarizacion.DIA_DE_LA_SEMANA)
		{
			// Si se esta seteando el dia de la semana se desactiva el dia del mes
			this.expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DEL_MES] = ConstantesCalendarizacion.EXPRESION_NO_DEFINIDO;
			// Setting the day of week switches off the day of month, and the day-of-week
			// expression is reduced to the repetition value appended after these branches.
			this.expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DE_LA_SEMANA] = "";
			// The day text is built from the unit's values collection, not from its valor.
			this.descripcionesCalendarizacion[8] = " " + ConstantesCalendarizacion.ETIQUETA_LOS_DIAS + " " + UtilUnidadesTiempo.obtenerListadoValores(unidadTiempoCalendarizacion.getValoresRepeticion(), true);
		}
		else if (tipoUnidad == ConstantesCalendarizacion.MES)
		{
			// The month token is cleared and refilled only by the repetition value appended below;
			// a unit with no repetition type leaves it empty.
			this.expresionesCalendarizacion[tipoUnidad] = "";

			if (unidadTiempoCalendarizacion.isLastDayOfMonth())
			{
				// Writes "L" into the slot just before the month slot.
				this.expresionesCalendarizacion[tipoUnidad - 1] = "L";
			}

			// Slot 9 lists the months from the values collection, replacing any earlier month
			// text.
			this.descripcionesCalendarizacion[9] = " " + ConstantesCalendarizacion.ETIQUETA_LOS_MESES.concat(" ") + UtilUnidadesTiempo.obtenerListadoValores(unidadTiempoCalendarizacion.getValoresRepeticion(), true);
		}
		else
		{
			// Hour, minute, second and any other type land here; only the first three also write
			// description slots, so other types change just their token.
			this.expresionesCalendarizacion[tipoUnidad] = unidadTiempoCalendarizacion.getValor();
			// The localized all-values text is compared with valor so that it is not zero-padded.
			String expresionTodos = MessagesAplicacionSTP.getString("ec.com.smx.stp.expresionCalendarizacion.todos");
			if (tipoUnidad == ConstantesCalendarizacion.HORA)
			{
				// A two-character value or the all-values text is kept as is, any other length
				// gets a leading 0: hour 7 becomes 07: after the colon below.
				this.descripcionesCalendarizacion[1] = (unidadTiempoCalendarizacion.getValor().length() == 2 ||
				                                        unidadTiempoCalendarizacion.getValor().equals(expresionTodos)) ? unidadTiempoCalendarizacion.getValor() : "0" + unidadTiempoCalendarizacion.getValor();
				this.descripcionesCalendarizacion[1] = this.descripcionesCalendarizacion[1] + ":";
				// Both the increment and the list text go to slot 5; a unit with neither
				// repetition type leaves slot 5 with its earlier value.
				if (ConstantesCalendarizacion.FRECUENCIA_INCREMENTO.equals(unidadTiempoCalendarizacion.getTipoRepeticion()))
				{
					this.descripcionesCalendarizacion[5] = " ".concat(ConstantesCalendarizacion.ETIQUETA_CADA.concat(" "));
					// The first character of the increment value, its separator, is dropped before
					// parsing. A count of 1 uses the singular label.
					this.descripcionesCalendarizacion[5] = this.descripcionesCalendarizacion[5] + (Integer.parseInt(unidadTiempoCalendarizacion.getValorRepeticion().substring(1)) == 1 ? ConstantesCalendarizacion.ETIQUETA_NOMBRE_HORA.concat(ConstantesCalendarizacion.EXPRESION_LISTA) : unidadTiempoCalendarizacion.getValorRepeticion().substring(1) + " ".concat(ConstantesCalendarizacion.ETIQUETA_NOMBRE_HORA).concat(ConstantesCalendarizacion.ETIQUETA_PLURAL_COMA));
				}
				else if (ConstantesCalendarizacion.FRECUENCIA_LISTADO.equals(unidadTiempoCalendarizacion.getTipoRepeticion()))
				{
					// The list text ends in a comma, which construirDescripcionCalendarizacion
					// turns into a period when it ends the time part.
					this.descripcionesCalendarizacion[5] = " " + ConstantesCalendarizacion.ETIQUETA_EN_LAS_HORAS + " " + UtilUnidadesTiempo.obtenerListadoValores(unidadTiempoCalendarizacion.getValoresRepeticion(), true) + ",";
				}
			}
			else if (tipoUnidad == ConstantesCalendarizacion.MINUTO)
			{
				// Same padding rule for minutes, with slot 2 for the time and slot 6 for the
				// repetition.
				this.descripcionesCalendarizacion[2] = (unidadTiempoCalendarizacion.getValor().length() == 2 ||
				                                        unidadTiempoCalendarizacion.getValor().equals(expresionTodos)) ? unidadTiempoCalendarizacion.getValor() : "0" + unidadTiempoCalendarizacion.getValor();
				this.descripcionesCalendarizacion[2] = this.descripcionesCalendarizacion[2] + ":";
				if (ConstantesCalendarizacion.FRECUENCIA_INCREMENTO.equals(unidadTiempoCalendarizacion.getTipoRepeticion()))
				{
					this.descripcionesCalendarizacion[6] = " ".concat(ConstantesCalendarizacion.ETIQUETA_CADA.concat(" "));
					// Same parsing as for hours: a repetition value of one separator character
					// then 15 gives 15, a space, the minute name and the plural-comma label, while
					// 1 gives the minute name and the list separator. A non-numeric tail throws
					// NumberFormatException.
					this.descripcionesCalendarizacion[6] = this.descripcionesCalendarizacion[6] + (Integer.parseInt(unidadTiempoCalendarizacion.getValorRepeticion().substring(1)) == 1 ? ConstantesCalendarizacion.ETIQUETA_NOMBRE_MINUTO.concat(ConstantesCalendarizacion.EXPRESION_LISTA) : unidadTiempoCalendarizacion.getValorRepeticion().substring(1) + " ".concat(ConstantesCalendarizacion.ETIQUETA_NOMBRE_MINUTO).concat(ConstantesCalendarizacion.ETIQUETA_PLURAL_COMA));
				}
				else if (ConstantesCalendarizacion.FRECUENCIA_LISTADO.equals(unidadTiempoCalendarizacion.getTipoRepeticion()))
				{
					this.descripcionesCalendarizacion[6] = " " + ConstantesCalendarizacion.ETIQUETA_EN_LOS_MINUTOS + " " + UtilUnidadesTiempo.obtenerListadoValores(unidadTiempoCalendarizacion.getValoresRepeticion(), true) + ",";
				}
			}
			else if (tipoUnidad == ConstantesCalendarizacion.SEGUNDO)
			{
				// Seconds close the time with a period instead of a colon.
				this.descripcionesCalendarizacion[3] = (unidadTiempoCalendarizacion.getValor().length() == 2 ||
				                                        unidadTiempoCalendarizacion.getValor().equals(expresionTodos)) ? unidadTiempoCalendarizacion.getValor() : "0" + unidadTiempoCalendarizacion.getValor();
				this.descripcionesCalendarizacion[3] = this.descripcionesCalendarizacion[3] + ".";
				if (ConstantesCalendarizacion.FRECUENCIA_INCREMENTO.equals(unidadTiempoCalendarizacion.getTipoRepeticion()))
				{
					this.descripcionesCalendarizacion[7] = " ".concat(ConstantesCalendarizacion.ETIQUETA_CADA.concat(" "));
					// Second repetition texts end in a period rather than a comma, as they are the
					// last time fragment.
					this.descripcionesCalendarizacion[7] = this.descripcionesCalendarizacion[7] + (Integer.parseInt(unidadTiempoCalendarizacion.getValorRepeticion().substring(1)) == 1 ? ConstantesCalendarizacion.ETIQUETA_NOMBRE_SEGUNDO.concat(".") : unidadTiempoCalendarizacion.getValorRepeticion().substring(1) + " ".concat(ConstantesCalendarizacion.ETIQUETA_NOMBRE_SEGUNDO).concat(ConstantesCalendarizacion.ETIQUETA_PLURAL_PUNTO));
				}
				else if (ConstantesCalendarizacion.FRECUENCIA_LISTADO.equals(unidadTiempoCalendarizacion.getTipoRepeticion()))
				{
					this.descripcionesCalendarizacion[7] = " " + ConstantesCalendarizacion.ETIQUETA_EN_LOS_SEGUNDOS + " " + UtilUnidadesTiempo.obtenerListadoValores(unidadTiempoCalendarizacion.getValoresRepeticion(), true) + ".";
				}
			}
		}
		// Any unit with a repetition type has its repetition value appended to its token and turns
		// on slot 4, which makes construirDescripcionCalendarizacion include slots 5 to 7. A
		// day-of-week token becomes exactly the repetition value, since it was emptied above.
		if (unidadTiempoCalendarizacion.getTipoRepeticion() != null)
		{
			this.expresionesCalendarizacion[tipoUnidad] = this.expresionesCalendarizacion[tipoUnidad] + unidadTiempoCalendarizacion.getValorRepeticion();
			this.descripcionesCalendarizacion[4] = " ".concat(ConstantesCalendarizacion.ETIQUETA_REPETICION);
		}

		// The unit is stored even when the last-day flag skipped the day-of-month update.
		this.unidadesTiempoCalendarizacion[tipoUnidad] = unidadTiempoCalendarizacion;
	}

	/**
	 * Construye la cadena que representa la expresi&oacute;n de calendarizaci&oacute;n uniendo las expresiones de cada
	 * unidad de tiempo separadas por espacios.
	 */
	private void construirExpresionCalendarizacion()
	{
		// Joins the tokens with a space after each, so the result ends with one: tokens 0, 30 and
		// 8 give "0 30 8 ". Any value stored through setExpresionCalendarizacion is overwritten.
		this.expresionCalendarizacion = new String();
		for (int i = 0; i < expresionesCalendarizacion.length; i++)
		{
			this.expresionCalendarizacion += (expresionesCalendarizacion[i] + " ");
		}

	}

	/**
	 * Construye la cadena que representa la descripci&oacute;n de calendarizaci&oacute;n a partir de las descripciones de
	 * cada unidad de tiempo.
	 */
	private void construirDescripcionCalendarizacion()
	{
		// Slots 0 to 3 are appended without a null check, so hour, minute and second descriptions
		// are expected to be set before the description is read.
		this.descripcionCalendarizacion = this.descripcionesCalendarizacion[0];
		this.descripcionCalendarizacion += this.descripcionesCalendarizacion[1];
		this.descripcionCalendarizacion += this.descripcionesCalendarizacion[2];
		this.descripcionCalendarizacion += this.descripcionesCalendarizacion[3];
		// Repetition slots 5 to 7 are included only when slot 4 was set by a setter's repetition
		// step.
		if (this.descripcionesCalendarizacion[4] != null)
		{
			this.descripcionCalendarizacion += this.descripcionesCalendarizacion[4];
			if (this.descripcionesCalendarizacion[5] != null)
			{
				this.descripcionCalendarizacion += this.descripcionesCalendarizacion[5];
			}
			if (this.descripcionesCalendarizacion[6] != null)
			{
				this.descripcionCalendarizacion += this.descripcionesCalendarizacion[6];
			}
			if (this.descripcionesCalendarizacion[7] != null)
			{
				this.descripcionCalendarizacion += this.descripcionesCalendarizacion[7];
			}
		}
		// A trailing comma left by the last hour or minute repetition text becomes a period,
		// closing the time part before the day and month parts.
		if (this.descripcionCalendarizacion.substring(descripcionCalendarizacion.length() - 1, descripcionCalendarizacion.length()).equals(","))
		{
			this.descripcionCalendarizacion = this.descripcionCalendarizacion.substring(0, descripcionCalendarizacion.length() - 1) + ".";
		}
		// Day and month/year parts come after the time part, each closed by its own period.
		if (this.descripcionesCalendarizacion[8] != null)
		{
			this.descripcionCalendarizacion += (this.descripcionesCalendarizacion[8] + ".");
		}
		if (this.descripcionesCalendarizacion[9] != null)
		{
			this.descripcionCalendarizacion += (this.descripcionesCalendarizacion[9] + ".");
		}
	}

	//========================================================================================
	// METODOS DE ACCESO
	//========================================================================================

	// CALENDARIZACION_AVANZADA
	public void setUnidadTiempoCalendarizacion(UnidadTiempoCalendarizacionDNPO unidadTiempoCalendarizacion, Boolean modoAvanzado)
	throws STPException
	{
		// Only a true value selects advanced mode; null and false fall back to the basic overload.
		if (BooleanUtils.isTrue(modoAvanzado))
		{
			Integer tipoUnidad = unidadTiempoCalendarizacion.getTipo();

			// A unit without type has no array index, so it fails with a localized STPException
			// before any state changes.
			if (tipoUnidad == null)
			{
				throw new STPException(MessagesAplicacionSTP.getString("ec.com.smx.stp.set.unidad.tiempo"));
			}

			// Unlike the basic rules, a day-of-month unit here leaves the day-of-week token
			// unchanged and ignores the last-day flag.
			if (tipoUnidad == ConstantesCalendarizacion.DIA_DEL_MES)
			{
				this.construirDescripcionDias(tipoUnidad, unidadTiempoCalendarizacion);

			}
			else if (tipoUnidad == ConstantesCalendarizacion.DIA_DE_LA_SEMANA)
			{
				this.expresionesCalendarizacion[ConstantesCalendarizacion.DIA_DEL_MES] = ConstantesCalendarizacion.EXPRESION_NO_DEFINIDO;
				this.construirDescripcionDias(tipoUnidad, unidadTiempoCalendarizacion);
			}
			else if (tipoUnidad == ConstantesCalendarizacion.MES)
			{
				// Month and year slots take the value, followed by the repetition value appended
				// below.
				this.expresionesCalendarizacion[tipoUnidad] = unidadTiempoCalendarizacion.getValor();
				// Slot 9 is rebuilt from the month, dropping any earlier year text, so the month
				// must be set before the year for both to show.
				this.descripcionesCalendarizacion[9] = " " + ConstantesCalendarizacion.ETIQUETA_LOS_MESES + " " + unidadTiempoCalendarizacion.getValor() + " " + unidadTiempoCalendarizacion.getValorRepeticion();
			}
			else if (tipoUnidad == ConstantesCalendarizacion.ANIO)
			{
				this.expresionesCalendarizacion[tipoUnidad] = unidadTiempoCalendarizacion.getValor();
				// The year text is appended to whatever slot 9 already holds, following any month
				// text.
				this.descripcionesCalendarizacion[9] = this.descripcionesCalendarizacion[9] + " " + ConstantesCalendarizacion.ETIQUETA_LOS_ANIOS + " " + unidadTiempoCalendarizacion.getValor() + " " + unidadTiempoCalendarizacion.getValorRepeticion();
			}

			// Hour, minute and second units skip every branch above, so in this mode their token
			// changes only by the repetition value appended here.
			if (unidadTiempoCalendarizacion.getTipoRepeticion() != null)
			{
				this.expresionesCalendarizacion[tipoUnidad] = this.expresionesCalendarizacion[tipoUnidad] + unidadTiempoCalendarizacion.getValorRepeticion();
				this.descripcionesCalendarizacion[4] = " ".concat(ConstantesCalendarizacion.ETIQUETA_REPETICION);
			}

			this.unidadesTiempoCalendarizacion[tipoUnidad] = unidadTiempoCalendarizacion;
		}
		else
		{
			setUnidadTiempoCalendarizacion(unidadTiempoCalendarizacion);
		}
	}

	/**
	 * Shared by both day types in advanced mode: the token always takes valor, but slot 8 changes
	 * only when the repetition value is non-null, adding it after the values when non-empty. With
	 * valor 1,15 and an empty repetition value, slot 8 reads the days label then 1,15 with no
	 * added spaces.
	 */
	private void construirDescripcionDias(int tipoUnidad, UnidadTiempoCalendarizacionDNPO unidadTiempoCalendarizacion)
	{
		this.expresionesCalendarizacion[tipoUnidad] = unidadTiempoCalendarizacion.getValor();
		if (unidadTiempoCalendarizacion.getValorRepeticion() != null)
		{
			if (StringUtils.isNotEmpty(unidadTiempoCalendarizacion.getValorRepeticion()))
			{
				this.descripcionesCalendarizacion[8] = " " + MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.dias") + " " + unidadTiempoCalendarizacion.getValor() + " " + unidadTiempoCalendarizacion.getValorRepeticion();
			}
			else
			{
				this.descripcionesCalendarizacion[8] = " " + MessagesAplicacionSTP.getString("ec.com.smx.stp.etiqueta.unidad.tiempo.dias") + " " + unidadTiempoCalendarizacion.getValor();
			}
		}
	}

	public String getTipoCalendarizacion()
	{
		return tipoCalendarizacion;
	}

	/**
	 * Only the field changes; the header in description slot 0 keeps the type given to the
	 * constructor.
	 */
	public void setTipoCalendarizacion(String tipoProgramacion)
	{
		this.tipoCalendarizacion = tipoProgramacion;
	}

	/**
	 * Rebuilt from the token array on each call, so it reflects every setter call made so far.
	 */
	public String getExpresionCalendarizacion()
	{
		construirExpresionCalendarizacion();
		return expresionCalendarizacion;
	}

	public void setExpresionCalendarizacion(String expresionCalendarizacion)
	{
		this.expresionCalendarizacion = expresionCalendarizacion;
	}

	/**
	 * Returns the live array, so writes to it change later built expressions.
	 */
	public String[] getExpresionesCalendarizacion()
	{
		return expresionesCalendarizacion;
	}

	/**
	 * The setters index into this array by unit type, so a replacement must be long enough for
	 * every type used; its length sets the token count of later expressions.
	 */
	public void setExpresionesCalendarizacion(String[] expresionesCalendarizacion)
	{
		this.expresionesCalendarizacion = expresionesCalendarizacion;
	}

	public Object[] getUnidadesTiempoCalendarizacion()
	{
		return unidadesTiempoCalendarizacion;
	}

	public void setUnidadesTiempoCalendarizacion(Object[] unidadesTiempoCalendarizacion)
	{
		this.unidadesTiempoCalendarizacion = unidadesTiempoCalendarizacion;
	}

	/**
	 * Live array of the fragments, indexed as described in the first constructor.
	 */
	public String[] getDescripcionesCalendarizacion()
	{
		return descripcionesCalendarizacion;
	}

	public void setDescripcionesCalendarizacion(String[] descripcionesCalendarizacion)
	{
		this.descripcionesCalendarizacion = descripcionesCalendarizacion;
	}

	/**
	 * Rebuilt from the slots on each call, discarding anything stored through
	 * setDescripcionCalendarizacion.
	 */
	public String getDescripcionCalendarizacion()
	{
		construirDescripcionCalendarizacion();
		return descripcionCalendarizacion;
	}

	public void setDescripcionCalendarizacion(String descripcionCalendarizacion)
	{
		this.descripcionCalendarizacion = descripcionCalendarizacion;
	}

	public boolean isLastDayOfMonth()
	{
		return lastDayOfMonth;
	}

	/**
	 * Affects only day-of-month units added later through the basic setter.
	 */
	public void setLastDayOfMonth(boolean lastDayOfMonth)
	{
		this.lastDayOfMonth = lastDayOfMonth;
	}


	//========================================================================================
	// OTROS
	//========================================================================================

	@Override
    public String toString()
	{
		// Shows only the token array, not the units or the descriptions.
		return "CalendarizacionDNPO [expresionesCalendarizacion=" + Arrays.toString(expresionesCalendarizacion) + "]";
	}


}
