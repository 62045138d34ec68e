package ec.com.smx.stp.persistencia;

import static ec.com.smx.stp.persistencia.FilasPER.PER;
import static ec.com.smx.stp.persistencia.FilasPER.PER2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Consultas de tareas programadas del servicio sobre tareas de los sistemas PER y PER2.
 */
public class ConsultaTareasProgramadasTest {

	private TareaProgramadaServicio servicio;

	@Before
	public void preparar() throws Exception {
		servicio = PruebaSTP.servicio();
		FilasPER.limpiar();
	}

	@Test
	public void porSistemaYEstadoDejaFueraLasDeEjecucionUnica() throws Exception {
		FilasPER.tarea(PER, 1, "PRO", "ACT", "SRV1", null, null);
		FilasPER.tarea(PER, 2, "PRO", "PAU", "SRV1", null, null);
		FilasPER.tarea(PER, 3, "EJU", "ACT", "SRV1", null, null);
		FilasPER.tarea(PER2, 4, "PRO", "ACT", "SRV1", null, null);

		assertEquals("[1]", codigos(servicio.findTareasProgramadasPorSistemaYEstado(PER, 1, "ACT"), true));
		assertEquals("[1, 2]", codigos(servicio.findTareasProgramadasPorSistemaYEstado(PER, 1, null), true));
	}

	@Test
	public void porGrupoYSistemasCargaParametrosYSoloLosMonitoresActivos() throws Exception {
		FilasPER.parametro(FilasPER.tarea(PER, 1, "PRO", "ACT", "SRV1", null, null), 1);
		FilasPER.tarea(PER, 2, "PRO", "ACT", "SRV2", null, null);
		FilasPER.tarea(PER2, 3, "PRO", "ACT", "SRV1", null, null);
		// Su estado actual (historial de estados abierto) es registrada para ejecucion.
		PruebaSTP.jdbc().update("INSERT INTO STPTTARHES (CODIGOCOMPANIA, CODIGOSISTEMA, CODIGOTAREA, TIPOTAREAHISTORIALVALOR, "
				+ "TIPOTAREAHISTORIALESTADO) VALUES (1, ?, 3, 'REG', 902)", PER2);
		TareaProgramadaID monitor = FilasPER.tarea(PER, 5, "MON", "ACT", "SRV1", null, null);
		FilasPER.parametro(monitor, 2);
		Long activo = grupo(monitor, null, "/tmp/per/a", null, "/tmp/per/b", "INA");
		grupo(monitor, "INA", "/tmp/per/c", null, null, null);
		String[] sistemas = {PER, PER2};

		List<TareaProgramadaDTO> activas = new ArrayList<TareaProgramadaDTO>(servicio.findTareasProgramadasPorGrupoYSistemas(
				servicio.findGrupoTareaProgramada(), sistemas, 1, new String[] {"ACT"}, null, null, false));
		Collection<TareaProgramadaDTO> registradas = servicio.findTareasProgramadasPorGrupoYSistemas(
				servicio.findGrupoTareaProgramada(), sistemas, 1, null, null, "REG", false);
		List<TareaProgramadaDTO> conParametros = new ArrayList<TareaProgramadaDTO>(servicio.findTareasProgramadasPorGrupoYSistemas(
				servicio.findGrupoTareaProgramada(), sistemas, 1, null, new String[] {"MON"}, null, true));

		// Ordenadas por sistema: las de PER antes que la de PER2.
		assertEquals("[1, 5]", codigos(activas.subList(0, 2), true));
		assertEquals("[3]", codigos(activas.subList(2, activas.size()), false));
		assertEquals("[3]", codigos(registradas, false));
		assertEquals("[5]", codigos(conParametros, false));
		assertEquals(1, conParametros.get(0).getTareaParametros().size());
		TareaMonitorGrupoDTO grupo = conParametros.get(0).getGruposMonitoreoTarea().iterator().next();
		assertEquals(1, conParametros.get(0).getGruposMonitoreoTarea().size());
		assertEquals(activo, grupo.getId().getCodigoTareaMonitorGrupo());
		assertEquals(1, grupo.getRutasSistemaArchivos().size());
		assertEquals("/tmp/per/a", grupo.getRutasSistemaArchivos().iterator().next().getRuta());
	}

