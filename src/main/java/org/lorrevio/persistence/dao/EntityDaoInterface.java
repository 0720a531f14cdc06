/*
 * Data access contract for BaseEntity subclasses: save, insert, update, delete and get, either
 * through a named mapped statement or through the DAO's own default statement. It also covers list
 * and paginated queries driven by an entity or a DynamicQuery, and the primary key names.
 */
package org.lorrevio.persistence.dao;

import java.io.Serializable;
import java.util.List;

import org.lorrevio.core.object.BaseEntity;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;

/**
 * 基本实体 BaseEntity Dao 接口定义实现接口规范。
 */
public interface EntityDaoInterface<T extends BaseEntity>  {
    
    /**
     * 参数x 必须包含完整的id属性
     */
    public T get(String namedStatement,T x);
    
    public T save(String namedStatement,T x);

    public T save(T x);
    
 
    /**
     * 当删除时用实体对象，且实体的id属性必须有值，否则无法处理
     */
    public int delete(String namedStatement,T x);

    public T delete(T x);
    
    public int update(String namedStatement,T x);
    
   
    
    /**
     * The shown implementation returns "id" for any class.
     */
    public String getIdName(Class clazz) ;
    
    /**
     * obj 不能为null,否则无法处理，且id属性必须有值。
     */
    public Object queryForObject( String statement,T x);
    
    /**
     * 
     * 执行 save
     */
    public T insert(    T x);
    
    /**
     * 
     * 执行 save
     */
    public T insert(String namedStatement, T x);
    
    public T update(T x);
    /**
     * 根据主建名获取对应值 返回对应的对象。
     * @param id
     * @return
     */
    public T get(Serializable... id);
    
    /**
     * 以id方式取得  ID
     * @param id
     * @return
     */
    public T get(Serializable id);
    
       
    public List queryForList(String namedStatement, T x) ;
    
    /**
     * In IBatisEntityDaoImpl, start is the number of rows skipped, and a limit of zero or less
     * returns every row.
     */
    public PaginatedList queryForPaginatedList(String namedStatement, T o, int start, int limit);
    
    public List queryForList(DynamicQuery param) ;
    
    public PaginatedList queryForPaginatedList(DynamicQuery param) ;
    
    /**
     * 
     * @param pkNames 主键字段名
     */
    public void setPrimaryKeyName(String[] pkNames) ;

    public String[] getPrimaryKeyName();
    
   
}
