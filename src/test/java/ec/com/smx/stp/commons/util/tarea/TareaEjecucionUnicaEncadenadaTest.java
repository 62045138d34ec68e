/*
 * Schedules chains of one-shot UNI2 tasks and uses the calls recorded by the test system to check
 * two rules. Each link receives the previous link's result, and a failing link stops the chain. A
 * second global job listener records the mail jobs scheduled after a failure. It shows that
 * TareaProgramadaListener reacts only to links of its own chain.
 */
package ec.com.smx.stp.commons.util.tarea;

import static ec.com.smx.stp.prueba.SistemaEjecucionUnicaImpl.esperarLlamada;
import static ec.com.smx.stp.prueba.SistemaEjecucionUnicaImpl.llamado;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

/**
 * Tareas de ejecucion unica encadenadas (TareaEjecucionUnicaEncadenada) y el listener que actua
 * sobre un eslabon fallido (TareaProgramadaListener).
 */
public class TareaEjecucionUnicaEncadenadaTest {

	private static final String SISTEMA = "UNI2";

	/**
	 * Global listeners stay on the shared scheduler, so each one added is remembered and removed
	 * after the test.
	 */
	private final List<JobListener> listeners = new ArrayList<JobListener>();

	@After
	public void limpiar() throws Exception {
		for (JobListener listener : listeners) {
			PruebaSTP.scheduler().removeGlobalJobListener(listener.getName());
		}
		// Deletes any UNI2 job still present, e.g. a link left waiting after a failed assertion.
		for (String job : PruebaSTP.scheduler().getJobNames(SISTEMA)) {
			PruebaSTP.scheduler().deleteJob(job, SISTEMA);
		}
	}

	/**
	 * Builds a link that is not saved, with a single parameter value.
	 */
	private static TareaProgramadaDTO eslabon(String id, String metodo, Object parametro) {
		TareaProgramadaDTO tarea = new TareaProgramadaDTO();
		tarea.setId(new TareaProgramadaID());
		tarea.getId().setCodigoCompania(PruebaSTP.COMPANIA);
		tarea.getId().setCodigoSistema(SISTEMA);
		tarea.setNpIdTarea(id);
		tarea.setNombreMetodo(metodo);
		tarea.getTareaParametros().add(parametro);
		return tarea;
	}

	private void registrarListener(JobListener listener) throws Exception {
		PruebaSTP.scheduler().addGlobalJobListener(listener);
		listeners.add(listener);
	}

	/** Espera a que terminen los jobs del sistema: se quitan del scheduler despues de avisar a los listeners. */
	private static void esperarSinJobs() throws Exception {
		PruebaSTP.esperar("Quedan jobs", 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() throws Exception {
				return PruebaSTP.scheduler().getJobNames(SISTEMA).length == 0;
			}
		});
	}

	@Test
	public void cadaEslabonRecibeElResultadoDelAnteriorComoUltimoArgumento() throws Exception {
		// Expected flow per the asserts: contar("abcd") yields 4, repetir("xy", 4) yields
		// "xyxyxyxy", and unir receives "fin" and that text.
		List<TareaProgramadaDTO> cadena = Arrays.asList(eslabon("c0", "contar", "abcd"), eslabon("c1", "repetir", "xy"), eslabon("c2", "unir", "fin"));

		UtilCalendarizacion.calendarizarTareaEjecucionUnica(cadena, new Date(System.currentTimeMillis() + 1000), Boolean.FALSE, PruebaSTP.scheduler());

		// Waits on the last link first, since it can only run after the other two.
		esperarLlamada("unir:fin,xyxyxyxy");
		assertTrue(llamado("contar:abcd"));
		assertTrue(llamado("repetir:xy,4"));
	}

	@Test
	public void elListenerDeLaCadenaActuaSoloSobreSuEslabonFallido() throws Exception {
		// The same date and label go to the links' group ids and to the listener below.
		Date fecha = new Date();
		List<TareaProgramadaDTO> cadena = Arrays.asList(eslabon("f0", "fallar", "roto"), eslabon("f1", "unir", "nunca"));
		for (TareaProgramadaDTO eslabon : cadena) {
			eslabon.setCodigoIdGrupo(UtilCalendarizacion.obtenerCodigoIdGrupoTarea(eslabon, fecha, "Prueba"));
		}
		registrarListener(new TareaProgramadaListener(cadena, PruebaSTP.scheduler(), fecha, "Prueba", UtilCalendarizacion.JOB_ENCADENADO, Boolean.TRUE));
		// Anota los correos de falla que el listener manda a ejecutar: bean, metodo y argumentos.
		final List<String> correos = new CopyOnWriteArrayList<String>();
		registrarListener(new JobListener() {
			public String getName() {
				return "correosDeFalla" + SISTEMA;
			}
			public void jobToBeExecuted(JobExecutionContext contexto) {
				TareaProgramadaDTO tarea = (TareaProgramadaDTO) contexto.getMergedJobDataMap().get(UtilCalendarizacion.KEY_TAREA_PROGRAMADA);
				// Only mail jobs for this company and system are recorded, recognised by this name
				// prefix.
				if (contexto.getJobDetail().getName().startsWith(PruebaSTP.COMPANIA + "_" + SISTEMA + "_enviarMailFallido_")) {
					Object[] argumentos = (Object[]) contexto.getMergedJobDataMap().get(UtilCalendarizacion.KEY_PARAMETROS_METODO);
					// Recorded as bean.method, then the argument count, then the contents of the
					// first argument, giving e.g.
					// "fwk2ComponetService.enviarMailFallido1[[nunca]]".
					correos.add(tarea.getNombreBeanMetodo() + "." + tarea.getNombreMetodo() + argumentos.length
							+ Arrays.deepToString(((List<?>) argumentos[0]).toArray()));
				}
			}
			public void jobExecutionVetoed(JobExecutionContext contexto) {}
			public void jobWasExecuted(JobExecutionContext contexto, JobExecutionException error) {}
		});

		// Una tarea fallida que no es de la cadena no manda correo.
		UtilCalendarizacion.calendarizarTareaEjecucionUnica(eslabon("ajena", "fallar", "ajena"), new Date(), Boolean.FALSE, PruebaSTP.scheduler(), "ajena");
		esperarLlamada("fallar:ajena");
		// Once the jobs are gone the listeners have already seen the failed job, so the zero count
		// is final.
		esperarSinJobs();
		assertEquals(0, correos.size());
		UtilCalendarizacion.calendarizarTareaEjecucionUnica(cadena, new Date(), Boolean.FALSE, PruebaSTP.scheduler());

		esperarLlamada("fallar:roto");
		PruebaSTP.esperar("Sin correo de falla", 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() {
				return !correos.isEmpty();
			}
		});
		// The same wait before the exact check, so no further mail can still arrive.
		esperarSinJobs();
		// Exactly one mail, and its argument carries "nunca", the parameter of the link that never
		// ran.
		assertEquals("[fwk2ComponetService.enviarMailFallido1[[nunca]]]", correos.toString());
		// The second link must never run after the first fails.
		assertFalse(llamado("unir:nunca,null"));
	}
}
