/*
 * Turns type names and values written as text into Java classes, methods and objects through
 * reflection. obtenerClasePorNombre maps the eight primitive keywords to their class literals and
 * sends any other name to Class.forName, and obtenerMetodoPorNombre uses it to resolve each
 * parameter type before looking up a public method. obtenerValorParametro and
 * transformarTipoYvalorDeParametro parse a text value into a primitive wrapper, or build it
 * through a one-String constructor, and rethrow the caught reflection and parsing failures as an
 * Exception with a localized message. getBeanFactory loads a factory class by name, calls its
 * String lookup method and returns null when that fails.
 */
package ec.com.smx.stp.commons.util.reflexion;

import ec.com.smx.framework.common.util.ConverterUtil;
import ec.com.smx.framework.common.util.dto.ArchivoEstadoDto;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.MessagesAplicacionSTP;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.MissingResourceException;

/**
 * Every method except obtenerInterfazPorObjetoImplementacion is static, so only that one needs an
 * instance of this class.
 */
public class UtilReflexion {

	/**
	 * Class.forName cannot resolve primitive keywords such as "int", so those eight are matched
	 * first; any other name must be fully qualified, e.g. "java.lang.String", since "String" alone
	 * throws ClassNotFoundException. A null name throws NullPointerException at the first equals.
	 */
	public static Class obtenerClasePorNombre(String nombreClase) throws ClassNotFoundException{
	     
		Class clase = null;
	          
	    if (nombreClase.equals("int")) {
	    	clase = int.class;
        }else if (nombreClase.equals("long")) {
        	clase = long.class;
        }else if (nombreClase.equals("double")) {
        	clase = double.class;
        }else if (nombreClase.equals("float")) {
        	clase = float.class;
        }else if (nombreClase.equals("short")) {
        	clase = short.class;
        }else if (nombreClase.equals("char")) {
        	clase = char.class;
        }else if (nombreClase.equals("byte")) {
        	clase = byte.class;
        }else if (nombreClase.equals("boolean")) {
        	clase = boolean.class;
        }else {
        	clase = Class.forName(nombreClase);
        }
		return clase;
	}
	
	
	/**
	 * Parameter type names are given in the method's declared order, e.g. (String.class,
	 * "valueOf", "int") resolves String.valueOf(int). getMethod only finds public methods,
	 * inherited ones included, and a name that does not resolve throws ClassNotFoundException
	 * before any lookup happens.
	 */
	public static Method obtenerMetodoPorNombre(Class clase, String nombreMetodo, String... parametros) throws ClassNotFoundException, SecurityException, NoSuchMethodException{
	     
		Method metodo = null;
		Class[] tiposParametros = null;
	          
		// With no type names this array has length zero, so the lookup targets the no-argument
		// overload.
		tiposParametros = new Class[parametros.length];
		
		for(int i = 0; i < parametros.length; i++) {
			
			tiposParametros[i] = obtenerClasePorNombre(parametros[i]);
		}
						
		metodo = clase.getMethod(nombreMetodo, tiposParametros);
		
		return metodo;
	}
	
	
	/**
	 * numeroInterfaz indexes getInterfaces() of the runtime class, which lists only interfaces
	 * that class itself declares, in declaration order, not those of its superclasses. An index
	 * outside that array throws ArrayIndexOutOfBoundsException and a null object throws
	 * NullPointerException.
	 */
	public Class obtenerInterfazPorObjetoImplementacion(Object objetoImplementacion, int numeroInterfaz) {
		
		Class interfaz = null;
		
		//Se obtiene la interfaz indicada que implementa la clase del objeto
		interfaz = objetoImplementacion.getClass().getInterfaces()[numeroInterfaz];
		
		return interfaz;
		
	}
	
	
	/**
	 * Only the bare primitive keywords are recognised here; any other type name must name a class
	 * with a public constructor taking one String, or java.lang.Character.
	 */
	public static Object obtenerValorParametro(String valorParametro, String tipoParametro) throws Exception{
		
		Object valor = null;
		Object tipo = null;
		
		      
	    try {    	
	    	    
	    	if(tipoParametro.equals("boolean")){
	    		// Boolean.valueOf never fails: any text other than "true", ignoring case, gives
	    		// false, so "yes" yields false.
	    		valor = Boolean.valueOf(valorParametro);
	        }else if (tipoParametro.equals("int")) {
	        	valor = Integer.valueOf(valorParametro);
	        }else if (tipoParametro.equals("char")) {
	        	// Only the first character is kept, so "abc" gives 'a'; an empty string throws
	        	// StringIndexOutOfBoundsException, which none of the catches below handle.
	        	valor = valorParametro.charAt(0);
	        }else if (tipoParametro.equals("double")) {
	        	valor = Double.valueOf(valorParametro);
	        }else if (tipoParametro.equals("long")) {
	        	valor = Long.valueOf(valorParametro);
	        }else if (tipoParametro.equals("float")) {
	        	valor = Float.valueOf(valorParametro);
	        }else if (tipoParametro.equals("short")) {
	        	valor = Short.valueOf(valorParametro);
	        }else if (tipoParametro.equals("byte")) {
	        	valor = Byte.valueOf(valorParametro);
	        }else {
	            				
				// For example "java.math.BigDecimal" with "1.5" is built as new BigDecimal("1.5");
				// a class without a public String constructor ends in the NoSuchMethodException
				// branch.
				tipo = Class.forName(tipoParametro);
							
				// Character has no String constructor, so it is built from the first character
				// instead of going through getConstructor.
				if(!tipoParametro.equals("java.lang.Character")){
					valor = ((Class) tipo).getConstructor(String.class).newInstance(valorParametro);
				}else{
					valor = new Character(valorParametro.charAt(0));
				}
				
	        } 
		    	    
	        
	        return valor;
	           
		} catch (ClassNotFoundException e) {
			// Only the exception kind is logged, at info level; the caller sees the localized
			// message, which carries the type name as its argument.
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: ClassNotFoundException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.tipoParametroNoValido",new String[]{tipoParametro}));			
		}catch (IllegalArgumentException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: IllegalArgumentException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.valorParametroNoValido",new String[]{valorParametro, tipoParametro}));			
		} catch (SecurityException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: SecurityException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.permisoNoValido",new String[]{tipoParametro}));
			
		} catch (InstantiationException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: InstantiationException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.instanciaNoValida", new String[]{tipoParametro}));
			
		} catch (IllegalAccessException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: IllegalAccessException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.accesoNoValido", new String[]{tipoParametro}));
			
		} catch (InvocationTargetException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: InvocationTargetException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.valorParametroNoValido",new String[]{valorParametro, tipoParametro}));
			
		} catch (NoSuchMethodException e) {			
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: NoSuchMethodException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.conversionDeParametroNoValida",new String[]{tipoParametro}));
			
		}
	}
		
	
	
