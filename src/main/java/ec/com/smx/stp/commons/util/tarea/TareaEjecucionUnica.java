/*
 * Runs one scheduled task as a Quartz job. execute reads the task descriptor, the argument array
 * and the history flag from the job's data map. ejecutarProceso then gets a bean through
 * STPFactory and calls the descriptor's named method on it by reflection. When the flag is true,
 * it writes a start-of-run history record before the call, then updates the run counter and closes
 * the record afterwards with a status and observation chosen by whichever failure occurred. An
 * error status ends in an exception, which execute wraps in JobExecutionException so Quartz sees
 * the run as failed; otherwise the method's result is stored on the descriptor.
 */
package ec.com.smx.stp.commons.util.tarea;

import ec.com.smx.stp.commons.factory.STPFactory;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * The Class TareaEjecucionUnica.
 */
public class TareaEjecucionUnica implements Job {

    /* (non-Javadoc)
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {

        // Asignar mapping de la tarea
        JobDataMap map = null;
        TareaProgramadaDTO tareaProgramadaDTO = null;

        // Variables usadas
        Object resultado = null;
        Date fechaCalendarizacion = null;
        Date fechaProximaEjecucion = null;
        Object[] parametrosMetodo = null;
        Boolean registrarHistorialTarea = null;

        try {

            // The data map must hold the descriptor, the argument array and the history flag under
            // the UtilCalendarizacion keys; the flag is read with getBooleanValue.
            map = context.getJobDetail().getJobDataMap();
            tareaProgramadaDTO = (TareaProgramadaDTO) map.get(UtilCalendarizacion.KEY_TAREA_PROGRAMADA);
            parametrosMetodo = (Object[]) map.get(UtilCalendarizacion.KEY_PARAMETROS_METODO);
            registrarHistorialTarea = map.getBooleanValue(UtilCalendarizacion.KEY_FLAG_PERSISTENCIA_TAREA);

            // Asignacion automatica de fecha de calendarizacion
            fechaCalendarizacion = context.getFireTime();
            // The fire time is this run's scheduled moment; Quartz returns null as the next fire
            // time when the trigger has no further runs.
            fechaProximaEjecucion = context.getNextFireTime();

            /**
             * Ejecucion del metodo que procesara la tarea programada y manejara la persistencia de la ejecución
             */
            LogSTP.getLogger().info("");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Nombre tarea: " + context.getJobDetail().getName());
            LogSTP.getLogger().info("Nombre metodo: " + tareaProgramadaDTO.getNombreMetodo());
            // ejecutarProceso throws whenever its final status is an error, so setNpResultado is
            // reached only after a successful call.
            resultado = ejecutarProceso(tareaProgramadaDTO, fechaCalendarizacion, fechaProximaEjecucion, registrarHistorialTarea, parametrosMetodo);
            tareaProgramadaDTO.setNpResultado(resultado);
            LogSTP.getLogger().info("Resultado:: " + resultado);
            LogSTP.getLogger().info("-----------------------------------");

        } catch (Exception e) {
            // Every exception is logged and rethrown wrapped in JobExecutionException, including
            // the one ejecutarProceso raises for an error status.
            LogSTP.getLogger().info("***ERROR DE EJECUCION DE TAREA***");
            LogSTP.getLogger().error("Error: ", e);
            throw new JobExecutionException(e);
        }
    }

    /**
     * Process Bussines.
     *
     * @param tareaProgramadaDTO the tarea programada dto
     * @param parametrosMetodo the parametros metodo
     * @param fechaCalendarizacion the fecha calendarizacion
     * @param fechaProximaEjecucion the fecha proxima ejecucion
     * @param registrarHistorialTarea the registrar historial tarea
     * @throws Exception Cualquier error
     */
    protected Object ejecutarProceso(TareaProgramadaDTO tareaProgramadaDTO, Date fechaCalendarizacion, Date fechaProximaEjecucion, Boolean registrarHistorialTarea, Object... parametrosMetodo) throws Exception {

        // Variables usadas
        Class<?>[] clasesParametrosMetodo = null;
        Object resultado = null;
        Method metodoEjecucion = null;
        Object bean = null;
        Map<Integer, Class> mapObjectTypeParameter = null;

        // Persistencia de historial
        TareaHistorialDTO tareaHistorialDTO = null;

        // The run timestamp is taken before the start record is written; the finish record gets
        // its own new Date() when it is closed.
        Date fechaEjecucion = new Date();
        // The start record is always written with success values. The finish status and
        // observation also start as success and are overwritten only by whichever catch block
        // fires.
        String estadoEjecucion = ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO;
        String observacionEjecucion = ConstantesTareaProgramada.OBSERVACION_EJECUCION_EXITO;

        String estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO;
        String observacionFinalizacion = ConstantesTareaProgramada.OBSERVACION_EJECUCION_EXITO;

        // History records are written only when the flag is true.
        if (registrarHistorialTarea) {
            /**
             * REGISTRAR HISTORIAL
             */
            // Inicio ejecucion tarea
            try {
                LogSTP.getLogger().info("Fecha Ejecuci\u00f3n: " + fechaEjecucion);
                LogSTP.getLogger().info("Calendarizacion: " + fechaCalendarizacion);
                LogSTP.getLogger().info("Proxima Ejecuci\u00f3n: " + fechaProximaEjecucion);
                LogSTP.getLogger().info("Estado Ejecuci\u00f3n: " + estadoEjecucion);
                LogSTP.getLogger().info("Observaci\u00f3n Ejecuci\u00f3n: " + observacionEjecucion);

                // The returned record is kept so the same record can be closed later. If this call
                // fails, the error is only logged, tareaHistorialDTO stays null and the task still
                // runs.
                tareaHistorialDTO = STPFactory.getTareaProgramadaServicio().transRegistrarHistorialTareaInicioEjecucion(tareaProgramadaDTO.getId(), fechaCalendarizacion, fechaEjecucion,
                        estadoEjecucion, observacionEjecucion, fechaProximaEjecucion);
            } catch (Exception e) {
                LogSTP.getLogger().info("*Error en el registro del historial de inicio de la tarea*");
                LogSTP.getLogger().error("Error: ", e);
            }
        }

        try {

            // The bean is located by the task's system code, its bean name, and the factory class
            // and getter names carried on the descriptor.
            bean = STPFactory.getSystemBean(tareaProgramadaDTO.getId().getCodigoSistema(), tareaProgramadaDTO.getNombreBeanMetodo(), tareaProgramadaDTO.getNpNombreClaseFactory(), tareaProgramadaDTO
                    .getNpNombreMetodoGetBean());

            LogSTP.getLogger().info("Al ejecutar la tarea---------------");
            LogSTP.getLogger().info("fechaCalendarizacion: " + fechaCalendarizacion);
            LogSTP.getLogger().info("fechaProximaEjecucion: " + fechaProximaEjecucion);
            LogSTP.getLogger().info("bean: " + bean);
            LogSTP.getLogger().info("tareaProgramadaDTO: " + tareaProgramadaDTO);
            LogSTP.getLogger().info("Clase: " + bean.getClass());
            LogSTP.getLogger().info("Nombre del m\u00e9todo: " + tareaProgramadaDTO.getNombreMetodo());

            // Parameter types come from each argument's runtime class, and getMethod matches
            // declared types exactly. For example, arguments {"A", 5} give {String, Integer},
            // which finds m(String, Integer) but not m(String, int) or m(Object, Integer). A null
            // argument leaves its type slot null.
            if (parametrosMetodo != null) {
                clasesParametrosMetodo = new Class<?>[parametrosMetodo.length];
                for (int i = 0; i < parametrosMetodo.length; i++) {
                    if (parametrosMetodo[i] != null) {
                        clasesParametrosMetodo[i] = parametrosMetodo[i].getClass();
                    }
                }
            }

            // Each entry replaces the derived type at its index. For example, {1 -> Object.class}
            // turns {String, Integer} into {String, Object}, so a method declared with Object can
            // be found; an entry can also supply the type for a null argument.
            if (tareaProgramadaDTO.getMapObjectTypeParameter() != null && !tareaProgramadaDTO.getMapObjectTypeParameter().isEmpty()) {
                mapObjectTypeParameter = tareaProgramadaDTO.getMapObjectTypeParameter();
                for (Iterator<Map.Entry<Integer, Class>> iterator = mapObjectTypeParameter.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<Integer, Class> entry = iterator.next();
                    clasesParametrosMetodo[entry.getKey()] = entry.getValue();
                }
            }

            // getMethod finds only public methods, including inherited ones, and throws
            // NoSuchMethodException when nothing matches the name and types.
            metodoEjecucion = bean.getClass().getMethod(tareaProgramadaDTO.getNombreMetodo(), clasesParametrosMetodo);
            // The same argument array is passed to invoke; exceptions thrown inside the target
            // method arrive wrapped in InvocationTargetException.
            resultado = metodoEjecucion.invoke(bean, parametrosMetodo);

        } catch (IllegalArgumentException e) {
            // invoke raises IllegalArgumentException when the arguments do not fit the method.
            // Like every catch below, this one logs the error, sets the error status and picks an
            // observation for the finish record.
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("---Error: IllegalArgumentException");
            LogSTP.getLogger().info("---Valores de par\u00e1metros no v\u00e1lidos");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);

            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            observacionFinalizacion = "Valores de par\ufffdmetros no v\u00e1lidos";

        } catch (SecurityException e) {
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Error-----SecurityException");
            LogSTP.getLogger().info("Error-----Error de seguridad");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);

            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            observacionFinalizacion = "Error de seguridad";
        } catch (IllegalAccessException e) {
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Error-----IllegalAccessException");
            LogSTP.getLogger().info("Metodo no accesible");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);

            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            observacionFinalizacion = "M\u00e9todo no accesible";
        } catch (InvocationTargetException e) {
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Error-----InvocationTargetException");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);

            LogSTP.getLogger().info("Error..........1: " + e);
            LogSTP.getLogger().info("Clase..........2: " + e.getClass());
            LogSTP.getLogger().info("Causa..........3: " + e.getCause());
            LogSTP.getLogger().info("MensajeError...5: " + e.getMessage());
            LogSTP.getLogger().info(e.getTargetException().getMessage() != null ? e.getTargetException().getMessage() : "Error en tiempo de ejecuci\ufffdn ( " + e.getCause() + ")");

            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            // The observation uses the target method's own exception message, or generic text
            // naming the cause when that message is null.
            observacionFinalizacion = e.getTargetException().getMessage() != null ? e.getTargetException().getMessage() : "Error en tiempo de ejecuci\ufffdn ( " + e.getCause() + ")";
        } catch (NoSuchMethodException e) {

            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Error-----NoSuchMethodException");
            LogSTP.getLogger().info("Metodo no existente");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);

            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            observacionFinalizacion = "M\u00e9todo no existente";
        } catch (Exception e) {
            // This catches any other failure, such as one from the bean lookup. The observation
            // comes from the cause's message, not the exception's own; a longer message keeps only
            // its first LONGITUD_OBSERVACION characters, and no cause or cause message gives
            // generic text.
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Error-----Exception Fin");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().error("Error: ", e);
            estadoFinalizacion = ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR;
            // Mensaje de la causa truncado a 3999 caracteres
            if (e.getCause() != null && e.getCause().getMessage() != null) {
                observacionFinalizacion = e.getCause().getMessage().length() > ConstantesTareaProgramada.LONGITUD_OBSERVACION ? e.getCause().getMessage().substring(0, ConstantesTareaProgramada.LONGITUD_OBSERVACION) : e.getCause().getMessage();
            } else {
                observacionFinalizacion = "Error en tiempo de ejecuci\u00f3n";
            }
        }

        // This runs after both success and failure. The counter update and the finish record each
        // have their own try, so a failure in one is only logged and does not skip the other or
        // replace the task's outcome.
        if (registrarHistorialTarea) {
            try {
                STPFactory.getTareaProgramadaServicio().transActualizarCantidadEjecucionesTareaProgramada(tareaProgramadaDTO);
            } catch (Exception e) {
                LogSTP.getLogger().info("*Error en la actualizacion de la cantidad de veces de ejecucion de una tarea");
                LogSTP.getLogger().error("Error: ", e);
            }
            try {
                LogSTP.getLogger().info("Estado Finalizacion: " + estadoFinalizacion);
                LogSTP.getLogger().info("Observaci\u00f3n Finalizaci\u00f3n: " + observacionFinalizacion);
                // tareaHistorialDTO is still null here if writing the start record failed.
                STPFactory.getTareaProgramadaServicio().transRegistrarHistorialTareaFinEjecucion(tareaHistorialDTO, new Date(), estadoFinalizacion, observacionFinalizacion);
            } catch (Exception e) {
                LogSTP.getLogger().info("*Error en el registro del historial de finalizaci\u00f3n la tarea*");
                LogSTP.getLogger().error("Error: ", e);
            }
        }

        // The error is raised only after history is written, and the message is generic, so the
        // specific cause is found only in the logs and the finish observation.
        if (estadoFinalizacion.equals(ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR)) {
            throw new Exception("Error al ejecutar Job,  ejecucion detenida");
        }

        // For a void method, invoke returns null, so the result is null.
        return resultado;
    }
}
