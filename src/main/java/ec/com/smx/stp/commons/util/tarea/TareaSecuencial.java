package ec.com.smx.stp.commons.util.tarea;

import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;
import ec.com.smx.framework.files.interfaces.IFileListener;
import ec.com.smx.mensajeria.commons.exception.MENSAJERIAException;
import ec.com.smx.mensajeria.commons.factory.MensajeriaFactory;
import ec.com.smx.mensajeria.dto.EventoDTO;
import ec.com.smx.mensajeria.dto.id.EventoID;
import ec.com.smx.mensajeria.estructura.MailMensajeEST;
import ec.com.smx.mensajeria.servicio.MensajeriaS;
import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.ParametroInformacionEjecucion;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.commons.util.monitor.MonitorArchivos;
import ec.com.smx.stp.commons.util.monitor.MonitorArchivosEvento;
import ec.com.smx.stp.commons.util.reflexion.UtilReflexion;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Set;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;

/**
 * Clase utilizada para manejar los diferentes tipos de tarea
 * 
 */
public class TareaSecuencial implements StatefulJob, IFileListener {
	/** Objeto que maneja tareas programadas */
	private TareaProgramadaServicio tareaProgramadaServicio = null;

	/**
	 * Método que se ejecuta para hacer un tarea determinada
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("INCIO DE STATEFULJOB");
			LogSTP.getLogger().info("-----------------------------------");
			JobDataMap map = context.getJobDetail().getJobDataMap();
			// Recuperar los datos de la tarea
			TareaProgramadaDTO tareaProgramadaDTO = (TareaProgramadaDTO) map
					.get(UtilCalendarizacion.KEY_TAREA_PROGRAMADA);
			Date fechaCalendarizacion = context.getFireTime();
			// Quartz returns null here when the trigger has no later firing.
			Date fechaProximaEjecucion = context.getNextFireTime();
			Object resultado = null;
			LogSTP.getLogger().error("");
			LogSTP.getLogger().error("-----------------------------------");
			LogSTP.getLogger().error(
					"Cantidad de veces ejecutada en memoria: " + tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria());
			LogSTP.getLogger().error("Codigo tarea: " + tareaProgramadaDTO.getId().getCodigoTarea());
			LogSTP.getLogger().error(
					"Nombre tarea: " + context.getJobDetail().getName() + " - " + tareaProgramadaDTO.getNombreTarea());
			LogSTP.getLogger().error("Descripción: " + tareaProgramadaDTO.getDescripcionTarea());
			LogSTP.getLogger().error("Nombre metodo: " + tareaProgramadaDTO.getNombreMetodo());
			LogSTP.getLogger().error("-----------------------------------");
			// Detener la tarea si corresponde segun su fecha de
			// calendarizacion
			monitorCancelacionTareas(context, tareaProgramadaDTO);
			// Si es una tarea tipo monitor de archivos
			if (tareaProgramadaDTO.getTipoTareaValor().equals(ConstantesCalendarizacion.TAREA_TIPO_MONITOR_ARCHIVOS)) {
				LogSTP.getLogger().info("La tarea es un monitor de archivos");
				MonitorArchivos monitor = (MonitorArchivos) map.get(MonitorArchivos.KEY_MONITOR_ARCHIVOS);
				// Si el monitor fue iniciado
				if (monitor.getStarted()) {
					LogSTP.getLogger().info("El monitor esta ejecutandose para la tarea " + context.getJobDetail().getName());
					// Restablecer los datos porque pueden haber cambiado
					monitor.setFechaCalendarizacion(fechaCalendarizacion);
					monitor.setFechaProximaEjecucion(fechaProximaEjecucion);
					// Forzar la ejecucion del monitor con relacion a la
					// calendarización
					monitor.ejecutarMonitor(map);
				} else {
					LogSTP.getLogger().info("El monitor esta iniciandose para la tarea " + context.getJobDetail().getName());
					// Agregar un listener responsable para cualquier cambio en
					// monitor
					monitor.agregarListener(this);
					// Definir la fecha relacionada a la calendarización de la
					// tarea
					monitor.setFechaCalendarizacion(fechaCalendarizacion);
					monitor.setFechaProximaEjecucion(fechaProximaEjecucion);
					// Iniciar el monitor
					monitor.start(map);
				}
				// Guardar el monitor en el JobDataMap para utilizar en
				// ejecuciones futuras
				map.put(MonitorArchivos.KEY_MONITOR_ARCHIVOS, monitor);
			} else {
				LogSTP.getLogger().info("La tarea se va a ejecutar");
				// The method receives the in-memory count from before this firing is added.
				resultado = ejecutarProceso(tareaProgramadaDTO, fechaCalendarizacion, fechaProximaEjecucion, tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria());
			}
			// Actualizar la cantidad de ejecuciones
			tareaProgramadaDTO.setNpCantidadEjecucionesEnMemoria(tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria() + 1);
			LogSTP.getLogger().info("Resultado: " + resultado);
			LogSTP.getLogger().info("-----------------------------------");
		} catch (Exception e) {
			LogSTP.getLogger().info("***ERROR DE EJECUCION DE TAREA***");
			LogSTP.getLogger().error("Error: ", e);
		}
	}

	/**
	 * Detener la tarea de la calendarización segun su fecha de
	 * calendarización; si ocurre un error solo se registra en el log
	 * 
	 * @param context
	 *            Datos de contexto de la tarea
	 * @param tareaProgramadaDTO
	 *            TareaProgramadaDTO
	 * @throws SchedulerException
	 */
	private void monitorCancelacionTareas(JobExecutionContext context, TareaProgramadaDTO tareaProgramadaDTO)
			throws SchedulerException {
		try {
			UtilCalendarizacion.detenerTareaPorFechaCalendarizacion(tareaProgramadaDTO, context.getScheduler(), this.getTareaProgramadaServicio());
		} catch (Exception e) {
			LogSTP.getLogger().info("Ocurrio un error al detener la tarea, por favor detengala manualmente", e);
		}
	}

