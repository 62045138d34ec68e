package ec.com.kruger.utilitario.dao.commons.hibernate;

import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Stand-in for the DAO library's criteria parameter: a property compared with a value.
 */
public class CriteriaSearchParameter {

	private final String property;

	private final ComparatorTypeEnum comparator;

	private final Object[] values;

	public CriteriaSearchParameter(String property, ComparatorTypeEnum comparator, Object... values) {
		this.property = property;
		this.comparator = comparator;
		this.values = values;
	}

	Criterion toCriterion() {
		switch (comparator) {
		case GREATER_THAN_COMPARATOR:
		default:
			return Restrictions.gt(property, values[0]);
		}
	}
}
