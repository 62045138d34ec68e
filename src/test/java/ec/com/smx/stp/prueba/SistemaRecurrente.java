package ec.com.smx.stp.prueba;

import ec.com.smx.stp.commons.util.ParametroInformacionEjecucion;

/**
 * Metodos que las tareas recurrentes de las pruebas (sistemas REC, REC2, REC3) invocan.
 */
public interface SistemaRecurrente {

	/** Registra el texto y el numero de ejecucion que STP le pasa. */
	void procesar(String texto, @ParametroInformacionEjecucion Integer ejecucion);

	/** Falla siempre con el mensaje dado. */
	void fallar(String mensaje);
}
