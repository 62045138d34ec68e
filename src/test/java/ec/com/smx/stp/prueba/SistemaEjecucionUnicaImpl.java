package ec.com.smx.stp.prueba;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bean del sistema de pruebas de las tareas de ejecucion unica (UNI, UNI2): anota cada llamada
 * como "metodo:argumentos".
 */
public class SistemaEjecucionUnicaImpl implements SistemaEjecucionUnica {

	private final List<String> llamadas = new CopyOnWriteArrayList<String>();

	/** Espera a que STP haga la llamada dada sobre el bean del sistema. */
	public static void esperarLlamada(final String llamada) throws Exception {
		final SistemaEjecucionUnicaImpl sistema = (SistemaEjecucionUnicaImpl) FabricaSistemaPrueba.getBean(SistemaEjecucionUnicaImpl.class.getName());
		PruebaSTP.esperar("Sin la llamada " + llamada + " en " + sistema.llamadas, 5000, new PruebaSTP.Condicion() {
			public boolean cumplida() {
				return sistema.llamadas.contains(llamada);
			}
		});
	}

	/** Si se hizo la llamada dada. */
	public static boolean llamado(String llamada) throws Exception {
		return ((SistemaEjecucionUnicaImpl) FabricaSistemaPrueba.getBean(SistemaEjecucionUnicaImpl.class.getName())).llamadas.contains(llamada);
	}

	public String registrar(String texto, Integer numero, Boolean marca) {
		llamadas.add("registrar:" + texto + "," + numero + "," + marca);
		return texto + numero;
	}

	public Integer contar(String texto) {
		llamadas.add("contar:" + texto);
		return texto.length();
	}

	public String repetir(String texto, Integer veces) {
		llamadas.add("repetir:" + texto + "," + veces);
		StringBuilder resultado = new StringBuilder();
		for (int i = 0; i < veces; i++) {
			resultado.append(texto);
		}
		return resultado.toString();
	}

	public String unir(String texto, String previo) {
		llamadas.add("unir:" + texto + "," + previo);
		return texto + previo;
	}

	public String fallar(String texto) {
		llamadas.add("fallar:" + texto);
		throw new IllegalStateException("Fallo de prueba " + texto);
	}
}
