/*
 * Provides a Flutter platform view backed by an Android WebView inflated from a layout. The
 * constructor reads the creation arguments, then builds and configures the WebView and loads
 * either a URL or an inline HTML fragment, depending on isHttp. Finally it binds itself to a fixed
 * method channel, and getView hands the prepared view to Flutter.
 */
package com.elnozo.networkdisk.webview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elnozo.networkdisk.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class WebviewTextureView extends Activity implements PlatformView, MethodChannel.MethodCallHandler {
    private String TAG = "WebviewTextureView";
    private View view;
    private String requestUrl;
    private boolean isHttp;
    private MethodChannel methodChannel;
    /**
     * args must be a map whose isHttp entry is a Boolean, since the cast unboxes it; requestUrl
     * may be absent, in which case nothing is loaded. Both fields must be read before initView,
     * which branches on them.
     */
    public WebviewTextureView(Context context, Object args, BinaryMessenger messenger) {
        Map<String, Object> arguments = (Map<String, Object>) args;
        requestUrl = (String) arguments.get("requestUrl");
        isHttp = (boolean) arguments.get("isHttp");
        initView(context);
        // The channel name is fixed, so every instance registers on the same channel of the
        // messenger, and the handler set last receives the calls.
        methodChannel = new MethodChannel(messenger,"com.flutter.webview.texture.eventChannel");
        methodChannel.setMethodCallHandler(this);
    }
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.webview_layout, null);
        WebView webView = view.findViewById(R.id.webview);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); //硬件加速
        //设置
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  // 设置缓存模式
        webSettings.setJavaScriptEnabled(true);   // 开启 JavaScript 支持
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // With isHttp true the string is loaded as a URL. Otherwise it follows a fixed viewport
        // tag and a style that caps images at page width and makes paragraphs 14px black.
        if (null != requestUrl){
            if (isHttp){
                webView.loadUrl(requestUrl);
            }else{
                // 非 http 时 requestUrl 为 HTML 片段
                webView.loadDataWithBaseURL("", "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"><style>img{max-width:100%}p{font-size: 14px;color: #000000;}</style>" + requestUrl, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Wraps a fragment in a full document with zero margins, full-width centered rounded images
     * and 12px grey paragraphs. It also rewrites every "/sites" substring to an absolute path on
     * the media host, so a src of /sites/a.png becomes host-qualified.
     */
    String formatHtml(String html) {
        String header1 = "<!DOCTYPE html>";
        String header2 = "<html>";
        String header3 = "<head>" +  "<meta charset=\"UTF-8\">" + "<style type=\"text/css\">html{margin:0;padding:0;}"+
                "body {margin: 0;" +
                "padding: 0;"+
                "}" +
                "img{"+
                "width: 100%;"+
                "height: auto;"+
                "display: block;"+
                "margin-left: auto;"+
                "margin-right: auto;"+
                "border-radius: 5px;"+
                "}"+
                "p{font-size: 12px;"+
                "color: #333333;}"+
                "</style>"+
                "</head>";
        String body = "<body>" + "<div id=\"webview_content_wrapper\">" + html.replace("/sites","https://media.example/sites") + "</div>";
        String footer = "</html>";

        return header1 + header2 + header3 + body + footer;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }
}
