package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.Criteria;

/**
 * Stand-in for the DAO library's criteria search: restrictions added to a query by example.
 */
public class CriteriaSearch {

	private final Collection<CriteriaSearchParameter> parameters = new ArrayList<CriteriaSearchParameter>();

	public void addCriteriaSearchParameter(CriteriaSearchParameter parameter) {
		parameters.add(parameter);
	}

	void apply(Criteria criteria) {
		for (CriteriaSearchParameter parameter : parameters) {
			criteria.add(parameter.toCriterion());
		}
	}
}
