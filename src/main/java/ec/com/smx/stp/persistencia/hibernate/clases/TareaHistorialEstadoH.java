/*
 * Hibernate data-access class for TareaHistorialEstadoDTO; it adds nothing to its generic base
 * class.
 */
package ec.com.smx.stp.persistencia.hibernate.clases;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateDaoH;
import ec.com.smx.stp.dto.TareaHistorialEstadoDTO;

public class TareaHistorialEstadoH extends HibernateDaoH<TareaHistorialEstadoDTO>{
    
}
