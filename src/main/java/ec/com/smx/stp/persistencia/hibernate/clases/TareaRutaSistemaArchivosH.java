package ec.com.smx.stp.persistencia.hibernate.clases;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.stp.dto.TareaRutaSistemaArchivosDTO;

/**
 * Clase de persistencia de la clase {@link TareaRutaSistemaArchivosDTO}.
 * 
 * 
 */
public class TareaRutaSistemaArchivosH extends 
	HibernateH<TareaRutaSistemaArchivosDTO> {

}
