/*
 * Tests the execution history of the HIS tasks through TareaProgramadaServicio. Each test
 * schedules a task with crearTarea and writes history rows at hour offsets from base. It then
 * reads them back with the find methods, which fill the task's historiales list and its np summary
 * fields (attempts, errors, successes, next execution). limpiar runs after each test and removes
 * the HIS jobs and rows.
 */
package ec.com.smx.stp.servicio;

import static ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion.*;
import static org.junit.Assert.*;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.dnpo.CalendarizacionDNPOTest;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dnpo.UnidadTiempoCalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;

/** Historial de ejecucion de una tarea (sistema HIS): registro y lectura con su resumen. */
public class HistorialTareaTest {

	/** Proxima ejecucion de las tareas de crearTarea. */
	public static final Date PROXIMA = new GregorianCalendar(2099, 0, 1).getTime();

	/**
	 * One hour in milliseconds, used by hora to place rows at whole-hour offsets.
	 */
	private static final long HORA = 3600000L;

	/**
	 * base is truncated to whole seconds and set ten hours back, so hours 0 to 3 lie in the past.
	 * For example, 12:00:00.750 now gives a base of 02:00:00.000, and the getTime comparisons can
	 * match exactly.
	 */
	private final Date base = new Date(System.currentTimeMillis() / 1000 * 1000 - 10 * HORA);

	private final TareaProgramadaServicio servicio;

	/**
	 * The service is fetched once for each test instance.
	 */
	public HistorialTareaTest() throws Exception {
		servicio = PruebaSTP.servicio();
	}

	/** Crea y calendariza por el servicio una tarea que llama procesar("L7", 0, 9) el 1/1/2099. */
	public static TareaProgramadaDTO crearTarea(String sistema) throws Exception {
		// The signature, types and values are positional: "L7" becomes the String, "0" the Integer
		// and "9" the Long.
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo("procesar(String, Integer, Long)");
		metodo.setTiposParametros(new String[] {"java.lang.String", "java.lang.Integer", "java.lang.Long"});
		metodo.setValoresParametros(new String[] {"L7", "0", "9"});
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(sistema, TAREA_TIPO_PROCESO, "procesar");
		// The single scheduled date is 1 January 2099, long after the test ends.
		PruebaSTP.servicio().transCrearTareaProgramada(tarea, metodo, CalendarizacionDNPOTest.calendarizacion(PROGRAMACION_MENSUAL, "0", "0",
				new UnidadTiempoCalendarizacionDNPO(DIA_DEL_MES, "1"), new UnidadTiempoCalendarizacionDNPO(MES, null, new String[] {"Enero"}),
				new UnidadTiempoCalendarizacionDNPO(ANIO, "2099")), PruebaSTP.scheduler(), Tarea.class);
		return tarea;
	}

	@After
	public void limpiar() throws Exception {
		PruebaSTP.borrarTareas("HIS");
	}

	/**
	 * Offset from base; hora(2) is base plus 7200000 ms.
	 */
	private Date hora(int horas) {
		return new Date(base.getTime() + horas * HORA);
	}

	/**
	 * Uses the same hour as both calendar date and execution date. A null estadoFinalizacion also
	 * leaves the finalization date null, giving a row that never finished.
	 */
	private void registrar(TareaProgramadaDTO tarea, int horas, String estadoEjecucion, String estadoFinalizacion) throws Exception {
		servicio.transRegistrarHistorialTareaProgramada(tarea.getId(), hora(horas), hora(horas), estadoEjecucion, "",
				estadoFinalizacion == null ? null : hora(horas), estadoFinalizacion, "", null);
	}

	@Test
	public void inicioYFinSeLeenConResumenYProximaEjecucion() throws Exception {
		TareaProgramadaDTO tarea = crearTarea("HIS");

		// Calendar date at hour 0, execution at hour 1 with state EXI, and PROXIMA as the next
		// execution; the returned DTO is what the end call completes.
		TareaHistorialDTO historial = servicio.transRegistrarHistorialTareaInicioEjecucion(tarea.getId(), hora(0), hora(1), "EXI", "inicio", PROXIMA);
		// Ending with ERR is what makes the counts below 1 finalization error and 0 successes.
		servicio.transRegistrarHistorialTareaFinEjecucion(historial, hora(2), "ERR", "fallo");
		// Page 0 with size 10 loads the single row and fills the task's summary fields.
		servicio.findHistorialesPorTarea(tarea, PruebaSTP.scheduler(), 0, 10);

		TareaHistorialDTO leido = tarea.getTareaHistoriales().iterator().next();
		assertEquals(1, tarea.getTareaHistoriales().size());
		assertEquals(historial.getId(), leido.getId());
		assertEquals("fallo", leido.getObservacionFinalizacion());
		assertEquals(Integer.valueOf(1), tarea.getNpErroresFinalizacion());
		assertEquals(Integer.valueOf(0), tarea.getNpEjecucionesExito());
		assertEquals(PROXIMA, tarea.getNpFechaProximaEjecucion());
		// The latest finalization date is the hour 2 written by the end call.
		assertEquals(hora(2).getTime(), servicio.findUltimaFechaHistorialTarea(tarea.getId(), "FECHA_FINALIZACION").getTime());
	}

