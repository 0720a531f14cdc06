package org.lorrevio.blue.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

public class DynamicBeanTest {

	@Test
	public void typedReadsConvertDatabaseAndRequestValues() {
		DynamicBean b = new DynamicBean();
		b.put("dec", new BigDecimal("12.50"));
		b.put("big", 5000000000L);
		b.put("neg", "-4.222");
		b.put("pos", "+4.222");
		b.put("word", "abc");
		assertEquals("12.50", b.getString("dec"));
		assertEquals("5000000000", b.getString("big"));
		assertEquals(Integer.valueOf(12), b.getInteger("dec"));
		assertEquals(Long.valueOf(-4), b.getLong("neg"));
		assertEquals(Integer.valueOf(4), b.getInteger("pos"));
		assertEquals(4.222, b.getDouble("pos"), 0);
		assertEquals(-4.222f, b.getFloat("neg"), 0);
		assertNull(b.getDouble("word"));
		assertEquals(Double.valueOf(1.5), b.getDouble("missing", 1.5));
	}
}