	/**
	 * Returns a two-slot array, index TIPO holding the Class and index VALOR the converted value,
	 * so callers get both the parameter type for a method lookup and the argument to pass. Unlike
	 * obtenerValorParametro it also reports primitive types and handles Date and ArchivoEstadoDto
	 * arrays.
	 */
	public static Object[] transformarTipoYvalorDeParametro(String valorParametro, String tipoParametro) throws Exception{
		
		final int TIPO = 0;
		final int VALOR = 1;
		Object[] tipoYvalor = new Object[2];
		      
	    try {    	
	    	
	    	if(tipoParametro.equals(boolean.class.getSimpleName()) || tipoParametro.equals(boolean.class.getName())){
	    		tipoYvalor[TIPO] = boolean.class;
	    		tipoYvalor[VALOR] = Boolean.valueOf(valorParametro);
	        }else if (tipoParametro.equals(int.class.getSimpleName()) || tipoParametro.equals(int.class.getName())) {
				tipoYvalor[TIPO] = int.class;
				tipoYvalor[VALOR] = Integer.valueOf(valorParametro);
	        }else if (tipoParametro.equals(char.class.getSimpleName()) || tipoParametro.equals(char.class.getName())) {
				tipoYvalor[TIPO] = char.class;
				// As above, an empty value throws StringIndexOutOfBoundsException, which is not
				// among the caught exceptions.
				tipoYvalor[VALOR] = valorParametro.charAt(0);
	        }else if (tipoParametro.equals(double.class.getSimpleName()) || tipoParametro.equals(double.class.getName())) {
				tipoYvalor[TIPO] = double.class;
				tipoYvalor[VALOR] = Double.valueOf(valorParametro);
	        }else if (tipoParametro.equals(long.class.getSimpleName()) || tipoParametro.equals(long.class.getName())) {
				tipoYvalor[TIPO] = long.class;
				tipoYvalor[VALOR] = Long.valueOf(valorParametro);
	        }else if (tipoParametro.equals(float.class.getSimpleName()) || tipoParametro.equals(float.class.getName())) {
				tipoYvalor[TIPO] = float.class;
				tipoYvalor[VALOR] = Float.valueOf(valorParametro);
	        }else if (tipoParametro.equals(short.class.getSimpleName()) || tipoParametro.equals(short.class.getName())) {
				tipoYvalor[TIPO] = short.class;
				tipoYvalor[VALOR] = Short.valueOf(valorParametro);
	        }else if (tipoParametro.equals(byte.class.getSimpleName()) || tipoParametro.equals(byte.class.getName())) {
				tipoYvalor[TIPO] = byte.class;
				tipoYvalor[VALOR] = Byte.valueOf(valorParametro);
	        }else {
	            				
	        	// Array types must use the name Class.forName expects for arrays, which differs
	        	// from the source form ArchivoEstadoDto[].
	        	tipoYvalor[TIPO] = Class.forName(tipoParametro);
				
				if(tipoYvalor[TIPO].equals(ArchivoEstadoDto[].class)){
					// For this array type the text value is ignored and an empty array of length
					// zero is produced.
					tipoYvalor[VALOR] = Array.newInstance(Class.forName(ArchivoEstadoDto.class.getName()),0);
				}else if(tipoYvalor[TIPO].equals(Date.class)){
					// Date has no usable String constructor, so parsing is left to ConverterUtil;
					// the accepted format depends on that method.
					tipoYvalor[VALOR] = ConverterUtil.parseStringToDate(valorParametro);
				}else if(!tipoYvalor[TIPO].equals(Character.class)){
					tipoYvalor[VALOR] = ((Class) tipoYvalor[TIPO]).getConstructor(String.class).newInstance(valorParametro);
				}else{
					tipoYvalor[VALOR] = new Character(valorParametro.charAt(0));
				}
				
	        } 
		    	    
	        return tipoYvalor;
	        
		} catch (ClassNotFoundException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: ClassNotFoundException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.tipoParametroNoValido",new String[]{tipoParametro}));			
		}catch (IllegalArgumentException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: IllegalArgumentException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.valorParametroNoValido",new String[]{valorParametro, tipoParametro}));			
		} catch (SecurityException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: SecurityException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.permisoNoValido",new String[]{tipoParametro}));
			
		} catch (InstantiationException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: InstantiationException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.instanciaNoValida", new String[]{tipoParametro}));
			
		} catch (IllegalAccessException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: IllegalAccessException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.accesoNoValido", new String[]{tipoParametro}));
			
		} catch (InvocationTargetException e) {
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: InvocationTargetException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.valorParametroNoValido",new String[]{valorParametro, tipoParametro}));
			
		} catch (NoSuchMethodException e) {			
			LogSTP.getLogger().info("-----------------------------------");
			LogSTP.getLogger().info("Error: NoSuchMethodException");
			LogSTP.getLogger().info("-----------------------------------");
			throw new Exception(MessagesAplicacionSTP.getString("ec.com.smx.stp.tipoRepeticion.error.conversionDeParametroNoValida",new String[]{tipoParametro}));
			
		}
	}
	
	
	/**
	 * Returns null whenever one of the listed exceptions occurs, after logging it at error level,
	 * so callers must check the result; any other runtime exception still propagates.
	 */
	public static Object getBeanFactory(String nombreClaseFactory, String nombreMetodoGetBean, String nombreBean){
		
		Object bean = null;
		Method method = null;
		Class claseFactory = null;
		
		try {
						
			claseFactory = Class.forName(nombreClaseFactory);
			
			// The lookup method must be public and take exactly one String parameter, the bean
			// name.
			method = claseFactory.getMethod(nombreMetodoGetBean, String.class);
			
			// A static lookup method is invoked with a null receiver; otherwise a fresh factory
			// instance is built through its no-argument constructor on every call, so no factory
			// state carries over between calls.
			if (Modifier.isStatic(method.getModifiers()))
			    bean = method.invoke(null, nombreBean);
			else
			    bean = method.invoke(claseFactory.newInstance(), nombreBean);
			

		} catch (MissingResourceException e) {
			
			LogSTP.getLogger().error("Error: ", e);
			
		} catch (ClassNotFoundException e) {
		
			LogSTP.getLogger().error("Error: ", e);
		
		} catch (IllegalArgumentException e) {
			
			LogSTP.getLogger().error("Error: ", e);
		
		} catch (SecurityException e) {
		
			LogSTP.getLogger().error("Error: ", e);
		
		} catch (IllegalAccessException e) {
		
			LogSTP.getLogger().error("Error: ", e);
		
		} catch (InvocationTargetException e) {
		
			LogSTP.getLogger().error("Error: ", e);
		
		} catch (NoSuchMethodException e) {
			
			LogSTP.getLogger().error("Error: ", e);
		
		} catch (InstantiationException e) {
			
			LogSTP.getLogger().error("Error: ", e);
		
		}
		
		// Null here means either a caught failure or that the factory method itself returned null;
		// the two cases are not distinguished.
		return bean;
		
	}
	
	
}
