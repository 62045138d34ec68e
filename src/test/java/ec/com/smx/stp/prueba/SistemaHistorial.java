package ec.com.smx.stp.prueba;

import ec.com.smx.framework.common.anotaciones.InformacionParametro;
import ec.com.smx.stp.commons.util.ParametroInformacionEjecucion;

/**
 * Metodos que las pruebas de historial, metodos y calendarizacion (sistemas HIS y HIS2) programan;
 * la informacion de los parametros se lee de esta interfaz.
 */
public interface SistemaHistorial {

	String procesar(@InformacionParametro(nombre = "lote", descripcion = "Lote a procesar", ejemplosValores = {"L1", "L2"}) String lote,
			@ParametroInformacionEjecucion Integer ejecucion, Long sinInformacion) throws InterruptedException;

	void limpiar();
}
