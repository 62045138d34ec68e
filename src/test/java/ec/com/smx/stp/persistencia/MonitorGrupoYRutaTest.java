/*
 * Tests the monitoring groups and file routes of a single PER task through
 * TareaProgramadaServicio: codes from a sequence, default states, updates and query by example
 * with paging. preparar clears PER and PER2 and inserts task 1 before each test. Groups are
 * created with FilasPER.grupo, and buscarGrupo reads one back by company and group code.
 */
package ec.com.smx.stp.persistencia;

import static ec.com.smx.stp.persistencia.FilasPER.PER;
import static ec.com.smx.stp.persistencia.FilasPER.grupo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import org.junit.Before;
import org.junit.Test;

/**
 * Grupos de monitoreo y rutas de archivos de una tarea del sistema PER: crear, actualizar y buscar.
 */
public class MonitorGrupoYRutaTest {

	/**
	 * Set again in preparar for every test, like tarea below.
	 */
	private TareaProgramadaServicio servicio;

	private TareaProgramadaID tarea;

	@Before
	public void preparar() throws Exception {
		servicio = PruebaSTP.servicio();
		FilasPER.limpiar();
		// Active task 1 of type MON in group SRV1, with no expiry and no single run date.
		tarea = FilasPER.tarea(PER, 1, "MON", "ACT", "SRV1", null, null);
	}

	@Test
	public void elGrupoTomaCodigoDeLaSecuenciaYEstadoActivo() throws Exception {
		Long primero = grupo(tarea, null, "/tmp/per/a", null);
		TareaMonitorGrupoDTO grupo = buscarGrupo(grupo(tarea, "INA", "/tmp/per/b", null));
		grupo.setDescripcion("Cambiado");
		// An empty state on update is expected to be stored as ACT, as asserted at the end.
		grupo.setEstado("");
		servicio.transActualizarTareaMonitorGrupo(grupo);

		// Codes come from a sequence, so the group created later has the larger code.
		assertTrue(grupo.getId().getCodigoTareaMonitorGrupo() > primero);
		assertEquals("ACT", buscarGrupo(primero).getEstado());
		TareaMonitorGrupoDTO actualizado = buscarGrupo(grupo.getId().getCodigoTareaMonitorGrupo());
		// Reads the group back from the database instead of trusting the in-memory DTO that was
		// just sent.
		assertEquals(grupo.getId(), actualizado.getId());
		grupo = actualizado;
		assertEquals("Cambiado", grupo.getDescripcion());
		assertEquals("ACT", grupo.getEstado());
	}

	@Test
	public void losGruposSeBuscanPorEjemploYPorPaginas() throws Exception {
		Long primero = grupo(tarea, null, "/tmp/per/a", null);
		Long segundo = grupo(tarea, null, "/tmp/per/b", null);
		TareaMonitorGrupoDTO ejemplo = new TareaMonitorGrupoDTO();
		ejemplo.setCodigoSistema(PER);
		// "/per/" matches the descriptions "Grupo /tmp/per/a" and "Grupo /tmp/per/b" through like;
		// FirstResult 1 with MaxResults 1 asks for the second row only.
		ejemplo.setDescripcion("/per/");
		ejemplo.setMaxResults(1);
		ejemplo.setFirstResult(1);

		assertEquals("Grupo /tmp/per/b", buscarGrupo(segundo).getDescripcion());
		SearchResultDTO<TareaMonitorGrupoDTO> pagina = servicio.findTareaMonitorGrupoPaginado(ejemplo);
		// The count is the total number of matches (2), not the size of the page.
		assertEquals(2L, pagina.getCountResults().longValue());
		assertEquals(1, pagina.getResults().size());
		// Clearing both limits turns paging off for the list query.
		ejemplo.setMaxResults(null);
		ejemplo.setFirstResult(null);
		assertEquals(2, servicio.findTareaMonitorGrupoLista(ejemplo).size());
		// La descripcion se compara con like; el codigo de sistema, por igualdad.
		ejemplo.setDescripcion("/per/a");
		// "/per/a" matches only the first group's description.
		assertEquals(primero, servicio.findTareaMonitorGrupoLista(ejemplo).iterator().next().getId().getCodigoTareaMonitorGrupo());
		// "PE" is a prefix of PER but matches nothing, because the system code is compared by
		// equality.
		ejemplo.setCodigoSistema("PE");
		assertEquals(0, servicio.findTareaMonitorGrupoLista(ejemplo).size());
	}

	@Test
	public void laRutaTomaLosValoresPorDefectoYSeActualiza() throws Exception {
		TareaRutaSistemaArchivosDTO ejemplo = new TareaRutaSistemaArchivosDTO();
		// The route is created with a null state, so every value checked below is a service
		// default.
		ejemplo.setCodigoTareaMonitorGrupo(grupo(tarea, null, "/tmp/per/a", null));
		TareaRutaSistemaArchivosDTO ruta = servicio.findTareaRutaSistemaArchivosUnico(ejemplo);
		// Defaults on creation: state ACT, 0 files in process and the wildcard filter "*".
		assertEquals("ACT", ruta.getEstado());
		assertEquals(Integer.valueOf(0), ruta.getCantidadArchivosProceso());
		assertEquals("*", ruta.getFiltroComodin());
		ruta.setFiltroComodin("*.txt");
		// A null state on update is expected to stay ACT while the filter changes.
		ruta.setEstado(null);
		servicio.transActualizarTareaRutaSistemaArchivos(ruta);

		ruta = servicio.findTareaRutaSistemaArchivosUnico(ejemplo);
		assertEquals("ACT", ruta.getEstado());
		assertEquals("*.txt", ruta.getFiltroComodin());
	}

	@Test
	public void lasRutasSeBuscanPorEjemploYPorPaginas() throws Exception {
		TareaRutaSistemaArchivosDTO ejemplo = new TareaRutaSistemaArchivosDTO();
		// Two routes under one group: /tmp/per/a with a null state (it becomes ACT) and /tmp/per/b
		// as INA.
		ejemplo.setCodigoTareaMonitorGrupo(grupo(tarea, null, "/tmp/per/a", null, "/tmp/per/b", "INA"));
		ejemplo.setMaxResults(1);

		SearchResultDTO<TareaRutaSistemaArchivosDTO> pagina = servicio.findTareaRutaSistemaArchivosPaginado(ejemplo);
		assertEquals(2L, pagina.getCountResults().longValue());
		assertEquals(1, pagina.getResults().size());
		ejemplo.setMaxResults(null);
		// Filtering on INA leaves only the second route, so the unique search returns it.
		ejemplo.setEstado("INA");
		assertEquals("/tmp/per/b", servicio.findTareaRutaSistemaArchivosUnico(ejemplo).getRuta());
		// La ruta se compara por igualdad.
		ejemplo.setEstado(null);
		// "/tmp/per" is a prefix of both paths and still matches neither.
		ejemplo.setRuta("/tmp/per");
		assertEquals(0, servicio.findTareaRutaSistemaArchivosLista(ejemplo).size());
	}

	/**
	 * Finds a group by company and group code only, leaving every other field of the example
	 * empty.
	 */
	private TareaMonitorGrupoDTO buscarGrupo(Long codigo) throws Exception {
		TareaMonitorGrupoDTO ejemplo = new TareaMonitorGrupoDTO();
		ejemplo.getId().setCodigoCompania(PruebaSTP.COMPANIA);
		ejemplo.getId().setCodigoTareaMonitorGrupo(codigo);
		return servicio.findTareaMonitorGrupoUnico(ejemplo);
	}
}
