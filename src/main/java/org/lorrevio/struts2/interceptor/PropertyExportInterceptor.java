/*
 * Struts2 interceptor that registers a PropertyPreResultListener and then invokes the action, so
 * the listener gets its pre-result callback after the action runs. It also offers two helpers: one
 * reads all readable bean properties into a map, the other fetches the servlet request from an
 * invocation's context.
 */
package org.lorrevio.struts2.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;

public class PropertyExportInterceptor extends AbstractInterceptor {
	private static final long serialVersionUID = 1358600090729208361L;
	
	private static final List ignore = Arrays.asList(new String[]{"class","texts"});

	public String intercept(ActionInvocation invocation) throws Exception {


		invocation.addPreResultListener(new PropertyPreResultListener());
		
		String result = invocation.invoke();

		return result;
	}
	
	/**
	 * Property getter resolution
	 * 
	 * @param bean
	 *            a JavaBean
	 * @return Map of readable property names to their values
	 */
	public Map extractGetterPropertyValues(Object bean) {
		// we first get the PropertyDescriptor[] from the bean.
		PropertyDescriptor[] descr = PropertyUtils.getPropertyDescriptors(bean);
		Map props = new HashMap();

		for (int i = 0; i < descr.length; i++) {
			PropertyDescriptor d = descr[i];
			// Skips write-only properties and the names "class" and "texts". A getter that throws
			// is printed and left out of the map, so the map can hold fewer entries than there are
			// descriptors.
			if (d.getReadMethod() != null && !ignore.contains(d.getName())) {
				try {
					props.put(d.getName(), PropertyUtils.getProperty(bean,
							d.getName()));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}


		return props;
	}

	public HttpServletRequest getRequest(ActionInvocation invocation){
		return (HttpServletRequest)invocation.getInvocationContext().get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");
	}
}
