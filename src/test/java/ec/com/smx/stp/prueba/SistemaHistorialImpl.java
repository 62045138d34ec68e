package ec.com.smx.stp.prueba;

import java.util.concurrent.CountDownLatch;

/**
 * Bean de los sistemas HIS y HIS2: guarda la ultima llamada; procesarLento espera hasta que la
 * prueba abra la barrera. Runnable va segundo: sus metodos no son metodos de tarea.
 */
public class SistemaHistorialImpl implements SistemaHistorial, Runnable {

	public volatile String ultimaLlamada;

	public volatile CountDownLatch barrera = new CountDownLatch(0);

	public String procesar(String lote, Integer ejecucion, Long sinInformacion) {
		ultimaLlamada = lote + "/" + ejecucion + "/" + sinInformacion;
		return ultimaLlamada;
	}

	public void procesarLento() throws InterruptedException {
		ultimaLlamada = "lento";
		barrera.await();
	}

	public void run() {}
}
