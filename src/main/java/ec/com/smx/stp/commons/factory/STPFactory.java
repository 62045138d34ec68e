/*
 * Builds one shared Spring application context from XML paths read from property bundles, hands
 * out its beans, and caches beans from per-system factories reached by reflection. The context is
 * built during class initialization, when the INSTANCE field runs the constructor, so getBean and
 * getTareaProgramadaServicio need no setup call first. getSystemBean reads the factory class,
 * factory method and default bean name from the STP properties by system id, and getBeanBySystem
 * stores each result in systemsBeans.
 */
package ec.com.smx.stp.commons.factory;

import ec.com.kruger.utilitario.dao.commons.constants.DaoFactoryConstants;
import ec.com.kruger.utilitario.dao.resources.DaoMessagesUtil;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;
import ec.com.smx.stp.commons.util.reflexion.UtilReflexion;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class STPFactory {

	/**
	 * Stays null if building the context fails, so every later getBean call then ends in an
	 * STPException.
	 */
	private static ApplicationContext factory;
	/**
	 * Keyed by the system id joined directly to the bean name; the synchronized wrapper keeps
	 * single get and put calls consistent across threads.
	 */
	private static Map<String,Object> systemsBeans=Collections.synchronizedMap(new HashMap<String,Object>());
	/**
	 * Declared after the fields above, so the cache already exists when this constructor runs
	 * during class initialization.
	 */
	private static final STPFactory INSTANCE = new STPFactory();
	public static final String NOMBRE_BEAN_SERVICIO_TAREAS_PROGRAMADAS="tareaProgramadaTrans";
	public static final int NUMERO_INTERFAZ_SISTEMA=0;
	
	/**
	 * Each new instance rebuilds the shared context and, on success, replaces the previous one.
	 */
	public STPFactory() {
		activarFactory();
	}

	/**
	 * Synchronized on the class so two builds never interleave. A missing property key comes back
	 * as the key wrapped in '!' rather than as an exception, and any failure is only logged,
	 * leaving factory unchanged.
	 */
	private static synchronized void activarFactory() {
        try {
        	//Obtencion del contextpath de los archivos xml de spring
        	String pathXML = MessagesAplicacionSTP.getString("ec.com.smx.stp.commons.contextpath.spring");
        	String pathServicesSTP = MessagesAplicacionSTP.getString("ec.com.smx.stp.commons.contextpath.spring.services");
        	String pathTransactionManager= DaoMessagesUtil.getString("ec.com.kruger.utilitario.dao.commons.spring.transaction");
        	String pathDataSourceXML=MessagesAplicacionSTP.getString("ec.com.smx.stp.commons.contextpath.springDataSource");
        	String pathXMLFramework=FrameworkMessages.getString("ec.com.smx.framework.persistence.security.contextpath");
        	String pathFwkSequences = FrameworkMessages.getString("ec.com.smx.framework.spring.contextpath.sequences");
        	String pathUtilitarioDAO = DaoMessagesUtil.getString("ec.com.kruger.utilitario.dao.commons.spring.config");
        	
        	//Declaracion de arreglo de strings con los paths
			final String[] classpathList = new String[] {
					pathFwkSequences,
					pathUtilitarioDAO,
					pathXML,
					pathServicesSTP,
					pathTransactionManager,
					pathDataSourceXML,
					pathXMLFramework,
					DaoFactoryConstants.SEQUENCE_CONTEXTPATH
		        };
			//Creacion del factory de spring
			factory=new ClassPathXmlApplicationContext(classpathList);
		} catch (Exception e) {
			LogSTP.getLogger().info("Excepcion al generar factory:" + e.getMessage());
			LogSTP.getLogger().error("Error: ", e);
		}
	}

	/**
	 * Builds a separate context for one system from the keys SPRING.<id> and
	 * SPRING.DATASOURCE.<id>, for example SPRING.VENTAS and SPRING.DATASOURCE.VENTAS, and returns
	 * null when creation fails.
	 */
	private static ApplicationContext activarSystemFactory(String sistemaId) {
		final String PREFIJO_SPRING="SPRING.";
		final String PREFIJO_SPRING_DATASOURCE="SPRING.DATASOURCE.";
		ApplicationContext systemFactory=null;
		try {
			//Obtencion del contextpath de los archivos xml de spring
			String pathXMLSpring = MessagesAplicacionSTP.getString(PREFIJO_SPRING+sistemaId);
			String pathDataSource = MessagesAplicacionSTP.getString(PREFIJO_SPRING_DATASOURCE+sistemaId);
			//Declaracion de arreglo de strings con los paths
			final String[] classpathList = new String[] {
					pathXMLSpring,
					pathDataSource
					};
			//Creacion del factory de spring
			systemFactory=new ClassPathXmlApplicationContext(classpathList);
		} catch (Exception e) {
			LogSTP.getLogger().info("Excepcion al generar factory del sistema "+sistemaId+":" + e.getMessage());
			LogSTP.getLogger().error("Error: ", e);
		}
		return systemFactory;
	}
	
	/**
	 * Logs the scheduled-task service if the context started, or the failure message otherwise.
	 */
	public static void main(String... args) {
		try {
			LogSTP.getLogger().info("Obteniendo el servicio de las tareas programadas:"+getTareaProgramadaServicio());
		} catch (STPException e) {
			LogSTP.getLogger().error("Error al levantar el factory de las tareas programadas: " + e.getMessage());
		}
	}

	/**
	 * Any lookup error, including the one raised while factory is null, is wrapped in STPException
	 * with the original as cause.
	 */
	public static Object getBean(String bean) throws STPException {
		try {
			return factory.getBean(bean);
		} catch (Exception e) {
			throw new STPException(e);
		}
	}
	
	public static TareaProgramadaServicio getTareaProgramadaServicio() throws STPException {
		return (TareaProgramadaServicio) getBean(NOMBRE_BEAN_SERVICIO_TAREAS_PROGRAMADAS);
	}
	

	public static Object getSystemBean(String systemId,String nombreBean) throws Exception {
		final String PREFIJO_FACTORY="FACTORY.";
		final String PREFIJO_METODO_FACTORY="METODO_FACTORY.";
		final String PREFIJO_BEAN="BEAN.";
		// A null bean name falls back to the BEAN.<systemId> property, while the factory class and
		// its getter method come from FACTORY.<systemId> and METODO_FACTORY.<systemId>.
		String beanMetodo=nombreBean==null?MessagesAplicacionSTP.getString(PREFIJO_BEAN+systemId):nombreBean;
		return getBeanBySystem(systemId,beanMetodo,MessagesAplicacionSTP.getString(PREFIJO_FACTORY+systemId),MessagesAplicacionSTP.getString(PREFIJO_METODO_FACTORY+systemId));
	}
	
	private static Object getBeanBySystem(String systemId, String nombreBean, String nombreClaseFactory,String nombreMetodoGetBean) throws Exception{
		Object systemBean=null;
		// For systemId SIS and bean servicio the key is SISservicio.
		systemBean=systemsBeans.get(systemId+nombreBean);
		// A null result is stored but reads back as null, so reflection runs again on the next
		// call.
		if(systemBean==null){
			systemBean=UtilReflexion.getBeanFactory(nombreClaseFactory, nombreMetodoGetBean, nombreBean);
			systemsBeans.put(systemId+nombreBean, systemBean);
		}
		return systemBean;
	}

	public static Object getSystemBean(String systemId,String nombreBean,String nombreClaseFactory,String nombreMetodoGetBean) throws Exception {
		// The explicit factory class and method are used only when both are given; if either is
		// null, both come from the properties.
		if(nombreClaseFactory!=null && nombreMetodoGetBean!=null){
			return getBeanBySystem(systemId,nombreBean,nombreClaseFactory,nombreMetodoGetBean);
		}else{
			return getSystemBean(systemId,nombreBean);
		}
	}
	
	/**
	 * Uses the default bean name configured for the system.
	 */
	public static Object getSystemBean(String systemId) throws Exception {
		return getSystemBean(systemId,null);
	}
}
