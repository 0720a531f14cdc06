/*
 * Holds the values of one configuration entry. One class serves every section that ConfigUtil
 * reads: servers, links, crash handler, shapes, database, split signs, heartbeat, share entries
 * and channel. Each instance fills only the fields of its own section, so the other fields stay
 * null and the port stays 0. All numeric settings except the port are kept as raw attribute
 * strings.
 */
package com.briribex.data.cfg;

public class Server {
	
	private String host;
	/**
	 * Set to 80 by ConfigUtil when the server element has no port; a Server from any other section
	 * keeps 0.
	 */
	private int port;
	/**
	 * Used as the map key by ConfigUtil for servers, links and share entries.
	 */
	private String type;
	/**
	 * Passed to Class.forName by ConfigUtil.getCrashClass.
	 */
	private String className;
	private String urlhead;
	private String shapeBgResName;
	private String dbname;
	private String appflag;
	private String splitSign;
	/**
	 * Kept as text; ConfigUtil parses it to an int, using 0 for shapeType and 5 for shapeRadius
	 * when empty.
	 */
	private String shapeType;
	private String shapeRadius;
	private String msgsplit;
	/**
	 * Holds the raw secondtime attribute of the heartbeat element, unparsed, next to its cmdid.
	 */
	private String kxhearttime;
	private String kxheartcmdid;
	/**
	 * ConfigUtil.getLogdir may replace an empty value with a generated name.
	 */
	private String logdir;
	/**
	 * This field and the five after it are filled only for share entries, one Server per type.
	 */
	private String appid;
	private String scope;
	private String redirecturl;
	private String parterid;
	private String sign;
	private String secret;
	/**
	 * The three channel fields come from manifest metadata, except the name, which ConfigUtil sets
	 * to a fixed literal.
	 */
	private String channelname;
	private String channelid;
	private String channelfirst;
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getUrlhead() {
		return urlhead;
	}

	public void setUrlhead(String urlhead) {
		this.urlhead = urlhead;
	}

	public String getShapeBgResName() {
		return shapeBgResName;
	}

	public void setShapeBgResName(String shapeBgResName) {
		this.shapeBgResName = shapeBgResName;
	}
	
	public String getDbname() {
		return dbname;
	}

	public void setDbname(String dbname) {
		this.dbname = dbname;
	}

	public String getAppflag() {
		return appflag;
	}

	public void setAppflag(String appflag) {
		this.appflag = appflag;
	}
	
	public String getSplitSign() {
		return splitSign;
	}

	public void setSplitSign(String splitSign) {
		this.splitSign = splitSign;
	}
	
	public String getShapeType() {
		return shapeType;
	}

	public void setShapeType(String shapeType) {
		this.shapeType = shapeType;
	}

	public String getShapeRadius() {
		return shapeRadius;
	}

	public void setShapeRadius(String shapeRadius) {
		this.shapeRadius = shapeRadius;
	}
	
	public String getMsgsplit() {
		return msgsplit;
	}

	public void setMsgsplit(String msgsplit) {
		this.msgsplit = msgsplit;
	}
	public String getKxhearttime() {
		return kxhearttime;
	}

	public void setKxhearttime(String kxhearttime) {
		this.kxhearttime = kxhearttime;
	}

	public String getKxheartcmdid() {
		return kxheartcmdid;
	}

	public void setKxheartcmdid(String kxheartcmdid) {
		this.kxheartcmdid = kxheartcmdid;
	}
	
	public String getLogdir() {
		return logdir;
	}

	public void setLogdir(String logdir) {
		this.logdir = logdir;
	}
	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRedirecturl() {
		return redirecturl;
	}

	public void setRedirecturl(String redirecturl) {
		this.redirecturl = redirecturl;
	}

	public String getParterid() {
		return parterid;
	}

	public void setParterid(String parterid) {
		this.parterid = parterid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getChannlename() {
		return channelname;
	}

	/**
	 * The Channle-spelled accessors read and write the channel-spelled fields.
	 */
	public void setChannlename(String channlename) {
		this.channelname = channlename;
	}

	public String getChannleid() {
		return channelid;
	}

	public void setChannleid(String channleid) {
		this.channelid = channleid;
	}
	
	public String getChannlefirst() {
		return channelfirst;
	}

	public void setChannlefirst(String channlefirst) {
		this.channelfirst = channlefirst;
	}
}
