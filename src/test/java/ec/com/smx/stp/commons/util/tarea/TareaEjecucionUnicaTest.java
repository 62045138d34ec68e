/*
 * Covers one-shot UNI tasks in three ways. They can be created with a method through the service.
 * They can be saved with parameters and scheduled later. The manager can persist them either for
 * remote selection or to run at once. Helpers read the state history (STPTTARHES) and the run
 * history joined with the execution count (STPTTARHIS, STPTTARPRO).
 */
package ec.com.smx.stp.commons.util.tarea;

import static ec.com.smx.stp.prueba.SistemaEjecucionUnicaImpl.esperarLlamada;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tareas de ejecucion unica (TareaEjecucionUnica): creadas por el servicio y registradas para
 * ejecucion remota por el gestor, con su historial.
 */
public class TareaEjecucionUnicaTest {

	private static final String SISTEMA = "UNI";
	private static final String[] SISTEMAS = {SISTEMA};

	@Before
	@After
	public void limpiar() throws Exception {
		// Runs before and after each test, so UNI rows left by an earlier run cannot change the
		// counts.
		PruebaSTP.borrarTareas(SISTEMA);
	}

	/**
	 * The manager fills in the task code, which is returned to look up the task's history.
	 */
	private static Integer calendarizarConPersistencia(String metodo, Boolean remota, Object... parametros) throws Exception {
		TareaProgramadaGestor gestor = (TareaProgramadaGestor) STPFactory.getBean("tareaProgramadaGestor");
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(SISTEMA, null, metodo);
		gestor.calendarizarTareaEjecucionUnicaConPersistencia(tarea, new Date(), remota, "usuario", parametros);
		return tarea.getId().getCodigoTarea();
	}

	/**
	 * Per the tests, the result is null rather than an empty collection when nothing qualifies,
	 * and 0 returns tasks already selected but not yet run.
	 */
	private static Collection<TareaProgramadaDTO> seleccionar(int cantidadEjecuciones) throws Exception {
		return PruebaSTP.servicio().transSeleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(PruebaSTP.COMPANIA, SISTEMAS, "usuario", cantidadEjecuciones);
	}

	/** Historial de estados de la tarea: "valor:cerrado", en orden. */
	private static String estados(Integer codigo) throws Exception {
		// Each row reads value:closed, e.g. "REG:true" once that state was closed; rows sort by
		// that text, and with no rows the result is "".
		return StringUtils.join(PruebaSTP.jdbc().queryForList("select TIPOTAREAHISTORIALVALOR || ':' || (FECHAFINHISTORIALESTADO is not null) from STPTTARHES"
				+ " where CODIGOSISTEMA = ? and CODIGOTAREA = ? order by 1", String.class, SISTEMA, codigo), ",");
	}

