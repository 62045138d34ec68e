package ec.com.smx.stp.commons.util.calendarizacion;

import org.apache.commons.lang3.StringUtils;

/**
 * Clase que contiene funcionalidades propias de los distintos valores 
 * correspondientes a las unidades de tiempo de la calendarizacion.
 *
 */
public class UtilUnidadesTiempo {

	
	
	/**
	 * Obtiene la cadena que contiene el listado de valores o coleccion.
	 * 
	 * @param valores
	 * 			La coleccion de valores a listar.
	 * @param incluirEspacios
	 * 			Indica si se agrega un espacio despues de cada separador.
	 * @return
	 * 			La cadena resultante de unir con separaddor de listado (coma) cada valor.
	 */
	public static String obtenerListadoValores(String[] valores, boolean incluirEspacios) { 
		String listadoValores = new String();
		// A null array throws NullPointerException; an empty array returns an empty string.
		for (int i=0;i<valores.length;i++) {
		   // Both null entries and the literal text "null" are skipped. The text "null" is what
		   // string concatenation produces for an unknown day name.
		   // The separator goes before each value after the first one kept, so a skipped last entry
		   // leaves no separator at the end.
		   if(valores[i] != null && !StringUtils.equals(valores[i],"null")){
			   if (!listadoValores.isEmpty()) {
				   listadoValores += (!incluirEspacios ? ConstantesCalendarizacion.EXPRESION_LISTA : ConstantesCalendarizacion.EXPRESION_LISTA + " ");
			   }
			   listadoValores += valores[i];
		   }
		}
		return listadoValores;
	}
	
	/**
	 * Obtiene el nombre de un dia de la semana dado su numero de dia en la sematan
	 * 
	 * @param ordenDia
	 * 			El numero del dia de la semana a obtener su nombre.
	 * @return
	 * 			El nombre del dia si existe o null si no lo encuentra.
	 */
	public static String obtenerNombreDia(String ordenDia) {
		String nombreDia = null;
		// Matching is exact, so "02" or " 2" are not recognised and give null. A null argument
		// throws NullPointerException.
		if (ordenDia.equals(Dia.O_DOMINGO)) {
			nombreDia = Dia.DOMINGO;
		} else if (ordenDia.equals(Dia.O_LUNES)) {
			nombreDia = Dia.LUNES;
		} else if (ordenDia.equals(Dia.O_MARTES)) {
			nombreDia = Dia.MARTES;
		} else if (ordenDia.equals(Dia.O_MIERCOLES)) {
			nombreDia = Dia.MIERCOLES;
		} else if (ordenDia.equals(Dia.O_JUEVES)) {
			nombreDia = Dia.JUEVES;
		} else if (ordenDia.equals(Dia.O_VIERNES)) {
			nombreDia = Dia.VIERNES;
		} else if (ordenDia.equals(Dia.O_SABADO)) {
			nombreDia = Dia.SABADO;
		}
		return nombreDia;
	}
	
	
	/**
	 * Obtiene el numero del dia de la semana en el formato de string tomando los
	 * nombres de los dias espanizados internamente.
	 * 
	 * @param nombreDia
	 * 			El nombre del dia de la semana para obtener su numero.
	 * @return
	 * 			El orden en la semana del dia si existe el nombre o null en caso de no encontrarlo.
	 */
	public static String obtenerOrdenDia(String nombreDia) {
		String ordenDia = null;
		// Names must match exactly, including case and accents ("Miércoles", "Sábado"); anything
		// else gives null.
		if (nombreDia.equals(Dia.DOMINGO)) {
			ordenDia = Dia.O_DOMINGO;
		} else if (nombreDia.equals(Dia.LUNES)) {
			ordenDia = Dia.O_LUNES;
		} else if (nombreDia.equals(Dia.MARTES)) {
			ordenDia = Dia.O_MARTES;
		} else if (nombreDia.equals(Dia.MIERCOLES)) {
			ordenDia = Dia.O_MIERCOLES;
		} else if (nombreDia.equals(Dia.JUEVES)) {
			ordenDia = Dia.O_JUEVES;
		} else if (nombreDia.equals(Dia.VIERNES)) {
			ordenDia = Dia.O_VIERNES;
		} else if (nombreDia.equals(Dia.SABADO)) {
			ordenDia = Dia.O_SABADO;
		}		
		return ordenDia;
	}
	
	
	/**
	 * Obtiene el numero del mes en el anio dado su nombre.
	 * 
	 * @param nombreMes
	 * 			El nombre del mes para obtener su numero.
	 * @return
	 * 			El orden del mes en el anio o -1 en caso de no encontrarlo.
	 */
	public static int obtenerOrdenMes(String nombreMes) {
		int ordenMes = -1;
		// Spanish month names are matched exactly and case-sensitively, without accents; anything
		// else gives -1.
		if (nombreMes.equals(Mes.ENERO)) {
			ordenMes = 1;
		} else if (nombreMes.equals(Mes.FEBRERO)) {
			ordenMes = 2;
		} else if (nombreMes.equals(Mes.MARZO)) {
			ordenMes = 3;
		} else if (nombreMes.equals(Mes.ABRIL)) {
			ordenMes = 4;
		} else if (nombreMes.equals(Mes.MAYO)) {
			ordenMes = 5;
		} else if (nombreMes.equals(Mes.JUNIO)) {
			ordenMes = 6;
		} else if (nombreMes.equals(Mes.JULIO)) {
			ordenMes = 7;
		} else if (nombreMes.equals(Mes.AGOSTO)) {
			ordenMes = 8;
		} else if (nombreMes.equals(Mes.SEPTIEMBRE)) {
			ordenMes = 9;
		} else if (nombreMes.equals(Mes.OCTUBRE)) {
			ordenMes = 10;
		} else if (nombreMes.equals(Mes.NOVIEMBRE)) {
			ordenMes = 11;
		} else if (nombreMes.equals(Mes.DICIEMBRE)) {
			ordenMes = 12;
		}
		return ordenMes;
	}

	
	/**
	 * Obtiene el listado de dias separados por coma traspasando
	 * cada dia su numero de orden en la semana. 
	 * 
	 * @param dias
	 * 			El coleccion de los dias a obtener su listado.
	 * @return 
	 * 			El listado de dias separados por coma donde cada valor
	 * 			es el numero de su dia en la semana.
	 */
	public static String obtenerListadoDias(String[] dias) {

		String listadoDias = new String();
		for (int i=0;i<dias.length;i++) {
			   // An unrecognised name gives null, which concatenation writes into the list as the
			   // text "null".
			   listadoDias += obtenerOrdenDia(dias[i]);
			   if (i < (dias.length - 1)) {
				   	listadoDias += ConstantesCalendarizacion.EXPRESION_LISTA;
			   }
		}
		return listadoDias;
	}
	
	
	
