package ec.com.smx.stp.commons.util;

import ec.com.smx.framework.gestor.ISequenceGestor;
import ec.com.smx.stp.commons.exception.STPException;

/**
 * Esta clase se encarga de realizar tareas de obtención de secuenciales.
 */
public final class STPSecuenciaUtil {

	private static STPSecuenciaUtil instancia;
	private STPSecuenciaUtil(){}
	
	/**
	 * Método encargado de obtener la instancia de la clase STPSecuenciaUtil, siguiendo el patrón singleton.
	 * @return instancia de la clase STPSecuenciaUtil.
	 */
	public static synchronized STPSecuenciaUtil obtenerInstancia(){
		if(instancia==null){
			instancia=new STPSecuenciaUtil();
		}
		return instancia;
	}
	
	/**
	 * Método encargado de obtener una secuencia.
	 * @param secuenceGestor Objeto para obtener la secuencia.
	 * @param codigoCompania código de la compañia.
	 * @param nombreSecuencia nombre de la secuencia.
	 * @param valorInicial valor inicial de la secuencia.
	 * @return siguiente valor secuencial.
	 * @throws STPException Excepción lanzada al intentar obtener un secuencial.
	 */
	public Long obtenerSecuencia(ISequenceGestor secuenceGestor, String codigoCompania, String nombreSecuencia, String valorInicial) throws STPException{
		// The sequence name sent is nombreSecuencia + "_" + codigoCompania, so "TAREA" and "1"
		// give "TAREA_1". A non-numeric or null value, or any other failure, is logged and
		// rethrown as STPException.
		try {
			return Long.parseLong(secuenceGestor
					.getSequenceValue(nombreSecuencia + "_"+ codigoCompania, valorInicial));
		} catch (Exception e) {
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e);
		}
	}
}
