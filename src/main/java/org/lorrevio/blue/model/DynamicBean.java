/*
 * A string-keyed HashMap used as a loose record, with typed getters that coerce the stored value
 * into String, Integer, Long, Float or Double. Values come in through put, which is overridden so
 * JDBC Blob and Clob values are read into byte arrays and strings when they are inserted. They
 * also come in through assign, which flattens a map of String arrays into comma-joined strings.
 * toCacheKey builds the same CACHE_ key shape that DeleteCommand produces, from the values of
 * named id fields.
 */
package org.lorrevio.blue.model;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.sql.Blob;
import java.sql.Clob;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.lorrevio.core.utils.StringUtil;

public class DynamicBean extends HashMap<String, Object> implements Serializable {
	private static final long serialVersionUID = 1L;

	public DynamicBean setProperty(String key, Object obj) {
		this.put(key, obj);
		return this;
	}

	public String getString(String key) {
		Object val = this.get(key);
		// BigDecimal, Integer and Long go through toString; anything else, including null, is cast
		// to String, so a missing key returns null.
		return val instanceof BigDecimal ? ((BigDecimal) val).toString() : (val instanceof Integer ? ((Integer) val).toString() : (val instanceof Long ? ((Long) val).toString() : ((String) val)));
	}

	public String getString(String key, String defaultValue) {
		String def = defaultValue;
		Object val = this.get(key);
		// Here BigDecimal, Integer and Long are converted; every other non-null value is cast to
		// String.
		if (val != null) {
			if (val instanceof BigDecimal) {
				def = ((BigDecimal) val).toString();
			} else if (val instanceof Integer) {
				def = ((Integer) val).toString();
			} else if (val instanceof Long) {
				def = ((Long) val).toString();
			} else {
				def = (String) val;
			}
		}
		return def;
	}

	public Integer getInteger(String key) {
		Object val = this.get(key);
		if (val == null) {
			val = null;
		} else if (val instanceof Integer) {
			val = (Integer) val;
		} else if (val instanceof Long) {
			// Long narrows with intValue and keeps only the low 32 bits, and BigDecimal drops its
			// fraction, so 7.9 gives 7.
			val = ((Long) val).intValue();
		} else if (val instanceof BigDecimal) {
			val = ((BigDecimal) val).intValue();
		} else if (val instanceof String) {
			String str = (String) val;
			// For a string that StringUtil.isNumeric accepts, everything from the first dot is cut
			// before parsing, so "12.7" yields 12: it is truncated, not rounded.
			if (StringUtil.isNumeric(str)) {
				int dotPos = str.indexOf(".");
				if (dotPos >= 0) {
					str = str.substring(0, dotPos);
				}
				val = Integer.parseInt(str);
			}
		} else {
			val = (Integer) val;
		}
		return (Integer) val;
	}

	public Integer getInteger(String key, Integer def) {
		Integer x = this.getInteger(key);
		// The default applies only when the conversion yields null, such as for a missing key.
		return (x != null ? x : def);
	}

	public Long getLong(String key) {
		Object val = this.get(key);
		if (val == null) {
			val = null;
		} else if (val instanceof Long) {
			val = (Long) val;
		} else if (val instanceof BigDecimal) {
			val = ((BigDecimal) val).longValue();
		} else if (val instanceof String) {
			String str = (String) val;
			if (StringUtil.isNumeric(str)) {
				int dotPos = str.indexOf(".");
				if (dotPos >= 0) {
					str = str.substring(0, dotPos);
				}
				val = Long.parseLong(str);
			}
		} else {
			val = (Long) val;
		}
		return (Long) val;
	}

	public Long getLong(String key, Long def) {
		Long x = this.getLong(key);
		return (x != null ? x : def);
	}

	public Float getFloat(String key) {
		Object val = this.get(key);
		if (val == null) {
			val = null;
		} else if (val instanceof Long) {
			val = ((Long) val).floatValue();
		} else if (val instanceof BigDecimal) {
			val = ((BigDecimal) val).floatValue();
		} else if (val instanceof String) {
			String str = (String) val;
			if (StringUtil.isNumeric(str)) {
				// Unlike getInteger and getLong, the fraction is kept, and a string that isNumeric
				// rejects gives null.
				val = Float.parseFloat(str);
			} else {
				val = null;
			}
		} else {
			// Other numbers are converted; any other type gives null instead of throwing.
			val = val instanceof Number ? ((Number) val).floatValue() : null;
		}
		return (Float) val;
	}

