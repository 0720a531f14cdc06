/*
 * Wraps targets in Spring AOP proxies carrying LogAround or EstimateAround, and checks the return
 * code and message each advice writes into the results. The codes the tests expect are "0" for
 * success, "-2" for no records, "-1" for an error and "-5" for a failed procedure call. Each test
 * starts with entity_item holding one row, id 1 named "a".
 */
package org.lorrevio.core.aop.interceptor;

import static org.junit.Assert.assertEquals;

import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lorrevio.TestDb;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.service.iface.GeneralPersistentService;
import org.lorrevio.core.constant.ReturnMessage;
import org.lorrevio.persistence.service.ibatis.Item;
import org.lorrevio.persistence.service.ibatis.ItemService;
import org.springframework.aop.framework.ProxyFactory;

/** The return-code advices: LogAround on entity results, EstimateAround on DynamicBean results. */
public class LogAroundTest {

	@Before
	public void setUp() {
		// Drops any leftover table before creating it again.
		tearDown();
		TestDb.exec("create table entity_item (id int auto_increment primary key, name varchar(20) not null unique, qty int)",
				"insert into entity_item (name, qty) values ('a', 1)");
	}

	@After
	public void tearDown() {
		TestDb.exec("drop table if exists entity_item");
	}

	/**
	 * Builds a proxy on target that exposes iface, so every call made through the returned object
	 * passes through advice first.
	 */
	@SuppressWarnings("unchecked")
	static <T> T advised(Object target, Class<T> iface, MethodInterceptor advice) {
		ProxyFactory pf = new ProxyFactory(target);
		pf.addInterface(iface);
		pf.addAdvice(advice);
		return (T) pf.getProxy();
	}

	@Test
	public void logAroundSetsCodesOnEntities() throws Exception {
		ItemService items = advised(new ItemService.Impl(), ItemService.class, new LogAround());
		Item found = items.find(1);
		assertEquals("0", found.getReturncode());
		assertEquals(ReturnMessage.SUCCESS, found.getReturnmsg());
		// A missing id still yields an Item carrying "-2", not null.
		assertEquals("-2", items.find(9).getReturncode());
		// No row has qty 7, yet the list has a first element carrying "-2", so an empty result is
		// replaced by a marker entity.
		assertEquals("-2", items.findByQty(new Item(null, 7)).get(0).getReturncode());
		// The name is longer than the varchar(20) column, so the update fails. The advice turns
		// that failure into an Item with "-1" and the error message.
		Item tooLong = new Item("a name much longer than twenty", null);
		tooLong.setId(1);
		Item failed = items.rename(tooLong);
		assertEquals("-1", failed.getReturncode());
		assertEquals(ReturnMessage.ERROR, failed.getReturnmsg());
	}

	@Test
	public void estimateAroundSetsCodesOnDynamicBeans() throws Exception {
		GeneralPersistentService service = advised(TestDb.service(), GeneralPersistentService.class, new EstimateAround());
		DynamicBean row = service.get(new QueryCommand("entity_item").addParameter("id", 1));
		assertEquals("0", row.getString("returncode"));
		assertEquals("a", row.getString("name"));
		assertEquals(ReturnMessage.NO_RECORDS, service.get(new QueryCommand("entity_item").addParameter("id", 9)).getString("returnmsg"));
		// Bad SQL comes back as a bean with "-1" instead of an exception.
		assertEquals("-1", service.get("select nothing from nowhere").getString("returncode"));
		ProcedureCommand call = new ProcedureCommand();
		call.setCall("{call no_such_proc()}");
		// The procedure does not exist; the bean carries "-5" and a message naming the procedure.
		DynamicBean failed = service.call(call);
		assertEquals("-5", failed.getString("returncode"));
		assertEquals(true, failed.getString("returnmsg").contains("no_such_proc"));
		// an empty list, even one that cannot grow, comes back as a no-records row
		Rows none = advised((Rows) Collections::emptyList, Rows.class, new EstimateAround());
		assertEquals("-2", none.rows().get(0).getString("returncode"));
	}

	/**
	 * A one-method interface, so that a method reference can serve as the proxy's target.
	 */
	interface Rows {
		List<DynamicBean> rows();
	}
}
