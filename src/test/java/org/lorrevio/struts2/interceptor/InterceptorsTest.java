/*
 * Drives two Struts 2 interceptors through a mock invocation whose context holds a mock servlet
 * request and whose action is a small bean. PropertyExportInterceptor must copy the action's
 * readable properties into request attributes and return the invocation's result code.
 * AuthorityInterceptor must hand the result code back unchanged.
 */
package org.lorrevio.struts2.interceptor;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.StrutsStatics;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.mock.MockActionInvocation;

public class InterceptorsTest {

	public static class UserAction {
		public String getUser() { return "tom"; }
		public int getAge() { return 30; }
		public String getBroken() { throw new IllegalStateException("getter fails"); }
	}

	private static MockActionInvocation invocation(MockHttpServletRequest request) {
		Map<String, Object> ctx = new HashMap<String, Object>();
		// The request goes into the action context under StrutsStatics.HTTP_REQUEST, the only
		// place the interceptor under test can reach it from.
		ctx.put(StrutsStatics.HTTP_REQUEST, request);
		MockActionInvocation invocation = new MockActionInvocation();
		invocation.setInvocationContext(new ActionContext(ctx));
		invocation.setAction(new UserAction());
		invocation.setResultCode("success");
		return invocation;
	}

	@Test
	public void propertiesOfTheActionAreExportedToTheRequest() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertEquals("success", new PropertyExportInterceptor().intercept(invocation(request)));
		assertEquals("tom", request.getAttribute("user"));
		// The value must be stored as an Integer, since the boxed 30 is compared with equals.
		assertEquals(30, request.getAttribute("age"));
		// a failing getter is left out, the class is never exported
		assertNull(request.getAttribute("broken"));
		assertNull(request.getAttribute("class"));
	}

	@Test
	public void authorityInterceptorLetsTheActionRun() throws Exception {
		MockActionInvocation invocation = invocation(new MockHttpServletRequest());
		invocation.setResultCode("input");
		assertEquals("input", new AuthorityInterceptor().intercept(invocation));
	}
}
