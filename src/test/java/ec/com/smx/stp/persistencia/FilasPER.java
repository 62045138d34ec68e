/*
 * Test data for the persistence tests of the PER and PER2 systems. Task, parameter and history
 * rows go straight into the STP tables through JDBC. Monitoring groups and their routes go through
 * the service, so they receive generated codes. limpiar is called before each test. tarea returns
 * the TareaProgramadaID key that parametro, historial, historiales and grupo take, and codigos
 * turns a result collection into a string that an assertion can compare.
 */
package ec.com.smx.stp.persistencia;

import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Filas de las pruebas de persistencia, solo de los sistemas PER y PER2 (la base es compartida).
 */
final class FilasPER {

	static final String PER = "PER";

	static final String PER2 = "PER2";

	private FilasPER() {}

	/**
	 * Removes the scheduler jobs and rows of both systems in one call, so leftovers from either
	 * one cannot change counts in the next test.
	 */
	static void limpiar() throws Exception {
		PruebaSTP.borrarTareas(PER, PER2);
	}

	/** Tarea de la compania 1, de tipo de catalogo 900 y con grupo de tipo 901, o sin grupo. */
	static TareaProgramadaID tarea(String sistema, int codigo, String tipo, String estado, String grupo, Long caducidad,
			Timestamp fechaUnica) throws Exception {
		// Company 1 and catalog type 900 are literals, and CANTIDADEJECUCIONES starts at 0.
		// TIPOGRUPO is 901 only when a group code is given, so a task without a group gets null in
		// both columns. The name is built like "Tarea PER 5", and a null caducidad or fechaUnica
		// is stored as SQL null.
		PruebaSTP.jdbc().update("INSERT INTO STPTTARPRO (CODIGOCOMPANIA, CODIGOTAREA, CODIGOSISTEMA, NOMBRETAREA, TIPOTAREAVALOR, "
				+ "TIPOTAREA, ESTADOTAREA, CODIGOGRUPO, TIPOGRUPO, CANTIDADEJECUCIONES, INTERVALOTIEMPOCADUCIDADHISTORIAL, "
				+ "FECHAEJECUCIONUNICATAREA) VALUES (1, ?, ?, ?, ?, 900, ?, ?, ?, 0, ?, ?)",
				codigo, sistema, "Tarea " + sistema + " " + codigo, tipo, estado, grupo, grupo == null ? null : 901, caducidad, fechaUnica);
		// The ID uses PruebaSTP.COMPANIA while the insert hard-codes 1, so the two must stay equal
		// or the ID points at no row.
		TareaProgramadaID id = new TareaProgramadaID();
		id.setCodigoCompania(PruebaSTP.COMPANIA);
		id.setCodigoSistema(sistema);
		id.setCodigoTarea(codigo);
		return id;
	}

	/**
	 * Adds one parameter of order 0 with the String value 'x'; codigo is the parameter's own code,
	 * not the task code.
	 */
	static void parametro(TareaProgramadaID tarea, int codigo) throws Exception {
		PruebaSTP.jdbc().update("INSERT INTO STPTTARPAR (CODIGOTAREAPARAMETRO, CODIGOCOMPANIA, CODIGOTAREA, CODIGOSISTEMA, "
				+ "ORDENPARAMETRO, VALORPARAMETRO, TIPODATOPARAMETRO) VALUES (?, 1, ?, ?, 0, 'x', 'java.lang.String')",
				codigo, tarea.getCodigoTarea(), tarea.getCodigoSistema());
	}

	/**
	 * hace is milliseconds before now; for example, 2 * 3600000 dates the row two hours in the
	 * past, which the cleanup test compares with the task's expiry interval.
	 */
	static void historial(TareaProgramadaID tarea, long hace, String estadoEjecucion) throws Exception {
		PruebaSTP.jdbc().update("INSERT INTO STPTTARHIS (CODIGOCOMPANIA, CODIGOTAREA, CODIGOSISTEMA, FECHACALENDARIZACION, "
				+ "ESTADOEJECUCION) VALUES (1, ?, ?, ?, ?)", tarea.getCodigoTarea(), tarea.getCodigoSistema(),
				new Timestamp(System.currentTimeMillis() - hace), estadoEjecucion);
	}

	/**
	 * Counts every history row of the task in company 1, regardless of its execution state.
	 */
	static int historiales(TareaProgramadaID tarea) throws Exception {
		return PruebaSTP.jdbc().queryForObject("SELECT COUNT(*) FROM STPTTARHIS WHERE CODIGOCOMPANIA = 1 AND CODIGOTAREA = ? "
				+ "AND CODIGOSISTEMA = ?", Integer.class, tarea.getCodigoTarea(), tarea.getCodigoSistema());
	}

	/** Crea con el servicio un grupo de monitoreo de la tarea y sus rutas (pares ruta, estado). */
	static Long grupo(TareaProgramadaID tarea, String estado, String... rutasYEstados) throws Exception {
		// rutasYEstados is a flat list of path, state pairs. An empty array fails at index 0 when
		// the description is built, and an odd length fails on the last pair.
		TareaMonitorGrupoDTO grupo = new TareaMonitorGrupoDTO();
		grupo.getId().setCodigoCompania(PruebaSTP.COMPANIA);
		grupo.setCodigoSistema(tarea.getCodigoSistema());
		grupo.setCodigoTarea(tarea.getCodigoTarea());
		grupo.setDescripcion("Grupo " + rutasYEstados[0]);
		grupo.setEstado(estado);
		// Creates the group before the routes, because each route reads the group code from
		// grupo.getId(), and so does the return value.
		PruebaSTP.servicio().transCrearTareaMonitorGrupo(grupo);
		// Steps by two: ("/a", null, "/b", "INA") creates two routes, the second one inactive, and
		// a null state is left for the service to fill.
		for (int i = 0; i < rutasYEstados.length; i += 2) {
			TareaRutaSistemaArchivosDTO ruta = new TareaRutaSistemaArchivosDTO();
			ruta.getId().setCodigoCompania(PruebaSTP.COMPANIA);
			ruta.setCodigoTareaMonitorGrupo(grupo.getId().getCodigoTareaMonitorGrupo());
			ruta.setRuta(rutasYEstados[i]);
			ruta.setEstado(rutasYEstados[i + 1]);
			PruebaSTP.servicio().transCrearTareaRutaSistemaArchivos(ruta);
		}
		return grupo.getId().getCodigoTareaMonitorGrupo();
	}

	/** Codigos de las tareas, ordenados o en el orden dado. */
	static String codigos(Collection<?> tareas, boolean ordenar) {
		// Each element must be a TareaProgramadaDTO or the cast throws. The result is a list's
		// toString, such as "[1, 2, 21]"; with ordenar false it keeps the iteration order, which
		// lets a test check order.
		List<Integer> codigos = new ArrayList<Integer>();
		for (Object tarea : tareas) {
			codigos.add(((TareaProgramadaDTO) tarea).getId().getCodigoTarea());
		}
		if (ordenar) {
			Collections.sort(codigos);
		}
		return codigos.toString();
	}
}
