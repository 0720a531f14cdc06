/*
 * Exercises GeneralPersistentServiceImpl against the TestDb database. It covers insert, update,
 * delete and query commands, DynamicQuery, raw SQL strings, sequences, script and logic commands,
 * and failures from a database that does not exist. Each test starts from freshly created tables
 * blue_item (auto-increment id, unique name) and blue_item_copy, plus sequence blue_seq starting
 * at 100, and drops them afterwards. Most tests seed rows through item and check results through
 * names, which joins the rows' "name" column in order.
 */
package org.lorrevio.blue.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lorrevio.TestDb;
import org.lorrevio.blue.dao.impl.GeneralDaoImpl;
import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.LogicCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.model.ScriptCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class GeneralPersistentServiceImplTest {
	private GeneralPersistentServiceImpl service;

	@Before
	public void setUp() throws Exception {
		// Drops leftovers first, so that a run which died before tearDown does not make the create
		// statements fail.
		tearDown();
		TestDb.exec("create table blue_item (id int auto_increment primary key, name varchar(20) not null unique, qty int)",
				"create table blue_item_copy (id int primary key, name varchar(20), qty int)",
				"create sequence blue_seq start with 100");
		service = TestDb.service();
	}

	@After
	public void tearDown() {
		TestDb.exec("drop table if exists blue_item", "drop table if exists blue_item_copy", "drop sequence if exists blue_seq");
	}

	/**
	 * Builds an insert of one blue_item row with only name and qty, so id comes from the
	 * auto-increment column unless the caller adds it.
	 */
	private static InsertCommand item(String name, int qty) {
		return new InsertCommand("blue_item").addFieldValue("name", name).addFieldValue("qty", qty);
	}

	@Test
	public void commandsWriteAndReadRows() {
		InsertCommand a = item("a", 1);
		// With the MySQL select key, the generated id is read back into getId; the first row in a
		// fresh table gets 1.
		a.setSelectKey(InsertCommand.MYSQL_SELECTKEY);
		service.insert(a);
		assertEquals(Long.valueOf(1), a.getId());
		// Together with the sequence, this insert takes its key from blue_seq, so the test expects
		// the sequence's first value, 100.
		InsertCommand b = item("b", 2).addFilter("id", null);
		b.setSequence("blue_seq");
		service.insert(b);
		assertEquals(100, b.getPKValue());
		// A list of commands returns the summed affected count, so two inserts give 2.
		assertEquals(2, service.execute(Arrays.<Command>asList(item("c", 3), item("d", 4))));
		assertEquals(1, service.execute(new UpdateCommand("blue_item").addFieldValue("qty", 5).addParameter("name", "a")));
		assertEquals(1, service.delete(new DeleteCommand("blue_item").addParameter("name", "c")));

		// The second field is read back under its alias "amount".
		DynamicBean row = service.get(new QueryCommand("blue_item").addField("name").addField("qty", "amount").addParameter("id", 1));
		assertEquals("a", row.getString("name"));
		assertEquals(Integer.valueOf(5), row.getInteger("amount"));
		// The rows are now a(5), b(2) and d(4), since c was deleted. All three have qty > 1, and
		// ordered by name descending they give d, b, a.
		QueryCommand q = new QueryCommand("blue_item").addParameter("qty", ">", 1);
		q.createOrderBy().add("name", QueryCommand.Order.DESC);
		assertEquals("[d, b, a]", names(service.queryForList(q)));
		// Start 1 skips the first matching row (d) and limit 2 keeps b and a. The total count
		// still covers all three matching rows.
		q.setStart(1);
		q.setLimit(2);
		PaginatedList<DynamicBean> page = service.queryForPaginatedList(q);
		assertEquals(3, page.getTotalCount());
		assertEquals("[b, a]", names(page));
		// The IN list and the extra condition go in as raw SQL text. Ids 1 and 100 are a and b,
		// which id order gives as [a, b].
		q = new QueryCommand("blue_item").addParameterClause("id", "in", "(1, 100)").addFieldClause("and name <> 'z'", "");
		q.createOrderBy().add("id");
		assertEquals("[a, b]", names(service.queryForList(q)));
		// No matching row gives null, not an exception.
		assertNull(service.get(new QueryCommand("blue_item").addParameter("id", 42)));
		try {
			// The unique-name violation surfaces as ApplicationException carrying the database's
			// own message text.
			service.insert(item("a", 9));
			fail("duplicate name");
		} catch (ApplicationException e) {
			assertEquals(true, e.getMessage().contains("Duplicate entry"));
		}
		// The key again comes from blue_seq; 100 was used by b, so this row gets 101.
		InsertCommand e = item("e", 5).addFieldValue("id", null, true);
		e.setSequence("blue_seq");
		service.insert(e);
		assertEquals(101, e.getPKValue());
	}

	@Test
	public void writesFailOnAMissingDatabase() {
		// Points the dao at the same URL with "_none" appended, so every statement fails when it
		// tries to connect.
		DriverManagerDataSource db = (DriverManagerDataSource) TestDb.DS;
		((GeneralDaoImpl) service.getGeneralDao()).setDataSource(new DriverManagerDataSource(db.getUrl() + "_none", db.getUsername(), db.getPassword()));
		// Both an insert and a delete passed to execute must throw DataAccessException rather than
		// return a count.
		for (Command cmd : new Command[] { item("a", 1), new DeleteCommand("blue_item") }) {
			try {
				service.execute(cmd);
				fail("no database");
			} catch (DataAccessException e) {
				// the failure reaches the caller
			}
		}
		// A DynamicQuery with a target table is a row copy; its failure must reach the caller too.
		DynamicQuery copy = new DynamicQuery("blue_item");
		copy.setTargetTable("blue_item_copy");
		try {
			service.insert(copy);
			fail("no database");
		} catch (DataAccessException e) {
			// the failure reaches the caller
		}
	}

	@Test
	public void dynamicQueryReadsPagesAndCopiesRows() {
		// Seeds a(1), b(2) and c(3).
		service.execute(Arrays.<Command>asList(item("a", 1), item("b", 2), item("c", 3)));
		DynamicQuery q = new DynamicQuery("blue_item").addParameter("qty", ">=", 2);
		assertEquals("[b, c]", names(service.queryForList(q)));
		assertEquals("a", service.get(new DynamicQuery("blue_item").addParameter("id", 1)).getString("name"));
		assertNull(service.get(new DynamicQuery("blue_item").addParameter("id", 9)));
		// With the named statement, start 1 and limit 5, the matching rows b and c lose one to the
		// offset, leaving [c], while the total stays 2.
		q.setNamedStatement("GeneralPO.query");
		q.setStart(1);
		q.setLimit(5);
		PaginatedList<DynamicBean> page = service.queryForPaginatedList(q);
		assertEquals(2, page.getTotalCount());
		assertEquals("[c]", names(page));
		// Setting a target table makes insert copy the matched rows, b and c, into blue_item_copy.
		q.setTargetTable("blue_item_copy");
		service.insert(q);
		assertEquals("[b, c]", names(service.queryForList("select name from blue_item_copy order by id")));
	}

	@Test
	public void rawSqlAndSequences() {
		service.insert("insert into blue_item (name, qty) values ('x', 1), ('y', 2)");
		// Raw update and delete strings return a bean whose "affected" entry holds the row count.
		assertEquals(1, service.update("update blue_item set qty = 7 where name = 'x'").get("affected"));
		assertEquals(Integer.valueOf(7), service.get("select qty from blue_item where name = 'x'").getInteger("qty"));
		assertEquals(2, service.queryForList("select * from blue_item").size());
		assertEquals(2, service.delete("delete from blue_item").get("affected"));
		// Each call advances the sequence: 100 comes back as an Integer, then 101 as a Long.
		assertEquals(Integer.valueOf(100), service.getNextVal("blue_seq"));
		assertEquals(Long.valueOf(101), service.getNextLongVal("blue_seq"));
		try {
			// A statement error comes back as DataAccessException, unlike the duplicate insert
			// above, which was wrapped as ApplicationException.
			service.get("select nothing from nowhere");
			fail("bad statement");
		} catch (DataAccessException e) {
			// the database's error reaches the caller
		}
	}

	@Test
	public void scriptAndLogicCommandsRunAgainstTheService() {
		service.execute(Arrays.<Command>asList(item("a", 1), item("b", 2)));
		DynamicBean in = new DynamicBean().setProperty("min", 2);
		// With rows a(1) and b(2) and min 2, the expected count is 1.
		assertEquals(1, service.execute(new ScriptCommand("countItems", in)));
		// The service finds ItemLogic by class name, calls its count method, and returns that
		// method's bean.
		assertEquals(Integer.valueOf(1), service.execute(new LogicCommand(ItemLogic.class.getName(), "count", in)).getInteger("count"));
		try {
			service.execute(new ScriptCommand("noSuchScript", in));
			fail("missing script");
		} catch (ApplicationException e) {
			// An unknown script name gives ApplicationException whose cause's message is "-1".
			assertEquals("-1", e.getCause().getMessage());
		}
	}

	/** A logic class for LogicCommand: counts the items with at least "min" pieces. */
	public static class ItemLogic {
		/**
		 * Queries blue_item through the service it is handed for qty >= min, and returns the row
		 * count under "count".
		 */
		public DynamicBean count(org.lorrevio.blue.service.iface.GeneralPersistentService service, DynamicBean in) {
			List<DynamicBean> rows = service.queryForList(new QueryCommand("blue_item").addParameter("qty", ">=", in.get("min")));
			return new DynamicBean().setProperty("count", rows.size());
		}
	}

	/**
	 * Joins names in list order, so rows a and b give "[a, b]" and an empty list gives "[]".
	 */
	static String names(List<DynamicBean> rows) {
		StringBuilder s = new StringBuilder();
		for (DynamicBean r : rows) {
			s.append(s.length() > 0 ? ", " : "").append(r.getString("name"));
		}
		return "[" + s + "]";
	}
}
