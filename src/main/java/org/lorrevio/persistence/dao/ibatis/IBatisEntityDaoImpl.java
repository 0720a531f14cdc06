/*
 * Implements the entity DAO on iBATIS by building statement ids from the entity's simple class
 * name. Default operations append a fixed suffix from IBatisGenericDao. Named operations strip any
 * namespace from the given name with trimNS and put the class name in its place. Each call then
 * goes through an inherited execute method or straight to the SqlMapClientTemplate. Paginated
 * queries run a companion count statement first and fetch a page only when rows exist.
 */
package org.lorrevio.persistence.dao.ibatis;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.dao.EntityDaoInterface;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.util.Assert;

/**
 * 可以使用构造函数，输入 D 的类class 与 主键字段名; 
 * 特别要注意的是：这些主键和中的 ibatis map文件中的主键命名必需一致，否则会出现故障。
 * @param <T>
 */
public class IBatisEntityDaoImpl<T extends BaseEntity>  extends IBatisGenericDao<T> implements EntityDaoInterface<T>    {
    
	protected Class<T> entityClass;
	
	/** 主键名称 */
	protected String[] primaryKeyName;
	
	/** 构造方法 */
	public IBatisEntityDaoImpl(Class<T> entityClass, String... primaryKeyName) {
	   // primaryKeyName is stored as passed; with no names given it is an empty array, and
	   // getPrimaryKeyValue then returns an empty array.
	   this.entityClass = entityClass; 
     this.primaryKeyName = primaryKeyName;
	}
    
	
	@Override
	public T get(Serializable id) {
    
        // For an entity class Order the statement id is "Order.get"; the id reaches iBATIS inside
        // a one-element Serializable array because executeGet takes varargs.
        String namedStatement = getEntityClass().getSimpleName() +POSTFIX_GET;
		return (T) super.executeGet(namedStatement, id);
	}
	/**
	 * 取得Dao操作的领域模型实体类
	 */
	protected Class<T> getEntityClass() {
		return  entityClass;
	}
	/**
	 * 取得页面共享id名称
	 */
	@Override
	public String getIdName(Class clazz) {
		
		// The class argument is not consulted, so every caller gets "id".
		return "id";
	
	}
   

    
	/**
	 * 取得Dao操作的领域模型主键名称数组
	 */
	@Override
	public String[] getPrimaryKeyName() {
		return primaryKeyName;
	}


	protected Object[] getPrimaryKeyValue(Object o) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException,
			InstantiationException {

			String[] pkNames =getPrimaryKeyName();
			Object[] values = new Object[pkNames.length];
			for (int i = 0; i < pkNames.length; i++) {
				// PropertyUtils reads each value by the key name at the same index, so values[i]
				// lines up with primaryKeyName[i]; an object that is not an entityClass instance
				// fails in the cast with ClassCastException.
				values[i] = PropertyUtils.getProperty(entityClass.cast(o), pkNames[i]);
			}
			return values;
	}
	
	@Override
	public T save(T o) {
       
		// The object passed in is returned, not the value executeInsert returns.
		String namedStatement = entityClass.getSimpleName() + POSTFIX_INSERT;
		super.executeInsert(namedStatement, o);

		return o;
	}
	
	@Override
	public void setPrimaryKeyName(String[] primaryKeyName) {
        
		this.primaryKeyName = primaryKeyName;
	
	}
	
	@Override
	public List queryForList(DynamicQuery param) {
			               
		// The query's own namespace is replaced; for an Order DAO, "Any.search" becomes
		// "Order.search".
		String statement = getEntityClass().getSimpleName() + "."
					+  trimNS(param.getNamedStatement());
		return super.executeQueryList(statement, param);
	}
		
	
	@Override
	public PaginatedList queryForPaginatedList(DynamicQuery param) {
				
		int start=param.getStart();
		int limit=param.getLimit();
		String statement = getEntityClass().getSimpleName() + "."
				+  trimNS(param.getNamedStatement());
		Assert.isTrue(start>=0,"start should start from 0");	
		PaginatedList back=new PaginatedList();
		// The count statement is the page statement plus "Count", e.g. "Order.searchCount", and it
		// must return an Integer; a null count fails the assertion with IllegalArgumentException.
		Integer totalCount=(Integer)getSqlMapClientTemplate().queryForObject(
					statement+"Count",param);
		Assert.notNull(totalCount,"Query  total  count error");
		Assert.notNull(start>=totalCount,"Start can't larger than total count.");	
		int totalPageCount;
		// With no matching rows the result stays empty and its total count is never set.
		if (totalCount==0){
			
		}else{
		
			List list=new ArrayList();	
			int offset=0;
			if (limit>0){  //需要分页
				totalPageCount=totalCount/limit;
				totalPageCount=totalCount%limit>0? totalPageCount+1 : totalPageCount;
				// The page skips start rows and holds at most realLimit rows, the smaller of limit
				// and totalCount: 7 matching rows with limit 10 ask for 7, while 25 rows ask for
				// 10.
				int realLimit=limit;
				offset=0;
				if ((totalCount-offset)<limit)
					realLimit=(totalCount-offset);
			
			
				//Execute the query for the list.
				list=getSqlMapClientTemplate().queryForList(
						statement, param, start , realLimit);
				//set total count;
				back.setTotalCount(totalCount);
			}else{ //limit<=0 装载所有的记录。
				// Without a positive limit every row is loaded and setTotalCount is not called.
				list= super.executeQueryList(statement, param);
			}
			back.addAll(list);
		}
		return back;
	}
	
	
	
