package ec.com.smx.stp.persistencia;

import static ec.com.smx.stp.persistencia.FilasPER.PER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Grupos de monitoreo y rutas de archivos de una tarea del sistema PER: crear, actualizar y buscar.
 */
public class MonitorGrupoYRutaTest {

	private TareaProgramadaServicio servicio;

	private TareaProgramadaID tarea;

	@Before
	public void preparar() throws Exception {
		servicio = PruebaSTP.servicio();
		FilasPER.limpiar();
		tarea = FilasPER.tarea(PER, 1, "MON", "ACT", "SRV1", null, null);
	}

	@Test
	public void elGrupoTomaCodigoDeLaSecuenciaYEstadoActivo() throws Exception {
		Long primero = ConsultaTareasProgramadasTest.grupo(tarea, null, "/tmp/per/a", null, null, null);
		TareaMonitorGrupoDTO grupo = grupo(ConsultaTareasProgramadasTest.grupo(tarea, "INA", "/tmp/per/b", null, null, null));
		grupo.setDescripcion("Cambiado");
		grupo.setEstado("");
		servicio.transActualizarTareaMonitorGrupo(grupo);

		assertTrue(grupo.getId().getCodigoTareaMonitorGrupo() > primero);
		assertEquals("ACT", fila("STPTTARMGR", "CODIGOTAREAMONITORGRUPO", primero).get("ESTADO"));
		Map<String, Object> fila = fila("STPTTARMGR", "CODIGOTAREAMONITORGRUPO", grupo.getId().getCodigoTareaMonitorGrupo());
		assertEquals("Cambiado", fila.get("DESCRIPCION"));
		assertEquals("ACT", fila.get("ESTADO"));
	}

	@Test
	public void losGruposSeBuscanPorEjemploYPorPaginas() throws Exception {
		Long primero = ConsultaTareasProgramadasTest.grupo(tarea, null, "/tmp/per/a", null, null, null);
		Long segundo = ConsultaTareasProgramadasTest.grupo(tarea, null, "/tmp/per/b", null, null, null);
		TareaMonitorGrupoDTO ejemplo = new TareaMonitorGrupoDTO();
		ejemplo.setCodigoSistema(PER);
		ejemplo.setDescripcion("/per/");
		ejemplo.setMaxResults(1);
		ejemplo.setFirstResult(1);

		assertEquals("Grupo /tmp/per/b", grupo(segundo).getDescripcion());
		SearchResultDTO<TareaMonitorGrupoDTO> pagina = servicio.findTareaMonitorGrupoPaginado(ejemplo);
		assertEquals(2L, pagina.getCountResults().longValue());
		assertEquals(1, pagina.getResults().size());
		ejemplo.setMaxResults(null);
		ejemplo.setFirstResult(null);
		assertEquals(2, servicio.findTareaMonitorGrupoLista(ejemplo).size());
		// Codigo de sistema y estado se comparan por igualdad, la descripcion por like.
		ejemplo.setDescripcion("/per/a");
		assertEquals(primero, servicio.findTareaMonitorGrupoLista(ejemplo).iterator().next().getId().getCodigoTareaMonitorGrupo());
		ejemplo.setCodigoSistema("PE");
		assertEquals(0, servicio.findTareaMonitorGrupoLista(ejemplo).size());
	}

	@Test
	public void laRutaTomaLosValoresPorDefectoYSeActualiza() throws Exception {
		TareaRutaSistemaArchivosDTO ruta = ruta(ConsultaTareasProgramadasTest.grupo(tarea, null, "/tmp/per/a", null, null, null));
		assertEquals("ACT", ruta.getEstado());
		assertEquals(Integer.valueOf(0), ruta.getCantidadArchivosProceso());
		assertEquals("*", ruta.getFiltroComodin());
		ruta.setFiltroComodin("*.txt");
		ruta.setEstado(null);
		servicio.transActualizarTareaRutaSistemaArchivos(ruta);

		Map<String, Object> fila = fila("STPTTARRSA", "CODIGORUTAARCHIVO", ruta.getId().getCodigoRutaArchivo());
		assertEquals("ACT", fila.get("ESTADO"));
		assertEquals("*.txt", fila.get("FILTROCOMODIN"));
	}

	@Test
	public void lasRutasSeBuscanPorEjemploYPorPaginas() throws Exception {
		Long grupo = ConsultaTareasProgramadasTest.grupo(tarea, null, "/tmp/per/a", null, "/tmp/per/b", "INA");
		TareaRutaSistemaArchivosDTO ejemplo = new TareaRutaSistemaArchivosDTO();
		ejemplo.setCodigoTareaMonitorGrupo(grupo);
		ejemplo.setMaxResults(1);

		SearchResultDTO<TareaRutaSistemaArchivosDTO> pagina = servicio.findTareaRutaSistemaArchivosPaginado(ejemplo);
		assertEquals(2L, pagina.getCountResults().longValue());
		assertEquals(1, pagina.getResults().size());
		ejemplo.setMaxResults(null);
		ejemplo.setEstado("INA");
		assertEquals("/tmp/per/b", servicio.findTareaRutaSistemaArchivosUnico(ejemplo).getRuta());
		// La ruta se compara por igualdad.
		ejemplo.setEstado(null);
		ejemplo.setRuta("/tmp/per");
		assertEquals(0, servicio.findTareaRutaSistemaArchivosLista(ejemplo).size());
	}

	private TareaMonitorGrupoDTO grupo(Long codigo) throws Exception {
		TareaMonitorGrupoDTO ejemplo = new TareaMonitorGrupoDTO();
		ejemplo.getId().setCodigoCompania(PruebaSTP.COMPANIA);
		ejemplo.getId().setCodigoTareaMonitorGrupo(codigo);
		return servicio.findTareaMonitorGrupoUnico(ejemplo);
	}

	/** La unica ruta del grupo. */
	private TareaRutaSistemaArchivosDTO ruta(Long grupo) throws Exception {
		TareaRutaSistemaArchivosDTO ejemplo = new TareaRutaSistemaArchivosDTO();
		ejemplo.setCodigoTareaMonitorGrupo(grupo);
		return servicio.findTareaRutaSistemaArchivosUnico(ejemplo);
	}

	private static Map<String, Object> fila(String tabla, String columna, Long codigo) throws Exception {
		return PruebaSTP.jdbc().queryForMap("SELECT * FROM " + tabla + " WHERE CODIGOCOMPANIA = 1 AND " + columna + " = ?", codigo);
	}
}
