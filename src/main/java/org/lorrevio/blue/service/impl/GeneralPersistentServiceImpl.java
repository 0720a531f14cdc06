/*
 * Implements the generic persistence service by forwarding each request to a GeneralDao. Mapped
 * statements are named as GeneralPO plus an operation name, and raw SQL is passed through. For
 * cache-enabled commands, updates and deletes also build cache keys for the changed rows and store
 * them in CacheThreadLocal's thread-local. Paged queries run a count statement before the page
 * query. Script and logic commands run a BeanShell file or a reflectively created class, handing
 * it this service so it can call back in.
 */
package org.lorrevio.blue.service.impl;

import bsh.EvalError;
import bsh.Interpreter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.lorrevio.blue.aop.interceptor.CacheThreadLocal;
import org.lorrevio.blue.dao.iface.GeneralDao;
import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.GeneralPO;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.LogicCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.model.ScriptCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.blue.service.iface.GeneralPersistentService;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.util.Assert;

public class GeneralPersistentServiceImpl implements GeneralPersistentService {
	/**
	 * Every statement and raw SQL call goes through this DAO, so it must be set through
	 * setGeneralDao before any other call.
	 */
	private GeneralDao generalDao;
	protected Logger logger = Logger.getLogger(this.getClass().getName());
	

	public GeneralDao getGeneralDao() {
		return generalDao;
	}

	public void setGeneralDao(GeneralDao generalDao) {
		this.generalDao = generalDao;
	}

	/**
	 * Deletes the matching rows and returns how many were removed; for cache-enabled commands it
	 * also records cache keys.
	 */
	public int delete(DeleteCommand cmd) {
		// the rows are looked up before they are deleted, for their cache keys
		QueryCommand q = new QueryCommand();
		q.setModuleTable(cmd.getModuleTable());
		q.addField("*");
		q.setFieldValueList(cmd.getFieldValueList());
		List found = cmd.isCacheEnabled() ? queryForList(q) : null;
		int rs = generalDao.executeDelete(GeneralPO.class.getSimpleName()+ ".delete", cmd);
		// One deleted row uses the command's own key; several rows use a key built from each
		// pre-delete row's id field. Zero rows leave the thread-local as it was.
		if(cmd.isCacheEnabled()){
			if(rs==1){
				String cacheKey = cmd.toCacheKey();
				List list = new ArrayList();
				list.add(cacheKey);
				CacheThreadLocal.cacheKeyThreadLocal.set(list);
			}else if(rs>1){
				List keys = new ArrayList();
				String idField = cmd.getIdField();
				for(Iterator ite = found.iterator();ite.hasNext();){
					DynamicBean b = (DynamicBean)ite.next();
					String cacheKey = b.toCacheKey(cmd.getModuleTable(),idField);
					keys.add(cacheKey);
				}
				CacheThreadLocal.cacheKeyThreadLocal.set(keys);
			}
		}
		return rs;
	}

	public DynamicBean get(final DynamicQuery arg) {
		return generalDao.executeGet(
				GeneralPO.class.getSimpleName() + ".get", arg);
	}

	/**
	 * When a sequence is named, its next value becomes the primary key before the insert. The
	 * statement is GeneralPO.insertWithSelectKey if a select key is set, otherwise
	 * GeneralPO.insert. The same command object is returned, so the caller can read the key from
	 * it.
	 */
	public Object insert(final InsertCommand cmd) {
		if (cmd.getSequence() != null) {
			Integer nextval = (Integer) generalDao.executeQueryObject(
					GeneralPO.class.getSimpleName() + ".getNextVal", cmd.getSequence());
			cmd.setPKValue(nextval);
		}
		
		if(cmd.getSelectKey()==null){
			generalDao.executeInsert(GeneralPO.class.getSimpleName() + ".insert", cmd);
		}else{
			generalDao.executeInsert(GeneralPO.class.getSimpleName() + ".insertWithSelectKey", cmd);
		}
		
		return cmd;
	}

	public Object insert(final DynamicQuery arg) {
		return generalDao.executeInsert(GeneralPO.class.getSimpleName()
				+ ".insertFromQuery", arg);
	}