	/**
	 * Generacion de TareaProgramadaServicio
	 * 
	 * @return TareaProgramadaServicio
	 * @throws Exception
	 */
	private TareaProgramadaServicio getTareaProgramadaServicio() throws Exception {
		// Fetched on first use and cached on this instance.
		if (tareaProgramadaServicio == null)
			tareaProgramadaServicio = (TareaProgramadaServicio) STPFactory
					.getBean(STPFactory.NOMBRE_BEAN_SERVICIO_TAREAS_PROGRAMADAS);
		return tareaProgramadaServicio;
	}

	/**
	 * Enviar mail de error por cualquier excepcion
	 */
	private void enviarMailErrorTarea() {
		try {
			MensajeriaS mensajeriaS = (MensajeriaS) MensajeriaFactory.getBean("mensajeriaTrans");
			MailMensajeEST mensaje = new MailMensajeEST();
			EventoID eventoEmailID = new EventoID();
			String para[] = { "soporte@correo.example" };
			eventoEmailID.setCodigoEvento("1");
			eventoEmailID.setSystemId("SISPE");
			EventoDTO eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
			mensaje.setPara(para);
			mensaje.setDe("administrator@correo.example");
			mensaje.setHost("10.200.6.4");
			mensaje.setPuerto("25");
			mensaje.setAsunto(eventoEmailDTO.getAsuntoEvento());
			mensaje.setMensaje(eventoEmailDTO.getDescripcionEvento());
			mensaje.setEventoDTO(eventoEmailDTO);
			mensajeriaS.transEnvioMail(mensaje, false);
		} catch (MENSAJERIAException e) {
			LogSTP.getLogger().info("Error al enviar mail");
		} catch (Exception e) {
			LogSTP.getLogger().info("Error al enviar mail");
		}
	}

