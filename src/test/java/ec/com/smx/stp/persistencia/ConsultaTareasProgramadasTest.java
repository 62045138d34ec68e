/*
 * Seeds task, parameter, history and monitor-group rows for systems PER and PER2 through FilasPER,
 * then checks the service's queries. These cover lookup by system and state, by group and systems
 * with filters, by id and by example, and tasks without a successful run. FilasPER.limpiar runs
 * before each test, so each test starts only from the rows it inserts. Results are compared as
 * code lists built with codigos.
 */
package ec.com.smx.stp.persistencia;

import static ec.com.smx.stp.persistencia.FilasPER.PER;
import static ec.com.smx.stp.persistencia.FilasPER.PER2;
import static ec.com.smx.stp.persistencia.FilasPER.codigos;
import static ec.com.smx.stp.persistencia.FilasPER.parametro;
import static ec.com.smx.stp.persistencia.FilasPER.tarea;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaParametroID;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Consultas de tareas programadas del servicio, sobre tareas de los sistemas PER y PER2.
 */
public class ConsultaTareasProgramadasTest {

	private TareaProgramadaServicio servicio;

	@Before
	public void preparar() throws Exception {
		servicio = PruebaSTP.servicio();
		FilasPER.limpiar();
	}

	@Test
	public void porSistemaYEstadoSinLasDeEjecucionUnica() throws Exception {
		tarea(PER, 1, "PRO", "ACT", "SRV1", null, null);
		tarea(PER, 2, "PRO", "PAU", "SRV1", null, null);
		tarea(PER, 3, "EJU", "ACT", "SRV1", null, null);
		tarea(PER2, 4, "PRO", "ACT", "SRV1", null, null);

		// The EJU task 3 and the PER2 task 4 are left out. A null state returns both the active
		// and the paused PRO task.
		assertEquals("[1]", codigos(servicio.findTareasProgramadasPorSistemaYEstado(PER, 1, "ACT"), true));
		assertEquals("[1, 2]", codigos(servicio.findTareasProgramadasPorSistemaYEstado(PER, 1, null), true));
	}

	@Test
	public void porGrupoYSistemasConParametrosYSoloLosMonitoresActivos() throws Exception {
		parametro(tarea(PER, 1, "PRO", "ACT", "SRV1", null, null), 1);
		// SRV2 is not the server's group, so task 2 appears in none of the results below.
		tarea(PER, 2, "PRO", "ACT", "SRV2", null, null);
		tarea(PER2, 3, "PRO", "ACT", "SRV1", null, null);
		tarea(PER, 4, "PRO", "ACT", null, null, null);
		// Su estado actual (historial de estados abierto) es registrada para ejecucion.
		PruebaSTP.jdbc().update("INSERT INTO STPTTARHES (CODIGOCOMPANIA, CODIGOSISTEMA, CODIGOTAREA, TIPOTAREAHISTORIALVALOR, "
				+ "TIPOTAREAHISTORIALESTADO) VALUES (1, ?, 3, 'REG', 902)", PER2);
		TareaProgramadaID monitor = tarea(PER, 5, "MON", "ACT", "SRV1", null, null);
		parametro(monitor, 2);
		// Only this group's id is expected back. The second group, marked INA, does not appear in
		// the monitor result.
		Long activo = FilasPER.grupo(monitor, null, "/tmp/per/a", null, "/tmp/per/b", "INA");
		FilasPER.grupo(monitor, "INA", "/tmp/per/c", null);
		String[] sistemas = {PER, PER2};

		List<TareaProgramadaDTO> activas = new ArrayList<TareaProgramadaDTO>(servicio.findTareasProgramadasPorGrupoYSistemas(
				servicio.findGrupoTareaProgramada(), sistemas, 1, new String[] {"ACT"}, null, null, false));
		String registradas = codigos(servicio.findTareasProgramadasPorGrupoYSistemas(servicio.findGrupoTareaProgramada(), sistemas,
				1, null, null, "REG", false), false);
		List<TareaProgramadaDTO> monitores = new ArrayList<TareaProgramadaDTO>(servicio.findTareasProgramadasPorGrupoYSistemas(
				servicio.findGrupoTareaProgramada(), sistemas, 1, null, new String[] {"MON"}, null, true));

		// Ordenadas por sistema: las de PER (la 4 sin grupo) antes que la de PER2.
		assertEquals("[1, 4, 5]", codigos(activas.subList(0, 3), true));
		assertEquals("[3]", codigos(activas.subList(3, activas.size()), false));
		// Only task 3 has an open STPTTARHES row with the value REG.
		assertEquals("[3]", registradas);
		assertEquals("[5]", codigos(monitores, false));
		assertEquals(1, monitores.get(0).getTareaParametros().size());
		TareaParametroID parametro = new TareaParametroID();
		parametro.setCodigoTareaParametro(2);
		parametro.setCodigoCompania(1);
		parametro.setCodigoTarea(5);
		parametro.setCodigoSistema(PER);
		assertEquals(parametro, ((TareaParametroDTO) monitores.get(0).getTareaParametros().get(0)).getId());
		assertEquals(1, monitores.get(0).getGruposMonitoreoTarea().size());
		TareaMonitorGrupoDTO grupo = monitores.get(0).getGruposMonitoreoTarea().iterator().next();
		assertEquals(activo, grupo.getId().getCodigoTareaMonitorGrupo());
		assertEquals(1, grupo.getRutasSistemaArchivos().size());
		// Of the routes given when seeding, only /tmp/per/a comes back.
		assertEquals("/tmp/per/a", grupo.getRutasSistemaArchivos().iterator().next().getRuta());
	}

