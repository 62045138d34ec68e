package ec.com.smx.stp.persistencia.hibernate.clases;

import ec.com.smx.stp.commons.exception.STPException;
import ec.com.smx.stp.commons.util.LogSTP;
import ec.com.smx.stp.dto.TareaParametroDTO;
import ec.com.smx.stp.dto.TareaParametroID;
import ec.com.smx.stp.dto.TareaProgramadaID;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Clase DAO para la entidad {@link TareaParametroDTO}
 * 
 */
public class TareaParametroH extends HibernateDaoSupport {

    /**
     * Constante que identifica el nombre de la clase
     * {@link TareaParametroDTO}
     */
    private static final String CLASE_PARAMETROS = "ec.com.smx.stp.dto.TareaParametroDTO";

    /**
     * M&eacute;todo que obtiene y devuelve todos los par&aacute;metros de una
     * tarea
     * 
     * @param tareaProgramadaID
     *            objeto que contiene la identificaci&oacute;n de la tarea
     *            programada
     * @return un listado con los par&aacute;metros de la tarea encontrados
     * @throws STPException
     *             en caso de presentarse alg&uacute;n error en el proceso
     */
    public List<TareaParametroDTO> findParametrosPorTarea(
            TareaProgramadaID tareaProgramadaID) throws STPException {

        List<TareaParametroDTO> parametrosTarea = new ArrayList<TareaParametroDTO>();

        try {
            // Rows must match all three parts of the task key: code, company and system. They come
            // back sorted by ordenParametro, so parameters keep their configured order. With no
            // match the list is empty.
            parametrosTarea = getSession().createCriteria(TareaParametroDTO.class)
                    .add(Restrictions.eq("id.codigoTarea", tareaProgramadaID.getCodigoTarea()))
                    .add(Restrictions.eq("id.codigoCompania", tareaProgramadaID.getCodigoCompania()))
                    .add(Restrictions.eq("id.codigoSistema", tareaProgramadaID.getCodigoSistema()))
                    .addOrder(Order.asc("ordenParametro")).list();

            return parametrosTarea;

        } catch (Exception e) {
            // Any failure is logged and rethrown as STPException carrying only the original
            // message. This includes a null identifier, which raises a NullPointerException inside
            // the try.
            LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }
    }

    /**
     * M&eacute;todo que obtiene el par&aacute;metro de una tarea
     * 
     * @param tareaParametroID - id del parametro a buscar
     * @return TareaParametroDTO encontrado
     * @throws STPException
     *             en caso de presentarse alg&uacute;n error en el proceso
     */
    public TareaParametroDTO findParametroPorId(
            TareaParametroID tareaParametroID) throws STPException {

        TareaParametroDTO tareaParametroDTO = null;

        try {
            // uniqueResult gives null when no parameter has this identifier, so callers must check
            // for null.
            tareaParametroDTO = (TareaParametroDTO) getSession().createCriteria(
                    TareaParametroDTO.class).add(Restrictions.idEq(tareaParametroID)).uniqueResult();
            return tareaParametroDTO;
        } catch (Exception e) {
            LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }
    }

    /**
     * M&eacute;todo que registra un par&aacute;metro de tarea
     * 
     * @param tareaParametroDTO
     *            objeto con los datos del par&aacute;metro de la tarea que se
     *            desea registrar
     * @throws STPException
     *             en caso de presentarse alg&uacute;n error en el proceso
     */
    public void createTareaParametro(TareaParametroDTO tareaParametroDTO)
            throws STPException {

        try {
            getSession().save(tareaParametroDTO);
            // Flushing right away sends the insert now. Constraint or mapping errors are then
            // raised inside this try and reach the caller as STPException, not later at commit.
            getSession().flush();
        } catch (Exception e) {
            LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }
    }

    /**
     * M&eacute;todo que actualiza la informaci&oacute;n de un par&aacute;metro
     * de tarea
     * 
     * @param tareaParametroDTO
     *            objeto con la informaci&oacute;n del par&aacute;metro de la
     *            tarea
     * @throws STPException
     *             en caso de presentarse alg&uacute;n error en el proceso
     */
    public void updateTareaParametro(TareaParametroDTO tareaParametroDTO)
            throws STPException {

        try {
            getSession().update(tareaParametroDTO);
            // As in createTareaParametro, the flush makes update errors surface here, where they
            // are wrapped.
            getSession().flush();
        } catch (Exception e) {
            LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }
    }

    /**
     * M&eacute;todo que elimina un par&aacute;mentro de tarea
     * 
     * @param tareaParametroDTO
     *            objeto que contiene los datos del par&aacute;metro a eliminar
     * @throws STPException
     *             en caso de presentarse alg&uacute;n error en el proceso
     */
    public void deleteTareaParametro(TareaParametroDTO tareaParametroDTO)
            throws STPException {

        try {
            getSession().delete(tareaParametroDTO);
            // The flush runs the delete now, so its errors are wrapped here.
            getSession().flush();
        } catch (Exception e) {
            LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }
    }
    
    /**
     * M&eacute;todo que elimina todos los parametros de una tarea.
     * 
     * @param tareaProgramadaID
     *            objeto que contiene los datos de la tarea a eliminar sus par&aacute;metros
     * @return el n&uacute;mero de par&aacute;metros eliminados
     * @throws STPException
     *             en caso de presentarse alg&uacute;n error en el proceso
     */
    public int deleteParametrosPorTarea(TareaProgramadaID tareaProgramadaID)
            throws STPException {

        int parametrosEliminados = 0;

        try {
            // This is a bulk HQL delete. It runs directly against the database and skips cascades
            // and entity lifecycle. Parameter objects already loaded in the session are left as
            // they were.
            String hqlDelete = "delete " + CLASE_PARAMETROS
                    + " where codigoTarea = :pCodigoTarea"
                    + " and codigoCompania = :pCodigoCompania"
                    + " and codigoSistema = :pCodigoSistema";

            // executeUpdate returns the number of deleted rows; it is 0 when the task has no
            // parameters.
            parametrosEliminados = getSession()
                    .createQuery(hqlDelete)
                    .setInteger("pCodigoTarea",
                            tareaProgramadaID.getCodigoTarea())
                    .setInteger("pCodigoCompania",
                            tareaProgramadaID.getCodigoCompania())
                    .setString("pCodigoSistema",
                            tareaProgramadaID.getCodigoSistema())
                    .executeUpdate();

            getSession().flush();

        } catch (Exception e) {
            LogSTP.getLogger().info("error", e);
            throw new STPException(e.getMessage());
        }
        return parametrosEliminados;
    }

}
