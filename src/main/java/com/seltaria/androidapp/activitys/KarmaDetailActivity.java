/*
 * Shows a gift's detail page: initPage wires the pull-zoom header, the image pager and the web
 * view, then loadDetailPage loads the H5 detail URL into the CustomWebView and also requests gift
 * info from the API. showDetailInfo fills prices, postage, sold count, comment tags, the order
 * marquee and the slider from detailInfo. Clicks either share the gift or open
 * KarmaDetailPayActivity with the gift's fields. Image taps open the full-screen viewer,
 * long-pressed images come back through onBitmapReady to offer save or QR options, and saving to
 * storage waits on permission request 10001 and uses shareBitmap.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.KarmaDetailInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.CustomViewPager;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.VerticalMarqueeLayout;
import com.seltaria.androidapp.view.scrollview.PullZoomScrollView;
import com.seltaria.androidapp.view.tagview.FlowLayout;
import com.seltaria.androidapp.view.webkit.CustomWebView;
import com.seltaria.androidapp.zxing.decoding.QrCodeDecoder;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @Description: 功德
 */

public class KarmaDetailActivity extends BaseFrameActivity implements View.OnClickListener, CustomViewPager.OnSingleTouchListener ,CustomWebView.ImageClickCallBack,CustomWebView.BitmapCallBack{
    PullZoomScrollView scrollView;
    CustomViewPager productPager;
    KarmaDetailInfo detailInfo;
    Bitmap shareBitmap;
    CustomWebView detailWebView;
    private ImageLoader imageLoader;
    private String firstImage;
    private VerticalMarqueeLayout<KarmaDetailInfo.GiftOrderBean> marqueeLayout;
    private TextView bottomGoodsView;
    private String templeId;
    private String giftId;
    private List<String> imagePaths;
    com.google.zxing.Result qrResult;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_karma_detail);
        imageLoader = ImageLoader.getInstance();
        scrollView = (PullZoomScrollView) findViewById(R.id.scrollView);
        RelativeLayout headViewFom = (RelativeLayout) findViewById(R.id.head_view);
        // 设置头部的最小高度
        scrollView.setHeight(100);
        scrollView.setView(headViewFom);
        RelativeLayout headViewBak = (RelativeLayout) findViewById(R.id.head_view_bak);
        scrollView.setColorView(headViewBak);

        final RelativeLayout rl_temple_detail_back = (RelativeLayout) findViewById(R.id.rl_temple_detail_back);
        rl_temple_detail_back.setOnClickListener(this);
        rl_temple_detail_back.setAlpha(1.0f);

        productPager = (CustomViewPager) findViewById(R.id.product_image);
        productPager.setOnSingleTouchListener(this);
        // The listener holds this activity and is called on each global layout pass of the pager's
        // view tree.
        productPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new KarmaDetailHeadLayoutListener(this));

        // Both ids come from the launching intent and feed the H5 URL, the API request, the share
        // path and the pay screen.
        giftId = getIntent().getStringExtra("giftid");
        templeId = getIntent().getStringExtra("templeid");
        findViews();
        loadDetailPage();
    }

    private void findViews() {
        marqueeLayout = (VerticalMarqueeLayout) findViewById(R.id.karma_personal_marquee);
        detailWebView=(CustomWebView)findViewById(R.id.karma_detail_web);
        // The activity registers itself for both the tap and the long-press callbacks; onDestroy
        // clears both before destroying the view.
        detailWebView.setOnClickCallBack(this);
        detailWebView.setOnLongClickCallBack(this);
    }

    private void loadDetailPage() {
        // Without a network, a timed warning is shown and neither the page load nor the API
        // request is started.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
            return;
        }
        showLoadingMessage(getString(R.string.loading_data));
        // For templeId "7" and giftId "42" this builds H5_BASE_URL + "gift/detail/7/42/1".
        String url=ApiConfig.H5_BASE_URL + "gift/detail/" + templeId + "/" + giftId+"/"+ "1";
        setupWebView(detailWebView,url);
        detailWebView.loadUrl(url);
        detailWebView.setWebViewClient(new KarmaDetailWebViewClient(this,url));
        SharedPreferences preferences = activity.getSharedPreferences(
                "user_info", 0);
        String mAccessToken = preferences.getString("access_token", null);
        String mUserId = preferences.getString("userid", null);

        RequestParams params = new RequestParams();
        params.put("access_token", mAccessToken);
        params.put("userid", mUserId);
        params.put("giftid", giftId);
        // GET to gift_info with the token, user id and gift id; the response goes to
        // KarmaDetailLoadCallback, which holds this activity.
        HttpHelper.request(HttpMethod.GET, activity, "https://api.service.example/v3_user/find/gift_info", params,
                new KarmaDetailLoadCallback(this));
    }

    /**
     * Reads detailInfo right away, so it must be non-null before this runs; it is package-private
     * so other classes in this package can call it.
     */
    final void showDetailInfo() {
        TextView tv = (TextView) findViewById(R.id.product_discount);
        String discount = detailInfo.getOriginPrice();
        String nowprice = detailInfo.getPrice();
        // The old price shows only when it parses above zero and above the current price: origin
        // "100" with price "80" shows it, while origin "80" with price "100" hides it along with
        // the offers label.
        if (discount == null || AppUtils.parseDoubleSafe(discount) == 0 || AppUtils.parseDoubleSafe(discount) <= AppUtils.parseDoubleSafe(nowprice)) {
            tv.setVisibility(View.GONE);
            findViewById(R.id.karma_offers).setVisibility(View.GONE);
        } else {
            findViewById(R.id.karma_offers).setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rl_temple_share).setOnClickListener(this);
        bottomGoodsView=(TextView)findViewById(R.id.karma_bottom_goods);
        bottomGoodsView.setOnClickListener(this);

        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.karma_detail_flow);
        TextView tv_product_source_temple_name = (TextView) findViewById(R.id.product_source_temple_name);
        tv_product_source_temple_name.setText(detailInfo.getTempleName());
        TextView tv_title = (TextView) findViewById(R.id.product_name);
        tv_title.setText(detailInfo.getGiftName());
        TextView tv_price = (TextView) findViewById(R.id.product_price);
        tv_price.setText(getString(R.string.money_symbol, nowprice));
        tv.setText(getString(R.string.money_symbol, discount));

        String youfei = detailInfo.getIncludePostage();
        // A value of "1" shows the postage charge from getPostage; any other value shows the
        // free-postage text.
        if (youfei.equals("1")) {
            TextView postage_price = (TextView) findViewById(R.id.karma_express);
            postage_price.setText(getString(R.string.express_postage, detailInfo.getPostage()));
        } else {
            TextView postage_price = (TextView) findViewById(R.id.karma_express);
            postage_price.setText(getString(R.string.free_postage));
        }

        TextView karma_karmanum = (TextView) findViewById(R.id.karma_karmanum);
        karma_karmanum.setText(getString(R.string.sold_count, detailInfo.getSoldCount()));
        TextView karma_address = (TextView) findViewById(R.id.karma_address);
        // Province and city are joined by a single space.
        karma_address.setText(detailInfo.getProvince() + " " + detailInfo.getCity());
        List<KarmaDetailInfo.GiftCommentBean> comments= detailInfo.getGift_comment();
        // Comment tags and the marquee appear only when there is at least one order and at least
        // one comment; otherwise the review header and the marquee are hidden.
        if (detailInfo != null && detailInfo.getGift_order() != null && detailInfo.getGift_order().size() > 0&&comments!=null&&comments.size()>0) {
            findViewById(R.id.goods_pingjia).setVisibility(View.VISIBLE);
            marqueeLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < comments.size(); i++) {
                KarmaDetailInfo.GiftCommentBean bean = comments.get(i);
                // Each tag is the comment text followed by its count in parentheses, e.g. content
                // "Fast" with count 12 gives "Fast(12)".
                flowLayout.addView(createFlowTextView(bean.getContent()+"("+bean.getCount()+")"));
            }

            // The marquee shows the order list using karma_marquee rows through
            // GiftOrderMarqueeAdapter; scrolling starts after build and is stopped in onDestroy.
            marqueeLayout.setItems(detailInfo.getGift_order(), R.layout.karma_marquee)
                    .setItemAdapter(new GiftOrderMarqueeAdapter(this, Objects.requireNonNull(marqueeLayout)))
                    .build();
            marqueeLayout.startScroll();
        } else {
            findViewById(R.id.goods_pingjia).setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.GONE);
        }
        //轮播
        if (detailInfo.getGift_slider() != null && detailInfo.getGift_slider().size() > 0) {
            // firstImage is later sent to the pay screen as "path", and imagePaths backs both the
            // pager and the full-screen viewer opened from onSliderClick.
            firstImage = detailInfo.getGift_slider().get(0).getImg();
            imagePaths = new ArrayList<>();
                for (int i=0;i<detailInfo.getGift_slider().size();i++){
                    imagePaths.add(detailInfo.getGift_slider().get(i).getImg());
                }
                productPager.setImages(imagePaths, 5);
        }
    }

    @Override
    public void onSliderClick(int position) { //图集大图
        // Opens the viewer when there are several images or the single one has a URL; it passes
        // imagePaths, which showDetailInfo builds only when the slider list is non-empty.
        if (detailInfo.getGift_slider().size() > 1 || !TextUtils.isEmpty(detailInfo.getGift_slider().get(0).getImg())) {
            Intent intent = new Intent(activity, DiscoveryExerciseVPActivity.class);
            intent.putStringArrayListExtra("ImagePath", (ArrayList<String>) imagePaths);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * Empty input gives an empty URL; a full "http" URL is used as is; a relative path such as
     * "a/b.jpg" becomes IMAGE_BASE_URL + "a/b.jpg?x-oss-process=image/resize,p_50", except the
     * default avatar path, which gets no resize suffix.
     */
    void loadImage(RoundImageView imageView, String url) {
        String urlnew = "";
        if (TextUtils.isEmpty(url)) {
            urlnew = "";
        } else if (!url.startsWith("http")) {
            if (!"assets/images/user-noimg.png".equals(url)) {
                urlnew = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,p_50";
            } else {
                urlnew = ApiConfig.IMAGE_BASE_URL + url;
            }
        } else {
            urlnew = url;
        }
        imageLoader.displayImage(urlnew, imageView, ImageOptions.avatarOptions);
    }

    private View createFlowTextView(String s) {
        // Inflated with a null parent, so the flow layout supplies layout params when the view is
        // added.
        View view = LayoutInflater.from(this).inflate(R.layout.karma_flow_text, null);
        ((TextView) view.findViewById(R.id.karma_flow_tv)).setText(s);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (marqueeLayout != null) {
            marqueeLayout.stopScroll();
        }
        if (productPager != null) {
            productPager.release();
        }
        if (detailWebView!=null){
            // Callbacks are cleared before destroy so the view keeps no reference back to this
            // activity.
            detailWebView.setOnLongClickCallBack(null);
            detailWebView.setOnClickCallBack(null);
            detailWebView.destroy();
        }
        HttpHelper.cancelRequests(this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_temple_detail_back:
                finish();
                break;
            case R.id.rl_temple_share: {
                // The share image is the first slider image, or null when there is none; the
                // shared path omits the trailing "/1" that loadDetailPage adds to the page URL.
                String imageurl = null;
                if (detailInfo.getGift_slider() != null && detailInfo.getGift_slider().size() > 0) {
                    imageurl = detailInfo.getGift_slider().get(0).getImg();
                }
                ShareUtils.shareFullContent(this, detailInfo.getGiftName() + "-" + detailInfo.getTempleName(),
                        getString(R.string.welcome_to_order, detailInfo.getTempleName(), detailInfo.getGiftName()),
                        imageurl, "gift/detail/" + templeId + "/" + giftId,"karma",giftId, templeId);
                break;
            }
            case R.id.karma_bottom_goods: { // 购物
                // Passes the gift's name, price, postage, stock and related fields plus
                // firstImage, which stays null if the slider list was empty.
                Intent intent = new Intent(this, KarmaDetailPayActivity.class);
                intent.putExtra("templename", detailInfo.getTempleName());
                intent.putExtra("path", firstImage);
                intent.putExtra("name", detailInfo.getGiftName());
                intent.putExtra("price", detailInfo.getPrice());
                intent.putExtra("postage", detailInfo.getPostage());
                intent.putExtra("include", detailInfo.getIncludePostage());
                intent.putExtra("onlyone", detailInfo.getOnlyOne());
                intent.putExtra("templeid", templeId);
                intent.putExtra("giftid", detailInfo.getGiftId());
                intent.putExtra("kucunCount", detailInfo.getKucunCount());
                startActivity(intent);
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // The web view is resumed here and paused in onPause so it follows the activity lifecycle.
        if (detailWebView!=null){
            detailWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        if (detailWebView!=null){
            detailWebView.onPause();
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        String[] stringArray;
        // A null bitmap offers only a "can't view" entry; otherwise the options are save and
        // cancel, with a QR entry between them when a code is found.
        if (bitmap == null) {
            stringArray = new String[1];
            stringArray[0] = this.getString(R.string.no_look_pic);
        } else {
            // The decode result is kept in qrResult; a non-null result switches to the
            // three-option list.
            qrResult = QrCodeDecoder.decode(bitmap);
            if (qrResult==null){
                stringArray = new String[2];
                stringArray[0] = this.getString(R.string.save_picture);
                stringArray[1] = this.getString(R.string.canel_pic);
            }else {
                stringArray = new String[3];
                stringArray[0] = this.getString(R.string.save_picture);
                stringArray[1] = this.getString(R.string.picture_erweima);
                stringArray[2] = this.getString(R.string.canel_pic);
            }
        }
        // The listener receives the bitmap, so the chosen option can act on the same image.
        OptionsPopupDialog.newInstance(this, stringArray)
                .setOptionsPopupDialogListener(new KarmaDetailShareOptionsListener(this,bitmap)).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Every result is routed through handlePermissionResult with the reject_pic text used
            // as the denial message.
            handlePermissionResult(activity, requestCode, grantResults, getString(R.string.reject_pic));
    }

    private void handlePermissionResult(Context mContext, int requestCode, int[] grantResults, String noPermisstionTxt) {
        // Only request 10001 is handled and the first two results must both be granted;
        // shareBitmap is then saved, if set and storage permission still checks out, under the
        // current time plus "news.png", and a toast shows the path only when saving returned a
        // non-empty one.
        if (requestCode == 10001) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意。
                String filePath = null;
                if (shareBitmap != null && PermissionUtils.checkStoragePermission(mContext)) {
                    filePath = BitmapUtils.saveBitmap(shareBitmap, TimeUtils.now() + "news.png", this);
                }
                if (!TextUtils.isEmpty(filePath)) {
                    Toast.makeText(this, String.format(getString(R.string.save_picture_at), filePath), Toast.LENGTH_SHORT).show();
                }
            } else {
                // If either of the two permissions was refused, the denial text is shown instead.
                PermissionUtils.showPermissionDenied(mContext, noPermisstionTxt);
            }
        }
    }

    @Override
    public void onImageClick(ArrayList<String> imageUrls, int index) {
        Intent intent = new Intent(this, DiscoveryExerciseVPActivity.class);
        // The viewer gets this flag set to true, the web view's image URLs and the tapped index.
        intent.putExtra("ispicshibie", true);
        intent.putExtra("ImagePath",imageUrls);
        intent.putExtra("position", index);
        startActivity(intent);
    }

    /**
     * Handler created at field initialization with a reference to this activity.
     */
    Handler detailHandler = new KarmaDetailHandler(this);
}
