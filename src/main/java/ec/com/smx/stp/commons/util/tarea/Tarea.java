/*
 * Runs scheduled tasks as a Quartz job and as a file listener. Each run calls a configured method
 * on a system bean by reflection and records its start and end in the task history. execute reads
 * the task DTO from the job data map and runs a cancellation check. For file-monitor tasks, it
 * starts or feeds the monitor kept in that map and registers itself as the monitor's listener.
 * Otherwise it calls ejecutarProceso directly. The onAdd and onChange callbacks call the same
 * ejecutarProceso with the files from the event. State shared across calls is the cached service
 * field, the in-memory run counter on the DTO, and the monitor stored back into the job data map.
 */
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
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;

public class Tarea implements Job, IFileListener {

    /**
     * Filled lazily by getTareaProgramadaServicio and reused for every later history call on this
     * instance.
     */
    private TareaProgramadaServicio tareaProgramadaServicio = null;

    /**
     * Any Exception from the steps below is caught and logged at the end, so none reaches Quartz.
     * A failure part-way also skips the counter increment.
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        try {
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("INCIO DE JOB");
            LogSTP.getLogger().info("-----------------------------------");
            JobDataMap map = context.getJobDetail().getJobDataMap();
            // The DTO is changed in place below (executing user, run counter); a missing or
            // wrongly typed entry fails here and lands in the final catch.
            TareaProgramadaDTO tareaProgramadaDTO = (TareaProgramadaDTO) map.get(UtilCalendarizacion.KEY_TAREA_PROGRAMADA);
            // A trigger description, when present, replaces the executing user on the DTO id; a
            // null or empty description leaves the previous user unchanged.
            if (StringUtils.isNotEmpty(context.getTrigger().getDescription())) {
                tareaProgramadaDTO.getId().setNpUserEjecucion(context.getTrigger().getDescription());
            }
            // The scheduled fire time and the next fire time are passed into the history records;
            // the next fire time is null when Quartz has no further firing for the trigger.
            Date fechaCalendarizacion = context.getFireTime();
            Date fechaProximaEjecucion = context.getNextFireTime();
            Object resultado = null;

            LogSTP.getLogger().error("");
            LogSTP.getLogger().error("-----------------------------------");
            LogSTP.getLogger().error(
                    "Cantidad de veces ejecutada en memoria: " + tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria());
            LogSTP.getLogger().error("Codigo tarea: " + tareaProgramadaDTO.getId().getCodigoTarea());
            LogSTP.getLogger().error("Nombre tarea: " + context.getJobDetail().getName() + " - " + tareaProgramadaDTO.getNombreTarea());
            LogSTP.getLogger().error("Descripción: " + tareaProgramadaDTO.getDescripcionTarea());
            LogSTP.getLogger().error("Nombre metodo: " + tareaProgramadaDTO.getNombreMetodo());
            LogSTP.getLogger().error("-----------------------------------");

            // Runs before the task, but its failures are only logged, so this firing still
            // proceeds below even if the check fails.
            monitorCancelacionTareas(context, tareaProgramadaDTO);

            //SI LA TAREA ES UNA EJECUCION DE TAREA POR MONITOR (CAMBIOS EN EL DIRECTORIO O ARCHIVO)
            //VERIFICAMOS SI EL MONITOR ESTA EN EL MAPA, DE ESTAR ACTIVO SOLOA MANDAMOS A EJECUTAR
            //CASO CONTRARIO LO INICIAMOS Y LO MANDAMOS A EJECUTAR
            //SINO FUERA EL CASO EJECUTAR TAREA DIRECTAMENTE
            if (tareaProgramadaDTO.getTipoTareaValor().equals(ConstantesCalendarizacion.TAREA_TIPO_MONITOR_ARCHIVOS)) {
                // In this branch nothing is returned, so resultado stays null and the task itself
                // runs later through the listener callbacks.
                LogSTP.getLogger().info("La tarea es un monitor de archivos");
                // The monitor must already sit in the map under KEY_MONITOR_ARCHIVOS; a null entry
                // throws here and is caught by the final catch.
                MonitorArchivos monitor = (MonitorArchivos) map.get(MonitorArchivos.KEY_MONITOR_ARCHIVOS);
                // A started monitor only gets this firing's dates and one more check pass. A new
                // one first gets this instance as listener, so its events reach onAdd, onChange
                // and onDelete.
                if (monitor.getStarted()) {
                    LogSTP.getLogger().info("El monitor esta ejecutandose para la tarea " + context.getJobDetail().getName());
                    monitor.setFechaCalendarizacion(fechaCalendarizacion);
                    monitor.setFechaProximaEjecucion(fechaProximaEjecucion);
                    monitor.ejecutarMonitor(map);
                } else {
                    LogSTP.getLogger().info("El monitor esta iniciandose para la tarea " + context.getJobDetail().getName());
                    monitor.agregarListener(this);
                    monitor.setFechaCalendarizacion(fechaCalendarizacion);
                    monitor.setFechaProximaEjecucion(fechaProximaEjecucion);
                    monitor.start(map);
                }
                // The monitor is put back under the same key so the next firing finds it started.
                map.put(MonitorArchivos.KEY_MONITOR_ARCHIVOS, monitor);
            } else {
                LogSTP.getLogger().info("La tarea se va a ejecutar");
                // The counter is passed before it is incremented. If it holds 4, the method can
                // receive 4, and after this line returns the DTO holds 5.
                resultado = ejecutarProceso(tareaProgramadaDTO, fechaCalendarizacion, fechaProximaEjecucion,
                        tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria());
            }
            // Reached after either branch, only when nothing above threw. A null counter throws on
            // intValue and the increment is lost.
            tareaProgramadaDTO.setNpCantidadEjecucionesEnMemoria(tareaProgramadaDTO.getNpCantidadEjecucionesEnMemoria().intValue() + 1);
            LogSTP.getLogger().info("Resultado: " + resultado);
            LogSTP.getLogger().info("-----------------------------------");
        } catch (Exception e) {
            LogSTP.getLogger().info("***ERROR DE EJECUCION DE TAREA***");
            LogSTP.getLogger().error("Error: ", e);
        }
    }

    /**
     * Wraps the date-based stop of the task; any Exception is logged and swallowed, so the
     * declared SchedulerException never comes from here.
     */
    private void monitorCancelacionTareas(JobExecutionContext context, TareaProgramadaDTO tareaProgramadaDTO) throws SchedulerException {
        try {
            UtilCalendarizacion.detenerTareaPorFechaCalendarizacion(tareaProgramadaDTO, context.getScheduler(), getTareaProgramadaServicio());
        } catch (Exception e) {
            LogSTP.getLogger().info("Ocurrio un error al detener la tarea, por favor detengala manualmente", e);
        }
    }

