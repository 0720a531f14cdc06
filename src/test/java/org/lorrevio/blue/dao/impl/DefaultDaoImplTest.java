/*
 * Runs DefaultDaoImpl against a fresh table and a stored procedure. It checks that deletes bind
 * parameters and splice clauses, that #name# markers are parsed, and that both daos return out
 * parameters from the procedure. Errors must come back as ApplicationException, and every
 * connection the data source opens must be closed afterwards, even when the SQL fails.
 */
package org.lorrevio.blue.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lorrevio.TestDb;
import org.lorrevio.blue.dao.iface.GeneralDao;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.core.exception.ApplicationException;
import org.springframework.jdbc.datasource.DelegatingDataSource;

public class DefaultDaoImplTest {
	private DefaultDaoImpl dao;
	/** The tests' database, keeping each connection it hands out. */
	private final List<Connection> opened = new ArrayList<Connection>();
	/**
	 * Wraps the shared data source and records each connection it hands out, so the test can check
	 * later that all were closed.
	 */
	private final DataSource ds = new DelegatingDataSource(TestDb.DS) {
		public Connection getConnection() throws SQLException {
			Connection c = super.getConnection();
			opened.add(c);
			return c;
		}
	};

	private void assertConnectionsClosed() throws SQLException {
		// At least one connection must have been opened, and every one of them closed, including
		// those used by failing statements.
		assertTrue(opened.size() > 0);
		for (Connection c : opened) {
			assertTrue(c.isClosed());
		}
	}

	@Before
	public void setUp() {
		tearDown();
		// The procedure returns total = a + sum(qty) and label = "<" + b + ">"; with quantities
		// 1+2+3+1 = 7 and a = 10, total is 17.
		TestDb.exec("create table blue_part (id int primary key, grp varchar(5), qty int)",
				"insert into blue_part values (1, 'x', 1), (2, 'x', 2), (3, 'x', 3), (4, 'y', 1)",
				"create procedure blue_proc(in a int, in b varchar(10), out total int, out label varchar(20))"
						+ " begin set total = a + (select sum(qty) from blue_part); set label = concat('<', b, '>'); end");
		dao = new DefaultDaoImpl();
		dao.setDataSource(ds);
	}

	@After
	public void tearDown() {
		TestDb.exec("drop table if exists blue_part", "drop procedure if exists blue_proc");
	}

	@Test
	public void executeDeleteBindsParametersAndSplicesClauses() throws Exception {
		// grp is bound as a parameter, while the clause text "in (1, 2)" is spliced in as it
		// stands; rows 1 and 2 go and rows 3 and 4 stay.
		DeleteCommand cmd = new DeleteCommand("blue_part").addParameter("grp", "x").addParameterClause("qty", "in", "(1, 2)");
		assertEquals(2, dao.executeDelete(null, cmd));
		assertEquals(Integer.valueOf(2), TestDb.JDBC.queryForObject("select count(*) from blue_part", Integer.class));
		// A BigDecimal binds too and removes row 3.
		assertEquals(1, dao.executeDelete(null, new DeleteCommand("blue_part").addParameter("qty", new BigDecimal("3"))));
		try {
			// An unknown column comes back as ApplicationException, whose cause carries the
			// message "-5".
			dao.executeDelete(null, new DeleteCommand("blue_part").addParameter("nocolumn", "x"));
			fail("unknown column");
		} catch (ApplicationException e) {
			assertEquals("-5", e.getCause().getMessage());
		}
		assertConnectionsClosed();

		List<Object> values = new ArrayList<Object>();
		// Each #name# found in the bean becomes ? and its value is added in order; #id# stays as
		// text because the bean has no id.
		String clause = DefaultDaoImpl.parseClause("grp=#grp# and qty>#qty# and id<#id#", values, new DynamicBean().setProperty("grp", "x").setProperty("qty", 1));
		assertEquals("grp=? and qty>? and id<#id#", clause);
		assertEquals("[x, 1]", values.toString());
	}

	@Test
	public void storedProcedureReturnsOutParameters() throws Exception {
		// The ibatis-backed dao uses the same recording data source, so its connections are
		// checked too.
		GeneralDaoImpl general = new GeneralDaoImpl();
		general.setSqlMapClient(TestDb.sqlMapClient());
		general.setDataSource(ds);
		general.afterPropertiesSet();
		for (GeneralDao d : new GeneralDao[] { dao, general }) {
			ProcedureCommand cmd = new ProcedureCommand();
			cmd.setCall("{call blue_proc(?, ?, ?, ?)}");
			cmd.addInParameter("a", Types.INTEGER, 10);
			cmd.addInParameter("b", Types.VARCHAR, "ok");
			cmd.addOutParameter("total", Types.INTEGER);
			cmd.addOutParameter("label", Types.VARCHAR);
			DynamicBean out = d.call(cmd);
			assertEquals(Integer.valueOf(17), out.getInteger("total"));
			assertEquals("<ok>", out.getString("label"));
			// With a set to null the call still runs, and the label still comes back.
			cmd.getParameters().get(0).setValue(null);
			assertEquals("<ok>", d.call(cmd).getString("label"));
			// An unknown procedure fails the same way as the unknown column.
			cmd.setCall("{call no_such_proc(?, ?, ?, ?)}");
			try {
				d.call(cmd);
				fail("unknown procedure");
			} catch (ApplicationException e) {
				assertEquals("-5", e.getCause().getMessage());
			}
		}
		assertConnectionsClosed();
	}
}
