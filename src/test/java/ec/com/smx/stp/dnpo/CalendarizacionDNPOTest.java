/*
 * Builds CalendarizacionDNPO schedules from time units and checks the Quartz cron expression and
 * Spanish description they produce. It also parses an expression back into its units.
 * proximasEjecuciones stores a schedule in a REC task, confirms the saved expression and asks
 * Quartz for the trigger's next fire times. This lets list and advanced-mode schedules be checked
 * against real dates. The REC tasks are deleted after each test.
 */
package ec.com.smx.stp.dnpo;

import static ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion.*;
import static org.junit.Assert.*;

import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.prueba.PruebaSTP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.quartz.TriggerUtils;

/**
 * Expresion cron y descripcion armadas con unidades de tiempo, y una expresion leida de vuelta; las
 * de modo avanzado y de listados se guardan en una tarea (sistema REC) y se calendarizan.
 */
public class CalendarizacionDNPOTest {

	/**
	 * Sets the hour and minute first, then a fixed second 0, and then any extra units such as day
	 * of week, day of month or month, in the order given.
	 */
	public static CalendarizacionDNPO calendarizacion(String tipo, String hora, String minuto, UnidadTiempoCalendarizacionDNPO... otras) {
		CalendarizacionDNPO calendarizacion = new CalendarizacionDNPO(tipo);
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(HORA, hora));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MINUTO, minuto));
		calendarizacion.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0"));
		for (UnidadTiempoCalendarizacionDNPO unidad : otras) {
			calendarizacion.setUnidadTiempoCalendarizacion(unidad);
		}
		return calendarizacion;
	}

	/** Crea y calendariza una tarea con la calendarizacion, comprueba la expresion guardada y da sus proximas ejecuciones. */
	static List<Date> proximasEjecuciones(CalendarizacionDNPO calendarizacion, int cantidad) throws Exception {
		// The task calls fallar(String), so its runs end in error. Only the trigger's fire times
		// matter here.
		TareaProgramadaDTO tarea = PruebaSTP.nuevaTarea("REC", TAREA_TIPO_PROCESO, null);
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		metodo.setNombreMetodo("fallar(String)");
		metodo.setValoresParametros(new String[] {"calendarizada"});
		metodo.setTiposParametros(new String[] {"java.lang.String"});
		PruebaSTP.servicio().transCrearTareaProgramada(tarea, metodo, calendarizacion, PruebaSTP.scheduler(), Tarea.class);
		// The stored calendarizaciontarea must equal the expression built in memory, trailing
		// space included.
		assertEquals(calendarizacion.getExpresionCalendarizacion(), PruebaSTP.jdbc().queryForObject(
				"select calendarizaciontarea from stpttarpro where codigosistema = 'REC' and codigotarea = ?", String.class, tarea.getId().getCodigoTarea()));
		// computeFireTimes with a null Quartz calendar lists the next cantidad fire times of the
		// stored trigger, starting from now.
		return TriggerUtils.computeFireTimes(PruebaSTP.scheduler().getTrigger(
				UtilCalendarizacion.construiNombreTriggerPorTarea(UtilCalendarizacion.construirNombreTarea(tarea)), "REC"), null, cantidad);
	}

	static List<String> formatear(List<Date> fechas, String formato) {
		List<String> textos = new ArrayList<String>();
		for (Date fecha : fechas) {
			textos.add(new SimpleDateFormat(formato).format(fecha));
		}
		return textos;
	}

	@After
	public void limpiar() throws Exception {
		PruebaSTP.borrarTareas("REC");
	}

	@Test
	public void diariaConRepeticionDeHorasYMinutos() throws Exception {
		CalendarizacionDNPO diaria = new CalendarizacionDNPO(PROGRAMACION_DIARIA);
		diaria.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(HORA, "8", "2"));
		diaria.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MINUTO, "0", "15"));
		diaria.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0", "1"));

		// The fields are seconds, minutes, hours, day of month, month, day of week and year, each
		// followed by a space. A value with a repetition becomes start/step, so hour 8 every 2
		// becomes 8/2. Day of month stays * and day of week is ?.
		assertEquals("0/1 0/15 8/2 * * ? * ", diaria.getExpresionCalendarizacion());
		assertEquals("Ejecuci\u00f3n diaria a las 08:00:00. Se repite cada 2 horas, cada 15 minutos, cada segundo.",
				diaria.getDescripcionCalendarizacion());
	}

	@Test
	public void diariaEnLasHorasMinutosYSegundosListados() throws Exception {
		CalendarizacionDNPO listada = new CalendarizacionDNPO(PROGRAMACION_DIARIA);
		listada.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(HORA, "8", new String[] {"14"}));
		listada.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MINUTO, "0", new String[] {"20", "40"}));
		listada.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0", new String[] {"30"}));

		// A list of values is written after the start value. Hour 8 with {14} gives 8,14, and
		// minute 0 with {20, 40} gives 0,20,40.
		assertEquals("0,30 0,20,40 8,14 * * ? * ", listada.getExpresionCalendarizacion());
		CalendarizacionDNPO creada = new CalendarizacionDNPO(PROGRAMACION_DIARIA);
		creada.setUnidadTiempoCalendarizacion(UnidadTiempoCalendarizacionDNPO.crearUnidadHora("8", null, new String[] {"14"}));
		creada.setUnidadTiempoCalendarizacion(UnidadTiempoCalendarizacionDNPO.crearUnidadMinuto("0", null, new String[] {"20", "40"}));
		creada.setUnidadTiempoCalendarizacion(UnidadTiempoCalendarizacionDNPO.crearUnidadSegundo("0", null, new String[] {"30"}));
		// The crearUnidad factories, called with a null second argument, must produce the same
		// expression as the constructors.
		assertEquals(listada.getExpresionCalendarizacion(), creada.getExpresionCalendarizacion());
		assertEquals("Ejecuci\u00f3n diaria a las 08:00:00. Se repite en las horas 14, en los minutos 20, 40, en los segundos 30.",
				listada.getDescripcionCalendarizacion());
		// 2 hours × 3 minutes × 2 seconds make 12 fire times a day, so any 12 consecutive fires
		// cover each combination once. The TreeSet sorts them by clock time, so the result does
		// not depend on when the test runs.
		Set<String> horas = new TreeSet<String>(formatear(proximasEjecuciones(listada, 12), "HH:mm:ss"));
		assertEquals("[08:00:00, 08:00:30, 08:20:00, 08:20:30, 08:40:00, 08:40:30, 14:00:00, 14:00:30, 14:20:00, 14:20:30, 14:40:00, 14:40:30]",
				horas.toString());
	}

	@Test
	public void semanalEnLosDiasElegidos() throws Exception {
		CalendarizacionDNPO semanal = calendarizacion(PROGRAMACION_SEMANAL, "8", "30",
				new UnidadTiempoCalendarizacionDNPO(DIA_DE_LA_SEMANA, null, new String[] {"Lunes", "Viernes"}));

		// Day names map to Quartz day-of-week numbers: Monday is 2 and Friday is 6. Day of month
		// becomes ? because day of week is set.
		assertEquals("0 30 8 ? * 2,6 * ", semanal.getExpresionCalendarizacion());
		assertEquals("Ejecuci\u00f3n semanal a las 08:30:00. Se repite Los d\u00edas Lunes, Viernes.", semanal.getDescripcionCalendarizacion());
	}

	@Test
	public void semanalElUltimoViernesDelMesEnModoAvanzado() throws Exception {
		CalendarizacionDNPO ultimoViernes = calendarizacion(PROGRAMACION_SEMANAL, "8", "0");
		// The true flag selects advanced mode, where the unit's last argument is written as a
		// suffix. Here 6 with L gives 6L, the last Friday of the month.
		ultimoViernes.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(DIA_DE_LA_SEMANA, "6", true, "L"), true);

		assertEquals("0 0 8 ? * 6L * ", ultimoViernes.getExpresionCalendarizacion());
		for (Date fecha : proximasEjecuciones(ultimoViernes, 3)) {
			Calendar dia = Calendar.getInstance();
			dia.setTime(fecha);
			assertEquals(Calendar.FRIDAY, dia.get(Calendar.DAY_OF_WEEK));
			// A Friday is the last of its month when a week later falls past the month's end. Day
			// 25 of a 31-day month gives 32 > 31, while day 24 gives 31, which is not greater.
			assertTrue(dia.get(Calendar.DAY_OF_MONTH) + 7 > dia.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
	}

	@Test
	public void mensualEnLosDiasYMesesElegidosElUltimoDiaOUnDiaAvanzado() throws Exception {
		CalendarizacionDNPO mensual = calendarizacion(PROGRAMACION_MENSUAL, "23", "5",
				new UnidadTiempoCalendarizacionDNPO(DIA_DEL_MES, "1, 15"),
				new UnidadTiempoCalendarizacionDNPO(MES, null, new String[] {"Enero", "Julio"}));
		CalendarizacionDNPO ultimoDia = calendarizacion(PROGRAMACION_MENSUAL, "23", "5",
				new UnidadTiempoCalendarizacionDNPO(MES, null, new String[] {"Marzo"}, true));

		// The text "1, 15" is written without spaces, the months Enero and Julio map to 1 and 7,
		// and day of week becomes ?.
		assertEquals("0 5 23 1,15 1,7 ? * ", mensual.getExpresionCalendarizacion());
		assertEquals("Ejecuci\u00f3n mensual a las 23:05:00. Se repite Los d\u00edas 1, 15. Los meses Enero, Julio.",
				mensual.getDescripcionCalendarizacion());
		// The trailing true on the month unit puts L, the last day, in the day-of-month field.
		assertEquals("0 5 23 L 3 ? * ", ultimoDia.getExpresionCalendarizacion());
		// En modo avanzado el dia lleva su sufijo.
		ultimoDia.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(DIA_DEL_MES, "15", true, "W"), true);
		assertEquals("0 5 23 15W 3 ? * ", ultimoDia.getExpresionCalendarizacion());
		// The description separates the value from its suffix: 15 W.
		assertTrue(ultimoDia.getDescripcionCalendarizacion().endsWith(" Los d\u00edas 15 W. Los meses Marzo."));
	}

	@Test
	public void mensualCadaTresMesesDesdeFebreroYCadaDosAniosEnModoAvanzado() throws Exception {
		// Using next year keeps all five asserted fire times in the future, whatever today's date
		// is.
		int anio = Calendar.getInstance().get(Calendar.YEAR) + 1;
		CalendarizacionDNPO trimestral = calendarizacion(PROGRAMACION_MENSUAL, "8", "0", new UnidadTiempoCalendarizacionDNPO(DIA_DEL_MES, "1"));
		trimestral.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MES, "2", true, "3"), true);
		trimestral.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(ANIO, "" + anio, true, "2"), true);

		assertEquals("0 0 8 1 2/3 ? " + anio + "/2 ", trimestral.getExpresionCalendarizacion());
		// In advanced mode a step is written start/step. Month 2/3 fires in February, May, August
		// and November, and year anio/2 then skips to anio+2, so the fifth time falls in February
		// of that year.
		assertEquals(Arrays.asList(anio + "-02-01 08:00", anio + "-05-01 08:00", anio + "-08-01 08:00", anio + "-11-01 08:00", (anio + 2) + "-02-01 08:00"),
				formatear(proximasEjecuciones(trimestral, 5), "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void unaExpresionSeLeeEnSusUnidades() throws Exception {
		// The constructor parses the expression back into units, indexed by the unit constants.
		// Day of month is ? here, so its slot stays null.
		CalendarizacionDNPO leida = new CalendarizacionDNPO("0 30 8/2 ? 1,7 2,6 *", PROGRAMACION_SEMANAL);
		Object[] unidades = leida.getUnidadesTiempoCalendarizacion();

		UnidadTiempoCalendarizacionDNPO hora = (UnidadTiempoCalendarizacionDNPO) unidades[HORA];
		assertEquals("8", hora.getValor());
		// 8/2 is read as start 8 with an increment repetition of 2.
		assertEquals(FRECUENCIA_INCREMENTO, hora.getTipoRepeticion());
		assertEquals("2", hora.getValorRepeticion());
		// Day-of-week numbers 2 and 6 come back as names, just as they were written from names
		// when building.
		assertArrayEquals(new String[] {"Lunes", "Viernes"}, ((UnidadTiempoCalendarizacionDNPO) unidades[DIA_DE_LA_SEMANA]).getValoresRepeticion());
		assertArrayEquals(new String[] {"Enero", "Julio"}, ((UnidadTiempoCalendarizacionDNPO) unidades[MES]).getValoresRepeticion());
		assertNull(unidades[DIA_DEL_MES]);
		assertEquals(PROGRAMACION_SEMANAL, CalendarizacionDNPO.getTipoProgramacion(leida.getExpresionesCalendarizacion()));
		// The static describer returns an array whose first element names the programming type.
		assertEquals("Programaci\u00f3n mensual", CalendarizacionDNPO.getDescripcionCalendarizacion("0 0 1 1,15 * ? *")[0]);
		// La expresion leida se cambia con las unidades y se describe.
		leida.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(HORA, "9"));
		leida.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MINUTO, "15"));
		leida.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0"));
		// Changing hour, minute and second keeps the parsed day-of-week and month fields. The
		// rebuilt expression ends with a space, while the parsed text did not.
		assertEquals("0 15 9 ? 1,7 2,6 * ", leida.getExpresionCalendarizacion());
		assertTrue(leida.getDescripcionCalendarizacion().startsWith("Ejecuci\u00f3n semanal a las 09:15:00."));
	}
}