	/**
	 * Obtiene una coleccion de dias de la semana a partir 
	 * de un listado con el numero de dia separado por coma.
	 * 
	 * @param listadoDias
	 * 			El listado de dias en formato delimitado por comas y
	 * 			utilizando el numero de los dias.
	 * @return
	 * 			Un coleccion de dias de la semana.
	 */
	public static String[] obtenerColeccionDias(String listadoDias) {

		// An empty input gives one empty token, which maps to null. Trailing empty tokens are
		// dropped by split. A token with a space, as in "1, 2", does not match and maps to null.
		String[] diasTemp = listadoDias.split(ConstantesCalendarizacion.EXPRESION_LISTA);
		String[] dias = new String[diasTemp.length];
		for (int i=0;i<diasTemp.length;i++) {
			dias[i] = obtenerNombreDia(diasTemp[i]);
		}
		return dias;
	}

	/**
	 * Obtiene una coleccion de meses del anio a partir 
	 * de un listado con el numero de mes separado por coma.
	 * 
	 * @param listadoMeses
	 * 			El listado de meses en formato delimitado por comas y
	 * 			utilizando el numero de los meses.
	 * @return
	 * 			Un coleccion de meses del anio.
	 */
	public static String[] obtenerColeccionMeses(String listadoMeses) {

		String[] mesesTemp = listadoMeses.split(ConstantesCalendarizacion.EXPRESION_LISTA);
		String[] meses = new String[mesesTemp.length];
		for (int i=0;i<mesesTemp.length;i++) {
			// The month number is used directly as the index into Mes.ORDEN_MESES. A token that is
			// not a plain integer, including one with spaces, throws NumberFormatException. A
			// number outside the array throws ArrayIndexOutOfBoundsException.
			meses[i] = Mes.ORDEN_MESES[Integer.parseInt(mesesTemp[i])];
		}
		return meses;
	}
	
	/**
	 * Obtiene el listado de meses separados por coma traspasando
	 * cada mes su numero de orden en el anio. 
	 * 
	 * @param meses
	 * 			El coleccion de los meses a obtener su listado.
	 * @return 
	 * 			El listado de meses separados por coma donde cada valor
	 * 			es el numero de su mes en el anio.
	 */
	public static String obtenerListadoMeses(String[] meses) {

		String listadoMeses = new String();
		for (int i=0;i<meses.length;i++) {
			   // An unrecognised month name contributes -1 to the list.
			   listadoMeses += obtenerOrdenMes(meses[i]);
			   if (i < (meses.length - 1)) {
				   	listadoMeses += ConstantesCalendarizacion.EXPRESION_LISTA;
			   }
		}
		return listadoMeses;
	}	
	
}
