package ec.com.smx.stp.persistencia;

import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.sql.Timestamp;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Filas de las pruebas de persistencia, solo de los sistemas PER y PER2, escritas y borradas
 * directamente en la base (la base es compartida con las otras pruebas).
 */
final class FilasPER {

	static final String PER = "PER";

	static final String PER2 = "PER2";

	private FilasPER() {}

	static void limpiar() throws Exception {
		JdbcTemplate jdbc = PruebaSTP.jdbc();
		jdbc.update("DELETE FROM STPTTARRSA WHERE CODIGOTAREAMONITORGRUPO IN "
				+ "(SELECT CODIGOTAREAMONITORGRUPO FROM STPTTARMGR WHERE CODIGOSISTEMA IN (?, ?))", PER, PER2);
		for (String tabla : new String[] {"STPTTARMGR", "STPTTARHIS", "STPTTARPAR", "STPTTARHES", "STPTTARPRO"}) {
			jdbc.update("DELETE FROM " + tabla + " WHERE CODIGOSISTEMA IN (?, ?)", PER, PER2);
		}
	}

	/** Tarea de la compania 1 con tipo de catalogo 900 y grupo de tipo 901. */
	static TareaProgramadaID tarea(String sistema, int codigo, String tipo, String estado, String grupo, Long caducidad,
			Timestamp fechaUnica) throws Exception {
		PruebaSTP.jdbc().update("INSERT INTO STPTTARPRO (CODIGOCOMPANIA, CODIGOTAREA, CODIGOSISTEMA, NOMBRETAREA, TIPOTAREAVALOR, "
				+ "TIPOTAREA, ESTADOTAREA, CODIGOGRUPO, TIPOGRUPO, CANTIDADEJECUCIONES, INTERVALOTIEMPOCADUCIDADHISTORIAL, "
				+ "FECHAEJECUCIONUNICATAREA) VALUES (1, ?, ?, ?, ?, 900, ?, ?, 901, 0, ?, ?)",
				codigo, sistema, "Tarea " + sistema + " " + codigo, tipo, estado, grupo, caducidad, fechaUnica);
		TareaProgramadaID id = new TareaProgramadaID();
		id.setCodigoCompania(PruebaSTP.COMPANIA);
		id.setCodigoSistema(sistema);
		id.setCodigoTarea(codigo);
		return id;
	}

	static void parametro(TareaProgramadaID tarea, int codigo) throws Exception {
		PruebaSTP.jdbc().update("INSERT INTO STPTTARPAR (CODIGOTAREAPARAMETRO, CODIGOCOMPANIA, CODIGOTAREA, CODIGOSISTEMA, "
				+ "ORDENPARAMETRO, VALORPARAMETRO, TIPODATOPARAMETRO) VALUES (?, 1, ?, ?, 0, 'x', 'java.lang.String')",
				codigo, tarea.getCodigoTarea(), tarea.getCodigoSistema());
	}

	static void historial(TareaProgramadaID tarea, long hace, String estadoEjecucion) throws Exception {
		PruebaSTP.jdbc().update("INSERT INTO STPTTARHIS (CODIGOCOMPANIA, CODIGOTAREA, CODIGOSISTEMA, FECHACALENDARIZACION, "
				+ "ESTADOEJECUCION) VALUES (1, ?, ?, ?, ?)", tarea.getCodigoTarea(), tarea.getCodigoSistema(),
				new Timestamp(System.currentTimeMillis() - hace), estadoEjecucion);
	}

	static int historiales(TareaProgramadaID tarea) throws Exception {
		return PruebaSTP.jdbc().queryForObject("SELECT COUNT(*) FROM STPTTARHIS WHERE CODIGOCOMPANIA = 1 AND CODIGOTAREA = ? "
				+ "AND CODIGOSISTEMA = ?", Integer.class, tarea.getCodigoTarea(), tarea.getCodigoSistema());
	}
}
