/*
 * Reads the app's raw resource named "config" as XML and the app's manifest metadata once, and
 * turns them into Server records that the rest of the app asks for by section. The constructor
 * parses everything through initConfig. The getters then only read the maps and fields it filled,
 * sometimes parsing a string or resolving a resource id. Callers normally reach it through
 * newInstance, which keeps one shared instance. Sections absent from the XML leave empty Server
 * objects, so their getters return null.
 */
package com.briribex.data.cfg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigUtil {

	private Context mContext;
	
	/**
	 * Shared instance handed out by newInstance; it is created on the first call and never reset.
	 */
	private static ConfigUtil configUtil;
	
	/**
	 * Parses the configuration immediately, so every instance, including ones built directly with
	 * new instead of newInstance, reads the resource again.
	 */
	public ConfigUtil(Context mContext) {
		this.mContext = mContext;
		initConfig();
	}

	/**
	 * Only the first call's context is kept; later calls return the cached instance and ignore
	 * their argument.
	 */
	public static ConfigUtil newInstance(Context mContext) {
		if (configUtil == null)
			configUtil = new ConfigUtil(mContext);
		return configUtil;
	}
	
	/**
	 * Keyed by the type attribute; a later element with the same type replaces an earlier one in
	 * this map and in linkMap and shareMap.
	 */
	private Map<String, Server> serverMap = new HashMap<String, Server>();
	/**
	 * The single-value sections start as empty Server objects rather than null, so their getters
	 * return null fields instead of failing when the XML has no such element.
	 */
	private Server crashServer = new Server();
	private Map<String, Server> linkMap = new HashMap<String, Server>();
	private Server shapeServer = new Server();
	private Server dbServer = new Server();
	private Server splitServer = new Server();
	private Server shape = new Server();
	private Server msgsplit = new Server();
	private Server kxheart = new Server();
	private Map<String, Server> shareMap = new HashMap<String, Server>();
	private Server channel = new Server();

	@SuppressWarnings("deprecation")
	private void initConfig() {
		// Any exception from here to the end of the block is swallowed by the empty catch, so
		// parsing simply stops: sections already read keep their values and later ones stay at
		// their defaults.
		try (InputStream configStream = mContext.getResources().openRawResource(
					ResourcesUtil.getRawId(mContext, "config"))) {
			DocumentBuilderFactory domfac = DocumentBuilderFactory
					.newInstance();
		
			DocumentBuilder domBuilder = domfac.newDocumentBuilder();
			Document doc = domBuilder.parse(configStream);
			Element root = doc.getDocumentElement();
			// getElementsByTagName matches elements at any depth below the root, in document
			// order.
			NodeList servers = root.getElementsByTagName("server");
			for (int i = 0; i < servers.getLength(); i++) {
				Element sele = (Element) servers.item(i);
				String type = sele.getAttribute("type");
				String host = sele.getAttribute("host");
				String port = sele.getAttribute("port");
				Server server = new Server();
				server.setHost(host);
				// An empty port falls back to 80; port="8080" gives 8080, while a non-numeric port
				// throws and ends parsing of this and every later section.
				int nport = StringUtil.isEmpty(port) ? 80
						: Integer.valueOf(port);
				server.setPort(nport);
				server.setType(type);
				serverMap.put(type, server);
			}

			NodeList crashs = root.getElementsByTagName("crash");
			for (int i = 0; i < crashs.getLength(); i++) {
				Element sele = (Element) crashs.item(i);
				String classname = sele.getAttribute("classname");
				// Each matching element replaces the previous object, so for crash and the other
				// single-value sections only the last element in the document takes effect.
				crashServer = new Server();
				crashServer.setClassName(classname);
			}

			NodeList links = root.getElementsByTagName("link");
			for (int i = 0; i < links.getLength(); i++) {
				Element sele = (Element) links.item(i);
				String type = sele.getAttribute("type");
				String urlhead = sele.getAttribute("urlhead");
				Server link = new Server();
				link.setType(type);
				link.setUrlhead(urlhead);
				linkMap.put(type, link);
			}

			NodeList shapes = root.getElementsByTagName("shape");
			for (int i = 0; i < shapes.getLength(); i++) {
				Element sele = (Element) shapes.item(i);
				String shapebgresname = sele.getAttribute("shapebgresname");
				shapeServer = new Server();
				shapeServer.setShapeBgResName(shapebgresname);
			}
			NodeList shapeim = root.getElementsByTagName("shapeimage");
			for (int i = 0; i < shapeim.getLength(); i++) {
				Element sele = (Element) shapeim.item(i);
				String shapetype = sele.getAttribute("shapetype");
				String shaperadius = sele.getAttribute("shaperadius");
				shape = new Server();
				shape.setShapeRadius(shaperadius);
				shape.setShapeType(shapetype);
			}
			
			NodeList dbconfig = root.getElementsByTagName("dbconfig");
			for (int i = 0; i < dbconfig.getLength(); i++) {
				Element sele = (Element) dbconfig.item(i);
				String dbname = sele.getAttribute("dbname");
				String appflag = sele.getAttribute("appflag");
				String logdir = sele.getAttribute("logdir");
				dbServer = new Server();
				dbServer.setDbname(dbname);
				dbServer.setAppflag(appflag);
				dbServer.setLogdir(logdir);
			}
			
			NodeList kxsplit = root.getElementsByTagName("kxsplit");
			for (int i = 0; i < kxsplit.getLength(); i++) {
				Element sele = (Element) kxsplit.item(i);
				String splitsign = sele.getAttribute("splitsign");
				splitServer = new Server();
				splitServer.setSplitSign(splitsign);
			}
			
			NodeList kxmsgsplit = root.getElementsByTagName("kxmsgsplit");
			for(int i=0;i<kxmsgsplit.getLength();i++){
				Element sele = (Element) kxmsgsplit.item(i);
				String msgsplit = sele.getAttribute("msgsplit");
				this.msgsplit = new Server();
				this.msgsplit.setMsgsplit(msgsplit);
			}
			
			NodeList kxheart = root.getElementsByTagName("kxheart");
			for(int i=0;i<kxheart.getLength();i++){
				Element sele = (Element) kxheart.item(i);
				String secondtime = sele.getAttribute("secondtime");
				String cmdid = sele.getAttribute("cmdid");
				this.kxheart = new Server();
				this.kxheart.setKxhearttime(secondtime);
				this.kxheart.setKxheartcmdid(cmdid);
			}
			
			NodeList shares = root.getElementsByTagName("share");
			for(int i=0;i<shares.getLength();i++)
			{
				Element sele = (Element) shares.item(i);
				String type = sele.getAttribute("type");
				String appid = sele.getAttribute("appid");
				String scope = sele.getAttribute("scope");
				String redirecturl = sele.getAttribute("redirecturl");
				String parterid = sele.getAttribute("parterid");
				String sign = sele.getAttribute("sign");
				String secret = sele.getAttribute("secret");
				Server share = new Server();
				share.setType(type);
				share.setAppid(appid);
				share.setScope(scope);
				share.setRedirecturl(redirecturl);
				share.setParterid(parterid);
				share.setSign(sign);
				share.setSecret(secret);
				shareMap.put(type, share);
			}
			
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			// If either metadata key is missing, get returns null and toString throws, which
			// leaves channel at its empty default.
			String ZZB_CHANNEL_ID = appInfo.metaData.get("ZZB_CHANNEL_ID")
					.toString();
			String ZZB_CHANNEL_FIRST = appInfo.metaData.get("ZZB_CHANNEL_FIRST").toString();
			channel = new Server();
			channel.setChannleid(ZZB_CHANNEL_ID);
			// The channel name is always this fixed literal, not a value read from the manifest.
			channel.setChannlename("channelname");
			channel.setChannlefirst(ZZB_CHANNEL_FIRST);

		} catch (Exception e) {

		}
	}
	
	public Server getServerByType(String type)
	{
		return this.serverMap.get(type); 
	}

	public String getLinkUrlHeadByType(String type){
		// Throws NullPointerException when no link of that type was read, unlike getLinkByType,
		// which returns null.
		return this.linkMap.get(type).getUrlhead();
	}
	
	public Server getLinkByType(String type){
		return this.linkMap.get(type);
	}
	
	public Server getShareByType(String type){
		return shareMap.get(type);
	}
	
	@SuppressWarnings("rawtypes")
	public Class<?> getCrashClass()
	{
		// Stays null when no class name was configured or the class cannot be loaded, because
		// Class.forName's exception is caught.
		Class crash = null;
		if(crashServer!=null){
			try{
				crash = Class.forName(crashServer.getClassName());
			}catch(Exception e){
				
			}
		}
		return crash;
	}
	
	public int getShapeType()
	{
		String shapeType =  shape.getShapeType();
		// Defaults to 0 when the attribute is empty; a non-numeric value throws
		// NumberFormatException to the caller.
		return StringUtil.isEmpty(shapeType) ? 0 : Integer.parseInt(shapeType);
	}
	
	public int getShapeRadius()
	{
		String shaperadius = shape.getShapeRadius();
		// Defaults to a radius of 5 when the attribute is empty, so shaperadius="" yields 5 and
		// "12" yields 12.
		return StringUtil.isEmpty(shaperadius) ? 5 : Integer.parseInt(shaperadius);
	}
	
	public String getMsgSplit(){
		return msgsplit.getMsgsplit();
	}
	
	public Integer getShapeBgResid()
	{
		// Resolves the configured name to a drawable id through ResourcesUtil at call time.
		return  ResourcesUtil.getDrawableId(mContext, shapeServer.getShapeBgResName());
	}
	
	public String getDBName(){
		return dbServer.getDbname();
	}
	
	public Integer getDBFileId(){
		// Looks up a raw resource whose name equals the configured database name.
		return ResourcesUtil.getRawId(mContext, this.getDBName());
	}
	
	public String getAppflag(){
		return dbServer.getAppflag();
	}
	
	public String getLogdir()
	{
		// When no log directory was configured, a name of "BririBex" followed by the current time
		// in milliseconds is generated and stored, so later calls return that same name.
		if(dbServer==null||dbServer.getLogdir()==null||dbServer.getLogdir().length()<=0)
			dbServer.setLogdir("BririBex"+System.currentTimeMillis());
		return dbServer.getLogdir();
	}
	
	public static String getLinkurl(String host,int port,String end){
		return String.format("http://%s:%d/%s", host, port, end);
	}
	
	public String getSplitSign(){
		return this.splitServer.getSplitSign();
	}
	
	public  Server getKxHeartServer(){
		return this.kxheart;
	}
	
	public Server getChannle(){
		return channel;
	}
}
