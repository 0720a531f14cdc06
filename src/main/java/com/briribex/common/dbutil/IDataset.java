/*
 * Operations of a database layer in which most calls name a stored SQL mapping by id, with an
 * optional parameter object. It also offers raw SQL, script running and the underlying
 * SQLiteDatabase.
 */
package com.briribex.common.dbutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 通过SQL映射访问数据库
 */
public interface IDataset {

	boolean exeSQL(String sql);

	Cursor rawQuery(String sql);

	int delete(String id, Object param);

	int delete(String id);

	long insert(String id, Object obj, String tablename);

	int insert(String id, Object parameter);

	int insert(String id);

	List queryForList(String id, Object parameter);

	List queryForList(String id, Object parameter, int limit);

	List queryForList(String id);

	Object queryForObject(String id, Object parameter);

	Object queryForObject(String id);

	int update(String id, Object parameter);

	int update(String id);

	void scriptRunner(String id);

	SQLiteDatabase getDatabase();
}
