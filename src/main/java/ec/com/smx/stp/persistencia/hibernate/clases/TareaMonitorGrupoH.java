package ec.com.smx.stp.persistencia.hibernate.clases;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.stp.dto.TareaMonitorGrupoDTO;

/**
 * Clase H -> Dao Tarea Monitor Grupo
 * 
 */

public class TareaMonitorGrupoH extends HibernateH<TareaMonitorGrupoDTO> {

}
