/*
 * Marker annotation with no elements, kept at runtime so reflection can find it on method
 * parameters.
 */
package ec.com.smx.stp.commons.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface ParametroInformacionEjecucion {
	
}
