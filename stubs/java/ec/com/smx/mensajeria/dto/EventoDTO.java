package ec.com.smx.mensajeria.dto;

/**
 * Plain stand-in for the messaging service's event.
 */
public class EventoDTO {

	private String asuntoEvento;

	private String descripcionEvento;

	public String getAsuntoEvento() {
		return asuntoEvento;
	}

	public String getDescripcionEvento() {
		return descripcionEvento;
	}
}
