package org.lorrevio.blue.dao.iface;

import java.sql.Connection;
import java.util.List;

import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.GeneralPO;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.persistence.query.DynamicQuery;

/**
 * 独立于业务的，直接操作数据库的接口。
 */
public interface GeneralDao {
	/**
	 * 保存新记录
	 *
	 * @param queryId 语句名
	 * @param po 包含数据字段的po对象
	 * @return key值
	 */
	Object executeInsert(String queryId, InsertCommand po);

	/**
	 * 更新记录
	 *
	 * @param queryId 语句名
	 * @return int
	 */
	int executeUpdate(String queryId, UpdateCommand po);

	/**
	 * 删除记录
	 *
	 * @param queryId 语句名
	 * @param po 包含数据字段的po对象
	 * @return int
	 */
	int executeDelete(String queryId, DeleteCommand po);

	/**
	 * 获得单条记录
	 *
	 * @param queryId 语句名
	 * @return DynamicBean
	 */
	DynamicBean executeGet(String queryId, DynamicQuery qry);
	
	/**
	 * 获得单条记录
	 *
	 * @param queryId 语句名
	 * @return DynamicBean
	 */
	DynamicBean executeGet(String queryId);

	/**
	 * 执行查询并返回记录列表
	 *
	 * @param queryId 语句名
	 * @return List<DynamicBean>
	 */
	List<DynamicBean> executeQueryList(String queryId);

	/**
	 * 为不分页记录提供支持的方法
	 *
	 * @param queryId
	 *            语句名
	 * @param param
	 *            搜索条件参变量
	 * @return 结果集
	 */
	List<DynamicBean> executeQueryList(String queryId, Object param);

	/**
	 * 为分页记录提供支持的方法
	 *
	 * @param queryId
	 *            语句名
	 * @param param
	 *            搜索条件参数
	 * @param start
	 *            分页查询的结果集开始数
	 * @param limit
	 *            分页查询的结果集收上限
	 * @return 记录结果集
	 */
	List executeQueryList(String queryId, Object param, int start,
			int limit);

	/**
	 * 查询单个对象
	 *
	 * @param sqlMapId
	 *            语句名
	 * @param param
	 *            查询参数
	 * @return 查询结果
	 */
	Object executeQueryObject(String sqlMapId, Object param);

	/**
	 * 执行查询语句
	 */
	public List<DynamicBean> executeQueryList(String queryId, GeneralPO po);
	
	
	Object executeInsert(String queryId,DynamicQuery po);
	
	/**
	 * 提供实体检测是否唯一
	 *
	 * @param entity
	 *            实体对象
	 * @return boolean
	 */
	boolean isNotUnique(Object entity, String idField, String idValue);

	/**
	 * 获取连接对象
	 *
	 * @return 数据库连接
	 */
	Connection getConnection();
	
	public DynamicBean executeInsert(String sql);
	
	public DynamicBean executeUpdate(String sql);
	
	public DynamicBean executeDelete(String sql);
	
	public DynamicBean call(ProcedureCommand cmd);
	
}
