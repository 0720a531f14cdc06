/*
 * Runs SQL that TAnalyzer loads from XML, found by id, on the database TDatabase supplies. Each
 * script has its #name# placeholders replaced by quoted, escaped values and its $name$
 * placeholders by unquoted ones, read from the parameter's getters in reflect. It is then run, and
 * retried while the error message mentions a lock. Writes return 0 on success, -1 for an unknown
 * id, -2 for a mapper of another kind and -3 on failure. Queries turn rows into simple values or
 * into result-class objects filled through setters. Cached select mappers keep their list in
 * TCacher under the id and final SQL.
 */
package com.briribex.common.dbutil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 
 * 关于数据库表变更的注意
 * 
 * 保持原有的表中字段名，对数据的增删改查 均不受影响
 * sqlite_sequence表中 seq字段 为自增字段最大值
 * 保证自增字段插入值的正确
 *
 */
public abstract class Dataset implements IDataset{
  /**
   * Most attempts rawQuery and exeSQL make, and a further attempt follows only when the previous
   * one failed with a lock error.
   */
  private static final int LOCK_RETRY_CHANCES = 3;

  /**
   * Getter-property names per class name, filled lazily by reflectMethods and shared by every
   * instance; the lists handed out are the cached ones themselves.
   */
  public static Map<String, List<String>> clzMethodMap =
      new HashMap<String, List<String>>();

