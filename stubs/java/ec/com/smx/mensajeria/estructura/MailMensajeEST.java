/*
 * Only stores mail fields through setters; nothing in this stub reads or sends them.
 */
package ec.com.smx.mensajeria.estructura;

import ec.com.smx.mensajeria.dto.EventoDTO;

/**
 * Plain stand-in for the messaging service's mail message.
 */
public class MailMensajeEST {

	private String[] para;

	private String de;

	private String host;

	private String puerto;

	private String asunto;

	private String mensaje;

	private EventoDTO eventoDTO;

	public void setPara(String[] para) {
		this.para = para;
	}

	public void setDe(String de) {
		this.de = de;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPuerto(String puerto) {
		this.puerto = puerto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public void setEventoDTO(EventoDTO eventoDTO) {
		this.eventoDTO = eventoDTO;
	}
}
