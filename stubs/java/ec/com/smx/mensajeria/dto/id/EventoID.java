package ec.com.smx.mensajeria.dto.id;

/**
 * Plain stand-in for the messaging service's event key.
 */
public class EventoID {

	private String codigoEvento;

	private String systemId;

	public void setCodigoEvento(String codigoEvento) {
		this.codigoEvento = codigoEvento;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
