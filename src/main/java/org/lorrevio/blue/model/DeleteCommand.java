/*
 * Delete request built as a list of Pair entries for one module table. Fluent add methods append
 * parameter and clause entries, and the set methods change existing entries in place. toCacheKey
 * turns the parameter values into a CACHE_ key for that table.
 */
package org.lorrevio.blue.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("serial")
public class DeleteCommand extends Command {

	/** 字段列表 */
	protected List<Pair> fieldValueList = new ArrayList<Pair>();

	public DeleteCommand() {
		super();
	}

	public DeleteCommand(String usrno, String usrpass, String trannumb, String memo) {
		super(usrno, usrpass, trannumb, memo);
	}

	/**
	 * Sets only the table; the user fields stay null.
	 */
	public DeleteCommand(String moduleTable) {
		this.moduleTable = moduleTable;
	}

	public List<Pair> getFieldValueList() {
		return fieldValueList;
	}

	public void setFieldValueList(List<Pair> fieldValueList) {
		this.fieldValueList = fieldValueList;
	}

	public DeleteCommand addParameter(String name, Object value) {
		addFieldValue(name, value, true, false, false);
		return this;
	}

	/**
	 * Always appends, so repeating a name gives two entries; the pk flag is not set here.
	 */
	public DeleteCommand addFieldValue(String name, Object value, boolean parameter, boolean insertable, boolean updateable) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setParameter(parameter);
		p.setInsertable(insertable);
		p.setUpdateable(updateable);
		fieldValueList.add(p);
		return this;
	}

	/**
	 * Only the first entry whose key equals name is changed, and nothing happens if none matches.
	 * name must be non-null, and the entry's parameter flag is kept as it was.
	 */
	public DeleteCommand setFieldValue(String name, Object value, boolean pk, boolean insertable, boolean updateable) {
		Iterator<Pair> iter = fieldValueList.iterator();
		while (iter.hasNext()) {
			Pair p = iter.next();
			if (name.equals(p.getKey())) {
				p.setValue(value);
				p.setPk(pk);
				p.setInsertable(insertable);
				p.setUpdateable(updateable);
				break;
			}
		}

		return this;
	}

	/**
	 * Every entry flagged pk receives the same value.
	 */
	public DeleteCommand setPKValue(Object value) {
		Iterator<Pair> iter = fieldValueList.iterator();
		while (iter.hasNext()) {
			Pair p = iter.next();
			if (p.isPk()) {
				p.setValue(value);
			}
		}
		return this;
	}

	public DeleteCommand addParameterClause(String name, Object value) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setParameter(true);
		p.setInsertable(false);
		p.setUpdateable(false);
		p.setClause(true);
		fieldValueList.add(p);
		return this;
	}

	public DeleteCommand addParameterClause(String name, String operator, Object value) {
		Pair p = new Pair();
		p.setKey(name);
		p.setValue(value);
		p.setParameter(true);
		p.setInsertable(false);
		p.setUpdateable(false);
		p.setClause(true);
		p.setOperator(operator);
		fieldValueList.add(p);
		return this;
	}

	/**
	 * 添加请求的参数例如 name in (xxx) 或 name=xxx， 其中name值为属性名
	 * 
	 * @param name
	 * @return
	 */
	public DeleteCommand addParameterClause(String name) {
		// Delegates to the operator form with an empty operator and an empty value.
		return addParameterClause(name, "", "");
	}

	/**
	 * 用删除的条件来唯一标识一个缓存
	 */
	public String toCacheKey() {
		DynamicBean b = new DynamicBean();
		StringBuilder key = new StringBuilder();
		List<Pair> pairs = this.getFieldValueList();

		// Sorting by key reorders this command's own list in place, so later readers also see key
		// order, and a null key throws. For example, pairs b=2 and a=1 give 1|2.
		Collections.sort(pairs, new Comparator<Pair>() {
			public int compare(final Pair o1, final Pair o2) {
				return o1.getKey().compareTo(o2.getKey());
			}
		});

		for (Pair pair : pairs) {
			if (pair.isParameter()) {
				if (key.length() > 0) {
					key.append("|");
				}
				key.append(pair.getValue());
			}
		}

		// Non-parameter entries are skipped; with table "orders" the example above yields
		// CACHE_orders_1|2, the same shape DynamicBean.toCacheKey builds.
		return "CACHE_" + getModuleTable().trim() + "_" + key.toString();
	}

}
