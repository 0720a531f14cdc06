/*
 * Command holding a class name, a method name, a DynamicBean input and a charset that defaults to
 * UTF-8. Its cache key joins the trimmed class and method names with an MD5 of the JSON form of
 * charset and input.
 */
package org.lorrevio.blue.model;

@SuppressWarnings("serial")
public class LogicCommand extends Command {

	private String charset = "UTF-8";
	private String className;
	private DynamicBean input;
	private String methodName;

	public LogicCommand() {
		super();
	}

	public LogicCommand(String usrno, String usrpass, String trannumb, String memo) {
		super(usrno, usrpass, trannumb, memo);
	}

	public LogicCommand(String clzName, String mname, String charset, DynamicBean input) {
		super();
		this.charset = charset;
		this.className = clzName;
		this.input = input;
		this.methodName = mname;
	}

	public LogicCommand(String clzName, String mname, DynamicBean input) {
		super();
		this.charset = "UTF-8";
		this.className = clzName;
		this.input = input;
		this.methodName = mname;
	}

	public DynamicBean getInput() {
		return input;
	}

	public void setInput(DynamicBean input) {
		this.input = input;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String functionName) {
		this.methodName = functionName;
	}

	public String toCacheKey() {
		DynamicBean b = new DynamicBean();
		b.put("charset", getCharset());
		b.put("input", getInput());
		String str = processer.toJsonString(b);
		// className and methodName must be set, since both are trimmed. Calls that differ only in
		// input or charset get different digests, for example LOGIC_Foo_run_ followed by the hash.
		return "LOGIC_" + getClassName().trim() + "_" + getMethodName().trim() + "_" + this.getMD5String(str);
	}

}
