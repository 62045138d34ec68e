/*
 * Quartz job listener that reacts to a failed run of a chained job by scheduling a one-off
 * failure-mail task. The constructor stores the watched task list, scheduler, execution date (now
 * when none is given), class string and job name, and builds the listener name from them. When
 * Quartz reports that a job ended with an exception, jobWasExecuted checks the job name,
 * ejecucionTareaEncadenada decides whether the failed job belongs to the watched list, and
 * envioCorreoFallido schedules and fires the mail task. Errors along this path are logged rather
 * than passed back to Quartz.
 */
package ec.com.smx.stp.commons.util.tarea;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;
import org.quartz.Scheduler;

public class TareaProgramadaListener implements JobListener {

	private Scheduler scheduler;
	private List<TareaProgramadaDTO> tareaProgramadaDTOs;
	private Date fechaEjecucion;
	private String classString;
	private String jobName;
	private String listenerName;
	private Boolean sendMailFlag;
	
	public TareaProgramadaListener() {
	}

	public TareaProgramadaListener(List<TareaProgramadaDTO> tareaProgramadaDTOs, Scheduler scheduler, Date fechaEjecucion, String classString, String jobName, Boolean sendMailFlag) {
		setScheduler(scheduler);
		
		setTareaProgramadaDTOs(tareaProgramadaDTOs);
		setFechaEjecucion(fechaEjecucion);
		setClassString(classString);
		setJobName(jobName);
		setSendMailFlag(sendMailFlag);
		if (fechaEjecucion == null) {
			setFechaEjecucion(new Date());
		}
		// The name joins job name, class string and execution time in milliseconds, e.g. "Job" +
		// "Cls" + "123" gives "JobCls123", so two listeners for the same job and class differ when
		// their times differ.
		setListenerName(jobName+classString+Long.toString(this.fechaEjecucion.getTime()));
	}
	
	@Override
	public String getName() {
        // Returns null rather than an empty name when no listener name was set, e.g. after the
        // no-argument constructor.
        String name = null;
        if (listenerName != null && !listenerName.equals("")) {
            name = listenerName;
        }
        return name;
	}

	@Override
	public void jobToBeExecuted(JobExecutionContext context) {
		LogSTP.getLogger().debug("jobToBeExecuted needs to be implemented for " + TareaProgramadaListener.class);

	}

	@Override
	public void jobExecutionVetoed(JobExecutionContext context) {
		LogSTP.getLogger().debug("jobExecutionVetoed needs to be implemented for " + TareaProgramadaListener.class);
	}

