package ec.com.smx.framework.common.util.dto;

import ec.com.smx.framework.files.util.EstadoArchivoEnum;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for the framework's file event: a file and what happened to it.
 */
@SuppressWarnings("serial")
public class ArchivoEstadoDto implements Serializable {

	private File archivo;

	private EstadoArchivoEnum estado;

	public File getArchivo() {
		return archivo;
	}

	public void setArchivo(File archivo) {
		this.archivo = archivo;
	}

	public EstadoArchivoEnum getEstado() {
		return estado;
	}

	public void setEstado(EstadoArchivoEnum estado) {
		this.estado = estado;
	}
}