	/**
	 * Ejecutar el proceso especificado por la tarea programada (ya sea de tipo
	 * monitoreo de archivos o no)
	 * 
	 * @param tareaProgramadaDTO
	 *            TareaProgramadaDTO que contiene la informacion del proceso a
	 *            ejecutar
	 * @param fechaCalendarizacion
	 *            Fecha de calendización del proceso
	 * @param fechaProximaEjecucion
	 *            Fecha de proxima ejecución del proceso
	 * @param cantidadEjecuciones
	 *            cantidad de ejecuciones previas
	 * @param archivosEstados
	 *            Archivos monitoreados (opcional, dependiendo el tipo de tarea)
	 * @return Respuesta del proceso ejecutado
	 */
	private Object ejecutarProceso(TareaProgramadaDTO tareaProgramadaDTO, Date fechaCalendarizacion,
			Date fechaProximaEjecucion, Integer cantidadEjecuciones, ArchivoEstadoDto... archivosEstados) {
		TareaHistorialDTO tareaHistorialDTO = null;
		Date fechaEjecucion = new Date();
		// Every state starts as success and is overwritten only in the error branches below.
		String estadoEjecucion = ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO;
		String observacionEjecucion = ConstantesTareaProgramada.OBSERVACION_EJECUCION_EXITO;
		String estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO;
		String observacionFinalizacion = ConstantesTareaProgramada.OBSERVACION_EJECUCION_EXITO;
		Class[] parametros = null;
		Object[] valoresParametros = null;
		Object resultado = null;
		// Preparar el arreglo de parametros con el tipo y valor de cada uno de
		// los parametros
		if (tareaProgramadaDTO.getTareaParametros() != null && tareaProgramadaDTO.getTareaParametros().size() > 0) {
			parametros = new Class[tareaProgramadaDTO.getTareaParametros().size()];
			valoresParametros = new Object[tareaProgramadaDTO.getTareaParametros().size()];
			try {
				for (int i = 0; i < parametros.length; i++) {
					TareaParametroDTO tareaParametro = (TareaParametroDTO) tareaProgramadaDTO.getTareaParametros().get(i);
					Object tipoYvalor[] = UtilReflexion.transformarTipoYvalorDeParametro(tareaParametro.getValorParametro(),
							tareaParametro.getTipoDatoParametro());
					parametros[i] = (Class) tipoYvalor[0];
					// Si el parametro es del tipo arreglo de ArchivoEstadoDto
					// se sobrecarga el valor del parametro con el arreglo de
					// ArchivoEstadoDto recibido en archivosEstados y no se toma
					// en cuenta el valor guardado, mismo que se acepta para
					// cualquier otro tipo de dato.
					if (parametros[i].equals(ArchivoEstadoDto[].class)) {
						valoresParametros[i] = archivosEstados;
					} else {
						valoresParametros[i] = tipoYvalor[1];
					}
				}
			} catch (Exception e) {
				LogSTP.getLogger().info("-----------------------------------");
				LogSTP.getLogger().info("Error-----Exception Inicio");
				LogSTP.getLogger().info("-----------------------------------");
				LogSTP.getLogger().error("Error: ", e);
				estadoEjecucion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
				// Keeps the observation within 3999 characters. For example, a 5000-character
				// message is stored as its first 3999 characters, and a null message stays null. A
				// conversion error is only recorded in the start entry of the history, and the
				// method lookup below still runs.
				observacionEjecucion = (e.getMessage() != null && e.getMessage().length() > ConstantesTareaProgramada.LONGITUD_OBSERVACION ? e.getMessage().substring(0, ConstantesTareaProgramada.LONGITUD_OBSERVACION) : e
						.getMessage());
			}
		}
		// Registrar el inicio de la ejecucion en el historial de la tarea
		try {
			LogSTP.getLogger().info("Fecha Ejecución: " + fechaEjecucion);
			LogSTP.getLogger().info("Calendarización: " + fechaCalendarizacion);
			LogSTP.getLogger().info("Proxima Ejecución: " + fechaProximaEjecucion);
			LogSTP.getLogger().info("Estado Ejecución: " + estadoEjecucion);
			LogSTP.getLogger().info("Observación Ejecución: " + observacionEjecucion);
			// If this registration fails, tareaHistorialDTO stays null and is still passed to the
			// end registration below.
			tareaHistorialDTO = this.getTareaProgramadaServicio().transRegistrarHistorialTareaInicioEjecucion(
					tareaProgramadaDTO.getId(), fechaCalendarizacion, fechaEjecucion, estadoEjecucion,
					observacionEjecucion, fechaProximaEjecucion);
		} catch (Exception e) {
			LogSTP.getLogger().info("*Error en el registro del historial de inicio de la tarea*");
			LogSTP.getLogger().error("Error: ", e);
		}
		// Obtener el bean y ejecutar el método
		try {
			// Obtener el bean del sistema
			Object bean = STPFactory.getSystemBean(tareaProgramadaDTO.getId().getCodigoSistema());
			LogSTP.getLogger().info("Al ejecutar la tarea---------------");
			LogSTP.getLogger().info("bean: " + bean);
			LogSTP.getLogger().info("tareaProgramadaDTO: " + tareaProgramadaDTO);
			LogSTP.getLogger().info("Clase: " + bean.getClass());
			LogSTP.getLogger().info("Nombre del método: " + tareaProgramadaDTO.getNombreMetodo());
			LogSTP.getLogger().info("valoresParametros: " + valoresParametros);
			LogSTP.getLogger().info("Nombre Interfaz: " + bean.getClass().getInterfaces()[STPFactory.NUMERO_INTERFAZ_SISTEMA].getName());
			// The method is looked up on the first interface the bean's class implements, not on
			// the class itself, so the bean must implement at least one interface and declare the
			// method there first. With no parameters, parametros stays null, which getMethod and
			// invoke treat as an empty parameter list.
			Method metodo = bean.getClass().getInterfaces()[STPFactory.NUMERO_INTERFAZ_SISTEMA].getMethod(tareaProgramadaDTO.getNombreMetodo(),
					parametros);
			Annotation[][] anotacionesParametros = metodo.getParameterAnnotations();
			int posicionParametroEjecuciones = -1;
			// Finds the first parameter marked with ParametroInformacionEjecucion. Its stored
			// value is replaced by the run count only if that value converted to an Integer.
			// File-monitor runs pass a null count, so they keep the stored value.
			if(cantidadEjecuciones != null && (anotacionesParametros != null && anotacionesParametros.length > 0)) {
				for (int i = 0; i < anotacionesParametros.length && posicionParametroEjecuciones == -1; i++) {
					for (Annotation anotacionActual : anotacionesParametros[i]) {
						if (anotacionActual.annotationType() == ParametroInformacionEjecucion.class) {
							posicionParametroEjecuciones = i;
							break;
						}
					}
				}
				if (valoresParametros != null && posicionParametroEjecuciones != -1
						&& valoresParametros.length > posicionParametroEjecuciones) {
					if (valoresParametros[posicionParametroEjecuciones] instanceof Integer) {
						valoresParametros[posicionParametroEjecuciones] = cantidadEjecuciones;
					}
					LogSTP.getLogger().error(">>>en ejecucion tarea - cantidadEjecuciones: "+valoresParametros[posicionParametroEjecuciones]);
				}
			}
			// The persisted execution count is updated only after invoke returns normally. If that
			// update fails, it is logged and the run still finishes as a success.
			resultado = metodo.invoke(bean, valoresParametros);
			/*
			 * si el metodo se ejecuta correctamente ahi que actualizar la
			 * cantidad de ejecuciones de la tarea
			 */
			try {
				STPFactory.getTareaProgramadaServicio()
						.transActualizarCantidadEjecucionesTareaProgramada(tareaProgramadaDTO);
			} catch (Exception e) {
				LogSTP.getLogger().info(
						"*Error en la actualizacion de la cantidad de veces de ejecucion de una tarea");
				LogSTP.getLogger().error("Error: ", e);
			}

		} catch (IllegalArgumentException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("---Error: IllegalArgumentException");
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().error("Error: ", e);
			estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
			observacionFinalizacion = "Valores de parámetros no válidos";
		} catch (SecurityException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error-----SecurityException");
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().error("Error: ", e);
			estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
			observacionFinalizacion = "Error de seguridad";
		} catch (IllegalAccessException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error-----IllegalAccessException");
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().error("Error: ", e);
			estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
			observacionFinalizacion = "Método no accesible";
		} catch (InvocationTargetException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error-----InvocationTargetException");
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().error("Error: ", e);
			LogSTP.getLogger().info("Error..........1: " + e);
			LogSTP.getLogger().info("Clase..........2: " + e.getClass());
			LogSTP.getLogger().info("Causa..........3: " + e.getCause());
			LogSTP.getLogger().info("MensajeError...5: " + e.getMessage());
			estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
			// Prefers the message of the exception thrown inside the invoked method. If it has
			// none, the cause is shown instead.
			observacionFinalizacion = (e.getTargetException().getMessage() != null ? e.getTargetException()
					.getMessage() : "Error en tiempo de ejecución ( " + e.getCause() + ")");
		} catch (NoSuchMethodException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error-----NoSuchMethodException");
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().error("Error: ", e);
			estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
			observacionFinalizacion = "Método no existente";
		} catch (Exception e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error-----Exception Fin");
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().error("Error: ", e);
			estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
			// Uses the same 3999-character limit as the start observation.
			if (e.getCause() != null) {
				observacionFinalizacion = (e.getCause().getMessage() != null && e.getCause().getMessage().length() > ConstantesTareaProgramada.LONGITUD_OBSERVACION ? e.getCause().getMessage()
						.substring(0, ConstantesTareaProgramada.LONGITUD_OBSERVACION) : e.getCause().getMessage());
			} else {
				observacionFinalizacion = "Error en tiempo de ejecuci\ufffdn";
			}
		}
		try {
			LogSTP.getLogger().info("Estado Finalizacion: " + estadoFinalizacion);
			LogSTP.getLogger().info("Observación Finalización: " + observacionFinalizacion);
			// Always runs, whether the invocation succeeded or failed, so each start entry gets an
			// end entry with the final state.
			this.getTareaProgramadaServicio().transRegistrarHistorialTareaFinEjecucion(tareaHistorialDTO, new Date(),
					estadoFinalizacion, observacionFinalizacion);
		} catch (Exception e1) {
			LogSTP.getLogger().info("*Error en el registro del historial de finalizaci\ufffdn la tarea*");
			LogSTP.getLogger().error("Error: ", e1);
		}
		return resultado;
	}

