/*
 * Shows a finance page with the withdrawable and already-withdrawn amounts in a list header above
 * a paged list of finance records, and lets the user attach a receipt image to a record. Refresh
 * and load-more events from MyMoneyRefreshListener call requestMoneyList, and its response, or
 * cached JSON when offline, is parsed by showMoneyInfo and appended to MoneyListAdapter. Tapping a
 * record's image opens a photo popup; the camera or gallery result goes through the system crop
 * activity, and the cropped file is compressed and uploaded with OssUploader, whose outcome is
 * posted to uploadHandler. The fields pageIndex, pendingAction, financeId and timestamp carry
 * state between these asynchronous steps, so the order in which they are set matters.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.adapter2.MoneyListAdapter;
import com.seltaria.androidapp.bean.masterPublish.MyMoneyListInfo;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.oss.OssUploader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.BitmapUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.RandomUtils;
import com.seltaria.androidapp.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MyMoneyActivity extends BaseFrameActivity implements View.OnClickListener, OssUploader.UploadListener, MoneyListAdapter.OnReceiptClickListener {
    Context context;
    private RelativeLayout headBackLayout;
    private TextView titleTv;
    private TextView canExtractTv, extractedTv;
    private RecyclerView recyclerView;
    XRefreshView refreshView;
    LinearLayout emptyLayout;
    MoneyListAdapter financeAdapter;
    private MyMoneyListInfo listInfo;
    /**
     * templeId, accessToken and masterId are re-read from the "user_info" preferences before each
     * request that uses them; financeId is set by loadAvatar and names the record that the next
     * receipt upload belongs to.
     */
    private String templeId, accessToken, masterId, financeId;
    /**
     * timestamp names the crop output file; it is set in cropImage and read again in
     * onActivityResult to rebuild the same path, so it must not change between starting the crop
     * and getting its result.
     */
    private String timestamp, uploadPath;
    private PopupWindow popupWindow;
    private Bitmap bitmap;
    private TextView applyDonationTv;
    /**
     * Next page to request. It is incremented while the request is built, so once the first page
     * has been sent it reads 2, which showMoneyInfo uses to recognise the first page.
     */
    int pageIndex = 1;
    /**
     * Balance passed in by the caller; zero, whether sent or missing, triggers requestBalance.
     */
    double walletMoney;
    String receiptUrl = null;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_my_money);
        context = this;
        // initRefresh looks up refresh_view itself, so it only needs setContentLayout to have run;
        // findViews later assigns the same view to refreshView again.
        initRefresh();
        readWalletMoney();
        findViews();
    }

    private void findViews() {
        headBackLayout = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_result_null);
        titleTv = (TextView) findViewById(R.id.tv_head_view_title);
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        headBackLayout.setOnClickListener(this);
        applyDonationTv = (TextView) findViewById(R.id.apply_donation_tv);
        applyDonationTv.setOnClickListener(this);
        financeAdapter = new MoneyListAdapter(context);
        // The amount labels live in the adapter's header layout rather than in the activity
        // layout, so they must be looked up on the returned header view.
        View headerView = financeAdapter.setHeaderLayout(R.layout.head_activity_my_money);
        canExtractTv = (TextView) headerView.findViewById(R.id.tv_can_extract_money);
        extractedTv = (TextView) headerView.findViewById(R.id.tv_extracted_money);
        financeAdapter.setReceiptListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(financeAdapter);
    }

    private void readWalletMoney() {
        // getDoubleExtra falls back to 0 when the extra is absent, so a missing value and a real
        // zero balance both lead to a server request.
        if (getIntent() != null) {
            walletMoney = getIntent().getDoubleExtra("walletMoney", 0);
        }
        if(walletMoney == 0) {
            requestBalance();
        }
    }

    private void requestBalance() {
        // Unlike the other requests, the token defaults to an empty string here rather than null
        // when it is not stored; the reply is handled by MyMoneyBalanceCallback.
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = sharedPreferences.getString("access_token", "");
        RequestParams voiceParams = new RequestParams();
        voiceParams.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.POST, this, "https://api.service.example/wallet/temple/index_new", voiceParams, new MyMoneyBalanceCallback(this));
    }

    /**
     * Remembers what the user tapped before a permission check: 1 for camera and 2 for gallery,
     * set in onClick, so handlePermissionResult can resume that action after the permission
     * dialog. 0 selects the location denial text, and -1 is the starting value.
     */
    private int pendingAction = -1;
    /**
     * These are final fields with constant initializers, which makes them constant expressions
     * that the switch in onActivityResult can use as case labels.
     */
    private final int pickRequestCode = 1;
    private final int captureRequestCode = 2;
    private final int cropRequestCode = 3;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pendingAction == 0) {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_location));
        } else {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_pic));
        }
    }

    /**
     * Only request code 10001 is handled. Both of the first two results must equal 0
     * (PERMISSION_GRANTED); for example, {0, -1} or an array with one entry dismisses the popup
     * and shows the denial message. The popup is dismissed on both paths.
     */
    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String info) {
        if (requestCode == 10001) {
            if (grantResults.length >= 2 && grantResults[0] == 0 && grantResults[1] == 0) {
                if (pendingAction == 1) {
                    takePhoto();
                    dismissPhotoPopup();
                } else if (pendingAction == 2) {
                    pickPhoto();
                    dismissPhotoPopup();
                }
            } else {
                dismissPhotoPopup();
                PermissionUtils.showPermissionDenied(context, info);
            }
        }
    }

    private void initRefresh() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(true);
        refreshView.setXRefreshViewListener(new MyMoneyRefreshListener(this));
    }

    /**
     * When online, page pageIndex is sent and the counter is advanced: the first call sends page=1
     * and leaves pageIndex at 2, with 10 rows per page. isPull is passed through to
     * MyMoneyLoadCallback. When offline, the JSON cached under "my_money_info" in "dynamic_info"
     * is shown instead, pageIndex is left unchanged, and the refresh view is stopped here.
     */
    void requestMoneyList(boolean isPull) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            templeId = sharedPreferences.getString("templeId", null);
            accessToken = sharedPreferences.getString("access_token", null);
            masterId = sharedPreferences.getString("masterId", null);
            RequestParams params = new RequestParams();
            params.put("page", pageIndex++);
            params.put("limit", 10);
            params.put("templeid", templeId);
            params.put("masterid", masterId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v1_master/Dynamic/finance_list_1_2_2", params, new MyMoneyLoadCallback(this, isPull));
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("dynamic_info", Context.MODE_PRIVATE);
            String cacheMsg = sharedPreferences.getString("my_money_info", null);
            if (!TextUtils.isEmpty(cacheMsg)) {
                showMoneyInfo(cacheMsg);
            } else {
                AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1);
            }
            refreshView.stopRefresh();
        }
    }

    /*
    显示提款、收入信息
     */
    final void showMoneyInfo(String financeInfo) {
        // A null parse or a code other than 1 is treated as a failure: pageIndex is stepped back
        // so that the next load asks for the same page again.
        listInfo = new Gson().fromJson(financeInfo, MyMoneyListInfo.class);
        if (listInfo != null && listInfo.getCode() == 1) {
            // An empty or missing amount is shown as 0.00, so formatMoney always receives a value.
            if (TextUtils.isEmpty(listInfo.getCan_extract())) {
                listInfo.setCan_extract("0.00");
            }
            if (TextUtils.isEmpty(listInfo.getBeen_extract())) {
                listInfo.setBeen_extract("0.00");
            }
            String canExtract = formatMoney(listInfo.getCan_extract());
            String beenExtract = formatMoney(listInfo.getBeen_extract());

            // Each span runs from index 0 to the length of the formatted amount. For "12.50" it
            // covers characters 0 to 5, so only the amount is recoloured and enlarged when
            // R.string.money starts with its placeholder.
            String canStr = getString(R.string.money, canExtract);
            String beenStr = getString(R.string.money, beenExtract);
            SpannableString canSp = new SpannableString(canStr);
            SpannableString beenSp = new SpannableString(beenStr);

            canSp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ad936b)), 0, canExtract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            canSp.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 16)), 0, canExtract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            beenSp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ad936b)), 0, beenExtract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            beenSp.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 16)), 0, beenExtract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            extractedTv.setText(beenSp);
            canExtractTv.setText(canSp);

            if (listInfo.getFinance_ing() != null || listInfo.getFinance_list() != null) {
                // On the first page only (pageIndex has already moved to 2), the in-progress
                // record finance_ing is put at the top of the list if its FinanceID is non-empty.
                // This requires finance_list to exist so there is a list to insert into.
                if (pageIndex == 2 && listInfo.getFinance_ing() != null && listInfo.getFinance_list() != null && !TextUtils.isEmpty(listInfo.getFinance_ing().getFinanceID())) {
                    listInfo.getFinance_list().add(0, listInfo.getFinance_ing());
                }
                if (listInfo.getFinance_list() != null && listInfo.getFinance_list().size() > 0) {
                    // addItems appends, so the list grows page by page; nothing in this method
                    // clears earlier rows.
                    financeAdapter.addItems(listInfo.getFinance_list());
                }
            }
        } else {
            pageIndex--;
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.loading_fails), 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from the page and from the photo popup, since showPhotoPopup registers
        // this activity on the popup's buttons.
        int id = v.getId();
        switch (id) {
            case R.id.rl_head_view_back:
                finish();
                break;
            case R.id.apply_donation_tv://申请捐赠
                //先访问接口，获取相对应的状态码
                applyDonation();
                break;
            case R.id.rl_add_photo:
            case R.id.cancle_user_icon:
                dismissPhotoPopup();
                break;
            case R.id.camera_btn:
                // pendingAction is set before the check. If the check fails, nothing more happens
                // here, and the action can resume from handlePermissionResult when a grant result
                // arrives.
                pendingAction = 1;
                if (PermissionUtils.checkCameraPermission(context)) {
                    takePhoto();
                    dismissPhotoPopup();
                }
                break;
            case R.id.photo_btn:
                pendingAction = 2;
                // The gallery choice goes through the same camera permission check as the camera
                // choice.
                if (PermissionUtils.checkCameraPermission(context)) {
                    pickPhoto();
                    dismissPhotoPopup();
                }
                break;

        }
    }

    private void applyDonation() {
        // Posts the master, temple and token to the status-code endpoint. WithdrawCheckCallback
        // decides what follows from the reply; without a network only a snackbar is shown.
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String masterId = sharedPreferences.getString("masterId", null);
            String templeId = sharedPreferences.getString("templeId", null);
            String accessToken = sharedPreferences.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("masterid", masterId);
            params.put("templeid", templeId);
            params.put("access_token", accessToken);
            HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v1_master/Data/status_code", params, new WithdrawCheckCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
        }
    }

    /*
    更换资金流水的凭证图片
     */
    @Override
    public void loadAvatar(ImageView avatarImage, String id) {
        // Invoked by the adapter through OnReceiptClickListener. financeId is stored here so that
        // the upload path and uploadReceipt refer to the tapped record; no upload can begin before
        // the popup actions return results.
        showPhotoPopup(avatarImage);
        financeId = id;
    }

    private void showPhotoPopup(View v) {
        // The popup is inflated once and reused on later taps; the flags and background are set
        // again on every show.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupLayout = inflater.inflate(R.layout.popwindow_photo_layout, null);
            popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popwin_anim_style);
            popupLayout.findViewById(R.id.rl_add_photo).setOnClickListener(this);
            popupLayout.findViewById(R.id.camera_btn).setOnClickListener(this);
            popupLayout.findViewById(R.id.photo_btn).setOnClickListener(this);
            popupLayout.findViewById(R.id.cancle_user_icon).setOnClickListener(this);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable lets touches outside the full-screen popup dismiss it,
        // along with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * 消失popupWindow
     */
    private void dismissPhotoPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 挑选照片
     */
    private void pickPhoto() {
        // Opens an image picker; the picked image's Uri comes back in onActivityResult under
        // pickRequestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, pickRequestCode);
    }

    /**
     * 显示相机
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to finance.jpg at the external storage root, and onActivityResult
        // reads that same path back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "finance.jpg")));
        startActivityForResult(intent, captureRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A picked image arrives as a Uri in the result intent; a null intent, such as a
            // cancelled pick, ends the flow.
            case pickRequestCode:
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case captureRequestCode:
                // A capture is cropped only when the result is RESULT_OK and the file the camera
                // wrote exists.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        File temp = new File(Environment.getExternalStorageDirectory() + "/finance.jpg");
                        if (temp.exists()) {
                            cropImage(Uri.fromFile(temp));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case cropRequestCode:
                // Reads the crop output named with the current timestamp, compresses it and
                // uploads it under templeimg/finance/<financeId>-<yyyyMMddHHmmss><six random
                // digits>.jpg. Without a network, or if decoding or compression yields null,
                // nothing is uploaded.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/ExampleApp/finance-" + timestamp + ".jpg");            //获取缓存图像
                    bitmap = BitmapUtils.compressBitmap(photo);
                    if (bitmap != null) {
                        uploadPath = "templeimg/finance/" + financeId + "-" + getTimestamp() + RandomUtils.randomDigits(6) + ".jpg";
                        OssUploader.getInstance().uploadBytes(uploadPath, bitmapToBytes(bitmap), this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Formats the current time through TimeUtils in the default time zone as a 14-character
     * yyyyMMddHHmmss string, used as part of the upload file name.
     */
    private String getTimestamp() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());
        String timestamp = TimeUtils.format(sdf);
        return timestamp;
    }

    /**
     * 将图片转换为字节
     */
    public byte[] bitmapToBytes(Bitmap mBitmap) {
        // Encodes at JPEG quality 100 entirely in memory; the result is the byte array handed to
        // OssUploader.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * Starts the system crop activity with a file output instead of returned data, so the result
     * is read from disk. A fresh timestamp gives each crop its own file, and the ExampleApp folder
     * is created first if it does not exist.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        timestamp = TimeUtils.now() + "";
        intent.putExtra("return-data", false);
        File file = new File(Environment.getExternalStorageDirectory() + "/ExampleApp");
        if (!file.exists()) {
            file.mkdir();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ExampleApp/finance-" + timestamp + ".jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, cropRequestCode);
        } catch (android.content.ActivityNotFoundException e) {
        }
    }

    @Override
    public void onUploadSuccess(String url) {
        // An empty url sends no message at all. A valid one is kept in receiptUrl and handed on as
        // message 100.
        if (!TextUtils.isEmpty(url)) {
            receiptUrl = url;
            uploadHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onUploadError() {
        uploadHandler.sendEmptyMessage(200);
    }

    /**
     * Sends the stored financeId together with the uploaded image URL. templeId and masterId are
     * refreshed here but are not part of the request. The reply goes to MyMoneyCodeCallback.
     */
    final void uploadReceipt(String imgUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        templeId = sharedPreferences.getString("templeId", null);
        accessToken = sharedPreferences.getString("access_token", null);
        masterId = sharedPreferences.getString("masterId", null);
        RequestParams params = new RequestParams();
        params.put("financeid", financeId);
        params.put("receipt_img", imgUrl);
        params.put("access_token", accessToken);
        HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v1_master/Dynamic/finance_upload_1_1_1", params, new MyMoneyCodeCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking is opened here and closed in onPause, so these two calls must stay
        // paired.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HttpHelper requests that were started with this activity, so their callbacks do
        // not run against a destroyed page.
        HttpHelper.cancelRequests(this, true);
    }

    public String formatMoney(String str) {
        // A null string becomes 0, and other input goes through parseDoubleSafe. "#0.00" keeps at
        // least one integer digit and exactly two decimals: "0.5" becomes "0.50", and "1234.567"
        // becomes "1234.57".
        Double money = str == null ? 0.00 : AppUtils.parseDoubleSafe(str);
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(money);
    }

    // Receives the upload results (messages 100 and 200) on the main thread
    public Handler uploadHandler = new MyMoneyHandler(this);
}
