package org.lorrevio.core.utils;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 粗略地实现各种编码格式的自动转换。
 * 由于中文的编码不规范，此类方法不太适用于处理中文数据的转换。
 */
public class EncodingUtil {
	/**
	 * 将字符串进行编码转换。
	 * @param str
	 * @param from  原编码
	 * @param to    新编码
	 * @return  转换以后的字符串。字符串为空时返回""，编码不支持时返回null。
	 */
	public static String convert(String str , String from,String to){
		String result;
		// Null counts as empty, so null input returns "", not null.
		if(StringUtils.isEmpty(str)){
			result = "";
		}else if(from==null||from.equals(to)){
			// A null source encoding means no conversion.
			result = str;
		}else{
			try {
				// Re-decodes the bytes of str in the from encoding as the to encoding; "8859_1" to
				// "GB2312" reinterprets ISO-8859-1 bytes as GB2312.
				result = new String(str.getBytes(from),to);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	/**
	 * 对简单类型属性的转换 。
	 * @param obj   待转换的对象
	 * @param from  原编码
	 * @param to    新编码
	 * @sample   convert(UserInfo userInfo,"8859_1","GB2312");
	 */
	public static void convert(Object obj , String from,String to){
		if(obj!=null){
			BeanInfo bi;
			try {
				// Stopping at Object.class leaves getClass out of the property list.
				bi = Introspector.getBeanInfo(obj.getClass(),Object.class);
				PropertyDescriptor[] props = bi.getPropertyDescriptors();  
				for (int i = 0; i < props.length; i++) {  
					if(props[i].getPropertyType().equals(String.class)){
						String value = (String)props[i].getReadMethod().invoke(obj,(Object[])null);
						String converted = convert(value, from, to);
						// Null String properties come back as "" because convert(String...) maps
						// null to "".
						BeanUtil.setSimpleProperty(obj,props[i].getName(),converted);
					}	    
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 对List中的每一个对象进行转换 
	 * @param list  待处理数据
	 * @param from  原编码
	 * @param to    新编码
	 */
	public static void convert(List list , String from,String to){
		 if(list!=null&&list.size()>0){
			 //编码不同时才进行转换
			 if(from.equals(to)) return ;
			 for(int i = 0;i<list.size();i++){
				 Object o = list.get(i);
				 convert(o , from,to);
			 }
		 }
	}
}