	public Float getFloat(String key, Float def) {
		Float x = this.getFloat(key);
		return (x != null ? x : def);
	}

	public Double getDouble(String key) {
		Object val = this.get(key);
		if (val == null) {
			val = null;
		} else if (val instanceof Double) {
			val = (Double) val;
		} else if (val instanceof BigDecimal) {
			val = ((BigDecimal) val).doubleValue();
		} else if (val instanceof String) {
			String str = (String) val;
			if (StringUtil.isNumeric(str)) {
				val = Double.parseDouble(str);
			} else {
				val = null;
			}
		} else {
			// Other numbers are converted; any other type gives null instead of throwing.
			val = val instanceof Number ? ((Number) val).doubleValue() : null;
		}
		return (Double) val;
	}

	public Double getDouble(String key, Double def) {
		Double x = this.getDouble(key);
		return (x != null ? x : def);
	}

	public void assign(Map requestParams, boolean decode) {
		// Each value must be a String array whose elements are joined with commas, so ["1","2"] is
		// stored as "1,2" and an empty array as the empty string.
		Iterator iter = requestParams.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			String[] values = (String[]) requestParams.get(name);
			String valueStr = "";
			for (int i = 0; i < values.length; i++) {
				String val = values[i];
				if (decode) {
					try {
						// If decoding fails, the exception is printed and the raw element is kept,
						// because val is replaced only on success.
						val = URLDecoder.decode(val, "UTF-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				valueStr = valueStr + (i == values.length - 1 ? val : val + ",");
			}
			// Stored through the overridden put, replacing any earlier value under the same name.
			this.put(name, valueStr);
		}
	}

	public static void main(String[] args) {
		// Prints getDouble for a plain, a minus-signed and a plus-signed decimal string.
		DynamicBean b = new DynamicBean();
		b.put("aaa", "4.222");
		b.put("bbb", "-4.222");
		b.put("ccc", "+4.222");
		System.out.println(b.getDouble("aaa"));
		System.out.println(b.getDouble("bbb"));
		System.out.println(b.getDouble("ccc"));
	}

	/** Blob 转为字节数组, Clob 转为字符串后再存入 */
	@Override
	public Object put(String key, Object value) {
		if (value instanceof Blob) {
			Blob blob = (Blob) value;
			InputStream is = null;
			try {
				is = blob.getBinaryStream();
				// The array is sized from blob.length() narrowed to int, and readFully either
				// fills it completely or throws.
				byte[] b = new byte[(int) blob.length()];
				new DataInputStream(is).readFully(b);
				value = b;
			} catch (Exception e) {
				// On any failure value still holds the Blob, so the original object is stored
				// unchanged.
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (value instanceof Clob) {
			Clob clob = (Clob) value;
			Reader isClob = null;
			StringBuffer sbResult = new StringBuffer();
			BufferedReader bfClob = null;
			try {
				isClob = clob.getCharacterStream();
				bfClob = new BufferedReader(isClob);
				char[] strClob = new char[1024];
				int n;
				// Reads up to 1024 characters at a time until end of stream; appending only n
				// characters keeps a short last read from adding leftover buffer contents.
				while ((n = bfClob.read(strClob)) != -1) {
					sbResult.append(strClob, 0, n);
				}
				value = sbResult.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closing the BufferedReader also closes the Clob's underlying reader.
				if (bfClob != null) {
					try {
						bfClob.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return super.put(key, value);
	}

	public String toCacheKey(String table, String idField) {
		// idField is a comma-separated list of names, each trimmed. With idField "id, org", id 5
		// and org "A" on table "user ", the key is CACHE_user_5|A, and a missing field appends
		// null.
		String[] idFields = idField.split(",");
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < idFields.length; i++) {
			if (key.length() > 0) {
				key.append("|");
			}
			key.append(this.get(idFields[i].trim()));
		}
		return "CACHE_" + table.trim() + "_" + key.toString();
	}
}
