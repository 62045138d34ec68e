/*
 * Reads the task methods that system HIS exposes and checks their signatures and per-parameter
 * metadata. It then resolves a task's stored parameter types back to one of those methods, which
 * fails when no signature matches.
 */
package ec.com.smx.stp.dnpo;

import static org.junit.Assert.*;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Metodos de tarea de un sistema (HIS): los de la primera interfaz de su bean, con sus anotaciones. */
public class MetodosSistemaTest {

	@Test
	public void losMetodosSonLosDeLaPrimeraInterfazConSuInformacion() throws Exception {
		// Keyed by signature text such as "procesar(String, Integer, Long)" so the lookups below
		// go by name. The size check's message prints the keys that were found.
		Map<String, MetodoBeanDNPO> metodos = new HashMap<String, MetodoBeanDNPO>();
		for (MetodoBeanDNPO metodo : PruebaSTP.servicio().obtenerMetodosBeanPorSistema("HIS")) {
			metodos.put(metodo.getNombreMetodo(), metodo);
		}

		assertEquals(metodos.keySet().toString(), 2, metodos.size());
		assertEquals(Integer.valueOf(0), metodos.get("limpiar()").getCantidadParametros());
		MetodoBeanDNPO procesar = metodos.get("procesar(String, Integer, Long)");
		assertArrayEquals(new String[] {"lote", null, null}, procesar.getNombresParametros());
		assertArrayEquals(new String[] {"L1", "L2"}, procesar.getEjemplosValoresParametros()[0]);
		// These arrays run parallel by parameter position. Only the first parameter carries a name
		// and examples, and all three are required.
		assertArrayEquals(new Boolean[] {true, true, true}, procesar.getRequerirParametros());
		// El parametro de informacion de ejecucion trae su valor por defecto.
		assertArrayEquals(new Boolean[] {null, true, null}, procesar.getTieneValorPorDefecto());
		assertArrayEquals(new String[] {null, "0", null}, procesar.getValoresParametros());
	}

	@Test
	public void laInformacionDelMetodoDeUnaTareaSeBuscaPorSusTiposDeParametros() throws Exception {
		TareaProgramadaServicio servicio = PruebaSTP.servicio();
		Collection<MetodoBeanDNPO> metodos = servicio.obtenerMetodosBeanPorSistema("HIS");
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea("HIS", "PRO", "procesar");
		// Each pair gives a parameter's Java type and stored value. The order of these rows
		// decides the signature that is searched for.
		for (String[] parametro : new String[][] {{"java.lang.String", "L9"}, {"java.lang.Integer", "4"}, {"java.lang.Long", "5"}}) {
			TareaParametroDTO tareaParametro = new TareaParametroDTO();
			tareaParametro.setTipoDatoParametro(parametro[0]);
			tareaParametro.setValorParametro(parametro[1]);
			tarea.getTareaParametros().add(tareaParametro);
		}

		// The method is matched by the task's parameter types. It comes back with the task's
		// values filled in and the names taken from the system's metadata.
		MetodoBeanDNPO metodo = servicio.obtenerInformacionMetodoBean(tarea, metodos);

		assertEquals("procesar(String, Integer, Long)", metodo.getNombreMetodo());
		assertArrayEquals(new String[] {"L9", "4", "5"}, metodo.getValoresParametros());
		assertEquals("lote", metodo.getNombresParametros()[0]);
		// Dropping the Long leaves String and Integer, a signature the system does not offer, so
		// the lookup throws.
		tarea.getTareaParametros().remove(2);
		try {
			servicio.obtenerInformacionMetodoBean(tarea, metodos);
			fail("procesar(String, Integer) no es un metodo del sistema");
		} catch (STPException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("procesar(String, Integer) no encontrado"));
		}
	}
}
