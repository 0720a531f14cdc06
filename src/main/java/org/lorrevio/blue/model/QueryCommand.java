/*
 * Describes a select on a module table: the chosen columns, with optional property names, and a
 * list of Pair entries holding conditions, parameters and raw clauses. It also carries ordering,
 * grouping, a tail string, paging and free attributes. Each add method appends one Mapping or Pair
 * and returns this, so calls chain, and the Dynamic variants skip the append when the value is
 * null or a blank string. toCacheKey turns the parameter pairs, paging, fields and ordering into
 * JSON and builds a key from the trimmed table name and getMD5String of that JSON. Because it
 * sorts fieldValueList in place by key, the pairs stay in key order afterwards, not in the order
 * they were added.
 */
package org.lorrevio.blue.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * select语法
 **/
public class QueryCommand extends Command {
	
	public QueryCommand() {
		
	}
	
	/**
	 * toCacheKey builds its prefix from getModuleTable().trim(), so the table name must be set
	 * before a cache key is made.
	 */
	public QueryCommand(String moduleTable) {
		this.moduleTable = moduleTable;
	}
	
	public QueryCommand(String usrno,String usrpass,String trannumb, String memo) {
		super(usrno,usrpass,trannumb,memo);
	}
	
	/**
	 * Holds every condition and clause in the order added, until toCacheKey reorders it.
	 * setFieldValueList swaps in the caller's own list, so later adds go into that list.
	 */
	protected List<Pair> fieldValueList = new ArrayList<Pair>();
	
	public List<Pair> getFieldValueList() {
		return fieldValueList;
	}

	public void setFieldValueList(List<Pair> fieldValueList) {
		this.fieldValueList = fieldValueList;
	}

	/**
	 * The property name is set to an empty string. Duplicates are not checked, so adding one
	 * column twice lists it twice.
	 */
	public QueryCommand addField(String columnName) {
		Mapping mapping = new Mapping();
		mapping.setColumnName(columnName);
		mapping.setPropertyName("");
		this.fieldList.add(mapping);
		return this;
	}
	
	public QueryCommand addField(String columnName, String propertyName) {
		Mapping mapping = new Mapping();
		mapping.setColumnName(columnName);
		mapping.setPropertyName(propertyName);
		this.fieldList.add(mapping);
		return this;
	}
	
	
	/**
	 * 增加参数，如果参数值为NULL 或 空字符串则不增加这个参数
	 * 【增加入参数方法，参数值不能为NULL】
	 * @param name
	 * @param value
	 * @return
	 */
	public QueryCommand addParameterDynamic(String name, Object value) {
		// A null value is skipped, and so is a String that is empty after trim, such as "  ". Any
		// other value, including 0, is added as a parameter with "=", with insertable and
		// updateable false.
		QueryCommand command = this;
		if (value != null) {
			if (value != null) {
				if (value instanceof String) {
					String val = (String) value;
					if (val.trim().length() == 0) return command;
				}
			}
			command = this.addFieldValue(name, "=", value, true, false, false);
		}
		return command;
	}
	
	/**
	 * 增加参数，参数值可以为NULL
	 * 【增加入参数方法，参数值允许为NULL】
	 * @param name
	 * @param value
	 * @return
	 */
	public QueryCommand addParameter(String name, Object value) {
		// Nothing is filtered. A null value is stored, and StringBuilder prints it as "null", so
		// name "a" gives "a=null" in the cache key.
		return this.addFieldValue(name, "=", value, true, false, false);
	}
	
	/**
	 * 增加参数，如果参数值为NULL 或 空字符串则不增加这个参数
	 * 【增加入参数方法，参数值不能为NULL】
	 * @param name
	 * @param operator
	 * @param value
	 * @return
	 */
	public QueryCommand addParameterDynamic(String name,String operator, Object value) {
		// Same filter as the two-argument form, but the operator is used as given and ends up in
		// the key: "age", ">=", 18 gives "age>=18".
		QueryCommand command = this;
		if (value != null) {
			if (value != null) {
				if (value instanceof String) {
					String val = (String) value;
					if (val.trim().length() == 0) return command;
				}
			}
			command = this.addFieldValue(name, operator, value, true, false, false);
		}
		return command;
	}
	
	/**
	 * 增加参数，参数值可以为NULL
	 * 【增加入参数方法，参数值允许为NULL】
	 * @param name
	 * @param operator
	 * @param value
	 * @return
	 */
	public QueryCommand addParameter(String name, String operator, Object value) {
		return this.addFieldValue(name, operator, value, true, false, false);
	}
	

