/*
 * Reads and writes task-execution history rows (TareaHistorialDTO) through the Hibernate session
 * from the inherited getSession(), using Criteria, HQL and bulk HQL statements. Several methods
 * share one pattern: tipoFecha picks which of four date properties a range filter or max() applies
 * to, and an unrecognised tipoFecha means no date filter, a null result or zero deletions,
 * depending on the method. Most read methods clear the session first, so results are loaded fresh
 * rather than taken from instances already attached to it. Write methods flush right after each
 * change, so database errors surface inside the try block. Every failure is logged and rethrown as
 * an STPException.
 */
package ec.com.smx.stp.persistencia.hibernate.clases;

import ec.com.kruger.utilitario.dao.commons.dto.NamedParameterQuery;
import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.tarea.ConstantesTareaProgramada;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaHistorialID;
import ec.com.smx.stp.dto.TareaProgramadaID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Every method runs on the session returned by the inherited getSession(), so all calls share
 * whatever session and transaction that accessor supplies.
 */
public class TareaHistorialH  extends HibernateH<TareaHistorialDTO>{
	
	// DTO a utillizar
	
	private static final String CLASE_HISTORIALES = "ec.com.smx.stp.dto.TareaHistorialDTO";
	
    /**
     * Busca un historial por su identificador
     * 
     * @param tareaHistorialID
     * @return 
     * @throws STPException
     */
    public TareaHistorialDTO findHistorialTareaPorId(TareaHistorialID tareaHistorialID) throws STPException {
    	// Stays null when no row has this key, because uniqueResult() returns null for an empty
    	// result.
    	TareaHistorialDTO tareaHistorialDTO = null;
        try {
            // Detaches all entities loaded so far, so the lookup below reads the row again instead
            // of returning an instance already held by the session.
            getSession().clear();
            
            tareaHistorialDTO =
                    (TareaHistorialDTO)getSession()
                    .createCriteria(TareaHistorialDTO.class)
                    .add(Restrictions.idEq(tareaHistorialID))
                    .uniqueResult();
            
            return tareaHistorialDTO;
        }
        catch (Exception e) {
            // The original exception is kept as the cause of the STPException.
            LogSTP.getLogger().info("error", e);
             throw new STPException(e);
        }
    }
    
    
    /**
     * Verifica si existe un historial con el identificador dado
     * 
     * @param tareaHistorialID
     * @return
     * @throws STPException
     */
    public Boolean verificarExistenciaHistorialPorID(TareaHistorialID tareaHistorialID) throws STPException {
        // Holds a single projected key column rather than the whole entity, so an existence check
        // loads no entity or association.
        Integer codigoCompania = null;
        Session session = null;
        
        try {
            session = super.getSession();
            session.clear();
            
            // idEq on the full key matches at most one row, so uniqueResult() returns the company
            // code or null.
            codigoCompania = (Integer)session.createCriteria(TareaHistorialDTO.class)
                    .add(Restrictions.idEq(tareaHistorialID))
                    .setProjection(Projections.property("id.codigoCompania"))
                    .uniqueResult();
            // A non-null projected value means the row exists, since a matching row always has its
            // key column filled.
            if(codigoCompania != null ){
                return Boolean.TRUE;
            }else{
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            LogSTP.getLogger().error("Error: ", e);
            throw new STPException(e);
        } 
    }
    
    
    /**
     * Busca los historiales de una tarea
     * 
     * @param tareaProgramadaID
     * @param registroInicial
     * @param cantidadRegistros
     * @return
     * @throws STPException
     */
    public Collection<TareaHistorialDTO> findHistorialesPorTarea(TareaProgramadaID tareaProgramadaID, 
    		int registroInicial, int cantidadRegistros)
                            throws STPException {
    	
        // Unlike the other finders, this one does not clear the session first.
        Collection<TareaHistorialDTO> historialesTarea = null;
        
        try {
            // Matches the three key fields of the task one by one, left-joins the registering
            // user, sorts newest execution first and pages. For example, registroInicial 20 and
            // cantidadRegistros 10 return the 21st to 30th most recent executions.
            historialesTarea = 
            		getSession()
                    .createCriteria(TareaHistorialDTO.class)
                    .createAlias("usuarioRegistroDTO", "usuarioRegistroDTO", CriteriaSpecification.LEFT_JOIN)
                    .add(Restrictions.eq("id.codigoCompania", tareaProgramadaID.getCodigoCompania()))
                    .add(Restrictions.eq("id.codigoSistema", tareaProgramadaID.getCodigoSistema()))
                    .add(Restrictions.eq("id.codigoTarea", tareaProgramadaID.getCodigoTarea()))
                    .addOrder(Order.desc("fechaEjecucion"))
                    .setFirstResult(registroInicial)
                    .setMaxResults(cantidadRegistros)
                    .list();
            
            return historialesTarea;
        }
        catch (Exception e) {
            LogSTP.getLogger().info("error", e);
             // Only the message of the exception is passed into the STPException.
             throw new STPException(e.getMessage());
        }
    }
    
    /**
     * Busca los historiales de una tarea entre fechas
     * 
     * @param tareaProgramadaID
     * @param desde
     * @param hasta
     * @param registroInicial
     * @param cantidadRegistros
     * @return
     * @throws STPException
     */
    public Collection<TareaHistorialDTO> findHistorialesPorTareaEntreFechas(TareaProgramadaID tareaProgramadaID,
	    		Date desde, Date hasta, String tipoFecha, int registroInicial, int cantidadRegistros)
	                        throws STPException {
		
	    // Same query as findHistorialesPorTarea, plus an inclusive date range on the property
	    // chosen by tipoFecha.
	    Collection<TareaHistorialDTO> historiales = null;
	    
	    try {
	    	getSession().clear();
	    	
	    	Criteria qbcSelect = 
	    			getSession()
				    .createCriteria(TareaHistorialDTO.class)
				    .createAlias("usuarioRegistroDTO", "usuarioRegistroDTO", CriteriaSpecification.LEFT_JOIN)
				    .add(Restrictions.eq("id.codigoCompania", tareaProgramadaID.getCodigoCompania()))
				    .add(Restrictions.eq("id.codigoSistema", tareaProgramadaID.getCodigoSistema()))
				    .add(Restrictions.eq("id.codigoTarea", tareaProgramadaID.getCodigoTarea()));
			
			
			// Calls getClass() on both bounds, so a null desde or hasta raises an exception here,
			// and that exception is rethrown as an STPException.
			LogSTP.getLogger().info("__Desde: " + desde + ", clase: " + desde.getClass());
			LogSTP.getLogger().info("__Hasta: " + hasta + ", clase: " + hasta.getClass());
			
			// Both bounds are inclusive (ge and le). If tipoFecha matches none of the four
			// constants, no date condition is added and the whole history of the task is paged.
			if(ConstantesTareaProgramada.FECHA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaEjecucion", desde), 
						Restrictions.le("fechaEjecucion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_CALENDARIZACION.equals(tipoFecha)){
				// The calendarization date is held as a Calendar in the key, so both Date bounds
				// are wrapped in Calendars before comparison.
				Calendar cDesde = Calendar.getInstance();
				Calendar cHasta = Calendar.getInstance();
				cDesde.setTime(desde);
				cHasta.setTime(hasta);
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("id.fechaCalendarizacion", cDesde), 
						Restrictions.le("id.fechaCalendarizacion", cHasta)));
			}else if(ConstantesTareaProgramada.FECHA_FINALIZACION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaFinalizacion", desde), 
						Restrictions.le("fechaFinalizacion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_PROXIMA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaProximaEjecucion", desde), 
						Restrictions.le("fechaProximaEjecucion", hasta)));
			}
			
