package org.lorrevio.struts2.support;

import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.lorrevio.core.serializable.json.JsonProcesserFactory;

/**
 * Base of the ajax actions: outputJson writes an object as the JSON body of the response.
 */
public class BaseAction extends ActionSupport {
	private static final long serialVersionUID = 1L;

	protected void outputJson(Object o) {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(JsonProcesserFactory.getProcesser().toJsonString(o));
			response.getWriter().flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
