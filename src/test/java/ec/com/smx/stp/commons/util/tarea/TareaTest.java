package ec.com.smx.stp.commons.util.tarea;

import static ec.com.smx.stp.prueba.PruebaSTP.esperar;
import static ec.com.smx.stp.prueba.SistemaRecurrenteImpl.llamadas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dnpo.UnidadTiempoCalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.prueba.PruebaSTP.Condicion;
import ec.com.smx.stp.prueba.SistemaRecurrenteImpl;

import java.util.Arrays;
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
		CalendarizacionDNPO calendarizacion = new CalendarizacionDNPO(ConstantesCalendarizacion.PROGRAMACION_DIARIA);
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.HORA, "*"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.MINUTO, "*"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.SEGUNDO, "0", "" + segundos));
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
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(sistema, ConstantesCalendarizacion.TAREA_TIPO_PROCESO, null);
		PruebaSTP.servicio().transCrearTareaProgramada(tarea, metodo, cadaSegundos(segundos), PruebaSTP.scheduler(), Tarea.class);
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
}
