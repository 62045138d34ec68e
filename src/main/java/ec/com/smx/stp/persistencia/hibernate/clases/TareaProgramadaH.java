package ec.com.smx.stp.persistencia.hibernate.clases;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.framework.gestor.ICatalogGestor;
import ec.com.smx.framework.util.dto.CatalogValueDto;
import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.commons.util.calendarizacion.ConstantesCalendarizacion;
import ec.com.smx.stp.commons.util.tarea.ConstantesTareaProgramada;
import ec.com.smx.stp.dto.TareaHistorialDTO;
import ec.com.smx.stp.dto.TareaProgramadaDTO;
import ec.com.smx.stp.dto.TareaProgramadaID;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Clase DAO para la entidad {@link TareaProgramadaDTO}
 * 
 *
 */
public class TareaProgramadaH extends HibernateH<TareaProgramadaDTO> {

	private ICatalogGestor catalogGestor;

	public void setCatalogGestor(ICatalogGestor catalogGestor) {
		this.catalogGestor = catalogGestor;
	}

	/**
	 * M&eacute;todo que obtiene y devuelve todas las tareas programadas
	 * relacionadas a un sistema filtrado por estado de la tarea
	 * 
	 * @param codigoSistema
	 *            c&oacute;digo del sistema al cual se hace referencia
	 * @param codigoCompania
	 *            c&oacute;digo de compa&ntilde;ia que es due&ntilde;a de las
	 *            tareas a consultar
	 * @param estadoTareas
	 *            estado de las tareas
	 * @return un listado de tareas programadas
	 * @throws STPException
	 *             En caso de que el proceso presente algun error
	 */
	public Collection findTareasProgramadasPorSistemaYEstado(
			String codigoSistema, Integer codigoCompania, String estadoTareas)
			throws STPException {

		Collection tareasProgramadas = new ArrayList();
		Criteria busqueda = null;

		try {

			// createAlias uses an inner join by default, so tasks without a related tipoTareaDTO
			// or grupoTareaDTO are left out of the result.
			busqueda = getSession().createCriteria(TareaProgramadaDTO.class);
			busqueda.createAlias("tipoTareaDTO", "tipoTareaDTO");
			busqueda.createAlias("grupoTareaDTO", "grupoTareaDTO");
			busqueda.add(Restrictions.eq("id.codigoSistema", codigoSistema));

			// A null state means tasks in any state are returned.
			if (estadoTareas != null) {
				busqueda.add(Restrictions.eq("estadoTarea", estadoTareas));
			}

			busqueda.add(Restrictions.eq("tipoTarea",
					ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA));

			// In SQL a null tipoTareaValor fails this negated test too, so such rows are dropped
			// along with single-execution tasks.
			busqueda.add(Restrictions.not(Restrictions.eq("tipoTareaValor",
					ConstantesCalendarizacion.TAREA_TIPO_EJECUCION_UNICA)));

			tareasProgramadas = busqueda.list();

			return tareasProgramadas;
		} catch (Exception e) {
			throw new STPException(e);
		}
	}

