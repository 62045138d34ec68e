package ec.com.smx.stp.prueba;

import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;
import ec.com.smx.stp.commons.util.ParametroInformacionEjecucion;

/**
 * Metodos que invocan las tareas de monitoreo de archivos (sistemas MON, MON2) y secuenciales (SEQ).
 */
public interface SistemaArchivos {

	/** Registra los archivos que STP le entrega. */
	void procesarArchivos(ArchivoEstadoDto[] archivos);

	/** Tarda 1,5 s y registra inicio, fin y ejecucion; con el lote "falla" falla enseguida. */
	void procesarLote(String lote, @ParametroInformacionEjecucion Integer ejecucion);
}
