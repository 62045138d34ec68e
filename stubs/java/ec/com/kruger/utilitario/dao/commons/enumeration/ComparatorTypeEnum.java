package ec.com.kruger.utilitario.dao.commons.enumeration;

/**
 * Stand-in for the DAO library's comparators of a criteria search parameter.
 */
public enum ComparatorTypeEnum {
	GREATER_THAN_COMPARATOR
}
