package org.lorrevio.ibatis.utils;

import java.lang.reflect.Field;

/**
 * Writes fields that have no setter, such as the SqlExecutor inside iBatis' SqlMapExecutorDelegate.
 */
public class ReflectUtil {

	/**
	 * Sets the field named fieldName, declared on target's class or a superclass with the given
	 * type, to value.
	 */
	public static void setFieldValue(Object target, String fieldName, Class fieldType, Object value) {
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				if (fieldType.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					field.set(target, value);
					return;
				}
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("No field " + fieldName + " of type " + fieldType.getName() + " in " + target.getClass().getName());
	}
}