	public List<DynamicBean> queryForList(final DynamicQuery arg) {
		return generalDao.executeQueryList(GeneralPO.class.getSimpleName()
				+ ".query", arg);
	}

	/**
	 * Unlike delete, the rows for cache keys are read after the update, with the command's
	 * field-value list used as the query's, and only when more than one row changed.
	 */
	public int update(final UpdateCommand cmd) {
		int rs = generalDao.executeUpdate(GeneralPO.class.getSimpleName()
				+ ".update", cmd);	
		
		if(cmd.isCacheEnabled()){
			if(rs==1){
				String cacheKey = cmd.toCacheKey();
				List list = new ArrayList();
				list.add(cacheKey);
				CacheThreadLocal.cacheKeyThreadLocal.set(list);
			}else if(rs>1){
				QueryCommand q = new QueryCommand();
				q.setModuleTable(cmd.getModuleTable());
				q.addField("*");
				q.setFieldValueList(cmd.getFieldValueList());
				List list = queryForList(q);
				List keys = new ArrayList();
				String idField = cmd.getIdField();
				for(Iterator ite = list.iterator();ite.hasNext();){
					DynamicBean b = (DynamicBean)ite.next();
					String cacheKey = b.toCacheKey(cmd.getModuleTable(),idField);
					keys.add(cacheKey);
				}
				CacheThreadLocal.cacheKeyThreadLocal.set(keys);
			}
		}
		return rs;
	}

	/**
	 * The named statement loses its namespace prefix and runs under GeneralPO, and a companion
	 * statement with Count appended gives the total; for example, myns.listUsers becomes
	 * GeneralPO.listUsers and GeneralPO.listUsersCount.
	 */
	public PaginatedList<DynamicBean> queryForPaginatedList(DynamicQuery param) {
		int start = param.getStart();
		int limit = param.getLimit();
		String statement = GeneralPO.class.getSimpleName() + "."
				+ trimNS(param.getNamedStatement());
		Assert.isTrue(start >= 0, "start should start from 0");

		PaginatedList<DynamicBean> back = new PaginatedList<DynamicBean>();

		Integer totalCount = (Integer) generalDao.executeQueryObject(statement
				+ "Count", param);
		Assert.notNull(totalCount, "Query  total  count error");
		Assert.notNull(start >= totalCount, "Start can't larger than total count.");
		
		// With no rows, the empty list is returned before any page query runs, and its total count
		// is never set.
		if(totalCount == 0){
			return back;
		}
		
		List<DynamicBean> list = new ArrayList<DynamicBean>();
		int offset = 0;
		if (limit > 0) {
			int totalPageCount = totalCount / limit;
			int pageCount = totalPageCount
					+ (((totalCount % limit) <= 0) ? 0 : 1);
			// realLimit caps the page size at the total: with 7 rows and a limit of 10, it asks
			// for 7 rows from start.
			int realLimit = limit;
			if (totalCount - offset < limit) {
				realLimit = totalCount - offset;
			}

			list = generalDao.executeQueryList(statement, param, start,
					realLimit);
			back.setTotalCount(totalCount);
		}else{
			list = generalDao.executeQueryList(statement,param);
		}

		back.addAll(list);

		return back;
	}

	/**
	 * Drops everything up to and including the first dot, so a.b.c gives b.c; a name with no dot
	 * is returned unchanged.
	 */
	public String trimNS(String statement) {
		int pos = statement.indexOf(".");

		return pos >= 0 ? statement.substring(pos + 1) : statement;
	}

