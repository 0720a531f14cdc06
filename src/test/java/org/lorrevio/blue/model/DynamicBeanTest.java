/*
 * Checks DynamicBean's typed getters and how it stores large objects and request parameters. The
 * first test puts database-style values (BigDecimal, Long, Integer, Double) and signed numeric
 * strings into the bean, then reads them back as other types. The second test stores a Blob, a
 * Clob and a parameter map, and expects each one read out whole.
 */
package org.lorrevio.blue.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Collections;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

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
		// The fraction of 12.50 is dropped, not rounded, so getInteger gives 12.
		assertEquals(Integer.valueOf(12), b.getInteger("dec"));
		// "-4.222" keeps its sign and is cut toward zero, so getLong gives -4.
		assertEquals(Long.valueOf(-4), b.getLong("neg"));
		assertEquals(Integer.valueOf(4), b.getInteger("pos"));
		assertEquals(4.222, b.getDouble("pos"), 0);
		assertEquals(-4.222f, b.getFloat("neg"), 0);
		// A string that is not a number reads as null rather than throwing.
		assertNull(b.getDouble("word"));
		// The default is used only because the key is absent.
		assertEquals(Double.valueOf(1.5), b.getDouble("missing", 1.5));
		b.put("int", 3);
		b.put("dbl", 2.5);
		assertEquals("5000000000", b.getString("big", "-"));
		assertEquals(3f, b.getFloat("int"), 0);
		assertEquals(2.5f, b.getFloat("dbl"), 0);
		assertEquals(3.0, b.getDouble("int"), 0);
	}

	@Test
	public void lobsAndRequestValuesAreStoredWhole() throws Exception {
		final byte[] bytes = "abcdef".getBytes();
		DynamicBean b = new DynamicBean();
		// This blob's stream hands back at most 2 bytes per read, so "abcdef" takes three reads.
		// Getting all six bytes back shows the bean keeps reading until the stream ends.
		b.put("blob", new SerialBlob(bytes) {
			public InputStream getBinaryStream() {
				return new ByteArrayInputStream(bytes) {
					public synchronized int read(byte[] buf, int off, int len) {
						return super.read(buf, off, Math.min(len, 2));
					}
				};
			}
		});
		b.put("clob", new SerialClob("a\nb".toCharArray()));
		// The single-element array is unwrapped, and the test expects the value back as the plain
		// string with its percent sign unchanged.
		b.assign(Collections.singletonMap("q", new String[] { "50%" }), true);
		assertEquals("abcdef", new String((byte[]) b.get("blob")));
		assertEquals("a\nb", b.getString("clob"));
		assertEquals("50%", b.getString("q"));
	}
}
