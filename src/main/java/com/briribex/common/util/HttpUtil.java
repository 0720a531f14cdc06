/*
 * Sends the app's requests over HTTP and wraps each reply in a Response, with the body text as its
 * entity on success. sendData picks the transport from the request type: a form-encoded POST, a
 * GET with a query string, a multipart form upload over HttpURLConnection, or a DFS upload that
 * posts each file separately through HttpClient. The public send methods catch the exceptions they
 * list and report failure as returncode "-1" with a message. GET, POST and each DFS upload build a
 * new DefaultHttpClient with 30-second connect and read timeouts. The class holds no state, so
 * calls are independent of one another.
 */
package com.briribex.common.util;

import android.text.TextUtils;

import com.briribex.common.conn.FieldClassBase;
import com.briribex.common.conn.JsonTools;
import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.log.LogUtil;
import com.briribex.common.photocapture.mult.PhotoLocalImageHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request helpers. Each public send method returns a Response instead of throwing. Failures set
 * returncode "-1" with a message.
 */
public class HttpUtil {

    /**
     * 发送数据
     *
     * @param request
     *            发送数据。
     * @return 返回数据。
     */
    public static Response sendData(Request request) {

        // Headers from the request are used only by the POST and GET branches; both DFS types
        // ignore the parameters, and any unlisted type falls back to POST.
        if (request.getRequestType() == Request.RequestType.Request_HttpPost) {
            return sendPost(request.getUri(), request.getParam(), request.getUrlHeaderMap());
        }
        else if (request.getRequestType() == Request.RequestType.Request_HttpFileDEF) {
            return sendFileDEF(request.getUri(), request.getParam(), request.getFilePathList());

        }
        else if (request.getRequestType() == Request.RequestType.Request_HttpFileDFS
                || request.getRequestType() == Request.RequestType.Request_HttpSnailDFS) {
            // Request_HttpFileDFS and Request_HttpSnailDFS take the same path, so they produce the
            // same upload.
            return sendFileDFS(request.getUri(), request.getFilePathList());

        }
        else if (request.getRequestType() == Request.RequestType.Request_HttpGet) {
            return sendGet(request.getUri(), request.getParam(), request.getUrlHeaderMap());
        }
        else {
            return sendPost(request.getUri(), request.getParam(), request.getUrlHeaderMap());
        }
    }


    /**
     * Get公共请求方法。
     *
     * @param url
     *            请求地址。
     * @param dataParam
     *            请求数据。
     * @return 返回数据。
     */
    public static Response sendGet(String url, String dataParam) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        // A null or empty string leaves the map empty, so the GET goes out with no query string;
        // otherwise JsonTools.getBeanMapObject turns the JSON text into key/value pairs.
        if (!StringUtil.isEmpty(dataParam)) {
            paramMap = JsonTools.getBeanMapObject(dataParam);
        }

