package ec.com.smx.stp.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dnpo.UnidadTiempoCalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.quartz.Scheduler;

/**
 * Historial de ejecucion de una tarea (sistema HIS): registro del inicio, del fin o de una corrida
 * entera, y su lectura con el resumen y la proxima fecha de ejecucion.
 */
public class HistorialTareaTest {

	/** Proxima ejecucion de las tareas creadas por crearTarea: 1/1/2099 00:00:00. */
	public static final Date PROXIMA = new GregorianCalendar(2099, 0, 1).getTime();

	private static final long HORA = 3600000L;

	private final Date base = new Date(System.currentTimeMillis() / 1000 * 1000 - 10 * HORA);

	/**
	 * Crea y calendariza por el servicio una tarea del sistema que llama procesar("L7", 0, 9) el
	 * 1/1/2099.
	 */
	public static TareaProgramadaDTO crearTarea(String sistema) throws Exception {
		CalendarizacionDNPO calendarizacion = new CalendarizacionDNPO(ConstantesCalendarizacion.PROGRAMACION_MENSUAL);
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.HORA, "0"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.MINUTO, "0"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.SEGUNDO, "0"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.DIA_DEL_MES, "1"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.MES, null, new String[] {"Enero"}));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.ANIO, "2099"));
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo("procesar(String, Integer, Long)");
		metodo.setTiposParametros(new String[] {"java.lang.String", "java.lang.Integer", "java.lang.Long"});
		metodo.setValoresParametros(new String[] {"L7", "0", "9"});
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(sistema, ConstantesCalendarizacion.TAREA_TIPO_PROCESO, "procesar");
		PruebaSTP.servicio().transCrearTareaProgramada(tarea, metodo, calendarizacion, PruebaSTP.scheduler(), Tarea.class);
		return tarea;
	}

	/** Quita del scheduler compartido los jobs del sistema y borra sus filas. */
	public static void limpiar(String sistema) throws Exception {
		Scheduler scheduler = PruebaSTP.scheduler();
		for (String job : scheduler.getJobNames(sistema)) {
			scheduler.deleteJob(job, sistema);
		}
		for (String tabla : new String[] {"STPTTARHIS", "STPTTARPAR", "STPTTARPRO"}) {
			PruebaSTP.jdbc().update("delete from " + tabla + " where CODIGOSISTEMA = ?", sistema);
		}
	}

	@After
	public void limpiar() throws Exception {
		limpiar("HIS");
	}

	private Date hora(int horas) {
		return new Date(base.getTime() + horas * HORA);
	}

	@Test
	public void inicioYFinSeLeenConResumenYProximaEjecucion() throws Exception {
		TareaProgramadaServicio servicio = PruebaSTP.servicio();
		TareaProgramadaDTO tarea = crearTarea("HIS");

		TareaHistorialDTO historial = servicio.transRegistrarHistorialTareaInicioEjecucion(tarea.getId(), hora(0), hora(1), "EXI", "inicio", PROXIMA);
		servicio.transRegistrarHistorialTareaFinEjecucion(historial, hora(2), "ERR", "fallo");
		servicio.findHistorialesPorTarea(tarea, PruebaSTP.scheduler(), 0, 10);

		TareaHistorialDTO leido = tarea.getTareaHistoriales().iterator().next();
		assertEquals(1, tarea.getTareaHistoriales().size());
		assertEquals(hora(1).getTime(), leido.getFechaEjecucion().getTime());
		assertEquals("fallo", leido.getObservacionFinalizacion());
		assertEquals(Integer.valueOf(1), tarea.getNpErroresFinalizacion());
		assertEquals(Integer.valueOf(0), tarea.getNpEjecucionesExito());
		assertEquals(PROXIMA, tarea.getNpFechaProximaEjecucion());
		assertEquals(hora(2).getTime(), servicio.findUltimaFechaHistorialTarea(tarea.getId(), "FECHA_FINALIZACION").getTime());
	}

	@Test
	public void unInicioRepetidoDevuelveElMismoHistorialYUnFinNuloSeIgnora() throws Exception {
		TareaProgramadaServicio servicio = PruebaSTP.servicio();
		TareaProgramadaDTO tarea = crearTarea("HIS");

		servicio.transRegistrarHistorialTareaInicioEjecucion(tarea.getId(), hora(0), hora(1), "EXI", "primero", null);
		TareaHistorialDTO repetido = servicio.transRegistrarHistorialTareaInicioEjecucion(tarea.getId(), hora(0), hora(3), "ERR", "segundo", null);
		servicio.transRegistrarHistorialTareaFinEjecucion(null, hora(2), "EXI", "nada");

		assertEquals("primero", repetido.getObservacionEjecucion());
		assertEquals(1, PruebaSTP.jdbc().queryForInt("select count(*) from STPTTARHIS where CODIGOSISTEMA = 'HIS' and CODIGOTAREA = ?",
				tarea.getId().getCodigoTarea()));
	}

	@Test
	public void laPaginaEmpiezaEnElRegistroInicialConLasEjecucionesMasRecientesPrimero() throws Exception {
		TareaProgramadaServicio servicio = PruebaSTP.servicio();
		TareaProgramadaDTO tarea = crearTarea("HIS");
		for (int i = 0; i < 3; i++) {
			servicio.transRegistrarHistorialTareaProgramada(tarea.getId(), hora(i), hora(i), "EXI", "", hora(i), "EXI", "", null);
		}

		servicio.findHistorialesPorTarea(tarea, PruebaSTP.scheduler(), 1, 5);

		assertEquals(2, tarea.getTareaHistoriales().size());
		assertEquals(hora(1).getTime(), tarea.getTareaHistoriales().iterator().next().getFechaEjecucion().getTime());
	}

	@Test
	public void entreFechasCuentaEnLaBaseLosErroresYLosEstadosNulos() throws Exception {
		TareaProgramadaServicio servicio = PruebaSTP.servicio();
		TareaProgramadaDTO tarea = crearTarea("HIS");
		servicio.transRegistrarHistorialTareaProgramada(tarea.getId(), hora(0), hora(0), "EXI", "", hora(0), "EXI", "", null);
		servicio.transRegistrarHistorialTareaProgramada(tarea.getId(), hora(1), hora(1), "ERR", "", hora(1), "EXI", "", null);
		servicio.transRegistrarHistorialTareaProgramada(tarea.getId(), hora(2), hora(2), "EXI", "", null, null, null, null);
		servicio.transRegistrarHistorialTareaProgramada(tarea.getId(), hora(3), hora(3), "EXI", "", hora(3), "EXI", "", null);

		boolean cambios = servicio.findHistorialesPorTareaEntreFechas(tarea, hora(1), hora(2), "FECHA_EJECUCION", PruebaSTP.scheduler(), 0, 1);

		assertFalse(cambios);
		assertEquals(1, tarea.getTareaHistoriales().size());
		assertEquals(Integer.valueOf(2), tarea.getNpIntentosEjecucion());
		assertEquals(Integer.valueOf(1), tarea.getNpErroresEjecucion());
		assertEquals(Integer.valueOf(1), tarea.getNpErroresFinalizacion());
		assertEquals(Integer.valueOf(0), tarea.getNpEjecucionesExito());
		assertEquals(PROXIMA, tarea.getNpFechaProximaEjecucion());
		// La ventana de dos horas (en milisegundos) hasta la hora 3 toma las horas 1 a 3: cambia el total.
		assertTrue(servicio.findHistorialesTareaDedeFechaMenosUnaDuracion(tarea, hora(3), 2 * HORA, "FECHA_EJECUCION", PruebaSTP.scheduler(), 0, 10));
		assertEquals(Integer.valueOf(3), tarea.getNpIntentosEjecucion());
		assertEquals(Integer.valueOf(1), tarea.getNpEjecucionesExito());
		assertEquals(hora(3).getTime(), tarea.getTareaHistoriales().iterator().next().getFechaEjecucion().getTime());
	}

	@Test
	public void unSoloLimiteExigeElTipoDeFechaYUnTipoDesconocidoNoTieneUltimaFecha() throws Exception {
		TareaProgramadaServicio servicio = PruebaSTP.servicio();
		TareaProgramadaDTO tarea = crearTarea("HIS");
		servicio.transRegistrarHistorialTareaProgramada(tarea.getId(), hora(0), hora(0), "EXI", "", hora(0), "EXI", "", null);

		try {
			servicio.findHistorialesPorTareaEntreFechas(tarea, hora(0), null, null, PruebaSTP.scheduler(), 0, 10);
			fail("Sin tipo de fecha");
		} catch (STPException e) {
			assertEquals("El parametro tipoFecha no puede ser nulo", e.getMessage());
		}
		assertNull(servicio.findUltimaFechaHistorialTarea(tarea.getId(), "OTRA"));
		assertEquals(hora(0).getTime(), servicio.findUltimaFechaHistorialTarea(tarea.getId(), "FECHA_CALENDARIZACION").getTime());
	}
}
