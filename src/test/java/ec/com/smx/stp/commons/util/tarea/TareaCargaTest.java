package ec.com.smx.stp.commons.util.tarea;

import static ec.com.smx.stp.commons.util.tarea.TareaTest.*;
import static ec.com.smx.stp.prueba.PruebaSTP.COMPANIA;
import static ec.com.smx.stp.prueba.PruebaSTP.scheduler;
import static ec.com.smx.stp.prueba.PruebaSTP.servicio;
import static ec.com.smx.stp.prueba.SistemaRecurrenteImpl.llamadas;
import static org.junit.Assert.*;

import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dnpo.CalendarizacionDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.quartz.Trigger;

/**
 * Tareas de los sistemas REC2 y REC3: la regla del grupo del servidor al crear, y la carga en el
 * scheduler de las tareas guardadas (por sistema, por sistemas, por grupo y al iniciar el
 * servidor, con la recuperacion de la ejecucion perdida).
 */
public class TareaCargaTest {

	static final String[] SISTEMAS = {"REC2", "REC3"};

	@After
	public void limpiar() throws Exception {
		PruebaSTP.borrarTareas(SISTEMAS);
	}

	/** Crea con el grupo del servidor una tarea que corre procesar(texto) cada segundo. */
	static TareaProgramadaDTO crearConGrupo(String sistema, String grupo, String estado, String texto) throws Exception {
		TareaProgramadaDTO tarea = nueva(sistema);
		tarea.setCodigoGrupo(grupo);
		tarea.setEstadoTarea(estado);
		servicio().transCrearTareaProgramada(servicio().findGrupoTareaProgramada(), tarea, metodo(texto, "0"), cadaSegundos(1), scheduler(), Tarea.class);
		return tarea;
	}

	/** Como al reiniciar el servidor: el scheduler ya no tiene los jobs de los sistemas. */
	static void reiniciar() throws Exception {
		for (String sistema : SISTEMAS) {
			for (String job : scheduler().getJobNames(sistema)) {
				scheduler().deleteJob(job, sistema);
			}
		}
	}

	static boolean calendarizada(TareaProgramadaDTO tarea) throws Exception {
		return scheduler().getJobDetail(UtilCalendarizacion.construirNombreTarea(tarea), tarea.getId().getCodigoSistema()) != null;
	}

	@Test
	public void soloSeCalendarizanLasTareasDelGrupoYSeCarganPorSistemaPorSistemasYPorGrupo() throws Exception {
		TareaProgramadaDTO tarea2 = crearConGrupo("REC2", "SRV1", "ACT", "carga2");
		TareaProgramadaDTO tarea3 = crearConGrupo("REC3", "SRV1", "ACT", "carga3");
		TareaProgramadaDTO pausada3 = crearConGrupo("REC3", "SRV1", "PAU", "pausada3");
		TareaProgramadaDTO ajena3 = crearConGrupo("REC3", "SRV2", "ACT", "ajena3");
		// La tarea de otro grupo se guarda pausada y no se calendariza.
		esperarLlamadas("carga3", 1);
		assertEquals("PAU", fila(ajena3).get("estadotarea"));
		assertFalse(calendarizada(ajena3));

		reiniciar();
		assertEquals(1, servicio().transEjecutarTareasProgramadasPorSistema("REC2", COMPANIA, scheduler(), Tarea.class).size());
		assertTrue(calendarizada(tarea2));
		assertEquals(0, scheduler().getJobNames("REC3").length);

		reiniciar();
		assertEquals(4, servicio().transEjecutarTareasProgramadasPorSistemas(SISTEMAS, COMPANIA, scheduler(), Tarea.class).size());
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(ajena3));

		reiniciar();
		assertEquals(3, servicio().transEjecutarTareasProgramadasPorGrupoYSistemas(servicio().findGrupoTareaProgramada(), SISTEMAS, COMPANIA,
				null, new String[] {ConstantesCalendarizacion.TAREA_TIPO_PROCESO}, null, scheduler(), Tarea.class).size());
		assertFalse(calendarizada(ajena3));
		assertEquals(Trigger.STATE_PAUSED, estadoTrigger(pausada3));
		assertEquals(Trigger.STATE_NORMAL, estadoTrigger(tarea3));
		esperarLlamadas("carga3", llamadas("carga3") + 1);
	}

	@Test
	public void alIniciarElServidorSeRecuperaLaEjecucionPerdida() throws Exception {
		// Cada hora: en la prueba solo corre lo que se recupera.
		CalendarizacionDNPO cadaHora = calendarizacion("0", null);
		TareaProgramadaDTO perdida = nueva("REC2");
		perdida.setIntervaloTiempoRecuperacion(1000L);
		crear(perdida, metodo("perdida", "0"), cadaHora);
		TareaProgramadaDTO ejecutada = nueva("REC2");
		ejecutada.setIntervaloTiempoRecuperacion(1000L);
		crear(ejecutada, metodo("ejecutada", "0"), cadaHora);
		Date ahora = new Date();
		servicio().transRegistrarHistorialTareaProgramada(ejecutada.getId(), ahora, ahora, "EXI", "", ahora, "EXI", "", null);
		// Su intervalo de recuperacion (2 horas) supera el periodo de la tarea.
		TareaProgramadaDTO frecuente = nueva("REC2");
		frecuente.setIntervaloTiempoRecuperacion(7200000L);
		crear(frecuente, metodo("frecuente", "0"), cadaHora);
		TareaProgramadaDTO inmediata = nueva("REC2");
		inmediata.setRecuperacionInmediata(Boolean.TRUE);
		crear(inmediata, metodo("inmediata", "0"), cadaHora);

		reiniciar();
		assertEquals(4, servicio().transEjecutarTareasInicioServidor(servicio().findGrupoTareaProgramada(), new String[] {"REC2"}, COMPANIA,
				scheduler(), Tarea.class).size());

		esperarLlamadas("perdida", 1);
		esperarLlamadas("inmediata", 1);
		assertTrue(calendarizada(perdida));
		servicio().transRecuperarTareaProgramada(inmediata, scheduler());
		esperarLlamadas("inmediata", 2);
		assertEquals(0, llamadas("ejecutada") + llamadas("frecuente"));
	}
}
