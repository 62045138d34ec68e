/*
 * Builds MON and MON2 tasks whose single monitor group lists folder routes, then schedules them
 * through the test service. Each test checks what SistemaArchivosImpl records in ENTREGAS, one
 * entry per call in the form "name:STATE", comma-joined when several files arrive together. Tests
 * pause a task, change files and then reactivate it, so the changes fall between two monitor
 * scans. Rows in STPTTARHIS give the number of executions.
 */
package ec.com.smx.stp.commons.util.monitor;

import static ec.com.smx.stp.prueba.PruebaSTP.*;
import static ec.com.smx.stp.prueba.SistemaArchivosImpl.ENTREGAS;
import static org.junit.Assert.assertEquals;

import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;
import ec.com.smx.framework.files.classes.FileListener;
import ec.com.smx.stp.commons.util.calendarizacion.UtilCalendarizacion;
import ec.com.smx.stp.commons.util.tarea.Tarea;
import ec.com.smx.stp.commons.util.tarea.TareaSecuencial;
import ec.com.smx.stp.dnpo.MetodoBeanDNPO;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tareas de monitoreo de archivos (MON): MonitorArchivos vigila las rutas activas de sus grupos y
 * Tarea o TareaSecuencial entregan al metodo los archivos creados o modificados.
 */
public class MonitorArchivosTest {

	static final String MON = "MON", MON2 = "MON2";

	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	@Before
	@After
	public void limpiar() throws Exception {
		// Runs before and after each test because ENTREGAS is static and shared by all tests.
		borrarTareas(MON, MON2);
		ENTREGAS.clear();
	}

	/** Tarea MON del metodo procesarArchivos(ArchivoEstadoDto[]) con un grupo de las rutas dadas. */
	static TareaProgramadaDTO tareaMonitor(String sistema, TareaRutaSistemaArchivosDTO... rutas) {
		TareaProgramadaDTO tarea = nuevaTarea(sistema, "MON", "procesarArchivos");
		TareaMonitorGrupoDTO grupo = new TareaMonitorGrupoDTO();
		grupo.getId().setCodigoCompania(COMPANIA);
		grupo.setCodigoSistema(sistema);
		// The routes go into a set, so passing the same DTO instance twice keeps it only once.
		grupo.setRutasSistemaArchivos(new HashSet<TareaRutaSistemaArchivosDTO>(Arrays.asList(rutas)));
		tarea.setGruposMonitoreoTarea(Collections.singletonList(grupo));
		return tarea;
	}

	static MetodoBeanDNPO procesarArchivos() {
		MetodoBeanDNPO metodo = new MetodoBeanDNPO();
		// The name includes the signature, matching the single ArchivoEstadoDto[] parameter type
		// declared next.
		metodo.setNombreMetodo("procesarArchivos(ArchivoEstadoDto[])");
		metodo.setTiposParametros(new String[] {ArchivoEstadoDto[].class.getName()});
		metodo.setValoresParametros(new String[] {""});
		return metodo;
	}

	/**
	 * A null filter and count mean every file is delivered as soon as it appears; estado "INA"
	 * marks a route the monitor must skip.
	 */
	static TareaRutaSistemaArchivosDTO ruta(File carpeta, String filtro, Integer cantidad, String estado) {
		TareaRutaSistemaArchivosDTO ruta = new TareaRutaSistemaArchivosDTO();
		ruta.getId().setCodigoCompania(COMPANIA);
		ruta.setRuta(carpeta.getAbsolutePath());
		ruta.setFiltroComodin(filtro);
		ruta.setCantidadArchivosProceso(cantidad);
		ruta.setEstado(estado);
		return ruta;
	}