	@Override
	public Object execute(ScriptCommand cmd) {
		String  script = cmd.getScriptName();
		DynamicBean input = cmd.getInput();
		
		// Scripts are read from scripts/<name>.udf at the root of the context class loader's
		// resources. Removing the file: prefix turns the URL into a file-system path.
		String classpath = Thread.currentThread().getContextClassLoader().getResource("").toString();
		String scriptDir = (classpath +"scripts/").replace("file:", "");
		String file = (classpath +"scripts/"+script+".udf").replace("file:", "");
		Interpreter interpreter = new Interpreter();
		StringWriter writer;
		FinalFileReader reader;
		try {
			// Canonical paths resolve .. and links, so a script name that leads outside the
			// scripts directory fails as if the file were missing.
			String scriptBase = new File(scriptDir).getCanonicalPath() + File.separator;
			if (!new File(file).getCanonicalPath().startsWith(scriptBase)) {
				throw new FileNotFoundException(file);
			}
			writer = new StringWriter();
			reader = new FinalFileReader(file, cmd.getCharset());
			char[] cbuf = new char[50];
			int count;
			// 将包含脚本的文件读入字符串对象
			while ((count = reader.read(cbuf))!=-1) {
				writer.write(cbuf, 0, count);
			}
			reader.close();
			logger.info("执行脚本:"+file);
			// The script sees this service as service and the command's input bean as arg, and the
			// value of its evaluation is returned.
			interpreter.set("service", this);
			interpreter.set("arg", input);
			return interpreter.eval(writer.toString());
		} catch (FileNotFoundException e) {
			logger.error(getTrace(e));
			// Every failure is rethrown as ApplicationException, carrying the original message and
			// a cause whose message is -1.
			Throwable cause = new Throwable("-1");
			throw new ApplicationException(e.getMessage(),
					cause);
		} catch (EvalError e) {
			logger.error(getTrace(e));
			Throwable cause = new Throwable("-1");
			throw new ApplicationException(e.getMessage(),
					cause);
		} catch (IOException e) {
			logger.error(getTrace(e));
			Throwable cause = new Throwable("-1");
			throw new ApplicationException(e.getMessage(),
					cause);
		}

	}

	@Override
	public Integer getNextVal(String seq) {
		return (Integer) generalDao.executeQueryObject(
				GeneralPO.class.getSimpleName() + ".getNextVal",seq);
	}
	
	@Override
	public Long getNextLongVal(String seq) {
		return (Long) generalDao.executeQueryObject(
				GeneralPO.class.getSimpleName() + ".getNextLongVal",seq);
	}
	
	 /**
	  * Renders the full stack trace as a string so it can be written to the logger.
	  */
	 public static String getTrace(Throwable t)    
	    {    
	        java.io.StringWriter stringWriter= new java.io.StringWriter();    
	        java.io.PrintWriter writer= new java.io.PrintWriter(stringWriter);    
	        t.printStackTrace(writer);    
	        StringBuffer buffer= stringWriter.getBuffer();    
	        return    buffer.toString();     
	    } 

	/**
	 * Runs the commands in list order and adds up the counts. An insert counts one, an update or
	 * delete adds its affected rows, and other command kinds are skipped. For example, an insert,
	 * an update of 3 rows and a delete of none give 4.
	 */
	@Override
	public int execute(List<Command> cmds) {
		int rs=0;
		if(cmds==null||cmds.isEmpty()){
			return  0;
		}else{
			for(int i=0;i<cmds.size();i++){
				if(cmds.get(i) instanceof InsertCommand){
					this.insert((InsertCommand)cmds.get(i));
					rs += 1;
				}else if(cmds.get(i) instanceof UpdateCommand){
					rs += this.update((UpdateCommand)cmds.get(i));
				}else if(cmds.get(i) instanceof DeleteCommand){
					rs += this.delete((DeleteCommand)cmds.get(i));
				}
			}
			return rs;
		}

	}
	
	/**
	 * Applies the same per-kind dispatch and counting as the list form to a single command; null
	 * gives 0.
	 */
	@Override
	public int execute(Command cmd) {
		int rs=0;
		if(cmd==null){
			return  0;
		}else{
			if(cmd instanceof InsertCommand){
				this.insert((InsertCommand)cmd);
				rs += 1;
			}else if(cmd instanceof UpdateCommand){
				rs += this.update((UpdateCommand)cmd);
			}else if(cmd instanceof DeleteCommand){
				rs += this.delete((DeleteCommand)cmd);
			}
			
			return rs;
		}

	}

	@Override
	public DynamicBean get(String sql) {
		return generalDao.executeGet(sql);
	}

	@Override
	public List<DynamicBean> queryForList(String sql) {
		return generalDao.executeQueryList(sql);
	}

	@Override
	public DynamicBean insert(String sql) {
		return generalDao.executeInsert(sql);
	}