  /**
   * Execution of a method 警告, 此处没有做类型的强制转换,执行方法的参数一定要注意
   * 
   * @param o
   * @param methodName
   * @param args
   * @return 此处返回比较复杂的类型
   */
  public static Object exeMethod(Object o, String methodName, Object[] args) {
    Object hReturnValue = null;

    try {
      Class classes[] = new Class[args.length];

      for (int i = 0; i < classes.length; i++) {
        // The lookup uses each argument's runtime class, so a method declared with int instead of
        // Integer, or with a supertype, is not found. A null argument also ends in the catch, and
        // every failure returns null.
        classes[i] = args[i].getClass();
      }
      Method hMethodData = o.getClass().getMethod(methodName, classes);

      hReturnValue = hMethodData.invoke(o, args);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return hReturnValue;
  }

  public static Object exeStaticMethod(Class clazz, String methodName,
      Object[] args) {
    Object result = null;
    Method m = null;
    try {
      Method[] allMethods = clazz.getMethods();
      /**
       * 寻找方法是一件麻烦的 事，我们只能以 方法名称为条件来检索，
       * 这样我们无法避免构造函数重载等 问题
       */
      for (int i = 0; i < allMethods.length; i++) {
        // Only the name is compared, and getMethods gives no fixed order, so among overloads the
        // one chosen is not determined.
        if (allMethods[i].getName().equals(methodName)) {
          m = allMethods[i];
          break;
        }
      }
      // No method of that name gives null; otherwise a non-static method runs on a fresh instance
      // made by the no-argument constructor.
      if (m == null) return result;
      // a static method takes no instance, so none is made
      result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : clazz.newInstance(), args);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 获取一个JAVA对象的Get方法名称的列表
   * 
   * @param clazz
   *          java class
   * @return 列表(List)
   * 
   * @todo 此处的异常要处理，不能像这样直接的打印调
   */
  public static List<String> reflectMethods(Class clazz) {
    // A cached class returns at once, so a later change to the class list is never seen for that
    // name.
    if (clzMethodMap.containsKey(clazz.getName())) {
      return clzMethodMap.get(clazz.getName());
    }
    List<String> methods = new ArrayList<String>();
    try {
      // 把这个类的方法数，一个以一个反射出来
      Method[] ms = clazz.getMethods();
      for (int i = 0; i < ms.length; i++) {
        Method m = ms[i];
        // 只取没有参数的Get方法
        if (m.getParameterTypes().length > 0) continue;
        String methodName = m.getName();
        // Keeps public no-argument methods named get plus at least one more letter, excluding
        // getClass; boolean isX methods are not picked up.
        if (methodName.length() <= 3 ||
            !methodName.subSequence(0, 3).equals("get")
            || methodName.equals("getClass"))
        continue;
        // The stored name drops the get prefix, e.g. getUserName gives UserName, which reflect
        // lowercases to match #username#.
        methods.add(methodName.substring(3));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    clzMethodMap.put(clazz.getName(), methods);
    return methods;
  }

  /**
   * 反射出一个对象
   * 
   * @param string
   *          sql 脚本
   * @param obj
   *          反射的对象
   * 
   * @return 反射后的sql 脚本
   */
  public String reflect(String string, Object obj) {
    // With no parameter the script is returned untouched, so any placeholders stay literally in
    // the SQL.
    if (obj == null) return string;
    String result = new String(string);
    
    /**
     * 判断这个类型是否基本类型
     */
    if (obj instanceof String || obj instanceof Integer
        || obj instanceof Double || obj instanceof Long) {
      String value = String.valueOf(obj);
      value = sqliteEscape(value);
      // replaceAll treats $ and backslash in the replacement specially, so the escaped value is
      // quoted first.
      String replacement = Matcher.quoteReplacement(value);
      result = result.replaceAll("#value#", "'" + replacement + "'").replaceAll(
          "\\$value\\$", replacement);
      return result;
    }
    
    List<String> gets = reflectMethods(obj.getClass());

    for (int i = 0; i < gets.size(); i++) {
      try {
        String name = gets.get(i);
        Method m = obj.getClass().getMethod("get" + name);
        Object obs = m.invoke(obj);
        // A null property becomes an empty string, giving '' for #name# and nothing for $name$.
        String value = "";
        if (obs != null) {
          if (obs.getClass() == byte.class || 
        	  obs.getClass() == byte[].class) {
        	  // A byte array is turned into text with the platform's default charset.
        	  value = new String((byte[])obs);
          } else {
        	  value = String.valueOf(obs);
          }
        }
        value = sqliteEscape(value);
        String replacement = Matcher.quoteReplacement(value);
        // The name is lowercased, so placeholders must be written in lower case to match.
        result = result.replaceAll("#" + name.toLowerCase() + "#", "'" + replacement + "'");
        result = result.replaceAll("\\$" + name.toLowerCase() + "\\$", replacement);
      } catch (Exception e) {
        e.printStackTrace();
        // A failing getter stops the loop, and the script is returned with only the properties
        // before it replaced.
        break;
      }
    }
    return result;
  }

  @Override
  public boolean exeSQL(String sql) {
    SQLiteDatabase db = TDatabase.getInstance().getDb();
    if (db == null)
      return false;
    waitForLock(db);
    return exeSQL(db, sql);
  }

  /**
   * database Lock Service
   * 
   * @param db
   */
  public void waitForLock(SQLiteDatabase db) {

    if (db != null) {

      int iWait = 0;

      while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
        try {
          Thread.sleep(20L);
          iWait++;
          if (iWait >= 100){
            break;
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

  }

  @Override
  public Cursor rawQuery(String sql) {
    SQLiteDatabase db = TDatabase.getInstance().getDb();
    return db == null ? null : rawQuery(db, sql);
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#delete(java.lang.String, java.lang.Object)
   */
  @Override
  public int delete(String id, Object param) {
    TAnalyzer analyzer = TAnalyzer.newInstance();
    SqlMaper maper = analyzer.getMapper(id);
    if (maper == null) return -1;
    if (!(maper instanceof DeleteMaper)) return -2;
    DeleteMaper md = (DeleteMaper) maper;
    if (param == null) md.getScript();
    // The script is filled from param; a null param leaves it unchanged.
    String script = reflect(md.getScript(), param);
    if (!exeSQL(script)) return -3;
    return 0;
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#delete(java.lang.String)
   * @see #delete(String, Object)
   */
  @Override
  public int delete(String id) {
    return delete(id, null);
  }

  /**
   *  返回最后一次执行的insert语句的id的值
   *  
   * @param id  sql脚本中的ID
   * @param obj 
   * @param tablename 表的方法名
   * @return long 类型的自增ID
   * 
   */
  @Override
  public long insert(String id, Object obj, String tablename) {
	  long lastId = -1;
	    SQLiteDatabase db = TDatabase.getInstance().getDb();
	  if (db == null) return lastId;
    if(insert(id, obj) == 0){	    
      // The table name is put into the SQL text, so its quotes are doubled by escapeQuotes.
      String sqlOfSeq = "select seq from sqlite_sequence where name='" + escapeQuotes(tablename) + "'" ;		  
	  Cursor mCursor = rawQuery(db, sqlOfSeq);
	  // Only the last row read is kept.
	  while ( mCursor != null && mCursor.moveToNext()){	//循环取得结果信息
		  lastId = mCursor.getLong(0);
	  }
	  if ( mCursor != null && !mCursor.isClosed()) mCursor.close();
    }
	  return lastId;
  }

  /**
   *  语句执行失败时返回 -3
   *
   * @see com.briribex.common.dbutil.IDataset#insert(java.lang.String, java.lang.Object)
   */
  @Override
  public int insert(String id, Object parameter) {
    TAnalyzer analyzer = TAnalyzer.newInstance();

    SqlMaper maper = analyzer.getMapper(id);

    if (maper == null) return -1;

    if (!(maper instanceof InsertMaper)) return -2;

    InsertMaper maperInsert = (InsertMaper) maper;
    String script = reflect(maperInsert.getScript(), parameter);

    if (!exeSQL(script)) return -3;
    return 0;
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#insert(java.lang.String)
   */
  @Override
  public int insert(String id) {
    return insert(id, null);
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#queryForList(java.lang.String,
   *      java.lang.Object)
   */
  @Override
  public List queryForList(String id, Object parameter) {
    // 999999 stands in as an effectively unlimited row count.
    return queryForList(id, parameter, 999999);
  }
  
  /**
   * <p>
   * 判断是否是易于处理的类
   * </p>
   * 
   * @param myClass
   * 
   * @return true:简单类型 false:非单类型
   */
  private boolean isSimpleClass(Class myClass) {
	  return myClass == Integer.class || myClass == String.class || myClass == Double.class || myClass == Long.class
			  || myClass == Float.class;
  }
  
  /**
   * For a simple class, every column of every row is appended in order, so 2 rows of 3 columns
   * give 6 entries. The cursor is then closed. Any other class returns an empty list without
   * touching the cursor.
   */
  private List<Object> excuteQuerySimple(Class returnClass, Cursor mCursor, int[] iColumns, int limit) {
	  List<Object> returnList = new ArrayList<Object>();
	  if (isSimpleClass(returnClass)){		//对于类型单一的
			// The limit counts rows, not values.
			while (limit-- > 0 && mCursor.moveToNext()) {
				for( int i = 0; i < iColumns.length; i ++) {
					if ( returnClass == Integer.class) {
						returnList.add(mCursor.getInt(iColumns[i]));
					} else if ( returnClass == String.class) {
						// Strings are read back through unSqliteEscape, reversing what
						// sqliteEscape did on write.
						returnList.add(unSqliteEscape(mCursor.getString(iColumns[i])));
					} else if ( returnClass == Double.class) {
						returnList.add(mCursor.getDouble(iColumns[i]));
					} else if ( returnClass == Long.class) {
						returnList.add(mCursor.getLong(iColumns[i]));
					} else if ( returnClass == Float.class) {
						returnList.add(mCursor.getFloat(iColumns[i]));
					}
				}
			}
			if ( mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			return returnList;	
	  } 
	  return returnList;
  }

  @Override
  public List queryForList(String id, Object parameter, int limit) {
    List<Object> returnList = new ArrayList<Object>();
    SQLiteDatabase db = TDatabase.getInstance().getDb();
    if (db == null) return returnList;
    TAnalyzer analyzer = TAnalyzer.newInstance();
    SqlMaper maper = analyzer.getMapper(id);
    if (maper == null) return returnList;
    if (!(maper instanceof SelectMaper)) return returnList;
    SelectMaper selectM = (SelectMaper)maper;
    // The SQL is built before the cache check, so the cache key includes the substituted values.
    String sql = reflect(selectM.getScript(), parameter);
    
    if (selectM.isCached()) {
       //如果需要缓存，都使用了查询ID和SQL作为缓存的KEY
      List l = TCacher.newInstance().store.get("_" + id + "_" + sql);
      if (l != null) {
        // The cached list itself is returned, so changes made by a caller affect later hits.
        return l;
      }
    }
    
    Cursor mCursor = rawQuery(db, sql);
    if (mCursor == null)
      return returnList;
    String[] cColumns = mCursor.getColumnNames();
    int[] iColumns = new int[cColumns.length];
    int i = 0;
    for (i = 0; i < cColumns.length; i++) {
      iColumns[i] = mCursor.getColumnIndex(cColumns[i]);
    }
    try {
      // A missing resultClass attribute gives an empty name, so forName throws. The empty list is
      // returned, and it is cached if the mapper is cached.
      Class returnClass = Class
          .forName(selectM.getResultClass());
      returnList = excuteQuerySimple(returnClass, mCursor, iColumns, limit);
      // An empty simple-class result also falls through to the setter mapping below, with its
      // cursor already closed.
      if (returnList.size() > 0) {
        if (selectM.isCached()) {
          TCacher.newInstance().store.put("_" + id + "_" + sql, returnList);
        }
    	  return returnList;
      }
      int iIndex = 0;
      // Setters are indexed by name. With overloads, the one put last wins, which depends on
      // getMethods order.
      Map<String, Class[]> mapClass = new HashMap<String, Class[]>();
      //将类的方法列出，执行速度较快
      Method[] ms = returnClass.getMethods();
      for (i = 0; i < ms.length; i++) {
        Method m = ms[i];
        Class[] c = m.getParameterTypes();
        if (c.length == 1 && m.getName().startsWith("set")) {
          mapClass.put(m.getName(), c);
        }
      }
      while (mCursor.moveToNext() && limit > iIndex){
        // The result class needs a public no-argument constructor; otherwise the catch ends the
        // mapping and returns the rows built so far.
        Object returnObject = returnClass.newInstance();
        for (i = 0; i < iColumns.length; i++) {
          // Column name to setter: USER_NAME becomes setUser_name. The name is lowercased and only
          // its first letter capitalized, so underscores stay.
          String fun = cColumns[i].toLowerCase().substring(0, 1)
              .toUpperCase()
              + cColumns[i].toLowerCase().substring(1);
          fun = "set" + fun;
          Class[] classes = mapClass.get(fun);
          // Columns without a matching one-argument setter are skipped.
          if (classes == null) continue;
          Method mMethod = returnObject.getClass().getMethod(fun,
              classes);
          if (mMethod != null) {
            // Only int, String, double, long, byte[] and byte setters are filled; a setter of any
            // other type is looked up but never called.
            if (classes[0] == int.class || classes[0] == Integer.class) {
              mMethod.invoke(returnObject, mCursor.getInt(iColumns[i]));
            } else if (classes[0] == String.class) {
              /**
               * 统一调用反SQL注入的执行代码
               */
            	String caption = unSqliteEscape(mCursor.getString(iColumns[i]));
                mMethod.invoke(returnObject, caption);
            } else if (classes[0] == double.class
                || classes[0] == Double.class) {
              mMethod.invoke(returnObject, mCursor.getDouble(iColumns[i]));
            } else if (classes[0] == long.class || classes[0] == Long.class){
            	mMethod.invoke(returnObject, mCursor.getLong(iColumns[i]));
            } else if (classes[0] == byte[].class) { 
                mMethod.invoke(returnObject, new Object[] { mCursor.getBlob(i) }); 
			} else if (classes[0] ==  byte.class || classes[0] ==  Byte.class) {
				// The integer is narrowed, so a stored 300 becomes 44.
				mMethod.invoke(returnObject, (byte)mCursor.getInt(i));
				}
          }
        }
        returnList.add(returnObject);
        iIndex++;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (mCursor != null && !mCursor.isClosed()) {
		  mCursor.close();
	  }
    }
    
    // Empty results are cached too, so a later call with the same key returns them without
    // querying.
    if (selectM.isCached()) {
      TCacher.newInstance().store.put("_" + id + "_" + sql, returnList);
    }
    return returnList;
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#queryForList(java.lang.String)
   * @see #queryForList(String, Object)
   */
  @Override
  public List queryForList(String id) {
    return queryForList(id, null);
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#queryForObject(java.lang.String, java.lang.Object)
   */
  @Override
  public Object queryForObject(String id, Object parameter) {
    // Runs the full query, up to 999999 rows, and keeps only the first; an empty result gives
    // null.
    List mList = queryForList(id, parameter);
    return mList.size() > 0 ? mList.get(0) : null;
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#queryForObject(java.lang.String)
   * @see #queryForObject(String, Object)
   */
  @Override
  public Object queryForObject(String id) {
    return queryForObject(id, null);
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#update(java.lang.String,
   *      java.lang.Object)
   */
  @Override
  public int update(String id, Object parameter) {
    TAnalyzer analyzer = TAnalyzer.newInstance();
    SqlMaper maper = analyzer.getMapper(id);

    if (maper == null) return -1;
    if (!(maper instanceof UpdateMaper)) return -2;

    UpdateMaper updateMaper = (UpdateMaper) maper;

    String script = reflect(updateMaper.getScript(), parameter);

    if (!exeSQL(script)) return -3;

    return 0;
  }

  /**
   * @see com.briribex.common.dbutil.IDataset#update(java.lang.String)
   * @see #update(String, Object)
   */
  @Override
  public int update(String id) {
    return update(id, null);
  }

  /**
   * 把字符串里面的控制字符替换为空格
   * 
   * @param str
   * @return
   */
  public static final String validating(String str) {
    // Replaces characters 1 to 31 with spaces, e.g. a tab in a\tb gives a b; character 0 is left
    // as is.
    for (int i = 1; i < ' '; i++) {
      str = str.replace((char) i, ' ');
    }
    return str;
  }

  /**
   * 反SQL注入上的
   * 
   * @param keyWord
   * @return String 返回处理后的字符
   */
  public static String unSqliteEscape(String keyWord) {
	// Reverses sqliteEscape, e.g. it''s /(50/%/) gives it's (50%); null or empty gives an empty
	// string.
	if ( keyWord == null || keyWord.length() == 0) return "";
    keyWord = keyWord.replace("''", "'");
    keyWord = keyWord.replace("/%", "%");
    keyWord = keyWord.replace("/&", "&");
    keyWord = keyWord.replace("/(", "(");
    keyWord = keyWord.replace("/)", ")");
    return keyWord;
  }

  /**
   * 这里也需要加上 反SQL注入
   * 
   * @param keyWord
   * @return 处理完成的SQL 关键字符
   */
  public static String sqliteEscape(String keyWord) {
    // Doubles quotes and puts a slash before % & ( ), e.g. it's (50%) gives it''s /(50/%/); null
    // or empty gives an empty string.
    if (keyWord == null || keyWord.length() == 0) return "";
    keyWord = keyWord.replace("'", "''");
    keyWord = keyWord.replace("%", "/%");
    keyWord = keyWord.replace("&", "/&");
    keyWord = keyWord.replace("(", "/(");
    keyWord = keyWord.replace(")", "/)");
    return keyWord;
  }

  /**
   * 用于XML或SQL对字符串转义
   */
  public static String escapeQuotes(String field) {
    // Only single quotes are doubled; null or empty gives an empty string.
    if ((field == null) || (field.length() == 0)) return "";
    field = field.replace("'", "''");
    return field;
  }

  /**
   * 用于XML或SQL对字符串转义 null字符串转为空串
   */
  public static String nullStringToEmpty(String str) {
    return str == null ? "" : str;
  }

  /**
   * 运行一个脚本序列,脚本序列要包括的内容为脚本+正则表达式之间用分号隔开 例如 :select count(0) from sqlite_master where
   * type ='table';?select count(*) from t_histroy_log;
   */
  @Override
  public void scriptRunner(String id) {
    TAnalyzer analyzer = TAnalyzer.newInstance();
    SqlMaper maper = analyzer.getMapper(id);
    if (maper == null) return;

    if (!(maper instanceof ScriptMaper)) return;

    ScriptMaper script = (ScriptMaper) maper;
    String regular = script.getRegular();
    String sql = script.getScript();
    // regular is a regex. With ; the text create table a(x);insert into a values(1) gives two
    // statements, and trailing empty pieces are dropped.
    String[] scripts = sql.split(regular);
    for (int i = 0; i < scripts.length; i++) {
      String command = scripts[i];
      // No placeholder substitution happens here, and each statement's result is ignored, so a
      // failing piece does not stop the rest.
      command = command.replaceAll("'&amp", ""); // 把敏感字替换掉
      command = validating(command);// invalid characters
      exeSQL(command);
    }
  }

  private static final Cursor rawQuery(SQLiteDatabase db, String sql) {
    Cursor result = null;
    // Retries immediately, with no pause, and only when the exception message mentions a lock. Any
    // other error returns null at once.
    for (int i = 0; i < LOCK_RETRY_CHANCES; i++) {
      boolean locked = false;
      try {
        result = db.rawQuery(sql, null);
      } catch (SQLiteException e) {
        e.printStackTrace();
        locked = isSQLiteDatabaseLockedException(e);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // A lock error that still left no cursor moves on to the next attempt.
      if (result == null && locked) {
        continue;
      }
      break;
    }
    return result;
  }

  /**
   * <p>
   * 执行SQL语句，如果是锁库异常，提供一定的重试机会
   * </p>
   * 
   * @param db
   * @param sql
   */
  private static final boolean exeSQL(SQLiteDatabase db, String sql) {
    // Returns true on success and false on a non-lock error. It tries again at once only when the
    // failure was a lock error.
    for (int i = 0; i < LOCK_RETRY_CHANCES; i++) {
      boolean locked = false;
      boolean executed = false;
      try {
        db.execSQL(sql);
        executed = true;
      } catch (SQLiteException e) {
        e.printStackTrace();
        locked = isSQLiteDatabaseLockedException(e);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (!executed && locked) {
        continue;
      }
      return executed;
    }
    // Reached only when every attempt failed with a lock error.
    return false;
  }

  private static final boolean isSQLiteDatabaseLockedException(SQLiteException e) {
    String exceptionMsg = e.getMessage();
    if (TextUtils.isEmpty(exceptionMsg)) return false;
    // The match is a case-sensitive substring, so a message such as database is locked counts.
    return exceptionMsg.contains("lock");
  }

  @Override
  public SQLiteDatabase getDatabase() {
    return TDatabase.getInstance().getDb();
  }
}
