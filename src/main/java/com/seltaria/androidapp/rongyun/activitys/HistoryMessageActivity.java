package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HistoryMessageActivity extends BaseFrameActivity implements View.OnClickListener {
    TextView titleView, noResultView;
    ListView resultList;
    Conversation conversation;
    /**
     * Search text: passed to searchMessages and used by the adapter to highlight matches.
     */
    String filterString;
    HistoryMessageActivity.MessageAdapter adapter;
    List<Message> allMessages;
    List<Message> filteredMessages;//the messages which meet the conditions
    /**
     * Its send time bounds each searchMessages call, so it must be set before that call, which
     * dereferences it.
     */
    Message lastMessage;
    /**
     * Set to true in initViews before the listeners are attached.
     */
    boolean firstLoad;
    int historyOffset;
    int historyCount;
    private EditText searchEdit;
    /**
     * From the "flag" extra, -1 when absent; the value 1 hides the title.
     */
    private int flag;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_history_message);
        initIntent();
        initViews();
    }

    private void initIntent() {
        Intent intent = getIntent();
        conversation = intent.getParcelableExtra("conversation");
        flag = intent.getIntExtra("flag", -1);
        filterString = intent.getStringExtra("filterString");
        // Views are looked up here, so initViews must run after initIntent.
        searchEdit = (EditText) findViewById(R.id.search_edit);
        titleView = (TextView) findViewById(R.id.ac_tv_seal_search_more_info_title);
        resultList = (ListView) findViewById(R.id.ac_lv_more_info_list_detail_info);
        noResultView = (TextView) findViewById(R.id.ac_tv_search_no_results);
        findViewById(R.id.back_rl).setOnClickListener(this); //set back button listener
    }

    private void initViews() {
        firstLoad = true;
        if (flag == 1) {//the titleView is hidden when flag is 1
            titleView.setVisibility(View.GONE);
        }
        searchEdit.addTextChangedListener(new MessageSearchTextWatcher(this));
        resultList.setOnItemClickListener(new HistoryMessageItemClickListener(this));
        resultList.setOnScrollListener(new SearchScrollListener(this));
        // Because the watcher is already attached, setting the starting filter triggers it as if
        // the user had typed it.
        searchEdit.setText(filterString);
        searchEdit.setSelection(searchEdit.getText().toString().length());
    }

    public void openConversation(Context context, Conversation.ConversationType conversationType,
                                 String targetUserId, String title,
                                 long locationMessageId) {
        // A null context or type, or an empty target id, raises IllegalArgumentException before
        // any intent is built.
        if (context == null || TextUtils.isEmpty(targetUserId) || conversationType == null) {
            throw new IllegalArgumentException();
        }

        String newUri = "rong://" + context.getApplicationInfo().processName;

        Uri uri = Uri.parse(newUri).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .appendQueryParameter("messageId", locationMessageId + "")
                .build();

        // ACTION_VIEW with this URI leaves it to the system to find the activity that handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    //搜索符合条件的消息记录
    final void searchMessages() {
        // Asks for at most 50 results from lastMessage's send time; HistoryMessageLoadCallback,
        // holding this activity, receives them.
        RongIMClient.getInstance().searchMessages(conversation.getConversationType(), conversation.getTargetId(), filterString, 50, lastMessage.getSentTime(),
                new HistoryMessageLoadCallback(this));
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);
        // The keyboard is shown for the search field each time the screen resumes and hidden again
        // in onPause.
        searchEdit.requestFocus();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 0);//show kerboard
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Kept in the row's tag so that recycled rows skip the view lookups.
     */
    class ViewHolder {
        RoundImageView avatarView;//icon
        TextView nameView;//name
        TextView contentView;//detail
        TextView dateView;//date
        LinearLayout detailLayout;//detail info
    }

    /**
     * Reads the activity's fields directly, so rows show their current values only when the list
     * is redrawn.
     */
    class MessageAdapter extends BaseAdapter {
        private final ImageLoader imageLoader = ImageLoader.getInstance();

        public MessageAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return filteredMessages != null ? filteredMessages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end give null rather than throwing.
            return filteredMessages != null && position < filteredMessages.size() ? filteredMessages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = (Message) getItem(position);
            HistoryMessageActivity.ViewHolder viewHolder;

            // A new row is inflated only when no recycled view is given.
            if (convertView == null) {
                viewHolder = new HistoryMessageActivity.ViewHolder();
                convertView = View.inflate(getBaseContext(), R.layout.item_filter_chatting_records_list, null);
                viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.item_iv_record_image);
                viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.item_ll_chatting_records_detail);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_tv_chat_name);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_tv_chatting_records_detail);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_tv_chatting_records_date);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HistoryMessageActivity.ViewHolder) convertView.getTag();
            }
            String targetId = conversation.getTargetId();
            String targetName = conversation.getConversationTitle();//获取消息的会话标题。
            // The conversation's portrait URL is passed as the image path.
            loadAvatar(viewHolder.avatarView, conversation.getPortraitUrl());
            // Every row shows the conversation's title and portrait, whichever message it holds.
            viewHolder.nameView.setText(targetName);
            // PinyinHelper highlights the filterString match within the message content.
            viewHolder.contentView.setText(PinyinHelper.getInstance().highlight(filterString, message.getContent()));
            //change the date format
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//build the time format
            sdf.setTimeZone(TimeZone.getDefault());
            String date = sdf.format(new Date(message.getSentTime()));
            // The dashes of yyyy-MM-dd become slashes, giving yyyy/MM/dd in the device's default
            // time zone.
            date = date.replace("-", "/");
            viewHolder.dateView.setText(date);
            return convertView;
        }

        private void loadAvatar(ImageView avatarView, String imageUrl) {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "";
            } else if (!imageUrl.startsWith("http")) {
                imageUrl = ApiConfig.baseUrl + imageUrl;//add baseURL in the front of relative path
            }
            imageLoader.displayImage(imageUrl, avatarView, ImageOptions.defaultOptions);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