	@Override
	public DynamicBean update(String sql) {
		return generalDao.executeUpdate(sql);
	}

	@Override
	public DynamicBean delete(String sql) {
		return generalDao.executeDelete(sql);
	}
	
	 /**
	  * getConstructor needs a public constructor whose parameter types are exactly the arguments'
	  * runtime classes, so a constructor declared with a supertype or a primitive type is not
	  * found.
	  */
	 public static Object newInstance(String className, Object[] args) throws Exception{
		 Class newoneClass = Class.forName(className);
		 
	        //找出参数类型
		 Class[] argsClass = new Class[args.length];
	        for (int i = 0, j = args.length; i < j; i++){
	        	argsClass[i] = args[i].getClass();
	        }
	        //获取构造函数
	        Constructor cons = newoneClass.getConstructor(argsClass);
	        //返回新对象
	        return cons.newInstance(args);
	    }

	/**
	 * Creates the named class through its public no-argument constructor. It then calls the named
	 * method, chosen by BeanProxy, with this service and the command's input, so the input must be
	 * non-null. The result is cast to DynamicBean.
	 */
	@Override
	public DynamicBean execute(LogicCommand cmd) {
		String className = cmd.getClassName();
		String funcName = cmd.getMethodName();
		BeanProxy proxy = new BeanProxy();
		Object o=null;
		try {
			Object owner = newInstance(className,new Object[0]);
			proxy.bind(owner);
			o = proxy.invoke(funcName, new Object[] {this,cmd.getInput()});
		}catch (Exception e) {
			logger.error(getTrace(e));
			Throwable cause = new Throwable("-1");
			// A reflective call wraps whatever the target threw, so the cause's message is used
			// when there is one.
			Throwable root = e.getCause() != null ? e.getCause() : e;
			throw new ApplicationException(root.getMessage(),
					cause);
		}
		
		return (DynamicBean)o;
	}

	/**
	 * The QueryCommand forms use the statements whose names end in 2 (get2, query2,
	 * paginatedQuery2), apart from the DynamicQuery forms.
	 */
	@Override
	public DynamicBean get(QueryCommand arg) {
		return (DynamicBean)generalDao.executeQueryObject(
				GeneralPO.class.getSimpleName() + ".get2", arg);
	}

	@Override
	public List<DynamicBean> queryForList(QueryCommand arg) {
		return generalDao.executeQueryList(GeneralPO.class.getSimpleName()+".query2", arg);

	}

	/**
	 * Pages the same way as the DynamicQuery form, but the statement is fixed to
	 * GeneralPO.paginatedQuery2, and a limit of zero or less is rejected with
	 * ApplicationException.
	 */
	@Override
	public PaginatedList<DynamicBean> queryForPaginatedList(QueryCommand param) {
		int start = param.getStart();
		int limit = param.getLimit();
		String statement = GeneralPO.class.getSimpleName() + "."
				+"paginatedQuery2";
		Assert.isTrue(start >= 0, "start should start from 0");

		PaginatedList<DynamicBean> back = new PaginatedList<DynamicBean>();

		Integer totalCount = (Integer) generalDao.executeQueryObject(statement
				+ "Count", param);  
		Assert.notNull(totalCount, "Query  total  count error");
		Assert.notNull(start >= totalCount, "Start can't larger than total count.");
		
		if(totalCount == 0){
			return back;
		}
		
		
		List<DynamicBean> list = new ArrayList<DynamicBean>();
		int  offset = 0;
		if (limit > 0) {
			int totalPageCount = totalCount / limit;
			int pageCount = totalPageCount
					+ (((totalCount % limit) <= 0) ? 0 : 1);
			int realLimit = limit;
			if (totalCount - offset < limit) {
				realLimit = totalCount - offset;
			}

			list = generalDao.executeQueryList(statement, param, start,
					realLimit);
			back.setTotalCount(totalCount);
		}else{
			throw new ApplicationException("分页参数未正确设置",
					new Throwable("-1"));
		}

		back.addAll(list);

		return back;
	}

	@Override
	public DynamicBean call(ProcedureCommand cmd) {
		return this.getGeneralDao().call(cmd);
	}

}
