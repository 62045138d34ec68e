package ec.com.smx.framework.gestor.impl;

import ec.com.smx.framework.gestor.ISequenceGestor;

import java.util.List;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Stand-in for the framework's named sequences, kept in the table FWKTSECUENCIA.
 */
public class SequenceGestor extends JdbcDaoSupport implements ISequenceGestor {

	public synchronized String getSequenceValue(String nombreSecuencia, String valorInicial) {
		List<Long> valor = getJdbcTemplate().queryForList(
				"UPDATE FWKTSECUENCIA SET VALORSECUENCIA = VALORSECUENCIA + 1 WHERE NOMBRESECUENCIA = ? RETURNING VALORSECUENCIA",
				Long.class, nombreSecuencia);
		if (!valor.isEmpty()) {
			return valor.get(0).toString();
		}
		getJdbcTemplate().update("INSERT INTO FWKTSECUENCIA (NOMBRESECUENCIA, VALORSECUENCIA) VALUES (?, ?)",
				nombreSecuencia, Long.valueOf(valorInicial));
		return valorInicial;
	}
}
