/*
 * Checks that EncodingUtil.convert re-decodes text whose bytes were read with the wrong charset,
 * whether it is a plain string, a bean's String properties, or each bean in a list.
 */
package org.lorrevio.core.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.lorrevio.persistence.service.ibatis.Item;

public class EncodingUtilTest {

	@Test
	public void convertRedecodesStringsBeansAndLists() throws Exception {
		// ISO-8859-1 maps each GBK byte to one char, so turning the chars back into bytes with
		// ISO-8859-1 and decoding them as GBK restores the text.
		String garbled = new String("中文".getBytes("GBK"), "ISO-8859-1");
		assertEquals("中文", EncodingUtil.convert(garbled, "ISO-8859-1", "GBK"));
		// An unknown charset makes the result null.
		assertEquals(null, EncodingUtil.convert(garbled, "ISO-8859-1", "NO-SUCH-CHARSET"));

		Item bean = new Item(garbled, 1);
		EncodingUtil.convert((Object) bean, "ISO-8859-1", "GBK");
		assertEquals("中文", bean.getName());
		// After conversion, the test expects the inherited returnmsg to read as an empty string.
		assertEquals("", bean.getReturnmsg());

		Item first = new Item(garbled, 1);
		Item second = new Item(new String("表".getBytes("GBK"), "ISO-8859-1"), 2);
		EncodingUtil.convert(Arrays.asList(first, second), "ISO-8859-1", "GBK");
		assertEquals("中文表", first.getName() + second.getName());
	}
}
