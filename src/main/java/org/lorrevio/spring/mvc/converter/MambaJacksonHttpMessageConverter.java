/*
 * JSON converter that behaves like the base Jackson converter except that properties whose value
 * is null are omitted. The setting is applied to the mapper before each write and stays on it.
 */
package org.lorrevio.spring.mvc.converter;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class  MambaJacksonHttpMessageConverter extends MappingJacksonHttpMessageConverter {
	protected void writeInternal(Object object, HttpOutputMessage outputMessage)
		throws IOException, HttpMessageNotWritableException {
		getObjectMapper().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		super.writeInternal(object, outputMessage);
	}
}
