/*
 * Shows one voice comment with its replies and lets the user post a reply, either to the comment
 * itself or to a chosen reply's author, with an emoji panel for input. The activity reads the
 * voice ID, floor and author name from the launching intent, builds the reply list with the
 * comment as its header, then loads the data. Network responses go to separate callback objects
 * that are given this activity. The field replyToUserId is shared by the list, the header tap and
 * sendComment, and it holds the user currently being answered. Emoji are inserted as label text,
 * and the input is re-rendered after every insert or delete.
 */
package com.seltaria.androidapp.activitys;

import android.app.Activity;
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
import com.seltaria.androidapp.adapter.ReplyAdapter;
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

public class VoiceCommentDetailActivity extends BaseFrameActivity implements
        View.OnClickListener, View.OnTouchListener, ReplyAdapter.ReplyClickListener,
        FaceFragment.FaceSelectListener {

    Context context;
    XRefreshView refreshView;
    RecyclerView recyclerView;
    ReplyAdapter replyAdapter;
    CommentReplyInfo replyInfo;
    TextView tipView, noCommentView;

    // 顶部
    private TextView headerNameView, usernameView, dateView,
            contentView;
    private RoundImageView avatarView;
    private TextImageView integralView;

    // 返回
    private RelativeLayout backLayout;
    /**
     * vid is the ID sent with every load and post, while username is used only for the input hint.
     */
    private String vid, username;// 音频ID,用户名称
    /**
     * Comes from an int extra that defaults to 1 and is stored as text, for example "1".
     */
    private String floor;// 楼层
    private ImageLoader imageLoader;

    // 弹出软键盘代码需要的变量
    EditText commentEditText;
    /** 表态 */
    ImageView faceButton;
    /** 表态父布局 */
    LinearLayout emojiLayout;
    /** 评论 */
    private TextView addCommentView;
    /** 软键盘管理类 */
    InputMethodManager inputMethodManager;
    private LinearLayout faceLayout;
    /**
     * True while the emoji panel counts as open. Touching the input or tapping the face button
     * while it is true closes the panel.
     */
    boolean isFaceShown = false;
    /**
     * Null means a reply goes to the comment itself. onReplyClick sets it to answer a specific
     * user.
     */
    private String replyToUserId = null;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_comment_detail);
        // Intent extras must be read before initViews, which builds the input hint from username.
        // loadComments runs last because its offline path touches refreshView and noCommentView,
        // which initViews creates.
        context = this;
        readIntentExtras();
        initViews();
        loadComments();
    }

    /**
     * Created while the activity is constructed on the main thread, so the delayed message from
     * toggleFace is handled there by VoiceCommentDetailHandlerCallback.
     */
    private Handler faceHandler = new Handler(new VoiceCommentDetailHandlerCallback(this));

    private void bindHeaderViews(View root) {
        avatarView = (RoundImageView) root.findViewById(R.id.iv_item_avatar);
        usernameView = (TextView) root.findViewById(R.id.tv_item_username);
        dateView = (TextView) root.findViewById(R.id.tv_item_date);
        contentView = (TextView) root.findViewById(R.id.tv_item_comment);
        integralView = (TextImageView) root.findViewById(R.id.tv_integral);
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        backLayout = findViewById(R.id.comment_back_rl);
        headerNameView = (TextView) findViewById(R.id.head_comment_name);
        backLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view_comment);
        replyInfo = new CommentReplyInfo();
        replyAdapter = new ReplyAdapter(context);
        replyAdapter.setReplyListener(this);
        // The comment's own layout is the adapter's header, so its views are found through
        // headerView rather than the activity. Tapping it (rl_item_main) switches the input back
        // to a plain comment.
        View headerView = replyAdapter.setHeaderLayout(R.layout.comment_detail_head);
        noCommentView = headerView.findViewById(R.id.tv_no_comment);
        headerView.findViewById(R.id.rl_item_main).setOnClickListener(this);
        bindHeaderViews(headerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(replyAdapter);
        initRefreshView();
        faceLayout = (LinearLayout) findViewById(R.id.v_face_ll);
        faceButton = (ImageView) findViewById(R.id.v_face);

        commentEditText = (EditText) findViewById(R.id.et_add_comment);
        // With no username the hint is empty; otherwise it is the second-reply hint formatted with
        // the name.
        commentEditText.setHint(TextUtils.isEmpty(username)?"":context.getString(R.string.second_reply_hint,username));
        commentEditText.addTextChangedListener(new CommentTextWatcher(this));
        addCommentView = (TextView) findViewById(R.id.tv_add_comment);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_ll);
        faceLayout.setOnClickListener(this);
        commentEditText.setOnTouchListener(this);
        addCommentView.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        floor = intent.getIntExtra("floor", 1) + "";
        username = intent.getStringExtra("username");
    }

    /**
     * Returns without change for a null response or one whose code is not 1. Otherwise it fills
     * the header and the title bar. The date passes through parseDateTime and then formatDateTime,
     * and null names show as empty text.
     */
    void bindCommentInfo(CommentReplyInfo info) {
        if (info == null || info.getCode() != 1) {
            return;
        }
        CommentReplyInfo replyInfo = info;
        loadAvatar(avatarView, replyInfo.getUserAvatar());
        setTextOrEmpty(usernameView, replyInfo.getCommentName());
        setTextOrEmpty(headerNameView, replyInfo.getCommentName());
        String replyDate = TimeFormatter.formatDateTime(AppUtils.parseDateTime(replyInfo
                .getCommentdateTime()));
        setTextOrEmpty(dateView, replyDate);
        setEmojiText(contentView, replyInfo.getCommentContent());
        AppUtils.setIntegralBackground(integralView,replyInfo.getLevel(),replyInfo.getType());
    }

    private void initRefreshView() {
        refreshView = (XRefreshView) findViewById(R.id.refresh_view);
        // Pull-up loading is off, so only pull-down refresh reaches the listener.
        refreshView.setPullLoadEnable(false);
        refreshView.setXRefreshViewListener(new VoiceCommentDetailRefreshListener(this));
    }

    private void setTextOrEmpty(final TextView textView, final String str) {
        textView.setText(str==null?"":str);
    }

    private void setEmojiText(TextView t, String str) {
        // An IOException from emoji rendering is only printed, and the view keeps whatever text it
        // had.
        try {
            EmojiUtils.showEmojiText(t, str, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the avatar URL in four cases. An empty or null icon gives "". An icon starting with
     * "http" is used as is. The one default path listed gets IMAGE_BASE_URL in front. Any other
     * relative path, for example "a/b.jpg", becomes IMAGE_BASE_URL + "a/b.jpg" followed by the
     * query suffix.
     */
    private void loadAvatar(RoundImageView iv, String icon) {
        imageLoader = ImageLoader.getInstance();
        String url = TextUtils.isEmpty(icon)?"":icon;
        if(!TextUtils.isEmpty(icon)){
            if(!icon.startsWith("http")){
                if("assets/images/user-noimg.png".equals(icon)){
                    url = ApiConfig.IMAGE_BASE_URL+icon;
                }else{
                    url = ApiConfig.IMAGE_BASE_URL+icon+"?x-oss-process=image/resize,p_50";
                }
            }
        }
        imageLoader.displayImage(url, iv, ImageOptions.avatarOptions);
    }

    /**
     * 加载评论列表
     */
    final void loadComments() {
        // Online, it shows the loading message and GETs the voice comment with its replies, which
        // VoiceCommentReplyLoadCallback handles. Offline, it warns, stops any refresh in progress
        // and makes the no-comment text and the refresh view visible.
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info",
                    Activity.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);

            RequestParams params = new RequestParams();

            params.put("access_token", accessToken);
            params.put("type", "voice");
            params.put("id", vid);

            HttpHelper.request(HttpMethod.GET, context,
                    "https://api.shrine.example/v4_user/find/show_comment_reply",
                    params, new VoiceCommentReplyLoadCallback(VoiceCommentDetailActivity.this));
        } else {
            AppUtils.showWarningSnackbarTimed(context,
                    getString(R.string.connect_network), 1.0);
            refreshView.stopRefresh();
            noCommentView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    // ===================== 添加评论 =======================

    private void sendComment(String input) {
    	// The keyboard is hidden before the network check, so it closes even when the post is not
    	// sent.
    	KeyboardUtils.hideSoftInputFromActivity(this);
    	
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info",
                    Activity.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);
            String userId = sp.getString("userid", null);
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("id", vid);
            params.put("userid", userId);
            params.put("content", input);
            params.put("type", "voice");
            // 0 is sent in place of a user ID when no reply target is set.
            if (replyToUserId != null) {
                params.put("commentuserid", replyToUserId);
            } else {
                params.put("commentuserid", 0);
            }
            HttpHelper.request(HttpMethod.POST,context,
                    "https://api.shrine.example/v4_user/find/add_comment_reply",
                    params, new VoiceCommentReplyAddCallback(this));
            // The target is cleared right after the request is queued, so the next post goes to
            // the comment unless another reply is tapped. This line runs only when online, so
            // offline the target is kept for a retry.
            replyToUserId = null;
        } else {
            AppUtils.showWarningSnackbarTimed(context,
                    getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    public void onClick(View v) {
        // toggleFace uses the decor view only for its window token. If the view is null,
        // toggleFace does nothing to open the panel.
        View view = VoiceCommentDetailActivity.this.getWindow().peekDecorView();
        switch (v.getId()) {
            case R.id.comment_back_rl:
                finish();
                break;
            case R.id.v_face_ll:
                toggleFace(view);
                break;
            case R.id.tv_add_comment:
                submitComment();
                break;
            // Tapping the header comment drops any reply target and restores the default hint,
            // then focuses the field and opens the keyboard.
            case R.id.rl_item_main:
                replyToUserId = null;
                commentEditText.setHint(getString(R.string.send_a_comment));
                commentEditText.requestFocus();
                KeyboardUtils.showSoftInput(commentEditText, context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteSelected() {
        deleteChar();
    }

    @Override
    public void onFaceSelected(EmojiFace emoji) {
        insertEmoji(emoji);
    }

    // 删除末尾字符，以"]"结尾时整段删除表情标签
    private void deleteChar() {
        String text = commentEditText.getText().toString();

        if (!text.isEmpty()) {
            String lastChar = text.substring(text.length() - 1, text.length());
            if ("]".equals(lastChar)) {
                // For "hi[ok]" the last "[" is at index 2, so delete(2, 6) leaves "hi". A trailing
                // "]" with no "[" anywhere falls back to a single backspace.
                int labelStart = text.lastIndexOf("[");
                if (labelStart == -1) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL);
                    // The simulated backspace goes through onKeyDown and so acts at the cursor,
                    // while the label branch always cuts from the end of the text.
                    commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                    refreshEmojiText();
                } else {
                    commentEditText.getText().delete(labelStart, text.length());
                    refreshEmojiText();
                }
            } else {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL);
                commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                refreshEmojiText();
            }
        }
    }

    private void insertEmoji(EmojiFace emoji) {
        if (emoji != null) {

            // getSelectionStart returns -1 when the field has no cursor, and the label is then
            // appended at the end; otherwise it is inserted at the cursor.
            int start = commentEditText.getSelectionStart();
            Editable editable = commentEditText.getEditableText();
            if (start < 0) {
                editable.append(emoji.getLabel());
            } else {
                editable.insert(start, emoji.getLabel());
            }
        }
        // The text is re-rendered even when emoji is null, which leaves the content unchanged.
        refreshEmojiText();
    }

    private void refreshEmojiText() {
        try {
            EmojiUtils.showEmojiText(commentEditText, commentEditText.getText()
                    .toString(), this);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_add_comment:
                if (isFaceShown) {
                    faceButton.setImageResource(R.mipmap.default_face);
                    emojiLayout.setVisibility(View.GONE);
                    isFaceShown = false;
                }
                break;
        }
        // Returning false lets the EditText handle the touch as usual, so it still takes focus and
        // places the cursor.
        return false;
    }

    private void toggleFace(View view) {
        if (!isFaceShown) {
            if (view != null) {
                // The panel is not shown here. Message 1 is posted to faceHandler 300 ms later, so
                // the keyboard is hidden before the message is handled.
                faceHandler.sendEmptyMessageDelayed(1, 300L);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } else {
            // The closing path resets the face icon, hides the panel, clears the flag and toggles
            // the keyboard back.
            faceButton.setImageResource(R.mipmap.default_face);
            emojiLayout.setVisibility(View.GONE);
            isFaceShown = false;
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void submitComment() {
    	String comment = commentEditText.getText().toString().trim();
        // The input is trimmed first, so whitespace-only text counts as empty and only triggers
        // the warning.
        if (TextUtils.isEmpty(comment)) {
            AppUtils.showWarningSnackbarTimed(context,
                    getString(R.string.comment_is_empty), 1.0);
        } else {
        	sendComment(comment);
        	// When offline, sendComment has already warned, and returning here keeps the typed
        	// text so the user can send it again.
        	if (!NetworkUtils.isNetworkAvailable(context)) {
        	    return;
        	}
        	commentEditText.setText("");
        	commentEditText.setHint(getString(R.string.send_a_comment));
        	faceButton.setImageResource(R.mipmap.default_face);
        	emojiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReplyClick(String replyToUserId, int position) {
        // Null or empty IDs are ignored. The value "delete" is a signal rather than a user ID: the
        // list is cleared and reloaded. Any other value becomes the reply target, and the hint
        // names the author of the reply at position.
        if(!TextUtils.isEmpty(replyToUserId)){
            if("delete".equals(replyToUserId)){
                replyAdapter.clearData();
                reloadComments();
            }else{
                this.replyToUserId = replyToUserId;
                faceButton.setImageResource(R.mipmap.default_face);
                emojiLayout.setVisibility(View.GONE);
                commentEditText.requestFocus();
                // position must be a valid index into the adapter's data list, or get throws.
                commentEditText.setHint(getString(R.string.reply,replyAdapter.getDataList().get(position).getReplyName()));
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 加载评论列表
     */
    private void reloadComments() {
        // Unlike loadComments, this shows no loading message and uses CommentReplyMoreCallback.
        // With no network it shows no warning, only the no-comment text and the refresh view.
        if (NetworkUtils.isNetworkAvailable(context)) {
            SharedPreferences sp = context.getSharedPreferences("user_info",
                    Activity.MODE_PRIVATE);
            String accessToken = sp.getString("access_token", null);

            RequestParams params = new RequestParams();

            params.put("access_token", accessToken);
            params.put("type", "voice");
            params.put("id", vid);

            HttpHelper.request(HttpMethod.GET, context,
                    "https://api.shrine.example/v4_user/find/show_comment_reply",
                    params, new CommentReplyMoreCallback(VoiceCommentDetailActivity.this));
        } else {
            noCommentView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    // 友盟

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on pause so it does not stay up over whatever screen comes next.
        KeyboardUtils.hideSoftInput(commentEditText, context);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads, reloads and posts made with this activity as context are cancelled when it is
        // destroyed.
        HttpHelper.cancelRequests(this, true);
    }

}
