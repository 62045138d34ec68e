/*
 * Watches the file-system paths configured in a scheduled task's monitoring groups and gathers the
 * created, modified and deleted files into a MonitorArchivosEvento kept in a Quartz JobDataMap.
 * start must run first: it builds the path-to-filter table from the task's active routes, records
 * the baseline snapshot in prevFiles and adds the files already present to the event as created.
 * Each later ejecutarMonitor takes a new snapshot, adds every difference to the same event and
 * replaces the baseline. Only then does it notify listeners with the whole event, once the
 * configured file count is reached. The dates set on this object are copied onto the event on each
 * of those calls.
 */
package ec.com.smx.stp.commons.util.monitor;

import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;
import ec.com.smx.framework.files.classes.AbstractResourceMonitor;
import ec.com.smx.framework.files.interfaces.IFileListener;
import ec.com.smx.framework.files.util.EstadoArchivoEnum;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;
import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobDataMap;

public class MonitorArchivos extends AbstractResourceMonitor implements Serializable 
{
	private static Log logger = LogFactory.getLog(MonitorArchivos.class);
	
	public static final String KEY_MONITOR_ARCHIVOS = "KEY_MONITOR_ARCHIVOS";
	public static final String KEY_SCAN_FILES = "SCAN_FILES";
	public static final String KEY_LISTENER_FILES = "LISTENER_FILES";
	
	public static final String KEY_PREVIOUS_FILES = "CURRENT_FILES";
	public static final String KEY_START_MONITOR = "START_MONITOR";
	public static final String KEY_FILES_TO_PROCESS = "KEY_FILES_TO_PROCESS";

	public static final String SEPARADOR_COMODIN_FILTROS = ",";
	
	private TareaProgramadaDTO tareaProgramadaDTO; 
	private Date fechaCalendarizacion;
	private Date fechaProximaEjecucion;
	/**
	 * Set to true only by start, and only when the task has monitoring groups.
	 */
	private Boolean started = false;
	
	/**
	 * Maps each configured path, which may be a directory or a single file, to its wildcard
	 * patterns and the file count that triggers the event; a path listed twice keeps its last
	 * route.
	 */
	private Map<String, RutaArchivo> rutasPorMonitorear;
	/**
	 * Baseline from the previous scan, keyed by absolute path; ejecutarMonitor compares against it
	 * and then replaces its contents.
	 */
	private Map<String, ArchivoModificado> prevFiles;

	/**
	 * @return the started
	 */
	public Boolean getStarted() {
		return started;
	}

	/**
	 * @param started the started to set
	 */
	public void setStarted(Boolean started) {
		this.started = started;
	}
	
	/**
	 * @param tareaProgramadaDTO
	 */
	public MonitorArchivos(TareaProgramadaDTO tareaProgramadaDTO) {
		this.tareaProgramadaDTO = tareaProgramadaDTO;
	}

	/**
	 * Registers the given task as a listener right away, so it receives the notifications raised
	 * by start and ejecutarMonitor.
	 */
	public MonitorArchivos(Tarea tarea, TareaProgramadaDTO tareaProgramadaDTO) {
		this.tareaProgramadaDTO = tareaProgramadaDTO;
		addListener(tarea);
	}

	/**
	 * @return the fechaCalendarizacion
	 */
	public Date getFechaCalendarizacion() {
		return fechaCalendarizacion;
	}

	/**
	 * @param fechaCalendarizacion the fechaCalendarizacion to set
	 */
	public void setFechaCalendarizacion(Date fechaCalendarizacion) {
		this.fechaCalendarizacion = fechaCalendarizacion;
	}

	/**
	 * @return the fechaProximaEjecucion
	 */
	public Date getFechaProximaEjecucion() {
		return fechaProximaEjecucion;
	}

