/*
 * Checks the project's Jackson message converters. The three UTF-8 ones must write a bean as
 * application/json in UTF-8, and the GBK one as text/plain in GBK. Each must leave out properties
 * whose value is null. The non-ASCII name makes a wrong body charset show up as a mismatched
 * string.
 */
package org.lorrevio.spring.mvc.converter;

import static org.junit.Assert.*;

import java.nio.charset.Charset;

import org.junit.Test;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.mock.http.MockHttpOutputMessage;

public class JsonConvertersTest {

	public static class Person {
		public String getName() { return "张三"; }
		public String getNick() { return null; }
	}

	@Test
	public void utf8ConvertersWriteJsonWithoutNulls() throws Exception {
		// Two of these classes are named MambaJacksonHttpMessageConverter but sit in different
		// packages, so the first is written with its full name.
		MappingJacksonHttpMessageConverter[] converters = {
				new org.lorrevio.http.converter.json.MambaJacksonHttpMessageConverter(),
				new MambaJacksonHttpMessageConverter(), new UTF8JacksonHttpMessageConverter() };
		for (MappingJacksonHttpMessageConverter c : converters) {
			MockHttpOutputMessage out = new MockHttpOutputMessage();
			c.write(new Person(), null, out);
			assertEquals("application/json;charset=UTF-8", out.getHeaders().getContentType().toString());
			assertEquals("{\"name\":\"张三\"}", out.getBodyAsString(Charset.forName("UTF-8")));
		}
	}

	@Test
	public void gbkConverterWritesGbkAndSaysSo() throws Exception {
		MockHttpOutputMessage out = new MockHttpOutputMessage();
		new GBKJacksonHttpMessageConverter().write(new Person(), null, out);
		assertEquals("text/plain;charset=GBK", out.getHeaders().getContentType().toString());
		assertEquals("{\"name\":\"张三\"}", out.getBodyAsString(Charset.forName("GBK")));
	}
}
