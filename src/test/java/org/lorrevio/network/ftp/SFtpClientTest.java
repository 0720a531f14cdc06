/*
 * Runs an embedded Apache SSHD SFTP server on loopback, with a fresh EC host key, password login
 * and a virtual root in a temporary folder. It then drives SFtpClient through upload, list,
 * download and delete, their failure cases, and a rejected login. The client reads its settings
 * from a properties file written to the class path root, and trusts the host through known_hosts
 * under a temporary user.home. The finally block restores user.home and removes the file. The test
 * also checks that local files are not left open.
 */
package org.lorrevio.network.ftp;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.jcraft.jsch.ChannelSftp;

public class SFtpClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * volatile because the authenticator lambda reads it on a server thread, while the test thread
	 * changes it to force the final login failure.
	 */
	private volatile String password = "secret";

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Whether this process still holds the file open (Linux lists open files in /proc/self/fd). */
	private static boolean open(File f) throws Exception {
		// listFiles gives null where the directory does not exist; the loop then sees no entries
		// and reports false.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (File fd : fds == null ? new File[0] : fds) {
			try {
				// Compares against the canonical path because descriptor links hold resolved
				// paths, for example when the temporary folder sits behind a symbolic link.
				if (Files.readSymbolicLink(fd.toPath()).equals(f.getCanonicalFile().toPath())) {
					return true;
				}
			} catch (IOException closed) {
			}
		}
		return false;
	}

	@Test
	public void uploadsListsDownloadsAndDeletesOverSftp() throws Exception {
		File home = tmp.newFolder("home"), root = tmp.newFolder("root"), local = tmp.newFolder("local");
		KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
		gen.initialize(256);
		KeyPair hostKey = gen.generateKeyPair();
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost(host);
		// Port 0 lets the system choose one; sshd.getPort() gives the real port once the server
		// has started.
		sshd.setPort(0);
		sshd.setKeyPairProvider(KeyPairProvider.wrap(hostKey));
		sshd.setPasswordAuthenticator((user, pass, session) -> "tester".equals(user) && password.equals(pass));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// Client paths resolve under root, so "/" is the temporary root folder.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
		sshd.start();

		// SFtpClient trusts only the keys in ~/.ssh/known_hosts: a home of our own for this run
		new File(home, ".ssh").mkdir();
		// Non-default ports are written in known_hosts as "[host]:port" followed by the key.
		Files.write(new File(home, ".ssh/known_hosts").toPath(), ("[" + host + "]:" + sshd.getPort() + " "
				+ PublicKeyEntry.toString(hostKey.getPublic()) + "\n").getBytes(StandardCharsets.UTF_8));
		String oldHome = System.getProperty("user.home");
		// Set before getInstance and connect, so the client finds the known_hosts file written
		// above.
		System.setProperty("user.home", home.getPath());
		// SFtpClient reads its settings from the class path root
		File settings = new File(new File(Thread.currentThread().getContextClassLoader().getResource("").toURI()),
				"sftp-test.properties");
		Properties p = new Properties();
		p.setProperty("server", host);
		p.setProperty("port", String.valueOf(sshd.getPort()));
		p.setProperty("username", "tester");
		p.setProperty("password", "secret");
		p.setProperty("rootPath", "/");
		OutputStream out = new FileOutputStream(settings);
		p.store(out, null);
		out.close();
		try {
			SFtpClient client = SFtpClient.getInstance("sftp-test.properties");
			ChannelSftp channel = client.connect();
			File file = new File(local, "a.txt");
			Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
			new File(root, "p/d/s").mkdirs();

			// Uploads with no path (the server root), with "/p", and with the segments p, d, s,
			// which the test expects to resolve to p/d/s.
			client.upload(file.getPath(), channel);
			client.upload(file.getPath(), channel, "/p");
			client.upload(file.getPath(), channel, "p", "d", "s");
			// The first argument is not a local file here, and the test expects a directory of
			// that name to appear under p/d.
			client.upload("20240506", channel, "p", "d");
			assertEquals("hello", read(new File(root, "a.txt")));
			assertEquals("hello", read(new File(root, "p/a.txt")));
			assertEquals("hello", read(new File(root, "p/d/s/a.txt")));
			assertTrue(new File(root, "p/d/20240506").isDirectory());
			// The upload must have closed its stream on the local file.
			assertFalse(open(file));

			Vector<FtpFile> files = client.list(channel);
			// Only a.txt and p are counted, so "." and ".." are not in the listing.
			assertEquals(2, files.size());
			for (FtpFile f : files) {
				if (f.getName().equals("a.txt")) {
					assertEquals(5, f.getSize());
					assertFalse(f.isDirectory());
				} else {
					assertEquals("p", f.getName());
					assertTrue(f.isDirectory());
				}
			}
			// /p/d holds s and the directory made by the earlier upload.
			assertEquals(2, client.list(channel, "/p/d").size());

			client.download("a.txt", new File(local, "b.txt").getPath(), channel);
			assertEquals("hello", read(new File(local, "b.txt")));
			assertFalse(open(new File(local, "b.txt")));
			client.download("/p/d/s", "a.txt", new File(local, "c.txt").getPath(), channel);
			assertEquals("hello", read(new File(local, "c.txt")));

			client.delete("a.txt", channel);
			assertFalse(new File(root, "a.txt").exists());
			// Each missing file or folder must raise FtpException.
			try {
				client.upload(new File(local, "none.txt").getPath(), channel);
				fail("uploaded a missing file");
			} catch (FtpException expected) {
			}
			try {
				client.download("none.txt", new File(local, "d.txt").getPath(), channel);
				fail("downloaded a missing file");
			} catch (FtpException expected) {
			}
			try {
				client.delete("none.txt", channel);
				fail("deleted a missing file");
			} catch (FtpException expected) {
			}
			try {
				client.list(channel, "/missing");
				fail("listed a missing folder");
			} catch (FtpException expected) {
			}
			// Dropping the session makes the next connect open a new one and log in again.
			channel.getSession().disconnect();

			// The server now rejects the password in the properties file.
			password = "changed";
			try {
				client.connect();
				fail("logged in with a wrong password");
			} catch (FtpException expected) {
			}
		} finally {
			System.setProperty("user.home", oldHome);
			settings.delete();
			sshd.stop(true);
		}
	}
}
