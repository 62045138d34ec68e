/*
 * Exercises the calendar utility with HIS2 tasks on the shared test scheduler: running a task at
 * once while watching its running flag and history, reading the next fire time, reactivating with
 * a bean in the job data, and listing and removing jobs across groups. The last test builds its
 * own scheduler so that removing every job leaves the shared one alone.
 */
package ec.com.smx.stp.commons.util.calendarizacion;

import static org.junit.Assert.*;

import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.FabricaSistemaPrueba;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.prueba.SistemaHistorialImpl;
import ec.com.smx.stp.servicio.HistorialTareaTest;

import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/** Utilidades del scheduler (sistema HIS2; quitar todas, en un scheduler propio). */
public class UtilCalendarizacionTest {

	@After
	public void limpiar() throws Exception {
		// Runs after every test so HIS2 tasks left by one test cannot change the next.
		PruebaSTP.borrarTareas("HIS2");
	}

	@Test
	public void ejecutarAhoraCorreLaTareaQueSeVeEnEjecucionHastaQueTermina() throws Exception {
		Scheduler scheduler = PruebaSTP.scheduler();
		TareaProgramadaDTO tarea = HistorialTareaTest.crearTarea("HIS2");
		SistemaHistorialImpl sistema = (SistemaHistorialImpl) FabricaSistemaPrueba.getBean(SistemaHistorialImpl.class.getName());
		// The test system bean is shared, so its last recorded call is reset before waiting for a
		// new one.
		sistema.limpiar();
		// This user is expected as REGISTERUSERID in the history row checked below.
		tarea.getId().setNpUserEjecucion("usuario4b");

		UtilCalendarizacion.ejecutarTareaAhora(tarea, scheduler);

		PruebaSTP.esperar("No se ejecuta", 5000, () -> sistema.ultimaLlamada != null);
		assertEquals("L7/0/9", sistema.ultimaLlamada);
		// Checked before barrera is counted down, while the called method is still held, so the
		// task must report itself as running.
		assertTrue(UtilCalendarizacion.tareaProgramadaEjecutandose(tarea, scheduler));
		sistema.barrera.countDown();
		PruebaSTP.esperar("Sin historial", 5000, () -> PruebaSTP.jdbc().queryForInt("select count(*) from STPTTARHIS where CODIGOSISTEMA = 'HIS2'"
				+ " and ESTADOFINALIZACION = 'EXI' and REGISTERUSERID = 'usuario4b' and CODIGOTAREA = ?", tarea.getId().getCodigoTarea()) == 1);
		// Once released, the task must stop being reported as running within two seconds.
		PruebaSTP.esperar("Sigue en ejecucion", 2000, () -> !UtilCalendarizacion.tareaProgramadaEjecutandose(tarea, scheduler));
	}

	@Test
	public void laProximaEjecucionEsLaDelTriggerDeLaTarea() throws Exception {
		TareaProgramadaDTO tarea = HistorialTareaTest.crearTarea("HIS2");

		assertEquals(HistorialTareaTest.PROXIMA, UtilCalendarizacion.obtenerFechaProximaEjecucionTarea(tarea, PruebaSTP.scheduler()));
		UtilCalendarizacion.eliminarTarea(tarea, PruebaSTP.scheduler());
		assertNull(UtilCalendarizacion.obtenerFechaProximaEjecucionTarea(tarea, PruebaSTP.scheduler()));
	}

	@Test
	public void alActivarConSuBeanElTrabajoGuardaLaTareaYElBean() throws Exception {
		TareaProgramadaDTO tarea = HistorialTareaTest.crearTarea("HIS2");
		Object bean = FabricaSistemaPrueba.getBean(SistemaHistorialImpl.class.getName());
		UtilCalendarizacion.pausarTarea(tarea, PruebaSTP.scheduler());

		UtilCalendarizacion.activarTarea(tarea, bean, PruebaSTP.scheduler());

		JobDetail trabajo = PruebaSTP.scheduler().getJobDetail(UtilCalendarizacion.construirNombreTarea(tarea), "HIS2");
		// assertSame: the job data must hold the very bean and DTO instances passed in.
		assertSame(bean, trabajo.getJobDataMap().get(UtilCalendarizacion.KEY_NOMBRE_BEAN_METODO));
		assertSame(tarea, trabajo.getJobDataMap().get(UtilCalendarizacion.KEY_TAREA_PROGRAMADA));
		assertEquals(HistorialTareaTest.PROXIMA, UtilCalendarizacion.obtenerFechaProximaEjecucionTarea(tarea, PruebaSTP.scheduler()));
	}

	@Test
	public void seListanLasTareasDeTodosLosGruposYSeQuitanTodas() throws Exception {
		Properties propiedades = new Properties();
		// A distinct instance name makes StdSchedulerFactory build a separate scheduler. It is
		// never started, which is enough for adding and listing jobs.
		propiedades.setProperty("org.quartz.scheduler.instanceName", "PruebaUtilCalendarizacion4b");
		propiedades.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		propiedades.setProperty("org.quartz.threadPool.threadCount", "1");
		Scheduler scheduler = new StdSchedulerFactory(propiedades).getScheduler();
		try {
			for (String[] job : new String[][] {{"A1", "G1"}, {"A2", "G1"}, {"B1", "G2"}}) {
				JobDetail detalle = new JobDetail(job[0], job[1], Tarea.class);
				// Quartz rejects adding a job with no trigger unless the job is durable.
				detalle.setDurability(true);
				scheduler.addJob(detalle, false);
			}

			String[] tareas = UtilCalendarizacion.obtenerListadoTareasCalendarizadas(scheduler);
			// Sorted so the check does not depend on the order in which the two groups are listed.
			Arrays.sort(tareas);
			assertArrayEquals(new String[] {"A1", "A2", "B1"}, tareas);
			UtilCalendarizacion.eliminarTareas(scheduler);
			assertEquals(0, UtilCalendarizacion.obtenerListadoTareasCalendarizadas(scheduler).length);
		} finally {
			// Shut down in finally so the extra scheduler's thread pool does not outlive a failing
			// test.
			scheduler.shutdown();
		}
	}
}
