/*
 * Implements GeneralDao on top of a DataSource that is set through setDataSource. The call method
 * and the command-based executeDelete each take their own Connection from getConnection. Each runs
 * its JDBC statement and closes the statement and the connection in a finally block. Both rethrow
 * failures as ApplicationException with a cause message of "-5"; a failed connection uses "-1".
 * The static parseClause turns #name# placeholders into "?" markers and collects their values,
 * while bind sets collected values positionally on a PreparedStatement.
 */
package org.lorrevio.blue.dao.impl;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.lorrevio.blue.dao.iface.GeneralDao;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.GeneralPO;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.Pair;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.utils.StringUtil;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.jdbc.support.JdbcUtils;

public class DefaultDaoImpl implements GeneralDao{

	/**
	 * Must be set before any database method runs, since getConnection dereferences it directly.
	 */
	private DataSource dataSource;
	private Logger logger = Logger.getLogger(getClass().getName());


	/**
	 * Binds every parameter by name: "IN" ones get a setter chosen by jdbcType, and every other
	 * ioType is registered as an out parameter and seeded as a null key in the result bean. After
	 * execute, only parameters whose ioType is exactly "OUT" are read back. An "INOUT" parameter
	 * therefore keeps its null entry.
	 */
	public DynamicBean call(ProcedureCommand cmd) {
		DynamicBean b = new DynamicBean();
		Connection conn = this.getConnection();
		CallableStatement call = null;
		try {
			call = conn.prepareCall(cmd.getCall());
			List<ProcedureCommand.Parameter> params = cmd.getParameters();
			for(ProcedureCommand.Parameter p:params){
				if("IN".equals(p.getIoType())){
					// Each branch casts the value to the Java type that matches its jdbcType. A
					// mismatch throws ClassCastException, which the catch below turns into
					// ApplicationException.
					if(Types.VARCHAR == p.getJdbcType()){
						call.setString(p.getName(), (String)p.getValue());
						logger.info(p.getName()+"<-in->"+p.getValue());
					}else if(Types.INTEGER == p.getJdbcType()){
						call.setObject(p.getName(), (Integer)p.getValue(), Types.INTEGER);
						logger.info(p.getName()+"<-in->"+p.getValue());
					}else if(Types.DECIMAL == p.getJdbcType() || Types.DOUBLE == p.getJdbcType()){
						// DECIMAL is bound as a Double with Types.DOUBLE, so DECIMAL values must
						// arrive as Double, not BigDecimal.
						call.setObject(p.getName(), (Double)p.getValue(), Types.DOUBLE);
						logger.info(p.getName()+"<-in->"+p.getValue());
					}else if(Types.DATE == p.getJdbcType()){
						if(p.getValue() != null){
							java.util.Date utilDate = (java.util.Date)p.getValue();  
						    java.sql.Date sqlDate = new java.sql.Date(utilDate.getTime());  
							call.setDate(p.getName(), sqlDate);
							logger.info(p.getName()+"<-in->"+p.getValue());
						}else{
							call.setDate(p.getName(), null);
							logger.info(p.getName()+"<-in->");
						}
					}else if(Types.BINARY == p.getJdbcType()){
						byte[] buf = (byte[])p.getValue();
						if(buf != null){
							// The stream length is the array length, so the driver reads exactly
							// buf.length bytes.
							call.setBinaryStream(p.getName(), new ByteArrayInputStream(buf), buf.length);
						}else{
							call.setBinaryStream(p.getName(), null);
						}
						logger.info(p.getName()+"<-in->binary data, size:"+(buf != null ? buf.length : 0));
					}else{
						// Any jdbcType not listed above is bound as a String, so its value must be
						// a String.
						call.setString(p.getName(), (String)p.getValue());
						logger.info(p.getName()+"<-in->"+p.getValue());
					}
				}else{
					call.registerOutParameter(p.getName(), p.getJdbcType());
					// Putting the key before execute means the bean lists every out parameter even
					// if reading it back fails.
					b.put(p.getName(), null);
					logger.info(p.getName()+"<-out->");
				}
			}
			logger.info("run-->"+cmd.getCall());
			call.execute();
			for(ProcedureCommand.Parameter p:params){
				if("OUT".equals(p.getIoType())){	
					if(Types.VARCHAR == p.getJdbcType()){
						String val = call.getString(p.getName());
						b.put(p.getName(), val);
					}else if(Types.INTEGER == p.getJdbcType()){
						// getInt and getDouble return 0 for SQL NULL, so a null numeric output
						// shows up as 0 or 0.0, not null.
						Integer val = call.getInt(p.getName());
						b.put(p.getName(), val);
					}else if(Types.DECIMAL == p.getJdbcType() || Types.DOUBLE == p.getJdbcType()){
						Double val = call.getDouble(p.getName());
						b.put(p.getName(), val);
					}else{
						String val = call.getString(p.getName());
						b.put(p.getName(), val);
					}	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception, including the ClassCastException from a wrong value type, surfaces
			// as ApplicationException with cause "-5".
			throw new ApplicationException(e.getMessage(),new Throwable("-5"));
		}finally{
			JdbcUtils.closeStatement(call);
			JdbcUtils.closeConnection(conn);
		}
		return b;
	}


	/**
	 * Builds the delete from the command's table and pairs. For example, (usrno,"=","admin")
	 * followed by the clause pair (status,"in","(1,2)") gives " delete from T where  usrno = ? and
	 * status in (1,2)" with plist ["admin"]. A null or empty pair list adds no where clause, so
	 * every row of the table is deleted.
	 */
	public int executeDelete(String statement, DeleteCommand command) {
		StringBuilder sql = new StringBuilder();
		sql.append(" delete from ").append(command.getModuleTable());
		ArrayList plist = new ArrayList();
		List<Pair> params = command.getFieldValueList();
		if(params != null && params.size() > 0){
			sql.append(" where ");
			int cnt = 0;
			int pos = 0;
			for(Pair p:params){
				if(cnt > 0){
					sql.append(" and ");
				}
				// The value of a clause pair is appended verbatim rather than bound, and it takes
				// no parameter position.
				if(p.isClause()){
					// clause pairs carry a raw SQL fragment as value
					sql.append(" ").append(p.getKey()).append(" ").append(p.getOperator()).append(" ").append(p.getValue());
				}else{
					sql.append(" ").append(p.getKey()).append(" ").append(p.getOperator()).append(" ").append("?");
					// pos advances only for bound values, so the order of plist matches the order
					// of the "?" markers.
					plist.add(pos++, p.getValue());
				}
				cnt++;
			}	
		}
		Connection conn = getConnection();
		int affected = 0;
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql.toString());
			this.bind(stmt, plist);
			affected = stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ApplicationException(e.getMessage(),new Throwable("-5"));
		}finally{
			JdbcUtils.closeStatement(stmt);
			JdbcUtils.closeConnection(conn);
		}
		return affected;
	}