	@Test
	public void entreFechasSeCuentanEnLaBaseLosErroresYLosEstadosNulosYSePagina() throws Exception {
		TareaProgramadaDTO tarea = crearTarea("HIS");
		registrar(tarea, 0, "EXI", "EXI");
		registrar(tarea, 1, "ERR", "EXI");
		registrar(tarea, 2, "EXI", null);
		registrar(tarea, 3, "EXI", "EXI");

		// With one row per page only one of the two matches is loaded, while the counts below
		// still cover both.
		assertFalse(servicio.findHistorialesPorTareaEntreFechas(tarea, hora(1), hora(2), "FECHA_EJECUCION", PruebaSTP.scheduler(), 0, 1));
		assertEquals(1, tarea.getTareaHistoriales().size());
		// Over hours 1 and 2: two attempts, one execution error (hour 1, ERR) and one finalization
		// error, counted from hour 2's null finalization state.
		assertEquals(Integer.valueOf(2), tarea.getNpIntentosEjecucion());
		assertEquals(Integer.valueOf(1), tarea.getNpErroresEjecucion());
		assertEquals(Integer.valueOf(1), tarea.getNpErroresFinalizacion());
		// Dos horas (en milisegundos) hasta la hora 3: las horas 1 a 3, y el total cambia.
		assertTrue(servicio.findHistorialesTareaDedeFechaMenosUnaDuracion(tarea, hora(3), 2 * HORA, "FECHA_EJECUCION", PruebaSTP.scheduler(), 0, 10));
		// Hours 1 to 3 give three attempts; only hour 3 has EXI for both execution and
		// finalization, so there is one success.
		assertEquals(Integer.valueOf(3), tarea.getNpIntentosEjecucion());
		assertEquals(Integer.valueOf(1), tarea.getNpEjecucionesExito());
		// Most recent first, so the first row is hour 3.
		assertEquals(hora(3).getTime(), tarea.getTareaHistoriales().iterator().next().getFechaEjecucion().getTime());
		// La pagina empieza en el registro inicial, con lo mas reciente primero.
		servicio.findHistorialesPorTarea(tarea, PruebaSTP.scheduler(), 1, 2);
		// Skipping hour 3 leaves hours 2 and 1, so the page of size 2 starts at hour 2.
		assertEquals(2, tarea.getTareaHistoriales().size());
		assertEquals(hora(2).getTime(), tarea.getTareaHistoriales().iterator().next().getFechaEjecucion().getTime());
	}

	@Test
	public void reglasDelRegistroYDeLaBusqueda() throws Exception {
		TareaProgramadaDTO tarea = crearTarea("HIS");

		// The first start stores the observation "primero", which the repeated start below must
		// return.
		servicio.transRegistrarHistorialTareaInicioEjecucion(tarea.getId(), hora(0), hora(1), "EXI", "primero", null);
		// Un inicio repetido devuelve el historial ya registrado; un fin sin historial se ignora.
		assertEquals("primero", servicio.transRegistrarHistorialTareaInicioEjecucion(tarea.getId(), hora(0), hora(3), "ERR", "", null).getObservacionEjecucion());
		// A null history is ignored, so no finalization date exists afterwards.
		servicio.transRegistrarHistorialTareaFinEjecucion(null, hora(2), "EXI", "");
		assertNull(servicio.findUltimaFechaHistorialTarea(tarea.getId(), "FECHA_FINALIZACION"));
		// An unrecognised date type name also gives null.
		assertNull(servicio.findUltimaFechaHistorialTarea(tarea.getId(), "OTRA"));
		// The latest calendar date is still hour 0, so the repeated start added no row.
		assertEquals(hora(0).getTime(), servicio.findUltimaFechaHistorialTarea(tarea.getId(), "FECHA_CALENDARIZACION").getTime());
		try {
			// A null tipoFecha must raise an STPException; fail catches the case where no
			// exception is thrown.
			servicio.findHistorialesPorTareaEntreFechas(tarea, hora(0), null, null, PruebaSTP.scheduler(), 0, 10);
			fail("Sin tipo de fecha");
		} catch (STPException e) {
			assertEquals("El parametro tipoFecha no puede ser nulo", e.getMessage());
		}
	}
}
