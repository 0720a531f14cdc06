package org.lorrevio.struts2.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.PreResultListener;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Before the result renders, copies each readable property of the action into a request attribute
 * of the same name.
 */
public class PropertyPreResultListener implements PreResultListener {

	public void beforeResult(ActionInvocation invocation, String resultCode) {
		PropertyExportInterceptor exporter = new PropertyExportInterceptor();
		HttpServletRequest request = exporter.getRequest(invocation);
		Map props = exporter.extractGetterPropertyValues(invocation.getAction());
		for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			request.setAttribute((String) e.getKey(), e.getValue());
		}
	}
}
