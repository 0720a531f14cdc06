/*
 * Describes an update on a module table as a list of Pair entries: values to set, pk filters, raw
 * clauses and parameters. Each is appended by a chained add method that returns this, and Dynamic
 * variants skip null or blank-string values. addFieldValue and setFieldValue are public, addFilter
 * creates pk pairs, and setPKValue overwrites the value of each pk pair. toCacheKey sorts
 * fieldValueList in place by key and joins only the values of parameter pairs after "CACHE_" and
 * the trimmed table name.
 */
package org.lorrevio.blue.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * update语法
 **/
public class UpdateCommand extends Command {
	
	public UpdateCommand(String moduleTable) {
		this.moduleTable = moduleTable;
	}
	
	public UpdateCommand() {
		
	}
	
	public UpdateCommand(String usrno,String usrpass,String trannumb, String memo) {
		super(usrno,usrpass,trannumb,memo);
	}
	
	/**
	 * 指定更新字段值，和insertable/updateable/pk系列配合来使用
	 */
	protected List<Pair> fieldValueList = new ArrayList<Pair>();

	public List<Pair> getFieldValueList() {
		return this.fieldValueList;
	}

	public void setFieldValueList(List<Pair> fieldValueList) {
		this.fieldValueList = fieldValueList;
	}
	/**
	 * 增加参数，如果参数值为NULL 或 空字符串则不增加这个参数
	 * 【增加入参数方法，参数值不能为NULL】
	 * @param name
	 * @param value
	 * @return
	 */
	public UpdateCommand addParameterDynamic(String name, Object value) {
		// Null is skipped, and so is a String that is empty after trim. Any other value becomes an
		// "=" parameter.
		UpdateCommand command = this;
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
	public UpdateCommand addParameter(String name, Object value) {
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
	public UpdateCommand addParameterDynamic(String name,String operator, Object value) {
		// Same filter, with the operator stored as given.
		UpdateCommand command = this;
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
	public UpdateCommand addParameter(String name, String operator, Object value) {
		return this.addFieldValue(name, operator, value, true, false, false);
	}
	
	
	/**
	 * 指定字段值
	 * @param name
	 * @param value
	 * @return
	 */
	public UpdateCommand addFieldValue(String name, Object value) {
		// The pair is updateable and neither a parameter nor insertable, so it stays out of the
		// cache key.
		return this.addFieldValue(name, "=", value, false, false, true);
	}
	/**
	 * Full form used by the add methods above. It leaves pk and clause unset.
	 */
	public UpdateCommand addFieldValue(String name, String operator,Object value,boolean parameter,boolean insertable,boolean updateable) {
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
	 * Updates only the first pair with a matching key: with two "id" pairs, only the first
	 * changes. The operator is kept, and no pair is added when nothing matches.
	 */
	public UpdateCommand setFieldValue(String name, Object value,boolean parameter,boolean insertable,boolean updateable) {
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
	 * Each pk pair gets the value, so two addFilter calls both receive it.
	 */
	public UpdateCommand setPKValue(Object value) {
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
	 * 增加主键过滤条件
	 * @param name
	 * @param value
	 * @return
	 */
	public UpdateCommand addFilter(String name, Object value) {
		// Sets pk but not parameter, and the pair is neither insertable nor updateable.
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setPk(true);
		p.setInsertable(false);
		p.setUpdateable(false);
		this.fieldValueList.add(p);
		return this;
	}
	
	/**
	 * 部分条件，如增加一个 and exists (select 1 from 表 f where f.example_id = 表.example_id) 
	 * 使用方法 addFieldClause("and exists (select 1 from 表 f where f.example_id = 表.example_id)", "")
	 * @param name
	 * @param value
	 * @return
	 */
	public UpdateCommand addFieldClause(String name, Object value) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setPk(false);
		p.setInsertable(false);
		p.setUpdateable(true);
		p.setClause(true);
		this.fieldValueList.add(p);
		return this;
	}
	
	/**
	 * 部分条件，由pk指定是否为主键条件
	 * @param name
	 * @param value
	 * @param pk
	 * @return
	 */
	public UpdateCommand addFieldClause(String name, Object value, boolean pk) {
		// The caller chooses whether the fragment counts as a pk pair through setPKValue.
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setPk(pk);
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
	public UpdateCommand addParameterClauseDynamic(String name, Object value) {
		// Filters null or blank input, then adds a parameter clause.
		UpdateCommand command = this;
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
	public UpdateCommand addParameterClause(String name, Object value) {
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
	 * 增加带操作符的参数子句，如果参数值为NULL 或 空字符串则不增加
	 * @param name
	 * @param operator
	 * @param value
	 * @return
	 */
	public UpdateCommand addParameterClauseDynamic(String name,String operator, Object value) {
		// Filters null or blank input, then adds a parameter clause with the given operator.
		UpdateCommand command = this;
		if (value != null) {
			if (value != null) {
				if (value instanceof String) {
					String val = (String) value;
					if (val.trim().length() == 0) return command;
				}
			}
			command = this.addParameterClause(name, operator, value);
		}
		return command;
	}
	/**
	 * The operator is stored, but toCacheKey here uses only values.
	 */
	public UpdateCommand addParameterClause(String name, String operator, Object value) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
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
	public UpdateCommand addParameterClause(String name) {
		// The empty value still adds an empty segment: parameter values 5, "" and 7 join as
		// "5||7".
		Pair p = new Pair();
		p.setKey(name);
		p.setValue("");
		p.setPk(false);
		p.setParameter(true);
		p.setInsertable(false);
		p.setUpdateable(false);
		p.setClause(true);
		p.setOperator("");
		this.fieldValueList.add(p);
		return this;
	}

	
	
	/**
	 * Joins the values of parameter pairs, in key order, with "|" and puts them straight into the
	 * key. Parameters a=5 and b="x" on table "user" give "CACHE_user_5|x".
	 */
	@Override
	public String toCacheKey() {
		DynamicBean bean = new DynamicBean();
		StringBuilder key = new StringBuilder();
		List<Pair> pairs = this.getFieldValueList();
		// Sorts the shared list itself, so fieldValueList stays in key order after a key is made.
		// A null key throws NullPointerException.
		Collections.sort(pairs, new Comparator<Pair>() {
			@Override
			public int compare(Pair o1, Pair o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});
		
		for(Pair pair : pairs) {
			if (pair.isParameter()) {
				if (key.length()>0) {
					key.append("|");
				}
				key.append(pair.getValue());
			}
		}
		processer.toJsonString(bean);
		return "CACHE_" + this.getModuleTable().trim() +"_" + key;
	}



}
