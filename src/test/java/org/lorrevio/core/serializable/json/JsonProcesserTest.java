/*
 * Round-trips an Order holding an Item list, a map, a date and a non-ASCII name through both JSON
 * processors from JsonProcesserFactory, and through JObject's own toString and assign. The checks
 * cover dates written as "yyyy-MM-dd HH:mm:ss" strings, nested beans and map values rebuilt,
 * nulls, and JSON arrays read into a List of the given class.
 */
package org.lorrevio.core.serializable.json;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.lorrevio.core.object.JObject;

public class JsonProcesserTest {

	/**
	 * A public no-argument constructor and setters let the processors create and fill the bean;
	 * the two-argument constructor is for building fixtures.
	 */
	public static class Item {
		private String sku;
		private int qty;
		public Item() {}
		Item(String sku, int qty) { this.sku = sku; this.qty = qty; }
		public String getSku() { return sku; }
		public void setSku(String sku) { this.sku = sku; }
		public int getQty() { return qty; }
		public void setQty(int qty) { this.qty = qty; }
	}

	/**
	 * Extends JObject so that the third test can call toString and assign. note is left null to
	 * show how each processor writes nulls.
	 */
	public static class Order extends JObject {
		private String name;
		private String note;
		private Date created;
		private List<Item> items;
		private Map<String, Object> extra;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getNote() { return note; }
		public void setNote(String note) { this.note = note; }
		public Date getCreated() { return created; }
		public void setCreated(Date created) { this.created = created; }
		public List<Item> getItems() { return items; }
		public void setItems(List<Item> items) { this.items = items; }
		public Map<String, Object> getExtra() { return extra; }
		public void setExtra(Map<String, Object> extra) { this.extra = extra; }
	}

	/**
	 * Parses the date in the default time zone. The expected JSON text holds the same local time,
	 * so the processors must format in that zone as well.
	 */
	private static Order order() throws Exception {
		Order o = new Order();
		o.setName("订单");
		o.setCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-06 07:08:09"));
		o.setItems(Arrays.asList(new Item("A", 2)));
		o.setExtra(Collections.<String, Object>singletonMap("k", 1));
		return o;
	}

	@Test
	public void jacksonWritesAndReadsObjectsListsMapsAndDates() throws Exception {
		JsonProcesser p = JsonProcesserFactory.getProcesser(JsonProcesser.JACKSON_PROCESSER);
		Order o = order();
		String json = p.toJsonString(o);
		// The date is written as a pattern string, not as milliseconds.
		assertTrue(json, json.contains("\"created\":\"2024-05-06 07:08:09\""));
		assertTrue(json, json.contains("\"extra\":{\"k\":1}"));

		Order back = (Order) p.fromJsonString(json, Order.class);
		assertEquals("订单", back.getName());
		assertEquals(o.getCreated(), back.getCreated());
		assertEquals(2, back.getItems().get(0).getQty());
		// A number inside the untyped map comes back as Integer 1.
		assertEquals(1, back.getExtra().get("k"));

		// Jackson here accepts single quotes and unquoted field names. Text that starts with '['
		// yields a List of Item.
		List<?> list = (List<?>) p.fromJsonString("[{'sku':'B',qty:3}]", Item.class);
		assertEquals("B", ((Item) list.get(0)).getSku());
		// malformed text is swallowed into null
		assertNull(p.fromJsonString("{sku:", Item.class));
	}

	@Test
	public void jsonLibWritesAndReadsObjectsListsMapsAndDates() throws Exception {
		JsonProcesser p = JsonProcesserFactory.getProcesser(JsonProcesser.JSONLIB_PROCESSER);
		Order o = order();
		String json = p.toJsonString(o);
		assertTrue(json, json.contains("\"created\":\"2024-05-06 07:08:09\""));
		// json-lib writes null properties out explicitly.
		assertTrue(json, json.contains("\"note\":null"));
		assertTrue(json, json.contains("\"extra\":{\"k\":1}"));

		Order back = (Order) p.fromJsonString(json, Order.class);
		assertEquals(o.getCreated(), back.getCreated());
		assertEquals("A", back.getItems().get(0).getSku());
		assertNull(back.getNote());

		// A leading space before '[' is still read as a list.
		List<?> list = (List<?>) p.fromJsonString(" [{\"sku\":\"B\",\"qty\":3}]", Item.class);
		assertEquals(3, ((Item) list.get(0)).getQty());
	}

	@Test
	public void jObjectPrintsAndAssignsItselfAsJson() throws Exception {
		// toString serialises the order, and assign parses it into an existing object in place.
		// The final check expects the second toString to match the first exactly.
		String json = order().toString();
		Order copy = new Order();
		copy.assign(json, Order.class);
		assertEquals("订单", copy.getName());
		assertEquals(order().getCreated(), copy.getCreated());
		assertEquals(json, copy.toString());
	}
}