	/**
	 * M&eacute;todo que obtiene y devuelve todas las tareas programadas
	 * relacionadas a un listado de sistemas filtrado por estado de la tarea
	 * 
	 * @param codigosSistemas
	 *            c&oacute;digos de los sistemas al cual se hace referencia
	 * @param codigoCompania
	 *            c&oacute;digo de compa&ntilde;ia que es due&ntilde;a de las
	 *            tareas a consultar
	 * @param estadoTareas
	 *            estado de las tareas (opcional)
	 * @return un listado de tareas programadas
	 * @throws STPException
	 *             En caso de que el proceso presente algun error
	 */
	public Collection findTareasProgramadasPorSistemas(
			String[] codigosSistemas, Integer codigoCompania,
			String estadoTareas) throws STPException {

		Collection tareasProgramadas = null;
		Criteria busqueda = null;

		try {
			LogSTP.getLogger().info("compania: "+codigoCompania);
			busqueda = getSession().createCriteria(TareaProgramadaDTO.class);

			busqueda.createAlias("tipoTareaDTO", "tipoTareaDTO");
			busqueda.createAlias("grupoTareaDTO", "grupoTareaDTO");
			busqueda.add(Restrictions.in("id.codigoSistema", codigosSistemas));

			if (estadoTareas != null) {
				busqueda.add(Restrictions.eq("estadoTarea", estadoTareas));
			}

			busqueda.add(Restrictions.eq("tipoTarea",
					ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA));

			busqueda.add(Restrictions.not(Restrictions.eq("tipoTareaValor",
					ConstantesCalendarizacion.TAREA_TIPO_EJECUCION_UNICA)));

			// Ordering by system code keeps each system's tasks together in the result.
			busqueda.addOrder(Order.asc("id.codigoSistema"));

			tareasProgramadas = busqueda.list();

			return tareasProgramadas;
		} catch (Exception e) {
			throw new STPException(e);
		}
	}

        
    /**
     * Devuelve todas las tareas programadas asignadas a un grupo especifico de tareas y
     * relacionadas a un listado de sistemas filtrado por estado de la tarea. Si no tiene
     * grupo asignado las tareas tambien seran filtradas
     * 
     * @param grupoTarea Catalogo con los datos del grupo al que pertenecen las
     *            tareas
     * @param codigosSistemas
     *            c&oacute;digos de los sistemas al cual se hace referencia
     * @param codigoCompania
     *            c&oacute;digo de compa&ntilde;ia que es due&ntilde;a de las
     *            tareas a consultar
     * @param estadosTarea Listado de estados de las tareas (opcional)
     * @param tiposTarea Listado de tipos de tarea programada (opcional)
     * @param estadoHistorialActual Estado actual del ultimo historial de
     *            estados de tarea (opcional)
     * @param obtenerParametrosTareaProgramada Indica si se deben obtener 
     *            el listado de parametros de las tareas programadas (opcional)
     * @return un listado de tareas programadas
     * @throws STPException En caso de que el proceso presente algun error
     */
    public Collection<TareaProgramadaDTO> findTareasProgramadasPorGrupoYSistemas(CatalogValueDto grupoTarea, String[] codigosSistemas,
            Integer codigoCompania, String[] estadosTarea, String[] tiposTarea,
            String estadoHistorialActual, Boolean obtenerParametrosTareaProgramada) throws STPException {
        Collection<TareaProgramadaDTO> tareasProgramadas = null;
        Criteria busqueda = null;

        try {
            // The root alias tareaProgramada lets the later joins and the ordering name the task's
            // own properties apart from the joined entities.
            busqueda = getSession().createCriteria(TareaProgramadaDTO.class, "tareaProgramada");
            busqueda.createAlias("tipoTareaDTO", "tipoTareaDTO");
            busqueda.createAlias("grupoTareaDTO", "grupoTareaDTO", CriteriaSpecification.LEFT_JOIN);
            busqueda.add(Restrictions.in("id.codigoSistema", codigosSistemas));

            // The group filter keeps rows whose group key is null in both parts, which the left join
            // keeps, or equals the key of grupoTarea in both parts. grupoTarea and its id must be non-null;
            // otherwise the NullPointerException is rethrown as STPException.
            Criterion grupoIsNullRestriction = Restrictions.conjunction().add(
                    Restrictions.isNull("grupoTareaDTO.id.codeCatalogValue")).add(
                        Restrictions.isNull("grupoTareaDTO.id.codeCatalogType"));

            Criterion grupoEqRestriction = Restrictions.conjunction().add(
                    Restrictions.eq("grupoTareaDTO.id.codeCatalogValue", grupoTarea.getId().getCodeCatalogValue()))
                    .add(Restrictions.eq("grupoTareaDTO.id.codeCatalogType", grupoTarea.getId().getCodeCatalogType()));

            busqueda.add(Restrictions.disjunction().add(grupoIsNullRestriction).add(grupoEqRestriction));

            // Null or empty arrays add no state filter, so every state is accepted.
            if (estadosTarea != null && estadosTarea.length > 0) {
                busqueda.add(Restrictions.in("estadoTarea", estadosTarea));
            }

            // Types are only filtered when at least one is given. The task must then also be of
            // the scheduled-task kind.
            if (tiposTarea != null && tiposTarea.length > 0) {
                busqueda.add(Restrictions.eq("tipoTarea", ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA));
                busqueda.add(Restrictions.in("tipoTareaValor", tiposTarea));
            }

            // Only the history entry still open (no end date) of the task-state kind is compared,
            // so the state checked is the current one.
            if (estadoHistorialActual != null) {
                busqueda.createCriteria("tareaProgramada.historialesEstadosTarea", "historialesEstadosTarea",
                        CriteriaSpecification.INNER_JOIN);

                busqueda.add(Restrictions.eq("historialesEstadosTarea.id.tipoTareaHistorialValor", estadoHistorialActual));
                busqueda.add(Restrictions.eq("historialesEstadosTarea.id.tipoTareaHistorialEstado",
                        ConstantesCalendarizacion.TIPO_HISTORIAL_ESTADO_TAREA_PROGRAMADA));
                busqueda.add(Restrictions.isNull("historialesEstadosTarea.fechaFinHistorialEstado"));

                // The join yields one row per matching history entry. DISTINCT_ROOT_ENTITY removes
                // the repeated tasks in memory after the query runs.
                busqueda.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
            }

            if (obtenerParametrosTareaProgramada != null && obtenerParametrosTareaProgramada.booleanValue()) {
                // The inner join drops tasks with no parameters, and each remaining task repeats
                // once per parameter, hence the distinct transformer.
                busqueda.createAlias("tareaProgramada.parametrosTarea", "parametrosTarea", CriteriaSpecification.INNER_JOIN);
                busqueda.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
            }

            busqueda.addOrder(Order.asc("tareaProgramada.id.codigoSistema"));
            tareasProgramadas = busqueda.list();

            return tareasProgramadas;
        } catch (Exception e) {
            throw new STPException(e);
        }
    }
        
