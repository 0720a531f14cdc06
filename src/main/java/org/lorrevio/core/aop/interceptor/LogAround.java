/*
 * Wraps intercepted calls so the caller always receives a result whose BaseEntity objects carry a
 * return code and message through their getters and setters. After the call, a returned entity, or
 * the first entity of a returned list, has blank fields defaulted to success. A null result or an
 * empty list becomes a no-records entity built from the method's generic return type. An
 * ApplicationException supplies its own code and message to the error entity.
 */
package org.lorrevio.core.aop.interceptor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.lorrevio.core.constant.ReturnCode;
import org.lorrevio.core.constant.ReturnMessage;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;

/**
 * Logs each intercepted call and fills return code and message of the
 * result, turning exceptions into error results.
 */
public class LogAround implements MethodInterceptor {
	

	private Logger logger = Logger.getLogger(this.getClass().getName());

	public LogAround() {
	}

	@Override
	public Object invoke(MethodInvocation mi) throws Throwable {
		logger.info("This transaction called "
				+ mi.getThis().getClass().getSimpleName() + "'s method "
				+ mi.getMethod().getName());
		Object o;
		try {
			// Only Exception subclasses are caught below; any other Throwable from the call
			// propagates to the caller.
			o = mi.proceed();

			if (o != null) {
				if (o instanceof List) {
					List heads = (List) o;
					// Empty lists count as no records and are replaced, not filled in.
					if (heads.size() == 0) {
						o = injectReturn(mi.getMethod().getGenericReturnType(),
								ReturnCode.NO_RECORDS, ReturnMessage.NO_RECORDS);
					}else{
						// Only the head element is defaulted; the rest of the list is returned as
						// is.
						Object object = heads.get(0);
						if (object instanceof BaseEntity) {
							BaseEntity head = (BaseEntity) object;
							if (null != head)
								setReturnmsg(head);
						} 
					}
				} else if (o instanceof BaseEntity) {
					BaseEntity head = (BaseEntity)o;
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
				// The message becomes returnmsg. A missing cause yields ERROR, and injectReturn
				// then uses the generic text if the message is null.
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
	 * Derives the element class from the return type's text and instantiates it reflectively. It
	 * returns null for type variables, for unmatched types, or for classes that cannot be loaded
	 * or instantiated. Otherwise it returns the instance, wrapped in an ArrayList or PaginatedList
	 * for list return types.
	 */
	private static final Object injectReturn(Type returnType, String code,
			String msg) {

		Object o = null;
		boolean isList = false;
		boolean isPaginatedList = false;
		String itemClassName = "";

		String typeString = returnType.toString();
		if (typeString.indexOf("java.util.List") >= 0) {
			itemClassName = typeString.substring(
					typeString.indexOf("<") + 1, typeString.indexOf(">"));
			isList = true;
		} else if (typeString
				.indexOf("org.lorrevio.core.pagination.PaginatedList") >= 0) {
			itemClassName = typeString.substring(
					typeString.indexOf("<") + 1, typeString.indexOf(">"));
			isPaginatedList = true;
		} else if (typeString.indexOf("class") >= 0) {
			// Strips the six-character "class " prefix, so "class org.x.Item" gives "org.x.Item".
			itemClassName = typeString.substring(6, typeString.length());
			isList = false;
		}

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

		// Non-BaseEntity instances get no code and are returned without list wrapping.
		if (result instanceof BaseEntity) { 
			BaseEntity headinfo = (BaseEntity) result;
			// Unknown codes, such as one passed from an ApplicationException cause, are stored
			// unchanged with msg, or with the generic error text if msg is null.
			if (ReturnCode.SUCCESS.equals(code)) {
				headinfo.setReturncode(ReturnCode.SUCCESS);
				headinfo.setReturnmsg(ReturnMessage.SUCCESS);
			} else if (ReturnCode.NO_RECORDS.equals(code)) {
				headinfo.setReturncode(ReturnCode.NO_RECORDS);
				headinfo.setReturnmsg(ReturnMessage.NO_RECORDS);
			} else if (ReturnCode.ERROR.equals(code)) {
				headinfo.setReturncode(ReturnCode.ERROR);
				headinfo.setReturnmsg((msg == null ? ReturnMessage.ERROR : msg));
			} else {
				headinfo.setReturncode(code);
				if (msg != null) {
					headinfo.setReturnmsg(msg);
				} else {
					headinfo.setReturnmsg(ReturnMessage.ERROR);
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
	 * Fills a blank code with SUCCESS plus its message, and a blank message only when the code is
	 * SUCCESS.
	 */
	private static void setReturnmsg(BaseEntity head) {
		if (null == head.getReturncode() || head.getReturncode().trim().equals("")) {
			head.setReturncode(ReturnCode.SUCCESS);
			head.setReturnmsg(ReturnMessage.SUCCESS);
		} else {
			if (head.getReturncode().equals(ReturnCode.SUCCESS)
					&& (null == head.getReturnmsg() || head.getReturnmsg().trim().equals(""))) {
				head.setReturnmsg(ReturnMessage.SUCCESS);
			}
		}
	}

}