    /**
     * Looks the service up from STPFactory on first use; if the lookup throws, the field stays
     * null and the next call tries again.
     */
    private TareaProgramadaServicio getTareaProgramadaServicio() throws Exception {
        if (tareaProgramadaServicio == null) {
            tareaProgramadaServicio = (TareaProgramadaServicio) STPFactory
                    .getBean(STPFactory.NOMBRE_BEAN_SERVICIO_TAREAS_PROGRAMADAS);
        }
        return tareaProgramadaServicio;
    }

    @SuppressWarnings("unused")
    private void enviarMailErrorTarea() {
        try {
            MensajeriaS mensajeriaS = (MensajeriaS) MensajeriaFactory
                    .getBean("mensajeriaTrans");
            MailMensajeEST mensaje = new MailMensajeEST();
            EventoID eventoEmailID = new EventoID();
            String[] para = { "destinatario@correo.example" };
            eventoEmailID.setCodigoEvento("1");
            eventoEmailID.setSystemId("SISPE");

            EventoDTO eventoEmailDTO = mensajeriaS.transObtenerEventoPorID(eventoEmailID);
            mensaje.setPara(para);
            mensaje.setDe("remitente@correo.example");
            mensaje.setHost("203.0.113.4");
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
     * Never throws a checked exception to its caller: every stage logs its failure and turns it
     * into an error status for the history. cantidadEjecuciones is null from the file callbacks,
     * which turns off count injection. archivosEstados is an empty array when called from execute.
     */
    private Object ejecutarProceso(TareaProgramadaDTO tareaProgramadaDTO, Date fechaCalendarizacion, Date fechaProximaEjecucion,
            Integer cantidadEjecuciones, ArchivoEstadoDto...archivosEstados) {
        TareaHistorialDTO tareaHistorialDTO = null;
        // Taken before parameter conversion, so the recorded execution time is the start of this
        // method.
        Date fechaEjecucion = new Date();
        // Start and end statuses begin as success and are changed only inside the catch blocks.
        String estadoEjecucion = ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO;
        String observacionEjecucion = ConstantesTareaProgramada.OBSERVACION_EJECUCION_EXITO;

        String estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO;
        String observacionFinalizacion = ConstantesTareaProgramada.OBSERVACION_EJECUCION_EXITO;

        Class<?>[] parametros = null;
        Object[] valoresParametros = null;
        Object resultado = null;

        // With no configured parameters both arrays stay null; Java reflection then looks up and
        // invokes a no-argument method.
        if (tareaProgramadaDTO.getTareaParametros() != null && tareaProgramadaDTO.getTareaParametros().size() > 0) {
            parametros = new Class<?>[tareaProgramadaDTO.getTareaParametros().size()];
            valoresParametros = new Object[tareaProgramadaDTO.getTareaParametros().size()];
            try {
                for (int i = 0; i < parametros.length; i++) {
                    // The list order gives the parameter order, so it must match the method
                    // signature position by position.
                    TareaParametroDTO tareaParametro = (TareaParametroDTO) tareaProgramadaDTO.getTareaParametros().get(i);
                    // The helper returns a pair: element 0 is the parameter Class, element 1 the
                    // converted value.
                    Object[] tipoYvalor = UtilReflexion.transformarTipoYvalorDeParametro(
                            tareaParametro.getValorParametro(), tareaParametro.getTipoDatoParametro());
                    parametros[i] = (Class<?>) tipoYvalor[0];
                    // A parameter typed ArchivoEstadoDto[] gets the monitor's files instead of its
                    // configured value; from execute that is a zero-length array.
                    if(parametros[i].equals(ArchivoEstadoDto[].class)) {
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
                // A conversion failure marks only the start record as error; the method is still
                // looked up and invoked below. A 5000-character message is cut to its first 3999
                // characters, and a null message stays null.
                estadoEjecucion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
                observacionEjecucion = e.getMessage() != null
                        && e.getMessage().length() > ConstantesTareaProgramada.LONGITUD_OBSERVACION ? e
                        .getMessage().substring(0,
                                ConstantesTareaProgramada.LONGITUD_OBSERVACION) : e.getMessage();
            }
        }

        try {
            LogSTP.getLogger().info("Fecha Ejecución: " + fechaEjecucion);
            LogSTP.getLogger().info("Calendarizacion: " + fechaCalendarizacion);
            LogSTP.getLogger().info("Proxima Ejecución: " + fechaProximaEjecucion);
            LogSTP.getLogger().info("Estado Ejecución: " + estadoEjecucion);
            LogSTP.getLogger().info("Observación Ejecución: " + observacionEjecucion);
            // The returned history DTO is the handle for the end record. If this call fails, the
            // handle stays null and the end registration below is still attempted with null.
            tareaHistorialDTO = getTareaProgramadaServicio()
                    .transRegistrarHistorialTareaInicioEjecucion(tareaProgramadaDTO.getId(),
                            fechaCalendarizacion, fechaEjecucion, estadoEjecucion, observacionEjecucion,
                            fechaProximaEjecucion);
        } catch (Exception e) {
            LogSTP.getLogger().info("*Error en el registro del historial de inicio de la tarea*");
            LogSTP.getLogger().error("Error: ", e);
        }

        try {
            // The target bean is chosen by the task's system code.
            Object bean = STPFactory.getSystemBean(tareaProgramadaDTO.getId().getCodigoSistema());

            LogSTP.getLogger().info("Al ejecutar la tarea---------------");
            LogSTP.getLogger().info("bean: " + bean);
            LogSTP.getLogger().info("tareaProgramadaDTO: " + tareaProgramadaDTO);
            LogSTP.getLogger().info("Clase: " + bean.getClass());
            LogSTP.getLogger().info("Nombre del método: " + tareaProgramadaDTO.getNombreMetodo());
            LogSTP.getLogger().info("valoresParametros: " + valoresParametros);
            // The method is taken from the bean's interface at index NUMERO_INTERFAZ_SISTEMA, not
            // from its class. An index past the interfaces throws ArrayIndexOutOfBoundsException,
            // which has no cause, so the generic catch records "Error en tiempo de ejecución".
            LogSTP.getLogger().info(
                    "Nombre Interfaz: " + bean.getClass().getInterfaces()[STPFactory.NUMERO_INTERFAZ_SISTEMA].getName());
            Method metodo = bean.getClass().getInterfaces()[STPFactory.NUMERO_INTERFAZ_SISTEMA].getMethod(
                    tareaProgramadaDTO.getNombreMetodo(), parametros);

            Annotation[][] anotacionesParametros = metodo.getParameterAnnotations();
            // -1 means no parameter carries the ParametroInformacionEjecucion annotation.
            int posicionParametroEjecuciones = -1;
            // Only the first annotated parameter is used; the labelled break leaves both loops.
            // Example: for a method taking a String and an annotated Integer configured as 0, with
            // a count of 7, index 1 is found and receives 7.
            if (cantidadEjecuciones != null) {
                if (anotacionesParametros != null && anotacionesParametros.length > 0) {
                    // BUSCAMOS EL PARAMETRO Q TENGA LA ANOTACION PARAMETRO
                    // CANTIDAD DE EJECUCIONES
                    annotation: for (int i = 0; i < anotacionesParametros.length
                            && posicionParametroEjecuciones == -1; i++) {
                        for (Annotation anotacionActual : anotacionesParametros[i]) {
                            if (anotacionActual.annotationType() == ParametroInformacionEjecucion.class) {
                                posicionParametroEjecuciones = i;
                                break annotation;
                            }
                        }
                    }
                    // Skipped when there are no configured values or the index lies outside them.
                    if (valoresParametros != null && posicionParametroEjecuciones != -1
                            && valoresParametros.length > posicionParametroEjecuciones) {
                        Object valor = valoresParametros[posicionParametroEjecuciones];
                        // The count replaces the configured value only when that value is an
                        // Integer; otherwise the configured value is kept.
                        if (valor instanceof Integer) {
                            valoresParametros[posicionParametroEjecuciones] = cantidadEjecuciones;
                        }
                        LogSTP.getLogger()
                                .error(">>>en ejecucion tarea - cantidadEjecuciones: "
                                        + valoresParametros[posicionParametroEjecuciones]);
                    }
                }
            }

            // Runs the task. The stored execution count is updated only after a successful invoke,
            // and a failure of that update is logged without changing the end status.
            resultado = metodo.invoke(bean, valoresParametros);
            try {
                STPFactory
                        .getTareaProgramadaServicio()
                        .transActualizarCantidadEjecucionesTareaProgramada(tareaProgramadaDTO);
            } catch (Exception e) {
                LogSTP.getLogger().info(
                        "*Error en la actualizacion de la cantidad de veces de ejecucion de una tarea");
                LogSTP.getLogger().error("Error: ", e);
            }
        } catch (IllegalArgumentException e) {
            // Each catch below sets the end status to error and picks a fixed or derived
            // observation; resultado stays null in all of them.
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
            // The target's own message is used as is, with no length cut. When that message is
            // null, the text embeds the cause instead.
            observacionFinalizacion = e.getTargetException().getMessage() != null ? e
                    .getTargetException().getMessage() : "Error en tiempo de ejecución ( "
                    + e.getCause() + ")";
        } catch (NoSuchMethodException e) {
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Error-----NoSuchMethodException");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);
            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            observacionFinalizacion = "Metodo no existente";
        } catch (Exception e) {
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Error-----Exception Fin");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);
            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            // The cause's message is cut to 3999 characters when longer. With no cause, a fixed
            // runtime-error text is used.
            observacionFinalizacion = (e.getCause() != null ? (e.getCause().getMessage() != null && e.getCause().getMessage()
                    .length() > ConstantesTareaProgramada.LONGITUD_OBSERVACION ? e.getCause()
                    .getMessage().substring(0,
                            ConstantesTareaProgramada.LONGITUD_OBSERVACION) : e.getCause()
                    .getMessage()) : "Error en tiempo de ejecución");
        }

        try {
            LogSTP.getLogger().info("Estado Finalizacion: " + estadoFinalizacion);
            LogSTP.getLogger().info("Observación Finalización: " + observacionFinalizacion);
            // Always attempted, closing the record opened above with the current time and the end
            // status.
            getTareaProgramadaServicio().transRegistrarHistorialTareaFinEjecucion(
                    tareaHistorialDTO, new Date(), estadoFinalizacion, observacionFinalizacion);
        } catch (Exception e) {
            LogSTP.getLogger()
                    .info("*Error en el registro del historial de finalización la tarea*");
            LogSTP.getLogger().error("Error: ", e);
        }
        // Null whenever the invoke did not complete; the file callbacks ignore it.
        return resultado;
    }

    /**
     * @see IFileListener#onAdd(Object)
     */
    public void onAdd(Object evento) {
        // Runs the task only when the event reports no run in progress. The flag is set before the
        // run and cleared after it, so a second add event arriving meanwhile is only logged.
        LogSTP.getLogger().info("Evento add: " + evento);
        if (evento instanceof MonitorArchivosEvento) {
            MonitorArchivosEvento eventoMonitorArchivos = (MonitorArchivosEvento) evento;
            if (eventoMonitorArchivos.tareaFinalizada()) {
                eventoMonitorArchivos.inicializarEjecucionTarea();

                Set<ArchivoEstadoDto> archivoEstadoSet = eventoMonitorArchivos.getArchivosCreados();
                // Copying the set into an array fixes which created files this run receives. The
                // null count turns off count injection.
                ArchivoEstadoDto[] archivosEstados = archivoEstadoSet.toArray(new ArchivoEstadoDto[0]);

                LogSTP.getLogger().info(
                        "Se ejecutara la tarea " + eventoMonitorArchivos.getNombreTarea());
                ejecutarProceso(eventoMonitorArchivos.getTareaProgramadaDTO(),
                        eventoMonitorArchivos.getFechaCalendarizacion(),
                        eventoMonitorArchivos.getFechaProximaEjecucion(), null, archivosEstados);
                // Removes the files of this run, so files found while it ran stay for the next event.
                eventoMonitorArchivos.getArchivosCreados().removeAll(Arrays.asList(archivosEstados));

                eventoMonitorArchivos.finalizarEjecucionTarea();
            } else {
                LogSTP.getLogger().info(
                        "No se ejecuto la tarea" + eventoMonitorArchivos.getNombreTarea()
                                + " porque un proceso ya esta en ejecucion");
            }
        }
    }

    /**
     * @see IFileListener#onChange(Object)
     */
    public void onChange(Object evento) {
        // Same flow as onAdd, but the run receives the event's modified files.
        LogSTP.getLogger().info("Evento change: " + evento);
        if (evento instanceof MonitorArchivosEvento) {
            MonitorArchivosEvento eventoMonitorArchivos = (MonitorArchivosEvento) evento;
            if (eventoMonitorArchivos.tareaFinalizada()) {
                eventoMonitorArchivos.inicializarEjecucionTarea();

                Set<ArchivoEstadoDto> archivoEstadoSet = eventoMonitorArchivos.getArchivosModificados();
                // Copying the set fixes the modified files handed to this run.
                ArchivoEstadoDto[] archivosEstados = archivoEstadoSet.toArray(new ArchivoEstadoDto[0]);

                LogSTP.getLogger().info(
                        "Se ejecutara la tarea " + eventoMonitorArchivos.getNombreTarea());
                ejecutarProceso(eventoMonitorArchivos.getTareaProgramadaDTO(),
                        eventoMonitorArchivos.getFechaCalendarizacion(),
                        eventoMonitorArchivos.getFechaProximaEjecucion(), null, archivosEstados);
                // Removes the changes of this run, so changes found while it ran stay for the next
                // event.
                eventoMonitorArchivos.getArchivosModificados().removeAll(Arrays.asList(archivosEstados));

                eventoMonitorArchivos.finalizarEjecucionTarea();
            } else {
                LogSTP.getLogger().info(
                        "No se ejecuto la tarea" + eventoMonitorArchivos.getNombreTarea()
                                + " porque un proceso ya esta en ejecución");
            }
        }
    }

    /**
     * @see IFileListener#onDelete(Object)
     */
    public void onDelete(Object evento) {
        // Deletions never run the task. Each deleted file is logged, then the set is cleared so
        // the same files are not reported again.
        LogSTP.getLogger().info("Evento delete: " + evento);
        if (evento instanceof MonitorArchivosEvento) {
            MonitorArchivosEvento eventoMonitorArchivos = (MonitorArchivosEvento) evento;
            Set<ArchivoEstadoDto> archivoEstadoSet = eventoMonitorArchivos.getArchivosEliminados();
            for (ArchivoEstadoDto archivoEstado : archivoEstadoSet) {
                LogSTP.getLogger().info(
                        "-------------------------------------------------------------");
                LogSTP.getLogger().info(
                        "El archivo \"" + archivoEstado.getArchivo().getAbsolutePath()
                                + "\" ha sido eliminado para la tarea "
                                + eventoMonitorArchivos.getNombreTarea());
                LogSTP.getLogger().info(
                        "-------------------------------------------------------------");
            }
            eventoMonitorArchivos.getArchivosEliminados().clear();
        }
    }

    /**
     * @see IFileListener#onStart(Object)
     */
    public void onStart(Object monitoredResource) {
        // A start notification for a monitor event is handled exactly as an add, running the task
        // on the event's created files.
        if (monitoredResource instanceof MonitorArchivosEvento) {
            onAdd(monitoredResource);
        }
    }

    /**
     * @see IFileListener#onStop(Object)
     */
    public void onStop(Object notMonitoredResource) {
        // Only a String resource is logged as a path; other types are ignored.
        if (notMonitoredResource instanceof String) {
            File resource = new File(notMonitoredResource.toString());
            LogSTP.getLogger().info("Deteniendo el monitor " + resource.getAbsolutePath());
        }
    }
}
