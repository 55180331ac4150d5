/*
 * A WebView that reports taps and long presses on images. Every constructor calls initWebView,
 * which makes this view its own long-click listener, registers JsImageInterface under the name
 * imagelistner and applies configureSettings. injectImageListener gives the page's images click
 * handlers that call openImage, which passes the image list and the tapped position to
 * clickCallback. A long press on an image loads it through ImageLoader, and WebViewImageListener
 * hands the bitmap to longClickCallback.
 */
package com.seltaria.androidapp.view.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomWebView extends WebView implements View.OnLongClickListener {
    /**
     * Built with this view, so the listener reads longClickCallback when a load ends rather than
     * when the listener is created.
     */
    private com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadListener = new WebViewImageListener(this);

    public CustomWebView(Context context) {
        super(context);
        initWebView(context);
    }


    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);

    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);

    }

    private void initWebView(Context context) {
        this.setOnLongClickListener(this);
        this.addJavascriptInterface(new JsImageInterface(), "imagelistner");
        configureSettings();
    }

    /**
     * This is called from the constructors, so a subclass override runs before that subclass's own
     * fields are initialized.
     */
    protected void configureSettings() {
        this.setSaveEnabled(false);
        this.setWebViewClient(new WebViewClient());
        this.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
    }

    public void injectImageListener() {
        // Only img elements already in the DOM get a handler, so call this after the page has
        // loaded; each handler sends every collected src plus its own src.
        this.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var arr=[];" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    arr.push(objs[i].src);  " +
                "  objs[i].onclick=function()  " +
                "    {" +
                "          window.imagelistner.openImage(arr,this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            // The new ImageView only serves as a load target; the bitmap reaches the caller
            // through imageLoadListener. Returning true consumes the long press, while other hit
            // types return false and fall through.
            ImageLoader.getInstance().displayImage(result.getExtra(), new ImageView(getContext()), imageLoadListener);
            return true;
        }
        return false;
    }

    public class JsImageInterface {

        /**
         * WebView calls this from its own background thread, so clickCallback also runs off the UI
         * thread.
         */
        @JavascriptInterface
        public void openImage(String[] images, String currentUrl) {
            if (currentUrl == null || currentUrl.contains("zan.png")) return;
            boolean skip = false;
            int index = -1;
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < images.length; i++) {
                String next = images[i];
                // zan.png entries are left out of list, and once one is seen, later matches are
                // shifted down by one; e.g. [a, zan.png, b] with b tapped gives list [a, b] and
                // index 1.
                if (next != null && next.contains("zan.png")) {
                    skip = true;
                } else {
                    if (next != null && next.equals(currentUrl))
                        index = skip ? i - 1 : i;
                    list.add(next);
                }
            }
            // There is no callback when currentUrl does not match any entry; if it matches more
            // than once, the last match wins.
            if (clickCallback != null && index != -1)
                clickCallback.onImageClick(list, index);
        }
    }

    BitmapCallBack longClickCallback;

    private ImageClickCallBack clickCallback;

    public interface ImageClickCallBack {
        void onImageClick(ArrayList<String> list, int position);
    }

    public interface BitmapCallBack {
        void onBitmapReady(Bitmap bitmap);
    }

    public void setOnLongClickCallBack(BitmapCallBack callback) {
        longClickCallback = callback;
    }

    public void setOnClickCallBack(ImageClickCallBack callback) {
        clickCallback = callback;
    }


}