	/** Espera el fin de la ejecucion en el historial y da "estado:observacion:cantidad de ejecuciones". */
	private static String historial(final Integer codigo) throws Exception {
		// Only rows with an end date count, so the wait lasts until the run finishes; each row
		// reads e.g. "EXI:Ejecución exitosa.:1".
		final String consulta = "select h.ESTADOFINALIZACION || ':' || h.OBSERVACIONFINALIZACION || ':' || t.CANTIDADEJECUCIONES from STPTTARHIS h"
				+ " join STPTTARPRO t on t.CODIGOSISTEMA = h.CODIGOSISTEMA and t.CODIGOTAREA = h.CODIGOTAREA"
				+ " where h.CODIGOSISTEMA = ? and h.CODIGOTAREA = ? and h.FECHAFINALIZACION is not null";
		PruebaSTP.esperar("Sin historial de fin", 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() throws Exception {
				return !PruebaSTP.jdbc().queryForList(consulta, String.class, SISTEMA, codigo).isEmpty();
			}
		});
		return StringUtils.join(PruebaSTP.jdbc().queryForList(consulta, String.class, SISTEMA, codigo), ",");
	}

	@Test
	public void laTareaCreadaConSuMetodoSeEjecutaUnaVezConHistorial() throws Exception {
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(SISTEMA, null, "registrar");
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo("registrar");
		metodo.setTiposParametros(new String[] {String.class.getName(), Integer.class.getName(), Boolean.class.getName()});
		// Values are given as text and converted by the declared types, so the call records
		// "unica,7,true".
		metodo.setValoresParametros(new String[] {"unica", "7", "true"});

		PruebaSTP.servicio().transCrearTareaProgramadaEjecucionUnica(tarea, metodo, new Date(System.currentTimeMillis() + 1000),
				PruebaSTP.scheduler(), TareaEjecucionUnica.class);

		esperarLlamada("registrar:unica,7,true");
		assertEquals("EXI:Ejecución exitosa.:1", historial(tarea.getId().getCodigoTarea()));
	}

	@Test
	public void laTareaGuardadaConSusParametrosSeCalendarizaHastaQueSeEjecuta() throws Exception {
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(SISTEMA, null, "registrar");
		// Saved with its parameters "guardada", 5 and TRUE, which later appear in the call as
		// "guardada,5,true".
		PruebaSTP.servicio().transCrearTareaProgramada(tarea, new Date(), "guardada", 5, Boolean.TRUE);

		// The task must be listed as not yet run before scheduling and must leave the list after
		// its run.
		Collection<TareaProgramadaDTO> sinEjecucion = PruebaSTP.servicio().findTareasProgramasSinEjecucion(PruebaSTP.COMPANIA, SISTEMA, "EJU");
		assertEquals(1, sinEjecucion.size());
		UtilCalendarizacion.getInstancia().calendarizarTareasProgramadas(sinEjecucion, PruebaSTP.scheduler());

		esperarLlamada("registrar:guardada,5,true");
		assertEquals("EXI:Ejecución exitosa.:1", historial(tarea.getId().getCodigoTarea()));
		assertEquals(0, PruebaSTP.servicio().findTareasProgramasSinEjecucion(PruebaSTP.COMPANIA, SISTEMA, "EJU").size());
	}

	@Test
	public void laTareaRegistradaSeSeleccionaUnaVezYSeEjecuta() throws Exception {
		Integer codigo = calendarizarConPersistencia("registrar", Boolean.TRUE, "remota", 3, Boolean.FALSE);
		// With remote execution the task is only registered: a single REG state, still open.
		assertEquals("REG:false", estados(codigo));

		Collection<TareaProgramadaDTO> seleccionadas = seleccionar(1);
		assertEquals(1, seleccionadas.size());
		// Selecting closes REG and opens SEL.
		assertEquals("REG:true,SEL:false", estados(codigo));
		// A second selection finds nothing more to select.
		assertNull(seleccionar(1));
		// Con cero ejecuciones se recuperan las seleccionadas que aun no se ejecutaron.
		assertEquals(codigo, seleccionar(0).iterator().next().getId().getCodigoTarea());

		// Running the selected task is what makes seleccionar(0) come back null at the end.
		UtilCalendarizacion.getInstancia().calendarizarTareasDeEjecucionUnica(seleccionadas, Boolean.TRUE, PruebaSTP.scheduler());
		esperarLlamada("registrar:remota,3,false");
		assertEquals("EXI:Ejecución exitosa.:1", historial(codigo));
		assertNull(seleccionar(0));
	}

	@Test
	public void sinEjecucionRemotaLaTareaSeCalendarizaDeInmediato() throws Exception {
		// Without remote execution the manager schedules the task at once, and no state history is
		// written.
		Integer codigo = calendarizarConPersistencia("registrar", Boolean.FALSE, "local", 4, Boolean.TRUE);

		esperarLlamada("registrar:local,4,true");
		assertEquals("EXI:Ejecución exitosa.:1", historial(codigo));
		assertEquals("", estados(codigo));
	}

	@Test
	public void elErrorDelMetodoQuedaEnElHistorialYCuentaLaEjecucion() throws Exception {
		// The method's failure message goes into the observation, and the run still adds one to
		// the execution count.
		Integer codigo = calendarizarConPersistencia("fallar", Boolean.FALSE, "mal");

		esperarLlamada("fallar:mal");
		assertEquals("ERR:Fallo de prueba mal:1", historial(codigo));
	}
}
