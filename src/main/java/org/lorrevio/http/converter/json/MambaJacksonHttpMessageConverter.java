/*
 * Writes HTTP response bodies as JSON through Jackson, leaving out properties whose value is null,
 * then hands the actual writing to Spring's standard converter.
 */
package org.lorrevio.http.converter.json;

import java.io.IOException;

import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class MambaJacksonHttpMessageConverter extends
		MappingJacksonHttpMessageConverter {
	
	@Override
	protected void writeInternal(Object object, HttpOutputMessage outputMessage)
			throws IOException, HttpMessageNotWritableException {
		// Changes the converter's own ObjectMapper on every write, so the null-skipping rule also
		// applies to any other use of that mapper.
		getObjectMapper().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		super.writeInternal(object, outputMessage);
	}
}
