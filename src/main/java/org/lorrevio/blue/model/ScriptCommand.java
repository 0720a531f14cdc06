/*
 * Describes a script run: a script name, an input DynamicBean and a charset that defaults to
 * "UTF-8". toCacheKey serialises the charset and input with processer and returns "SCRIPT_" + name
 * + "_" + getMD5String of that JSON.
 */
package org.lorrevio.blue.model;

/**
 * 脚本命令
 **/
public class ScriptCommand extends Command {
	
	public ScriptCommand() {
		
	}
	
	public ScriptCommand(String usrno,String usrpass,String trannumb, String memo) {
		super(usrno,usrpass,trannumb,memo);
	}
	
	private String scriptName;
	
	private DynamicBean input;
	
	private String charset = "UTF-8";
	
	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}
	public DynamicBean getInput() {
		return input;
	}

	public void setInput(DynamicBean input) {
		this.input = input;
	}
	
	
	/**
	 * The charset is taken as given, so passing null replaces the "UTF-8" default.
	 */
	public ScriptCommand(String scriptName, String charset, DynamicBean input) {
		this.charset = charset;
		this.scriptName = scriptName;
		this.input = input;
	}
	
	public ScriptCommand(String scriptName, DynamicBean input) {
		this.charset = "UTF-8";
		this.scriptName = scriptName;
		this.input = input;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	
	/**
	 * The script name goes into the key untrimmed, and a null name gives "SCRIPT_null_".
	 */
	@Override
	public String toCacheKey() {
		DynamicBean bean = new DynamicBean();
		bean.put("charset", this.getCharset());
		bean.put("input", this.getInput());
		String json = processer.toJsonString(bean);
		return "SCRIPT_" + this.getScriptName() + "_" + getMD5String(json);
	}

	
	

}
