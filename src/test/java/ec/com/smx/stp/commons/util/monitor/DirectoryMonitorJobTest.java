/*
 * Runs DirectoryMonitorJob every 500 ms on the shared scheduler over one temporary folder and
 * records each listener call as "type:name". The first run must report only the start, add a
 * second listener to the supplied collection and store START_MONITOR in the job data. Later runs
 * must report each addition, change and deletion exactly once.
 */
package ec.com.smx.stp.commons.util.monitor;

import static ec.com.smx.stp.prueba.PruebaSTP.esperar;
import static ec.com.smx.stp.prueba.PruebaSTP.scheduler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.com.smx.framework.files.classes.FileListener;
import ec.com.smx.framework.files.interfaces.IFileListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.JobDetail;
import org.quartz.SimpleTrigger;

/**
 * DirectoryMonitorJob: trabajo con estado que reporta a sus oyentes los archivos agregados,
 * modificados y eliminados de sus carpetas.
 */
public class DirectoryMonitorJobTest {

	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	@After
	public void limpiar() throws Exception {
		// Removes the repeating job so it stops scanning once the temporary folder is gone.
		scheduler().deleteJob("CARPETAS", "MON");
	}

	/** Oyente que anota cada evento como "tipo:nombre". */
	static class Registro extends FileListener {
		/**
		 * Copy-on-write because the scheduler thread appends while the test thread reads.
		 */
		final List<String> eventos = new CopyOnWriteArrayList<String>();

		void anotar(String tipo, Object recurso) {
			// Only the file name is kept, e.g. a full path ending in nuevo.txt becomes
			// "agregado:nuevo.txt".
			eventos.add(tipo + ":" + new File(recurso.toString()).getName());
		}

		public void onStart(Object recurso) { anotar("inicio", recurso); }

		public void onAdd(Object recurso) { anotar("agregado", recurso); }

		public void onChange(Object recurso) { anotar("modificado", recurso); }

		public void onDelete(Object recurso) { anotar("eliminado", recurso); }
	}

	@Test
	public void reportaLosArchivosAgregadosModificadosYEliminadosDesdeLaPrimeraRevision() throws Exception {
		File carpeta = temporal.newFolder("vigilada");
		File previo = new File(carpeta, "previo.txt"), nuevo = new File(carpeta, "nuevo.txt");
		previo.createNewFile();
		final Registro registro = new Registro();
		// A mutable collection: the job adds its default listener to it, which the size check
		// below relies on.
		Collection<IFileListener> oyentes = new CopyOnWriteArrayList<IFileListener>(Arrays.asList(registro));
		JobDetail trabajo = new JobDetail("CARPETAS", "MON", DirectoryMonitorJob.class);
		trabajo.getJobDataMap().put(DirectoryMonitorJob.KEY_SCAN_DIRECTORIES, Arrays.asList(carpeta.getAbsolutePath()));
		trabajo.getJobDataMap().put(DirectoryMonitorJob.KEY_LISTENER_DIRECTORIES, oyentes);
		// Repeats every 500 ms without end, so each wait below spans several scans.
		scheduler().scheduleJob(trabajo, new SimpleTrigger("CARPETAS", "MON", SimpleTrigger.REPEAT_INDEFINITELY, 500));

		// La primera ejecucion valida las carpetas, suma el oyente por omision y toma la foto inicial.
		esperar("la primera revision", 3000, () -> scheduler().getJobDetail("CARPETAS", "MON").getJobDataMap()
				.containsKey("START_MONITOR"));
		// previo.txt existed before the first scan, so it belongs to the initial snapshot and is
		// never reported as added.
		assertEquals(Arrays.asList("inicio:vigilada"), registro.eventos);
		assertEquals(2, oyentes.size());
		assertTrue(oyentes.toArray()[1] instanceof FileListener);
		nuevo.createNewFile();
		// Moving the timestamp 5 s ahead makes the change visible even where modification times
		// are coarse.
		previo.setLastModified(previo.lastModified() + 5000);
		esperar("agregado y modificado", 3000, () -> registro.eventos.containsAll(Arrays.asList("agregado:nuevo.txt",
				"modificado:previo.txt")));
		nuevo.delete();
		esperar("eliminado", 3000, () -> registro.eventos.contains("eliminado:nuevo.txt"));

		// Cada cambio una sola vez; el archivo previo al inicio no se reporta como agregado.
		assertEquals(4, registro.eventos.size());
	}
}
