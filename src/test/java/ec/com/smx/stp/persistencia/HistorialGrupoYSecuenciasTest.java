/*
 * Runs against the real service and database: expired-history cleanup across more than one page of
 * tasks, the server's task group taken from configuration, and per-company named sequences.
 * FilasPER.limpiar runs before each test, so rows left by earlier runs do not change the counts.
 */
package ec.com.smx.stp.persistencia;

import static ec.com.smx.stp.persistencia.FilasPER.PER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ec.com.smx.framework.gestor.ISequenceGestor;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.util.STPSecuenciaUtil;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.prueba.PruebaSTP;

import org.junit.Before;
import org.junit.Test;

/**
 * Limpieza del historial caducado, grupo de tareas del servidor y secuencias.
 */
public class HistorialGrupoYSecuenciasTest {

	/**
	 * One hour in milliseconds, used both as the expiry interval and as the age of the history
	 * rows.
	 */
	private static final long HORA = 3600000L;

	@Before
	public void preparar() throws Exception {
		FilasPER.limpiar();
	}

	@Test
	public void laLimpiezaBorraElHistorialCaducadoDeTodasLasPaginasDeTareas() throws Exception {
		// Mas de una pagina (20) de tareas con caducidad de una hora, cada una con un historial de hace dos.
		TareaProgramadaID[] caducan = new TareaProgramadaID[21];
		for (int i = 0; i < caducan.length; i++) {
			// Tasks 1 to 21 each expire after one hour and get a history row two hours old, so
			// every one of these rows is already expired.
			caducan[i] = FilasPER.tarea(PER, i + 1, "PRO", "ACT", "SRV1", HORA, null);
			FilasPER.historial(caducan[i], 2 * HORA, "EXI");
		}
		// A second row, one minute old, on task 1 is still inside its hour, so it survives and
		// task 1 ends with a count of 1.
		FilasPER.historial(caducan[0], 60000L, "EXI");
		// With an expiry of 0, the task's two-hour-old row is expected to survive the cleanup.
		TareaProgramadaID sinCaducidad = FilasPER.tarea(PER, 30, "PRO", "ACT", "SRV1", 0L, null);
		FilasPER.historial(sinCaducidad, 2 * HORA, "EXI");

		PruebaSTP.servicio().transLimpiarHistorialTareasProgramadas();

		assertEquals(1, FilasPER.historiales(caducan[0]));
		// Starts at 1 because index 0 keeps its recent row; task 21 falls on the second page of
		// 20, so its 0 shows that the cleanup covers later pages.
		for (int i = 1; i < caducan.length; i++) {
			assertEquals("tarea " + (i + 1), 0, FilasPER.historiales(caducan[i]));
		}
		assertEquals(1, FilasPER.historiales(sinCaducidad));
	}

	@Test
	public void elGrupoDelServidorEsElDeLaConfiguracion() throws Exception {
		// The expected group SRV1 in catalog type 901 is the same pair that FilasPER writes into
		// CODIGOGRUPO and TIPOGRUPO.
		CatalogValueDto grupo = PruebaSTP.servicio().findGrupoTareaProgramada();

		assertEquals(PruebaSTP.GRUPO_SERVIDOR, grupo.getId().getCodeCatalogValue());
		assertEquals(Integer.valueOf(901), grupo.getId().getCodeCatalogType());
	}

	@Test
	public void laSecuenciaConNombrePorCompaniaEmpiezaEnElValorInicial() throws Exception {
		// Deleting the PER_SEC_1 row (name, then company) makes the first call start again at the
		// initial value "5", so the run is repeatable: 5, then 6.
		PruebaSTP.jdbc().update("DELETE FROM FWKTSECUENCIA WHERE NOMBRESECUENCIA = ?", "PER_SEC_1");
		ISequenceGestor gestor = (ISequenceGestor) STPFactory.getBean("sequenceGestor");

		assertEquals(Long.valueOf(5), STPSecuenciaUtil.obtenerInstancia().obtenerSecuencia(gestor, "1", "PER_SEC", "5"));
		assertEquals(Long.valueOf(6), STPSecuenciaUtil.obtenerInstancia().obtenerSecuencia(gestor, "1", "PER_SEC", "5"));
	}

	@Test
	public void unaSecuenciaQueLaCompaniaNoTieneDaNull() throws Exception {
		// Company 2 has no row for this sequence, so the service is expected to return null.
		assertNull(PruebaSTP.servicio().transGetSiguienteSecuencia(2, "STP_SEC_PARAMETRO"));
	}
}
