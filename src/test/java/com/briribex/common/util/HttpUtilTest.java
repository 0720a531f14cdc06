/*
 * Tests HttpUtil against a JDK HttpServer started for each test on a free loopback port. The
 * handler records each request's raw query and body and answers by path: checkapkversion.php
 * succeeds only when the body has apkver=1.0.7 and otherwise gives code 1, dfs and appUpload2.php
 * give fixed upload replies, and any other path gets status 500. The tests check how forms,
 * queries and multipart uploads are sent and how replies and failures become a Response.
 */
package com.briribex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private HttpServer server;
	private String base;
	/** what the server last got: query and body */
	private volatile String lastQuery;
	private volatile String lastBody;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				lastQuery = exchange.getRequestURI().getRawQuery();
				lastBody = new String(readAll(exchange.getRequestBody()), "UTF-8");
				String path = exchange.getRequestURI().getPath();
				int status = 200;
				String reply;
				// A substring test on the body, so apkver must arrive as a POST form field.
				if (path.endsWith("checkapkversion.php") && lastBody.contains("apkver=1.0.7")) {
					reply = "{\"returncode\":\"200\",\"returnmsg\":\"ok\",\"data\":{\"apkver\":\"1.0.8\",\"upd_required\":\"0\"}}";
				} else if (path.endsWith("checkapkversion.php")) {
					reply = "{\"returncode\":\"1\",\"returnmsg\":\"版本号不对\"}";
				} else if (path.endsWith("dfs")) {
					reply = "{\"filename\":\"a.jpg\"}";
				} else if (path.endsWith("appUpload2.php")) {
					reply = "{\"returncode\":0,\"data\":[\"http://127.0.0.1/a.mp3\"]}";
				} else {
					status = 500;
					reply = "{}";
				}
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream os = exchange.getResponseBody();
				os.write(bytes);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static Request versionRequest(String url, String apkver) {
		Request request = new Request();
		request.setUrl(url);
		request.putCommandId(2);
		request.put("apkver", apkver);
		return request;
	}

	@Test
	public void postsTheFormAndReadsTheReply() {
		Response response = HttpUtil.sendData(versionRequest(base + "/app/checkapkversion.php", "1.0.7"));

		assertTrue(lastBody.contains("CommandID=2"));
		assertTrue(response.isSuccess());
		assertEquals("ok", response.getReturnmsg());
		// The reply has no CommandID, so the 2 here comes from the request.
		assertEquals(2, response.getCommandID());
		assertEquals("1.0.8", response.getValueForMapWithKey("data", "apkver"));
	}

	@Test
	public void anErrorCodeOrAFailedStatusIsNoSuccess() {
		Response refused = HttpUtil.sendData(versionRequest(base + "/app/checkapkversion.php", "x"));
		assertFalse(refused.isSuccess());
		// The string returncode "1" in the reply is read as the integer 1.
		assertEquals(1, refused.getReturncode());
		assertEquals("版本号不对", refused.getReturnmsg());

		Response failed = HttpUtil.sendData(versionRequest(base + "/app/missing.php", "1.0.7"));
		// A 500 status is reported as returncode -1.
		assertEquals(-1, failed.getReturncode());
	}

	@Test
	public void aGetReadsItsUtf8ReplyOrSaysWhyItFailed() {
		// the reply names no charset
		assertEquals("版本号不对", HttpUtil.sendGet(base + "/app/checkapkversion.php", null).getReturnmsg());

		// Nothing normally listens on loopback port 1, so the failure path gives returncode -1 and
		// a message with a fixed prefix.
		Response refused = HttpUtil.sendGet("http://127.0.0.1:1/app/checkapkversion.php", null);
		assertEquals(-1, refused.getReturncode());
		assertTrue(refused.getReturnmsg().startsWith("请求数据出错!"));
	}

	@Test
	public void aDfsUploadAnswersTheNamesAsAList() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		Response response = HttpUtil.sendFileDFS(base + "/dfs", Collections.singletonList(file.getAbsolutePath()));
		// The dfs reply holds a single filename, yet the Response gives it under data as a
		// one-element list.
		assertEquals(Collections.singletonList("a.jpg"), response.get("data"));
		file.delete();
	}

	@Test
	public void anUploadToAUrlWithAQueryAddsItsParametersWithAmpersand() throws Exception {
		File file = File.createTempFile("voice", ".mp3");
		FileOutputStream fos = new FileOutputStream(file);
		fos.write("ID3 audio".getBytes("UTF-8"));
		fos.close();
		Request request = new Request();
		// The URL already has a query with a doubled ampersand; it is kept as it is, and
		// CommandID=1 is added after one more ampersand.
		request.setUrl(base + "/file/appUpload2.php?app_mmbid=7&&app_dev_id=dev");
		request.putCommandId(1);
		request.setFilePathList(Collections.singletonList(file.getAbsolutePath()));
		request.setRequestType(Request.RequestType.Request_HttpFileDEF);

		Response response = HttpUtil.sendData(request);

		assertEquals("app_mmbid=7&&app_dev_id=dev&CommandID=1", lastQuery);
		// The body is multipart, with the file in a part named file0 that carries its bytes.
		assertTrue(lastBody.contains("name=\"file0\""));
		assertTrue(lastBody.contains("ID3 audio"));
		assertTrue(response.isSuccess());
		file.delete();
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Stops at end of stream, when read returns -1; for a non-empty buffer read blocks rather
		// than return 0.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
