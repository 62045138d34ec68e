/*
 * Prints the greeting for the given name and returns the same text.
 */
package ejemplo;

public class SaludoImpl implements Saludo {

	public String saludar(String nombre) {
		System.out.println("Hola, " + nombre);
		return "Hola, " + nombre;
	}
}
