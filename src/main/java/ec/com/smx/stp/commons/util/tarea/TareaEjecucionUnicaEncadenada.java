/*
 * Runs one link of a chain of scheduled tasks. It executes the current task through the inherited
 * ejecutarProceso, then schedules the next task in the list to fire at once. The next task
 * receives its own parameters plus the current result as the last argument. The chain position is
 * an index kept in the data map. The next job is another chained job carrying the list, the
 * scheduler and the advanced index, unless it is the last task, which runs as a plain
 * TareaEjecucionUnica.
 */
package ec.com.smx.stp.commons.util.tarea;

import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.dto.TareaProgramadaDTO;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;

/**
 * The Class TareaEjecucionUnicaEncadenada.
 */
public class TareaEjecucionUnicaEncadenada extends TareaEjecucionUnica implements Job {

    /* (non-Javadoc)
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {

        // Asignar mapping de la tarea
        JobDetail jobDetail = null;
        JobDataMap map = null;
        TareaProgramadaDTO tareaProgramadaDTO = null;
        List<TareaProgramadaDTO> listaTareaProgramadaDTOs = null;

        // Variables usadas
        Object resultado = null;
        Date fechaCalendarizacion = null;
        Date fechaProximaEjecucion = null;
        Object[] parametrosMetodo = null;
        Object[] parametrosMetodoSiguiente = null;
        Object[] parametrosMetodoSiguienteConResultado = null;
        Boolean registrarHistorialTarea = null;
        Scheduler scheduler = null;

        try {

            map = context.getJobDetail().getJobDataMap();
            tareaProgramadaDTO = (TareaProgramadaDTO) map.get(UtilCalendarizacion.KEY_TAREA_PROGRAMADA);
            // Besides the keys the single-run job uses, the data map holds the ordered task list,
            // the current index and the Scheduler used to queue the next link.
            listaTareaProgramadaDTOs = (List<TareaProgramadaDTO>) map.get(UtilCalendarizacion.KEY_LISTA_TAREAS_PROGRAMADAS);
            parametrosMetodo = (Object[]) map.get(UtilCalendarizacion.KEY_PARAMETROS_METODO);
            Integer numeroTareaEjecucion = (Integer) map.get(UtilCalendarizacion.KEY_NUMERO_TAREA_EJECUCION);
            registrarHistorialTarea = map.getBooleanValue(UtilCalendarizacion.KEY_FLAG_PERSISTENCIA_TAREA);
            scheduler = (Scheduler) map.get(UtilCalendarizacion.KEY_PARAMETROS_SCHEDULER);

            // The next task (index + 1) is read before the current one runs, so the list must hold
            // at least index + 2 entries; its arguments come from getTareaParametros.
            parametrosMetodoSiguiente = listaTareaProgramadaDTOs.get(numeroTareaEjecucion + 1).getTareaParametros().toArray();

            // Asignacion automatica de fecha de calendarizacion
            fechaCalendarizacion = context.getFireTime();
            fechaProximaEjecucion = context.getNextFireTime();

            /**
             * Ejecucion del metodo que procesara la tarea programada y manejara la persistencia de la ejecución
             */
            LogSTP.getLogger().info("");
            LogSTP.getLogger().info("-----------------------------------");
            LogSTP.getLogger().info("Nombre tarea Nro " + numeroTareaEjecucion + ": " + context.getJobDetail().getName());
            LogSTP.getLogger().info("Nombre metodo: " + tareaProgramadaDTO.getNombreMetodo());
            // This throws when the status is an error, which skips the scheduling below and ends
            // the chain.
            resultado = ejecutarProceso(tareaProgramadaDTO, fechaCalendarizacion, fechaProximaEjecucion, registrarHistorialTarea, parametrosMetodo);

            tareaProgramadaDTO.setNpResultado(resultado);

            // The array is one longer than the next task's parameters. For example, parameters
            // {"X", 7} and result R become {"X", 7, R}, so the next method must accept the
            // previous result as its final argument.
            parametrosMetodoSiguienteConResultado = new Object[parametrosMetodoSiguiente.length + 1];

            int contador = 0;
            for (Object object : parametrosMetodoSiguiente) {
                parametrosMetodoSiguienteConResultado[contador] = object;
                contador++;
            }

            parametrosMetodoSiguienteConResultado[contador] = resultado;

            // CREAR NUEVA TAREA
            Date fecha = new Date(System.currentTimeMillis());
            // The job name uses the next task's codes and id plus fecha, and fecha is also the
            // trigger's start time.
            String nombreTarea = UtilCalendarizacion.constuirNombreTarea(listaTareaProgramadaDTOs.get(numeroTareaEjecucion + 1).getId().getCodigoCompania(), listaTareaProgramadaDTOs.get(numeroTareaEjecucion + 1).getId().getCodigoSistema(), listaTareaProgramadaDTOs.get(numeroTareaEjecucion + 1).getId().getCodigoTarea(), listaTareaProgramadaDTOs.get(numeroTareaEjecucion + 1).getNpIdTarea(), fecha);
            String nombreGrupo = UtilCalendarizacion.construirNombreGrupo(listaTareaProgramadaDTOs.get(numeroTareaEjecucion + 1));
            // When index + 2 equals the list size, the next task is the last one. For example,
            // with 3 tasks and index 1, task 2 runs as a plain TareaEjecucionUnica without chain
            // data; otherwise the chain data is copied with the index advanced.
            if (CollectionUtils.size(listaTareaProgramadaDTOs) == numeroTareaEjecucion + 2) {
                jobDetail = new JobDetail(nombreTarea, nombreGrupo, TareaEjecucionUnica.class);
            } else {
                jobDetail = new JobDetail(nombreTarea, nombreGrupo, TareaEjecucionUnicaEncadenada.class);
                jobDetail.getJobDataMap().put(UtilCalendarizacion.KEY_LISTA_TAREAS_PROGRAMADAS, listaTareaProgramadaDTOs);
                jobDetail.getJobDataMap().put(UtilCalendarizacion.KEY_PARAMETROS_SCHEDULER, scheduler);
                jobDetail.getJobDataMap().put(UtilCalendarizacion.KEY_NUMERO_TAREA_EJECUCION, numeroTareaEjecucion + 1);
            }
            // These keys are common to both job types and match what TareaEjecucionUnica.execute
            // reads.
            jobDetail.getJobDataMap().put(UtilCalendarizacion.KEY_PARAMETROS_METODO, parametrosMetodoSiguienteConResultado);
            jobDetail.getJobDataMap().put(UtilCalendarizacion.KEY_TAREA_PROGRAMADA, listaTareaProgramadaDTOs.get(numeroTareaEjecucion + 1));
            jobDetail.getJobDataMap().put(UtilCalendarizacion.KEY_FLAG_PERSISTENCIA_TAREA, registrarHistorialTarea);

            // A SimpleTrigger built with only a start time fires once, as soon as the scheduler
            // reaches that time.
            SimpleTrigger simpleTrigger = new SimpleTrigger(UtilCalendarizacion.construiNombreTriggerPorTarea(nombreTarea), nombreGrupo, fecha);
            // If scheduling fails, the catch fails this run even though its method already
            // executed, and the chain stops.
            scheduler.scheduleJob(jobDetail, simpleTrigger);

            LogSTP.getLogger().info("Resultado:: " + resultado);
            LogSTP.getLogger().info("-----------------------------------");

        } catch (Exception e) {
            LogSTP.getLogger().info("***ERROR DE EJECUCION DE TAREA***");
            LogSTP.getLogger().error("Error: ", e);
            throw new JobExecutionException(e);
        }
    }

}