	public DynamicBean executeDelete(String sql) {
		return null;
	}


	public DynamicBean executeGet(String statement, DynamicQuery query) {
		return null;
	}


	public DynamicBean executeGet(String sql) {
		return null;
	}


	public Object executeInsert(String statement, InsertCommand command) {
		return null;
	}


	public DynamicBean executeInsert(String sql) {
		return null;
	}


	public Object executeInsert(String statement, DynamicQuery query) {
		return null;
	}


	public List<DynamicBean> executeQueryList(String statement, GeneralPO po) {
		return null;
	}


	public List<DynamicBean> executeQueryList(String statement, Object param) {
		return null;
	}


	public List executeQueryList(String statement, Object param, int start, int limit) {
		return null;
	}


	public List<DynamicBean> executeQueryList(String sql) {
		return null;
	}


	public Object executeQueryObject(String statement, Object param) {
		return null;
	}


	public int executeUpdate(String statement, UpdateCommand command) {
		return 0;
	}


	public DynamicBean executeUpdate(String sql) {
		return null;
	}


	/**
	 * Each call returns a new connection that the caller must close. If it cannot be obtained, the
	 * method throws ApplicationException with a fixed message and cause "-1".
	 */
	public Connection getConnection() {
		try {
			return this.dataSource.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ApplicationException("数据库连接失败",new Throwable("-1"));
		}
	}


