package ec.com.smx.framework.gestor.impl;

import ec.com.smx.framework.gestor.ISequenceDataBaseGestor;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Stand-in for the framework's database sequences: nextval of the PostgreSQL sequence.
 */
public class SequenceDataBaseGestor extends JdbcDaoSupport implements ISequenceDataBaseGestor {

	public Long getSequenceValue(String nombreSecuencia) {
		return getJdbcTemplate().queryForObject("SELECT nextval(?)", Long.class, nombreSecuencia);
	}
}
