/*
 * Jackson-backed JsonProcesser. Each call builds a fresh ObjectMapper that uses the current
 * dateFormat for Date values. Read and write failures are printed and give null instead of an
 * exception.
 */
package org.lorrevio.core.serializable.json;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

public class JacksonJsonProcesser implements JsonProcesser {
	
	/**
	 * Default pattern for both directions; setDateFormat takes effect on the next call because no
	 * mapper is kept between calls.
	 */
	private String dateFormat = "yyyy-MM-dd HH:mm:ss";
	
	public JacksonJsonProcesser() {}

	@SuppressWarnings("unchecked")
	public Object fromJsonString(String jsonString, Class clazz) {
		// Null or whitespace-only input gives null before any mapper is built.
		if (jsonString == null || jsonString.trim().length() == 0) {
			return null;
		}

		ObjectMapper mapper = new ObjectMapper();
		// Lenient parsing, so both {'a':1} and {a:1} read as the object with field a set to 1.
		mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true).configure(
				JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		mapper.getDeserializationConfig().setDateFormat(new SimpleDateFormat(dateFormat));
		Object o = null;
		try {
			// Unlike the blank check, this test is on the untrimmed string, so " [..]" takes the
			// single-object branch.
			if (jsonString.startsWith("[")) {
				// An array is read as an ArrayList whose elements are each converted to clazz.
				o = mapper.readValue(jsonString, TypeFactory.collectionType(ArrayList.class, clazz));
			} else {
				o = mapper.readValue(jsonString, clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public String toJsonString(Object o) {
		 
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.getSerializationConfig().setDateFormat(new SimpleDateFormat(dateFormat));

		String result = null;
		try {
			if (o instanceof List) {
				result = objectMapper.writeValueAsString(o);
			} else {
				result = objectMapper.writeValueAsString(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void setDateFormat(String format) {
		this.dateFormat = format;
	}

}
