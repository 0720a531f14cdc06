/*
 * Base for data objects. toString writes the object as JSON through a fresh Jackson processer from
 * the factory. assign copies bean properties onto this object, either from another object or from
 * a JSON string first parsed into the given class.
 */
package org.lorrevio.core.object;

import java.io.Serializable;

import org.apache.commons.beanutils.BeanUtils;
import org.lorrevio.core.serializable.json.JsonProcesser;
import org.lorrevio.core.serializable.json.JsonProcesserFactory;

/**
 * 所有DO,VO,DTO对象继承类
 */
public class JObject implements Serializable {

	/**
	 * 默认的toString方法，使用默认的JsonProcesser
	 * 输出信息
	 */
	public String toString() {
		JsonProcesser processer = JsonProcesserFactory.getProcesser();
		return processer.toJsonString(this);
	}
	
	/**
	 * A copy failure is printed and thrown as an IllegalArgumentException.
	 */
	public final void assign(Object  o ){
		try {
			// Argument order is destination then source, so matching readable properties of o
			// overwrite this object's properties.
			BeanUtils.copyProperties(this, o);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public final void  assign(String jsonStr,Class clz ){
		try {
			JsonProcesser processer = JsonProcesserFactory.getProcesser();
			// The Jackson processer catches its own parse errors and returns null, as it does for
			// a blank string, so that null is what reaches assign(Object).
			Object o  = processer.fromJsonString(jsonStr, clz);
			this.assign(o);
		}catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}	
	}
	

}