	/**
	 * The MonitorArchivos instance lives in the job's data map under KEY_MONITOR_ARCHIVOS, found
	 * by job name and system group.
	 */
	static MonitorArchivos monitor(TareaProgramadaDTO tarea) throws Exception {
		return (MonitorArchivos) scheduler().getJobDetail(UtilCalendarizacion.construirNombreTarea(tarea),
				tarea.getId().getCodigoSistema()).getJobDataMap().get(MonitorArchivos.KEY_MONITOR_ARCHIVOS);
	}

	/** Pausa la tarea y espera a que no se este ejecutando. */
	static void pausar(final TareaProgramadaDTO tarea) throws Exception {
		UtilCalendarizacion.pausarTarea(tarea, scheduler());
		// Pausing only stops new triggers, so a run already in progress is awaited before files
		// are changed.
		esperar("la tarea detenida", 3000, () -> !UtilCalendarizacion.tareaProgramadaEjecutandose(tarea, scheduler()));
	}

	/**
	 * Returns the last file created, or null when no names are given; createNewFile leaves an
	 * existing file as it is.
	 */
	static File crear(File carpeta, String... nombres) throws Exception {
		File archivo = null;
		for (String nombre : nombres) {
			archivo = new File(carpeta, nombre);
			archivo.createNewFile();
		}
		return archivo;
	}

	@Test
	public void laTareaCargadaAlIniciarEntregaLosArchivosCreadosYModificadosYReportaLosEliminados() throws Exception {
		File carpeta = temporal.newFolder(), inactiva = temporal.newFolder();
		// La entrega del archivo previo ("espera") tarda 2,5 s: las revisiones de entretanto no lo entregan de nuevo.
		File previo = crear(carpeta, "espera.txt");
		// A file in the inactive route; the final list proves it is never delivered.
		crear(inactiva, "ignorado.txt");
		// Ruta sin filtro ni cantidad: todos los archivos, cada uno apenas aparece.
		TareaProgramadaDTO tarea = cargarAlIniciarServidor(tareaMonitor(MON, ruta(carpeta, null, null, null),
				ruta(inactiva, null, null, "INA")), procesarArchivos());
		esperar("el archivo previo al iniciar", 10000, () -> ENTREGAS.contains("espera.txt:CREADO"));
		final List<String> eliminados = new CopyOnWriteArrayList<String>();
		pausar(tarea);
		// The listener is attached while the task is paused, so it is in place before the scan
		// that sees the deletion.
		monitor(tarea).agregarListener(new FileListener() {
			public void onDelete(Object recurso) {
				if (recurso instanceof String) {
					eliminados.add(new File((String) recurso).getName());
				}
			}
		});
		UtilCalendarizacion.activarTarea(tarea, scheduler());

		File nuevo = crear(carpeta, "nuevo.txt");
		esperar("el archivo creado", 5000, () -> ENTREGAS.contains("nuevo.txt:CREADO"));
		previo.setLastModified(previo.lastModified() + 5000);
		esperar("el archivo modificado", 5000, () -> ENTREGAS.contains("espera.txt:MODIFICADO"));
		nuevo.delete();
		esperar("el archivo eliminado", 5000, () -> eliminados.contains("nuevo.txt"));

		// Exact order with no repeats: the slow first delivery is not repeated by scans run
		// meanwhile, and deletions reach only the listener.
		assertEquals(Arrays.asList("espera.txt:CREADO", "nuevo.txt:CREADO", "espera.txt:MODIFICADO"), ENTREGAS);
		// Three successful executions, one per delivery.
		assertEquals(3, (int) jdbc().queryForObject("SELECT COUNT(*) FROM STPTTARHIS WHERE CODIGOSISTEMA = ? "
				+ "AND ESTADOFINALIZACION = 'EXI'", Integer.class, MON));
	}

