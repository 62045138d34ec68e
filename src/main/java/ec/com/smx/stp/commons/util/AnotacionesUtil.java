/*
 * Reads the InformacionMetodo annotation of a method and the annotations on one of its parameters
 * by position, through a lazily created singleton. The obtenerDatos methods copy those
 * annotations' values into Object arrays and rely on the lookup methods finding the annotation.
 */
package ec.com.smx.stp.commons.util;

import ec.com.smx.framework.common.anotaciones.InformacionMetodo;
import ec.com.smx.framework.common.anotaciones.InformacionParametro;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class AnotacionesUtil {

	private static AnotacionesUtil instance;
	
	private AnotacionesUtil(){}
	
	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	public static synchronized AnotacionesUtil getInstance(){
		if(instance==null){
			instance=new AnotacionesUtil();
		}
		return instance;
	}
	
	public InformacionMetodo obtenerAnotacionInformacionMetodo(Method metodo){
		return metodo.getAnnotation(InformacionMetodo.class);
	}
	
	/**
	 * The method must carry InformacionMetodo: getAnnotation returns null otherwise, and reading
	 * descripcion then throws NullPointerException.
	 */
	public Object[] obtenerDatosAnotacionInformacionMetodo(Method metodo){
		Object[] datos=null;
		InformacionMetodo im=obtenerAnotacionInformacionMetodo(metodo);
		datos=new Object[1];
		datos[0]=im.descripcion();
		return datos;
	}
	
	public Annotation obtenerAnotacionParametro(Method metodo,int numeroParametro,Class claseAnotacion){
		Annotation[][] anotacionesParametros=null;
		try{
			anotacionesParametros=metodo.getParameterAnnotations();
			// A method without parameters yields an empty array, so null is returned without
			// indexing.
			if(anotacionesParametros!=null && anotacionesParametros.length>0){
				// An out-of-range numeroParametro raises ArrayIndexOutOfBoundsException, which is
				// caught below as IndexOutOfBoundsException, logged and turned into null.
				for (Annotation anotacionActual : anotacionesParametros[numeroParametro]) {  
					// Matches the exact annotation type by identity.
					if (anotacionActual.annotationType()==claseAnotacion ) {
						return anotacionActual;
					}
					}  
				return null;
			}else{
				return null;
			}
		}catch(IndexOutOfBoundsException e){
			LogSTP.getLogger().error("Error: ", e);
			return null;
		}catch(ClassCastException e){
			LogSTP.getLogger().error("Error: ", e);
			return null;
		}
	}
	
	public InformacionParametro obtenerAnotacionInformacionParametro(Method metodo,int numeroParametro){
		Annotation[][] anotacionesParametros=null;
		try{
			anotacionesParametros=metodo.getParameterAnnotations();
			if(anotacionesParametros!=null && anotacionesParametros.length>0){
				for (Annotation anotacionActual : anotacionesParametros[numeroParametro]) {  
					if (anotacionActual.annotationType()==InformacionParametro.class ) {
						return (InformacionParametro)anotacionActual;
					}
					}  
				return null;
			}else{
				return null;
			}
		}catch(IndexOutOfBoundsException e){
			LogSTP.getLogger().error("Error: ", e);
			return null;
		}catch(ClassCastException e){
			LogSTP.getLogger().error("Error: ", e);
			return null;
		}
	}

	public Object[] obtenerDatosAnotacionInformacionParametro(Method metodo,int numeroParametro){
		Object[] datos=null;
		InformacionParametro ip=obtenerAnotacionInformacionParametro(metodo, numeroParametro);
		// Positions are fixed: 0 nombre, 1 descripcion, 2 ejemplosValores. A parameter without
		// InformacionParametro leaves ip null, so the first read throws NullPointerException.
		datos=new Object[3];
		datos[0]=ip.nombre();
		datos[1]=ip.descripcion();
		datos[2]=ip.ejemplosValores();
		return datos;
	}
}
