/*
 * Shows one comment with its replies and lets the user post a reply to the comment or to one of
 * its replies. initPage runs initIntentData first, because the adapter constructor and the input
 * hint need commentType and replyUsername. It then builds the views and calls loadReplies, which
 * sends a GET to the endpoint chosen for the comment type and hands the result to
 * CommentDetailLoadCallback. replyUserId is the shared reply target: onReplyClick sets it, and a
 * tap on the header comment or a sent reply clears it. The emoji panel opens through a delayed
 * handler message and closes when the input field is touched.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.seltaria.androidapp.adapter.CommentReplyAdapter;
import com.seltaria.androidapp.bean.comment.CommentReplyInfo;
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
import com.seltaria.androidapp.view.TextImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 描述：回复详情
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        CommentReplyAdapter.OnReplyClickListener, FaceFragment.FaceSelectListener {

    /**
     * Set to the activity itself in initPage, so it is null until then. It is used for
     * preferences, strings, warnings and requests.
     */
    Context context;

    private String newsId;
    private String floor;
    /**
     * Selects the endpoints in initIntentData, is passed to the adapter, and is sent as the "type"
     * parameter.
     */
    private String commentType;
    private String idParamName;
    private String likesUrl;
    private String showRepliesUrl;
    private String addReplyUrl;
    private ImageLoader imageLoader;
    private String replyUsername;

    InputMethodManager inputMethodManager;
    private RelativeLayout backLayout;
    private TextView headNameView;
    private RoundImageView avatarView;
    private TextView userNameView;
    private TextView dateView;
    private TextView contentView;

    XRefreshView refreshView;
    RecyclerView recyclerView;
    TextView noCommentView;
    TextImageView integralView;
    CommentReplyInfo replyInfo;
    CommentReplyAdapter commentAdapter;

    EditText commentEdit;
    ImageView faceButton;
    private TextView addCommentView;
    LinearLayout emojiLayout;
    private LinearLayout faceLayout;
    /**
     * True while the emoji panel is open. onTouch and toggleFace clear it, and
     * CommentDetailMessageCallback sets it.
     */
    boolean faceShown = false;

    /**
     * Null means the reply goes to the main comment, and addReply then sends commentuserid 0.
     */
    private String replyUserId = null;

    private Handler handler = new Handler(new CommentDetailMessageCallback(this));

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // loadReplies must come last, since its offline branch touches refreshView and
        // noCommentView, which initViews creates.
        setContentLayout(R.layout.activity_comment_detail);

        context = this;

        //读取intent参数
        initIntentData();

        //初始化控件
        initViews();

        loadReplies();
    }


    /**
     * These views live in the adapter's header, so they are looked up on the header view and not
     * on the activity.
     */
    private void initHeadViews(View view) {
        integralView = (TextImageView) view.findViewById(R.id.tv_integral);
        avatarView = (RoundImageView) view.findViewById(R.id.iv_item_avatar);
        userNameView = (TextView) view.findViewById(R.id.tv_item_username);
        dateView = (TextView) view.findViewById(R.id.tv_item_date);
        contentView = (TextView) view.findViewById(R.id.tv_item_comment);
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        backLayout = (RelativeLayout) findViewById(R.id.comment_back_rl);
        headNameView = (TextView) findViewById(R.id.head_comment_name);
        backLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_view_comment);
        replyInfo = new CommentReplyInfo();

        commentAdapter = new CommentReplyAdapter(context, commentType);
        commentAdapter.setReplyListener(this);
        // setHeaderLayout returns the inflated header, and the header's children can only be found
        // through this view.
        View headView = commentAdapter.setHeaderLayout(R.layout.comment_detail_head);

        noCommentView = (TextView) headView.findViewById(R.id.tv_no_comment);
        // A tap on the main comment goes to the rl_item_main case of onClick, which clears
        // replyUserId so the next reply targets the main comment.
        headView.findViewById(R.id.rl_item_main).setOnClickListener(this);

        initHeadViews(headView);


        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(commentAdapter);

        initRefreshView();
        faceLayout = (LinearLayout) findViewById(R.id.v_face_ll);
        faceButton = (ImageView) findViewById(R.id.v_face);
        commentEdit = (EditText) findViewById(R.id.et_add_comment);
        // With no "username" extra the hint is empty. Otherwise the name is formatted into
        // second_reply_hint.
        String replyHint = TextUtils.isEmpty(replyUsername) ? "" : context.getString(R.string.second_reply_hint, replyUsername);
        commentEdit.setHint(replyHint);
        commentEdit.addTextChangedListener(new CommentEditWatcher(this));

        addCommentView = (TextView) findViewById(R.id.tv_add_comment);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_ll);

        faceLayout.setOnClickListener(this);
        commentEdit.setOnTouchListener(this);
        addCommentView.setOnClickListener(this);
    }

    /**
     * 读取intent参数，并按评论类型选择接口地址
     */
    private void initIntentData() {
        Intent intent = getIntent();
        newsId = intent.getStringExtra("nid");
        // getIntExtra defaults to 1 and is concatenated with "", so a missing extra gives the
        // string "1".
        floor = intent.getIntExtra("floor", 1) + "";
        commentType = intent.getStringExtra("type");
        replyUsername = intent.getStringExtra("username");

        // A missing "type" extra leaves commentType null, and a switch on a null String throws
        // NullPointerException. An unknown type only shows a warning and leaves the URLs and
        // idParamName null.
        switch (commentType) {
            case "news":
                likesUrl = "https://api.app-host.example/v4_user/find/add_likes";
                showRepliesUrl = "https://api.app-host.example/v4_user/find/show_comment_reply";
                addReplyUrl = "https://api.app-host.example/v4_user/find/add_comment_reply";
                idParamName = "id";
                break;
            // "activity" and "volunteer" use the same endpoints and send the comment id as
            // "commentid". "news" sends it as "id".
            case "activity":
                likesUrl = "https://api.app-host.example/v6_app/user/add_likes";
                showRepliesUrl = "https://api.app-host.example/v6_app/user/show_activity_comment_reply";
                addReplyUrl = "https://api.app-host.example/v6_app/user/add_activity_comment_reply";
                idParamName = "commentid";
                break;
            case "volunteer":
                likesUrl = "https://api.app-host.example/v6_app/user/add_likes";
                showRepliesUrl = "https://api.app-host.example/v6_app/user/show_activity_comment_reply";
                addReplyUrl = "https://api.app-host.example/v6_app/user/add_activity_comment_reply";
                idParamName = "commentid";
                break;
            default:
                AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.para_error), 1);
                break;
        }
    }

    /**
     * Fills the header from a loaded CommentReplyInfo. A null info, or any code other than 1,
     * leaves the header unchanged. The comment time string is parsed with parseLongSafe and
     * formatted by TimeFormatter. The commenter's name fills both the row and the title bar.
     */
    void showReplyInfo(CommentReplyInfo replyInfo) {
        if (replyInfo != null && replyInfo.getCode() == 1) {
            loadAvatar(avatarView, replyInfo.getUserAvatar());
            setTextOrEmpty(userNameView, replyInfo.getCommentName());
            setTextOrEmpty(headNameView, replyInfo.getCommentName());
            long milliseconds = AppUtils.parseLongSafe(replyInfo.getCommentdateTime());
            String dateText = TimeFormatter.formatDateTime(milliseconds);
            setTextOrEmpty(dateView, dateText);

            // The comment body may contain emoji labels, so it goes through the emoji renderer
            // instead of setText.
            setEmojiText(contentView, replyInfo.getCommentContent());
            AppUtils.setIntegralBackground(integralView, replyInfo.getLevel(), replyInfo.getType());
        }
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Pull-up loading is disabled, so only pull-down refresh remains, and
        // CommentDetailRefreshListener handles it.
        refreshView.setPullLoadEnable(false);
        refreshView.setXRefreshViewListener(new CommentDetailRefreshListener(this));
    }

    private void setTextOrEmpty(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * An IOException from the emoji renderer is swallowed, and the view keeps whatever text it had
     * before.
     */
    private void setEmojiText(TextView emojiView, String text) {
        try {
            com.seltaria.androidapp.emoji.EmojiUtils.showEmojiText(emojiView, text, context);
        } catch (IOException ignored) {
        }
    }

    private void loadAvatar(RoundImageView roundView, String imgUrl) {
        // ImageLoader.getInstance() is called on every avatar load rather than once, so the field only holds the
        // most recent result.
        imageLoader = ImageLoader.getInstance();
        // URL resolution: an empty or null path gives "". A path starting with "http" (which
        // includes https) is used as is. A relative path such as "u/a.png" becomes IMAGE_BASE_URL
        // + "u/a.png?x-oss-process=image/resize,p_50". The default-avatar path gets the base URL
        // without the resize suffix.
        String url = "";
        if (TextUtils.isEmpty(imgUrl)) {
            url = "";
        } else if (imgUrl.startsWith("http")) {
            url = imgUrl;
        } else {
            //相对路径补全地址，非默认头像追加缩放参数
            if (!"assets/images/user-noimg.png".equals(imgUrl)) {
                url = ApiConfig.IMAGE_BASE_URL + imgUrl + "?x-oss-process=image/resize,p_50";
            } else {
                url = ApiConfig.IMAGE_BASE_URL + imgUrl;
            }
        }

        imageLoader.displayImage(url, roundView, ImageOptions.avatarOptions);
    }

    /**
     * Shows a loading message, then sends a GET with the stored access_token (null if none is
     * saved), the type, and the comment id under idParamName. CommentDetailLoadCallback receives
     * the response.
     */
    final void loadReplies() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences share = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = share.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put("type", commentType);
            params.put(idParamName, newsId);
            HttpHelper.request(HttpMethod.GET, context, showRepliesUrl, params, new CommentDetailLoadCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
            // Stops any refresh in progress and shows the "no comment" text in the list header,
            // which stays visible, so the empty state shows whenever the device is offline.
            refreshView.stopRefresh();
            noCommentView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发表评论
     */
    private void addReply(String commentContent) {
        // The keyboard is hidden before the network check, so it closes even when the device is
        // offline.
        KeyboardUtils.hideSoftInputFromActivity(this);
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences share = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = share.getString("access_token", null);
            String userid = share.getString("userid", null);
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            params.put(idParamName, newsId);
            params.put("content", commentContent);
            // replyUserId holds the id that onReplyClick received. When it is null, 0 is sent to
            // mark a reply to the main comment.
            if (replyUserId != null) {
                params.put("commentuserid", replyUserId);
            } else {
                params.put("commentuserid", 0);
            }
            // Only news replies carry the stored userid. The activity and volunteer endpoints get
            // none.
            if ("news".equals(commentType)) {
                params.put("userid", userid);
            }
            params.put("type", commentType);
            HttpHelper.request(HttpMethod.POST, context, addReplyUrl, params, new CommentAddCallback(this));
            // The target is cleared as soon as the request is sent, not when it succeeds, so the
            // next reply goes to the main comment unless another reply is tapped.
            replyUserId = null;
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1);
        }
    }

    @Override
    public void onClick(View view) {
        // peekDecorView can return null before the window is set up, and toggleFace then does
        // nothing when asked to open the panel.
        View decorView = getWindow().peekDecorView();
        switch (view.getId()) {
            case R.id.comment_back_rl:
                finish();
                break;
            case R.id.v_face_ll:
                toggleFace(decorView);
                break;
            case R.id.tv_add_comment:
                submitComment();
                break;
            case R.id.rl_item_main:
                replyUserId = null;
                commentEdit.setHint(getString(R.string.send_a_comment));
                commentEdit.requestFocus();
                KeyboardUtils.showSoftInput(commentEdit, context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteSelected() {
        deleteEmoji();
    }

    @Override
    public void onFaceSelected(EmojiFace emojiFace) {
        insertEmoji(emojiFace);
    }

    /**
     * Backspace for the emoji panel. If the text ends with "]", everything from the last "[" to
     * the end is removed: "hi[smile]" has its last "[" at index 2, so delete(2, 9) leaves "hi".
     * Any other ending, or a "]" with no "[", gets one synthetic DEL key press, which acts at the
     * cursor.
     */
    private void deleteEmoji() {
        String content = commentEdit.getText().toString();
        if (!content.isEmpty()) {
            String rightFlag = content.substring(content.length() - 1, content.length());
            if ("]".equals(rightFlag)) {
                //删除整个表情图片，先找到最后一个[的位置
                int index = content.lastIndexOf("[");
                if (index == -1) {
                    //输入法自带的reduce
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    refreshEmojiText();
                } else {
                    //删除整个表情
                    commentEdit.getText().delete(index, content.length());
                    refreshEmojiText();
                }
            } else {
                //输入法自带的reduce
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                refreshEmojiText();
            }
        }
    }

    /**
     * Inserts the emoji label at the cursor. getSelectionStart returns -1 when the field has no
     * selection, and the label is then appended. The text is re-rendered even when emojiFace is
     * null.
     */
    private void insertEmoji(EmojiFace emojiFace) {
        if (emojiFace != null) {
            int index = commentEdit.getSelectionStart();
            Editable editable = commentEdit.getEditableText();
            if (index < 0) {
                editable.append(emojiFace.getLabel());
            } else {
                editable.insert(index, emojiFace.getLabel());
            }
        }
        refreshEmojiText();
    }

    /**
     * Re-renders the whole input through the emoji renderer so that labels display as images.
     */
    private void refreshEmojiText() {
        try {
            com.seltaria.androidapp.emoji.EmojiUtils.showEmojiText(commentEdit, commentEdit.getText().toString(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // A touch on the input field closes an open emoji panel and resets the face icon.
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        switch (view.getId()) {
            case R.id.et_add_comment:
                if (faceShown) {
                    faceButton.setImageResource(R.mipmap.default_face);
                    emojiLayout.setVisibility(View.GONE);
                    faceShown = false;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * 显示或隐藏表情面板
     *
     * @param v 窗口的decor view
     */
    private void toggleFace(View v) {

        if (!faceShown) {
            if (v != null) {
                // Sends message 1 after 300 ms so the panel opens after the keyboard has had time
                // to close. The message handling lives in CommentDetailMessageCallback, which
                // sets faceShown.
                handler.sendEmptyMessageDelayed(1, 300);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
                }
            }
        } else {
            // The closing path hides the panel at once, then calls toggleSoftInput to bring the
            // keyboard back.
            faceButton.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
            faceShown = false;
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The text is trimmed, so input made only of spaces counts as empty. The network is checked
     * again after addReply: when offline, addReply has already warned and the text stays so the
     * user can retry.
     */
    private void submitComment() {
        String commentContent = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.comment_is_empty), 1);
        } else {
            addReply(commentContent);
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            commentEdit.setText("");
            commentEdit.setHint(getString(R.string.send_a_comment));
            faceButton.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReplyClick(String id, int position) {
        // The adapter passes "delete" as the id to signal that a reply was removed, and the list
        // is then cleared and fetched again. Any other id becomes the reply target. position must
        // index commentAdapter's data list, because the hint reads the reply name from it.
        if ("delete".equals(id)) {
            commentAdapter.clearData();
            reloadReplies();
        } else {
            replyUserId = id;
            faceButton.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
            commentEdit.requestFocus();
            commentEdit.setHint(getString(R.string.reply, commentAdapter.getDataList().get(position).getReplyName()));
            // This local variable shadows the field. toggleSoftInput with flag 0 shows the
            // keyboard if it is hidden.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike loadReplies, this shows no loading message, sends "type" only for news, and uses
     * CommentReplyLoadCallback. When offline it only shows the empty state.
     */
    private void reloadReplies() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences share = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String access_token = share.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("access_token", access_token);
            if ("news".equals(commentType)) {
                params.put("type", commentType);
            }
            params.put(idParamName, newsId);
            HttpHelper.request(HttpMethod.GET, context, showRepliesUrl, params, new CommentReplyLoadCallback(this));
        } else {
            noCommentView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(commentEdit, context);
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
