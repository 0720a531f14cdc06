/*
 * Puts a CacheInterceptor, backed by a plain map, in front of the real service through a Spring
 * proxy. Each test runs against a fresh three-row table. The tests show that a repeated query is
 * answered from the cache, that updates and deletes made through the service drop cached results,
 * and that one column with different operators is cached under separate results.
 */
package org.lorrevio.blue.aop.interceptor;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lorrevio.TestDb;
import org.lorrevio.blue.cache.CacheManager;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.blue.service.iface.GeneralPersistentService;
import org.springframework.aop.framework.ProxyFactory;

public class CacheInterceptorTest {

	/** The caller's cache: a plain map, expiry ignored. */
	static class MapCache implements CacheManager {
		/**
		 * Holds whatever the interceptor stores, keyed as it chooses.
		 */
		final Map<String, Object> map = new HashMap<String, Object>();
		public boolean delete(String key) { return map.remove(key) != null; }
		public void flushAll() { map.clear(); }
		public Object get(String key) { return map.get(key); }
		/**
		 * The expiry is ignored and the write always succeeds.
		 */
		public boolean set(String key, int expire, Object value) { map.put(key, value); return true; }
	}

	private GeneralPersistentService service;

	@Before
	public void setUp() throws Exception {
		// Drops any table left by an earlier run before creating it again.
		tearDown();
		TestDb.exec("create table cache_item (id int primary key, grp varchar(5), qty int)",
				"insert into cache_item values (1, 'x', 1), (2, 'x', 2), (3, 'x', 3)");
		CacheInterceptor interceptor = new CacheInterceptor();
		interceptor.setCacheManager(new MapCache());
		// The proxy implements only the interface, so every call on service passes through the
		// interceptor before reaching the real service.
		ProxyFactory pf = new ProxyFactory(TestDb.service());
		pf.addInterface(GeneralPersistentService.class);
		pf.addAdvice(interceptor);
		service = (GeneralPersistentService) pf.getProxy();
	}

	@After
	public void tearDown() {
		TestDb.exec("drop table if exists cache_item");
	}

	private String query() {
		return query(new QueryCommand("cache_item").addParameter("grp", "x"));
	}

	/**
	 * Ordering by id gives the quantity string a fixed order, and the cache option is set the same
	 * way on every query.
	 */
	private String query(QueryCommand q) {
		q.createOrderBy().add("id");
		q.setCacheOption(true, 60, "id");
		StringBuilder s = new StringBuilder();
		for (DynamicBean b : service.queryForList(q)) {
			s.append(b.getInteger("qty"));
		}
		return s.toString();
	}

	@Test
	public void repeatedQueryIsCachedAndWritesDropTheirKeys() {
		assertEquals("123", query());
		// This update goes around the service, so the next query still gives the cached "123".
		TestDb.exec("update cache_item set qty = qty + 4");
		assertEquals("123", query());

		// Written through the service, the cached result is dropped: the earlier direct change
		// made 5, 6, 7, and now row 1 is 9, giving "967".
		UpdateCommand u = new UpdateCommand("cache_item").addFieldValue("qty", 9).addParameter("id", 1);
		u.setCacheOption(true, 60, "id");
		assertEquals(1, service.update(u));
		assertEquals("967", query());

		DeleteCommand d = new DeleteCommand("cache_item").addParameter("grp", "x");
		d.setCacheOption(true, 60, "id");
		// All three rows go, and the next query reads the empty table.
		assertEquals(3, service.delete(d));
		assertEquals("", query());
	}

	@Test
	public void queriesWithOtherOperatorsAreCachedApart() {
		// Same column, different operators: "=1" gives "1" and ">1" gives "23"; a shared cache
		// entry would have given "1" both times.
		assertEquals("1", query(new QueryCommand("cache_item").addParameter("qty", 1)));
		assertEquals("23", query(new QueryCommand("cache_item").addParameter("qty", ">", 1)));
	}
}
