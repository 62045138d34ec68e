package ec.com.smx.stp.prueba;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bean de los sistemas HIS y HIS2: guarda la ultima llamada y espera (a lo sumo 10 s) a que la
 * prueba abra la barrera. Runnable va segundo: sus metodos no son metodos de tarea.
 */
public class SistemaHistorialImpl implements SistemaHistorial, Runnable {

	public volatile String ultimaLlamada;

	public volatile CountDownLatch barrera = new CountDownLatch(0);

	public String procesar(String lote, Integer ejecucion, Long sinInformacion) throws InterruptedException {
		ultimaLlamada = lote + "/" + ejecucion + "/" + sinInformacion;
		barrera.await(10, TimeUnit.SECONDS);
		return ultimaLlamada;
	}

	public void limpiar() {
		ultimaLlamada = null;
		barrera = new CountDownLatch(1);
	}

	public void run() {}
}
