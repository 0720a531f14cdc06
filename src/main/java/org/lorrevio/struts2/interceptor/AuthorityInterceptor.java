/*
 * Interceptor that passes every action invocation straight through without any check and returns
 * the action's result code unchanged.
 */
package org.lorrevio.struts2.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

public class AuthorityInterceptor extends AbstractInterceptor { 
	private static final long serialVersionUID = 1358600090729208361L; 
	public String intercept(ActionInvocation invocation) throws Exception { 
		return invocation.invoke(); 
	} 
}
