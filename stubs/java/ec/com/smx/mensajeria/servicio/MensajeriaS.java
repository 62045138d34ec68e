/*
 * Declares event lookup by key and mail sending, both throwing MENSAJERIAException.
 */
package ec.com.smx.mensajeria.servicio;

import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;

/**
 * Plain stand-in for the messaging service's interface.
 */
public interface MensajeriaS {

	EventoDTO transObtenerEventoPorID(EventoID eventoID) throws MENSAJERIAException;

	void transEnvioMail(MailMensajeEST mensaje, boolean enviarInmediato) throws MENSAJERIAException;
}
