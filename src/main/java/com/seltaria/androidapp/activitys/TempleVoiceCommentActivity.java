/*
 * Shows a voice recording's details and its comment list, and lets the user write comments with
 * emoji. initPage binds the views, reads the voice details from the intent, fills the header and
 * requests the first page of comments. The list is a RecyclerView inside an XRefreshView whose
 * listener drives further loads. Both comment loaders share the page field, which each request
 * advances, and deleting a comment resets it to 1 and reloads. The emoji panel, the soft keyboard
 * and the edit box are coordinated through the emojiShown flag and a delayed message to
 * emojiHandler.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.VoiceCommentAdapter;
import com.seltaria.androidapp.bean.comment.VoiceCommentInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.emoji.EmojiFace;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.emoji.FaceFragment;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.KeyboardUtils;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 语音评论页
 */
public class TempleVoiceCommentActivity extends BaseFrameActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        VoiceCommentAdapter.VoiceCommentClickListener,
        FaceFragment.FaceSelectListener {
    private RelativeLayout backLayout;

    /**
     * Identifies the recording in every comment request; while it is empty, loadComments returns
     * without requesting.
     */
    private String voiceId;
    /**
     * Header values copied from the intent extras; any of them may be null, and setTextOrEmpty
     * shows null as empty text.
     */
    private String avatarUrl, voiceTitle, templeName, masterName, dateTime;

    //================头部=============
    private RoundImageView avatarView;
    private TextView titleView;  //标题
    private TextView timeView;   //时间
    private TextView masterNameView;  //主持人姓名
    private TextView templeNameView;  //寺庙名称

    //---------评论列表-------------
    //评论主体
    XRefreshView refreshView;
    VoiceCommentInfo voiceInfo;
    VoiceCommentAdapter commentAdapter;
    //========取消底部的发表评论========
    private LinearLayout commitLayout;
    //----------发表评论----------------
    TextView commentCountView;
    private TextView addCommentView;
    TextView noCommentView;
    //---------列表视图----------------
    RecyclerView commentList;

    /**
     * Next page to request. Each request sends the current value and then increments it, so the
     * first load asks for page 1 and leaves 2, and the next asks for 2.
     */
    int page = 1;

    private ImageLoader imageLoader;

    Context activityContext;

    //=======底部=========
    //----------添加评论-------------
    private LinearLayout addCommentLayout;

    //-----表情与编辑框-----
    private LinearLayout faceLayout;
    ImageView faceIcon;
    EditText commentEdit;
    private TextView sendView;
    LinearLayout emojiLayout;

    /**
     * True while the emoji panel counts as open; it is cleared wherever the panel is hidden.
     */
    boolean emojiShown = false;
    InputMethodManager inputManager;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_temple_voice_comment);
        activityContext = this;
        // The loader must exist before showVoiceAndLoadComments calls loadAvatar.
        imageLoader = ImageLoader.getInstance();
        //初始化视图
        initViews();
        //读取传入的语音信息
        readIntentExtras();
        //显示语音信息并加载评论
        showVoiceAndLoadComments();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //软键盘管理
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //标题栏控件
        backLayout = (RelativeLayout) findViewById(R.id.rl_temple_voice_detail_back);
        backLayout.setOnClickListener(this);

        //语音信息头部
        findViewById(R.id.rl_title).setOnClickListener(this);
        avatarView = (RoundImageView) findViewById(R.id.iv_item_avatar);
        titleView = (TextView) findViewById(R.id.tv_voiceTitle);
        timeView = (TextView) findViewById(R.id.tv_voice_time);
        masterNameView = (TextView) findViewById(R.id.tv_masterName);
        templeNameView = (TextView) findViewById(R.id.tv_templeName);

        //-----------评论列下=============
        commentList = (RecyclerView) findViewById(R.id.rv_view_comment);
        voiceInfo = new VoiceCommentInfo();
        commentAdapter = new VoiceCommentAdapter(activityContext);
        commentAdapter.setCommentListener(this);
        //添加头部
        View view = commentAdapter.setHeaderLayout(R.layout.temple_voice_head);

        commitLayout = (LinearLayout) view.findViewById(R.id.ll_commit);
        //--------评论列表标题区-------------
        noCommentView = (TextView) view.findViewById(R.id.tv_no_comment);
        commentCountView = (TextView) view.findViewById(R.id.tv_comment_num);
        addCommentView = (TextView) view.findViewById(R.id.tv_add_comment);
        addCommentView.setOnClickListener(this);

        // The commit row in the header is always hidden; comments are written in the bottom bar
        // instead.
        commitLayout.setVisibility(View.GONE);

        //RecyclerView修改新版布局管理注意点
        //去除RecyclerView的惯性 是因为refreshView已经拥有惯性
        commentList.setHasFixedSize(true);
        commentList.setNestedScrollingEnabled(false);
        // A grid with one span lays the comments out as a single vertical column.
        commentList.setLayoutManager(new GridLayoutManager(activityContext, 1));
        commentList.setAdapter(commentAdapter);

        //刷新
        initRefresh();

        //=========添加评论===========
        addCommentLayout = (LinearLayout) findViewById(R.id.ll_add_comment);
        faceLayout = (LinearLayout) findViewById(R.id.v_face_ll);
        faceIcon = (ImageView) findViewById(R.id.v_face);
        commentEdit = (EditText) findViewById(R.id.et_add_comment);
        // The watcher is given this activity so it can act on the page as the text changes.
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        sendView = (TextView) findViewById(R.id.tv_send_comment);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_ll);

        addCommentLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        // Touching the edit box closes the emoji panel; see onTouch.
        commentEdit.setOnTouchListener(this);
        sendView.setOnClickListener(this);
    }

    /**
     * 读取传入的语音信息
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            //listitem所拥有的
            voiceId = intent.getStringExtra("voiceId");
            //master
            avatarUrl = intent.getStringExtra("masterAvatar");
            voiceTitle = intent.getStringExtra("voiceTitle");
            // A missing or empty title falls back to the voice_inspire string, so the header never
            // shows a blank title.
            if (TextUtils.isEmpty(voiceTitle))
                voiceTitle = getString(R.string.voice_inspire);
            templeName = intent.getStringExtra("templeName");
            masterName = intent.getStringExtra("masterName");
            dateTime = intent.getStringExtra("dateTime");
        }
    }

    /**
     * 显示语音信息并加载评论列表
     */
    private void showVoiceAndLoadComments() {
        //显示语音信息
        showVoiceInfo();
        //加载评论
        loadComments();
    }

    /**
     * 显示语音信息
     */
    private void showVoiceInfo() {
        //头像
        loadAvatar(avatarView, avatarUrl);
        //标题
        setTextOrEmpty(titleView, voiceTitle);
        //寺庙名称
        setTextOrEmpty(templeNameView, templeName);
        //主讲师
        setTextOrEmpty(masterNameView, masterName);
        // The time view is left as the layout sets it when dateTime is empty. Otherwise dateTime
        // is parsed to a long and formatted as a day.
        if (!TextUtils.isEmpty(dateTime)) {
            //录制时间时间
            setTextOrEmpty(timeView, TimeFormatter.formatDay(AppUtils.parseLongSafe(dateTime)));
        }

    }

    /**
     * 下拉列表刷新
     */
    private void initRefresh() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Pull-up loading is enabled, and VoiceCommentRefreshListener receives the refresh and
        // load events with this activity.
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new VoiceCommentRefreshListener(this));
    }

    private void loadAvatar(RoundImageView view, String url) {
        // A missing url is passed on as an empty string.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            //默认图片设置
            if(!"assets/images/user-noimg.png".equals(url)) {
                //style=p_50:原图50%
                url = ApiConfig.baseUrl+url+"?x-oss-process=image/resize,p_50";
            } else  {
                //默认图片
                url = ApiConfig.baseUrl+url;
            }
        }
        imageLoader.displayImage(url, view, ImageOptions.avatarOptions);
    }

    private void setTextOrEmpty(TextView textView, String msg) {
        textView.setText(msg == null ? "" : msg);
    }

    @Override
    public void onClick(View v) {
        // peekDecorView can return null, so the emoji helpers check contentView before using its
        // window token.
        View contentView = getWindow().peekDecorView();
        switch (v.getId()) {
            //返回键
            case R.id.rl_temple_voice_detail_back:
                finish();
                break;

            // Tapping the header title acts like the add-comment link: it focuses the edit box and
            // opens the keyboard.
            case R.id.rl_title:
                //先获取焦点
                commentEdit.requestFocus();
                //显示软键盘
                KeyboardUtils.showSoftInput(commentEdit, activityContext);
                break;
            //---------添加评论区-----------
            case R.id.ll_add_comment:
                // Tapping the bottom bar hides the keyboard and the emoji panel, and also clears
                // the draft text.
                hideEmojiPanel(contentView);
                break;
            case R.id.v_face_ll:
                toggleEmojiPanel(contentView);
                break;
            case R.id.tv_add_comment:
                commentEdit.requestFocus();
                //显示软键盘
                KeyboardUtils.showSoftInput(commentEdit, activityContext);
                break;
            case R.id.tv_send_comment:
                sendComment();

                break;
        }
    }

    /**
     * 获取评论列表
     */
    final void loadComments() {
        // Without a voice id no request is sent, and the refresh view and empty notice are left
        // unchanged.
        if (TextUtils.isEmpty(voiceId)) return;

        boolean networkConnected = NetworkUtils.isNetworkAvailable(activityContext);
        if (networkConnected) {
            showLoadingMessage(getString(R.string.loading_data));
            //登录信息
            SharedPreferences sp = activityContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            //获取 access_token
            String accessToken = sp.getString("access_token", "");
            String userId = sp.getString("userid", "");
            RequestParams param = new RequestParams();
            param.put("access_token", accessToken );
            param.put("userid", userId);
            param.put("type", "voice");
            param.put("id", voiceId);
            // Post-increment: this sends the current page and leaves the field one higher for the
            // next load.
            param.put("page", page++);
            param.put("limit", 10);

            HttpHelper.request(HttpMethod.GET,
                    activityContext,
                    "https://api.backend.example/v4_user/find/show_comment",
                    param,
                    new VoiceCommentLoadCallback(this));

        } else {
            AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.connect_network), 1.0);
            // Without a connection the refresh view is stopped but kept visible, and the empty
            // notice is shown in its header.
            refreshView.stopRefresh();
            noCommentView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发表语音评论
     */
    private void postComment(String content) {
        //隐藏键盘
        KeyboardUtils.hideSoftInputFromActivity(this);
        // The keyboard is hidden before the network check, so it closes even when the device is
        // offline.
        boolean networkConnected = NetworkUtils.isNetworkAvailable(activityContext);
        if (networkConnected) {
            showLoadingMessage(getString(R.string.loading_data));
            //登录信息
            SharedPreferences sp = activityContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            //获取 access_token
            String accessToken = sp.getString("access_token", null);
            // These defaults are null here, while loadComments uses empty strings for the same
            // keys.
            String userId = sp.getString("userid", null);

            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("id", voiceId);
            //当前登录用户的Id
            params.put("userid", userId);
            //评论内容
            params.put("content", content);
            //评论类型  视频或语音  video voice
            params.put("type", "voice");

            // Only a non-empty trimmed draft reaches this point; sendComment checks it first.
            HttpHelper.request(HttpMethod.POST,
                    activityContext,
                    "https://api.backend.example/v4_user/find/add_comment",
                    params,
                    new VoiceCommentSendCallback(this));

        } else {
            AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * FaceFragment删除回调
     */
    @Override
    public void onDeleteSelected() {
        deleteLastChar();
    }

    /**
     * FaceFragment表情选择回调
     */
    @Override
    public void onFaceSelected(EmojiFace f) {
        insertEmoji(f);
    }

    //删除键切换
    private void deleteLastChar() {
        String content = commentEdit.getText().toString();
        if (!content.isEmpty()) {
            // Looks only at the final character to decide whether it closes an emoji label.
            String substring = content.substring(content.length() - 1, content.length());
            //最后一个字符是否是]
            if ("]".equals(substring)) {
                //找到最后一个[
                int index = content.lastIndexOf("[");
                // With no '[' in the text, the ']' is an ordinary character, and a single delete
                // key press is simulated instead.
                if (index == -1) {
                    //没找到[去删除字符串
                    KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    // The simulated key deletes the character before the cursor, which is the last
                    // one only when the cursor is at the end.
                    commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteEvent);
                    //重新转化
                    refreshEmojiText();
                } else {
                    //删除从找到的起始位置
                    commentEdit.getText().delete(index, content.length());
                    //重新转化
                    refreshEmojiText();
                }
            } else {
                //常规的删除单个字符
                KeyEvent deleteEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteEvent);
                //重新转化
                refreshEmojiText();
            }
        }
    }

    private void insertEmoji(EmojiFace face) {
        if (face != null) {
            //获得输入框光标位置
            int index = commentEdit.getSelectionStart();
            //获得输入框的文本
            Editable editable = commentEdit.getEditableText();
            // Labels are inserted as plain text; refreshEmojiText then renders them as images.
            if (index < 0) {
                //往尾部添加了
                editable.append(face.getLabel());
            } else {
                //往光标位置添加
                editable.insert(index, face.getLabel());
            }
        }
        //更新显示的表情图形
        refreshEmojiText();
    }

    /**
     * 刷新输入框中图形与文本的互相转换
     */
    private void refreshEmojiText() {
        try {
            if (false) {
                throw (IOException) null;
            }
            // Re-renders the whole box from its plain text, so labels added or cut by the two edit
            // paths show as emoji images again.
            EmojiUtils.showEmojiText(commentEdit, commentEdit.getText().toString(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_add_comment:
                if (emojiShown) {
                    faceIcon.setImageResource(R.mipmap.default_face);
                    emojiLayout.setVisibility(View.GONE);
                    emojiShown = false;
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the edit box still takes focus and
        // places the cursor as usual.
        return false;
    }

    /**
     * 隐藏表情面板
     */
    private void hideEmojiPanel(View contentView) {
        //隐藏软键盘
        if (contentView != null && inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
        // Clearing the text also discards any unsent draft.
        commentEdit.setText("");
        faceIcon.setImageResource(R.mipmap.default_face);
        emojiLayout.setVisibility(View.GONE);
        emojiShown = false;
    }

    /**
     * 表情弹出切换
     */
    private void toggleEmojiPanel(View contentView) {
        // When the panel is closed and a decor view exists, the panel is shown later through
        // message 1 on emojiHandler, 300 ms after this call, and the keyboard is hidden now;
        // emojiShown is not set here.
        if (!emojiShown) {
            //显示
            if (contentView != null) {
                //延迟显示表情面板
                emojiHandler.sendEmptyMessageDelayed(1, 300);
                //隐藏软键盘
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
                }
            }
        } else {
            //隐藏
            faceIcon.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
            emojiShown = false;
            //显示软键盘
            if (inputManager.isActive()) {
                // Closing the panel asks the keyboard to come back, but only while the input
                // manager is active.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Messages are handled by VoiceCommentHandlerCallback, which is given this activity; message 1
     * comes from toggleEmojiPanel.
     */
    private Handler emojiHandler = new Handler(new VoiceCommentHandlerCallback(this));

    //发送数据
    private void sendComment() {
        // The draft is trimmed, so text made only of whitespace is refused with a warning.
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showWarningSnackbarTimed(activityContext, getString(R.string.comment_content_is_empty), 1.0);
            return;
        }
        //发表评论
        postComment(content);

        //清空
        commentEdit.setText("");
        // The box and panel are reset right after posting, without waiting for the server's reply;
        // emojiShown is left as it was.
        faceIcon.setImageResource(R.mipmap.default_face);
        emojiLayout.setVisibility(View.GONE);
    }

    //评论列表项点击事件
    @Override
    public void onCommentClick(String operation, int position) {
        // Only the "delete" operation is acted on; null and all other operations are ignored.
        if (operation == null) return;
        if ("delete".equals(operation)) {
            // After a deletion the page counter and adapter are reset, so the list is rebuilt from
            // page 1.
            page = 1;
            commentAdapter.clearData();
            loadNextPage();
        }
    }

    /**
     * Sends the same query as loadComments, but shows no loading message, uses null defaults and
     * passes the result to VoiceCommentMoreCallback; when offline it only shows the empty notice.
     */
    private void loadNextPage() {
        boolean networkConnected = NetworkUtils.isNetworkAvailable(activityContext);
        if (networkConnected) {
            //登录信息
            SharedPreferences sp = activityContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            //获取 access_token
            String accessToken = sp.getString("access_token", null);
            String userId = sp.getString("userid", null);

            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("userid", userId);
            //评论类型
            params.put("type", "voice");
            params.put("id", voiceId);
            // Shares the page counter with loadComments, so the two loaders continue each other's
            // numbering.
            params.put("page", page++);
            params.put("limit", 10);

            HttpHelper.request(HttpMethod.GET,
                    activityContext,
                    "https://api.backend.example/v4_user/find/show_comment",
                    params,
                    new VoiceCommentMoreCallback(this));

        } else {
            noCommentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计页面(仅有Activity的应用中SDK自动调用，不需要单独写。"SplashScreen"为页面名称，可自定义)
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // 统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(commentEdit, activityContext);
        // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消请求
        HttpHelper.cancelRequests(this, true);
    }
}
