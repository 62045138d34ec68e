package ec.com.smx.stp.prueba;

import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bean de los sistemas MON, MON2 y SEQ: guarda cada entrega de archivos como "NOMBRE:ESTADO,..." (la
 * que trae un archivo "espera..." tarda 2,5 s) y cada lote como {inicio, fin, ejecucion}.
 */
public class SistemaArchivosImpl implements SistemaArchivos {

	public static final List<String> ENTREGAS = new CopyOnWriteArrayList<String>();

	public static final List<long[]> LOTES = new CopyOnWriteArrayList<long[]>();

	public void procesarArchivos(ArchivoEstadoDto[] archivos) {
		StringBuilder entrega = new StringBuilder();
		for (ArchivoEstadoDto archivo : archivos) {
			entrega.append(entrega.length() > 0 ? "," : "").append(archivo.getArchivo().getName()).append(':')
					.append(archivo.getEstado());
		}
		if (entrega.indexOf("espera") >= 0) {
			dormir(2500);
		}
		ENTREGAS.add(entrega.toString());
	}

	public void procesarLote(String lote, Integer ejecucion) {
		if ("falla".equals(lote)) {
			throw new IllegalStateException("Lote rechazado");
		}
		long inicio = System.currentTimeMillis();
		dormir(1500);
		LOTES.add(new long[] {inicio, System.currentTimeMillis(), ejecucion});
	}

	private static void dormir(long milisegundos) {
		try {
			Thread.sleep(milisegundos);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
