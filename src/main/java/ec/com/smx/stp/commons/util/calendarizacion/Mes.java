/*
 * Holds the Spanish month names as shared constants and an array that maps a month number to its
 * name.
 */
package ec.com.smx.stp.commons.util.calendarizacion;

/**
 * Constantes de los meses del anio.
 */
public interface Mes 
{
	String ENERO = "Enero";
	String FEBRERO = "Febrero";
	String MARZO = "Marzo";
	String ABRIL = "Abril";
	String MAYO = "Mayo";
	String JUNIO = "Junio";
	String JULIO = "Julio";
	String AGOSTO = "Agosto";
	String SEPTIEMBRE = "Septiembre";
	String OCTUBRE = "Octubre";
	String NOVIEMBRE = "Noviembre";
	String DICIEMBRE = "Diciembre";

	/**
	 * Thirteen entries: ORDEN_MESES[n] for n from 1 to 12 is month n, e.g. ORDEN_MESES[3] is
	 * MARZO.
	 */
	String[] ORDEN_MESES = {ENERO, ENERO, FEBRERO, MARZO, ABRIL, MAYO, JUNIO, JULIO, AGOSTO, SEPTIEMBRE, OCTUBRE, NOVIEMBRE, DICIEMBRE};
}
