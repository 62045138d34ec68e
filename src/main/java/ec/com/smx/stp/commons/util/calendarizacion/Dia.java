/*
 * Spanish weekday names paired with order strings "1" to "7" starting on Sunday, the same
 * numbering as Calendar.DAY_OF_WEEK; UtilUnidadesTiempo converts between names and orders.
 */
package ec.com.smx.stp.commons.util.calendarizacion;

import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;

/**
 * Contantes propias que representan a los dias de la semana.
 *
 */
public interface Dia 
{
	String TODOS_DIAS = MessagesAplicacionSTP.getString("ec.com.smx.stp.dias.todos");
	String DOMINGO = "Domingo";
	String LUNES = "Lunes";
	String MARTES =  "Martes";
	String MIERCOLES = "Mi\u00e9rcoles";
	String JUEVES = "Jueves";
	String VIERNES = "Viernes";
	String SABADO = "S\u00e1bado";
	
	String O_DOMINGO = "1";
	String O_LUNES = "2";
	String O_MARTES = "3";
	String O_MIERCOLES = "4";
	String O_JUEVES = "5";
	String O_VIERNES = "6";
	String O_SABADO = "7";
	
	String[] DIAS = {DOMINGO, LUNES, MARTES, MIERCOLES, JUEVES, VIERNES, SABADO};
	/**
	 * DOMINGO appears twice so an order number from 1 to 7 indexes its name directly, e.g.
	 * ORDEN_DIAS[2] is LUNES; index 0 is filler.
	 */
	String[] ORDEN_DIAS = {DOMINGO, DOMINGO, LUNES, MARTES, MIERCOLES, JUEVES, VIERNES, SABADO};
}