	@Override
	public T update (T o) {
        
		String namedStatement=entityClass.getSimpleName() + POSTFIX_UPDATE;
		 
		super.executeUpdate(namedStatement, o);		
		return o ;
	}
	
	@Override
	public T get(Serializable ... id) {
        
		String namedStatement=getEntityClass().getSimpleName() +POSTFIX_GET;
		return (T)super.executeGet(namedStatement, id);
	}
	@Override
	public List queryForList(String namedStatement, T o) {
			
			String statement=trimNS(namedStatement);
			return super.executeQueryList(getEntityClass().getSimpleName()+"."+statement, o);
	}
	
	@Override
	public PaginatedList queryForPaginatedList(    String namedStatement, T o, int start, int limit) {
		
		  // Same flow as the DynamicQuery version, except the entity itself is the parameter for
		  // both the count and page statements, and the unpaged branch skips executeQueryList's
		  // logging.
		  String statement = getEntityClass().getSimpleName() + "."
			+  trimNS(namedStatement);

          Assert.isTrue(start>=0,"start should start from 0");	
	      PaginatedList back=new PaginatedList();
	      Integer totalCount=(Integer)getSqlMapClientTemplate().queryForObject(
				statement+"Count",o);
	      Assert.notNull(totalCount,"Query  total  count error");
		  Assert.notNull(start>=totalCount,"Start can't larger than total count.");	
		  int totalPageCount;
		  if (totalCount==0){
		
		   }else{
		
		    List list=new ArrayList();	
		    int offset=0;
		    if (limit>0){
			//需要分页
			   totalPageCount=totalCount/limit;
			   totalPageCount=totalCount%limit>0? totalPageCount+1 : totalPageCount;
			   int realLimit=limit;
			   offset=0;
					if ((totalCount-offset)<limit)
						realLimit=(totalCount-offset);
			
			
					//Execute the query for the list.
					list=getSqlMapClientTemplate().queryForList(
						statement, o, start , realLimit);
					//set total count;
					back.setTotalCount(totalCount);
			}else{ //limit<=0 装载所有的记录。
				list= getSqlMapClientTemplate().queryForList(statement, o);
			}
			back.addAll(list);
		}
	    return back;
	}
	
	@Override
	public Object queryForObject( String statement, T o) {
		  
		String s=trimNS(statement);
		return super.executeQueryObject(getEntityClass().getSimpleName()+"."+s, o);
		
		 
	}
	
	
	@Override
	public T delete(T o) {
		
		String namedStatement = getEntityClass().getSimpleName() + POSTFIX_DELETE;
		super.executeDelete(namedStatement, o);
		return o;
	}

	/* (non-Javadoc)
	 * @see org.lorrevio.persistence.dao.EntityDaoInterface#insert(java.lang.Object)
	 */
	@Override
	public T insert(T o) {
		// Same as save(o), which runs the "<SimpleName>.insert" statement.
		return save(o);
		
	}
	
	/* (non-Javadoc)
	 * @see org.lorrevio.persistence.dao.EntityDaoInterface#insert(java.lang.String, T)
	 */
	@Override
	public T insert(String namedStatement, T o) {
		return save(namedStatement, o);
	}
	

		
	public String trimNS(String statement){
			// Only the part up to the first dot is dropped: "a.b.c" gives "b.c", a name without a
			// dot is kept whole, and a null name throws NullPointerException.
			int pos=statement.indexOf(".");
			return pos>=0? statement.substring(pos+1) : statement; 
	}
	/* (non-Javadoc)
	 * @see org.lorrevio.persistence.dao.EntityDaoInterface#update(java.lang.String, java.lang.Object)
	 */
	@Override
	public int update(String namedStatement, T x) {
		
		String statement=trimNS(namedStatement);
		int affected=super.executeUpdate(getEntityClass().getSimpleName()+"."+statement, x);
		return affected;
		
	}
	/* (non-Javadoc)
	 * @see org.lorrevio.persistence.dao.EntityDaoInterface#save(java.lang.String, java.lang.Object)
	 */
	@Override
	public T save(String namedStatement, T x) {
		String statement=trimNS(namedStatement);
		super.executeInsert(getEntityClass().getSimpleName()+"."+statement, x);
		return x;
	}
	/* (non-Javadoc)
	 * @see org.lorrevio.persistence.dao.EntityDaoInterface#get(java.lang.String, java.lang.Object)
	 */
	@Override
	public T get(String namedStatement, T x) {

		String statement=trimNS(namedStatement);
		return (T) super.executeQueryObject(getEntityClass().getSimpleName()+"."+statement,x);
	
	}
	/* (non-Javadoc)
	 * @see org.lorrevio.persistence.dao.EntityDaoInterface#delete(java.lang.String, java.lang.Object)
	 */
	@Override
	public int delete(String namedStatement, T x) {

			 String statement=trimNS(namedStatement);
			 int affected=super.executeDelete(getEntityClass().getSimpleName()+"."+statement,x);
			 return affected;
			 
		}

   
}