    /**
     * Devuelve todas las tareas programadas asignadas a un grupo especifico de tareas y
     * relacionadas a un listado de sistemas filtrado por estado de la tarea. 
     * Crea una consulta HQL dinamicamente, solo agrega los parametros si son especificados
     * 
     * @param grupoTarea Catalogo con los datos del grupo al que pertenecen las
     *            tareas (opcional)
     * @param codigosSistemas
     *            c&oacute;digos de los sistemas al cual se hace referencia (opcional)
     * @param codigoCompania
     *            c&oacute;digo de compa&ntilde;ia que es due&ntilde;a de las
     *            tareas a consultar (obligatorio)
     * @param estadosTarea Listado de estados de las tareas (opcional)
     * @param tiposTarea Listado de tipos de tarea programada (opcional)
     * @param estadoHistorialActual Estado actual del ultimo historial de
     *            estados de tarea (opcional)
     * @param estadoEjecucion que no tengan un historial con un estado de ejecucion respectivo (opcional)
     * @param fechaLimiteEjecucionUnica que tengan una fecha menor a la especificada (opcional)
     * @param obtenerParametrosTareaProgramada Indica si se deben obtener 
     *            el listado de parametros de las tareas programadas (opcional)
     * @return un listado de tareas programadas
     * @throws STPException En caso de que el proceso presente algun error
     */
    @SuppressWarnings("unchecked")
    public Collection findTareasProgramadas(CatalogValueDto grupoTarea, String[] codigosSistemas,
            Integer codigoCompania, String[] estadosTarea, String[] tiposTarea, String estadoHistorialActual, String estadoEjecucion,
            java.sql.Timestamp fechaLimiteEjecucionUnica, Boolean obtenerParametrosTareaProgramada) throws STPException {
        StringBuilder select = null;
        String subSelectHistorial = null;
        Query query = null;
        Session session = null;
        Map<String, Object> parametros = null;

        try {
            session = super.getSession();
            // clear detaches every entity held by this session, so the query reads fresh rows
            // instead of reusing cached instances. Unflushed changes to those entities are
            // discarded.
            session.clear();
            parametros = new HashMap<String, Object>();

            // distinct keeps each task once, even though the fetch joins below return one row per
            // history entry or parameter.
            select = new StringBuilder("select distinct tareaProgramada from ");
            select.append(TareaProgramadaDTO.class.getName()).append(" tareaProgramada");

            if (estadoHistorialActual != null) {
                select.append(" join fetch tareaProgramada.historialesEstadosTarea historialesEstadosTarea");
            }

            if (obtenerParametrosTareaProgramada != null && obtenerParametrosTareaProgramada.booleanValue()) {
                select.append(" join fetch tareaProgramada.parametrosTarea parametrosTarea");
            }
            
            // The company condition is always present, so every further condition can start with
            // "and". A null codigoCompania matches no row, because "= null" is never true in SQL.
            select.append(" where").append(" tareaProgramada.id.codigoCompania = :pCodigoCompania");
            parametros.put("pCodigoCompania", codigoCompania);
            
            // Each optional filter appends its text and its named parameter together. The two must
            // stay in step, since Hibernate rejects an unbound name in the query and a bound name
            // that the query lacks.
            if (codigosSistemas != null && codigosSistemas.length > 0) {
                select.append(" and tareaProgramada.id.codigoSistema in (:pCodigosSistemas)");
                parametros.put("pCodigosSistemas", codigosSistemas);
            }

            // The group filter applies only when both parts of the group key are present. Tasks
            // with no group at all are then kept as well.
            if (grupoTarea != null && grupoTarea.getId() != null && grupoTarea.getId().getCodeCatalogValue() != null 
                    && grupoTarea.getId().getCodeCatalogType() != null) {
                select.append(" and ((tareaProgramada.codigoGrupo is null and tareaProgramada.tipoGrupo is null) ");
                select.append("or (tareaProgramada.codigoGrupo = :pCodigoGrupo and tareaProgramada.tipoGrupo = :pTipoGrupo))");
                parametros.put("pCodigoGrupo", grupoTarea.getId().getCodeCatalogValue());
                parametros.put("pTipoGrupo", grupoTarea.getId().getCodeCatalogType());
            }

            if (estadosTarea != null && estadosTarea.length > 0) {
                select.append(" and tareaProgramada.estadoTarea in (:pEstadosTarea)");
                parametros.put("pEstadosTarea", estadosTarea);
            }

            if (tiposTarea != null && tiposTarea.length > 0) {
                select.append(" and tareaProgramada.tipoTarea = :pTipoTarea");
                select.append(" and tareaProgramada.tipoTareaValor in (:pTiposTareas)");
                parametros.put("pTipoTarea", ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA);
                parametros.put("pTiposTareas", tiposTarea);
            }

            // These conditions use the historialesEstadosTarea alias, which exists only when the
            // fetch join above was added under the same null check.
            if (estadoHistorialActual != null) {
                select.append(" and historialesEstadosTarea.id.tipoTareaHistorialValor = :pValorEstadoHistorial");
                select.append(" and historialesEstadosTarea.id.tipoTareaHistorialEstado = :pTipoEstadoHistorial");
                select.append(" and historialesEstadosTarea.fechaFinHistorialEstado is null");
                parametros.put("pValorEstadoHistorial", estadoHistorialActual);
                parametros.put("pTipoEstadoHistorial", ConstantesCalendarizacion.TIPO_HISTORIAL_ESTADO_TAREA_PROGRAMADA);
            }

            if (fechaLimiteEjecucionUnica != null) {
                select.append(" and tareaProgramada.fechaEjecucionUnicaTarea is not null");
                select.append(" and tareaProgramada.fechaEjecucionUnicaTarea < :pFechaEjecucionUnica");
                parametros.put("pFechaEjecucionUnica", fechaLimiteEjecucionUnica);
            }

            if (estadoEjecucion != null) {
                // The correlated subquery yields the task's company code when a history row with
                // the given finishing state exists. Every row it can match shares that one company
                // code, so distinct reduces it to a single value. Example: a task of company 1
                // with two such rows gives 1, which is not null, and the task is excluded. With no
                // such row it gives null, and the task is kept.
                subSelectHistorial = new StringBuilder("select distinct tareaHistorial.id.codigoCompania from ")
                        .append(TareaHistorialDTO.class.getName()).append(" tareaHistorial").append(" where")
                        .append(" tareaHistorial.id.codigoCompania = tareaProgramada.id.codigoCompania")
                        .append(" and tareaHistorial.id.codigoSistema = tareaProgramada.id.codigoSistema")
                        .append(" and tareaHistorial.id.codigoTarea = tareaProgramada.id.codigoTarea")
                        .append(" and tareaHistorial.estadoFinalizacion = :pEstadoFinalizacion").toString();

                select.append(" and (").append(subSelectHistorial).append(") is null");

                parametros.put("pEstadoFinalizacion", estadoEjecucion);
            }

            query = session.createQuery(select.toString());

            // Arrays and collections must go through setParameterList so that "in (:name)" expands
            // to one placeholder per element. Everything else binds as a single value. Map order
            // does not matter, because parameters are named.
            for (Map.Entry<String, Object> parametro : parametros.entrySet()) {
                if (parametro.getValue() instanceof Collection) {
                    query.setParameterList(parametro.getKey(), (Collection) parametro.getValue());
                } else if (parametro.getValue() instanceof Object[]) {
                    query.setParameterList(parametro.getKey(), (Object[]) parametro.getValue());
                } else {
                    query.setParameter(parametro.getKey(), parametro.getValue());
                }
            }
        } catch (Exception e) {
            throw new STPException(e);
        }
        
        return query.list();
    }        

