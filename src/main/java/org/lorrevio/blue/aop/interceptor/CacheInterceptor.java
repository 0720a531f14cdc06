/*
 * A method interceptor that caches Command query results. Each cached row is stored under its own
 * row key, and each query key maps to a single row key, a list of row keys or a paginated list of
 * row keys. On a matching call, the interceptor rebuilds the result from the cache. If any row is
 * missing, it falls back to the real call and then rewrites the entries. After update, delete,
 * logic or script commands, it deletes the keys collected in CacheThreadLocal for this thread and
 * then clears that list.
 */
package org.lorrevio.blue.aop.interceptor;

import java.util.ArrayList;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;
import org.lorrevio.blue.cache.CacheManager;
import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.LogicCommand;
import org.lorrevio.blue.model.ScriptCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.core.pagination.PaginatedList;

public class CacheInterceptor implements MethodInterceptor {

	private CacheManager cacheManager;
	private Logger logger = Logger.getLogger(this.getClass().getName());

	/**
	 * Matched with indexOf against the whole string, so any method whose name is a substring of it
	 * qualifies, such as "get", "queryForList" or "query".
	 */
	private String includeMethod = "get,queryForList";

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public Object invoke(MethodInvocation mi) throws Throwable {
		String methodName = mi.getMethod().getName();
		// Only the first argument is examined, so every intercepted method is expected to take at
		// least one.
		Object arg = mi.getArguments()[0];
		Object result;
		if (this.includeMethod != null && this.includeMethod.indexOf(methodName) >= 0 && arg instanceof Command) {
			Command cmd = (Command) arg;
			if (cmd.isCacheEnabled()) {
				String key = cmd.toCacheKey();
				Object cached = cacheManager.get(key);
				// The stored value holds row keys, not rows; each row is fetched separately and
				// the total count is copied over.
				if (cached instanceof PaginatedList) {
					PaginatedList<String> keyList = (PaginatedList<String>) cached;
					int totalcount = keyList.getTotalCount();
					result = new PaginatedList<DynamicBean>();
					((PaginatedList<DynamicBean>) result).setTotalCount(totalcount);
					boolean ok = true;
					// Stops at the first expired row and falls through to the real call instead of
					// returning a partial list.
					for (String k : keyList) {
						DynamicBean row = (DynamicBean) cacheManager.get(k);
						if (row == null) {
							logger.warn("======================Cache paginated list expired, key:" + k);
							ok = false;
							break;
						}
						((PaginatedList<DynamicBean>) result).add(row);
					}
					if (ok) {
						if (logger.isInfoEnabled()) {
							logger.info("=========================Get paginated list from cache! key:"
									+ key);
						}
						return result;
					} else {
						logger.info("======================Cache paginated list expired!");
					}
				} else if (cached instanceof List) {
					List<String> keyList = (List<String>) cached;
					if (keyList != null) {
						List<DynamicBean> cacheList = new ArrayList<DynamicBean>();
						boolean ok = true;
						for (String k : keyList) {
							DynamicBean row = (DynamicBean) cacheManager.get(k);
							if (row == null) {
								logger.warn("======================Cache list expired, key:" + k);
								ok = false;
								break;
							}
							cacheList.add(row);
						}
						if (ok) {
							if (logger.isInfoEnabled()) {
								logger.info("=========================Get list from cache! key:" + key);
							}
							result = cacheList;
							return result;
						} else {
							logger.info("======================Cache list expired!");
						}
					}
				} else if (cached != null) {
					// Any other non-null cached value is treated as a single row key pointing at
					// the cached row.
					String ck = (String) cached;
					Object cache = cacheManager.get(ck);
					if (cache != null) {
						if (logger.isInfoEnabled()) {
							logger.info("Get from single cache! query key:" + key + ", cacheKey:" + ck);
						}
						result = cache;
						return result;
					}
				}
			}
		}
		// This point is reached on a cache miss, on partial expiry, or for a call that is not
		// cached at all.
		result = mi.proceed();

		//写入缓存
		if (this.includeMethod != null && this.includeMethod.indexOf(methodName) >= 0 && result != null && arg instanceof Command) {
			Command cmd = (Command) arg;
			if (cmd.isCacheEnabled()) {
				if (result instanceof PaginatedList) {
					PaginatedList<DynamicBean> list = (PaginatedList<DynamicBean>) result;
					int totalcount = list.getTotalCount();
					PaginatedList<String> keyList = new PaginatedList<String>();
					keyList.setTotalCount(totalcount);
					// Each row is stored under its table and id key before the query key is set to
					// the list of those keys.
					for (DynamicBean row : list) {
						String ck = row.toCacheKey(cmd.getModuleTable(), cmd.getIdField());
						keyList.add(ck);
						cacheManager.set(ck, cmd.getCacheExpire(), row);
					}
					if (list != null) {
						String key = cmd.toCacheKey();
						cacheManager.set(key, cmd.getCacheExpire(), keyList);
					}
				} else if (result instanceof List) {
					List<DynamicBean> list = (List<DynamicBean>) result;
					List<String> keyList = new ArrayList<String>();
					for (DynamicBean row : list) {
						String ck = row.toCacheKey(cmd.getModuleTable(), cmd.getIdField());
						keyList.add(ck);
						cacheManager.set(ck, cmd.getCacheExpire(), row);
					}
					if (list != null) {
						String key = cmd.toCacheKey();
						cacheManager.set(key, cmd.getCacheExpire(), keyList);
					}
				} else if (result != null && result instanceof DynamicBean) {
					String key = cmd.toCacheKey();
					DynamicBean cache = (DynamicBean) result;
					String cacheVal = cache.toCacheKey(cmd.getModuleTable(), cmd.getIdField());
					cacheManager.set(key, cmd.getCacheExpire(), cacheVal);
					cacheManager.set(cacheVal, cmd.getCacheExpire(), result);
				}
			}
		}
		
		//删除过期缓存
		if (cacheManager != null) {
			if ((arg instanceof UpdateCommand || arg instanceof DeleteCommand || arg instanceof LogicCommand || arg instanceof ScriptCommand)) {
				// Keys are put here by other code running on the same thread; this block only
				// consumes them.
				List<String> expiredKeys = CacheThreadLocal.cacheKeyThreadLocal.get();
				if (expiredKeys != null) {
					for (String ck : expiredKeys) {
						logger.info("======================Cache expired, key:" + ck);
						cacheManager.delete(ck);
					}
				}
				// Cleared so that keys from this write are not deleted again by a later command on
				// this thread.
				CacheThreadLocal.cacheKeyThreadLocal.set(null);
			}
		}
		return result;
	}

	public String getIncludeMethod() {
		return includeMethod;
	}

	public void setIncludeMethod(String includeMethod) {
		this.includeMethod = includeMethod;
	}
}