	/**
	 * Ejecutar el proceso especificado por la tarea programada con los
	 * archivos creados, si no hay otro proceso de la tarea en ejecución.
	 * 
	 * @param evento Objeto que dispara el evento add
	 */
	public void onAdd(Object evento) {
		LogSTP.getLogger().info("Evento add: " + evento);
		if (evento instanceof MonitorArchivosEvento) {
			MonitorArchivosEvento eventoMonitorArchivos = (MonitorArchivosEvento) evento;
			// Runs only if no other run of this event's task is in progress.
			// inicializarEjecucionTarea marks it as running until finalizarEjecucionTarea.
			if (eventoMonitorArchivos.tareaFinalizada()) {
				// Preparar el evento para una ejecucion
				eventoMonitorArchivos.inicializarEjecucionTarea();
				// Obtener los archivos que han sido creados e inicializar
				// el arreglo de parametros
				Set<ArchivoEstadoDto> archivoEstadoSet = eventoMonitorArchivos.getArchivosCreados();
				// toArray gives a separate array, so clearing the set afterwards does not empty
				// what was passed to the process.
				ArchivoEstadoDto[] archivosEstados = archivoEstadoSet.toArray(new ArchivoEstadoDto[0]);
				LogSTP.getLogger().info("Se ejecutara la tarea " + eventoMonitorArchivos.getNombreTarea());
				ejecutarProceso(eventoMonitorArchivos.getTareaProgramadaDTO(),
						eventoMonitorArchivos.getFechaCalendarizacion(),
						eventoMonitorArchivos.getFechaProximaEjecucion(), null, archivosEstados);
				// Limpiar archivos procesados
				eventoMonitorArchivos.getArchivosCreados().clear();
				// Finalizar la ejecucion de la tarea
				eventoMonitorArchivos.finalizarEjecucionTarea();
			} else {
				LogSTP.getLogger().info(
						"No se ejecuto la tarea" + eventoMonitorArchivos.getNombreTarea()
								+ " porque un proceso ya esta en ejecucion");
			}
		}
	}

