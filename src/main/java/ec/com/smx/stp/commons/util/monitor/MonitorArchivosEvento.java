/*
 * Collects the files that a monitor run found created, modified or deleted, each kind in its own
 * insertion-ordered set, together with the task they belong to and its scheduling dates.
 * MonitorArchivos adds entries through agregarArchivoMonitoreado and reads the counts through the
 * set getters. A static map shared by all instances records, per task name, whether a run of that
 * task has finished. The constructor that takes a name marks that name finished, and
 * inicializarEjecucionTarea and finalizarEjecucionTarea switch the flag.
 */
package ec.com.smx.stp.commons.util.monitor;

import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MonitorArchivosEvento 
{
	private String nombreTarea;
	private TareaProgramadaDTO tareaProgramadaDTO; 
	private Date fechaCalendarizacion;
	private Date fechaProximaEjecucion;
	
	/**
	 * Shared by every instance and keyed by task name, so two events with the same name see and
	 * change the same flag.
	 */
	private static Map<String, Boolean> ejecucionTareasFinalizadas = new HashMap<String, Boolean>();
	
	/**
	 * A LinkedHashSet keeps the order in which files were added and does not add an entry equal to
	 * one already present.
	 */
	private Set<ArchivoEstadoDto> archivosCreados = new LinkedHashSet<ArchivoEstadoDto> (); 
	private Set<ArchivoEstadoDto> archivosModificados = new LinkedHashSet<ArchivoEstadoDto>(); 
	private Set<ArchivoEstadoDto> archivosEliminados = new LinkedHashSet<ArchivoEstadoDto>(); 

	public MonitorArchivosEvento (String nombreTarea, TareaProgramadaDTO tareaProgramadaDTO)
	{
		this.nombreTarea = nombreTarea;
		this.tareaProgramadaDTO = tareaProgramadaDTO;
		// Registering the name as finished here means tareaFinalizada returns true before any run
		// has started.
		ejecucionTareasFinalizadas.put(nombreTarea, Boolean.TRUE);
	}
	
	/**
	 * @param tareaProgramadaDTO
	 * @param fechaCalendarizacion
	 * @param fechaProximaEjecucion
	 */
	public MonitorArchivosEvento(TareaProgramadaDTO tareaProgramadaDTO,
			Date fechaCalendarizacion, Date fechaProximaEjecucion) {
		// This constructor leaves nombreTarea null and registers nothing, so tareaFinalizada
		// returns null unless a flag was stored under a null name.
		super();
		this.tareaProgramadaDTO = tareaProgramadaDTO;
		this.fechaCalendarizacion = fechaCalendarizacion;
		this.fechaProximaEjecucion = fechaProximaEjecucion;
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

	/**
	 * @return the tareaProgramadaDTO
	 */
	public TareaProgramadaDTO getTareaProgramadaDTO() {
		return tareaProgramadaDTO;
	}

	/**
	 * @param tareaProgramadaDTO the tareaProgramadaDTO to set
	 */
	public void setTareaProgramadaDTO(TareaProgramadaDTO tareaProgramadaDTO) {
		this.tareaProgramadaDTO = tareaProgramadaDTO;
	}

	public void agregarArchivoMonitoreado(ArchivoEstadoDto archivoEstado) 
	{
		// A null state makes the switch throw NullPointerException; any state other than the three
		// listed is ignored.
		switch(archivoEstado.getEstado())
		{
			case CREADO:{archivosCreados.add(archivoEstado);break;}
			case MODIFICADO:{archivosModificados.add(archivoEstado);break;}
			case ELIMINADO:{archivosEliminados.add(archivoEstado);break;}
		}
	}

	/**
	 * @return the archivosCreados
	 */
	public Set<ArchivoEstadoDto> getArchivosCreados() {
		// The live set is returned, so callers that add or remove entries change the event itself.
		return archivosCreados;
	}

	/**
	 * @return the archivosEliminados
	 */
	public Set<ArchivoEstadoDto> getArchivosEliminados() {
		return archivosEliminados;
	}

	/**
	 * @return the archivosModificados
	 */
	public Set<ArchivoEstadoDto> getArchivosModificados() {
		return archivosModificados;
	}

	/**
	 * @return the nombreTarea
	 */
	public String getNombreTarea() {
		return nombreTarea;
	}

	/**
	 * @param nombreTarea the nombreTarea to set
	 */
	public void setNombreTarea(String nombreTarea) {
		this.nombreTarea = nombreTarea;
	}

	/**
	 * Returns null for a name that was never registered.
	 */
	public Boolean tareaFinalizada(){
		return ejecucionTareasFinalizadas.get(this.nombreTarea);
	}

	public void inicializarEjecucionTarea(){
		ejecucionTareasFinalizadas.put(nombreTarea, false);
	}
	
	public void finalizarEjecucionTarea(){
		ejecucionTareasFinalizadas.put(nombreTarea, true);
	}

}