	@Test
	public void porIdListaYUnicaSegunElEjemplo() throws Exception {
		TareaProgramadaID id = tarea(PER, 1, "PRO", "ACT", "SRV1", null, null);
		tarea(PER, 2, "PRO", "PAU", "SRV1", null, null);
		tarea(PER, 3, "EJU", "ACT", "SRV1", null, null);
		TareaProgramadaDTO ejemplo = new TareaProgramadaDTO();
		ejemplo.setId(new TareaProgramadaID());
		ejemplo.getId().setCodigoSistema(PER);
		ejemplo.setEstadoTarea("ACT");

		assertEquals("Tarea PER 1", servicio.findTareaProgramadaById(id).getNombreTarea());
		id.setCodigoTarea(9);
		// An id with no row gives null rather than an exception.
		assertNull(servicio.findTareaProgramadaById(id));
		// The example matches on system and state only, so the paused task 2 drops out while the
		// EJU task 3 stays.
		assertEquals("[1, 3]", codigos(servicio.findTareaProgramadaLista(ejemplo), true));
		try {
			servicio.findTareaProgramadaUnica(ejemplo);
			fail("Dos tareas cumplen el ejemplo");
		} catch (STPException e) {
			// La busqueda unica no elige entre varias.
		}
		ejemplo.setTipoTareaValor("EJU");
		assertEquals(Integer.valueOf(3), servicio.findTareaProgramadaUnica(ejemplo).getId().getCodigoTarea());
		ejemplo.setNombreTarea("Tarea PER");
		// Adding the name "Tarea PER" matches no row, because names carry the task code, as "Tarea
		// PER 1" shows. The unique search therefore returns null.
		assertNull(servicio.findTareaProgramadaUnica(ejemplo));
	}

	@Test
	public void sinEjecucionLasUnicasDelGrupoConParametrosYSinHistorialExitosoPorFecha() throws Exception {
		long hora = 3600000L;
		long ahora = System.currentTimeMillis();
		// Run dates are offsets from now in hours: task 3 at +3h, 6 at +1h, 7 at +2h, and 8 and 9
		// now.
		parametro(tarea(PER, 3, "EJU", "ACT", "SRV1", null, new Timestamp(ahora + 3 * hora)), 3);
		TareaProgramadaID exitosa = tarea(PER, 6, "EJU", "ACT", "SRV1", null, new Timestamp(ahora + hora));
		parametro(exitosa, 6);
		FilasPER.historial(exitosa, 0, "EXI");
		TareaProgramadaID fallida = tarea(PER, 7, "EJU", "ACT", "SRV1", null, new Timestamp(ahora + 2 * hora));
		parametro(fallida, 7);
		parametro(fallida, 8);
		FilasPER.historial(fallida, 0, "ERR");
		tarea(PER, 8, "EJU", "ACT", "SRV1", null, new Timestamp(ahora));
		parametro(tarea(PER, 9, "EJU", "ACT", "SRV2", null, new Timestamp(ahora)), 9);

		// Task 6 drops out for its EXI history, while 7 stays despite its ERR history. Task 8 has
		// no parameter and 9 is in group SRV2. The remaining two come ordered by date, 7 (+2h)
		// before 3 (+3h).
		assertEquals("[7, 3]", codigos(servicio.findTareasProgramasSinEjecucion(1, PER, "EJU"), false));
	}
}
