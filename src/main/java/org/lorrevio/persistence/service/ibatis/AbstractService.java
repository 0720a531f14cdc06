/*
 * Generic service base that forwards every persistence call to the DAO returned by the subclass's
 * getEntityDao, adding no logic of its own. There are two families of methods: calls that take
 * only an entity or a query, and calls that also name a statement. The statement-based save,
 * update and delete return the argument they were given, not a result from the DAO.
 */
package org.lorrevio.persistence.service.ibatis;

import java.io.Serializable;
import java.util.List;

import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.dao.EntityDaoInterface;
import org.lorrevio.persistence.query.DynamicQuery;

public abstract class AbstractService<T extends BaseEntity,PK extends Serializable>{
	
	public List<T> queryForList(DynamicQuery param){
		return getEntityDao().queryForList(param);
	}
	
	/**
	 * The DAO's list is cast to the entity type without a check, so a mismatched element type
	 * fails only when elements are read.
	 */
	@SuppressWarnings("unchecked")
	public PaginatedList<T> queryForPaginatedList(DynamicQuery param){
		return (PaginatedList<T>)getEntityDao().queryForPaginatedList(param);
	}
	
	
	public Object get(Serializable id){
		return getEntityDao().get(id);
	}
	

	public T save(T o){
		return getEntityDao().save(o);
	}

	
	public T update(T o){
		return getEntityDao().update(o);
	}

	
	public T delete(T o){
		return getEntityDao().delete(o);
	}
	
		
	public List queryForList(String statement,T o){
		return getEntityDao().queryForList(statement,o);
	}
	
	
	@SuppressWarnings("unchecked")
	public PaginatedList<T> queryForPaginatedList(String statement,T o,int start, int limit){
		return (PaginatedList<T>)getEntityDao().queryForPaginatedList(statement,o,start,limit);
	}
	
	
	public Object queryForObject(String statement,T o){
		return getEntityDao().queryForObject(statement,o);
	}
	
	
	/**
	 * The DAO's return value is discarded and the caller gets back the same object it passed in,
	 * so changes the DAO made to that object are visible on it.
	 */
	public T save(String statement,T o){
		getEntityDao().save(statement, o);
		return o;
	}

	
	public T update(String statement,T o){
		getEntityDao().update(statement, o);
		return o;
	}

	
	public T delete(String statement,T o){
		getEntityDao().delete(statement,o);
		return o;
	}
	

	public Object get(String statement,T o){
		return getEntityDao().get(statement, o);
	}
	

	
	protected abstract EntityDaoInterface<T> getEntityDao();


}
