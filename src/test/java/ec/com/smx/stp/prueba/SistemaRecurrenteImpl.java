package ec.com.smx.stp.prueba;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bean de los sistemas REC, REC2 y REC3: guarda cada llamada como "texto:ejecucion".
 */
public class SistemaRecurrenteImpl implements SistemaRecurrente {

	public static final List<String> LLAMADAS = new CopyOnWriteArrayList<String>();

	public void procesar(String texto, Integer ejecucion) {
		LLAMADAS.add(texto + ":" + ejecucion);
	}

	public void fallar(String mensaje) {
		throw new IllegalStateException(mensaje);
	}

	/** Cantidad de llamadas con el texto dado. */
	public static int llamadas(String texto) {
		int cantidad = 0;
		for (String llamada : LLAMADAS) {
			if (llamada.startsWith(texto + ":")) {
				cantidad++;
			}
		}
		return cantidad;
	}
}
