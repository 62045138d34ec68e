package ec.com.smx.stp.commons.util.tarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.gestor.TareaProgramadaGestor;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.prueba.SistemaEjecucionUnicaImpl;

import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class TareaEjecucionUnicaRemotaTest {

	private static final String SISTEMA = "UNI2";
	private static final String[] SISTEMAS = {SISTEMA};

	@Before
	@After
	public void limpiar() throws Exception {
		for (String tabla : new String[] {"STPTTARPAR", "STPTTARHIS", "STPTTARHES", "STPTTARPRO"}) {
			PruebaSTP.jdbc().update("delete from " + tabla + " where CODIGOSISTEMA in (?, ?)", "UNI", "UNI2");
		}
		for (String grupo : new String[] {"UNI", "UNI2"}) {
			for (String job : PruebaSTP.scheduler().getJobNames(grupo)) {
				PruebaSTP.scheduler().deleteJob(job, grupo);
			}
		}
	}

	/** Llama al gestor, que no es transaccional, dentro de una transaccion del transactionManager de STP. */
	private static TareaProgramadaDTO calendarizarConPersistencia(final Boolean remota, final Object... parametros) throws Exception {
		final TareaProgramadaGestor gestor = (TareaProgramadaGestor) STPFactory.getBean("tareaProgramadaGestor");
		final TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(SISTEMA, null, "registrar");
		new TransactionTemplate((PlatformTransactionManager) STPFactory.getBean("transactionManager")).execute(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus estado) {
				try {
					gestor.calendarizarTareaEjecucionUnicaConPersistencia(tarea, new Date(), remota, "usuario", parametros);
				} catch (STPException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return tarea;
	}

	private static Collection<TareaProgramadaDTO> seleccionar(int cantidadEjecuciones) throws Exception {
		return PruebaSTP.servicio().transSeleccionarParaEjecucionTareasProgramadasDeEjecucionUnica(PruebaSTP.COMPANIA, SISTEMAS, "usuario", cantidadEjecuciones);
	}

	/** Historial de estados de la tarea: "valor:cerrado" en orden de valor. */
	private static String estados(Integer codigo) throws Exception {
		return StringUtils.join(PruebaSTP.jdbc().queryForList("select TIPOTAREAHISTORIALVALOR || ':' || (FECHAFINHISTORIALESTADO is not null) from STPTTARHES"
				+ " where CODIGOSISTEMA = ? and CODIGOTAREA = ? order by 1", String.class, SISTEMA, codigo), ",");
	}

	@Test
	public void laTareaRegistradaSeSeleccionaUnaVezYSeEjecuta() throws Exception {
		final Integer codigo = calendarizarConPersistencia(Boolean.TRUE, "remota", 3).getId().getCodigoTarea();
		assertEquals("REG:false", estados(codigo));

		Collection<TareaProgramadaDTO> seleccionadas = seleccionar(1);
		assertEquals(1, seleccionadas.size());
		assertEquals("REG:true,SEL:false", estados(codigo));
		assertNull(seleccionar(1));
		// Con cero ejecuciones se recuperan las seleccionadas que aun no se ejecutaron.
		assertEquals(codigo, seleccionar(0).iterator().next().getId().getCodigoTarea());

		UtilCalendarizacion.getInstancia().calendarizarTareasDeEjecucionUnica(seleccionadas, Boolean.TRUE, PruebaSTP.scheduler());
		final SistemaEjecucionUnicaImpl sistema = SistemaEjecucionUnicaImpl.instancia();
		PruebaSTP.esperar("registrar no se ejecuto", 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() {
				return sistema.llamadas.contains("registrar:remota,3");
			}
		});
		PruebaSTP.esperar("sin historial de fin", 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() throws Exception {
				return PruebaSTP.jdbc().queryForObject("select count(*) from STPTTARHIS where CODIGOSISTEMA = ? and CODIGOTAREA = ? and ESTADOFINALIZACION = ?",
						Integer.class, SISTEMA, codigo, "EXI") == 1;
			}
		});
		assertNull(seleccionar(0));
	}
}