	/**
	 * M&eacute;todo que obtiene y devuelve todas las tareas programadas
	 * existentes
	 * 
	 * @return un listado de tareas programadas
	 * @throws STPException En caso de que el proceso presente algun error
	 */
	public Collection findTareasProgramadas() throws STPException {

		Collection tareasProgramadas = new ArrayList();

		try {
			tareasProgramadas = getSession().createCriteria(TareaProgramadaDTO.class).list();

			return tareasProgramadas;
		} catch (Exception e) {
			throw new STPException(e);
		}
	}

	/**
	 * M&eacute;todo que obtiene y devuelve una tarea programada de acuerdo a
	 * una identificaci&oacute;n
	 * 
	 * @param tareaProgramadaID identificaci&oacute;n de la tarea programada a obtener
	 * @return informaci&oacute;n de la tarea programada
	 * @throws STPException En caso de que el proceso presente algun error
	 */
	public TareaProgramadaDTO findTareaProgramadaById(TareaProgramadaID tareaProgramadaID) throws STPException {

		TareaProgramadaDTO tareaProgramadaDTO = null;

		try {
			// uniqueResult returns null when no task has this identifier.
			tareaProgramadaDTO = (TareaProgramadaDTO) getSession()
					.createCriteria(TareaProgramadaDTO.class)
					.add(Restrictions.idEq(tareaProgramadaID)).uniqueResult();

			return tareaProgramadaDTO;
		} catch (Exception e) {
			throw new STPException(e);
		}
	}


