package ec.com.smx.stp.prueba;

import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.framework.util.dto.id.CatalogValueID;
import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.factory.STPSchedulerFactory;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dnpo.UnidadTiempoCalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import javax.sql.DataSource;

import org.junit.Assert;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Lo comun de las pruebas: el servicio como lo obtienen los sistemas, el scheduler de STP, una
 * tarea del grupo de este servidor, esperas acotadas y consultas directas a la base.
 */
public final class PruebaSTP {

	public static final Integer COMPANIA = 1;

	/** Grupo de tareas de este servidor (configuracion del framework) y su tipo de catalogo. */
	public static final String GRUPO_SERVIDOR = "SRV1";

	private PruebaSTP() {}

	public static TareaProgramadaServicio servicio() throws Exception {
		return STPFactory.getTareaProgramadaServicio();
	}

	public static Scheduler scheduler() throws Exception {
		Scheduler scheduler = STPSchedulerFactory.getScheduler();
		if (!scheduler.isStarted()) {
			scheduler.start();
		}
		return scheduler;
	}

	public static JdbcTemplate jdbc() throws Exception {
		return new JdbcTemplate((DataSource) STPFactory.getBean("dataSource"));
	}

	/**
	 * Tarea activa del sistema dado, del grupo de este servidor, con el tipo y el metodo dados.
	 */
	public static TareaProgramadaDTO nuevaTarea(String sistema, String tipoTarea, String metodo) {
		TareaProgramadaDTO tarea = new TareaProgramadaDTO();
		tarea.setId(new TareaProgramadaID());
		tarea.getId().setCodigoCompania(COMPANIA);
		tarea.getId().setCodigoSistema(sistema);
		tarea.setNombreTarea(sistema + "-" + metodo);
		tarea.setDescripcionTarea("Tarea de prueba");
		tarea.setNombreMetodo(metodo);
		tarea.setEstadoTarea(ConstantesCalendarizacion.TAREA_ESTADO_ACTIVA);
		tarea.setTipoTarea(ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA);
		tarea.setTipoTareaValor(tipoTarea);
		tarea.setCodigoGrupo(GRUPO_SERVIDOR);
		tarea.setTipoGrupo(ConstantesCalendarizacion.TIPO_GRUPO_TAREA_PROGRAMADA_HOST);
		return tarea;
	}

	/** Calendarizacion diaria de cada segundo. */
	public static CalendarizacionDNPO cadaSegundo() {
		CalendarizacionDNPO calendarizacion = new CalendarizacionDNPO(ConstantesCalendarizacion.PROGRAMACION_DIARIA);
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.HORA, "*"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.MINUTO, "*"));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ConstantesCalendarizacion.SEGUNDO, "0", "1"));
		return calendarizacion;
	}

	/**
	 * Crea la tarea desde el otro servidor (SRV2), que la guarda pausada sin calendarizarla, la
	 * activa alli y la carga al iniciar este servidor (con Tarea como clase de trabajo): devuelve
	 * la tarea cargada, ya calendarizada.
	 */
	public static TareaProgramadaDTO cargarAlIniciarServidor(TareaProgramadaDTO tarea, MetodoBeanDNPO metodo)
			throws Exception {
		CatalogValueDto otroServidor = new CatalogValueDto();
		otroServidor.setId(new CatalogValueID());
		otroServidor.getId().setCodeCatalogType(ConstantesCalendarizacion.TIPO_GRUPO_TAREA_PROGRAMADA_HOST);
		otroServidor.getId().setCodeCatalogValue("SRV2");
		servicio().transCrearTareaProgramada(otroServidor, tarea, metodo, cadaSegundo(), scheduler(), Tarea.class);
		servicio().transActivarTareaProgramada(tarea, scheduler());
		for (TareaProgramadaDTO cargada : servicio().transEjecutarTareasInicioServidor(servicio().findGrupoTareaProgramada(),
				new String[] {tarea.getId().getCodigoSistema()}, COMPANIA, scheduler(), Tarea.class)) {
			if (cargada.getId().getCodigoTarea().equals(tarea.getId().getCodigoTarea())) {
				return cargada;
			}
		}
		throw new AssertionError("La tarea no se cargo al iniciar el servidor");
	}

	/**
	 * Quita del scheduler los trabajos de los sistemas dados (su grupo), espera a que terminen los que
	 * corren y borra sus tareas con sus parametros, historiales, grupos de monitoreo y rutas.
	 */
	public static void borrarTareas(String... sistemas) throws Exception {
		for (String sistema : sistemas) {
			for (String trabajo : scheduler().getJobNames(sistema)) {
				scheduler().deleteJob(trabajo, sistema);
				scheduler().deleteCalendar(trabajo + "DailyCalendar");
			}
			esperar("los trabajos de " + sistema + " terminados", 5000, () -> scheduler().getCurrentlyExecutingJobs().stream()
					.noneMatch(ejecucion -> ((JobExecutionContext) ejecucion).getJobDetail().getGroup().equals(sistema)));
			jdbc().update("DELETE FROM STPTTARRSA WHERE CODIGOTAREAMONITORGRUPO IN "
					+ "(SELECT CODIGOTAREAMONITORGRUPO FROM STPTTARMGR WHERE CODIGOSISTEMA = ?)", sistema);
			for (String tabla : new String[] {"STPTTARMGR", "STPTTARHIS", "STPTTARHES", "STPTTARPAR", "STPTTARPRO"}) {
				jdbc().update("DELETE FROM " + tabla + " WHERE CODIGOSISTEMA = ?", sistema);
			}
		}
	}

	/**
	 * Espera hasta que la condicion se cumpla, a lo sumo el tiempo dado; falla si no se cumple.
	 */
	public static void esperar(String mensaje, long milisegundos, Condicion condicion) throws Exception {
		long limite = System.currentTimeMillis() + milisegundos;
		while (!condicion.cumplida()) {
			if (System.currentTimeMillis() > limite) {
				Assert.fail(mensaje);
			}
			Thread.sleep(100);
		}
	}

	/** Condicion que se espera en una prueba. */
	public interface Condicion {
		boolean cumplida() throws Exception;
	}
}
