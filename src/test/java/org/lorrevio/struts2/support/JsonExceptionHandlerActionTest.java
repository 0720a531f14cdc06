/*
 * Checks that JsonExceptionHandlerAction turns the exception left on the value stack into a failed
 * AjaxResult, and that execute returns "success" every time. An ApplicationException gives its
 * cause's message as the code and its own message as the text. An IllegalArgumentException gives
 * code -1 with its message. Other exceptions give a fixed text, and an empty stack gives the -1
 * error.
 */
package org.lorrevio.struts2.support;

import static org.junit.Assert.*;

import org.apache.struts2.ServletActionContext;
import org.junit.Before;
import org.junit.Test;
import org.lorrevio.ajax.model.AjaxResult;
import org.lorrevio.core.exception.ApplicationException;
import org.springframework.mock.web.MockHttpServletRequest;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ExceptionHolder;
import com.opensymphony.xwork2.util.XWorkTestCaseHelper;

public class JsonExceptionHandlerActionTest {

	@Before
	public void setUp() throws Exception {
		// Sets up the XWork configuration and ActionContext that the value stack access and
		// ServletActionContext.setRequest below rely on.
		XWorkTestCaseHelper.setUp();
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/order/save.action");
		request.addParameter("id", "7");
		ServletActionContext.setRequest(request);
	}

	private static AjaxResult handle(Exception e) throws Exception {
		if (e != null) {
			// as Struts' exception mapping interceptor leaves it on the stack
			ActionContext.getContext().getValueStack().push(new ExceptionHolder(e));
		}
		JsonExceptionHandlerAction action = new JsonExceptionHandlerAction();
		assertEquals("success", action.execute());
		return action.getAjaxResult();
	}

	@Test
	public void exceptionsBecomeErrorResults() throws Exception {
		AjaxResult r = handle(new ApplicationException("库存不足", new Exception("E42")));
		assertFalse(r.isSuccess());
		assertEquals("E42", r.getCode());
		assertEquals("库存不足", r.getMessage());

		r = handle(new IllegalArgumentException("order.id.missing"));
		assertEquals("-1", r.getCode());
		assertEquals("order.id.missing", r.getMessage());

		r = handle(new IllegalStateException("boom"));
		assertEquals("系统异常", r.getMessage());
	}

	@Test
	public void noExceptionGivesTheGenericError() throws Exception {
		AjaxResult r = handle(null);
		assertFalse(r.isSuccess());
		assertEquals("-1", r.getCode());
	}
}
