package ec.com.smx.framework.util.dto;

import ec.com.smx.framework.util.dto.id.CatalogValueID;

import java.io.Serializable;

/**
 * Stand-in for the framework's catalog value entity: a row of the catalog table (stubs/sql).
 */
@SuppressWarnings("serial")
public class CatalogValueDto implements Serializable {

	private CatalogValueID id = new CatalogValueID();

	public CatalogValueID getId() {
		return id;
	}

	public void setId(CatalogValueID id) {
		this.id = id;
	}
}
