package ec.com.smx.framework.files.classes;

import ec.com.smx.framework.files.interfaces.IFileListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the framework's default file listener: it logs each event.
 */
public class FileListener implements IFileListener {

	private static final Log LOG = LogFactory.getLog(FileListener.class);

	public void onStart(Object monitoredResource) {
		LOG.info("Monitoreo iniciado: " + monitoredResource);
	}

	public void onStop(Object notMonitoredResource) {
		LOG.info("Monitoreo detenido: " + notMonitoredResource);
	}

	public void onAdd(Object newResource) {
		LOG.info("Archivo agregado: " + newResource);
	}

	public void onChange(Object changedResource) {
		LOG.info("Archivo modificado: " + changedResource);
	}

	public void onDelete(Object deletedResource) {
		LOG.info("Archivo eliminado: " + deletedResource);
	}
}
