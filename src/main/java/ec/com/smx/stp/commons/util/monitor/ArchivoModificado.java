package ec.com.smx.stp.commons.util.monitor;

import java.io.File;

/**
 * One snapshot entry: a file, its last-modified time when the snapshot was taken, and the file count
 * configured for the path it was found under, where zero means the event fires at once.
 */
class ArchivoModificado {
	File archivo;
	long ultimaModificacion;
	int numeroArchivosParaLanzarEvento;

	/**
	 * @return the archivo
	 */
	public File getArchivo() {
		return archivo;
	}
	/**
	 * @param archivo the archivo to set
	 */
	public void setArchivo(File archivo) {
		this.archivo = archivo;
	}
	/**
	 * @return the numeroArchivosParaLanzarEvento
	 */
	public int getNumeroArchivosParaLanzarEvento() {
		return numeroArchivosParaLanzarEvento;
	}
	/**
	 * @param numeroArchivosParaLanzarEvento the numeroArchivosParaLanzarEvento to set
	 */
	public void setNumeroArchivosParaLanzarEvento(int numeroArchivosParaLanzarEvento) {
		this.numeroArchivosParaLanzarEvento = numeroArchivosParaLanzarEvento;
	}

}
