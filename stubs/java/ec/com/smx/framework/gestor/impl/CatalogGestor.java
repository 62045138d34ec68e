package ec.com.smx.framework.gestor.impl;

import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.gestor.ICatalogGestor;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.framework.util.dto.id.CatalogValueID;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Stand-in for the framework's catalog service: the server's task group is the catalog value
 * that the framework settings name (ec.com.smx.framework.grupoTareaProgramada.*).
 */
public class CatalogGestor extends HibernateDaoSupport implements ICatalogGestor {

	public CatalogValueDto findGrupoTareaProgramada() throws FrameworkException {
		CatalogValueID id = new CatalogValueID();
		try {
			id.setCodeCatalogValue(FrameworkMessages.getString("ec.com.smx.framework.grupoTareaProgramada.valor"));
			id.setCodeCatalogType(Integer.valueOf(FrameworkMessages.getString("ec.com.smx.framework.grupoTareaProgramada.tipo")));
			return (CatalogValueDto) getSession().get(CatalogValueDto.class, id);
		} catch (RuntimeException e) {
			throw new FrameworkException("No se pudo obtener el grupo de tareas del servidor", e);
		}
	}
}