			// Paging and ordering are applied after the filters. Hibernate applies them to the
			// final SQL, so the order in which they are added to the Criteria does not matter.
			qbcSelect.setFirstResult(registroInicial);
			qbcSelect.setMaxResults(cantidadRegistros);
			
			// Results are always sorted by execution date descending, whichever date tipoFecha
			// filters on.
			qbcSelect.addOrder(Order.desc("fechaEjecucion"));
			
	    	historiales = qbcSelect.list();
	    	
	    	return historiales;
	    }
	    catch (Exception e) {
	    	LogSTP.getLogger().info("error", e);
	    	throw new STPException(e.getMessage());
	    }
	}
    
    /**
     * Obtiene el total de ejecuciones con error de ejecucion
     * 
     * @param tareaProgramadaID
     * @param desde
     * @param hasta
     * @param tipoFecha
     * @return
     * @throws STPException
     */
    public Integer findTotalEjecucionesErrorEjecucionPorTarea(
    		TareaProgramadaID tareaProgramadaID, Date desde, 
    		Date hasta, String tipoFecha) throws STPException {
    	
    	// Counts the task's executions whose estadoEjecucion is null or equal to the error
    	// constant, optionally limited to a date range.
    	Integer totalEjecuciones = null;
	    
	    try {
	    	getSession().clear();
	    	
	    	// Filters on the whole composite task id through the tareaProgramadaDTO association
	    	// instead of on the three key fields separately.
	    	Criteria qbcSelect = 
	    			getSession().createCriteria(TareaHistorialDTO.class)
				    .setProjection(Projections.rowCount())
				    .add(Restrictions.eq("tareaProgramadaDTO.id", tareaProgramadaID))
		    		.add(Restrictions.or(
		    				Restrictions.isNull("estadoEjecucion"), 
		    				Restrictions.eq("estadoEjecucion", ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR)));
	    	
	    	// The tipoFecha selection here works as in findHistorialesPorTareaEntreFechas:
	    	// inclusive bounds, and no date filter for an unknown type.
	    	if(ConstantesTareaProgramada.FECHA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaEjecucion", desde), 
						Restrictions.le("fechaEjecucion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_CALENDARIZACION.equals(tipoFecha)){
				Calendar cDesde = Calendar.getInstance();
				Calendar cHasta = Calendar.getInstance();
				cDesde.setTime(desde);
				cHasta.setTime(hasta);
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("id.fechaCalendarizacion", cDesde), 
						Restrictions.le("id.fechaCalendarizacion", cHasta)));
			}else if(ConstantesTareaProgramada.FECHA_FINALIZACION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaFinalizacion", desde), 
						Restrictions.le("fechaFinalizacion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_PROXIMA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaProximaEjecucion", desde), 
						Restrictions.le("fechaProximaEjecucion", hasta)));
			}
	    	
	    	// rowCount() is converted through its string form, so whichever numeric type the
	    	// projection returns becomes an Integer. For example, 7 becomes "7" and then 7.
	    	totalEjecuciones = Integer.valueOf(qbcSelect.uniqueResult().toString());
	    	
	    	return totalEjecuciones;
	    }
	    catch (Exception e) {
	    	LogSTP.getLogger().info("error", e);
	    	throw new STPException(e.getMessage());
	    }
	}
    
    /**
     * Obtiene el total de ejecuciones con error de finalizacion
     * 
     * @param tareaProgramadaID
     * @param desde
     * @param hasta
     * @param tipoFecha
     * @return
     * @throws STPException
     */
    public Integer findTotalEjecucionesErrorFinalizacionPorTarea(
    		TareaProgramadaID tareaProgramadaID, Date desde, 
    		Date hasta, String tipoFecha) throws STPException {
    	
    	// Identical to the execution-error count except that it tests estadoFinalizacion, compared
    	// against the same ESTADO_EJECUCION_ERROR constant.
    	Integer totalEjecuciones = null;
	    
	    try {
	    	getSession().clear();
	    	
	    	Criteria qbcSelect = 
	    			getSession().createCriteria(TareaHistorialDTO.class)
				    .setProjection(Projections.rowCount())
				    .add(Restrictions.eq("tareaProgramadaDTO.id", tareaProgramadaID))
		    		.add(Restrictions.or(
		    				Restrictions.isNull("estadoFinalizacion"), 
		    				Restrictions.eq("estadoFinalizacion", ConstantesTareaProgramada.ESTADO_EJECUCION_ERROR)));
	    	
	    	if(ConstantesTareaProgramada.FECHA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaEjecucion", desde), 
						Restrictions.le("fechaEjecucion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_CALENDARIZACION.equals(tipoFecha)){
				Calendar cDesde = Calendar.getInstance();
				Calendar cHasta = Calendar.getInstance();
				cDesde.setTime(desde);
				cHasta.setTime(hasta);
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("id.fechaCalendarizacion", cDesde), 
						Restrictions.le("id.fechaCalendarizacion", cHasta)));
			}else if(ConstantesTareaProgramada.FECHA_FINALIZACION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaFinalizacion", desde), 
						Restrictions.le("fechaFinalizacion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_PROXIMA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaProximaEjecucion", desde), 
						Restrictions.le("fechaProximaEjecucion", hasta)));
			}
	    	
	    	// A count query always returns one row, so uniqueResult() is not null here even when
	    	// no history matches.
	    	totalEjecuciones = Integer.valueOf(qbcSelect.uniqueResult().toString());
	    	
	    	return totalEjecuciones;
	    }
	    catch (Exception e) {
	    	LogSTP.getLogger().info("error", e);
	    	throw new STPException(e.getMessage());
	    }
	}
    
    /**
     * Obtiene el total de ejecuciones
     * 
     * @param tareaProgramadaID
     * @param desde
     * @param hasta
     * @param tipoFecha
     * @return
     * @throws STPException
     */
    public Integer findTotalEjecucionesPorTarea(
    		TareaProgramadaID tareaProgramadaID, Date desde, 
    		Date hasta, String tipoFecha) throws STPException {
    	
    	// Counts all executions of the task, with no condition on state, optionally limited to a
    	// date range.
    	Integer totalEjecuciones = null;
	    
	    try {
	    	getSession().clear();
	    	
	    	Criteria qbcSelect = 
	    			getSession().createCriteria(TareaHistorialDTO.class)
				    .setProjection(Projections.rowCount())
				    .add(Restrictions.eq("tareaProgramadaDTO.id", tareaProgramadaID));
	    	
	    	// With an unrecognised tipoFecha this returns the total number of history rows for the
	    	// task.
	    	if(ConstantesTareaProgramada.FECHA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaEjecucion", desde), 
						Restrictions.le("fechaEjecucion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_CALENDARIZACION.equals(tipoFecha)){
				Calendar cDesde = Calendar.getInstance();
				Calendar cHasta = Calendar.getInstance();
				cDesde.setTime(desde);
				cHasta.setTime(hasta);
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("id.fechaCalendarizacion", cDesde), 
						Restrictions.le("id.fechaCalendarizacion", cHasta)));
			}else if(ConstantesTareaProgramada.FECHA_FINALIZACION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaFinalizacion", desde), 
						Restrictions.le("fechaFinalizacion", hasta)));
			}else if(ConstantesTareaProgramada.FECHA_PROXIMA_EJECUCION.equals(tipoFecha)){
				qbcSelect.add(Restrictions.and(
						Restrictions.ge("fechaProximaEjecucion", desde), 
						Restrictions.le("fechaProximaEjecucion", hasta)));
			}
	    	
	    	totalEjecuciones = Integer.valueOf(qbcSelect.uniqueResult().toString());
	    	
	    	return totalEjecuciones;
	    }
	    catch (Exception e) {
	    	LogSTP.getLogger().info("error", e);
	    	throw new STPException(e.getMessage());
	    }
	}
    
    /**
     * Obtiene la ultima fecha de historial de una tarea
     * 
     * @param tareaProgramadaID
     * @param tipoFecha
     * @return
     * @throws STPException
     */
    public Date findUltimaFechaHistorialTarea(TareaProgramadaID tareaProgramadaID, String tipoFecha) throws STPException {
        try {
        	// Maps tipoFecha to the HQL property path used inside max(). Only these four fixed
        	// paths can reach the query text.
        	String campo = null;
        	
        	if(ConstantesTareaProgramada.FECHA_EJECUCION.equals(tipoFecha)){
        		campo = "fechaEjecucion";
			}else if(ConstantesTareaProgramada.FECHA_CALENDARIZACION.equals(tipoFecha)){
				campo = "id.fechaCalendarizacion";
			}else if(ConstantesTareaProgramada.FECHA_FINALIZACION.equals(tipoFecha)){
				campo = "fechaFinalizacion";
			}else if(ConstantesTareaProgramada.FECHA_PROXIMA_EJECUCION.equals(tipoFecha)){
				campo = "fechaProximaEjecucion";
			}
        	
        	// An unknown date type returns null without running any query, the same result as a
        	// task that has no history.
        	if(campo == null){
        		return null;
        	}
        	
            // Builds, for example with FECHA_FINALIZACION, the query "select
            // max(historial.fechaFinalizacion) from ec.com.smx.stp.dto.TareaHistorialDTO historial
            // where ...".
            StringBuilder queryString = new StringBuilder();
            queryString.append("select max(historial.");
            queryString.append(campo);
            queryString.append(") from ");
            queryString.append(TareaHistorialDTO.class.getName());
            queryString.append(" historial");
            
            Map<String, Object> parametros = null;
            
            // A null tareaProgramadaID adds no where clause, so the maximum is taken over the
            // history of all tasks.
            if (tareaProgramadaID != null) {
                queryString.append(" where ");
                queryString.append("historial.id.codigoCompania = :codigoCompania and ");
                queryString.append("historial.id.codigoSistema = :codigoSistema and ");
                queryString.append("historial.id.codigoTarea = :codigoTarea");
                
                // Parameters are collected in a map so they are bound only when the where clause
                // that names them was appended.
                parametros = new HashMap<String, Object>();
                parametros.put("codigoCompania", tareaProgramadaID.getCodigoCompania());
                parametros.put("codigoSistema", tareaProgramadaID.getCodigoSistema());
                parametros.put("codigoTarea", tareaProgramadaID.getCodigoTarea());
            }
            // Unlike the finders above, this query runs without clearing the session first.
            Query queryHql = 
                getSession().createQuery(queryString.toString());
            
            if (parametros != null) {
                for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
                    queryHql.setParameter(parametro.getKey(), parametro.getValue());
                }
            }
            
            // max over no rows yields null, so a task with no history, or none with that date set,
            // returns null. The calendarization date is a Calendar in the key, the others are Dates.
            Object ultimaFecha = queryHql.uniqueResult();
            // Converts a Calendar maximum to a Date so callers always receive a Date or null.
            return ultimaFecha instanceof Calendar ? ((Calendar)ultimaFecha).getTime() : (Date)ultimaFecha;
        }
        catch (Exception e) {
            LogSTP.getLogger().info("error", e);
            // This is the only method here that keeps the cause and uses a fixed message.
            throw new STPException("No se puede obtener la ultima fecha de ejecucion de la tarea programada", e);
        }
    }

    /**
     * 
     * @param tareaHistorialDTO
     * @throws STPException
     */
    public void createTareaHistorial(TareaHistorialDTO tareaHistorialDTO) throws STPException {        
    	
    	try{
    		// save() assigns the entity to the session, and the immediate flush executes the
    		// insert now, so constraint violations are thrown and wrapped here rather than at
    		// commit.
    		getSession().save(tareaHistorialDTO);
            getSession().flush();
    	}catch (Exception e) {
    		LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }

        return;
    }   
    
    /**
     * 
     * @param tareaHistorialDTO
     * @throws STPException
     */
    public void updateTareaHistorial(TareaHistorialDTO tareaHistorialDTO) throws STPException {        
        try {
            // update() reattaches the detached DTO and the flush writes it immediately. If a
            // different instance with the same id is already in the session, Hibernate throws, and
            // that error is wrapped as an STPException.
            getSession().update(tareaHistorialDTO);
            getSession().flush();
        }
        catch (Exception e) {
            LogSTP.getLogger().info("error", e);
             throw new STPException(e.getMessage());
        }
        
        return;
    }   
    
    /**
     * 
     * @param tareaHistorialDTO
     * @throws STPException
     */
    public void deleteTareaHistorial(TareaHistorialDTO tareaHistorialDTO) throws STPException {        
        try {
            // delete() schedules removal of the row for this DTO's key, and the flush executes it
            // at once.
            getSession().delete(tareaHistorialDTO);
            getSession().flush();
        }
        catch (Exception e) {
            LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }
        
        return;
    }
    
    /**
     * Actualiza el estado de todos los historiales relacionados con una tarea
     * 
     * @param tareaProgramadaID
     * @param estado
     * @return
     * @throws STPException
     */
    public int updateEstadoHistorialesPorTarea(TareaProgramadaID tareaProgramadaID, String estado) throws STPException {
        
    	// Returns the number of rows the bulk statement changed, 0 when the task has no history.
    	int historialesActualizados = 0;
    	
    	try {
    		
    		// A bulk HQL update goes straight to the database. History instances already loaded in
    		// the session keep their old estadoHistorial until they are reloaded.
    		String hqlUpdate = "update " + CLASE_HISTORIALES + " set estadoHistorial = :pEstadoHistorial " +
    			"where codigoTarea = :pCodigoTarea " +
    			"and codigoCompania = :pCodigoCompania " +
    			"and codigoSistema = :pCodigoSistema";
    		
    		// Parameter types are bound explicitly: task and company codes as integers, the system
    		// code and the state as strings.
    		historialesActualizados = 
    			getSession().createQuery(hqlUpdate).
    				setString("pEstadoHistorial", estado).
    				setInteger("pCodigoTarea", tareaProgramadaID.getCodigoTarea()).
    				setInteger("pCodigoCompania", tareaProgramadaID.getCodigoCompania()).
    				setString("pCodigoSistema", tareaProgramadaID.getCodigoSistema()).
    				executeUpdate();
    		
            // Pushes any other pending session changes to the database after the bulk update.
            getSession().flush();
            
            return historialesActualizados;
    	}
    	catch (Exception e) {
    		LogSTP.getLogger().info("error", e);
    		throw new STPException(e.getMessage());
    	}
    }
    
	/**
	 * Elimina todos los historiales relacionados con una tarea
	 * 
	 * @param tareaProgramadaID
	 * @return
	 * @throws STPException
	 */
	public int deleteHistorialesPorTarea(TareaProgramadaID tareaProgramadaID) throws STPException {
		// Removes every history row of the task with one bulk delete and returns the number of
		// rows removed.
		int historialesEliminados = 0;
		
		try {
			
			// Filters on the same three fields as the status update, without any date condition.
			String hqlDelete = "delete " + CLASE_HISTORIALES + 
				" where codigoTarea = :pCodigoTarea " +
				"and codigoCompania = :pCodigoCompania " +
				"and codigoSistema = :pCodigoSistema";
		
			historialesEliminados = 
				getSession().createQuery(hqlDelete).
					setInteger("pCodigoTarea", tareaProgramadaID.getCodigoTarea()).
					setInteger("pCodigoCompania", tareaProgramadaID.getCodigoCompania()).
					setString("pCodigoSistema", tareaProgramadaID.getCodigoSistema()).
					executeUpdate();
			
			getSession().flush();
			
			return historialesEliminados;
		}
		catch (Exception e) {
			LogSTP.getLogger().info("error", e);
			throw new STPException(e.getMessage());
		}
	}
	
	/**
	 * Elimina los historiales de una tarea dentro de un rango de fechas
	 * 
	 * @param tareaProgramadaID
	 * @param fechaDesde
	 * @param fechaHasta
	 * @param tipoFecha
	 * @return
	 * @throws STPException
	 */
	public int deleteHistorialesPorTarea(TareaProgramadaID tareaProgramadaID,
			Calendar fechaDesde, Calendar fechaHasta, String tipoFecha) throws STPException {
		
		// Deletes a task's history rows whose chosen date lies within an optional inclusive range,
		// and returns how many were removed.
		int historialesEliminados = 0;
		
		String campo = null;
    	
    	if(ConstantesTareaProgramada.FECHA_EJECUCION.equals(tipoFecha)){
    		campo = "fechaEjecucion";
		}else if(ConstantesTareaProgramada.FECHA_CALENDARIZACION.equals(tipoFecha)){
			campo = "id.fechaCalendarizacion";
		}else if(ConstantesTareaProgramada.FECHA_FINALIZACION.equals(tipoFecha)){
			campo = "fechaFinalizacion";
		}else if(ConstantesTareaProgramada.FECHA_PROXIMA_EJECUCION.equals(tipoFecha)){
			campo = "fechaProximaEjecucion";
		}
    	
    	// An unknown tipoFecha deletes nothing and returns 0 before any query is built.
    	if(campo == null){
    		return 0;
    	}
		
		try {
			// Crear query
			Collection<NamedParameterQuery> parameters = new ArrayList<NamedParameterQuery>();
			
			StringBuilder hqlDelete = new StringBuilder();
			hqlDelete.append("delete ");
			hqlDelete.append(CLASE_HISTORIALES);
			hqlDelete.append(" where ");
			hqlDelete.append("codigoTarea = :pCodigoTarea and ");
			hqlDelete.append("codigoCompania = :pCodigoCompania and ");
			hqlDelete.append("codigoSistema = :pCodigoSistema ");
			
			// The three key parameters are always bound. The date parameters are added only
			// alongside their clauses, so every name in the query has exactly one value.
			parameters.add(new NamedParameterQuery("pCodigoTarea", 
				tareaProgramadaID.getCodigoTarea()));
			parameters.add(new NamedParameterQuery("pCodigoCompania", 
					tareaProgramadaID.getCodigoCompania()));
			parameters.add(new NamedParameterQuery("pCodigoSistema", 
					tareaProgramadaID.getCodigoSistema()));
			
			// Each bound is optional. With fechaDesde set and fechaHasta null, only "and
			// fechaEjecucion >= :pFechaDesde" is appended, an open-ended range. With both null,
			// all history of the task is deleted.
			if (fechaDesde != null) {
				hqlDelete.append(" and ").append(campo).append(" >= :pFechaDesde ");
				parameters.add(new NamedParameterQuery("pFechaDesde", fechaDesde));
			}
			
			if (fechaHasta != null) {
				hqlDelete.append(" and ").append(campo).append(" <= :pFechaHasta ");
				parameters.add(new NamedParameterQuery("pFechaHasta", fechaHasta));
			}
			
			// Borrar data
			getSession().clear();
			// Clearing the session first detaches loaded history instances whose rows may be
			// deleted, and discards any changes not yet flushed.
			org.hibernate.Query query = getSession().createQuery(hqlDelete.toString());
			// The inherited helper binds each collected name and value pair to the query.
			populateNamedParameterQuery(query, parameters);
			// executeUpdate() returns the number of rows deleted by the bulk statement.
			historialesEliminados = query.executeUpdate();
			
			getSession().flush();
			
			return historialesEliminados;
		}
		catch (Exception e) {
			LogSTP.getLogger().info("error", e);
			throw new STPException(e.getMessage());
		}
	}
}
