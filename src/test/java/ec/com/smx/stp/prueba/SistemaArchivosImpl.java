package ec.com.smx.stp.prueba;

import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bean de los sistemas MON, MON2 y SEQ: guarda cada entrega de archivos como "NOMBRE:ESTADO,..." y
 * cada lote como {inicio, fin, ejecucion}.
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
		ENTREGAS.add(entrega.toString());
	}

	public void procesarLote(String lote, Integer ejecucion) {
		if ("falla".equals(lote)) {
			throw new IllegalStateException("Lote rechazado");
		}
		long inicio = System.currentTimeMillis();
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		LOTES.add(new long[] {inicio, System.currentTimeMillis(), ejecucion});
	}
}