	/**
	 * 指定字段值
	 * @param name
	 * @param value
	 * @return
	 */
	public QueryCommand addFieldValue(String name, Object value) {
		// The pair is updateable and not a parameter, so toCacheKey leaves it out of the joined
		// string.
		return this.addFieldValue(name, "=", value, false, false, true);
	}
	/**
	 * Shared builder for plain pairs. It sets no clause or pk flag and accepts duplicate names.
	 */
	private QueryCommand addFieldValue(String name, String operator,Object value,boolean parameter,boolean insertable,boolean updateable) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setParameter(parameter);
		p.setInsertable(insertable);
		p.setUpdateable(updateable);
		p.setOperator(operator);
		this.fieldValueList.add(p);
		return this;
	}
	
	/**
	 * Changes only the first pair whose key equals name and leaves its operator alone. If nothing
	 * matches, nothing is added. A null name throws NullPointerException.
	 */
	private QueryCommand setFieldValue(String name, Object value,boolean parameter,boolean insertable,boolean updateable) {
		Iterator<Pair> iter = this.fieldValueList.iterator();
		while(iter.hasNext()) {
			Pair p = iter.next();
			if (name.equals(p.getKey())) {
				p.setValue(value);
				p.setParameter(parameter);
				p.setInsertable(insertable);
				p.setUpdateable(updateable);
				break;
			}
		}
		return this;
	}

	/**
	 * Overwrites the value of every pair flagged pk, not only the first.
	 */
	public QueryCommand setPKValue(Object value) {
		Iterator<Pair> iter = this.fieldValueList.iterator();
		while(iter.hasNext()) {
			Pair p = iter.next();
			if (p.isPk()) {
				p.setValue(value);
			}
		}
		return this;
	}
	
	/**
	 * 部分条件，如增加一个 and exists (select 1 from 表 f where f.example_id = 表.example_id) 
	 * 使用方法 addFieldClause("and exists (select 1 from 表 f where f.example_id = 表.example_id)", "")
	 * 【值不是参数，不需要进行占位符替换】
	 * @param name
	 * @param value
	 * @return
	 */
	public QueryCommand addFieldClause(String name, Object value) {
		// The SQL fragment goes in the key. Because parameter is false, the fragment never enters
		// the cache-key string.
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setParameter(false);
		p.setInsertable(false);
		p.setUpdateable(true);
		p.setClause(true);
		this.fieldValueList.add(p);
		return this;
	}
	
	/**
	 * 部分条件，由parameter指定值是否为参数
	 * @param name
	 * @param value
	 * @param parameter
	 * @return
	 */
	public QueryCommand addFieldClause(String name, Object value, boolean parameter) {
		// With parameter true, the pair joins the cache-key string as key, operator and value.
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setParameter(parameter);
		p.setInsertable(false);
		p.setUpdateable(true);
		p.setClause(true);
		this.fieldValueList.add(p);
		return this;
	}

	/**
	 * 增加参数子句，如果参数值为NULL 或 空字符串则不增加
	 * @param name
	 * @param value
	 * @return
	 */
	public QueryCommand addParameterClauseDynamic(String name, Object value) {
		// Same null or blank filter, then hands off to addParameterClause(name, value).
		QueryCommand command = this;
		if (value != null) {
			if (value != null) {
				if (value instanceof String) {
					String val = (String) value;
					if (val.trim().length() == 0) return command;
				}
			}
			command = this.addParameterClause(name, value);
		}
		return command;
	}
	public QueryCommand addParameterClause(String name, Object value) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setParameter(true);
		p.setInsertable(false);
		p.setUpdateable(false);
		p.setClause(true);
		this.fieldValueList.add(p);
		return this;
	}
	/**
	 * 增加参数子句，如果param为NULL 或 空字符串则不增加，否则以clause作为值
	 * @param name
	 * @param operator
	 * @param clause
	 * @param param
	 * @return
	 */
	public QueryCommand addParameterClauseDynamic(String name,String operator,String clause, Object param) {
		// Only param is checked, but clause is what gets stored. So param "" adds nothing, while
		// param 3 adds the clause text as the value.
		QueryCommand command = this;
		if (param != null) {
			if (param != null) {
				if (param instanceof String) {
					String val = (String) param;
					if (val.trim().length() == 0) return command;
				}
			}
			command = this.addParameterClause(name, operator, clause);
		}
		return command;
	}
	/**
	 * Both parameter and clause are true, and the clause text is the value.
	 */
	public QueryCommand addParameterClause(String name,String operator,String clause) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(clause);
		p.setParameter(true);
		p.setInsertable(false);
		p.setUpdateable(false);
		p.setClause(true);
		p.setOperator(operator);
		this.fieldValueList.add(p);
		return this;
	}
	/**
	 * 增加只有名称的参数子句，值和操作符为空字符串
	 * @param name
	 * @return
	 */
	public QueryCommand addParameterClause(String name) {
		// Being a parameter with an empty value, it still adds a segment to the cache key: a=5,
		// this pair named b, and c=7 join as "a=5|b|c=7".
		Pair p = new Pair();
		p.setKey(name);
		p.setValue("");
		p.setParameter(true);
		p.setInsertable(false);
		p.setUpdateable(false);
		p.setClause(true);
		p.setOperator("");
		this.fieldValueList.add(p);
		return this;
	}
	
	/**
	 * Builds the cache-key string from the parameter pairs. It bundles that string with start,
	 * limit, fields and the orderBy text into a DynamicBean, serialises the bean with processer
	 * and returns "CACHE_" + table + "_" + getMD5String(json). A table named " user " gives the
	 * prefix "CACHE_user_".
	 */
	@Override
	public String toCacheKey() {
		StringBuilder key = new StringBuilder();
		List<Pair> pairs = this.getFieldValueList();
		// Sorting makes the key independent of add order, but it reorders the shared list itself.
		// String.compareTo is case-sensitive, so "B" sorts before "a". Collections.sort is stable,
		// so equal keys keep their add order, and a null key throws NullPointerException.
		Collections.sort(pairs, new Comparator<Pair>() {
			@Override
			public int compare(Pair o1, Pair o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		// Only parameters are joined with "|", each as key, operator and value. Parameters a=5 and
		// b>"x" give "a=5|b>x".
		for(Pair pair : pairs) {
			if (pair.isParameter()) {
				if (key.length()>0) {
					key.append("|");
				}
				key.append(pair.getKey()).append(pair.getOperator()).append(pair.getValue());
			}
		}
		DynamicBean bean = new DynamicBean();
		bean.put("start", this.start);
		bean.put("limit", this.limit);
		bean.put("fields", this.fieldList);
		bean.put("oredCriteria", key.toString());
		// A null orderBy and one created with no clauses both become "", so they give the same
		// key.
		bean.put("orderBy", this.orderBy!=null?this.orderBy.toString():"");
		String json = processer.toJsonString(bean);
		return "CACHE_" + this.getModuleTable().trim() +"_" + getMD5String(json);
	}
	
	

	
	
	/**
	 * Selected column mappings, serialised into the cache key under "fields".
	 */
	private List<Mapping> fieldList = new ArrayList<Mapping>();
	
	protected OrderBy orderBy;
	
	/**
	 * groupBy and tail, like attrs, are stored as given and are not read by toCacheKey.
	 */
	protected String groupBy;
	
	protected String tail;
	

	
	/**
	 * limit starts at -1 and start at 0 until they are set. Both go into the cache key, so
	 * different pages get different keys.
	 */
	private int limit = -1;

	private int start = 0;
	
	
	public List<Mapping> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<Mapping> fieldList) {
		this.fieldList = fieldList;
	}
	/**
	 * ASC is the default used by OrderBy.add(field).
	 */
	public static class Order {
		public final static String ASC = "ASC";
		public final static String DESC = "DESC";
	}
	public OrderBy getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(OrderBy orderBy) {
		this.orderBy = orderBy;
	}
	/**
	 * <pre>OrderBy</pre>
	 */
	public static class OrderBy  implements Serializable {
		
		/**
		 * The public way to get an instance is createOrderBy.
		 */
		protected OrderBy() {}
		protected List<String> clause = new ArrayList<>();
		/**
		 * Field and order are joined with a space, and order is not checked: add("name", "DESC")
		 * stores "name DESC".
		 */
		public OrderBy add(String field, String order) {
			clause.add(field + " " + order);
			return this;
		}
		public OrderBy add(String field) {
			clause.add(field + " " + Order.ASC);
			return this;
		}
		@Override
		public String toString() {
			// Items are joined with commas and no spaces: add("a").add("b", "DESC") gives "a ASC,b
			// DESC". An empty list gives "".
			StringBuilder buffer = new StringBuilder();
			for(String clauseItem : clause) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(clauseItem);
			}
			return buffer.toString();
		}
	}
	
	
	
	public String getGroupBy() {
		return groupBy;
	}
	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}
	
	public String getTail() {
		return tail;
	}
	public void setTail(String tail) {
		this.tail = tail;
	}
	
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	
	/**
	 * Creates the OrderBy on first use and returns the same one afterwards, so clauses pile up.
	 * setOrderBy(null) starts over.
	 */
	public OrderBy createOrderBy() {
		if (this.orderBy == null) {
			this.orderBy = new OrderBy();
		}
		return this.orderBy;
	}
	/**
	 * Attributes added here are not read by toCacheKey, so they never change the key.
	 */
	private DynamicBean attrs = new DynamicBean();

	public DynamicBean getAttrs() {
		return attrs;
	}

	public QueryCommand addAttribute(String key, Object obj) {
		this.attrs.put(key, obj);
		return this;
	}

	

}
