/*
 * Method interceptor that logs each call, runs it, and makes sure DynamicBean results carry
 * "returncode" and "returnmsg" entries. A bean result, or the first bean in a returned list, gets
 * its blank fields defaulted by setReturnmsg. A null result or empty list is replaced by
 * injectReturn with a no-records bean shaped by the method's generic return type. Any Exception is
 * logged and turned into an error bean the same way rather than rethrown, so callers see the
 * failure only through those two keys.
 */
package org.lorrevio.core.aop.interceptor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.core.constant.ReturnCode;
import org.lorrevio.core.constant.ReturnMessage;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.pagination.PaginatedList;

public class EstimateAround implements MethodInterceptor {

	private Logger logger = Logger.getLogger(this.getClass().getName());

	public EstimateAround() {
	}

	@Override
	public Object invoke(MethodInvocation mi) throws Throwable {
		logger.info("This transaction called "
				+ mi.getThis().getClass().getSimpleName() + "'s method "
				+ mi.getMethod().getName());
		Object o;
		try {
			o = mi.proceed();

			if (o != null) {
				if (o instanceof List) {
					List heads = (List) o;
					// An empty list is handled like null and swapped for a new one-element list
					// holding a no-records bean.
					if (heads.size() == 0) {
						o = injectReturn(mi.getMethod().getGenericReturnType(),
								ReturnCode.NO_RECORDS, ReturnMessage.NO_RECORDS);
					} else {
						// Only the first element is checked and defaulted; later elements keep
						// whatever codes they carry.
						Object object = heads.get(0);
						if (object instanceof DynamicBean) {
							DynamicBean head = (DynamicBean) object;
							if (null != head)
								setReturnmsg(head);
						}
					}
				} else if (o instanceof DynamicBean) {
					DynamicBean head = (DynamicBean) o;
					setReturnmsg(head);
				}
			} else {
				o = injectReturn(mi.getMethod().getGenericReturnType(),
						ReturnCode.NO_RECORDS, ReturnMessage.NO_RECORDS);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.ERROR, ex);
			if (ex instanceof ApplicationException) {
				// The exception's message becomes returnmsg. With no cause the code is ERROR, and
				// a null message then falls back to the generic error text.
				String msg = ex.getMessage();
				// the return code travels as the message of the cause
				Throwable t = ex.getCause();
				String code = t == null ? ReturnCode.ERROR : t.getMessage();
				o = injectReturn(mi.getMethod().getGenericReturnType(), code,
						msg);
			} else {
				o = injectReturn(mi.getMethod().getGenericReturnType(),
						ReturnCode.ERROR, ReturnMessage.ERROR);
			}
		}
		return o;
	}

	/**
	 * Builds a replacement result from the text of the generic return type. For List<X> or
	 * PaginatedList<X> it creates an X and wraps it in a one-element list; for a plain class it
	 * returns an X. It returns null for a type variable, for an unmatched type, or when
	 * Class.forName(...).newInstance() fails.
	 */
	private static final Object injectReturn(Type returnType, String code,
			String msg) {

		Object o = null;
		boolean isList = false;
		boolean isPaginatedList = false;
		String itemClassName = "";

		String typeString = returnType.toString();
		if (typeString.indexOf("java.util.List") >= 0) {
			// Takes the text between the first '<' and '>', so "java.util.List<org.x.Item>" gives
			// "org.x.Item".
			itemClassName = typeString.substring(
					typeString.indexOf("<") + 1, typeString.indexOf(">"));
			isList = true;
		} else if (typeString
				.indexOf("org.lorrevio.core.pagination.PaginatedList") >= 0) {
			itemClassName = typeString.substring(
					typeString.indexOf("<") + 1, typeString.indexOf(">"));
			isPaginatedList = true;
		} else if (typeString.indexOf("class") >= 0) {
			// Drops the six-character "class " prefix. An interface type prints as "interface
			// ...", matches no branch and leaves the name empty.
			itemClassName = typeString.substring(6, typeString.length());
			isList = false;
		}

		// Catches List<T>, whose element name "T" cannot be loaded, and an empty name left by an
		// unmatched type.
		if ("T".equals(itemClassName) || itemClassName == null
				|| "".equals(itemClassName.trim())) {
			return o;
		}

		Object result;

		try {
			result = Class.forName(itemClassName).newInstance();

		} catch (Exception e) {
			e.printStackTrace();
			return o;
		}

		// Only a DynamicBean gets a code and message; any other instance is returned unwrapped,
		// even for a List return type.
		if (result instanceof DynamicBean) {
			DynamicBean headinfo = (DynamicBean) result;
			if (ReturnCode.SUCCESS.equals(code)) {
				headinfo.put("returncode", ReturnCode.SUCCESS);
				headinfo.put("returnmsg", ReturnMessage.SUCCESS);
			} else if (ReturnCode.NO_RECORDS.equals(code)) {
				headinfo.put("returncode", ReturnCode.NO_RECORDS);
				headinfo.put("returnmsg", ReturnMessage.NO_RECORDS);
			} else if (ReturnCode.ERROR.equals(code)) {
				headinfo.put("returncode", ReturnCode.ERROR);
				headinfo.put("returnmsg", (msg == null ? ReturnMessage.ERROR
						: msg));
			} else {
				headinfo.put("returncode", code);
				if (msg != null) {
					headinfo.put("returnmsg", msg);
				} else {
					headinfo.put("returnmsg", ReturnMessage.ERROR);
				}
			}
			if (isList) {
				List list = new ArrayList();
				o = list;
				list.add(result);
			} else if (isPaginatedList) {
				PaginatedList list = new PaginatedList();
				o = list;
				list.add(result);
			} else {
				o = result;
			}
		} else {
			o = result;
		}
		return o;
	}

	/**
	 * An unset or blank code becomes SUCCESS with the success message. A SUCCESS code with a blank
	 * message gets the success message. Any other code is left untouched.
	 */
	private static void setReturnmsg(DynamicBean head) {
		if (null == head.getString("returncode")
				|| head.getString("returncode").trim().equals("")) {
			head.put("returncode", ReturnCode.SUCCESS);
			head.put("returnmsg", ReturnMessage.SUCCESS);
		} else {
			if (head.getString("returncode").equals(ReturnCode.SUCCESS)
					&& (null == head.getString("returnmsg") || head.getString(
							"returnmsg").trim().equals(""))) {
				head.put("returnmsg", ReturnMessage.SUCCESS);
			}
		}
	}

}