	/**
	 * @param fechaProximaEjecucion the fechaProximaEjecucion to set
	 */
	public void setFechaProximaEjecucion(Date fechaProximaEjecucion) {
		this.fechaProximaEjecucion = fechaProximaEjecucion;
	}

	public void agregarListener(IFileListener listener) {
		addListener(listener);
	}
	
	public void start(JobDataMap map) 
	{
		// When the task has no monitoring groups, nothing is initialised and started stays false.
		if(tareaProgramadaDTO.getExisteGruposMonitoreoTarea())
		{
			started = true;
			rutasPorMonitorear = new ConcurrentHashMap<String, RutaArchivo>();
			prevFiles = new ConcurrentHashMap<String, ArchivoModificado>();
			
			Collection<TareaMonitorGrupoDTO> grupos = tareaProgramadaDTO.getGruposMonitoreoTarea();
			
			for(TareaMonitorGrupoDTO grupo : grupos)
			{
				if(grupo.getExisteRutasSistemaArchivos())
				{
					Collection<TareaRutaSistemaArchivosDTO> rutas = grupo.getRutasSistemaArchivos();

					for(TareaRutaSistemaArchivosDTO ruta : rutas)
					{
						// Only routes whose state equals the configured active value are watched;
						// other routes are skipped entirely.
						if(ruta.getEstado().equals(MessagesAplicacionSTP.getString("ec.com.smx.stp.estado.activo")))
						{
							String comodin[] = null;
							// A missing or empty filter means every file. Otherwise the
							// comma-separated list becomes several patterns: "*.txt,*.csv" gives
							// two, and any spaces around the commas stay in the patterns.
							if(ruta.getFiltroComodin()==null || ruta.getFiltroComodin().equals(""))
							{
								comodin = new String[]{"*"};
							}
							else
							{
								comodin = ruta.getFiltroComodin().split(SEPARADOR_COMODIN_FILTROS);
							}
							
							RutaArchivo rutaArchivo = new RutaArchivo();
							rutaArchivo.setFiltroComodin(comodin);
							// Zero here makes any scan that finds a new or changed file under this
							// path fire at once; ejecutarMonitor compares any other value against
							// the event's file total.
							rutaArchivo.setNumeroArchivosParaLanzarEvento(ruta.getCantidadArchivosProceso());

							rutasPorMonitorear.put(ruta.getRuta(), rutaArchivo);
						}
					}
				}
			}
			
			// The map must already hold a MonitorArchivosEvento under KEY_FILES_TO_PROCESS. Every
			// file present at start is recorded in it as CREADO, and the start is notified once.
			MonitorArchivosEvento evento = (MonitorArchivosEvento) map.get(KEY_FILES_TO_PROCESS);
			evento.setFechaCalendarizacion(fechaCalendarizacion);
			evento.setFechaProximaEjecucion(fechaProximaEjecucion);
			
		 	Map<String, ArchivoModificado> currentFiles = takeSnapshot();
			// Seeding prevFiles before the start is notified means files present at start are not
			// reported again as new by an ejecutarMonitor that runs while the start is delivered.
			prevFiles.putAll(currentFiles);
		 	
		 	Set<Map.Entry<String, ArchivoModificado>> entrySet = currentFiles.entrySet();
		 	for(Map.Entry<String, ArchivoModificado> entry : entrySet)
		 	{
		 		ArchivoEstadoDto archivoEstado = new ArchivoEstadoDto();
		 		archivoEstado.setArchivo(entry.getValue().getArchivo());
		 		archivoEstado.setEstado(EstadoArchivoEnum.CREADO);
		 		evento.agregarArchivoMonitoreado(archivoEstado); 
		 	}
			// The start notification fires only when the event holds at least one created file, so
			// an empty watched location at start raises nothing.
			if(!evento.getArchivosCreados().isEmpty())
			{
				monitoringStarted(evento);
			}
		}
	}

