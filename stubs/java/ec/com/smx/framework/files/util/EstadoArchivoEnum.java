package ec.com.smx.framework.files.util;

/**
 * Stand-in for the framework's states of a monitored file.
 */
public enum EstadoArchivoEnum {
	CREADO, MODIFICADO, ELIMINADO
}
