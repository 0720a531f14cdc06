/*
 * Test entity with nullable Integer id and qty, so that absent values stay null, as in rename. The
 * return code and message read by the advice tests are inherited from BaseEntity.
 */
package org.lorrevio.persistence.service.ibatis;

import org.lorrevio.core.object.BaseEntity;

/** The tests' entity (table entity_item, map sqlmap/Item.xml). */
@SuppressWarnings("serial")
public class Item extends BaseEntity {
	private Integer id;
	private String name;
	private Integer qty;

	public Item() {
	}

	/**
	 * Leaves id null so that save can fill it in.
	 */
	public Item(String name, Integer qty) {
		this.name = name;
		this.qty = qty;
	}

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getQty() { return qty; }
	public void setQty(Integer qty) { this.qty = qty; }
}
