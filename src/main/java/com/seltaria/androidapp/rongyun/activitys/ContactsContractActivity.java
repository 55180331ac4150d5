/*
 * Shows the device's phone contacts split into those who are already friends and those who can be
 * invited, with a search filter and an invite action. Once the read-contacts permission is held,
 * readPhoneContacts collects unique numbers, loadFriendStatus splits them into pages of 50, and
 * what-0 messages in handleMessage2 walk those pages through fetchFriendStatus. When every page is
 * done, contactFriends and contactInvites are merged into allContacts and shown. Typing runs a
 * filter task on a new thread, and a what-1 message shows searchResults. permissionAction records
 * whether a pending permission result should resume contact reading or the invitation request.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.adapter.ContactsAdapter;
import com.seltaria.androidapp.rongyun.bean.ContactsContractInfo.ApiListBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.PermissionUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public class ContactsContractActivity extends BaseFrameActivity implements TextWatcher, View.OnClickListener, ContactsAdapter.OnItemClickListener {
    Context context;
    private RecyclerView recyclerView;
    private ContactsAdapter adapter;
    /**
     * readPhoneContacts reads columns by position, so the order matters: index 0 is the display
     * name and index 1 is the number.
     */
    private final String[] CONTACT_PROJECTION = new String[]
            {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            };

    /**
     * Maps a space-stripped number to its contact name, or to the number itself when the name is
     * blank; its keys also serve as the set of numbers already seen.
     */
    private Map<String, String> mobileNames;
    /**
     * Unique numbers in cursor order; handleMessage2 slices this list by page index.
     */
    private List<String> mobiles;
    /**
     * Filled from a background filter task and shown by a what-1 message.
     */
    List<ApiListBean.Bean> searchResults;
    List<ApiListBean.Bean> contactFriends;
    List<ApiListBean.Bean> contactInvites;
    /**
     * The full list shown when the search box is empty: friends first, then invites.
     */
    List<ApiListBean.Bean> allContacts;
    private int totalCount;
    /**
     * pageIndex is the next page to query, and pageCount is the number of pages of PAGE_SIZE
     * numbers.
     */
    int pageIndex;
    int pageCount = 0;

    private StatusReceiver receiver;
    /**
     * Either readMode or inviteMode; onRequestPermissionsResult uses it to choose the denial text
     * and what to resume.
     */
    private int permissionAction;//权限处理动作：读取联系人=0
    private final int readMode = 0;//权限处理动作：读取联系人=0
    private final int inviteMode = 1;//权限处理动作：发送短信
    private final int PAGE_SIZE = 50;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_tong_xunlu);
        context = this;
        initViews();
        // Set before the check so that a later permission result is handled as contact reading.
        permissionAction = readMode;
        // 1.获取通讯录权限
        if (PermissionUtils.checkReadContactsPermission(this)) {
            readPhoneContacts();
            // 初始化通讯录数据
            loadFriendStatus();
        }
        // The receiver is registered even when the permission is not yet granted.
        registerStatusReceiver();
    }

    //初始化通讯录数据
    private void loadFriendStatus() {
        // The phone list must be filled by readPhoneContacts before this runs. With no numbers,
        // nothing is loaded.
        totalCount = mobiles.size();
        if (totalCount == 0) {
            return;
        }
        pageIndex = 0;
        pageCount = 0;
        // 2.当通讯录中手机号的数量大于50，分批查询好友状态
        if (totalCount % PAGE_SIZE == 0) {
            pageCount = totalCount / PAGE_SIZE;
        } else {
            pageCount = totalCount / PAGE_SIZE + 1;
        }
        // Without a network only a warning appears; no message is posted, so the list stays empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        } else {
            // 刷新通讯录显示好友状态
            showLoadingMessage(getString(R.string.loading_data));
            // Starts the paging loop in handleMessage2 at page 0.
            handler.sendEmptyMessage(0);
        }

    }

    //初始化控件
    private void initViews() {
        mobileNames = new HashMap<>();
        searchResults = new ArrayList<>();
        mobiles = new ArrayList<>();
        contactFriends = new ArrayList<>();
        contactInvites = new ArrayList<>();
        allContacts = new ArrayList<>();
        findViewById(R.id.back_rl).setOnClickListener(this);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_list_empty, null);
        XRefreshView refreshView = (XRefreshView) this.findViewById(R.id.tongxunlu_xrefresh);
        // Pulling is turned off because the list is filled in one pass by the paging loop.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        refreshView.setEmptyView(emptyView);
        recyclerView = (RecyclerView) findViewById(R.id.tongxunlu_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        // A grid with a span of 1 lays the items out as a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new ContactsAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        EditText searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionAction == readMode) {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_read_contacts));
        } else {
            handlePermissionResult(context, requestCode, grantResults, getString(R.string.reject_send_sms));
        }
    }

    private void handlePermissionResult(Context context, int requestCode, int[] grantResults, String reject_read_contacts) {
        //请求码需与申请码一致
        if (requestCode == 10001) {
            //申请通过
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A granted permission resumes whichever action was pending when it was requested.
                if (permissionAction == readMode) {
                    readPhoneContacts();
                    // 初始化通讯录数据
                    loadFriendStatus();
                } else {
                    sendInvitation();
                }
            } else { //申请不通过
                // 显示申请提示
                PermissionUtils.showPermissionDenied(context, reject_read_contacts);
            }
        }
    }

    private void readPhoneContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                CONTACT_PROJECTION, null, null, null);
        List<String> names = new ArrayList<>();
        if (cursor != null) {
            //遍历联系人信息
            if (cursor.moveToFirst()) {
                do {
                    //获取电话号码
                    String phoneNumber = cursor.getString(1);
                    if (TextUtils.isEmpty(phoneNumber)) {
                        // Inside do-while, continue still reaches the moveToNext condition, so the
                        // cursor advances past skipped rows.
                        continue;
                    }
                    // Removing spaces lets "138 0000 0000" and "13800000000" count as the same
                    // number.
                    phoneNumber = phoneNumber.replace(" ", "").trim();
                    if (mobileNames.containsKey(phoneNumber)) {
                        continue;
                    }
                    String contactName = cursor.getString(0);
                    // A name already taken skips the row, so each name keeps only its first
                    // number, and a second row with a null name is skipped too.
                    if (names.contains(contactName)) {
                        continue;
                    }
                    names.add(contactName);
                    mobiles.add(phoneNumber);
                    if (contactName != null && !contactName.trim().equals("")) {//联系人存在，设为联系人的名字
                        mobileNames.put(phoneNumber, contactName);
                    } else {//联系人不存在，直接设其手机号
                        mobileNames.put(phoneNumber, phoneNumber);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    private void fetchFriendStatus(String... strings) {
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access_token", null);
        String userId = prefs.getString("userid", null);
        // Without a token or user id no request is made; the page is skipped by advancing
        // pageIndex and posting message 0, so the loop still reaches the final merge.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
            pageIndex += 1;
            handler.sendEmptyMessage(0);
        } else {
            RequestParams params = new RequestParams();
            params.put("userid", userId);
            params.put("access_token", accessToken);
            // The page of numbers is sent as an array under the friend key.
            params.put("friend", strings);
            String url = "https://api.service.example/rongcloud/userinfo/address_list_friend";
            HttpHelper.request(HttpMethod.GET, this, url, params, new ContactsQueryCallback(this));
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 0:
                // Once every page has been handled, the two groups are labelled and merged.
                if (pageIndex >= pageCount) {
                    for (int i = 0; i < contactFriends.size(); i++) {
                        ApiListBean.Bean contact = contactFriends.get(i);
                        String mobile = contact.getMobile();
                        if (mobileNames.containsKey(mobile)) {
                            contact.setMobileName(mobileNames.get(mobile));
                        }
                        // Only the first item of each group shows a section header, which
                        // separates friends from invites in the list.
                        if (i == 0) {
                            contact.setShowTitle(true);
                            contact.setTitle(getString(R.string.add_friend_from_contacts));
                        } else {
                            contact.setShowTitle(false);
                        }
                    }
                    for (int i = 0; i < contactInvites.size(); i++) {
                        ApiListBean.Bean contact = contactInvites.get(i);
                        String mobile = contact.getMobile();
                        if (mobileNames.containsKey(mobile)) {
                            contact.setMobileName(mobileNames.get(mobile));
                        }
                        if (i == 0) {
                            contact.setShowTitle(true);
                            contact.setTitle(getString(R.string.invite_friend_from_contacts));
                        } else {
                            contact.setShowTitle(false);
                        }
                    }
                    onLoadingTimeout(0.5);
                    // Friends are added before invites, which fixes the order of the two sections.
                    allContacts.addAll(contactFriends);
                    allContacts.addAll(contactInvites);
                    adapter.setData(allContacts);

                } else {
                    // For page 2 of 120 numbers, start is 100 and end is 150, which is clamped to
                    // 120.
                    int start = pageIndex * PAGE_SIZE;
                    int end = (pageIndex + 1) * PAGE_SIZE;
                    if (totalCount <= end) {
                        end = totalCount;
                    }
                    // subList is a view of mobiles, so its items are copied into an array for the
                    // request.
                    List<String> subMobiles = mobiles.subList(start, end);
                    String[] subMobileArray = new String[subMobiles.size()];
                    for (int i = 0; i < subMobiles.size(); i++) {
                        subMobileArray[i] = subMobiles.get(i);
                    }
                    fetchFriendStatus(subMobileArray);
                }
                break;
            case 1:
                // Replaces the displayed list with the current search results.
                adapter.clearData();
                adapter.setData(searchResults);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                KeyboardUtils.hideSoftInputFromActivity(this);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String searchText = editable.toString().trim();
        // An empty or blank query restores the full merged list.
        if (TextUtils.isEmpty(searchText)) {
            adapter.clearData();
            adapter.setData(allContacts);
        } else {
            // The results are cleared on the UI thread before the filter thread starts.
            searchResults.clear();
            filterContacts(searchText);
        }
    }

    // 在后台线程中筛选联系人
    private void filterContacts(String searchMobile) {
        // Each text change starts a new thread.
        new Thread(new ContactsFilterTask(this, searchMobile)).start();
    }

    /**
     * Builds a separate copy with its header cleared, so a matched item carries no section title
     * in the results and the bean in allContacts keeps its own title flags.
     */
    ApiListBean.Bean copyBean(ApiListBean.Bean bean) {
        ApiListBean.Bean searchBean = new ApiListBean.Bean();
        searchBean.setShowTitle(false);
        searchBean.setTitle("");
        searchBean.setMobileName(bean.getMobileName());
        searchBean.setIs_friend(bean.getIs_friend());
        searchBean.setRealName(bean.getRealName());
        searchBean.setRegister_status(bean.getRegister_status());
        searchBean.setUserAvatar(bean.getUserAvatar());
        searchBean.setUserId(bean.getUserId());
        searchBean.setMobile(bean.getMobile());
        return searchBean;
    }

    private void registerStatusReceiver() {
        receiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action reach StatusReceiver.
        filter.addAction("changeFriendStatusBroadcast");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onItemClick(View view, int position) {
        ApiListBean.Bean bean = (ApiListBean.Bean) adapter.getItem(position);
        if (bean != null) {
            // inviteMode is set before the permission check, so a later grant resumes
            // sendInvitation rather than contact reading.
            permissionAction = inviteMode;
            // Kept in a field because sendInvitation takes no argument and may run later from the
            // permission result, after this method has returned.
            selectedMobile = bean.getMobile();
            if (PermissionUtils.checkSendSmsPermission(this)) {
                sendInvitation();
            }
        }
    }

    String selectedMobile;

    private void sendInvitation() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
            return;
        }
        SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access_token", null);
        String userId = prefs.getString("userid", null);
        // Without a token or user id it returns silently, with no message to the user.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("access_token", accessToken);
        String url = "https://api.service.example/rongcloud/userinfo/send_invitation";
        HttpHelper.request(HttpMethod.GET, context, url, params, new SampleMessageCallback(this));
    }

    /**
     * Opens the SMS app addressed to the number with the text prefilled; if no app can handle
     * smsto, the exception is swallowed and nothing is shown.
     */
    void sendSms(String mobile, String text) {
        /*调用系统发信息*/
        try {
            Uri smsUri = Uri.parse("smsto:" + mobile);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            intent.putExtra("sms_body", text);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is only null if initPage did not reach registerStatusReceiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Cancels HTTP requests started with this activity, including any page queries still
        // pending in the loop.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * 接受朋友列表状态变更
     */
    private class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents or actions are ignored before the action is compared.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("changeFriendStatusBroadcast")) {
                // Only redraws the current items; nothing is fetched again from the server.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to Umeng analytics, using the class name as the page name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

}
