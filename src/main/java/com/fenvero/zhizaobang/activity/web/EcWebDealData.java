/*
 * Connects pages in an EcWebView to native features: JavaScript alert and confirm dialogs, bridge
 * calls dispatched by EcPriceMode, request interception for caching and URL rewriting, and results
 * that come back from payment, WeChat and Weibo SDKs. A bridge handler either acts and answers at
 * once through loadPriceExcCallBack, or starts an asynchronous flow whose answer arrives later in
 * the instance callbacks. The WeChat and Weibo flows share state through the static
 * ParamPublic.ecWebView and ParamPublic.ecPriceMode fields. The handler fills these before
 * launching the SDK request, and the callback reads them and then sets them to null. Alipay
 * results instead receive the web view as a parameter of aliayPayResult.
 */
package com.fenvero.zhizaobang.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.ClearData;
import com.briribex.common.area.AreaCaptureMode;
import com.briribex.common.conn.JsonTools;
import com.briribex.common.conn.Response;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.photocapture.PhotoCaptureMode;
import com.briribex.common.share.ShareBean;
import com.briribex.common.share.ShareUtil;
import com.briribex.common.util.HttpUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.briribex.data.bean.KxChatModelBean;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.cfg.Server;
import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.price.EcPriceMode;
import com.briribex.org.widget.webview.utils.EcActivityManager;
import com.briribex.org.widget.webview.utils.EcWebConfig;
import com.briribex.org.widget.webview.utils.EcWebViewMode;
import com.fenvero.zhizaobang.MyApplication;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.BaseActivity;
import com.fenvero.zhizaobang.activity.WebBaseActivity;
import com.fenvero.zhizaobang.activity.pay.ParamPublic;
import com.fenvero.zhizaobang.activity.pay.WeiBoEntity;
import com.fenvero.zhizaobang.activity.pay.alipayPay.alipayActivity.PayInterface;
import com.fenvero.zhizaobang.activity.pay.alipayPay.alipayActivity.PayResult;
import com.fenvero.zhizaobang.activity.pay.alipayPay.alipayActivity.aliayPay;
import com.fenvero.zhizaobang.activity.pay.weChatPay.weChatActivity.weChatPay;
import com.fenvero.zhizaobang.data.bean.BoardBean;
import com.fenvero.zhizaobang.data.bean.BrandBean;
import com.fenvero.zhizaobang.data.bean.CatalogBean;
import com.fenvero.zhizaobang.data.bean.HotSearchWordBean;
import com.fenvero.zhizaobang.data.localdata.AppConfig;
import com.fenvero.zhizaobang.data.localdata.AppSyncDB;
import com.fenvero.zhizaobang.ui.widget.AlertDialogBase;
import com.fenvero.zhizaobang.ui.widget.photosgallery.PhotosGalleryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static methods serve the web view directly. Instances are created inside onWebPriceCallBack
 * and handed to the Alipay and WeChat pay helpers as listeners. The WeChat and Weibo SDK
 * interfaces are implemented here too, so their results arrive through the instance methods below.
 */
