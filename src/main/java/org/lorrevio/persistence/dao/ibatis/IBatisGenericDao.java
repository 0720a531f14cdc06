/*
 * Base iBATIS DAO on Spring's SqlMapClientDaoSupport. Its execute methods run a statement through
 * the SqlMapClientTemplate and log the statement id with a row count or result, and its suffix
 * constants build the ids subclasses use. Inserts turn parsable database errors into
 * ApplicationException. initialize does nothing unless a SqlExecutor has been set.
 */
package org.lorrevio.persistence.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.ibatis.utils.ReflectUtil;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class IBatisGenericDao<T extends BaseEntity> extends SqlMapClientDaoSupport{
	
	/**
	 * Suffixes appended to an entity's simple class name, e.g. "Order" + POSTFIX_GET gives
	 * "Order.get".
	 */
	public static final String POSTFIX_DELETE = ".delete";
	public static final String POSTFIX_DELETE_PRIAMARYKEY = ".deleteByPrimaryKey";
	public static final String POSTFIX_GET = ".get";
	public static final String POSTFIX_INSERT = ".insert";
	public static final String POSTFIX_QUERY_PAGINATED_LIST_BY_MAP = ".selectPageByMap";
	public static final String POSTFIX_SELECT_BY_MAP = ".selectByMap";
	public static final String POSTFIX_SELECT_BY_SQL = ".selectBySql";
	public static final String POSTFIX_UPDATE = ".update";
	
	 private String applicationCharset;
	 private String databaseCharset;
	
	private SqlExecutor sqlExecutor;
	
	/**
	 * 判断是否唯一.
	 *
	 * @param uniquePropertyNames 若包含多个属性用","分隔
	 */
	public boolean isNotUnique(Object entity, String tableName,
			String uniquePropertyNames) {
		boolean notUnique = false;
		try {
			// Reads primary key metadata for tableName on the client's current connection; column
			// 4 of a getPrimaryKeys row holds the key's column name.
			Connection con = getSqlMapClient().getCurrentConnection();
			DatabaseMetaData dbMetaData = con.getMetaData();
			ResultSet rs = dbMetaData.getPrimaryKeys(con.getCatalog(), null,
					tableName);
			rs.next();
			// getRow is 0 when next found no row, so a table without a primary key reports not
			// unique; an SQLException is logged and false is returned.
			if (rs.getRow() > 0) {
				String primaryKey = rs.getString(4);
				uniquePropertyNames.indexOf(primaryKey);
			} else {
				// no primary key row for the table
				notUnique = true;
			}
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
		}
		return notUnique;
	}

	public int executeDelete(  String statement,  T o){
         
         
         Integer affected=getSqlMapClientTemplate().delete(statement, o);
         logger.info("executeDelete statement:"+statement+",affected:"+affected);
         return affected;
        
	}
	
	public Object executeInsert(   String statement , T o){
        Object ret =null;
    	try{
        	ret=getSqlMapClientTemplate().insert(statement, o);

    	}catch(DataAccessException e){
        	logger.error(e, e.getCause());
        	// The message is cut from the first "ORA-" when that text appears after its start, and
        	// the code is whatever comes before the first colon, used only when that colon lies
        	// past index 4.
        	String msg =e.getCause().getMessage();
        	int orapos=msg.indexOf("ORA-");
            if (orapos>0)  msg=msg.substring(orapos);
        	int colonPos=msg.indexOf(":");
        	// For "java.sql.SQLException: ORA-00001: unique constraint violated" the cut gives
        	// "ORA-00001: ...", colonPos is 9 and the code "ORA-00001" gets the record-exists
        	// message; any other code, including a message like "Duplicate entry: 5", gets the
        	// generic system-error message.
        	if (colonPos>4){
        		String errcode=msg.substring(0,colonPos);
        		String errmsg = "系统异常";
        		if ("ORA-00001".equals(errcode)){
        		errmsg = "该记录已存在!";
        		
        		}
        		// The parsed code travels as the message of the ApplicationException's cause.
        		Throwable cause = new Throwable(errcode);
        		throw  new ApplicationException(errmsg,cause);
        		
        	}
        	// no code could be parsed: the failure goes to the caller as it came
        	throw e;
    	}
    	logger.info("executeInsert statement:"+statement+",return:"+ret);
    	
    	return ret;
	}
	
	public List<T> executeQueryList (
			String statement, T o) {
		// A null list from the template is logged as size 0 and returned as null.
		List<T> list=getSqlMapClientTemplate().queryForList(statement, o);
		
		logger.info("executeQueryList statement:"+statement+",size:"+
				(list==null? 0 :list.size()));
		return list;
	}

	public List<T> executeQueryList (
			String statement, DynamicQuery o) {
		List<T> list=getSqlMapClientTemplate().queryForList(statement, o);
		logger.info("executeQueryList statement:"+statement+",size:"+
				(list==null? 0 :list.size()));
		return list;
	}

	public Object executeQueryObject(  String statement, T x) {
		Object o=getSqlMapClientTemplate().queryForObject(statement,x);
		logger.info("executeQueryObject:"+statement+",return "+(o!=null? 1:0)+" record.");
		return o;
	}

	public int executeUpdate(
			String namedStatement,	T o) {
		 Integer affected=getSqlMapClientTemplate().update(namedStatement, o);
		 logger.info("executeUpdate:"+namedStatement+",affected:"+
				 affected);
	     return affected;
	}
	/**
	 * <namedStatement>.get
	 */
	public <T> T executeGet(String namedStatement, Serializable ... id){
		
		// executeGet declares its own T, hiding the class's T, so this cast is unchecked and the
		// result takes whatever type the caller assigns; the parameter object is the id array
		// itself.
		T o= (T) getSqlMapClientTemplate().queryForObject(namedStatement, id);
		logger.info("get "+",return "+(o!=null? 1:0)+" record.");
		return o;
	}
	
	public String getDatabaseCharset() {
		return databaseCharset;
	}
	public void setDatabaseCharset(String databaseCharset) {
		this.databaseCharset = databaseCharset;
	}
	public String getApplicationCharset() {
		return applicationCharset;
	}
	public void setApplicationCharset(String applicationCharset) {
		this.applicationCharset = applicationCharset;
	}
	
	public SqlExecutor getSqlExecutor() {
		return sqlExecutor;
	}
	public void setSqlExecutor(SqlExecutor sqlExecutor) {
		this.sqlExecutor = sqlExecutor;
	}
	
	public void initialize(){
		// Without an injected SqlExecutor, or with a client that is not an ExtendedSqlMapClient,
		// nothing changes.
		if (sqlExecutor!=null){
			SqlMapClient sqlMapClient=getSqlMapClientTemplate().getSqlMapClient();
			if (sqlMapClient instanceof ExtendedSqlMapClient){
				ExtendedSqlMapClient extendedSqlMapClient=(ExtendedSqlMapClient)sqlMapClient;
				// Hands the client's delegate, the field name "sqlExecutor", its type and the
				// injected executor to ReflectUtil.setFieldValue.
				ReflectUtil.setFieldValue(extendedSqlMapClient.getDelegate(), "sqlExecutor", SqlExecutor.class, sqlExecutor);
			}
		}

	}
    
}
