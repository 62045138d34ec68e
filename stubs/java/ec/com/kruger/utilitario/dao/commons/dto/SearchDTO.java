package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;

import org.hibernate.Hibernate;

/**
 * Stand-in for the DAO library's search base: the paging settings that HibernateH reads when it
 * runs a query by example on a DTO.
 */
@SuppressWarnings("serial")
public class SearchDTO implements Serializable {

	private Integer firstResult;

	private Integer maxResults;

	private Boolean countAgain = Boolean.TRUE;

	private Long countResults;

	/**
	 * An association or collection is loaded when it is present and initialized.
	 */
	protected boolean isLoaded(Object objeto) {
		return objeto != null && Hibernate.isInitialized(objeto);
	}

	public Integer getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(Integer firstResult) {
		this.firstResult = firstResult;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	public Long getCountResults() {
		return countResults;
	}

	public void setCountResults(Long countResults) {
		this.countResults = countResults;
	}

	public Boolean getCountAgain() {
		return countAgain;
	}

	public void setCountAgain(Boolean countAgain) {
		this.countAgain = countAgain;
	}
}
