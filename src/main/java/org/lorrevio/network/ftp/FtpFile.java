package org.lorrevio.network.ftp;

/**
 * One entry of a remote directory, read from its "ls -l" style long name:
 * permissions, links, owner, group, size, month, day, time or year, name.
 */
public class FtpFile {

	private String permissions;
	private String owner;
	private String group;
	private long size;
	private String date;
	private String name;

	public void assign(String lsLongLine) {
		String[] f = lsLongLine.trim().split("\\s+", 9);
		permissions = f[0];
		owner = f[2];
		group = f[3];
		size = Long.parseLong(f[4]);
		date = f[5] + " " + f[6] + " " + f[7];
		name = f[8];
	}

	public boolean isDirectory() {
		return permissions.startsWith("d");
	}

	public String getPermissions() {
		return permissions;
	}

	public String getOwner() {
		return owner;
	}

	public String getGroup() {
		return group;
	}

	public long getSize() {
		return size;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}
}
