package ec.com.smx.stp.persistencia.hibernate.clases;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.dto.TareaSecuenciaDTO;

import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Clase de datos de acceso de la entidad
 * {@link ec.com.smx.stp.dto.TareaSecuenciaDTO}.
 * 
 * 
 */
public class TareaSecuenciaH extends HibernateDaoSupport {

	/**
	 * Constante que almacena el nombre de la clase {@link TareaSecuenciaH}.
	 */
	String nombreClase = TareaSecuenciaH.class + " -";

	/**
	 * M&eacute;todo para extraer el siguiente valor de la secuencia.
	 * 
         * @param secuenciaTareaProgramadaDTO secuencia con la compa&ntilde;ia y el c&oacute;digo de secuencia
	 * @return la secuencia con su siguiente valor
	 * @throws STPException en caso de presentarse alg&uacute;n error en el proceso
	 */
	public TareaSecuenciaDTO getSiguienteValorSecuencia(
			TareaSecuenciaDTO secuenciaTareaProgramadaDTO) throws STPException {

		String consultaSQL = null;
		String nombreTablaSecuencias = "STPTTARSEC";
		Session session = null;

		session = getSession();

		try {
			// Hibernate returns the instance already held by the session for the same id, keeping
			// its old valorSecuencia. Clearing first lets the value from this query take effect.
			session.clear();

			// The {dto.…} placeholders map each column onto the TareaSecuenciaDTO properties
			// registered under the alias dto. valorSecuencia is not read from the table; it is the
			// result of KSGENFUNNEXTSEQVAL for the matched row.
			consultaSQL = new StringBuilder()
					.append("SELECT ")
					.append("CODIGOCOMPANIA AS {dto.id.codigoCompania}, ")
					.append("CODIGOSECUENCIA AS {dto.id.codigoSecuencia}, ")
					.append("DESCRIPCIONSECUENCIA AS {dto.descripcionSecuencia}, ")
					.append("KSGENFUNNEXTSEQVAL(:pCodigoSecuencia")
					.append(") AS {dto.valorSecuencia} ").append("FROM ")
					.append(nombreTablaSecuencias)
					.append(" WHERE ")
					.append("CODIGOCOMPANIA = :pCodigoCompania AND ")
					.append("CODIGOSECUENCIA = :pCodigoSecuencia").toString();

			// The argument is replaced by the query result, so with no row for this company and
			// code the method returns null.
			secuenciaTareaProgramadaDTO = (TareaSecuenciaDTO) getSession()
					.createSQLQuery(consultaSQL)
					.addEntity("dto", TareaSecuenciaDTO.class)
					.setInteger(
							"pCodigoCompania",
							secuenciaTareaProgramadaDTO.getId()
									.getCodigoCompania())
					.setString(
							"pCodigoSecuencia",
							secuenciaTareaProgramadaDTO.getId()
									.getCodigoSecuencia()).uniqueResult();
		} catch (Exception e) {
			LogSTP.getLogger().info(nombreClase + " error: " + e.getMessage());
			LogSTP.getLogger().error("Error: ", e);
			throw new STPException(e.getMessage());
		}

		return secuenciaTareaProgramadaDTO;
	}
}