        /**
     * Obtiene las tareas programadas, con sus par&aacute;metros, que no tienen
     * un historial con el estado de ejecuci&oacute;n indicado
     *
     * @param codigoCompania c&oacute;digo de la compa&ntilde;ia
     * @param codigoSistema c&oacute;digo del sistema
     * @param tipoTareaProgramada tipo de tarea programada
     * @return un listado de tareas programadas ordenado por fecha de ejecuci&oacute;n &uacute;nica
     * @throws STPException En caso de que el proceso presente algun error
     */
    @SuppressWarnings("unchecked")
    public Collection<TareaProgramadaDTO> findTareaProgramadaSinEjecucion(
            Integer codigoCompania, String codigoSistema, String tipoTareaProgramada)
            throws STPException {
        Session session = null;
        Query query = null;
        String select = null;
        String subSelectHistorial = null;

        try {
            session = super.getSession();
            // As in findTareasProgramadas, clear detaches cached entities so the query reads
            // current rows.
            session.clear();
            // The subquery finds history of the same task whose estadoEjecucion equals the bound
            // value. The "is null" test in the main query keeps only tasks with no such history.
            subSelectHistorial = new StringBuilder("select distinct tareaHistorial.id.codigoCompania from ")
                    .append(TareaHistorialDTO.class.getName())
                    .append(" tareaHistorial")
                    .append(" where")
                    .append(" tareaHistorial.id.codigoCompania = tareaProgramada.id.codigoCompania")
                    .append(" and tareaHistorial.id.codigoSistema = tareaProgramada.id.codigoSistema")
                    .append(" and tareaHistorial.id.codigoTarea = tareaProgramada.id.codigoTarea")
                    .append(" and tareaHistorial.estadoEjecucion = ?").toString();

            // The inner fetch join excludes tasks with no parameters and loads the parameters
            // together with each task. distinct removes the duplicate rows this join creates.
            // Results come earliest fechaEjecucionUnicaTarea first.
            select = new StringBuilder("select distinct tareaProgramada from ").append(
                            TareaProgramadaDTO.class.getName())
                    .append(" tareaProgramada")
                    .append(" inner join fetch tareaProgramada.parametrosTarea parametrosTarea")
                    .append(" where tareaProgramada.id.codigoCompania = ?")
                    .append(" and tareaProgramada.id.codigoSistema = ?")
                    .append(" and tareaProgramada.tipoTarea = ?")
                    .append(" and tareaProgramada.tipoTareaValor = ?")
                    .append(" and tareaProgramada.codigoGrupo = ?")
                    .append(" and tareaProgramada.tipoGrupo = ?")
                    .append(" and (").append(subSelectHistorial).append(") is null")
                    .append(" order by")
                    .append(" tareaProgramada.fechaEjecucionUnicaTarea")
                    .toString();

            query = session.createQuery(select);
            query.setParameter(0, codigoCompania);
            query.setParameter(1, codigoSistema);
            query.setParameter(2, ConstantesCalendarizacion.TIPO_TAREA_PROGRAMADA);
            query.setParameter(3, tipoTareaProgramada);
            // The group is the one where this server is configured.
            CatalogValueDto grupoTarea = catalogGestor.findGrupoTareaProgramada();
            query.setParameter(4, grupoTarea.getId().getCodeCatalogValue());
            query.setParameter(5, grupoTarea.getId().getCodeCatalogType());
            query.setParameter(6, ConstantesTareaProgramada.ESTADO_EJECUCION_EXITO);

            return query.list();
        } catch (Exception e) {
            throw new STPException(e);
        }
    }

