/*
 * JSON converter that only makes the base Jackson converter omit null-valued properties, by
 * switching the mapper's inclusion before each write. It sets no charset itself; the encoding
 * comes from the base converter.
 */
package org.lorrevio.spring.mvc.converter;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class UTF8JacksonHttpMessageConverter extends
	MappingJacksonHttpMessageConverter {
	protected void writeInternal(Object object, HttpOutputMessage outputMessage)
		throws IOException, HttpMessageNotWritableException {
		getObjectMapper().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		super.writeInternal(object, outputMessage);
	}
}
