package ec.com.kruger.utilitario.dao.commons.dto;

/**
 * Stand-in for the DAO library's named query parameter: a name and its value.
 */
public class NamedParameterQuery {

	private final String name;

	private final Object value;

	public NamedParameterQuery(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
