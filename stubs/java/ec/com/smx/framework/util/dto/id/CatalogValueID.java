package ec.com.smx.framework.util.dto.id;

import java.io.Serializable;

/**
 * Stand-in for the framework's catalog value key: the value code within a catalog type.
 */
@SuppressWarnings("serial")
public class CatalogValueID implements Serializable {

	private String codeCatalogValue;

	private Integer codeCatalogType;

	public String getCodeCatalogValue() {
		return codeCatalogValue;
	}

	public void setCodeCatalogValue(String codeCatalogValue) {
		this.codeCatalogValue = codeCatalogValue;
	}

	public Integer getCodeCatalogType() {
		return codeCatalogType;
	}

	public void setCodeCatalogType(Integer codeCatalogType) {
		this.codeCatalogType = codeCatalogType;
	}
}