	@Test
	public void porIdListaYUnicaSegunElEjemplo() throws Exception {
		TareaProgramadaID id = FilasPER.tarea(PER, 1, "PRO", "ACT", "SRV1", null, null);
		FilasPER.tarea(PER, 2, "PRO", "PAU", "SRV1", null, null);
		FilasPER.tarea(PER, 3, "EJU", "ACT", "SRV1", null, null);
		TareaProgramadaDTO ejemplo = new TareaProgramadaDTO();
		ejemplo.setId(new TareaProgramadaID());
		ejemplo.getId().setCodigoSistema(PER);
		ejemplo.setEstadoTarea("ACT");

		assertEquals("Tarea PER 1", servicio.findTareaProgramadaById(id).getNombreTarea());
		id.setCodigoTarea(9);
		assertNull(servicio.findTareaProgramadaById(id));
		assertEquals("[1, 3]", codigos(servicio.findTareaProgramadaLista(ejemplo), true));
		ejemplo.setTipoTareaValor("EJU");
		assertEquals(Integer.valueOf(3), servicio.findTareaProgramadaUnica(ejemplo).getId().getCodigoTarea());
		ejemplo.setNombreTarea("Tarea PER");
		assertNull(servicio.findTareaProgramadaUnica(ejemplo));
	}

	@Test
	public void sinEjecucionSonLasUnicasDelGrupoSinHistorialExitosoPorFecha() throws Exception {
		long hora = 3600000L;
		long ahora = System.currentTimeMillis();
		FilasPER.parametro(FilasPER.tarea(PER, 3, "EJU", "ACT", "SRV1", null, new Timestamp(ahora + 3 * hora)), 3);
		TareaProgramadaID exitosa = FilasPER.tarea(PER, 6, "EJU", "ACT", "SRV1", null, new Timestamp(ahora + hora));
		FilasPER.parametro(exitosa, 6);
		FilasPER.historial(exitosa, 0, "EXI");
		TareaProgramadaID fallida = FilasPER.tarea(PER, 7, "EJU", "ACT", "SRV1", null, new Timestamp(ahora + 2 * hora));
		FilasPER.parametro(fallida, 7);
		FilasPER.parametro(fallida, 8);
		FilasPER.historial(fallida, 0, "ERR");
		FilasPER.tarea(PER, 8, "EJU", "ACT", "SRV1", null, new Timestamp(ahora));
		FilasPER.parametro(FilasPER.tarea(PER, 9, "EJU", "ACT", "SRV2", null, new Timestamp(ahora)), 9);

		assertEquals("[7, 3]", codigos(servicio.findTareasProgramasSinEjecucion(1, PER, "EJU"), false));
	}

	/** Grupo de monitoreo de la tarea con una o dos rutas (la segunda si su ruta no es null). */
	static Long grupo(TareaProgramadaID tarea, String estado, String ruta, String estadoRuta, String ruta2, String estadoRuta2)
			throws Exception {
		TareaMonitorGrupoDTO grupo = new TareaMonitorGrupoDTO();
		grupo.getId().setCodigoCompania(PruebaSTP.COMPANIA);
		grupo.setCodigoSistema(tarea.getCodigoSistema());
		grupo.setCodigoTarea(tarea.getCodigoTarea());
		grupo.setDescripcion("Grupo " + ruta);
		grupo.setEstado(estado);
		PruebaSTP.servicio().transCrearTareaMonitorGrupo(grupo);
		for (String[] datos : new String[][] {{ruta, estadoRuta}, {ruta2, estadoRuta2}}) {
			if (datos[0] != null) {
				TareaRutaSistemaArchivosDTO rutaDTO = new TareaRutaSistemaArchivosDTO();
				rutaDTO.getId().setCodigoCompania(PruebaSTP.COMPANIA);
				rutaDTO.setCodigoTareaMonitorGrupo(grupo.getId().getCodigoTareaMonitorGrupo());
				rutaDTO.setRuta(datos[0]);
				rutaDTO.setEstado(datos[1]);
				PruebaSTP.servicio().transCrearTareaRutaSistemaArchivos(rutaDTO);
			}
		}
		return grupo.getId().getCodigoTareaMonitorGrupo();
	}

	/** Codigos de las tareas, ordenados o en el orden dado. */
	static String codigos(Collection<?> tareas, boolean ordenar) {
		List<Integer> codigos = new ArrayList<Integer>();
		for (Object tarea : tareas) {
			codigos.add(((TareaProgramadaDTO) tarea).getId().getCodigoTarea());
		}
		if (ordenar) {
			Collections.sort(codigos);
		}
		return codigos.toString();
	}
}
