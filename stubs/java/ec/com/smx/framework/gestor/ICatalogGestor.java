package ec.com.smx.framework.gestor;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.util.dto.CatalogValueDto;

/**
 * Stand-in for the framework's catalog service.
 */
public interface ICatalogGestor {

	/**
	 * The task group where this server is configured.
	 */
	CatalogValueDto findGrupoTareaProgramada() throws FrameworkException;
}
