package ec.com.smx.stp.prueba;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fabrica de beans de los sistemas que llaman a STP en las pruebas (claves FACTORY., METODO_FACTORY.
 * y BEAN. de STPAplicacion_des): el nombre del bean es el de su clase, con una instancia por clase.
 */
public final class FabricaSistemaPrueba {

	private static final Map<String, Object> BEANS = new ConcurrentHashMap<String, Object>();

	private FabricaSistemaPrueba() {}

	public static Object getBean(String nombreBean) throws Exception {
		Object bean = BEANS.get(nombreBean);
		if (bean == null) {
			bean = Class.forName(nombreBean).newInstance();
			BEANS.put(nombreBean, bean);
		}
		return bean;
	}
}
