/*
 * Abstract serializable base for commands: it carries the caller fields usrno, usrpass, trannumb
 * and memo, the target moduleTable, and cache settings, and leaves toCacheKey to each subclass.
 * Subclasses use the shared JSON processer and getMD5String to turn their own content into a
 * fixed-length key part. Callers read isCacheEnabled, getCacheExpire and getIdField to decide
 * whether a result is cached and for how long.
 */
package org.lorrevio.blue.model;

import java.io.Serializable;

import org.lorrevio.core.serializable.json.JsonProcesser;
import org.lorrevio.core.serializable.json.JsonProcesserFactory;
import org.lorrevio.security.utils.MD5Util;

/**
 * 系统级命令
 */
@SuppressWarnings("serial")
public abstract class Command implements Serializable{
	// 系统级变量
	protected String idField;
	protected String moduleTable;
	/**
	 * Shared by subclasses' toCacheKey methods to render their content as JSON before hashing.
	 */
	protected JsonProcesser processer = JsonProcesserFactory.getProcesser();
	// 是否启用缓存
	protected boolean cacheEnabled = false;
	/**
	 * Default returned by getCacheExpire; after construction only setCacheOption changes it.
	 */
	protected int cacheExpire = 3600;
	
	// 公共变量
	private String usrno;
	private String usrpass;
	private String trannumb;
	private String memo;

	public Command() {

	}

	public Command(String usrno, String usrpass, String trannumb, String memo) {
		super();
		this.usrno = usrno;
		this.usrpass = usrpass;
		this.trannumb = trannumb;
		this.memo = memo;
	}

	public String getUsrno() {
		return usrno;
	}

	public void setUsrno(String usrno) {
		this.usrno = usrno;
	}

	public String getUsrpass() {
		return usrpass;
	}

	public void setUsrpass(String usrpass) {
		this.usrpass = usrpass;
	}

	public String getTrannumb() {
		return trannumb;
	}

	public void setTrannumb(String trannumb) {
		this.trannumb = trannumb;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}
	
	public String getMD5String(String source){
		return MD5Util.getMD5String(source);
	}

	/** 设置缓存 */
	public void setCacheOption(boolean enable, int expire, String idField) {
		// All three settings are replaced together, so enabling the cache also overwrites the
		// expiry and the id field list.
		this.cacheEnabled = enable;
		this.cacheExpire = expire;
		this.idField = idField;
	}

	public int getCacheExpire() {
		return cacheExpire;
	}

	public String getIdField() {
		return idField;
	}

	public void setIdField(String idField) {
		this.idField = idField;
	}

	public String getModuleTable() {
		return moduleTable;
	}

	public void setModuleTable(String moduleTable) {
		this.moduleTable = moduleTable;
	}

	/**
	 * 生成缓存的 ID 键值
	 */
	public abstract String toCacheKey();

}