	/**
	 * Ejecutar el proceso especificado por la tarea programada con los
	 * archivos modificados, si no hay otro proceso de la tarea en ejecución.
	 * 
	 * @param evento Objeto que dispara el evento change
	 */
	public void onChange(Object evento) {
		LogSTP.getLogger().info("Evento change: " + evento);
		if (evento instanceof MonitorArchivosEvento) {
			MonitorArchivosEvento eventoMonitorArchivos = (MonitorArchivosEvento) evento;
			// Same guard as onAdd: the run is skipped while another run of this task is in
			// progress.
			if (eventoMonitorArchivos.tareaFinalizada()) {
				// Preparar el evento para una ejecucion
				eventoMonitorArchivos.inicializarEjecucionTarea();
				// Obtener los archivos que han sido modificados e inicializar
				// el arreglo de parametros
				Set<ArchivoEstadoDto> archivoEstadoSet = eventoMonitorArchivos.getArchivosModificados();
				// toArray gives a separate array, so clearing the set afterwards does not empty
				// what was passed to the process.
				ArchivoEstadoDto[] archivosEstados = archivoEstadoSet.toArray(new ArchivoEstadoDto[0]);
				LogSTP.getLogger().info("Se ejecutara la tarea " + eventoMonitorArchivos.getNombreTarea());
				// A null count means an annotated count parameter keeps its stored value.
				ejecutarProceso(eventoMonitorArchivos.getTareaProgramadaDTO(),
						eventoMonitorArchivos.getFechaCalendarizacion(),
						eventoMonitorArchivos.getFechaProximaEjecucion(), null, archivosEstados);
				// Limpiar archivos procesados
				eventoMonitorArchivos.getArchivosModificados().clear();
				// Finalizar la ejecucion de la tarea
				eventoMonitorArchivos.finalizarEjecucionTarea();
			} else {
				LogSTP.getLogger().info(
						"No se ejecuto la tarea" + eventoMonitorArchivos.getNombreTarea()
								+ " porque un proceso ya esta en ejecución");
			}
		}
	}

