package ejemplo;

/** Servicio del sistema EJEMPLO cuyo metodo programa STP. */
public interface Saludo {

	String saludar(String nombre);
}
