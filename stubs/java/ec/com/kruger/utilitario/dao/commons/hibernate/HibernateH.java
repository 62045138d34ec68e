package ec.com.kruger.utilitario.dao.commons.hibernate;

import ec.com.kruger.utilitario.dao.commons.annotations.ComparatorTypeField;
import ec.com.kruger.utilitario.dao.commons.dto.NamedParameterQuery;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Stand-in for the DAO library's generic Hibernate DAO. Queries by example: every non-null simple
 * property of the DTO and of its id is a restriction (text by like when enabled, unless the field
 * is marked with ComparatorTypeField); the first element of a loaded, non-empty collection of the
 * DTO is an example for that collection, which is joined, filtered and returned with the matching
 * elements.
 *
 * @param <T> entity type
 */
public class HibernateH<T extends SearchDTO> extends HibernateDaoSupport {

	public Collection<T> findBySimpleCriteriaQuery(T example) throws HibernateDAOException {
		return findBySimpleCriteriaQuery(example, null);
	}

	public Collection<T> findBySimpleCriteriaQuery(T example, CriteriaSearch criteriaSearch) throws HibernateDAOException {
		return list(example, false, false, criteriaSearch);
	}

	public Collection<T> findBySimpleCriteriaQuery(T example, boolean clearCache, boolean enableLike, String... properties)
			throws HibernateDAOException {
		return list(example, clearCache, enableLike, null);
	}

	public SearchResultDTO<T> findPagedResults(T example, CriteriaSearch criteriaSearch) throws HibernateDAOException {
		return paged(example, false, false, criteriaSearch);
	}

	public SearchResultDTO<T> findPagedResults(T example, boolean clearCache, boolean enableLike, String... properties)
			throws HibernateDAOException {
		return paged(example, clearCache, enableLike, null);
	}

	public T findUniqueBySimpleCriteriaQuery(T example) throws HibernateDAOException {
		return findUniqueBySimpleCriteriaQuery(example, false, false);
	}

	@SuppressWarnings("unchecked")
	public T findUniqueBySimpleCriteriaQuery(T example, boolean clearCache, boolean enableLike, String... properties)
			throws HibernateDAOException {
		try {
			return (T) criteria(example, clearCache, enableLike, null).uniqueResult();
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void crearObjeto(T objeto) throws HibernateDAOException {
		try {
			getSession().save(objeto);
			getSession().flush();
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void actualizarObjeto(T objeto) throws HibernateDAOException {
		try {
			getSession().merge(objeto);
			getSession().flush();
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	protected void populateNamedParameterQuery(Query query, Collection<NamedParameterQuery> parameters) {
		for (NamedParameterQuery parameter : parameters) {
			query.setParameter(parameter.getName(), parameter.getValue());
		}
	}

	@SuppressWarnings("unchecked")
	private Collection<T> list(T example, boolean clearCache, boolean enableLike, CriteriaSearch criteriaSearch)
			throws HibernateDAOException {
		try {
			Criteria criteria = criteria(example, clearCache, enableLike, criteriaSearch);
			if (example.getFirstResult() != null) {
				criteria.setFirstResult(example.getFirstResult());
			}
			if (example.getMaxResults() != null) {
				criteria.setMaxResults(example.getMaxResults());
			}
			return criteria.list();
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	private SearchResultDTO<T> paged(T example, boolean clearCache, boolean enableLike, CriteriaSearch criteriaSearch)
			throws HibernateDAOException {
		try {
			if (example.getCountResults() == null || !Boolean.FALSE.equals(example.getCountAgain())) {
				Criteria count = criteria(example, clearCache, enableLike, criteriaSearch);
				// A joined collection repeats the root rows, so those matches are counted in memory.
				long total = joinsCollection(count) ? count.list().size()
						: ((Number) count.setProjection(Projections.rowCount()).uniqueResult()).longValue();
				example.setCountResults(total);
			}
			return new SearchResultDTO<T>(example.getCountResults(), list(example, false, enableLike, criteriaSearch));
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	private boolean joinsCollection(Criteria criteria) {
		return ((CriteriaImpl) criteria).getResultTransformer() == CriteriaSpecification.DISTINCT_ROOT_ENTITY;
	}

	private Criteria criteria(T example, boolean clearCache, boolean enableLike, CriteriaSearch criteriaSearch) {
		if (clearCache) {
			getSession().clear();
		}
		Criteria criteria = getSession().createCriteria(example.getClass(), "root");
		if (restrict(criteria, example, "root.", enableLike, true)) {
			criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
		}
		if (criteriaSearch != null) {
			criteriaSearch.apply(criteria);
		}
		return criteria;
	}

	/**
	 * Adds the example's restrictions under the alias prefix; true when a collection was joined.
	 */
	private boolean restrict(Criteria criteria, Object example, String prefix, boolean enableLike, boolean joinCollections) {
		ClassMetadata metadata = getSessionFactory().getClassMetadata(Hibernate.getClass(example));
		boolean joined = false;
		Type idType = metadata.getIdentifierType();
		Object id = metadata.getIdentifier(example, EntityMode.POJO);
		if (id != null && idType.isComponentType()) {
			CompositeType component = (CompositeType) idType;
			Object[] values = component.getPropertyValues(id, EntityMode.POJO);
			for (int i = 0; i < values.length; i++) {
				restrictValue(criteria, id.getClass(), prefix + metadata.getIdentifierPropertyName() + ".",
						component.getPropertyNames()[i], values[i], enableLike);
			}
		} else if (id != null) {
			criteria.add(Restrictions.eq(prefix + metadata.getIdentifierPropertyName(), id));
		}
		String[] names = metadata.getPropertyNames();
		for (int i = 0; i < names.length; i++) {
			Type type = metadata.getPropertyType(names[i]);
			Object value = metadata.getPropertyValue(example, names[i], EntityMode.POJO);
			if (value == null || type.isEntityType()) {
				continue;
			}
			if (type.isCollectionType()) {
				Iterator<?> elements = ((Collection<?>) value).iterator();
				if (joinCollections && Hibernate.isInitialized(value) && elements.hasNext()) {
					String alias = names[i];
					// Hibernate fills the collection with the matching elements only on a left join.
					criteria.createAlias(prefix + names[i], alias, CriteriaSpecification.LEFT_JOIN);
					restrict(criteria, elements.next(), alias + ".", enableLike, false);
					joined = true;
				}
			} else if (!type.isComponentType()) {
				restrictValue(criteria, Hibernate.getClass(example), prefix, names[i], value, enableLike);
			}
		}
		return joined;
	}

	private void restrictValue(Criteria criteria, Class<?> clase, String prefix, String name, Object value, boolean enableLike) {
		if (value == null) {
			return;
		}
		if (enableLike && value instanceof String && !exactMatch(clase, name)) {
			criteria.add(Restrictions.like(prefix + name, (String) value, MatchMode.ANYWHERE));
		} else {
			criteria.add(Restrictions.eq(prefix + name, value));
		}
	}

	private boolean exactMatch(Class<?> clase, String name) {
		for (Class<?> c = clase; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				return field.isAnnotationPresent(ComparatorTypeField.class);
			} catch (NoSuchFieldException e) {
				continue;
			}
		}
		return false;
	}
}
