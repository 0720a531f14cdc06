package org.lorrevio.core.object;

import java.io.Serializable;

/**
 * <pre>
 * <b>class desc:</b>本类用于约束所有VO类的
 * </pre>
 */
public class BaseEntity extends JObject implements Serializable {

	/**
	 * Protected so subclasses can set it directly. All three values are serialized by toString as
	 * properties versioncode, returncode and returnmsg.
	 */
	protected Integer versioncode;
	private   String  returncode;			// 返回信息代码
	private   String  returnmsg;			// 返回信息描述

	public Integer getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(Integer version) {
		this.versioncode = version;
	}

	/**
	 * @return the returncode
	 */
	public String getReturncode() {
		return returncode;
	}

	/**
	 * @param return_code the returncode to set
	 */
	public void setReturncode(String return_code) {
		this.returncode = return_code;
	}

	/**
	 * @return the returnmsg
	 */
	public String getReturnmsg() {
		return returnmsg;
	}

	/**
	 * @param return_msg the returnmsg to set
	 */
	public void setReturnmsg(String return_msg) {
		this.returnmsg = return_msg;
	}

}
