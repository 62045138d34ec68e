/*
 * Creates REC tasks through the service with Tarea as the job class and follows how Quartz runs
 * them. It checks the rows in stpttarpro, stpttarpar and stpttarhis, the calls counted by
 * SistemaRecurrenteImpl and the trigger state. It also covers how pausing, activating, deleting
 * and updating change rows and triggers. The helpers build the schedule and the method descriptor,
 * create the task, and wrap the SQL counts and waits. Every test ends with borrarTareas("REC") so
 * rows and jobs never carry over. Waits poll for up to six seconds because runs happen on
 * scheduler threads.
 */
package ec.com.smx.stp.commons.util.tarea;

import static ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion.HORA;
import static ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion.MINUTO;
import static ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion.SEGUNDO;
import static ec.com.smx.stp.prueba.PruebaSTP.esperar;
import static ec.com.smx.stp.prueba.PruebaSTP.scheduler;
import static ec.com.smx.stp.prueba.PruebaSTP.servicio;
import static ec.com.smx.stp.prueba.SistemaRecurrenteImpl.LLAMADAS;
import static ec.com.smx.stp.prueba.SistemaRecurrenteImpl.llamadas;
import static org.junit.Assert.*;


import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dnpo.UnidadTiempoCalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.quartz.Trigger;

/**
 * Tareas recurrentes del sistema REC: crear y calendarizar, la ejecucion por Quartz con su
 * historial, el limite de repeticiones, la fecha fin, pausar, activar, eliminar y actualizar.
 */
public class TareaTest {

	/** Diaria, cada hora en el minuto dado, cada tantos segundos (null: en el segundo 0). */
	static CalendarizacionDNPO calendarizacion(String minuto, Integer segundos) {
		CalendarizacionDNPO calendarizacion = new CalendarizacionDNPO(ConstantesCalendarizacion.PROGRAMACION_DIARIA);
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(HORA, "*"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MINUTO, minuto));
		// A repetition turns the second unit into an increment from second 0. For example,
		// cadaSegundos(2) is stored as "0/2 * * * * ? * ", as the update test asserts. A null
		// leaves a single fire at second 0 of the given minute.
		calendarizacion.setUnidadTiempoCalendarizacion(segundos == null ? new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0")
				: new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0", "" + segundos));
		return calendarizacion;
	}

	static CalendarizacionDNPO cadaSegundos(int segundos) {
		return calendarizacion("*", segundos);
	}

	/** procesar(String, Integer) con (texto, ejecucion), o fallar(String) con un solo valor. */
	static MetodoBeanDNPO metodo(String... valores) {
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo(valores.length == 1 ? "fallar(String)" : "procesar(String, Integer)");
		metodo.setValoresParametros(valores);
		// copyOf trims the two type names to the number of values. One value yields only
		// java.lang.String, matching fallar(String), and two values yield String and Integer.
		metodo.setTiposParametros(Arrays.copyOf(new String[] {"java.lang.String", "java.lang.Integer"}, valores.length));
		return metodo;
	}

	static TareaProgramadaDTO nueva(String sistema) {
		return PruebaSTP.nuevaTarea(sistema, ConstantesCalendarizacion.TAREA_TIPO_PROCESO, null);
	}

	static TareaProgramadaDTO crear(TareaProgramadaDTO tarea, MetodoBeanDNPO metodo, CalendarizacionDNPO calendarizacion) throws Exception {
		servicio().transCrearTareaProgramada(tarea, metodo, calendarizacion, scheduler(), Tarea.class);
		return tarea;
	}

	/**
	 * Shorthand for a REC task that calls procesar with the given text and an initial "0", firing
	 * every given number of seconds.
	 */
	static TareaProgramadaDTO crear(String texto, int segundos) throws Exception {
		return crear(nueva("REC"), metodo(texto, "0"), cadaSegundos(segundos));
	}

	static final String DE_LA_TAREA = " where codigocompania = ? and codigosistema = ? and codigotarea = ? ";

	static Object[] id(TareaProgramadaDTO tarea) {
		return new Object[] {tarea.getId().getCodigoCompania(), tarea.getId().getCodigoSistema(), tarea.getId().getCodigoTarea()};
	}

	/** Filas de la tarea en la tabla, con una condicion opcional ("and ..."). */
	static int contar(String tabla, TareaProgramadaDTO tarea, String... condicion) throws Exception {
		// Condition fragments are joined with no separator right after the key filter, so each
		// must begin with "and". The three placeholders are filled from id(tarea) in company,
		// system and task order.
		return PruebaSTP.jdbc().queryForObject("select count(*) from " + tabla + DE_LA_TAREA + String.join("", condicion), Integer.class, id(tarea));
	}

