package ec.com.smx.stp.dnpo;

import static ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Expresion cron y descripcion armadas con unidades de tiempo, y una expresion leida de vuelta. */
public class CalendarizacionDNPOTest {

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

	@Test
	public void diariaConRepeticionDeHorasYMinutos() throws Exception {
		CalendarizacionDNPO diaria = new CalendarizacionDNPO(PROGRAMACION_DIARIA);
		diaria.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(HORA, "8", "2"));
		diaria.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(MINUTO, "0", "15"));
		diaria.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(SEGUNDO, "0", "1"));

		assertEquals("0/1 0/15 8/2 * * ? * ", diaria.getExpresionCalendarizacion());
		assertEquals("Ejecuci\u00f3n diaria a las 08:00:00. Se repite cada 2 horas, cada 15 minutos, cada segundo.",
				diaria.getDescripcionCalendarizacion());
	}

	@Test
	public void semanalEnLosDiasElegidos() throws Exception {
		CalendarizacionDNPO semanal = calendarizacion(PROGRAMACION_SEMANAL, "8", "30",
				new UnidadTiempoCalendarizacionDNPO(DIA_DE_LA_SEMANA, null, new String[] {"Lunes", "Viernes"}));

		assertEquals("0 30 8 ? * 2,6 * ", semanal.getExpresionCalendarizacion());
		assertEquals("Ejecuci\u00f3n semanal a las 08:30:00. Se repite Los d\u00edas Lunes, Viernes.", semanal.getDescripcionCalendarizacion());
	}

	@Test
	public void mensualEnLosDiasYMesesElegidosElUltimoDiaOUnDiaAvanzado() throws Exception {
		CalendarizacionDNPO mensual = calendarizacion(PROGRAMACION_MENSUAL, "23", "5",
				new UnidadTiempoCalendarizacionDNPO(DIA_DEL_MES, "1, 15"),
				new UnidadTiempoCalendarizacionDNPO(MES, null, new String[] {"Enero", "Julio"}));
		CalendarizacionDNPO ultimoDia = calendarizacion(PROGRAMACION_MENSUAL, "23", "5",
				new UnidadTiempoCalendarizacionDNPO(MES, null, new String[] {"Marzo"}, true));

		assertEquals("0 5 23 1,15 1,7 ? * ", mensual.getExpresionCalendarizacion());
		assertEquals("Ejecuci\u00f3n mensual a las 23:05:00. Se repite Los d\u00edas 1, 15. Los meses Enero, Julio.",
				mensual.getDescripcionCalendarizacion());
		assertEquals("0 5 23 L 3 ? * ", ultimoDia.getExpresionCalendarizacion());
		// En modo avanzado el dia lleva su sufijo.
		ultimoDia.setUnidadTiempoCalendarizacion(new UnidadTiempoCalendarizacionDNPO(DIA_DEL_MES, "15", true, "W"), true);
		assertEquals("0 5 23 15W 3 ? * ", ultimoDia.getExpresionCalendarizacion());
		assertTrue(ultimoDia.getDescripcionCalendarizacion().endsWith(" Los d\u00edas 15 W. Los meses Marzo."));
	}

	@Test
	public void unaExpresionSeLeeEnSusUnidades() throws Exception {
		CalendarizacionDNPO leida = new CalendarizacionDNPO("0 30 8/2 ? 1,7 2,6 *", PROGRAMACION_SEMANAL);
		Object[] unidades = leida.getUnidadesTiempoCalendarizacion();

		UnidadTiempoCalendarizacionDNPO hora = (UnidadTiempoCalendarizacionDNPO) unidades[HORA];
		assertEquals("8", hora.getValor());
		assertEquals(FRECUENCIA_INCREMENTO, hora.getTipoRepeticion());
		assertEquals("2", hora.getValorRepeticion());
		assertArrayEquals(new String[] {"Lunes", "Viernes"}, ((UnidadTiempoCalendarizacionDNPO) unidades[DIA_DE_LA_SEMANA]).getValoresRepeticion());
		assertArrayEquals(new String[] {"Enero", "Julio"}, ((UnidadTiempoCalendarizacionDNPO) unidades[MES]).getValoresRepeticion());
		assertNull(unidades[DIA_DEL_MES]);
		assertEquals(PROGRAMACION_SEMANAL, CalendarizacionDNPO.getTipoProgramacion(leida.getExpresionesCalendarizacion()));
		assertEquals("Programaci\u00f3n mensual", CalendarizacionDNPO.getDescripcionCalendarizacion("0 0 1 1,15 * ? *")[0]);
	}
}
