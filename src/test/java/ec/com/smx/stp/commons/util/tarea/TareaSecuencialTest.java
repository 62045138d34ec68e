/*
 * Runs sequential (PSE) tasks on the scheduler with TareaSecuencial as the job class. It checks
 * two things: the static SistemaArchivosImpl.LOTES list shows that overlapping fires wait for the
 * running one, and STPTTARHIS records both success and failure. Each test builds the method
 * descriptor with procesarLote, then creates or loads the task under system SEQ. It then polls
 * with esperar until the asynchronous runs appear.
 */
package ec.com.smx.stp.commons.util.tarea;

import static ec.com.smx.stp.prueba.PruebaSTP.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.SistemaArchivosImpl;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tareas de proceso secuencial (PSE): las ejecuta TareaSecuencial, un trabajo con estado de Quartz.
 */
public class TareaSecuencialTest {

	static final String SEQ = "SEQ";

	/**
	 * Runs both before and after each test because LOTES is static and tasks persist in the
	 * scheduler and tables. Cleaning on both sides keeps a failed test from leaking runs or
	 * entries into the next one.
	 */
	@Before
	@After
	public void limpiar() throws Exception {
		borrarTareas(SEQ);
		SistemaArchivosImpl.LOTES.clear();
	}

	static MetodoBeanDNPO procesarLote(String lote) {
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo("procesarLote(String, Integer)");
		metodo.setTiposParametros(new String[] {"java.lang.String", "java.lang.Integer"});
		// The Integer slot starts at "0". The failure test passes "falla" as the lot and expects
		// that run to end with the observation "Lote rechazado".
		metodo.setValoresParametros(new String[] {lote, "0"});
		return metodo;
	}

	@Test
	public void laTareaSecuencialCargadaAlIniciarElServidorCorreSinSolaparseYConHistorial() throws Exception {
		TareaProgramadaDTO tarea = cargarAlIniciarServidor(nuevaTarea(SEQ, "PSE", "procesarLote"), procesarLote("lote"));
		String nombre = UtilCalendarizacion.construirNombreTarea(tarea);
		assertEquals(TareaSecuencial.class, scheduler().getJobDetail(nombre, SEQ).getJobClass());

		esperar("dos lotes", 10000, () -> SistemaArchivosImpl.LOTES.size() >= 2);

		// Se dispara cada segundo y tarda 1,5 s: la segunda ejecucion espera a que termine la primera.
		long[] primera = SistemaArchivosImpl.LOTES.get(0), segunda = SistemaArchivosImpl.LOTES.get(1);
		// The second entry starting at or after the first entry's end proves the runs did not
		// overlap. The third slot must read 0 in the first entry and 1 in the second.
		assertTrue(segunda[0] >= primera[1]);
		assertEquals(0, primera[2]);
		assertEquals(1, segunda[2]);
		esperar("historial", 3000, () -> jdbc().queryForObject("SELECT COUNT(*) FROM STPTTARHIS WHERE CODIGOSISTEMA = ? "
				+ "AND ESTADOEJECUCION = 'EXI' AND ESTADOFINALIZACION = 'EXI'", Integer.class, SEQ) >= 2);
	}

	@Test
	public void elErrorDelMetodoQuedaEnElHistorial() throws Exception {
		TareaProgramadaDTO tarea = nuevaTarea(SEQ, "PSE", "procesarLote");
		servicio().transCrearTareaProgramada(tarea, procesarLote("falla"), cadaSegundo(), scheduler(), TareaSecuencial.class);

		String sql = "SELECT * FROM STPTTARHIS WHERE CODIGOSISTEMA = ? AND FECHAFINALIZACION IS NOT NULL";
		esperar("historial", 5000, () -> !jdbc().queryForList(sql, SEQ).isEmpty());
		Map<String, Object> historial = jdbc().queryForList(sql, SEQ).get(0);
		assertEquals("ERR", historial.get("estadofinalizacion"));
		assertEquals("Lote rechazado", historial.get("observacionfinalizacion"));
	}
}