public class EcWebDealData implements PayInterface, IWXAPIEventHandler,
        WeiboAuthListener {
    /**
     * Replaces the WebView's built-in JavaScript alert and confirm boxes with the app's
     * AlertDialogBase. The JsResult is answered from the button handlers, so the page's script
     * stays blocked until the user taps a button. Modes other than the two dialog modes reach the
     * default branch and show nothing.
     */
    public static boolean onJsShowDialog(final BaseActivity activity, EcWebViewMode mode, WebView webView, String url, String message, final JsResult result) {
        switch (mode)
        {
            case EcMode_Dialog_Alert: {
                final AlertDialogBase alertDialogBase = new AlertDialogBase(activity);
                alertDialogBase.setMessage(message);
                alertDialogBase.setTitle(R.string.dialog_text_title);
                alertDialogBase.addPositiveButton(activity.getString(R.string.dialog_text_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                result.confirm();
                                alertDialogBase.dismiss();
                            }
                        });
                // Back-press dismissal is turned off because no dismiss listener answers the
                // JsResult. Only the button handlers call confirm or cancel, and the page waits
                // until one of them does.
                alertDialogBase.setCancelable(false);
                alertDialogBase.show();
            }
                break;

            case EcMode_Dialog_Confirm: {
                final AlertDialogBase alertDialogBase = new AlertDialogBase(activity);
                alertDialogBase.setMessage(message);
                alertDialogBase.setTitle(R.string.dialog_text_title);
                alertDialogBase.addPositiveButton(activity.getString(R.string.dialog_text_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                result.confirm();
                                alertDialogBase.dismiss();
                            }
                        });
                // The negative button calls cancel, so the page's confirm() call returns false.
                // The positive button makes it return true.
                alertDialogBase.addNegativeButton(activity.getString(R.string.dialog_text_cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                result.cancel();
                                alertDialogBase.dismiss();
                            }
                        });
                alertDialogBase.setCancelable(false);
                alertDialogBase.show();
            }
                break;

            default:
                break;
        }
        // Returning true tells the WebView that the dialog is handled here, so it does not show
        // its own.
        return true;
    }

    /**
     * Central dispatcher for bridge calls from the page; params holds the call's arguments by
     * name. Only Price_GetData returns a value, a String; every other branch returns null. Results
     * go back to the page through loadPriceExcCallBack: code 0 with a success text, or -1 with an
     * error text or map. Several branches read a param with
     * Integer.valueOf(params.get(...).toString()), which throws if that key is missing or not
     * numeric.
     */
    public static Object onWebPriceCallBack(final BaseActivity activity, final EcWebView ecWebView,
                                            final EcPriceMode priceMode, final int callid, final String eventName,
                                            final Map<String, Object> params) {
        switch (priceMode) {
            case Price_ReplaceWeb: {
                // A page-relative URL is joined onto the "weblocal" link head from ConfigUtil.
                // replaceUrl then swaps the current page, while Price_OpenWeb opens a new
                // activity.
                String url = (String) params.get("url");
                url = StringUtil.joinLocalUrl(ConfigUtil.newInstance(activity)
                        .getLinkUrlHeadByType("weblocal"),url);
                ecWebView.replaceUrl(url);
            }
            break;

            case Price_OpenWeb: {
                // inputMode "1" switches the rich editor on. The raw inputMode string is also
                // passed on unchanged as the editor's input mode.
                openWeb(activity, ecWebView,
                        (String) params.get("url"),"1".equals(params.get("inputMode")),
                        (String) params.get("inputMode"),
                        (String) params.get("placeHolder"),
                        (String) params.get("adjustPan"));
            }
            break;

            case Price_GetData: {
                // Each map value is treated as a key for getLocal. With a single entry, the result
                // is that key's local value; with an empty map the result stays "".
                String value = "";
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = (String) entry.getValue();
                  value = getLocal(activity,key);
                }
                return value;
            }

            case Price_GetPhoto_All: {
                // currentsize and totalcount are required. Crop sizes are optional because "" +
                // null yields "null", which backInt turns into the default 0; for example a
                // missing cropwidth gives 0, while 300 gives 300.
                activity.showPhotoPop(
                        Integer.valueOf( params.get("currentsize").toString()),
                        Integer.valueOf( params.get("totalcount").toString()),
                        (String) params.get("iscroppic"),
                        backInt("" + params.get("cropwidth"), 0),
                        backInt("" + params.get("cropheight"), 0), ecWebView,
                        PhotoCaptureMode.PhotoCapture_All);
            }
            break;

            case Price_GetPhoto_Camera: {
                activity.showPhotoPop(
                        Integer.valueOf( params.get("currentsize").toString()),
                        Integer.valueOf( params.get("totalcount").toString()),
                        (String) params.get("iscroppic"),
                        backInt("" + params.get("cropwidth"), 0),
                        backInt("" + params.get("cropheight"), 0), ecWebView,
                        PhotoCaptureMode.PhotoCapture_Camera);

            }
            break;

            case Price_GetPhoto_Album: {
                activity.showPhotoPop(
                        Integer.valueOf( params.get("currentsize").toString()),
                        Integer.valueOf( params.get("totalcount").toString()),
                        (String) params.get("iscroppic"),
                        backInt("" + params.get("cropwidth"), 0),
                        backInt("" + params.get("cropheight"), 0), ecWebView,
                        PhotoCaptureMode.PhotoCapture_Album);
            }
            break;

            case Price_GetDate: {
                activity.showDatePicker(ecWebView,
                        (String) params.get("format"));
            }
            break;

            case Price_CloseWeb: {
                // The keyboard is hidden first, and closing runs in its callback, so the activity
                // is popped only after the soft input has gone. The "data" param is forwarded as
                // the payload of the "resume" event.
                ecWebView.hideKeyBoard(new EcWebView.EcWebHideSoftCall() {
                    @Override
                    public void onEcWebHideSoftChanged() {
                        closeUrlView(activity, (String) params.get("data"), true);
                    }
                });
            }
            break;

            // A plain address request is handled exactly like the area-level picker.
            case Price_GetAddr:
            case Price_GetAddr_Area: {
                activity.showAreaPop(ecWebView, AreaCaptureMode.AreaCapture_Area, params);
            }

                break;

            case Price_GetAddr_Province: {
                activity.showAreaPop(ecWebView, AreaCaptureMode.AreaCapture_Province, params);
            }

                break;

            case Price_GetAddr_City: {
                activity.showAreaPop(ecWebView, AreaCaptureMode.AreaCapture_City, params);
            }

                break;

            case Price_Trigger: {
                Trigger(activity, ecWebView, priceMode, eventName, params);
            }
            break;


            case Price_ClearData: {
                // type stays 0 when the param is missing or not an integer. clearDataFunction then
                // clears nothing but still reports success.
                int type = 0;
                try {
                    type = Integer.valueOf( params.get("type").toString());
                } catch (Exception e) {
                }
                clearDataFunction(ecWebView, priceMode, activity, type);
            }
            break;

            case Price_CallRichEditor: {
                // Opening and closing the rich editor are acknowledged at once with success; no
                // native work happens in this branch.
                ecWebView
                        .loadPriceExcCallBack(priceMode, 0, "success", "");
            }
            break;

            case Price_CloseRichEditor: {
                ecWebView
                        .loadPriceExcCallBack(priceMode, 0, "success", "");
            }
            break;

            case Price_CallIMKaiXin: {
                String s = (String) params.get("userid");
                String nimmmbid = (String) params.get("netease_mmbid");
                if (!StringUtil.isEmpty(nimmmbid)) {
                }
                ecWebView.loadPriceExcCallBack(priceMode, 0,
                        "sueecsss", "");
            }
            break;

            case Price_Call3thLogin: {
                // Login provider by type: 1 is WeChat, 2 is Weibo, 3 is answered with an
                // unsupported error. Any other type gets no callback.
                int type = Integer.valueOf(params.get("type").toString());
                switch (type) {
                    case 1: {
                        // The web view and mode are parked in ParamPublic because the WeChat
                        // answer arrives later in onResp, which has no other way to reach the
                        // calling page.
                        ParamPublic.ecWebView = ecWebView;
                        ParamPublic.ecPriceMode = priceMode;
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

                        // Both a missing WeChat app and one whose version lacks API support are
                        // reported as -1, and the request is not sent.
                        if (!(iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI())) {
                            ecWebView
                                    .loadPriceExcCallBack(priceMode, -1,
                                            "未检测到微信或微信版本不支持", "");
                            return null;
                        }
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo is requested because the success path in onResp fetches
                        // the user's nickname, not just the openid. state carries the current time
                        // in milliseconds.
                        req.scope = "snsapi_userinfo";
                        req.state = "" + System.currentTimeMillis();
                        iwxapi.sendReq(req);
                    }
                    break;

                    case 2: {
                        // The same ParamPublic slots serve Weibo: onComplete, onCancel and
                        // onWeiboException below read them and clear them.
                        ParamPublic.ecWebView = ecWebView;
                        ParamPublic.ecPriceMode = priceMode;

                        WeiBoEntity weiBoEntity = new WeiBoEntity(activity);
                        weiBoEntity.authorize();
                    }
                    break;

                    case 3: {
                        ecWebView.loadPriceExcCallBack(priceMode, -1, "暂不支持", "");
                    }
                    break;
                }
            }
            break;

            case Price_ToPay: {
                // Payment provider by type: 3 is Alipay, 4 is WeChat Pay. Other types produce no
                // callback.
                int type = Integer.valueOf( params.get("type").toString());
                switch (type) {
                    case 3:
                        Map<String, String> data = new HashMap<String, String>();
                        // The "data" param is a JSON string whose APSN field holds the Alipay
                        // order string. "#~#" sequences in it are turned back into double quotes
                        // before use.
                        Map m = JsonTools.getBeanMapObject(params.get("data").toString());
                        String payInfo = m.get("APSN").toString();
                        if (payInfo != null && payInfo.length() > 0) {
                            payInfo = payInfo.replace("#~#", "\"");
                            String sign = "&sign=\"";
                            String signtype = "\"&sign_type=";
                            // Only the signature value is URL-encoded. This needs the &sign="
                            // marker and, after it, the "&sign_type= marker. For
                            // a="1"&sign="ab+c/="&sign_type="RSA" the text ab+c/= is cut out,
                            // encoded to ab%2Bc%2F%3D and put back, giving
                            // a="1"&sign="ab%2Bc%2F%3D"&sign_type="RSA". Without the sign marker
                            // the string is used unchanged.
                            int sindex = payInfo.indexOf(sign);
                            int typeindex = payInfo.indexOf(signtype);

                            if (sindex > -1) {
                                String tempsign = payInfo.substring(sindex + sign.length(), typeindex);
                                String temptype = payInfo.substring(typeindex, payInfo.length());
                                payInfo = payInfo.substring(0, sindex + sign.length());
                                try {
                                    tempsign = URLEncoder.encode(tempsign, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                payInfo = payInfo + tempsign + temptype;
                            }
                        } else {
                            data.put("returncode", "-1");
                            data.put("returnmsg", "调用支付宝订单生成出错");
                            ecWebView.loadPriceExcCallBack(priceMode, -1, "error", data);
                            return null;
                        }
                        // A fresh instance acts as the PayInterface, so the result lands in
                        // aliayPayResult together with the web view given here. A false return
                        // from pay is reported as an error straight away.
                        EcWebDealData ecW = new EcWebDealData();
                        aliayPay ap = new aliayPay(activity, ecW, ecWebView);
                        boolean pResult = ap.pay(payInfo);
                        if (!pResult) {
                            data.put("returncode", "-1");
                            data.put("returnmsg", "调用支付宝时出错");
                            ecWebView.loadPriceExcCallBack(priceMode, -1, "error", data);
                        }
                        break;
                    case 4:
                        // WeChat Pay results come back through onResp with type 5, which reads
                        // these ParamPublic slots.
                        ParamPublic.ecWebView = ecWebView;
                        ParamPublic.ecPriceMode = priceMode;
                        weChatPay wcp = new weChatPay(activity, new EcWebDealData());
                        if (!wcp.isSupportWeChat()) {
                            // data and m are declared in the case 3 block, but a jump straight to
                            // case 4 skips their initialisation. Each is therefore assigned again
                            // before use here.
                            data = new HashMap<String, String>();
                            data.put("returncode", "-1");
                            data.put("returnmsg", "未检测到微信或微信版本不支持");
                            ecWebView.loadPriceExcCallBack(priceMode, -1, "error", data);
                            return null;
                        } else {
                            m = JsonTools.getBeanMapObject(params.get("data").toString());
                            wcp.toWeChatPay(m);
                        }
                        break;
                }
            }
            break;

            case Price_CallPhotoGallery: {
                // The photos string is passed to the gallery unchanged. index is parsed to an int
                // only when present, and nothing happens, not even a callback, when photos is
                // empty.
                String strImgs = (String) params.get("photos");
                String index = (String) params.get("index");
                if (!StringUtil.isEmpty(strImgs)) {
                    Intent intent = new Intent(activity,
                            PhotosGalleryActivity.class);
                    intent.putExtra("tab_bigpic_url", strImgs);
                    if (!StringUtil.isEmpty(index)) {
                        intent.putExtra("tag_bigpic_index",
                                Integer.valueOf( index));
                    }
                    activity.startActivity(intent);
                    ecWebView.loadPriceExcCallBack(priceMode, 0,
                            "success", "");
                }
            }
            break;

            case Price_OpenWindow: {
                ecWebView.loadPriceExcCallBack(priceMode, 0,
                        "succ", "");
            }
            break;

            case Price_LoadUrl: {
                String url = (String) params.get("url");
                if (!StringUtil.isEmpty(url)) {
                    // Success is reported before loadUrl, so the callback is issued while the
                    // calling page is still the loaded one.
                    ecWebView.loadPriceExcCallBack(priceMode, 0,
                            "success", "");
                    url = StringUtil.joinLocalUrl(ConfigUtil.newInstance(activity)
                            .getLinkUrlHeadByType("weblocal"),url);
                    ecWebView.loadUrl(url);
                }
            }
            break;


            case Price_ShareContent: {
                // type selects the target: 1 WeChat, which also reads "scene", 2 Weibo, 3 QQ.
                // scene is 0 unless type is 1. The launcher icon is set as the thumbnail resource
                // alongside the thumbnail URL.
                int type = Integer.valueOf( params.get("type").toString());
                String actionurl = (String) params.get("actionurl");
                String thumbimg = (String) params.get("thumbimg");
                String title = (String) params.get("title");
                String descript = (String) params.get("descript");

                int scene = 0;

                ShareBean shareBean = new ShareBean();

                shareBean.setActionurl(actionurl);
                shareBean.setThumbimgurl(thumbimg);
                shareBean.setThumbimgid(R.drawable.ic_launcher);
                shareBean.setTitle(title);
                shareBean.setDescription(descript);
                shareBean.setScene(scene);

                if (type == 1) {
                    scene = Integer.valueOf( params.get("scene").toString());
                    shareBean.setScene(scene);
                    shareBean.setServer(ConfigUtil.newInstance(activity).getShareByType("weixin"));
                    ShareUtil.ShareWeiXinUrl(activity, shareBean);
                } else if (type == 2) {
                    shareBean.setServer(ConfigUtil.newInstance(activity).getShareByType("weibo"));
                    ShareUtil.ShareSinaWeiboUrl(activity, shareBean);
                } else if (type == 3) {
                    shareBean.setServer(ConfigUtil.newInstance(activity).getShareByType("qq"));
                    ShareUtil.ShareTencentQQUrl(activity, shareBean);
                } else if (type == 4) {
                    KxChatModelBean kxChatModelBean = new KxChatModelBean();
                    kxChatModelBean.setActionurl(shareBean.getActionurl());
                    kxChatModelBean.setDescription(shareBean.getDescription());
                    kxChatModelBean.setThumbimg(shareBean.getThumbimgurl());
                    kxChatModelBean.setTitle(shareBean.getTitle());
                    List<KxChatModelBean> list = new ArrayList<KxChatModelBean>();
                    list.add(kxChatModelBean);
                    list.toString();
                }
            }
            break;

            case Price_CheckAppVersion:
                // Runs the activity's version-update handling with the flag true; no bridge
                // callback is sent here.
                activity.onDealVersionUpdate(true);
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * Passes the page URL and rich-editor settings to OpenWebActivity as intent extras and returns
     * false.
     */
    public static boolean openWeb(BaseActivity activity, final EcWebView ecWebView, 
            String url, boolean bCallRichEditor, String richInputMode, String richEditorHint, String adjustPan) {
        final Intent intent = new Intent();
        intent.setClass(activity, OpenWebActivity.class);
        intent.putExtra("ec_url", url);
        intent.putExtra("callricheditor", bCallRichEditor);
        intent.putExtra("richeditorhint", richEditorHint);
        intent.putExtra("richInputMode", richInputMode);
        intent.putExtra("adjustPan", adjustPan);
        activity.startActivity(intent);
        return false;
    }

    /**
     * Request interception for http URLs, chosen by extension. Images are served from or added to
     * a local cache. .php or isAjax requests get app and device parameters appended, returned as a
     * String. Media files go through the media cache, and .apk links go to the system viewer.
     * Image tests use endsWith, so a.png?v=1 is not treated as an image, while media tests use
     * indexOf, so a.mp4?v=1 is. null means no local handling.
     */
    public static Object loadResource(EcWebView ecWebView, String url)
    {
        if ( StringUtil.isHttpUrl(url) )
        {
            if ( url.endsWith(".png")
                || url.endsWith(".jpg")
                || url.endsWith(".jpeg")
                || url.endsWith(".bmp")) {
                return onCacheImage( url);
            }
            else if ( url.indexOf(".php") > 0 || url.indexOf("isAjax") > 0 )
            {
                // The mmbid comes from EcWebConfig, and device id, channel id and first channel
                // come from stored mobile info. For a.php the result is joinUrlParam applied to
                // a.php and that parameter string.
                return StringUtil.joinUrlParam(url,
                        String.format(
                                "app_mmbid=%s&&app_dev_id=%s&&app_channel_id=%s&&app_channel_first=%s",
                                EcWebConfig.get(ecWebView.getContext(), "lst_mmbid"),
                                StorageUtil.readMobileInfoWithKey(ecWebView.getContext(), "imei"),
                                StorageUtil.readMobileInfoWithKey(ecWebView.getContext(), "channelid"),
                                StorageUtil.readMobileInfoWithKey(ecWebView.getContext(), "channelfirst")
                                ));
            }
            else if ( url.indexOf(".mp4") > 0
                      || url.indexOf(".mp3") > 0
                      || url.indexOf(".avi") > 0)
            {
                return onCacheMultMedia(url);
            }
            else if ( url.endsWith(".apk")) {
                Intent intent = new Intent();
                // NEW_TASK is needed because the web view's context is used to start the activity
                // and may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                ecWebView.getContext().startActivity(intent);
            }
        }

        return null;
    }

    /**
     * The cache key is the MD5 of the full URL. If a cached file exists it is streamed back with
     * MIME type image/<extension>; for pic.jpg that is image/jpg. Otherwise a background download
     * into the cache path starts and null is returned, so the WebView loads this request from the
     * network. Any exception is logged and also yields null.
     */
    private static WebResourceResponse onCacheImage(final String url)
    {
        try {
            String imgType = url.substring(url.lastIndexOf(".") + 1);
            final Context context = ApplicationBase.getInstance().getApplicationContext();
            final String strMD5Url = MD5Util.MD5(url);
            String strDownSaveFilePath = StorageUtil.getDownloadPath(strMD5Url,
                    StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
            String strLocalImgPath = StorageUtil.getReadPath(strMD5Url,
                    StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
            if (!StringUtil.isEmpty(strLocalImgPath)) {
                return new WebResourceResponse("image/" + imgType, "utf-8",
                        new FileInputStream(strLocalImgPath));
            }
            AsyncImageLoaderLocal asyncImageLoaderLocal = new AsyncImageLoaderLocal(
                    context, url, strDownSaveFilePath);
            asyncImageLoaderLocal.loadDrawable(null,
                    new AsyncImageLoaderLocal.ImageCallback() {
                        @Override
                        public void imageLoaded(ImageView imageView,
                                                String imageUrl) {
                            if (StringUtil.isEmpty(imageUrl)) {
                                String strImgPath = StorageUtil
                                        .getReadPath(strMD5Url,
                                                StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static WebResourceResponse onCacheMultMedia(final String url) {
        try {
            String mediaType = url.substring(url.lastIndexOf(".") + 1);
            final Context context = ApplicationBase.getInstance()
                    .getApplicationContext();
            // The MIME type is looked up in ConfigUtil by extension, and falls back to
            // video/<extension>, so song.mp3 without a configured entry gets video/mp3.
            String mimetype = ConfigUtil.newInstance(context).getLinkUrlHeadByType(mediaType);
            if (StringUtil.isEmpty(mimetype)) {
                mimetype = "video/" + mediaType;
            }

            final String strMD5Url = MD5Util.MD5(url);
            // Media shares the AUDIO storage type and the MD5-of-URL key. It is downloaded with
            // the same loader the image cache uses, and a miss again returns null so the WebView
            // fetches it itself.
            String strDownSaveFilePath = StorageUtil.getDownloadPath(strMD5Url,
                    StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
            String strLocalImgPath = StorageUtil.getReadPath(strMD5Url,
                    StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
            if (!StringUtil.isEmpty(strLocalImgPath)) {
                return new WebResourceResponse(mimetype, "utf-8",
                        new FileInputStream(strLocalImgPath));
            }
            AsyncImageLoaderLocal asyncImageLoaderLocal = new AsyncImageLoaderLocal(
                    context, url, strDownSaveFilePath);
            asyncImageLoaderLocal.loadDrawable(null,
                    new AsyncImageLoaderLocal.ImageCallback() {
                        @Override
                        public void imageLoaded(ImageView imageView,
                                                String imageUrl) {
                            if (StringUtil.isEmpty(imageUrl)) {
                                String strImgPath = StorageUtil
                                        .getReadPath(strMD5Url,
                                                StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * type 1 clears the internal cache, type 2 clears application data, and any other value clears
     * nothing. Success with code 0 is reported in every case.
     */
    public static void clearDataFunction(EcWebView ecWebView, EcPriceMode ecPriceMode, Context context, int type)
    {
        switch (type)
        {
            case 1: //clear cache
                ClearData.cleanInternalCache(context);
                break;

            case 2: //clear data
                ClearData.cleanApplicationData(context);
                break;
        }
        ecWebView
                .loadPriceExcCallBack(ecPriceMode, 0,
                        "sueecsss", "");
    }

    /**
     * Sends a named event with a data string to the page, unlike loadPriceExcCallBack, which
     * answers a specific bridge call.
     */
    private static void onTriggerJsOn(EcWebView ecWebView, String eventName, String strData)
    {
        //to js
        ecWebView.loadPriceExcEventCallBack(eventName, strData);
    }

    public static void closeUrlView(final BaseActivity activity, String dataParams, final boolean isResume) {
        // The payload is wrapped as {data:"…"}. dataParams abc gives {data:"abc"}, and null or
        // empty gives {data:""}.
        final String strData = String.format("{data:\"%s\"}",
                StringUtil.isEmpty(dataParams) ? "" : dataParams);
        activity.hideSoftInput();
        // Pops the top activity from EcActivityManager. When isResume is true and the popped
        // activity is a WebBaseActivity, its own web view receives the "resume" event with the
        // payload.
        EcActivityManager.getInstance().popActivity(null,
                new EcActivityManager.EcActivityManagerCallback() {

                    @Override
                    public void onPopCallback(Activity popped) {
                        if (isResume && popped instanceof WebBaseActivity) {
                            onTriggerJsOn(
                                    ((WebBaseActivity) popped).getEcWebView(),
                                    "resume",
                                    strData);
                        }
                    }
                });
    }

    /**
     * Resolves a local value by key pattern, with the checks in this order. db_… goes to the
     * database, weixin_installed and weibo_installed return "1" or "0", get_channelid and
     * app_version come from config, and image_code… yields a file name. Any other key is read from
     * AppConfig. A null key throws at the first startsWith.
     */
    public static String getLocal(Activity activity, String key) {
        String value;
        if (key.startsWith("db_")) {
            value = getDataByDB(key);
        }
        else if (key.equals("weixin_installed")) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(MyApplication
                    .getInstance().getBaseContext(), "YOUR_WECHAT_APP_ID");
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            value = iwxapi.isWXAppInstalled() ? "1" : "0";
        }else if  (key.equals("weibo_installed")) {
            WeiBoEntity weiBoEntity = new WeiBoEntity(activity);
            value = weiBoEntity.isWeiboInstall() ? "1" : "0";
        }else if (key.equals("get_channelid")) {
            Server channel = ConfigUtil.newInstance(
                    MyApplication.getInstance().getBaseContext()).getChannle();
            value = channel.getChannleid();
        } else if (key.equals("app_version")) {
            value = ApplicationBase.getVersionName(MyApplication
                    .getInstance().getBaseContext());
        } else if ( key.startsWith("image_code")) {
            // For image_code42, the id 42 plus a fixed suffix is hashed with MD5. The last 10
            // characters of the hash, followed by .jpg, become the file name. An empty hash gives
            // "".
            String codeId = key.substring("image_code".length());
            String verifyFile = MD5Util.MD5(codeId + "YOUR_IMAGE_CODE_SALT");
            if ( !StringUtil.isEmpty(verifyFile) ) {
                verifyFile = verifyFile.substring(verifyFile.length() - 10);
                verifyFile = verifyFile + ".jpg";
            } else {
                verifyFile = "";
            }

            value = verifyFile;
        } else {
            value = AppConfig.get(key);
        }
        return value;
    }

    /**
     * Strips the db_ prefix and takes the text before the first underscore as the table tag. For
     * db_catalog_12, s is catalog_12, the tag is catalog and the parent catid is 12. db_board has
     * no underscore, so the whole rest is the tag. Lists come back as their toString output, and
     * an unknown tag returns "".
     */
    public static String getDataByDB(String key) {
        String strRet = "";
        String pro = "db_";
        String s = key.substring(pro.length());
        int nXHXIndex = s.indexOf("_");
        String tag = s;
        if (nXHXIndex > 0) {
            tag = s.substring(0, nXHXIndex);
        }
        if (tag.equals("catalog")) {
            // With no underscore, nXHXIndex is -1, so db_catalog uses the whole rest, catalog, as
            // the parent catid.
            String param = s.substring(nXHXIndex + 1);
            List<CatalogBean> list =  AppSyncDB.getInstance(ApplicationBase
                    .getInstance().getApplicationContext())
                    .getCatalogListByPCatid(param);
            strRet = list.toString();
        } else if (tag.equals("board")) {
            List<BoardBean> list = AppSyncDB.getInstance(ApplicationBase
                    .getInstance().getApplicationContext())
                    .getAllBoardList();
            strRet = list.toString();
        } else if (tag.equals("hotsearchword")) {
            List<HotSearchWordBean> list = AppSyncDB
                    .getInstance(ApplicationBase.getInstance().getApplicationContext())
                    .getAllHotSearchWordList();
            strRet = list.toString();
        } else if (tag.equals("brand")) {
            List<BrandBean> list = AppSyncDB.getInstance(ApplicationBase
                    .getInstance().getApplicationContext()).getAllBrandList();
            strRet = list.toString();
        } else if (tag.equals("mobinfo")) {
            strRet = StorageUtil.readMobileInfo(ApplicationBase.getInstance()
                    .getApplicationContext());
        }
        return strRet;
    }

    /**
     * Handles named trigger events from the page. login and logout add or remove a push alias of
     * type userid, built from the stored lst_mmbid, and skip this when it is empty. adjustPan
     * applies fitsSystemWindows on web activities. Every event except hideKeyboard is acknowledged
     * with success at the end, including unknown names.
     */
    public static void Trigger(final BaseActivity activity, final EcWebView ecWebView,
            final EcPriceMode ecPriceMode, String eventName, Map<String, Object> paramMap) {
        System.out.println("=======================================");
        System.out.println("==                                   ==");
        System.out.println("==                                   ==");
        System.out.println("==                                   ==");
        System.out.println("==                                   ==");
        System.out.println("==                                   ==");
        System.out.println("==                                   ==");
        System.out.println("=======================================");
        if (eventName.equals("login")) {
            final String userid = EcWebConfig.get(ecWebView.getContext(), "lst_mmbid");
            if (!StringUtil.isEmpty(userid)){
                final PushAgent mPushAgent = PushAgent.getInstance(activity);
                mPushAgent.addAlias(userid, "userid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        System.out.println("addAlias: " + userid);
                    }
                });
            }
        }
        else if (eventName.equals("logout")) {
            final String userid = EcWebConfig.get(ecWebView.getContext(), "lst_mmbid");
            if (!StringUtil.isEmpty(userid)){
                final PushAgent mPushAgent = PushAgent.getInstance(activity);
                mPushAgent.removeAlias(userid, "userid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        System.out.println("removeAlias: " + userid);
                    }
                });
            }
        }
        else if(eventName.equals("changeheadimage")) {
        }
        else if(eventName.equals("recordaudio")) {
        }
        else if(eventName.equals("livevideo")) {

        }
        else if(eventName.equals("livegift")) {

        }
        else if (eventName.equals("adjustPan")) {
            if ( activity instanceof WebBaseActivity)
            {
                ((WebBaseActivity)activity).setFitsSystemWindows();
            }
        }
        else if (eventName.equals("hideKeyboard")) {
            // Here the success callback waits for the keyboard to hide. The early return stops the
            // shared acknowledgement below from answering a second time.
            ecWebView.hideKeyBoard(new EcWebView.EcWebHideSoftCall() {
                @Override
                public void onEcWebHideSoftChanged() {
                    ecWebView
                            .loadPriceExcCallBack(ecPriceMode, 0,
                                    "sucess", "");
                }
            });
            return;
        }
        ecWebView
                .loadPriceExcCallBack(ecPriceMode, 0,
                        "sucess", "");
    }

    @Override
    public void aliayPayResult(PayResult payResult, BaseActivity activity,
                               EcWebView ecWView) {
        // Alipay status 9000 maps to code 0. Status 8000 maps to -1 with its own message. Any
        // other status maps to -1 with the memo text passed through as returnmsg.
        String resultStatus = payResult.getResultStatus();
        String resultMemo = payResult.getMemo();
        Map<String, String> data = new HashMap<String, String>();
        if (resultStatus.equals("9000")) {
            data.put("returncode", "0");
            data.put("returnmsg", "支付成功");
            ecWView.loadPriceExcCallBack(EcPriceMode.Price_ToPay, 0,
                    "sueecsss", data);
        } else if (resultStatus.equals("8000")) {
            data.put("returncode", "-1");
            data.put("returnmsg", "支付结果确认中");
            ecWView.loadPriceExcCallBack(EcPriceMode.Price_ToPay, -1,
                    "error", data);
        } else {
            data.put("returncode", "-1");
            data.put("returnmsg", resultMemo);
            ecWView.loadPriceExcCallBack(EcPriceMode.Price_ToPay, -1,
                    "error", data);
        }
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    /**
     * WeChat responses arrive here. Type 5 is a payment result and type 1 an authorisation result,
     * and both answer the page parked in ParamPublic. For payments, an errCode not listed keeps
     * the defaults, code 0 with an empty data map. The slots are set to null after answering, so a
     * later response is not delivered to that page.
     */
    @Override
    public void onResp(BaseResp resp) {
        // type 5: payment response
        if (resp.getType() == 5) {
            Map<String, String> data = new HashMap<String, String>();
            int returnCode = 0;
            String returnMsg = "sueecsss";
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 支付成功
                    returnCode = 0;
                    returnMsg = "sueecsss";
                    data.put("returncode", "0");
                    data.put("returnmsg", "支付成功");
                    break;

                case -1:
                    returnCode = -1;
                    returnMsg = "error";
                    data.put("returncode", returnCode + "");
                    data.put("returnmsg", "微信支付失败");
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    returnCode = -1;
                    returnMsg = "error";
                    data.put("returncode", returnCode + "");
                    data.put("returnmsg", "用户取消");
                    break;
            }

            ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, returnCode, returnMsg, data);
            ParamPublic.ecWebView = null;
            ParamPublic.ecPriceMode = null;
        // type 1: auth response
        }else if (resp.getType() == 1) {
            // Only denied, cancelled and OK auth codes are handled. Any other code sends no
            // callback and leaves the ParamPublic slots filled.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "用户拒绝授权", "");
                    ParamPublic.ecWebView = null;
                    ParamPublic.ecPriceMode = null;
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "用户取消授权", "");
                    ParamPublic.ecWebView = null;
                    ParamPublic.ecPriceMode = null;
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    final String code = ((SendAuth.Resp) resp).code;

                    // The token exchange and the user-info lookup are two blocking HTTP calls, so
                    // they run on a new thread; Android does not allow network I/O on the main
                    // thread. The second call needs the access_token and openid from the first.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Response response = HttpUtil.sendPost(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code), null, null);
                            if ( null != response ) {
                                String access_token = (String) response.get("access_token");
                                String openid = (String) response.get("openid");
                                String userInfoFmt = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
                                response = HttpUtil.sendPost(String.format(userInfoFmt, access_token, openid), null, null);
                                if ( null != response ) {
                                    String nickName = (String) response.get("nickname");
                                    // The page receives a fragment such as openid:"abc",
                                    // nickname:"Li", with both values escaped for a double-quoted
                                    // JavaScript string.
                                    String data = String.format("openid:\"%s\", nickname:\"%s\"", jsStringContent(openid), jsStringContent(nickName));
                                    ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, 0, "微信获取access_token成功", data);
                                    ParamPublic.ecWebView = null;
                                    ParamPublic.ecPriceMode = null;
                                }  else {
                                    ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "微信获取用户信息失败", "");
                                    ParamPublic.ecWebView = null;
                                    ParamPublic.ecPriceMode = null;
                                }
                            } else {
                                ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "微信获取access_token失败", "");
                                ParamPublic.ecWebView = null;
                                ParamPublic.ecPriceMode = null;
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    @Override
    public void onCancel() {
        if (null != ParamPublic.ecWebView) {
            ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "用户取消授权", "");
            ParamPublic.ecWebView = null;
            ParamPublic.ecPriceMode = null;
        }
    }

    @Override
    public void onComplete(Bundle values) {
        if (null != ParamPublic.ecWebView) {
            // A null bundle means no credentials, which is reported as an authorisation failure.
            if (null == values) {
                ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "用户微博授权失败", "");
                ParamPublic.ecWebView = null;
                ParamPublic.ecPriceMode = null;
            } else {
                String token = values.getString("access_token");
                String expires_in = values.getString("expires_in");
                final String uid = values.getString("uid");
                Oauth2AccessToken mAccessToken = new Oauth2AccessToken(token, expires_in);
                // The session must be valid and the uid non-empty before the token is stored and
                // the profile fetched. parseLong throws if the uid is not numeric.
                if (mAccessToken.isSessionValid() && !StringUtil.isEmpty(uid)) {
                    ShareUtil.sinaWeiboWriteAccessToken(ApplicationBase.getInstance().getApplicationContext(), mAccessToken);
                    UsersAPI usersAPI = new UsersAPI(ApplicationBase.getInstance().getApplicationContext(), "YOUR_WEIBO_APP_KEY", mAccessToken);
                    long lUid = Long.parseLong(uid);
                    usersAPI.show(lUid, new RequestListener() {
                        @Override
                        public void onWeiboException(WeiboException e) {
                            ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "微博获取用户信息失败", "");
                            ParamPublic.ecWebView = null;
                            ParamPublic.ecPriceMode = null;
                        }

                        @Override
                        public void onComplete(String response) {
                            // The profile response is parsed into a string map. A missing
                            // screen_name counts as failure, and the slots are cleared in both
                            // outcomes.
                            Map<String, String> dataMap = JSON.parseObject(response, new TypeReference<Map<String, String>>() {
                            });
                            if ( null == dataMap || dataMap.get("screen_name") == null) {
                                ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "微博获取用户信息失败", "");
                            } else {
                                String data = String.format("openid:\"%s\", nickname:\"%s\"", jsStringContent(uid), jsStringContent(dataMap.get("screen_name")));
                                ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, 0, "微博获取access_token成功", data);
                            }
                            ParamPublic.ecWebView = null;
                            ParamPublic.ecPriceMode = null;
                        }
                    });
                } else {
                    ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "微博获取access_token失败", "");
                    ParamPublic.ecWebView = null;
                    ParamPublic.ecPriceMode = null;
                }
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        if (null != ParamPublic.ecWebView) {
            ParamPublic.ecWebView.loadPriceExcCallBack(ParamPublic.ecPriceMode, -1, "微博异常", "");
            ParamPublic.ecWebView = null;
            ParamPublic.ecPriceMode = null;
        }
    }

    /**
     * JSON-encodes the value and drops the outer quotes, leaving text that can sit inside a
     * double-quoted string. a"b becomes a\"b, and null becomes the text null through
     * String.valueOf.
     */
    private static String jsStringContent(String value) {
        String quoted = JSON.toJSONString(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Parses value as an int and returns def when parsing fails. The "null" check catches the text
     * produced by "" + null. For example "300" gives 300, while "null" or "abc" with def 0 gives
     * 0.
     */
    public static int backInt(String value, int def) {
        if ("null".equals(value)) {
            return def;
        }
        try {
            def = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return def;
    }
}