	public void stop() 
	{
		// Each configured path, whether a file or a directory, is reported as stopped; prevFiles
		// is left as it is.
		Set<String> fileNames = rutasPorMonitorear.keySet();
		for (String fileName : fileNames) 
		{
			File theFile = new File(fileName);
			monitoringStopped(theFile);
		}
	}
	
	/**
	 * A directory contributes the files directly inside it that match any of its patterns; any
	 * other path is recorded as itself.
	 */
	private Map<String, ArchivoModificado> takeSnapshot() 
	{
		Map<String, ArchivoModificado> currentFiles = new HashMap<String, ArchivoModificado>();
		
		Set<String> fileNames = rutasPorMonitorear.keySet();
		for (String fileName : fileNames) 
		{
			File file=new File(fileName);
			RutaArchivo r =rutasPorMonitorear.get(fileName);
			if(file.isDirectory())
			{
				WildcardFileFilter fileFilter = new WildcardFileFilter(rutasPorMonitorear.get(fileName).getFiltroComodin());
				// A null directory filter makes listFiles skip subdirectories, so nested files are
				// never watched, unlike the recursive scan in DirectoryMonitorJob.
				Collection filesList = FileUtils.listFiles(file, fileFilter, null);
				Iterator itFiles=filesList.iterator();
				while (itFiles.hasNext()) 
				{
					File fileOfDirectory = (File) itFiles.next();
					ArchivoModificado a = new ArchivoModificado();
					a.setNumeroArchivosParaLanzarEvento(r.getNumeroArchivosParaLanzarEvento());
					a.setArchivo(fileOfDirectory);
					a.ultimaModificacion = fileOfDirectory.lastModified();
					
					// Keys are absolute paths, so a file matched by two routes is one entry
					// holding the count of whichever route was visited last.
					currentFiles.put(fileOfDirectory.getAbsolutePath(), a);
				}
			}
			else
			{
				// A non-directory path is recorded even when it is absent, with lastModified 0
				// from File. A file that appears there later therefore differs in time and is
				// reported as modified, not created.
				ArchivoModificado a = new ArchivoModificado();
				a.setNumeroArchivosParaLanzarEvento(r.getNumeroArchivosParaLanzarEvento());
				a.setArchivo(file);
				a.ultimaModificacion = file.lastModified();
				currentFiles.put(file.getAbsolutePath(), a);
			}
		}
		
		return currentFiles;
	}

