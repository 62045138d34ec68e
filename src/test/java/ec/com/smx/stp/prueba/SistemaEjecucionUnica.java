package ec.com.smx.stp.prueba;

/**
 * Metodos que el sistema de pruebas de las tareas de ejecucion unica (UNI, UNI2) expone a STP.
 */
public interface SistemaEjecucionUnica {

	String registrar(String texto, Integer numero, Boolean marca);

	Integer contar(String texto);

	String repetir(String texto, Integer veces);

	String unir(String texto, String previo);

	String fallar(String texto);
}
