package org.lorrevio.core.utils;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Bean property helpers.
 */
public class BeanUtil {

	/** Sets a simple (not nested, not indexed) property of bean through its setter. */
	public static void setSimpleProperty(Object bean, String name, Object value) throws Exception {
		PropertyUtils.setSimpleProperty(bean, name, value);
	}
}
