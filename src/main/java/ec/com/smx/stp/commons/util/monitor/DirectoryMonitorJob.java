/*
 * Watches a set of directories from a Quartz job and reports the files added, changed and deleted
 * under them since the previous run. Each run of execute reads the directory list, the previous
 * snapshot and the listeners from the JobDetail's data map. The first run calls start, which
 * validates the directories and records the baseline. Later runs call doInterval, which compares a
 * fresh recursive snapshot against that baseline and calls the monitor's resource methods. The
 * snapshot, the started flag and the listeners are written back to the same map, and because this
 * is a StatefulJob the next run receives them and runs never overlap.
 */
package ec.com.smx.stp.commons.util.monitor;

import ec.com.smx.framework.files.classes.AbstractResourceMonitor;
import ec.com.smx.framework.files.classes.FileListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class DirectoryMonitorJob extends AbstractResourceMonitor implements StatefulJob {

	private static Log logger = LogFactory.getLog(DirectoryMonitorJob.class);
	
	public static final String KEY_SCAN_DIRECTORIES= "SCAN_DIRECTORIES";
	public static final String KEY_LISTENER_DIRECTORIES= "LISTENER_DIRECTORIES";
	
	/**
	 * Holds the map from absolute file path to last-modified millis taken by the last scan.
	 */
	private static final String KEY_PREVIOUS_FILES= "CURRENT_DIRECTORIES";
	/**
	 * Boolean flag stored after the first successful run; while it is absent or false, execute
	 * calls start instead of doInterval.
	 */
	private static final String KEY_START_MONITOR= "START_MONITOR";
		
	public DirectoryMonitorJob() throws IllegalArgumentException{
	}
	
	/**
	 * Throws on the first path that is not an existing directory. One default listener is added
	 * for all the directories. The closing snapshot seeds prevFiles, so files already present are
	 * never reported as added.
	 */
	public void start(Collection<String> directories ,Map<String, Long> prevFiles) throws IllegalArgumentException {
		addListener(new FileListener());
		for (String directory : directories) {
			File theDirectory = new File(directory);
			if(theDirectory != null && !theDirectory.isDirectory()){
				String message = "The path " + directory + " does not represent a valid directory.";
				throw new IllegalArgumentException(message);
			}
			monitoringStarted(theDirectory);
			
		}
		
		// Seeding the caller's map instead of returning a new one lets execute store that same map
		// back as the baseline.
		Map<String, Long> currentFiles = takeSnapshot(directories);
		prevFiles.putAll(currentFiles);
	}
	
	public void stop(Collection<String> directories) {
		for (String directory : directories) {
			File theDirectory = new File(directory);
			monitoringStopped(theDirectory);
		}
	}
	
	
	/**
	 * Maps the absolute path of every regular file under each directory, descending into
	 * subdirectories, to its lastModified millis; directories themselves are not entries, and a
	 * file reached through two nested listed directories is one entry.
	 */
	private Map<String, Long> takeSnapshot(Collection<String> directories) {
		Map<String, Long> currentFiles = new HashMap<String, Long>();
		for (String directory : directories) {
			File directorio = new File(directory);
			String[] extensiones=null;
			boolean recursivo=Boolean.TRUE;
			Collection files = FileUtils.listFiles(directorio, extensiones, recursivo);
			Iterator itFiles=files.iterator();
			while (itFiles.hasNext()) {
				File file = (File) itFiles.next();
				currentFiles.put(file.getAbsolutePath(), new Long(file.lastModified()));
				}
		}
		
		return currentFiles;
		
	}
	
	
	/**
	 * Traced: with prevFiles {a=100, b=200} and a current scan {a=150, c=300}, a is reported
	 * changed, c added and b deleted; a file whose time is unchanged produces no call.
	 */
	protected void doInterval(Collection<String> directories,Map<String, Long> prevFiles) {
		Map<String, Long> currentFiles = takeSnapshot(directories);
		logger.debug("----------------------------------------------------------");
		for (Map.Entry<String, Long> fileEntry : currentFiles.entrySet()) {
			logger.debug("Current file: " + fileEntry.getKey() + ", last modification: " + fileEntry.getValue());
		}
		
		logger.debug("----------------------------------------------------------");
		for (Map.Entry<String, Long> fileEntry : prevFiles.entrySet()) {
			logger.debug("Previous file: " + fileEntry.getKey() + ", last modification: " + fileEntry.getValue());
		}
	
		Iterator<String> currentIt = currentFiles.keySet().iterator();
		while (currentIt.hasNext()) {
			String fileName = currentIt.next();
			Long lastModified = currentFiles.get(fileName);
			logger.debug("El archivo actual " + fileName + " esta siendo analizado");
			if ( !prevFiles.containsKey(fileName)) {
				logger.debug("El archivo " + fileName + " ha sido agregado");
				resourceAdded(new File(fileName));
			}
			else if (prevFiles.containsKey(fileName)) {
				Long prevModified = prevFiles.get(fileName);
				// Any difference counts, so a timestamp that moves backwards is also reported as a
				// change.
				if (prevModified.compareTo(lastModified) != 0) {
					logger.debug("El archivo " + fileName + " ha cambiado");
					resourceChanged(new File(fileName));
				} else {	
					logger.debug("El archivo " + fileName + " permanece igual");
				}
			}		
		}
		
		Iterator<String> prevIt = prevFiles.keySet().iterator();
		while (prevIt.hasNext()) {
			String fileName = prevIt.next();
			logger.debug("El archivo previo " + fileName + " esta siendo analizado");
			if ( !currentFiles.containsKey(fileName)) {
				logger.debug("El archivo " + fileName + " ha sido eliminado");
				// Deletions are reported by path string rather than as a File.
				resourceDeleted(fileName);
			}
		}

		// The map is refilled in place, so the instance that execute stores back holds this scan
		// as the baseline for the next run.
		prevFiles.clear();
		prevFiles.putAll(currentFiles);
	
	}
	
	/* (non-Javadoc)
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
		JobDataMap map = context.getMergedJobDataMap();
		try {
			// The JobDetail's own map replaces the merged one, because only changes to that map
			// are kept for a StatefulJob's next run.
			map = context.getJobDetail().getJobDataMap();
			Collection<String> directories = (Collection<String>) map.get(KEY_SCAN_DIRECTORIES);
			Map<String, Long> previousFiles = (Map<String, Long>) map.get(KEY_PREVIOUS_FILES);
			listeners = (Collection) map.get(KEY_LISTENER_DIRECTORIES);
			// On the first run nothing is stored yet, so an empty baseline and an empty listener
			// list are created here.
			if (previousFiles == null){
				previousFiles = new HashMap<String,Long>();
			}
			if(listeners == null){
				listeners = new ArrayList<>();
			}
			Boolean startMonitor =  (Boolean)map.get(KEY_START_MONITOR);
			if(startMonitor != null && startMonitor == true){
				doInterval(directories,previousFiles);
			}else{
				// If start throws for an invalid directory, the catch rethrows before the map is
				// updated, so START_MONITOR stays unset and the next run tries start again.
				start(directories,previousFiles);
				startMonitor = true;				
			}
			map.put(KEY_SCAN_DIRECTORIES, directories);
			map.put(KEY_PREVIOUS_FILES, previousFiles);
			map.put(KEY_START_MONITOR, startMonitor);
			map.put(KEY_LISTENER_DIRECTORIES, listeners);
					
		} catch (Exception e) {
			// Any failure, including a ClassCastException from a map value of the wrong type, is
			// logged and wrapped so that Quartz sees the run as failed.
			logger.error(e);
			throw new JobExecutionException(e);
		}
	}
}
