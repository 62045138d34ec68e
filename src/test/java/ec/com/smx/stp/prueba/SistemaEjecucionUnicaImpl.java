package ec.com.smx.stp.prueba;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bean del sistema de pruebas de las tareas de ejecucion unica: anota cada llamada como
 * "metodo:argumentos".
 */
public class SistemaEjecucionUnicaImpl implements SistemaEjecucionUnica {

	public final List<String> llamadas = new CopyOnWriteArrayList<String>();

	public static SistemaEjecucionUnicaImpl instancia() throws Exception {
		return (SistemaEjecucionUnicaImpl) FabricaSistemaPrueba.getBean(SistemaEjecucionUnicaImpl.class.getName());
	}

	public String registrar(String texto, Integer numero) {
		llamadas.add("registrar:" + texto + "," + numero);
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

	public void enviarMailFallido(ArrayList parametros) {
		llamadas.add("enviarMailFallido:" + Arrays.deepToString(parametros.toArray()));
	}
}
