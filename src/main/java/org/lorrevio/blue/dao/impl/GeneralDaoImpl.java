/*
 * Runs iBATIS mapped statements through Spring's SqlMapClientTemplate, either by statement name or
 * by handing raw SQL text to fixed GeneralPO.* statements, and logs each call's row count or
 * result. Insert and delete failures are reduced to an Oracle ORA- code and message and rethrown
 * as ApplicationException, with the code carried as the message of the cause. Stored procedures
 * bypass iBATIS: call opens its own JDBC connection through getConnection, binds parameters by
 * name and copies OUT values into a DynamicBean. An injected SqlExecutor takes effect only when
 * initialize runs after both the client and the executor are set.
 */
package org.lorrevio.blue.dao.impl;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;

import org.lorrevio.blue.dao.iface.GeneralDao;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.GeneralPO;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.ibatis.utils.ReflectUtil;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class GeneralDaoImpl extends SqlMapClientDaoSupport implements GeneralDao {
	public static final String POSTFIX_INSERT = ".insert";
	public static final String POSTFIX_DELETE_PRIAMARYKEY = ".deleteByPrimaryKey";
	public static final String POSTFIX_SELECT_BY_MAP = ".selectByMap";
	public static final String POSTFIX_SELECT_BY_SQL = ".selectBySql";
	public static final String POSTFIX_UPDATE = ".update";
	public static final String POSTFIX_GET = ".get";
	public static final String POSTFIX_QUERY_PAGINATED_LIST_BY_MAP = ".selectPageByMap";
	public static final String POSTFIX_DELETE = ".delete";

	/**
	 * Reads primary key metadata through the connection iBATIS currently holds, using its catalog
	 * and no schema filter. The result stays false whenever a key row is found, and an
	 * SQLException is logged and also yields false.
	 */
	public boolean isNotUnique(Object entity, String tableName, String names) {
		boolean result = false;
		try {
			Connection con = getSqlMapClient().getCurrentConnection();
			ResultSet primaryKeys = con.getMetaData().getPrimaryKeys(con.getCatalog(), null, tableName);
			primaryKeys.next();
			// The return value of next() is not checked; getRow() is 0 when the cursor found no
			// row, which sends an empty result to the no-key branch.
			if (primaryKeys.getRow() > 0) {
				// Column 4 of getPrimaryKeys is COLUMN_NAME, and only the first key row is read,
				// so for a composite key only one column is seen.
				String primarykey = primaryKeys.getString(4);
				names.indexOf(primarykey);
			} else {
				// a table without a primary key is reported as not unique
				result = true;
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Failures are translated the same way as in executeInsert, but only ORA-01722 gets fixed text
	 * here, since no duplicate-key case applies.
	 */
	public int executeDelete(String statement, DeleteCommand o) {
		Integer affected = 0;
		try {
			affected = getSqlMapClientTemplate().delete(statement, o);
		} catch (DataAccessException e) {

			logger.error(getTrace(e));
			String msg = e.getCause().getMessage();
			// Example: "java.sql.SQLException: ORA-00001: unique constraint" has the code at 23,
			// so msg becomes "ORA-00001: unique constraint".
			int orapos = msg.indexOf("ORA-");
			// A code already at position 0, or no code at all (-1), leaves msg as it is.
			if (orapos > 0) {
				msg = msg.substring(orapos);
			}
			int colonPos = msg.indexOf(":");
			// At least five characters must come before the first colon, as in "ORA-01722", where
			// the colon is at 9. Otherwise the original exception is rethrown unchanged.
			if (colonPos > 4) {
				String errcode = msg.substring(0, colonPos);
				String errmsg = null;
				if ("ORA-01722".equals(errcode)) {
					errmsg = "无效数字, 数字字段不能填写非数字数据!";
				} else {
					errmsg = msg.substring(colonPos + 1);
				}
				// Callers read the ORA code from the cause's message, not from the exception text.
				Throwable cause = new Throwable(errcode);
				throw new ApplicationException(errmsg, cause);
			}
			throw e;
		}

		logger.info("executeDelete statement:" + statement + ",affected:" + affected);
		return affected.intValue();
	}

	/**
	 * ORA-00001 and ORA-01722 map to fixed user-facing text. Any other ORA code keeps the driver's
	 * text after the colon, including its leading space.
	 */
	public Object executeInsert(String statement, InsertCommand o) {
		Object result = null;
		try {
			result = getSqlMapClientTemplate().insert(statement, o);
		} catch (DataAccessException e) {
			logger.error(getTrace(e));
			String msg = e.getCause().getMessage();
			int orapos = msg.indexOf("ORA-");
			if (orapos > 0) {
				msg = msg.substring(orapos);
			}
			int colonPos = msg.indexOf(":");
			if (colonPos > 4) {
				String errcode = msg.substring(0, colonPos);
				String errmsg = null;
				if ("ORA-00001".equals(errcode)) {
					errmsg = "该记录已存在!";
				} else if ("ORA-01722".equals(errcode)) {
					errmsg = "无效数字, 数字字段不能填写非数字数据!";
				} else {
					errmsg = msg.substring(colonPos + 1);
				}
				Throwable cause = new Throwable(errcode);
				throw new ApplicationException(errmsg, cause);
			}
			throw e;
		}

		logger.info("execute insert statement:" + statement + ",return:" + result);

		return result;
	}

	public List<DynamicBean> executeQueryList(String statement, GeneralPO o) {
		List<DynamicBean> list = getSqlMapClientTemplate().queryForList(statement, o);
		logger.info("executeQueryList statement:" + statement + ",size:" + (list == null ? 0 : list.size()));
		return list;

	}

	public List<DynamicBean> executeQueryList(String statement, Object o) {
		List<DynamicBean> list = getSqlMapClientTemplate().queryForList(statement, o);
		logger.info("executeQueryList statement:" + statement + ",size:" + (list == null ? 0 : list.size()));
		return list;

	}

	/**
	 * start is the number of rows to skip and limit the maximum returned. SqlMapClientTemplate
	 * applies both to the result it fetches.
	 */
	public List<DynamicBean> executeQueryList(String statement, Object o, int start, int limit) {
		List<DynamicBean> list = getSqlMapClientTemplate().queryForList(statement, o, start, limit);
		logger.info("executeQueryList statement:" + statement + ",size:" + (list == null ? 0 : list.size()));
		return list;
	}

	public Object executeQueryObject(String statement, Object x) {
		Object o = getSqlMapClientTemplate().queryForObject(statement, x);

		logger.info("executeQueryObject:" + statement + ",return " + (o != null ? 1 : 0) + " record.");
		return o;
	}

	/**
	 * Unlike insert and delete, failures here are not translated; DataAccessException reaches the
	 * caller as is.
	 */
	public int executeUpdate(String statement, UpdateCommand o) {
		Integer affected = getSqlMapClientTemplate().update(statement, o);

		logger.info("executeUpdate:" + statement + ",affected:" + affected);

		return affected.intValue();
	}

	public DynamicBean executeGet(String namedStatement, DynamicQuery g) {

		DynamicBean o = (DynamicBean) getSqlMapClientTemplate().queryForObject(namedStatement, g);

		logger.info("get ,return " + (o != null ? 1 : 0) + " record.");

		return o;
	}

	/**
	 * Takes a new connection straight from the DataSource, outside whatever connection iBATIS is
	 * using, so the caller must close it. On SQLException the stack trace is printed and null is
	 * returned.
	 */
	public Connection getConnection() {

		Connection connection;
		try {
			connection = getSqlMapClientTemplate().getDataSource().getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
			connection = null;
		}
		return connection;
	}

	/**
	 * Held only so initialize can place it into the SqlMapClient's delegate.
	 */
	private SqlExecutor sqlExecutor;

	public SqlExecutor getSqlExecutor() {
		return sqlExecutor;
	}

	public void setSqlExecutor(SqlExecutor sqlExecutor) {
		this.sqlExecutor = sqlExecutor;
	}

	/**
	 * This does nothing when no executor was injected or when the client is not an
	 * ExtendedSqlMapClient. It must run after the SqlMapClient is configured.
	 */
	public void initialize() {
		if (sqlExecutor != null) {

			SqlMapClient sqlMapClient = this.getSqlMapClientTemplate().getSqlMapClient();
			if (sqlMapClient instanceof ExtendedSqlMapClient) {
				// Sets the delegate's field named "sqlExecutor" by reflection, so that field name
				// and type must match the iBATIS class.
				ReflectUtil.setFieldValue(((ExtendedSqlMapClient) sqlMapClient).getDelegate(), "sqlExecutor", SqlExecutor.class,
						sqlExecutor);
			}

		}
	}

	/**
	 * Returns the full printed stack trace, including causes, as one string for logging.
	 */
	public static String getTrace(Throwable t) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		t.printStackTrace(writer);
		StringBuffer buffer = stringWriter.getBuffer();
		return buffer.toString();
	}

	/**
	 * getSimpleName gives "GeneralPO", so the raw SQL string becomes the parameter of the mapped
	 * statement "GeneralPO.getBySql".
	 */
	public DynamicBean executeGet(String sql) {
		DynamicBean o = (DynamicBean) getSqlMapClientTemplate().queryForObject(GeneralPO.class.getSimpleName() + ".getBySql", sql);

		logger.info("get ,return " + (o != null ? 1 : 0) + " record.");

		return o;
	}

	public List<DynamicBean> executeQueryList(String sql) {
		List<DynamicBean> list = getSqlMapClientTemplate().queryForList(GeneralPO.class.getSimpleName() + ".queryBySql", sql);

		return list;
	}

	/**
	 * The insert's return value is discarded, and an empty bean is always returned.
	 */
	public DynamicBean executeInsert(String sql) {
		getSqlMapClientTemplate().insert(GeneralPO.class.getSimpleName() + ".insertBySql", sql);
		logger.info("insertBySql:" + sql);

		return new DynamicBean();
	}

	/**
	 * The row count is returned under the key "affected". Errors are not translated.
	 */
	public DynamicBean executeUpdate(String sql) {
		int affected = getSqlMapClientTemplate().update(GeneralPO.class.getSimpleName() + ".updateBySql", sql);
		DynamicBean db = new DynamicBean();
		db.put("affected", affected);
		logger.info("updateBySql:" + sql);
		logger.info("affected " + affected + " rows");
		return db;
	}

	public DynamicBean executeDelete(String sql) {
		int affected = getSqlMapClientTemplate().delete(GeneralPO.class.getSimpleName() + ".deleteBySql", sql);
		DynamicBean db = new DynamicBean();
		db.put("affected", affected);
		logger.info("deleteBySql:" + sql);
		logger.info("affected " + affected + " rows");
		return db;
	}

	/**
	 * Uses the same ORA translation as the InsertCommand overload, for a DynamicQuery parameter.
	 */
	public Object executeInsert(String statement, DynamicQuery o) {
		Object result = null;
		try {
			result = getSqlMapClientTemplate().insert(statement, o);
		} catch (DataAccessException e) {
			logger.error(getTrace(e));
			String msg = e.getCause().getMessage();
			int orapos = msg.indexOf("ORA-");
			if (orapos > 0) {
				msg = msg.substring(orapos);
			}
			int colonPos = msg.indexOf(":");
			if (colonPos > 4) {
				String errcode = msg.substring(0, colonPos);
				String errmsg = null;
				if ("ORA-00001".equals(errcode)) {
					errmsg = "该记录已存在!";
				} else if ("ORA-01722".equals(errcode)) {
					errmsg = "无效数字, 数字字段不能填写非数字数据!";
				} else {
					errmsg = msg.substring(colonPos + 1);
				}
				Throwable cause = new Throwable(errcode);
				throw new ApplicationException(errmsg, cause);
			}
			throw e;
		}

		logger.info("execute insert statement:" + statement + ",return:" + result);

		return result;
	}

	/**
	 * Parameters are bound by name, so each name must match a parameter in the call string from
	 * cmd.getCall().
	 */
	public DynamicBean call(ProcedureCommand cmd) {
		DynamicBean b = new DynamicBean();
		Connection conn = getConnection();
		CallableStatement call = null;
		try {
			call = conn.prepareCall(cmd.getCall());
			List<ProcedureCommand.Parameter> params = cmd.getParameters();
			// First pass binds every "IN" parameter according to its JDBC type and prepares all
			// other parameters as outputs.
			for (ProcedureCommand.Parameter p : params) {
				if ("IN".equals(p.getIoType())) {
					if (Types.VARCHAR == p.getJdbcType()) {
						call.setString(p.getName(), (String) p.getValue());
						logger.info(p.getName() + "<-in->" + p.getValue());
					} else if (Types.INTEGER == p.getJdbcType()) {
						call.setObject(p.getName(), (Integer) p.getValue(), Types.INTEGER);
						logger.info(p.getName() + "<-in->" + p.getValue());
					} else if (Types.DECIMAL == p.getJdbcType() || Types.DOUBLE == p.getJdbcType()) {
						// DECIMAL values are also sent as DOUBLE, and the value must be a Double.
						call.setObject(p.getName(), (Double) p.getValue(), Types.DOUBLE);
						logger.info(p.getName() + "<-in->" + p.getValue());
					} else if (Types.DATE == p.getJdbcType()) {
						// A null date is bound as SQL NULL; otherwise the java.util.Date is cut
						// down to a java.sql.Date built from its milliseconds.
						if (p.getValue() != null) {
							Date utilDate = (Date) p.getValue();
							java.sql.Date sqlDate = new java.sql.Date(utilDate.getTime());
							call.setDate(p.getName(), sqlDate);
							logger.info(p.getName() + "<-in->" + p.getValue());
						} else {
							call.setDate(p.getName(), null);
							logger.info(p.getName() + "<-in->");
						}
					} else if (Types.BINARY == p.getJdbcType()) {
						byte[] buf = (byte[]) p.getValue();
						if (buf != null) {
							call.setBinaryStream(p.getName(), new ByteArrayInputStream(buf), buf.length);
						} else {
							call.setBinaryStream(p.getName(), null);
						}
						logger.info(p.getName() + "<-in->binary data, size:" + (buf != null ? buf.length : 0));
					} else {
						call.setString(p.getName(), (String) p.getValue());
						logger.info(p.getName() + "<-in->" + p.getValue());
					}
				} else {
					// Every ioType other than "IN" is registered as an output and preset to null,
					// so its key exists in the bean even if it is never read back.
					call.registerOutParameter(p.getName(), p.getJdbcType());
					b.put(p.getName(), null);
					logger.info(p.getName() + "<-out->");
				}

			}
			logger.info("run-->" + cmd.getCall());
			call.execute();

			for (ProcedureCommand.Parameter p : params) {
				// Only "OUT" parameters are read after execution; any other non-IN parameter keeps
				// its null.
				if ("OUT".equals(p.getIoType())) {
					if (Types.VARCHAR == p.getJdbcType()) {
						String val = call.getString(p.getName());
						b.put(p.getName(), val);
					} else if (Types.INTEGER == p.getJdbcType()) {
						// JDBC getInt returns 0 for SQL NULL, so a NULL output appears as 0;
						// getDouble does the same with 0.0.
						Integer val = call.getInt(p.getName());
						b.put(p.getName(), val);
					} else if (Types.DECIMAL == p.getJdbcType() || Types.DOUBLE == p.getJdbcType()) {
						Double val = call.getDouble(p.getName());
						b.put(p.getName(), val);
					} else {
						String val = call.getString(p.getName());
						b.put(p.getName(), val);
					}
				}

			}

			return b;

		}

		catch (Exception e) {

			// Any failure here, including a ClassCastException from a value of the wrong type,
			// becomes an ApplicationException whose cause message is "-5".
			e.printStackTrace();

			throw new ApplicationException(e.getMessage(), new Throwable("-5"));

		} finally {
			// This runs after the return as well as after a failure, and JdbcUtils closes each
			// resource quietly and accepts null.
			JdbcUtils.closeStatement(call);
			JdbcUtils.closeConnection(conn);
		}

	}
}
