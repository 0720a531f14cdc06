/*
 * Builds a complete HTML error page as a single string: a fixed header, an error image, the
 * escaped message, and a refresh button that links back to the failing URL. The CSS is inline, so
 * the image is the only other file the page refers to.
 */
package com.briribex.org.widget.webview.utils;

import android.text.TextUtils;

public class EcErrorUtil {
    /**
     * The image src is relative, so it resolves against whatever base URL the HTML is loaded with.
     */
    public static String errorHtml(String errorMsg,String errorUrl){
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("<!DOCTYPE html>");
        stringBuffer.append("<html lang=\"zh-CN\">");
        stringBuffer.append("	<head>");
        stringBuffer.append("		<meta charset=\"utf-8\">");
        stringBuffer.append("		<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" >");
        // Sets the layout to device width and turns off zoom; format-detection stops digit runs
        // from being turned into phone links.
        stringBuffer.append("		<meta name=\"viewport\" content=\"width=device-width, initial-scale=1,user-scalable=no\">");
        stringBuffer.append("		<meta name=\"format-detection\" content=\"telephone=no\">");
        stringBuffer.append("		<meta http-equiv=\"X-UA-Compatible\" content=\"IE=EDGE\">");
        stringBuffer.append("		<style type=\"text/css\">");
        stringBuffer.append("		.m-header{position:fixed;top:0;left:0;width:100%;height:50px;line-height:50px;text-align:center;background:#980303;color:#ffffff;font-size:18px;}			");
        stringBuffer.append("		.i-back{position:absolute;left:10px;top:15px;height:20px;width:20px;-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}");
        stringBuffer.append("		.btn,.btn:link,.btn:active,.btn:visited{");
        stringBuffer.append("			display:block;");
        stringBuffer.append("			height:30px;");
        stringBuffer.append("			line-height:30px;");
        stringBuffer.append("			margin:10px auto;");
        stringBuffer.append("			width:100px;");
        stringBuffer.append("			background:#980303;");
        stringBuffer.append("			color:#fff;");
        stringBuffer.append("			text-align:center;");
        stringBuffer.append("			font-size:16px;");
        stringBuffer.append("			border-radius:5px;");
        stringBuffer.append("			text-decoration:none;");
        stringBuffer.append("		}");
        stringBuffer.append("		</style>");
        stringBuffer.append("	</head>");
        stringBuffer.append("	<body>");
        stringBuffer.append("		<div class=\"m-header\" >");
        stringBuffer.append("			警告信息");
        stringBuffer.append("		</div>");
        stringBuffer.append("		");
        stringBuffer.append("		<img style=\"display:block;width:50%;margin:50px auto;margin-bottom:0;\" src=\"icon_webview_error.png\" />");
        // Both inserted strings are HTML-escaped, so quotes and angle brackets stay text. For
        // example, a"b is written as a&quot;b.
        stringBuffer.append("		<div style=\"margin:20px auto;text-align:center;line-height:30px;\" >"+escapeHtml(errorMsg)+"</div>");
                // In the href, escaping turns & into &amp;, which the browser reads back as &, so
                // a=1&b=2 still links correctly. A null errorUrl is written as the text null.
                stringBuffer.append("		<a class=\"btn\" href=\""+escapeHtml(errorUrl)+"\" >刷&nbsp;新</a>");
        stringBuffer.append("	</body>");
        stringBuffer.append("</html>");

        return stringBuffer.toString();
    }

    // 转义插入页面的文本，null保持原样
    private static String escapeHtml(String text){
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