	/**
	 * Registrar en el log los archivos eliminados y limpiar su lista.
	 * 
	 * @param evento Objeto que dispara el evento delete
	 */
	public void onDelete(Object evento) {
		LogSTP.getLogger().info("Evento delete: " + evento);
		if (evento instanceof MonitorArchivosEvento) {
			MonitorArchivosEvento eventoMonitorArchivos = (MonitorArchivosEvento) evento;
			Set<ArchivoEstadoDto> archivoEstadoSet = eventoMonitorArchivos.getArchivosEliminados();
			// Deletions are only logged; the task is never run for them.
			for (ArchivoEstadoDto archivoEstado : archivoEstadoSet) {
				LogSTP.getLogger().info("-------------------------------------------------------------");
				LogSTP.getLogger().info(
						"El archivo \"" + archivoEstado.getArchivo().getAbsolutePath()
								+ "\" ha sido eliminado para la tarea " + eventoMonitorArchivos.getNombreTarea());
				LogSTP.getLogger().info("-------------------------------------------------------------");
			}
			eventoMonitorArchivos.getArchivosEliminados().clear();
		}
	}

	/**
	 * Al iniciar el monitor de archivos se procesa el evento como un evento
	 * add.
	 * 
	 * @param monitoredResource
	 *            Objeto que dispara el evento start
	 */
	public void onStart(Object monitoredResource) {
		// A start is handled as an add, so the files listed as created when the monitor starts are
		// processed at once.
		if (monitoredResource instanceof MonitorArchivosEvento) {
			onAdd(monitoredResource);
		}
	}

	/**
	 * Registrar en el log la detención del monitor del recurso indicado
	 */
	public void onStop(Object notMonitoredResource) {
		// Only String resources are logged; any other type is ignored.
		if (notMonitoredResource instanceof String) {
			File resource = new File(notMonitoredResource.toString());
			LogSTP.getLogger().info("Deteniendo el monitor " + resource.getAbsolutePath());
		}
	}
}