	public boolean isNotUnique(Object entity, String tableName, String names) {
		return false;
	}


	public DataSource getDataSource() {
		return dataSource;
	}


	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}



	
	/**
	 * Replaces every #name# placeholder with a value in attrs by "?" and adds the value to plist.
	 */
	public static String parseClause(String clause, List plist,DynamicBean attrs){
		char[] data = clause.toCharArray();
		List<Integer> startpos = new ArrayList<Integer>();
		List<Integer> endpos = new ArrayList<Integer>();
		List<String> variables = new ArrayList<String>();
		// prev stops a '#' right after another '#' from opening a placeholder, and detected
		// records whether a placeholder is open.
		char prev = ' ';
		boolean detected = false;
		for(int i = 0; i < data.length;i++){
			char ch = data[i];
			if(ch == '#' && prev != '#' && !detected){
				startpos.add(i);
				detected = true;
			}else if(ch == '#' && detected){
				endpos.add(i);
				int start = startpos.get(startpos.size()-1).intValue()+1;
				int varlen= i-start;
				char[] varname = new char[varlen];
				System.arraycopy(data, start, varname, 0, varname.length);
				System.out.println("detected "+new String(varname));
				variables.add(new String(varname));
				detected = false;
			}
			prev = ch;
		}
		// An unclosed '#' leaves startpos one longer than endpos, so the clause is returned
		// unchanged and plist is left untouched.
		if(endpos.size() != startpos.size() || startpos.size() != variables.size()){
			return clause;
		}
		for(int i = 0; i < variables.size();i++){
			String var = variables.get(i);
			Object value = attrs.get(var);
			// A name with no value in attrs keeps its #name# text and adds nothing to plist.
			if(value != null){
				clause = StringUtil.replace(clause, "#"+var+"#", "?");
				plist.add(value);
			}
		}
		return clause;
	}
	
	/**
	 * Positions are 1-based (i+1) in list order. Null entries are skipped, which leaves that
	 * marker without a value.
	 */
	public void bind(PreparedStatement stmt, ArrayList plist) throws SQLException{
		if(plist == null || plist.size() ==0){
			return;
		}
		for(int i = 0; i < plist.size(); i++){
			Object val = plist.get(i);
			if(val == null){
				continue;
			}
			if(val instanceof String){
				stmt.setString(i+1, (String)val);
			}else if(val instanceof Integer){
				stmt.setInt(i+1, (Integer)val);
			}else if(val instanceof Long){
				stmt.setLong(i+1, (Long)val);
			}else if(val instanceof Float){
				stmt.setFloat(i+1, (Float)val);
			}else if(val instanceof Double){
				stmt.setDouble(i+1, (Double)val);
			}else{
				stmt.setObject(i+1, val);
			}
		}
	}
	
	
	/**
	 * The demo prints " ( select usrno from dstuser where usrno=? and status=?)" followed by
	 * "admin" and "1". This is the clause order, not the order of the puts.
	 */
	public static void main(String[] args) {
		String sql = " ( select usrno from dstuser where usrno=#usrno# and status=#status#)";
		List array = new ArrayList();
		DynamicBean form = new DynamicBean();
		form.put("status", "1");
		form.put("usrno", "admin");
		String rs = parseClause(sql, array,form);
		System.out.println(rs);
		for(Object o:array){
			System.out.println(">>>>"+o);
		}
	}
	
}