	@Test
	public void laRutaQueEsperaDosArchivosQuePasanElFiltroLosEntregaJuntosUnaVez() throws Exception {
		File carpeta = temporal.newFolder();
		// Filter "*.txt,*.csv" with a count of 2: a delivery waits until two matching files are
		// present.
		TareaProgramadaDTO tarea = tareaMonitor(MON2, ruta(carpeta, "*.txt,*.csv", 2, null));
		servicio().transCrearTareaProgramada(tarea, procesarArchivos(), cadaSegundo(), scheduler(), TareaSecuencial.class);
		final MonitorArchivos monitor = monitor(tarea);
		esperar("el monitor iniciado", 5000, () -> monitor.getStarted());

		// Los archivos aparecen entre dos revisiones del monitor; con uno solo que pasa el filtro no hay entrega.
		pausar(tarea);
		// d.log fails the filter, so only a.txt counts and nothing is delivered in the 2.5 s that
		// follow.
		crear(carpeta, "a.txt", "d.log");
		UtilCalendarizacion.activarTarea(tarea, scheduler());
		Thread.sleep(2500);
		assertEquals(0, ENTREGAS.size());

		crear(carpeta, "b.csv");
		esperar("la entrega", 5000, () -> !ENTREGAS.isEmpty());
		Thread.sleep(1500);
		// The extra 1.5 s sleep makes sure the two files came in one call and are not delivered
		// again.
		assertEquals(Arrays.asList("a.txt:CREADO,b.csv:CREADO"), ENTREGAS);
	}

	@Test
	public void losArchivosHalladosMientrasCorreUnaEntregaQuedanParaLaSiguiente() throws Exception {
		File carpeta = temporal.newFolder();
		TareaProgramadaDTO tarea = tareaMonitor(MON2, ruta(carpeta, null, 0, null));
		servicio().transCrearTareaProgramada(tarea, procesarArchivos(), cadaSegundo(), scheduler(), Tarea.class);
		final MonitorArchivos monitor = monitor(tarea);
		esperar("el monitor iniciado", 5000, () -> monitor.getStarted());
		pausar(tarea);
		File espera = crear(carpeta, "espera.txt");
		UtilCalendarizacion.activarTarea(tarea, scheduler());

		// La entrega del archivo "espera" tarda 2,5 s (una ejecucion en el historial): el monitor
		// halla entretanto b.txt, que queda para la entrega siguiente, con c.txt.
		File b = esperarEntregaEnCurso(1, carpeta, "b.txt");
		esperar("la entrega lenta", 5000, () -> ENTREGAS.contains("espera.txt:CREADO"));
		File c = crear(carpeta, "c.txt");
		// b.txt and c.txt must arrive together in the second delivery.
		esperar("la entrega siguiente", 5000, () -> ENTREGAS.size() == 2);
		// Lo mismo con los archivos modificados.
		espera.setLastModified(espera.lastModified() + 5000);
		// The third history row is the slow delivery of the modified espera.txt; b.txt is changed
		// while it runs.
		esperarEntregaEnCurso(3, carpeta, null);
		b.setLastModified(b.lastModified() + 5000);
		esperar("la entrega lenta", 5000, () -> ENTREGAS.contains("espera.txt:MODIFICADO"));
		c.setLastModified(c.lastModified() + 5000);
		esperar("la entrega siguiente", 5000, () -> ENTREGAS.size() == 4);

		assertEquals(Arrays.asList("espera.txt:CREADO", "b.txt:CREADO,c.txt:CREADO", "espera.txt:MODIFICADO",
				"b.txt:MODIFICADO,c.txt:MODIFICADO"), ENTREGAS);
	}

	/** Espera a que la tarea MON2 tenga las ejecuciones dadas en el historial y crea el archivo, si lo hay. */
	static File esperarEntregaEnCurso(int ejecuciones, File carpeta, String nombre) throws Exception {
		// Counts all MON2 history rows, including those without an end date.
		esperar("la entrega en curso", 5000, () -> jdbc().queryForObject("SELECT COUNT(*) FROM STPTTARHIS WHERE CODIGOSISTEMA = ?",
				Integer.class, MON2) == ejecuciones);
		return nombre == null ? null : crear(carpeta, nombre);
	}
}