	static Map<String, Object> fila(TareaProgramadaDTO tarea) throws Exception {
		return PruebaSTP.jdbc().queryForMap("select * from stpttarpro" + DE_LA_TAREA, id(tarea));
	}

	static int estadoTrigger(TareaProgramadaDTO tarea) throws Exception {
		// The trigger name is derived from the job name built for the task, and the Quartz group
		// is the task's system code.
		return scheduler().getTriggerState(UtilCalendarizacion.construiNombreTriggerPorTarea(UtilCalendarizacion.construirNombreTarea(tarea)),
				tarea.getId().getCodigoSistema());
	}

	/** Espera a que la tarea termine tantas ejecuciones con el estado de finalizacion dado. */
	static void esperarHistorial(TareaProgramadaDTO tarea, int cantidad, String estado) throws Exception {
		// estado is spliced into the SQL as is. Callers therefore pass a quoted literal and may
		// append further clauses, as the error test does with its message.
		esperar("faltan ejecuciones " + estado, 6000,
				() -> contar("stpttarhis", tarea, "and estadoejecucion = 'EXI' and estadofinalizacion = " + estado) >= cantidad);
	}

	static void esperarLlamadas(String texto, int cantidad) throws Exception {
		esperar("faltan llamadas de " + texto, 6000, () -> llamadas(texto) >= cantidad);
	}

	@After
	public void limpiar() throws Exception {
		PruebaSTP.borrarTareas("REC");
	}

	@Test
	public void laTareaSeCalendarizaYEjecutaElMetodoConSusParametros() throws Exception {
		TareaProgramadaDTO tarea = crear("crear", 2);

		esperarHistorial(tarea, 2, "'EXI'");
		// El parametro anotado recibe la cantidad de ejecuciones en memoria.
		assertTrue(LLAMADAS.containsAll(Arrays.asList("crear:0", "crear:1")));
		// Uses >= 2 because runs can continue between the history poll and this read.
		assertTrue((Integer) fila(tarea).get("cantidadejecuciones") >= 2);
		// There is one stpttarpar row per method parameter: the text and the "0".
		assertEquals(2, contar("stpttarpar", tarea));
	}

	@Test
	public void unErrorDelMetodoQuedaEnElHistorialConSuMensaje() throws Exception {
		TareaProgramadaDTO tarea = crear(nueva("REC"), metodo("falla controlada"), cadaSegundos(1));

		esperarHistorial(tarea, 1, "'ERR' and observacionfinalizacion = 'falla controlada'");
		// A run that ends in error leaves the saved execution count at 0.
		assertEquals(0, fila(tarea).get("cantidadejecuciones"));
	}

