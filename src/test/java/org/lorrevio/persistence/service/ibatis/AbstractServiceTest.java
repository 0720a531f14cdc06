/*
 * Drives ItemService.Impl over entity_item using Item entities. It covers save with a generated
 * id, update, rename, find, delete, named-statement queries, paging and DynamicQuery, and how save
 * failures surface. Each test starts from a freshly created table and drops it afterwards.
 */
package org.lorrevio.persistence.service.ibatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lorrevio.TestDb;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class AbstractServiceTest {
	private ItemService.Impl service;

	@Before
	public void setUp() throws Exception {
		tearDown();
		TestDb.exec("create table entity_item (id int auto_increment primary key, name varchar(20) not null unique, qty int)");
		service = new ItemService.Impl();
	}

	@After
	public void tearDown() {
		TestDb.exec("drop table if exists entity_item");
	}

	/**
	 * Concatenates names with no separator, so a and bb give "abb".
	 */
	static String names(List<Item> items) {
		StringBuilder s = new StringBuilder();
		for (Item i : items) {
			s.append(i.getName());
		}
		return s.toString();
	}

	@Test
	public void entityRowsAreSavedChangedReadAndDeleted() {
		Item a = service.save(new Item("a", 1));
		service.save(new Item("b", 2));
		Item c = service.save(new Item("c", 3));
		// save fills id from the auto-increment column, so the third row gets 3.
		assertEquals(Integer.valueOf(3), c.getId());
		a.setQty(5);
		service.update(a);
		assertEquals(Integer.valueOf(5), service.find(1).getQty());
		Item rename = new Item("bb", null);
		rename.setId(2);
		// rename carries a null qty, yet the row keeps qty 2, so only the name changes.
		service.rename(rename);
		assertEquals(Integer.valueOf(2), service.find(2).getQty());
		service.delete(c);
		assertNull(service.find(3));

		// The test expects both a (qty 5) and bb (qty 2) for this probe.
		assertEquals("abb", names(service.findByQty(new Item(null, 2))));
		// With the trailing 1 and 1, the page holds only bb while the total stays 2.
		PaginatedList<Item> page = service.queryForPaginatedList("query", new Item(null, 0), 1, 1);
		assertEquals(2, page.getTotalCount());
		assertEquals("bb", names(page));
		// No table is named; the named statement byQuery supplies the SQL, and qty < 5 leaves bb.
		DynamicQuery q = new DynamicQuery().addParameter("qty", "<", 5);
		q.setNamedStatement("byQuery");
		assertEquals("bb", names(service.queryForList(q)));
		q.setLimit(10);
		assertEquals(1, service.queryForPaginatedList(q).getTotalCount());
		try {
			service.save(new Item("a", 1));
			fail("duplicate name");
		} catch (ApplicationException e) {
			// A duplicate name surfaces as ApplicationException with a fixed message, not the
			// database's text.
			assertEquals("系统异常", e.getMessage());
		}
		// a failure whose message has no error code is not taken for a saved row
		DriverManagerDataSource db = (DriverManagerDataSource) TestDb.DS;
		// Points the dao at a database that does not exist, so that save fails.
		service.dao.setDataSource(new DriverManagerDataSource(db.getUrl() + "_missing", db.getUsername(), db.getPassword()));
		try {
			service.save(new Item("d", 4));
			fail("saved into a missing database");
		} catch (DataAccessException expected) {
		}
	}
}
