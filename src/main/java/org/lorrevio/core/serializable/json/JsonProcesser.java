package org.lorrevio.core.serializable.json;

/**
 * 提供java对象与字符串之间转换的接口
 */
public interface JsonProcesser {
	/**
	 * Type keys accepted by JsonProcesserFactory.getProcesser(String).
	 */
	public static final String JACKSON_PROCESSER = "JACKSON";
	public static final String JSONLIB_PROCESSER = "JSONLIB";
	
	/**
	 * 将jsonString转化为对象
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public Object fromJsonString(String jsonString, Class clazz);

	/**
	 * 将对象转化为字符串
	 * 
	 * @param o
	 * @return
	 */
	public String toJsonString(Object o);
	
	void setDateFormat(String dateFormat);
}
