/*
 * Calls a method by name on a bound object, choosing the overload from the runtime classes of the
 * arguments. bind must run first: it records the object and reads its method descriptors through
 * java.beans introspection. getMethod scans those descriptors for a matching name with the same
 * parameter count, where each declared type equals the argument's class or is assignable from it.
 * invoke builds that class array and calls the matching method on the bound object.
 */
package org.lorrevio.blue.service.impl;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class BeanProxy {

	protected static final Logger logger = Logger.getLogger(BeanProxy.class);

	private Class clz;
	private Object handle;
	private MethodDescriptor methodDescriptors[];

	public void bind(Object obj) {
		clz = obj.getClass();
		handle = obj;
		try {
			methodDescriptors = Introspector.getBeanInfo(clz)
					.getMethodDescriptors();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public Object invoke(String methodName, Object args[]) throws Exception {
		Method method;
		// Every argument must be non-null, because its runtime class is read to pick the overload.
		Class params[] = new Class[args.length];
		int i = 0;
		for (i = 0; i < args.length; i++) {
			params[i] = args[i].getClass();
		}
		method = getMethod(methodName, params);
		return method.invoke(handle, args);
	}

	protected Method getMethod(String methodName, Class params[]) {
		for (int i = 0; i < methodDescriptors.length; i++) {
			MethodDescriptor methodDescriptor = methodDescriptors[i];
			if (methodName.equals(methodDescriptor.getName())) {
				int j = 0;
				Class parameterTypes[] = methodDescriptor.getMethod()
						.getParameterTypes();
				if (parameterTypes == null) {
					parameterTypes = new Class[0];
				}
				if (parameterTypes.length == params.length) {
					for (j = 0; j < parameterTypes.length; j++) {
						if (parameterTypes[j] != params[j]
								&& !parameterTypes[j]
										.isAssignableFrom(params[j])
								&& params[j] != parameterTypes[j]) {
							break;
						}
					}
					if (j == parameterTypes.length) {
						for (int k = 0; k < params.length; k++) {
							logger
									.info("Parameter:" + params[k].getName());
						}
						return methodDescriptors[i].getMethod();
					}
				}
			}
		}
		logger.error("Can't find method:" + methodName);
		return null;
	}
}
