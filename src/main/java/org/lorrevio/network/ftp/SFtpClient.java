package org.lorrevio.network.ftp;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Wraps a JSch SFTP session. File operations take an already connected channel, and most of them
 * first change to the configured root path.
 */
public class SFtpClient {

	private static SFtpClient instance = null;
	private SFtpClientConfig config = null;
	private Logger log = null;
	private String workDirectory = null;

	/**
	 * Leaves config, log and the work directory null, so only instances from getInstance can
	 * connect.
	 */
	public SFtpClient() {
	}

	private SFtpClient(String configFile) {
		this.log = Logger.getLogger(getClass());
		this.config = SFtpClientConfig.getInstance(configFile);
		this.workDirectory = config.getRootPath();
	}

	/**
	 * The config file is resolved against the classpath root. Later calls return the first client
	 * whatever file they name.
	 */
	public static SFtpClient getInstance(String configFile) {
		String path = Thread.currentThread().getContextClassLoader()
				.getResource("").getPath();
		if (instance == null) {
			instance = new SFtpClient(path + configFile);
		}
		return instance;
	}

	public ChannelSftp connect() throws FtpException {
		try {
			log.info(" connect to " + config.getServer() + " "
					+ config.getPort() + " " + config.getFilenameEncoding());
			JSch jsch = new JSch(); // 创建JSch对象
			jsch.setKnownHosts(System.getProperty("user.home") + File.separator
					+ ".ssh" + File.separator + "known_hosts");
			/** 根据用户名，密码，端口号获取session */
			Session session = jsch.getSession(config.getUsername(),
					config.getServer(), Integer.valueOf(config.getPort()));
			session.setPassword(config.getPassword());
			Properties config = new Properties(); // 为Session对象设置properties
			// With strict checking on, the server key must already be in the user's
			// .ssh/known_hosts, or session.connect() fails.
			config.put("StrictHostKeyChecking", "yes");
			/** 用于连接远程目标主机的设置 */
			session.setConfig(config);
			session.connect(); // 通过Session对象先连接目标主机
			Channel channel = session.openChannel("sftp"); // 再打开会话信道
			channel.connect(); // 连接会话信道
			ChannelSftp sftp = (ChannelSftp) channel;
			// this.config is required here because the local Properties named config hides the
			// field.
			sftp.setFilenameEncoding(this.config.getFilenameEncoding());
			log.info("\ufffd\ufffdl\ufffd\u04f5\ufffd\ufffd\ufffd");
			return sftp;
		} catch (Exception e) {
			log.error("alipay sftp address connect failure!");
			log.error(e.getStackTrace());
			throw new FtpException("l\ufffd\u04f7\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
		}
	}

	public String getWorkDirectory() {
		return workDirectory;
	}

	/**
	 * Upload file to the work directory of the sftp server
	 * 
	 * @param file
	 * @param channel
	 * @throws FtpException
	 */
	public void upload(String file, ChannelSftp channel) throws FtpException {
		try {
			channel.cd(getWorkDirectory());
			File f = new File(file);
			// The remote name is the local base name, so "c:/md5.txt" is stored as md5.txt.
			try (FileInputStream in = new FileInputStream(f)) {
				channel.put(in, f.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}


	/**
	 * download file from the work directory of the sftp server
	 * 
	 * @param remote
	 * @param local
	 * @param channel
	 * @throws FtpException
	 */
	public void download(String remote, String local, ChannelSftp channel)
			throws FtpException {
		try {
			channel.cd(getWorkDirectory()); // change current work directory
			File f = new File(local);
			// A relative remote name is resolved against the work directory set just above.
			try (OutputStream output = new FileOutputStream(f)) {
				channel.get(remote, output);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}

	/**
	 * delete file from the work directory of the sftp server
	 * 
	 * @param file
	 * @param channel
	 * @throws FtpException
	 */
	public void delete(String file, ChannelSftp channel) throws FtpException {
		try {
			channel.cd(getWorkDirectory());
			channel.rm(file);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}

	/**
	 * get file list of the work directory of ftp server
	 * 
	 * @param channel
	 * @return
	 * @throws FtpException
	 */
	@SuppressWarnings("unchecked")
	public Vector<FtpFile> list(ChannelSftp channel) throws FtpException{
		return this.list(channel, getWorkDirectory());
	}

	/**
	 * get file list of the specified directory of ftp server
	 * 
	 * @param channel
	 * @param filepath
	 * @return
	 * @throws FtpException
	 */
	@SuppressWarnings("unchecked")
	public Vector<FtpFile> list(ChannelSftp channel, String filepath)
			throws FtpException {
		Vector<FtpFile> rst = new Vector<FtpFile>();
		Vector v = null;
		try {
			// v stays null only when ls throws, and then the method has already thrown, so the
			// loop never sees null.
			v = channel.ls(filepath);
		} catch (SftpException e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
		for (int i = 0; i < v.size(); i++) {
			com.jcraft.jsch.ChannelSftp.LsEntry entry = (com.jcraft.jsch.ChannelSftp.LsEntry) v
					.get(i);
			FtpFile ff = new FtpFile();
			String name = entry.getFilename();
			// ls includes the . and .. entries, and they are skipped so only real entries are
			// returned.
			if (".".equals(name) || "..".equals(name)) {
				continue;
			}
			String longname = entry.getLongname();
			ff.assign(longname);
			rst.add(ff);
		}
		return rst;
	}

	/**
	 * download file from the specified directory of the sftp server
	 * 
	 * @param dir
	 * @param remote
	 * @param local
	 * @param channel
	 * @throws FtpException
	 */
	public void download(String dir, String remote, String local, ChannelSftp channel)
			throws FtpException {
		OutputStream output = null;
		try {
			channel.cd(dir); // change current work directory
			File f = new File(local);
			output = new FileOutputStream(f);
			channel.get(remote,output);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		} finally {
			// Closed in finally so the local file is released even when get fails. A close failure
			// is only printed.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * @param file
	 * @param channel
	 * @param dir
	 * @throws FtpException
	 */
	public void upload(String file, ChannelSftp channel, String dir)
			throws FtpException {
		try {
			channel.cd(dir);
			File f = new File(file);
			try (FileInputStream in = new FileInputStream(f)) {
				channel.put(in, f.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}

	public void upload(String file, ChannelSftp channel, String parent_dir,
			String dir, String sub_dir) throws FtpException {
		try {
			channel.cd(getWorkDirectory());
			// Each cd is relative to the previous one, so the file lands in
			// root/parent_dir/dir/sub_dir. A missing level stops the upload with FtpException.
			channel.cd(parent_dir);
			channel.cd(dir);
			channel.cd(sub_dir);
			File f = new File(file);
			try (FileInputStream in = new FileInputStream(f)) {
				channel.put(in, f.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}

	/** Creates the directory currdate below the work directory's barnch_Code/dealer_code. */
	public void upload(String currdate, ChannelSftp channel, String barnch_Code,
			String dealer_code) throws FtpException {
		try {
			channel.cd(getWorkDirectory());
			channel.cd(barnch_Code);
			channel.cd(dealer_code);
			// If currdate cannot be created, for example because it already exists, this surfaces
			// as FtpException.
			channel.mkdir(currdate);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FtpException(e.getMessage());
		}
	}

	public static void main(String[] args) {
		SFtpClient sf = SFtpClient.getInstance("alipay_ftp.properties");
		String directory = "/";
		String update_file = "c:/md5.txt";
		try {
			ChannelSftp channel = sf.connect();
			System.out.println("---------------------------------------");
			sf.upload(update_file, channel);
			channel.cd(directory);
			System.out.println("finished");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