	/**
	 * M&eacute;todo que registra una tarea programada
	 * 
	 * @param tareaProgramadaDTO objeto con los datos de la tarea
	 * @throws STPException En caso de que el proceso presente algun error
	 */
	public void createTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO)
			throws STPException {
		try {
			getSession().save(tareaProgramadaDTO);
			// Flushing sends the insert now, so its errors are wrapped as STPException here.
			getSession().flush();

		} catch (Exception e) {
			throw new STPException(e);
		}
	}

	/**
	 * M&eacute;todo que actualiza la informaci&oacute;n de una tarea programada
	 * 
	 * @param tareaProgramadaDTO objeto con la informaci&oacute;n de la tarea
	 * @throws STPException En caso de que el proceso presente algun error
	 */
	public void updateTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO)
			throws STPException {
		try {
			getSession().update(tareaProgramadaDTO);
			// The flush makes update errors surface inside this try.
			getSession().flush();
		} catch (Exception e) {
			throw new STPException(e);
		}
	}

	/**
	 * M&eacute;todo que elimina una tarea programada
	 * 
	 * @param tareaProgramadaDTO objeto con la informaci&oacute;n de la tarea
	 * @throws STPException En caso de que el proceso presente algun error
	 */
	public void deleteTareaProgramada(TareaProgramadaDTO tareaProgramadaDTO)
			throws STPException {

		try {

			getSession().delete(tareaProgramadaDTO);
			// The flush runs the delete now, so its errors are wrapped here.
			getSession().flush();
		} catch (Exception e) {
			throw new STPException(e);
		}
	}

}
