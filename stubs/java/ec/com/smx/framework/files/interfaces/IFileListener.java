package ec.com.smx.framework.files.interfaces;

/**
 * Stand-in for the framework's listener of a monitored resource.
 */
public interface IFileListener {

	void onStart(Object monitoredResource);

	void onStop(Object notMonitoredResource);

	void onAdd(Object newResource);

	void onChange(Object changedResource);

	void onDelete(Object deletedResource);
}
