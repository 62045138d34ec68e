/*
 * Checks three things about the factory. The scheduled-task service it hands out is wrapped in a
 * transactional Spring proxy. Beans from its other contexts resolve by name. The sequence service
 * returns consecutive values for the same code.
 */
package ec.com.smx.stp.commons.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ec.com.smx.stp.dto.TareaSecuenciaDTO;
import ec.com.smx.stp.servicio.TareaProgramadaServicio;

import org.junit.Test;
import org.springframework.aop.framework.Advised;
import org.springframework.transaction.interceptor.TransactionInterceptor;

public class STPFactoryTest {

	@Test
	public void elServicioSeObtieneDelContextoConTransacciones() throws Exception {
		TareaProgramadaServicio servicio = STPFactory.getTareaProgramadaServicio();

		// The cast to Advised needs the service to be a Spring AOP proxy, and its first advisor
		// must carry the transaction interceptor.
		assertTrue(((Advised) servicio).getAdvisors()[0].getAdvice() instanceof TransactionInterceptor);
		// Un bean de cada uno de los otros contextos que arma la fabrica.
		for (String bean : new String[] {"sequenceDataBaseGestor", "tareaProgramadaGestor", "transactionManager",
				"dataSource", "catalogGestor", "sequenceGestor"}) {
			assertNotNull(bean, STPFactory.getBean(bean));
		}
	}

	@Test
	public void laSecuenciaDaValoresConsecutivos() throws Exception {
		TareaProgramadaServicio servicio = STPFactory.getTareaProgramadaServicio();

		TareaSecuenciaDTO primera = servicio.transGetSiguienteSecuencia(1, "STP_SEC_PARAMETRO");
		TareaSecuenciaDTO segunda = servicio.transGetSiguienteSecuencia(1, "STP_SEC_PARAMETRO");

		// Two calls on the same company and code must differ by exactly one, e.g. 41 then 42.
		assertEquals(primera.getValorSecuencia() + 1, segunda.getValorSecuencia().longValue());
		assertEquals("STP_SEC_PARAMETRO", segunda.getId().getCodigoSecuencia());
	}
}
