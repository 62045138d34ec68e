package ec.com.kruger.utilitario.dao.commons.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Stand-in for the DAO library's paged result: one page and the total count of matches.
 *
 * @param <T> entity type
 */
@SuppressWarnings("serial")
public class SearchResultDTO<T> implements Serializable {

	private Long countResults;

	private Collection<T> results;

	public SearchResultDTO(Long countResults, Collection<T> results) {
		this.countResults = countResults;
		this.results = results;
	}

	public Long getCountResults() {
		return countResults;
	}

	public Collection<T> getResults() {
		return results;
	}
}
