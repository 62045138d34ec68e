package ec.com.smx.stp.commons.util.tarea;

import static ec.com.smx.stp.prueba.PruebaSTP.esperar;
import static ec.com.smx.stp.prueba.SistemaRecurrenteImpl.llamadas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dnpo.UnidadTiempoCalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.prueba.PruebaSTP.Condicion;
import ec.com.smx.stp.prueba.SistemaRecurrenteImpl;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.Trigger;

/**
 * Tareas recurrentes de punta a punta (sistema REC): crear y calendarizar, la ejecucion por
 * Quartz con su historial, pausar, activar, eliminar y actualizar.
 */
public class TareaTest {

	static final String REC = "REC";

	/** Calendarizacion diaria que se dispara cada tantos segundos. */
	static CalendarizacionDNPO cadaSegundos(int segundos) {
		return calendarizacion("*", new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.SEGUNDO, "0", "" + segundos));
	}

	/** Calendarizacion diaria de todas las horas en el minuto y el segundo dados. */
	static CalendarizacionDNPO calendarizacion(String minuto, UnidadTiempoCalendarizacionDNPO segundo) {
		CalendarizacionDNPO calendarizacion = new CalendarizacionDNPO(ConstantesCalendarizacion.PROGRAMACION_DIARIA);
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.HORA, "*"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.MINUTO, minuto));
		calendarizacion.setUnidadTiempoCalendarizacion(segundo);
		return calendarizacion;
	}

	/** Metodo procesar(String, Integer) con el texto dado. */
	static MetodoBeanDNPO procesar(String texto) {
		return metodo("procesar(String, Integer)", texto, "0");
	}

	static MetodoBeanDNPO metodo(String firma, String... valores) {
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo(firma);
		metodo.setValoresParametros(valores);
		metodo.setTiposParametros(valores.length == 1 ? new String[] {"java.lang.String"}
				: new String[] {"java.lang.String", "java.lang.Integer"});
		return metodo;
	}

	static TareaProgramadaDTO crear(String sistema, MetodoBeanDNPO metodo, int segundos) throws Exception {
		return crear(PruebaSTP.nuevaTarea(sistema, ConstantesCalendarizacion.TAREA_TIPO_PROCESO, null), metodo, cadaSegundos(segundos));
	}

	static TareaProgramadaDTO crear(TareaProgramadaDTO tarea, MetodoBeanDNPO metodo, CalendarizacionDNPO calendarizacion) throws Exception {
		PruebaSTP.servicio().transCrearTareaProgramada(tarea, metodo, calendarizacion, PruebaSTP.scheduler(), Tarea.class);
		return tarea;
	}

	static Map<String, Object> fila(TareaProgramadaDTO tarea) throws Exception {
		return PruebaSTP.jdbc().queryForMap("select * from stpttarpro where codigocompania = ? and codigosistema = ? and codigotarea = ?",
				tarea.getId().getCodigoCompania(), tarea.getId().getCodigoSistema(), tarea.getId().getCodigoTarea());
	}

	/** Filas de la tarea en la tabla, con una condicion opcional ("and ..."). */
	static int contar(String tabla, TareaProgramadaDTO tarea, String... condicion) throws Exception {
		return PruebaSTP.jdbc().queryForObject("select count(*) from " + tabla + " where codigocompania = ? and codigosistema = ? and codigotarea = ? "
				+ (condicion.length > 0 ? condicion[0] : ""),
				Integer.class, tarea.getId().getCodigoCompania(), tarea.getId().getCodigoSistema(), tarea.getId().getCodigoTarea());
	}

	static int estadoTrigger(TareaProgramadaDTO tarea) throws Exception {
		String nombre = UtilCalendarizacion.construirNombreTarea(tarea);
		return PruebaSTP.scheduler().getTriggerState(UtilCalendarizacion.construiNombreTriggerPorTarea(nombre), tarea.getId().getCodigoSistema());
	}

	/** Quita del scheduler los jobs de los sistemas dados y borra sus filas. */
	static void limpiar(String... sistemas) throws Exception {
		Scheduler scheduler = PruebaSTP.scheduler();
		for (String sistema : sistemas) {
			for (String job : scheduler.getJobNames(sistema)) {
				scheduler.deleteJob(job, sistema);
				scheduler.deleteCalendar(job + "DailyCalendar");
			}
			for (String tabla : new String[] {"stpttarpro", "stpttarpar", "stpttarhis", "stpttarhes"}) {
				PruebaSTP.jdbc().update("delete from " + tabla + " where codigosistema = ?", sistema);
			}
		}
	}

	@After
	public void limpiar() throws Exception {
		limpiar(REC);
	}

	@Test
	public void laTareaSeCalendarizaYEjecutaElMetodoConSusParametros() throws Exception {
		final TareaProgramadaDTO tarea = crear(REC, procesar("crear"), 1);

		esperar("la tarea no se ejecuto dos veces", 5000, new Condicion() {
			public boolean cumplida() throws Exception {
				return llamadas("crear") >= 2 && contar("stpttarhis", tarea, "and estadofinalizacion = 'EXI'") >= 2;
			}
		});
		// El parametro anotado recibe la cantidad de ejecuciones en memoria.
		assertTrue(SistemaRecurrenteImpl.LLAMADAS.containsAll(Arrays.asList("crear:0", "crear:1")));
		assertEquals("procesar", fila(tarea).get("nombremetodo"));
		assertTrue(((Integer) fila(tarea).get("cantidadejecuciones")) >= 2);
		assertEquals(2, contar("stpttarpar", tarea));
		assertEquals(Trigger.STATE_NORMAL, estadoTrigger(tarea));
	}

	@Test
	public void unErrorDelMetodoQuedaEnElHistorialConSuMensaje() throws Exception {
		final TareaProgramadaDTO tarea = crear(REC, metodo("fallar(String)", "falla controlada"), 1);

		esperar("el error no quedo en el historial", 5000, new Condicion() {
			public boolean cumplida() throws Exception {
				return contar("stpttarhis", tarea, "and estadoejecucion = 'EXI' and estadofinalizacion = 'ERR'"
						+ " and observacionfinalizacion = 'falla controlada'") >= 1;
			}
		});
		// Solo las ejecuciones exitosas se cuentan.
		assertEquals(0, fila(tarea).get("cantidadejecuciones"));
	}

	@Test
	public void laTareaSePausaAlLlegarAlLimiteDeRepeticiones() throws Exception {
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(REC, ConstantesCalendarizacion.TAREA_TIPO_PROCESO, null);
		tarea.setLimiteRepeticionesTarea(2);
		crear(tarea, procesar("limite"), cadaSegundos(2));

		esperarEstado(tarea, "PAU");
		Thread.sleep(2500);
		assertEquals(2, llamadas("limite"));
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(tarea));
	}

	@Test
	public void laTareaSePausaAlVencerSuFechaFinYNoCorreDespuesDeSuHoraFin() throws Exception {
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(REC, ConstantesCalendarizacion.TAREA_TIPO_PROCESO, null);
		Calendar fin = Calendar.getInstance();
		fin.set(Calendar.HOUR_OF_DAY, 23);
		fin.set(Calendar.MINUTE, 59);
		fin.set(Calendar.SECOND, 58);
		tarea.setFechaFinTarea(new Timestamp(fin.getTimeInMillis()));
		tarea.setFechaCalendarizadaFinTarea(new Timestamp(System.currentTimeMillis() - 86400000L));
		crear(tarea, procesar("fin"), cadaSegundos(1));

		esperarEstado(tarea, "PAU");
		assertEquals(1, llamadas("fin"));
		// El calendario de la tarea excluye lo posterior a la hora de fin de cada dia.
		org.quartz.Calendar diario = PruebaSTP.scheduler().getCalendar(UtilCalendarizacion.construirNombreTarea(tarea) + "DailyCalendar");
		assertTrue(diario.isTimeIncluded(fin.getTimeInMillis()));
		assertFalse(diario.isTimeIncluded(fin.getTimeInMillis() + 1000));
	}

	@Test
	public void laTareaSePausaYSeActiva() throws Exception {
		TareaProgramadaDTO tarea = crear(REC, procesar("pausa"), 2);
		esperarHistorial(tarea, 1);

		PruebaSTP.servicio().transPausarTareaProgramada(tarea, PruebaSTP.scheduler());
		assertEquals("PAU", fila(tarea).get("estadotarea"));
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(tarea));
		int antes = llamadas("pausa");
		Thread.sleep(2500);
		assertEquals(antes, llamadas("pausa"));

		PruebaSTP.servicio().transActivarTareaProgramada(tarea, PruebaSTP.scheduler());
		assertEquals("ACT", fila(tarea).get("estadotarea"));
		esperarLlamadas("pausa", antes + 1);
	}

	@Test
	public void laTareaSeEliminaConSusParametrosEHistorial() throws Exception {
		TareaProgramadaDTO tarea = crear(REC, procesar("eliminar"), 2);
		esperarHistorial(tarea, 1);

		assertTrue(PruebaSTP.servicio().transEliminarTareaProgramada(tarea, PruebaSTP.scheduler()));
		assertNull(PruebaSTP.scheduler().getJobDetail(UtilCalendarizacion.construirNombreTarea(tarea), REC));
		assertEquals(0, contar("stpttarpro", tarea) + contar("stpttarpar", tarea) + contar("stpttarhis", tarea));
		try {
			// Una tarea que no esta en el scheduler no se elimina.
			PruebaSTP.servicio().transEliminarTareaProgramada(tarea, PruebaSTP.scheduler());
			fail();
		} catch (STPException e) {
			assertTrue(e.getMessage().contains("no eliminada"));
		}
	}

	@Test
	public void laTareaYSuCalendarizacionSeActualizan() throws Exception {
		TareaProgramadaServicio servicio = PruebaSTP.servicio();
		Scheduler scheduler = PruebaSTP.scheduler();
		TareaProgramadaDTO tarea = crear(REC, procesar("antes"), 30);

		tarea.setDescripcionTarea("Descripcion nueva");
		servicio.transActualizarTareaProgramada(tarea);
		assertEquals("Descripcion nueva", fila(tarea).get("descripciontarea"));

		servicio.transActualizarCalendarizacionTarea(tarea, procesar("despues"), cadaSegundos(2), scheduler);
		assertEquals("0/2 * * * * ? * ", fila(tarea).get("calendarizaciontarea"));
		assertEquals(2, contar("stpttarpar", tarea, "and valorparametro in ('despues', '0')"));
		esperarLlamadas("despues", 1);
		esperarHistorial(tarea, 1);

		// Con el grupo del servidor, una tarea de otro grupo se pausa.
		tarea.setCodigoGrupo("SRV2");
		servicio.transActualizarCalendarizacionTarea(servicio.findGrupoTareaProgramada(), tarea, procesar("despues"), cadaSegundos(2), scheduler);
		assertEquals("PAU", fila(tarea).get("estadotarea"));
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(tarea));

		int cantidad = (Integer) fila(tarea).get("cantidadejecuciones");
		servicio.transActualizarCantidadEjecucionesTareaProgramada(tarea);
		assertEquals(cantidad + 1, fila(tarea).get("cantidadejecuciones"));
	}

	static void esperarEstado(final TareaProgramadaDTO tarea, final String estado) throws Exception {
		esperar("la tarea no quedo en " + estado, 5000, new Condicion() {
			public boolean cumplida() throws Exception {
				return estado.equals(fila(tarea).get("estadotarea"));
			}
		});
	}

	/** Espera a que la tarea termine (con su historial) la cantidad de ejecuciones dada. */
	static void esperarHistorial(final TareaProgramadaDTO tarea, final int cantidad) throws Exception {
		esperar("la tarea no termino " + cantidad + " ejecuciones", 6000, new Condicion() {
			public boolean cumplida() throws Exception {
				return contar("stpttarhis", tarea, "and fechafinalizacion is not null") >= cantidad;
			}
		});
	}

	static void esperarLlamadas(final String texto, final int cantidad) throws Exception {
		esperar("no hubo " + cantidad + " llamadas de " + texto, 5000, new Condicion() {
			public boolean cumplida() throws Exception {
				return llamadas(texto) >= cantidad;
			}
		});
	}
}
