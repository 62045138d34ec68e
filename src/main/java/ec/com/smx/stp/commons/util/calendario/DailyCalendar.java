package ec.com.smx.stp.commons.util.calendario;

import ec.com.smx.stp.commons.util.LogSTP;

import java.util.Calendar;
import java.util.Date;

import org.quartz.impl.calendar.BaseCalendar;

/**
 * 
 * Clase para manejar la calendarizacion por dia de los procesos.
 *
 */
public class DailyCalendar extends BaseCalendar{ 

  private long horaFinalizacion;

  public DailyCalendar(long horaFinalizacion){
	  super();
	  this.horaFinalizacion = horaFinalizacion; 
  }
  
  public DailyCalendar(){
	  super();
  }  

  /**
   * @return the horaFinalizacion
   */
  public long getHoraFinalizacion() {
	return horaFinalizacion;
  }

  /**
   * @param horaFinalizacion the horaFinalizacion to set
   */
  public void setHoraFinalizacion(long horaFinalizacion) {
	this.horaFinalizacion = horaFinalizacion;
  }

  @Override
  public boolean isTimeIncluded(long tiempo){
    // Times the base calendar already excludes stay excluded; the end-of-day cutoff is checked
    // only after that.
    if(!super.isTimeIncluded(tiempo))
      return false;
    if(this.excluirTiempo(tiempo))
      return false;
    return true;
  }

  /**
   * Excluir el tiempo para que solo se ejecute la tarea hasta cuando se 
   * llegue al momento de la finalizacion.
   * @param tiempo
   * 			El tiempo a evaluar.
   * @return
   * 			true si la hora del tiempo es posterior a la hora de finalizacion.
   */
  private boolean excluirTiempo(long tiempo){
    boolean excluirHora = false;
	
	// Only the time of day of horaFinalizacion is used; its date is ignored, so the same cutoff
	// applies to every day.
	Calendar tiempoActual = createJavaCalendar(tiempo);
	Calendar tiempoFin = createJavaCalendar(this.horaFinalizacion); 

	LogSTP.getLogger().info("Hora de finalizacion en excluirTiempo : " + new Date(this.horaFinalizacion));
	
	int horaActual = tiempoActual.get(Calendar.HOUR_OF_DAY);
	int horaFin = tiempoFin.get(Calendar.HOUR_OF_DAY);
	int minutoActual = tiempoActual.get(Calendar.MINUTE);
	int minutoFinalizacion = tiempoFin.get(Calendar.MINUTE);
	int segundoActual = tiempoActual.get(Calendar.SECOND);
	int segundoFinalizacion = tiempoFin.get(Calendar.SECOND);
	
	// Hour, then minute, then second are compared; milliseconds are ignored. With an end of
	// 18:30:00, 18:30:00.999 is still included and 18:30:01 is excluded.
	if(horaActual > horaFin)
		excluirHora = true;
	else
	{
		if(horaActual == horaFin)
		{
			if(minutoActual > minutoFinalizacion)
				excluirHora = true;
			else				
			{
				if(minutoActual == minutoFinalizacion)
				{
					if(segundoActual > segundoFinalizacion)
						excluirHora = true;
				}
			}
		}			
	}
    return excluirHora;
  }
}
