/*
 * Returns a new JsonProcesser on every call. The type "JSONLIB" selects json-lib, and any other
 * type, including null, selects Jackson, as does the no-argument form.
 */
package org.lorrevio.core.serializable.json;

public class JsonProcesserFactory {

	/**
	 * 根据类型取得JsonProcesser，默认为Jackson
	 * 
	 * @param type
	 * @return
	 */
	public static JsonProcesser getProcesser(String type) {
		JsonProcesser ins = null;
		if (JsonProcesser.JSONLIB_PROCESSER.equals(type)) {
			ins = new JsonLibJsonProcesser();
		} else { // 默认
			ins = new JacksonJsonProcesser();
		}

		return ins;
	}

	public static JsonProcesser getProcesser() {
		return new JacksonJsonProcesser();
	}

}
