package ec.com.kruger.utilitario.dao.commons.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;

import java.util.Date;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Stand-in for the DAO library's DAO of audited entities: the acting user and the time are
 * written into the register columns on create and into the last-modification columns on update.
 *
 * @param <T> entity type
 */
public class HibernateDaoH<T extends AuditDTO<?>> extends HibernateDaoSupport {

	public void crearObjeto(T objeto) throws HibernateDAOException {
		try {
			objeto.setRegisterUserId(objeto.getUserId());
			objeto.setRegisterDate(new Date());
			getSession().save(objeto);
			getSession().flush();
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}

	public void actualizarObjeto(T objeto) throws HibernateDAOException {
		try {
			objeto.setLastModifierUserId(objeto.getUserId());
			objeto.setLastModificationDate(new Date());
			getSession().merge(objeto);
			getSession().flush();
		} catch (RuntimeException e) {
			throw new HibernateDAOException(e);
		}
	}
}
