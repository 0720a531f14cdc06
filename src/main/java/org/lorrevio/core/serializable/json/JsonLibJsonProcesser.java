/*
 * json-lib-backed JsonProcesser. Reading trims the input, turns an array into a list of clazz, and
 * turns an object into a clazz bean whose List fields get element classes read from their generic
 * types. Writing turns null String and numeric-wrapper values into JSON null and Dates into text
 * in dateFormat. Both read branches register a DateMorpher on json-lib's process-wide morpher
 * registry on every call, so that registration is shared by all json-lib conversions.
 */
package org.lorrevio.core.serializable.json;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.ezmorph.object.DateMorpher;
import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.processors.DefaultValueProcessor;
import net.sf.json.processors.JsonValueProcessor;
import net.sf.json.util.JSONUtils;

/**
 * JsonLib开源组件的解析方式
 */
public class JsonLibJsonProcesser implements JsonProcesser {
	
	/**
	 * Pattern used both for parsing dates (DateMorpher) and for writing them (the Date value
	 * processor).
	 */
	private String dateFormat = "yyyy-MM-dd HH:mm:ss";
	
	public JsonLibJsonProcesser() {
	}

	/**
	 * 将jsonString转化为对象；以"["开头时转化为List，
	 * 否则转化为clazz对象，其中List类型的属性按泛型参数转化
	 */
	@SuppressWarnings("unchecked")
	public Object fromJsonString(String jsonString, Class clazz) {
		Object object = null;
		if (jsonString == null || jsonString.trim().length() == 0) {
			return object;
		}

		// Trimming here lets input like " [..]" still take the list branch.
		String json = jsonString.trim();

		if (!json.startsWith("[") ) {
			//对于含有list的属性的bean转化

			Map<String,Class> mapping = new HashMap<String,Class>();
			// Only fields declared on clazz itself are scanned; List fields inherited from
			// superclasses get no mapping.
			Field[] fields = clazz.getDeclaredFields();
			for (Field f : fields) {
				Type fieldType = f.getGenericType();
				if (fieldType instanceof ParameterizedType) {
					ParameterizedType parameterizedType = (ParameterizedType) fieldType;
					Type basicType = parameterizedType.getRawType(); // 得到泛型里的class类型对象.
					Type[] types = parameterizedType.getActualTypeArguments();
					System.out.println("basicType:"+basicType);
					// The raw type of a List field prints as "interface java.util.List", so only
					// fields typed exactly as List match; ArrayList or Set fields do not.
					if (basicType.toString().endsWith("java.util.List")){
						// 去掉"class "前缀得到元素类名
						String itemClassName = types[0].toString().substring(6);
						try {
							// If the element class can't be loaded, the trace is printed and the
							// field is left out of the mapping.
							Class argClass = Class.forName(itemClassName);
							// Keyed by field name, which json-lib matches against the JSON
							// property name when choosing the element class.
							mapping.put(f.getName(),argClass);
							System.out.println("List:"+f.getName()+","+argClass.getName());
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
			JSONUtils.getMorpherRegistry().registerMorpher(new DateMorpher(new String[] {dateFormat}));
			JSONObject jso =  JSONObject.fromObject(json);
			// The mapping tells toBean which class to build for each item of the mapped List
			// properties.
			object =  JSONObject.toBean(jso,clazz,mapping);
		}else{
			//对于list结构的转化
			JSONUtils.getMorpherRegistry().registerMorpher(new DateMorpher(new String[] {dateFormat}));
			JSONArray arr = JSONArray.fromObject(json);
			// Each array element is converted to clazz.
			object = JSONArray.toList(arr, clazz);
		}
		return object;
	}

	public String toJsonString(Object anObject) {

		
		JsonConfig cfg = new JsonConfig();
		// json-lib would otherwise write a null String as "" and a null number as 0; these
		// processors make each of these types write JSON null instead.
		cfg.registerDefaultValueProcessor(String.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
		});
		cfg.registerDefaultValueProcessor(Integer.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
		});
		cfg.registerDefaultValueProcessor(Long.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
		});
		cfg.registerDefaultValueProcessor(Float.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
		});
		cfg.registerDefaultValueProcessor(Double.class, new DefaultValueProcessor() {
			public Object getDefaultValue(Class type) {
				return JSONNull.getInstance();
			}
		});
		cfg.registerJsonValueProcessor(Date.class, new JsonValueProcessor() {
			
			// Copies dateFormat when toJsonString runs, so a later setDateFormat doesn't change
			// this config.
			private final String format = dateFormat;
			
			public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
				// A Date becomes text in the captured pattern, any other value its toString, and
				// null stays null.
				return value == null ? null : 
					value instanceof Date ? new SimpleDateFormat(format).format((Date)value) : value
					.toString();
			}
			public Object processArrayValue(Object value, JsonConfig jsonConfig) {
				return null;
			}
		});
		// JSONSerializer builds a JSON array for arrays and collections and a JSON object
		// otherwise, with the config applied.
		return JSONSerializer.toJSON(anObject, cfg).toString();

	}

	@Override
	public void setDateFormat(String format) {
		this.dateFormat = format;
	}

}
