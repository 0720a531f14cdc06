/*
 * Runs the option action for a keyword against a mock response and parses what it writes. A known
 * keyword must give success, a count and a list of label/value pairs. An unknown one must give
 * success false and an empty list.
 */
package org.lorrevio.ajax.extjs.action;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.opensymphony.xwork2.ActionContext;

public class OptionProviderActionTest {

	private static Map<?, ?> load(String keyword) throws Exception {
		// A fresh ActionContext per call holds the mock response that load writes to, so calls do
		// not share a response.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		MockHttpServletResponse response = new MockHttpServletResponse();
		ServletActionContext.setResponse(response);
		OptionProviderAction action = new OptionProviderAction();
		action.setKeyword(keyword);
		action.load();
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		// The body is parsed into plain maps and lists, so numbers come back as Integer and flags
		// as Boolean.
		return new ObjectMapper().readValue(response.getContentAsString(), Map.class);
	}

	@Test
	public void loadWritesTheOptionsOfAKeywordAsJson() throws Exception {
		// The sex options hold two entries; values come back as strings, so the second one reads
		// "0".
		Map<?, ?> result = load(OptionProviderAction.OPTIONS_SEX);
		assertEquals(Boolean.TRUE, result.get("success"));
		assertEquals(2, result.get("totalCount"));
		List<?> list = (List<?>) result.get("list");
		assertEquals("男", ((Map<?, ?>) list.get(0)).get("label"));
		assertEquals("0", ((Map<?, ?>) list.get(1)).get("value"));
	}

	@Test
	public void unknownKeywordWritesAnEmptyResult() throws Exception {
		// An unknown keyword is not an error: the body still parses, with success false.
		Map<?, ?> result = load("colour");
		assertEquals(Boolean.FALSE, result.get("success"));
		assertTrue(((List<?>) result.get("list")).isEmpty());
	}
}
