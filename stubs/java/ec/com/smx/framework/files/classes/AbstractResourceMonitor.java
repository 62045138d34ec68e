package ec.com.smx.framework.files.classes;

import ec.com.smx.framework.files.interfaces.IFileListener;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the framework's resource monitor: keeps the listeners and hands each notification
 * to the matching listener method.
 */
public abstract class AbstractResourceMonitor {

	protected Collection<IFileListener> listeners = new ArrayList<IFileListener>();

	public void addListener(IFileListener listener) {
		listeners.add(listener);
	}

	protected void monitoringStarted(Object resource) {
		for (IFileListener listener : listeners) {
			listener.onStart(resource);
		}
	}

	protected void monitoringStopped(Object resource) {
		for (IFileListener listener : listeners) {
			listener.onStop(resource);
		}
	}

	protected void resourceAdded(Object resource) {
		for (IFileListener listener : listeners) {
			listener.onAdd(resource);
		}
	}

	protected void resourceChanged(Object resource) {
		for (IFileListener listener : listeners) {
			listener.onChange(resource);
		}
	}

	protected void resourceDeleted(Object resource) {
		for (IFileListener listener : listeners) {
			listener.onDelete(resource);
		}
	}
}
