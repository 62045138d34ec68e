package ec.com.smx.stp.commons.util.monitor;

/**
 * Settings of one monitored path: the wildcard patterns matched against file names in a directory,
 * and the number of files that triggers an event, where zero means at once.
 */
class RutaArchivo {
	String []filtroComodin;
	int numeroArchivosParaLanzarEvento;

	/**
	 * @return the filtroComodin
	 */
	public String[] getFiltroComodin() {
		return filtroComodin;
	}
	/**
	 * @param filtroComodin the filtroComodin to set
	 */
	public void setFiltroComodin(String[] filtroComodin) {
		this.filtroComodin = filtroComodin;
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
