/*
 * Builds three inputs (the task DTO, the bean-method descriptor and a daily calendar) and hands
 * them, with Tarea as the job class, to TareaProgramadaServicio together with a Quartz scheduler.
 * The same DTO object is then used to read the run counts and histories back. The calls must keep
 * their order: create, start, wait, read, delete and shut down.
 */
package ejemplo;

import static ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion.*;

import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.factory.STPSchedulerFactory;
import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dnpo.UnidadTiempoCalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import org.quartz.Scheduler;

/**
 * Ejemplo del README: el sistema EJEMPLO programa saludar("mundo") de su bean cada 2 segundos,
 * espera, lee el historial de la tarea y la elimina. Su fabrica es getBean (FACTORY.EJEMPLO,
 * METODO_FACTORY.EJEMPLO y BEAN.EJEMPLO en STPAplicacion_des.properties).
 */
public class EjemploSTP {

	private static final Saludo SALUDO = new SaludoImpl();

	/**
	 * Any bean name, null included, yields the one SaludoImpl held in SALUDO.
	 */
	public static Object getBean(String nombreBean) {
		return SALUDO;
	}

	public static void main(String[] args) throws Exception {
		TareaProgramadaServicio servicio = STPFactory.getTareaProgramadaServicio();
		Scheduler scheduler = STPSchedulerFactory.getScheduler();

		TareaProgramadaDTO tarea = new TareaProgramadaDTO();
		tarea.setId(new TareaProgramadaID());
		tarea.getId().setCodigoCompania(1);
		tarea.getId().setCodigoSistema("EJEMPLO");
		tarea.setNombreTarea("Saludo");
		tarea.setEstadoTarea(TAREA_ESTADO_ACTIVA);
		tarea.setTipoTareaValor(TAREA_TIPO_PROCESO);
		// The group code is copied from the id of the catalog value that the service finds. A null
		// result would throw here, before anything is scheduled.
		tarea.setCodigoGrupo(servicio.findGrupoTareaProgramada().getId().getCodeCatalogValue());
		tarea.setTipoGrupo(TIPO_GRUPO_TAREA_PROGRAMADA_HOST);

		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		// The name carries the signature. The type and value arrays line up by position with its
		// one String parameter.
		metodo.setNombreMetodo("saludar(String)");
		metodo.setTiposParametros(new String[] {"java.lang.String"});
		metodo.setValoresParametros(new String[] {"mundo"});

		// Todos los dias, todas las horas y minutos, cada 2 segundos desde el segundo 0.
		CalendarizacionDNPO cadaDosSegundos = new CalendarizacionDNPO(PROGRAMACION_DIARIA);
		cadaDosSegundos.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(HORA, "*"));
		cadaDosSegundos.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MINUTO, "*"));
		cadaDosSegundos.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0", "2"));

		// Quartz fires no trigger before start(), so the task is created first and the wait below
		// counts from start.
		servicio.transCrearTareaProgramada(tarea, metodo, cadaDosSegundos, scheduler, Tarea.class);
		scheduler.start();
		// With ticks on even seconds, the window holds three or four runs. Starting at second 1.5,
		// the ticks at 2, 4, 6 and 8 fall before it ends at 8.5.
		Thread.sleep(7000);

		// The return value is ignored. The counts and histories printed below are read from tarea
		// itself.
		servicio.findHistorialesPorTarea(tarea, scheduler, 0, 10);
		System.out.println(tarea.getDescripcionCalendarizacion() + " (" + tarea.getCalendarizacionTarea() + "): "
				+ tarea.getNpEjecucionesExito() + " de " + tarea.getNpIntentosEjecucion() + " ejecuciones exitosas");
		for (TareaHistorialDTO historial : tarea.getTareaHistoriales()) {
			System.out.println(historial.getId().getFechaCalendarizacion().getTime() + " " + historial.getEstadoFinalizacion() + " "
					+ historial.getObservacionFinalizacion());
		}
		// Deleting is passed the scheduler, so it runs before shutdown.
		servicio.transEliminarTareaProgramada(tarea, scheduler);
		// With true, Quartz waits for jobs still running before returning.
		scheduler.shutdown(true);
	}
}
