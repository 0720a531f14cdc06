/*
 * Calls a method by name on an object through reflection, searching the object's own class first
 * and then each superclass.
 */
package com.briribex.common.multicard;

import java.lang.reflect.Method;

/**
 * 反射调用工具
 */
class ReflectionUtil {

	/**
	 * 按名称和参数个数找到对象的方法（含隐藏方法）并调用；失败时返回null
	 */
	static Object invokeByObject(Object target, String methodName, Object[] args) {
		// Null arguments count as zero parameters.
		int count = args == null ? 0 : args.length;
		for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			for (Method method : clazz.getDeclaredMethods()) {
				// Matching is by name and parameter count only, so among overloads with the same
				// count the first one found is called, whatever its parameter types.
				if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
					try {
						method.setAccessible(true);
						// An exception from the call itself also gives null, the same result as
						// finding no match.
						return method.invoke(target, args);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		return null;
	}
}
