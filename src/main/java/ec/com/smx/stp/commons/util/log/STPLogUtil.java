package ec.com.smx.stp.commons.util.log;

import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;

/**
 * Clase utilitaria que contiene los diferentes tipos de logs 
 * configurados para STP.
 */
public final class STPLogUtil { 
	/**
	 * The four fields below are instance fields, so they are read from the STP messages once, when
	 * this single instance is built, and keep those values afterwards.
	 */
	private static final STPLogUtil INSTANCIA = new STPLogUtil();
	
	/**
	 * Constructor vacío por defecto. 
	 */
	private STPLogUtil() {}
	
	/**
	 * Obtiene la instancia única.
	 * @return una instancia única de un STPLogUtil
	 */
	public static STPLogUtil getInstancia() {
		return INSTANCIA;
	}	
	
	final public String TIPO_LOG_CONSOLA = 
		MessagesAplicacionSTP.getString("ec.com.smx.stp.tipo.log.consola");
	
	final public String TIPO_LOG_KLOG_CONSOLA = 
		MessagesAplicacionSTP.getString("ec.com.smx.stp.tipo.log.klogconsola");	
	
	final public String TIPO_LOG_KLOG = 
		MessagesAplicacionSTP.getString("ec.com.smx.stp.tipo.log.klog");
	
	final public String TIPO_LOG_ACTUAL = 
		MessagesAplicacionSTP.getString("ec.com.smx.stp.tipo.log");
	
}