	public void ejecutarMonitor(JobDataMap map) {
		// Relies on start having run, since it uses the routes and the baseline built there.
		Map<String, ArchivoModificado> currentFiles = takeSnapshot();

		Iterator<String> currentIt = currentFiles.keySet().iterator();
		
		// The event comes from the map and nothing here empties its sets, so the counts below
		// include the files added by start and by earlier scans.
		MonitorArchivosEvento evento = (MonitorArchivosEvento) map.get(KEY_FILES_TO_PROCESS);
		evento.setFechaCalendarizacion(fechaCalendarizacion);
		evento.setFechaProximaEjecucion(fechaProximaEjecucion);
		// These are only flags: notification waits until the baseline has been replaced, so each
		// kind fires at most once per scan and carries the whole event.
		boolean lanzarCreados = false;
		boolean lanzarModificados = false;

		while (currentIt.hasNext()) 
		{
			String fileName = currentIt.next();
			Long lastModified = currentFiles.get(fileName).ultimaModificacion;

			// A path missing from the baseline is new; the count check below decides whether this
			// scan marks the created notification.
			if ( !prevFiles.containsKey(fileName)) 
			{
				logger.debug("-------------------------------------------------------------");
				logger.debug("El archivo " + fileName + " ha sido creado");
				logger.debug("-------------------------------------------------------------");

				ArchivoEstadoDto archivoEstado = new ArchivoEstadoDto();
				archivoEstado.setArchivo(currentFiles.get(fileName).getArchivo());
				archivoEstado.setEstado(EstadoArchivoEnum.CREADO);
				evento.agregarArchivoMonitoreado(archivoEstado);  
				
				ArchivoModificado archivoNuevo = currentFiles.get(fileName);
				// The count covers every created and modified file already in the event, not just
				// this path's. The event is marked only on an exact match: with 3 configured, the
				// third file marks it, and it fires after the scan with every file found so far.
				int numeroArchivosCreadosOModificados =	evento.getArchivosCreados().size() + evento.getArchivosModificados().size(); 
				//Si el monitor esta configurado para que lance inmediatamente o ya se llego al numero de archivos configurado, se lanza el evento
				if(archivoNuevo.numeroArchivosParaLanzarEvento==0 || archivoNuevo.numeroArchivosParaLanzarEvento==numeroArchivosCreadosOModificados)
				{
					lanzarCreados = true;
				}
				
			}
			else if (prevFiles.containsKey(fileName)) 
			{
				// Any difference in lastModified counts, whether the new time is later or earlier.
				Long prevModified = prevFiles.get(fileName).ultimaModificacion;
				if (prevModified.compareTo(lastModified) != 0) 
				{
					logger.debug("-------------------------------------------------------------");
					logger.debug("El archivo " + fileName + " ha sido modificado, fecha anterior: " + new Date(prevModified) + ", fecha actual: " + new Date(lastModified));
					logger.debug("-------------------------------------------------------------");

					ArchivoModificado archivoCambiado = currentFiles.get(fileName);

					ArchivoEstadoDto archivoEstado = new ArchivoEstadoDto();
					archivoEstado.setArchivo(archivoCambiado.getArchivo());
					archivoEstado.setEstado(EstadoArchivoEnum.MODIFICADO);
					evento.agregarArchivoMonitoreado(archivoEstado);  

					// Same rule as for created files: zero fires at once; otherwise the combined
					// created-plus-modified total must equal this file's count exactly, so a scan
					// whose total jumps past the count does not mark the event.
					int numeroArchivosCreadosOModificados =	evento.getArchivosCreados().size() + evento.getArchivosModificados().size(); 
					
					//Se lanza el evento si no hay que esperar archivos o ya se llego al numero de archivos configurado
					if(archivoCambiado.numeroArchivosParaLanzarEvento==0 || archivoCambiado.numeroArchivosParaLanzarEvento==numeroArchivosCreadosOModificados)
					{
						lanzarModificados = true;
					}
				}
			}
		}

		//Se detectan los archivos eliminados desde la revision anterior.
		Iterator<String> prevIt = prevFiles.keySet().iterator();
		while (prevIt.hasNext()) 
		{
			String fileName = prevIt.next();
			if ( !currentFiles.containsKey(fileName)) 
			{				 
				logger.debug("-------------------------------------------------------------");
				logger.debug("El archivo " + fileName + " ha sido eliminado");
				logger.debug("-------------------------------------------------------------");

				ArchivoEstadoDto archivoEstado = new ArchivoEstadoDto();
				archivoEstado.setArchivo(prevFiles.get(fileName).getArchivo());
				archivoEstado.setEstado(EstadoArchivoEnum.ELIMINADO);
				evento.agregarArchivoMonitoreado(archivoEstado);
				// Each deleted path is also reported on its own here, during the scan and before
				// the baseline changes, in addition to the event-level deletion call after the
				// scan.
				resourceDeleted(fileName);
			}
		}
		// Replaced in place, so the next scan compares each file against the time seen now.
		prevFiles.clear();
		prevFiles.putAll(currentFiles);

		// After the scan, created and modified files are notified once each, when the scan reached
		// the configured count; deleted files are notified whenever there are any.
		if(lanzarCreados)
		{
			resourceAdded(evento);
		}
		
		if(lanzarModificados)
		{
			resourceChanged(evento);
		}
		
		if(!evento.getArchivosEliminados().isEmpty())
		{
			resourceDeleted(evento);
		}
	}
}