	@Test
	public void laTareaSePausaSolaAlLlegarAlLimiteDeRepeticionesOAlVencerSuFechaFin() throws Exception {
		TareaProgramadaDTO limite = nueva("REC");
		// With a limit of 2 and one fire every 2 seconds, the task must pause after its second
		// call.
		limite.setLimiteRepeticionesTarea(2);
		crear(limite, metodo("limite", "0"), cadaSegundos(2));
		TareaProgramadaDTO vencida = nueva("REC");
		Calendar fin = Calendar.getInstance();
		fin.set(Calendar.HOUR_OF_DAY, 23);
		fin.set(Calendar.MINUTE, 59);
		fin.set(Calendar.SECOND, 58);
		// The end time is today at 23:59:58 while the calendarized end lies a day in the past, so
		// the task is expected to pause after a single call.
		vencida.setFechaFinTarea(new Timestamp(fin.getTimeInMillis()));
		vencida.setFechaCalendarizadaFinTarea(new Timestamp(System.currentTimeMillis() - 86400000L));
		crear(vencida, metodo("vencida", "0"), cadaSegundos(2));

		esperar("no se pausaron", 8000, () -> "PAU".equals(fila(limite).get("estadotarea")) && "PAU".equals(fila(vencida).get("estadotarea")));
		// The sleep is longer than the 2-second period, so a trigger that kept firing would add a
		// call before the counts are checked.
		Thread.sleep(2500);
		assertEquals(2, llamadas("limite"));
		// Al pausarse no se guarda una cantidad de ejecuciones anterior.
		assertEquals(2, fila(limite).get("cantidadejecuciones"));
		assertEquals(1, llamadas("vencida"));
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(limite));
		// El calendario de la tarea excluye lo posterior a su hora de fin.
		org.quartz.Calendar diario = scheduler().getCalendar(UtilCalendarizacion.construirNombreTarea(vencida) + "DailyCalendar");
		// The Quartz calendar is named after the job plus "DailyCalendar". It includes the end
		// instant but already excludes one second later.
		assertTrue(diario.isTimeIncluded(fin.getTimeInMillis()));
		assertFalse(diario.isTimeIncluded(fin.getTimeInMillis() + 1000));
	}

	@Test
	public void laTareaSePausaYSeActiva() throws Exception {
		TareaProgramadaDTO tarea = crear("pausa", 2);
		esperarHistorial(tarea, 1, "'EXI'");

		servicio().transPausarTareaProgramada(tarea, scheduler());
		assertEquals("PAU", fila(tarea).get("estadotarea"));
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(tarea));
		int antes = llamadas("pausa");
		// The sleep exceeds the 2-second period, so a trigger that was not paused would have fired
		// at least once.
		Thread.sleep(2500);
		assertEquals(antes, llamadas("pausa"));
		// Pausar y activar conservan la cantidad de ejecuciones guardada.
		assertEquals(antes, fila(tarea).get("cantidadejecuciones"));

		servicio().transActivarTareaProgramada(tarea, scheduler());
		assertEquals("ACT", fila(tarea).get("estadotarea"));
		// Uses >= because activation keeps the stored count and runs can resume before this read.
		assertTrue((Integer) fila(tarea).get("cantidadejecuciones") >= antes);
		esperarLlamadas("pausa", antes + 1);
	}

	@Test
	public void laTareaSeEliminaConSusParametrosEHistorial() throws Exception {
		TareaProgramadaDTO tarea = crear("eliminar", 2);
		esperarHistorial(tarea, 1, "'EXI'");

		assertTrue(servicio().transEliminarTareaProgramada(tarea, scheduler()));
		assertNull(scheduler().getJobDetail(UtilCalendarizacion.construirNombreTarea(tarea), "REC"));
		// Summing the three counts checks in one assertion that the task, parameter and history
		// rows are all gone.
		assertEquals(0, contar("stpttarpro", tarea) + contar("stpttarpar", tarea) + contar("stpttarhis", tarea));
		try {
			// Ya no esta en el scheduler: no se elimina.
			servicio().transEliminarTareaProgramada(tarea, scheduler());
			fail();
		} catch (STPException e) {
			assertTrue(e.getMessage().contains("no eliminada"));
		}
	}

	@Test
	public void laTareaYSuCalendarizacionSeActualizan() throws Exception {
		// This schedule fires only at second 0 of minute 0 each hour, so the task does not run
		// before it is rescheduled below.
		TareaProgramadaDTO tarea = crear(nueva("REC"), metodo("antes", "0"), calendarizacion("0", null));
		tarea.setDescripcionTarea("Descripcion nueva");
		servicio().transActualizarTareaProgramada(tarea);
		assertEquals("Descripcion nueva", fila(tarea).get("descripciontarea"));

		servicio().transActualizarCalendarizacionTarea(tarea, metodo("despues", "0"), cadaSegundos(2), scheduler());
		assertEquals("0/2 * * * * ? * ", fila(tarea).get("calendarizaciontarea"));
		// Both new parameter values, "despues" and "0", are stored for the task.
		assertEquals(2, contar("stpttarpar", tarea, "and valorparametro in ('despues', '0')"));
		esperarHistorial(tarea, 1, "'EXI'");
		assertTrue(llamadas("despues") > 0);

		// Con el grupo del servidor, una tarea de otro grupo se pausa.
		tarea.setCodigoGrupo("SRV2");
		// This overload takes the server's group from findGrupoTareaProgramada. SRV2 differs from
		// it, so the task ends up paused in its row and in Quartz.
		servicio().transActualizarCalendarizacionTarea(servicio().findGrupoTareaProgramada(), tarea, metodo("despues", "0"), cadaSegundos(2), scheduler());
		assertEquals("PAU", fila(tarea).get("estadotarea"));
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(tarea));

		int cantidad = (Integer) fila(tarea).get("cantidadejecuciones");
		assertTrue(cantidad > 0);
		// The task is paused here, so the count read just before stays stable and the call must
		// add exactly one.
		servicio().transActualizarCantidadEjecucionesTareaProgramada(tarea);
		assertEquals(cantidad + 1, fila(tarea).get("cantidadejecuciones"));
	}
}
