/*
 * Shared constants for scheduled task runs: a length cap for history observations, plus status
 * values, history labels, a date-time format, a schedule type and a schedule expression, all read
 * from the application message bundle.
 */
package ec.com.smx.stp.commons.util.tarea;

import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;

public interface ConstantesTareaProgramada {

    /**
     * Tarea cuts exception messages longer than this to their first 3999 characters before storing
     * them as a history observation.
     */
    static final int LONGITUD_OBSERVACION = 3999;

    /**
     * Each value is read from the bundle once, when the interface is initialized; Tarea uses this
     * success status as the default start and end status of every run.
     */
    static final String ESTADO_EJECUCION_EXITO = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.historialTarea.estado.exito");

    static final String ESTADO_EJECUCION_ERROR = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.historialTarea.estado.error");

    static final String OBSERVACION_EJECUCION_EXITO = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.historialTarea.ejecucion.exitosa");

    static final String FECHA_EJECUCION = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.historialTarea.fechaEjecucion");

    static final String FECHA_CALENDARIZACION = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.historialTarea.fechaCalendarizacion");

    static final String FECHA_FINALIZACION = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.historialTarea.fechaFinalizacion");

    static final String FECHA_PROXIMA_EJECUCION = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.historialTarea.fechaProximaEjecucion");

    static final String FORMATO_FECHA_HORA = MessagesAplicacionSTP
            .getString("formatos.fecha.hora");

    static final String TIPO_PROGRAMACION_EJEUCION_UNICA = MessagesAplicacionSTP
            .getString("ec.com.smx.stp.tipoProgramacion.ejecucionUnica");

    static final String EXPRESION_CALENDARIZACION_EJECUCION_UNICA = MessagesAplicacionSTP
            .getString("ec.com.smx.sic.stp.expresion.ejecucionUnica");
}