        return sendGet(url, paramMap, null);
    }



    /**
     * Get公共请求方法。
     *
     * @param url
     *            请求地址。
     * @param parameters
     *            请求数据。
     * @param headerMap
     *            请求头。
     * @return 返回数据。
     */
    public static Response sendGet(String url, Map<Object, Object> parameters,
            Map<String, String> headerMap) {
        // Every failure path below fills this same object, so the caller always gets a Response
        // back, with the command ID set if it was seen before the failure.
        Response response = new Response();

        try {

            String urlParam = "";
            if (parameters != null) {
                for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
                    if(entry.getKey().equals(FieldClassBase.FIELD_COMMANDID)){
                        // The command ID is copied onto the response so the caller can tell which
                        // command a reply belongs to; it is still sent as a normal query
                        // parameter.
                        response.setCommandID(((String) entry.getValue()));
                    }

                    // The first pair gets '?' and later pairs get '&', based only on the pairs
                    // built so far. For example, {a:"1", b:"x y"} gives "?a=1&b=x+y", since
                    // URLEncoder turns a space into '+'. Pair order follows the map's iteration
                    // order, and a non-String value throws ClassCastException, which the generic
                    // catch turns into "-1".
                    urlParam += String.format("%s%s=%s",
                            urlParam.indexOf("?") >= 0 ? "&" : "?",
                            entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                }
            }

            HttpGet httpGet = new HttpGet(url + urlParam);

            if (headerMap != null && headerMap.size() > 0) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    httpGet.addHeader(entry.getKey(), entry.getValue());
                }
            }

            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000); //设置连接超时
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000); //设置读取超时
            HttpResponse httpResponse = client.execute(httpGet);


            String retSrc = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            // Success needs both a non-empty body and status 200. A 200 with an empty body, or any
            // other status even with a body, is reported as "服务器无返回数据!" with "-1".
            if (!TextUtils.isEmpty(retSrc)
                    && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                response.setEntity(retSrc);
            }
            else {
                response.setReturnmsg("服务器无返回数据!");
                response.setReturncode("-1");
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            response.setReturnmsg("请求数据出错!" + e.getMessage());
            response.setReturncode("-1");
        }

        return response;
    }

    /**
     * 上传文件到dfs。
     *
     * @param httpUrl
     *            dfs请求地址。
     * @param filename
     *            上传的文件路径。
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     * @throws ClientProtocolException
     * @throws ParseException
     * @throws JSONException
     */
    private static JSONObject sendFileDFS(String httpUrl, String filename) throws IOException,
            FileNotFoundException, ClientProtocolException, ParseException, JSONException {

        // Uploads one file as a multipart POST and parses the whole reply body as a JSON object.
        // Non-JSON text throws JSONException, and all exceptions propagate to the public overload.
        HttpContext localContext = new BasicHttpContext();
        HttpParams params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost httppost = new HttpPost(httpUrl);

        HttpClient client = new DefaultHttpClient(params);
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000); //设置连接超时
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000); //设置读取超时

        // Takes the text after the last '/': "/sdcard/a/b.jpg" gives "b.jpg", and a path with no
        // '/' is kept whole because lastIndexOf returns -1.
        String name = filename.substring(filename.lastIndexOf('/') + 1);
        StringBody comment = new StringBody(filename, ContentType.TEXT_PLAIN);
        StringBody keyword = new StringBody(name, ContentType.TEXT_PLAIN);

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));

        File newFile = new File(filename);
        FileBody fileBody = new FileBody(newFile);

        // The same file content goes out three times, under the part names "bin1", "bin2" and
        // "bin". The "filename" part carries the full path and the "keyword" part carries only the
        // base name.
        builder.addPart("bin1", fileBody);
        builder.addBinaryBody("bin2", newFile);

        InputStream inputStream = new FileInputStream(newFile);
        // The whole file is read into one array sized from File.length(), so the file's size must
        // fit in an int.
        byte[] bData = new byte[(int) newFile.length()];
        inputStream.read(bData);
        inputStream.close();
        ByteArrayBody binBody = new ByteArrayBody(bData, "bin");
        builder.addPart("bin", binBody);
        builder.addPart("filename", comment);
        builder.addPart("keyword", keyword);

        httppost.setHeader("Connection", "Keep-Alive");
        httppost.setHeader("Charset", "UTF-8");

        HttpEntity reqEntity = builder.build();
        reqEntity.toString();
        httppost.setEntity(reqEntity);
        HttpResponse response = client.execute(httppost, localContext);
        HttpEntity entity = response.getEntity();

        return new JSONObject(EntityUtils.toString(entity, "utf-8"));

    }


    /**
     * 上傳文件到DFS。
     *
     * @param httpUrl
     *            上傳地址。
     * @param filePathList
     *            上傳文件路徑列表。
     */
    public static Response sendFileDFS(String httpUrl, List<String> filePathList) {
        // Uploads each path in turn and collects the "filename" field of every reply into
        // {"data":[...]}. For example, two paths whose replies carry "x" and "y" give
        // {"data":["x","y"]} as the entity.
        Response responseEntity =new Response();
        try {

            // A null or empty list is reported as an error, and no request is sent.
            if(filePathList!=null&& filePathList.size()>0) {

                List<Object> fileNameList = new ArrayList<Object>();
                for (String filename: filePathList) {
                    // The first failure abandons the rest of the list, but files uploaded before
                    // it have already reached the server; a reply without "filename" throws
                    // JSONException.
                    JSONObject json=  HttpUtil.sendFileDFS(httpUrl, filename);
                    fileNameList.add(json.getString("filename"));
                }
                JSONArray jsonArray = new JSONArray(fileNameList);
                JSONObject json = new JSONObject();

                json.put("data", jsonArray);

                responseEntity.setEntity(json.toString());
            }
            else {
                responseEntity.setReturnmsg("请求数据出错!");
                responseEntity.setReturncode("-1");
            }

        }
        catch (UnsupportedEncodingException e) {
            responseEntity.setReturnmsg("编码出现错误!" + e.getMessage());
            responseEntity.setReturncode("-1");
        }
        catch (ProtocolException e) {
            responseEntity.setReturnmsg("http client 协议异常!" + e.getMessage());
            responseEntity.setReturncode("-1");
        }
        catch (IOException e) {
            responseEntity.setReturnmsg("请求数据出错!" + e.getMessage());
            responseEntity.setReturncode("-1");
        }
        catch (ParseException e) {
            responseEntity.setReturnmsg("数据格式出现错误!" + e.getMessage());
            responseEntity.setReturncode("-1");
        }
        catch (JSONException e) {
            responseEntity.setReturnmsg("数据格式出现错误!" + e.getMessage());
            responseEntity.setReturncode("-1");
        }

        return responseEntity;
    }

    /**
     * 以form的形式上传文件，接收的servlet，jsp，action等，都以正常的文件域接收
     *
     * @param httpUrl
     *            上传地址。
     * @param parameters
     *            用户参数。
     * @param filePathList
     *            上传文件列表。
     * @return 返回上传的结果。
     */
    public static Response sendFileDEF(String httpUrl, Map<Object, Object> parameters,
            List<String> filePathList) {
        // Builds a multipart/form-data body by hand over HttpURLConnection: each file becomes one
        // part, and the user parameters go both into the URL query and into every part's
        // Content-Disposition line. No timeouts are set on this connection.
        Response response = new Response();
        try {

            String param = "";
            String urlParam = "";
            if (parameters != null) {
                for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
                    // Each pair adds text of the form ;key="value" that is appended to each file
                    // part's header; the values are written as they are, without escaping.
                    param += String.format(";%s=\"%s\"", entry.getKey(), entry.getValue());

                    // '&' once the URL itself or an earlier pair has brought a '?'.
                    urlParam += String.format("%s%s=%s",
                            (httpUrl + urlParam).indexOf("?") >= 0 ? "&" : "?",
                            entry.getKey(), URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                }
            }

            // 换行符
            final String newLine = "\r\n";
            final String prefix = "--";
            // 定义数据分隔线
            String boundary = "*****";
            URL url = new URL(httpUrl + urlParam);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 允许输入输出流
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 使用POST方法
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary declared here must match the "--*****" delimiters written into the body
            // below.
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            for (int i = 0; i < filePathList.size(); i++) {
                String uploadFile = filePathList.get(i);
                int lastGIndex = uploadFile.lastIndexOf("/");
                // fileType keeps the dot: "/sdcard/a/b.jpg" gives ".jpg"; with no dot after
                // position 0 it stays empty, and the file then goes out with a bare random name.
                int lastPointIndex = uploadFile.lastIndexOf(".");
                String strFileName = "";
                String fileType = "";
                if (lastGIndex > 0) {
                    strFileName = uploadFile.substring(lastGIndex + 1);
                }
                if (lastPointIndex > 0) {
                    fileType = uploadFile.substring(lastPointIndex);
                }

                // The server receives a random 32-hex-character name plus the original extension,
                // for example "3f…e1.jpg", rather than the local file name.
                String filename = String.format("%s%s", UUID.randomUUID().toString().replace("-", ""), fileType);

                dos.writeBytes(prefix + boundary + newLine);

                // The header line names the field "file0", "file1" and so on by position in the
                // list. With {k:"v"} it reads Content-Disposition: form-data;
                // name="file0";filename="<random>.jpg";k="v" followed by CRLF, and the extra CRLF
                // written below ends the part headers.
                dos.write(String
                        .format("Content-Disposition: form-data; name=\"%s\";filename=\"%s\"%s",
                                "file" + i, filename, StringUtil.isEmpty(param) ? newLine : param
                                + newLine).getBytes()
                        );
                dos.writeBytes(newLine);
                File file = null;

                // The extension check is case-sensitive, so ".JPG" is not matched and is sent as
                // the unchanged file.
                if (".jpg".equals(fileType)
                        || ".jpeg".equals(fileType)
                        || ".gif".equals(fileType)
                        || ".png".equals(fileType)
                        || ".bmp".equals(fileType)) {

                    // Image files are replaced by the File that
                    // PhotoLocalImageHelper.getNewPicImage returns for the path, and those bytes
                    // are what get uploaded.
                    file = PhotoLocalImageHelper.getNewPicImage(uploadFile);

                }
                else {
                    file = new File(uploadFile);
                }

                InputStream inputStream = new FileInputStream(file);
                byte[] bData = new byte[(int) file.length()];
                inputStream.read(bData);
                inputStream.close();
                dos.write(bData);
                dos.writeBytes(newLine);
            }

            // The closing delimiter carries the trailing "--", which marks the end of the
            // multipart body.
            dos.writeBytes(prefix + boundary + prefix + newLine);
            dos.flush();
            dos.close();

            // Reading the input stream is what sends the request and waits for the reply. An HTTP
            // error status surfaces as an IOException and is reported through the IOException
            // catch.
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            StringBuffer b = new StringBuffer();
            while (line != null) {
                // Lines are joined with CRLF, so any non-empty reply ends with a trailing CRLF
                // even if the server sent none. Unlike GET and POST, an empty body is still
                // treated as success.
                b.append(line).append(newLine);
                line = reader.readLine();
            }
            reader.close();
            String retSrc = new String(b.toString().getBytes(), "utf-8");

            response.setEntity(retSrc);
        }
        catch (UnsupportedEncodingException e) {
            response.setReturnmsg("编码出现错误!" + e.getMessage());
            response.setReturncode("-1");
        }
        catch (ProtocolException e) {
            response.setReturnmsg("http client 协议异常!" + e.getMessage());
            response.setReturncode("-1");
        }
        catch (IOException e) {
            response.setReturnmsg("请求数据出错!" + e.getMessage());
            response.setReturncode("-1");
        }

        return response;
    }

    /**
     * Post公共请求方法。
     *
     * @param url
     *            请求地址。
     * @param dataParam
     *            请求数据。
     * @return 返回数据。
     */
    public static Response sendPost(String url, String dataParam) {
        // Same conversion as the String form of sendGet: empty input means a POST with an empty
        // form body.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        if (!StringUtil.isEmpty(dataParam)) {
            paramMap = JsonTools.getBeanMapObject(dataParam);
        }

        return sendPost(url, paramMap, null);
    }

    /**
     * Post公共请求方法。
     *
     * @param url
     *            请求地址。
     * @param parameters
     *            请求数据。
     * @param headerMap
     *            请求头。
     * @return 返回数据。
     */
    public static Response sendPost(String url, Map<Object, Object> parameters, Map<String, String> headerMap) {
        Response response = new Response();

        HttpPost httpPost = new HttpPost(url);

        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                httpPost.addHeader(entry.getKey(), entry.getValue());
            }
        }

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        LogUtil.i("request", "url:" + url);
        // This loop runs outside the try below, so exceptions from the casts or the key comparison
        // are not turned into a "-1" Response.
        if (parameters != null) {
            Set<Object> keySet = parameters.keySet();
            for (Iterator<Object> iter = keySet.iterator(); iter.hasNext();) {
                String key = (String) iter.next();
                String val = (String) parameters.get(key);
                // Records the command ID on the response, as in sendGet; the pair is still sent in
                // the form body.
                if(key.equals(FieldClassBase.FIELD_COMMANDID)){
                    response.setCommandID(val);
                }
                LogUtil.i("request", key + ":" + val);
                NameValuePair nameValuePair = new BasicNameValuePair(key, val);
                nameValuePairs.add(nameValuePair);
            }
        }

        try {
            // The pairs are sent as an application/x-www-form-urlencoded body in UTF-8; the
            // success test that follows is the same as in sendGet.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000); //设置连接超时
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000); //设置读取超时
            HttpResponse httpResponse = client.execute(httpPost);
            String retSrc = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            if (!TextUtils.isEmpty(retSrc)
                    && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                LogUtil.i("response", retSrc);
                response.setEntity(retSrc);
            }
            else {
                response.setReturnmsg("服务器无返回数据!");
                response.setReturncode("-1");
            }
        }
        catch (UnsupportedEncodingException e) {
            response.setReturnmsg("编码出现错误!" + e.getMessage());
            response.setReturncode("-1");
        }
        catch (ClientProtocolException e) {
            response.setReturnmsg("http client 协议异常!" + e.getMessage());
            response.setReturncode("-1");
        }
        catch (IOException e) {
            response.setReturnmsg("请求数据出错!" + e.getMessage());
            response.setReturncode("-1");
        }

        return response;
    }

}
