package ec.com.smx.mensajeria.commons.factory;

/**
 * Plain stand-in for the messaging service's factory: no messaging server is available here.
 */
public final class MensajeriaFactory {

	private MensajeriaFactory() {}

	public static Object getBean(String nombreBean) {
		throw new IllegalStateException("Servicio de mensajeria no disponible: " + nombreBean);
	}
}
