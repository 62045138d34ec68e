package ec.com.smx.mensajeria.commons.exception;

/**
 * Plain stand-in for the messaging service's exception (mail is a server; nothing here sends it).
 */
@SuppressWarnings("serial")
public class MENSAJERIAException extends Exception {

	public MENSAJERIAException(String message) {
		super(message);
	}
}