	@Override
	public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		try {
			// Runs that ended without an exception are ignored; only failures are inspected.
			if (jobException != null) {
				if (jobName.equals(UtilCalendarizacion.JOB_ENCADENADO)) {
					ejecucionTareaEncadenada(context);
				}else{
					// Any other job name counts as unconfigured; this exception is caught just
					// below and only logged.
					throw new STPException("No se tiene parametrizado el nombre de la tarea (Job).");
				}
			}
		} catch (Exception e) {
			// Catching here keeps listener errors, including a null jobName failing the equals
			// call, from reaching the scheduler.
			LogSTP.getLogger().error(
					"Error en la verificacion de ejecucion de tarea programada.", e);
		}
	}

	private void ejecucionTareaEncadenada(JobExecutionContext context) throws STPException {
		try{
			String taskName = context.getJobDetail().getName();
			// The task stored in the job's data map supplies the group code used as the second
			// match key.
			TareaProgramadaDTO programadaDTO = (TareaProgramadaDTO)context.getJobDetail().getJobDataMap().get(UtilCalendarizacion.KEY_TAREA_PROGRAMADA);
			String groupCodeDto = programadaDTO.getCodigoIdGrupo();
			
			boolean isFailed = Boolean.FALSE;
			for (TareaProgramadaDTO dto : tareaProgramadaDTOs) {
				// Each watched task's id is rebuilt from this listener's execution date and class
				// string, so it matches only ids built from those same values.
				String idTarea = UtilCalendarizacion.obtenerCodigoIdGrupoTarea(dto, fechaEjecucion, classString);
				// StringUtils.equals is null-safe, so two null values also count as a match.
				if (StringUtils.equals(taskName, idTarea)
						|| StringUtils.equals(idTarea, groupCodeDto)) {
					isFailed = Boolean.TRUE;
				}
				LogSTP.getLogger().info("Dto: "+dto.toString());
			}
			if (isFailed && CollectionUtils.isNotEmpty(tareaProgramadaDTOs)) {
				// On a match the mail is built from the last task in the list, not from the one
				// that matched.
				TareaProgramadaDTO dto = tareaProgramadaDTOs.get(tareaProgramadaDTOs.size() - 1);
				Boolean isMail = isSendMailFlag();
				if (isMail) {
					envioCorreoFallido(dto);
				}
			}
			
		}catch (Exception e) {
			// Every error here, such as a null task list, reaches the caller as an STPException.
			throw new STPException(e);
		}
	}

	private void envioCorreoFallido(TareaProgramadaDTO dtoMensaje) {
		try{
			if(dtoMensaje != null){
				if(LogSTP.getLogger().isInfoEnabled()){
					LogSTP.getLogger().info("dtoMensaje: "+dtoMensaje);
				}
				Object object = null;
				if(dtoMensaje.getTareaParametros() != null){
					// Only the first task parameter is forwarded; an empty parameter list throws
					// and is caught and logged below.
					object = dtoMensaje.getTareaParametros().get(0);
				}
				
				ArrayList<Object[]> objectsList = new ArrayList<Object[]>();
				if(object != null){
					Object[] objects = new Object[] { object };
					objectsList.add(objects);
				}
				
				// Nothing is scheduled when there is no first parameter.
				if(CollectionUtils.size(objectsList)>0){
					TareaProgramadaDTO tareaProgramaFallo = new TareaProgramadaDTO();
					tareaProgramaFallo.setId(new TareaProgramadaID());
					// The mail task takes the failed task's company and system codes; the rest of
					// its identity is fixed.
					tareaProgramaFallo.getId().setCodigoCompania(dtoMensaje.getId().getCodigoCompania());
					tareaProgramaFallo.getId().setCodigoSistema(dtoMensaje.getId().getCodigoSistema());
					tareaProgramaFallo.setNombreTarea("EnviarMailFallido");
					tareaProgramaFallo.setDescripcionTarea("Ejecucion de envio de correo cuando falla la generacion de reporte excel");
					tareaProgramaFallo.setNombreMetodo("enviarMailFallido");
					tareaProgramaFallo.setNombreBeanMetodo("fwk2ComponetService");
					tareaProgramaFallo.setNpIdTarea("enviarMailFallido");
					
					// The parameter is nested as an Object[] inside a list, and that list inside
					// the argument array for the scheduled method; the task is scheduled first and
					// then the same DTO is passed to ejecutarTareaAhora to run at once.
					UtilCalendarizacion.getInstancia().calendarizarTareaEjecucionUnica(tareaProgramaFallo, fechaEjecucion, Boolean.FALSE, scheduler, new Object[] { objectsList });
					UtilCalendarizacion.getInstancia().ejecutarTareaAhora(tareaProgramaFallo, scheduler);
					
				}
			}
			
		} catch (Exception e) {
			LogSTP.getLogger().error("Error en el envio de correo ",e);
		}
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public List<TareaProgramadaDTO> getTareaProgramadaDTOs() {
		return tareaProgramadaDTOs;
	}

	public void setTareaProgramadaDTOs(
			List<TareaProgramadaDTO> tareaProgramadaDTOs) {
		this.tareaProgramadaDTOs = tareaProgramadaDTOs;
	}

	public Date getFechaEjecucion() {
		return fechaEjecucion;
	}

	public void setFechaEjecucion(Date fechaEjecucion) {
		this.fechaEjecucion = fechaEjecucion;
	}

	public String getClassString() {
		return classString;
	}

	public void setClassString(String classString) {
		this.classString = classString;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getListenerName() {
		return listenerName;
	}

	public void setListenerName(String listenerName) {
		this.listenerName = listenerName;
	}

	public Boolean isSendMailFlag() {
		return sendMailFlag;
	}

	public void setSendMailFlag(Boolean sendMailFlag) {
		this.sendMailFlag = sendMailFlag;
	}
}
