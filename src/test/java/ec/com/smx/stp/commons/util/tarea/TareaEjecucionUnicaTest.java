package ec.com.smx.stp.commons.util.tarea;

import static org.junit.Assert.assertEquals;

import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.prueba.SistemaEjecucionUnicaImpl;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TareaEjecucionUnicaTest {

	private static final String SISTEMA = "UNI";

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

	@Test
	public void laTareaCreadaConSuMetodoSeEjecutaUnaVezConHistorial() throws Exception {
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea(SISTEMA, null, "registrar");
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo("registrar");
		metodo.setTiposParametros(new String[] {String.class.getName(), Integer.class.getName()});
		metodo.setValoresParametros(new String[] {"unica", "7"});

		PruebaSTP.servicio().transCrearTareaProgramadaEjecucionUnica(tarea, metodo, new Date(System.currentTimeMillis() + 1000),
				PruebaSTP.scheduler(), TareaEjecucionUnica.class);

		final SistemaEjecucionUnicaImpl sistema = SistemaEjecucionUnicaImpl.instancia();
		PruebaSTP.esperar("registrar no se ejecuto", 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() {
				return sistema.llamadas.contains("registrar:unica,7");
			}
		});
		final Integer codigo = tarea.getId().getCodigoTarea();
		PruebaSTP.esperar("sin historial de fin", 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() throws Exception {
				return PruebaSTP.jdbc().queryForObject("select count(*) from STPTTARHIS where CODIGOSISTEMA = ? and CODIGOTAREA = ? and ESTADOFINALIZACION = ?",
						Integer.class, SISTEMA, codigo, "EXI") == 1;
			}
		});
		assertEquals(Integer.valueOf(1), PruebaSTP.jdbc().queryForObject("select CANTIDADEJECUCIONES from STPTTARPRO where CODIGOSISTEMA = ? and CODIGOTAREA = ?",
				Integer.class, SISTEMA, codigo));
	}
}
