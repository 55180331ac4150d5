/*
 * Renders the comment list for a voice item and handles the actions on each row. A tap on the row
 * opens the comment's detail screen, and a tap on the avatar opens the commenter's profile. The
 * like button or the like area posts a like request. A successful like stores the row's count view
 * in likeCountView and posts message 0 to the handler, which bumps the shown count; it also marks
 * the bean as liked and increments its rank, so later binds agree. A long press on one's own
 * comment confirms and posts a delete; success removes the row and calls VoiceCommentClickListener
 * with "delete".
 */
package com.seltaria.androidapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.VoiceCommentDetailActivity;
import com.seltaria.androidapp.bean.comment.CommentLikesCodeInfo;
import com.seltaria.androidapp.bean.comment.VoiceCommentInfo.ShowCommentBean;
import com.seltaria.androidapp.bean.dadeshuo.ObjectTag;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;
import com.seltaria.androidapp.view.shinebutton.ShineButton;

import java.io.IOException;

/*
 * 描述：评论列表适配器
 */
public class VoiceCommentAdapter extends BaseRecyclerAdapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter; like
     * callbacks post 0 or 1 here so the count view and snackbar are updated on that thread.
     */
    Handler handler = new LikeResultHandler(this);
    /**
     * Uses the library's shared singleton, which must be initialised before the first bind, as
     * Universal Image Loader requires.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both values are read once in the constructor from "user_info" and are null when absent;
     * userId also decides who can long-press delete.
     */
    private final String accessToken;
    private final String userId;
    /**
     * Written by VoiceLikeCallback just before it posts message 0; LikeResultHandler reads it to
     * know which count to increment.
     */
    TextView likeCountView;

    public VoiceCommentAdapter(Context context) {
        super(context);
        //从SharedPreferences里获取access_token和userid
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = preferences.getString("access_token", null);
        userId = preferences.getString("userid", null);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position, boolean processed) {
        // Position and processed are ignored; every regular row uses item_comment_list.
        return inflateHolder(parent, position, processed);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean processed) {
        // The cast holds because both creation hooks build only VoiceCommentViewHolder instances.
        bindComment((VoiceCommentViewHolder) holder, position, processed);
    }

    public VoiceCommentViewHolder createHolder(View itemView) {
        return new VoiceCommentViewHolder(itemView);
    }

    public VoiceCommentViewHolder inflateHolder(ViewGroup parent, int position, boolean processed) {
        // Uses the base adapter's inflater against the parent without attaching, so the root
        // layout parameters are applied.
        View view = inflater.inflate(R.layout.item_comment_list, parent, false);
        return new VoiceCommentViewHolder(view);
    }

    public void bindComment(VoiceCommentViewHolder holder, int position, boolean processed) {
        ShowCommentBean commentInfo = (ShowCommentBean) dataList.get(position);
        if (commentInfo != null) {
            //评论者头像
            loadAvatar(holder.avatarView, commentInfo.getUserAvatar());
            //评论者名称
            setTextOrEmpty(holder.usernameView, commentInfo.getCommentEr());
            // Counts above 999 are capped for display: "1500" shows "999+" and "42" shows "42"; an
            // empty rank leaves the view's text unchanged.
            if (!(TextUtils.isEmpty(commentInfo.getCommentRank()))) {
                if (AppUtils.parseIntSafe(commentInfo.getCommentRank()) > 999) {
                    setTextOrEmpty(holder.likeCountView, "999+");
                } else {
                    setTextOrEmpty(holder.likeCountView, commentInfo.getCommentRank());
                }
            }
            //评论数量
            if (!(TextUtils.isEmpty(commentInfo.getReplyNum()))) {
                // Same cap for the reply count, with the same empty case.
                if (AppUtils.parseIntSafe(commentInfo.getReplyNum()) > 999) {
                    setTextOrEmpty(holder.replyCountView, "999+");
                } else {
                    setTextOrEmpty(holder.replyCountView, commentInfo.getReplyNum());
                }
            }
            //判断当前用户是否已经赞过此评论
            if (!(commentInfo.isShowZan())) {
                // Both branches set enabled and checked explicitly because holders are reused; an
                // already-liked comment gets a disabled, checked button so it can't be liked
                // again.
                holder.likeButton.setEnabled(true);
                holder.likeLayout.setEnabled(true);
                holder.likeButton.setChecked(false);
            } else {
                holder.likeButton.setEnabled(false);
                holder.likeLayout.setEnabled(false);
                holder.likeButton.setChecked(true);
            }
            //时间
            String dateToMillis = TimeFormatter
                    .formatDateTime(AppUtils.parseLongSafe
                            (commentInfo.getDateTime()));
            // The stored date string is parsed to a long and formatted.
            setTextOrEmpty(holder.dateView, dateToMillis);
            // 评论内容--EMoji表情
            setEmojiText(holder.contentView, commentInfo.getVoiceCotent());
            //显示用户等级
            AppUtils.setIntegralBackground(holder.integralView, commentInfo.getLevel(), commentInfo.getType());
            // The detail row's tag is the bare position, read by both the click and the long-click
            // handler; it is set twice with the same value.
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnLongClickListener(this);
            // ObjectTag lets the click handler reach sibling views without the holder: the
            // button's tag carries the position and the count view.
            ObjectTag buttonTag = new ObjectTag();
            buttonTag.tag1 = position;
            buttonTag.tag2 = holder.likeCountView;
            holder.likeButton.setTag(buttonTag);
            holder.likeButton.setOnClickListener(this);
            // The like area's tag also carries the button, so a tap on the area can animate and
            // check the button itself.
            ObjectTag layoutTag = new ObjectTag();
            layoutTag.tag1 = position;
            layoutTag.tag2 = holder.likeButton;
            layoutTag.tag3 = holder.likeCountView;
            holder.likeLayout.setTag(layoutTag);
            holder.likeLayout.setOnClickListener(this);
            // The avatar's tag is the position, used to look up the commenter's id on tap.
            holder.avatarView.setTag(position);
            holder.avatarView.setOnClickListener(this);
        }
    }

    /**
     * Three cases: empty becomes an empty URL; a URL starting with "http" is used unchanged; a
     * relative path gets ApiConfig.baseUrl in front, so "up/a.jpg" becomes baseUrl + "up/a.jpg"
     * plus the resize query.
     */
    private void loadAvatar(RoundImageView avatarView, String avatar) {
        String avatarUrl = avatar;
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = "";
        } else if (!avatarUrl.startsWith("http")) {
            // The default placeholder path is prefixed but gets no resize query.
            if (!"assets/images/user-noimg.png".equals(avatarUrl)) {
                avatarUrl = ApiConfig.baseUrl + avatarUrl + "?x-oss-process=image/resize,p_50";
            } else {
                avatarUrl = ApiConfig.baseUrl + avatarUrl;
            }
        }
        imageLoader.displayImage(avatarUrl, avatarView, ImageOptions.avatarOptions);
    }

    /**
     * Null becomes an empty string, so a recycled row never keeps the previous item's text.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * Null content is shown as empty; on IOException the trace is printed and binding continues.
     */
    private void setEmojiText(TextView textView, String content) {
        try {
            EmojiUtils.showEmojiText(textView, (content == null ? "" : content), context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's ten child views by id.
     */
    public static class VoiceCommentViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView usernameView;
        private TextView dateView;
        private TextView contentView;
        private TextImageView integralView;
        private ShineButton likeButton;
        private RelativeLayout detailLayout;
        private LinearLayout likeLayout;
        private TextView likeCountView;
        private TextView replyCountView;

        public VoiceCommentViewHolder(View root) {
            super(root);
            likeButton = (ShineButton) root.findViewById(R.id.comment_shine_button);
            detailLayout = (RelativeLayout) root.findViewById(R.id.rl_item_comment_detail);
            likeLayout = (LinearLayout) root.findViewById(R.id.ll_item_like_num);
            avatarView = (RoundImageView) root.findViewById(R.id.iv_item_avatar);
            usernameView = (TextView) root.findViewById(R.id.tv_item_username);
            dateView = (TextView) root.findViewById(R.id.tv_item_date);
            likeCountView = (TextView) root.findViewById(R.id.tv_item_like_num);
            replyCountView = (TextView) root.findViewById(R.id.tv_item_reply_num);
            contentView = (TextView) root.findViewById(R.id.tv_item_comment);
            integralView = (TextImageView) root.findViewById(R.id.tv_integral);
        }
    }

    /**
     * Called only after a successful delete, with "delete" and the old position; there is no null
     * check, so set it before deletes can finish.
     */
    VoiceCommentClickListener listener;

    public void setCommentListener(VoiceCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_item_avatar:
                // The profile screen opens only when the comment carries a non-empty user id.
                int avatarPosition = (int) v.getTag();
                ShowCommentBean showCommentBean = (ShowCommentBean) dataList.get(avatarPosition);
                if ((showCommentBean != null) && (!TextUtils.isEmpty(showCommentBean.getUserId()))) {
                    Intent personalIntent = new Intent(context, PersonalManagerActivity.class);
                    personalIntent.putExtra("visit_userid", showCommentBean.getUserId());
                    context.startActivity(personalIntent);
                }
                break;
            case R.id.ll_item_like_num:
                // Both views are disabled at once, so a double tap sends only one like request.
                // Offline both are restored; the optimistic checked state is not rolled back when
                // the like request fails.
                v.setEnabled(false);
                // The like area's tag supplies the button and count view set up in bindComment.
                ObjectTag layoutTag = (ObjectTag) v.getTag();
                ShineButton shineButton = (ShineButton) layoutTag.tag2;
                TextView textView =
                        (TextView) layoutTag.tag3;
                shineButton.setEnabled(false);
                shineButton.showAnimation();
                shineButton.setChecked(true);
                // The position from the tag selects the bean whose id is sent and whose rank is
                // updated on success.
                int position = (int) layoutTag.tag1;
                //点赞评论
                likeComment((ShowCommentBean) dataList.get(position), textView);
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    v.setEnabled(true);
                    shineButton.setEnabled(true);
                    shineButton.setChecked(false);
                }
                break;
            case R.id.rl_item_comment_detail://进入某个评论的讨论
                // The detail screen receives the commenter name, the "vid" id and the floor of the
                // tapped comment.
                int detailPosition = (int) v.getTag();
                Intent intent = new Intent(context, VoiceCommentDetailActivity.class);
                intent.putExtra("username", ((ShowCommentBean) dataList.get
                        (detailPosition)).getCommentEr());
                intent.putExtra("vid", ((ShowCommentBean) dataList.get(detailPosition)).getVId());
                intent.putExtra("floor", ((ShowCommentBean) dataList.get(detailPosition)).getFloor
                        ());
                context.startActivity(intent);
                break;
            case R.id.comment_shine_button:
                // Only the button itself is disabled, with no animation or checked change; offline
                // it is re-enabled below.
                v.setEnabled(false);
                ObjectTag buttonTag = (ObjectTag) v.getTag();
                TextView countView = (TextView) buttonTag.tag2;
                // The button's tag holds only the position and the count view.
                int shinePosition = (int) buttonTag.tag1;
                //点赞评论
                likeComment((ShowCommentBean) dataList.get(shinePosition), countView);
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    v.setEnabled(true);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The position comes from the detail row's tag.
        int position = (int) v.getTag();
        // The early true return on someone else's comment opens no dialog and also keeps the row
        // click from firing.
        if (!userId.equals(((ShowCommentBean) dataList.get(position)).getUserId())) {
            //如果不是自己评论的，就屏蔽掉长按删除评论事件
            return true;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTexts(context.getString(R.string.delete_this_comment),
                context.getString(R.string.no), context.getString(R.string.yes));
        // The confirm listener captures the position as it is now; the delete looks up the comment
        // by that index.
        confirmDialog.setConfirmListener(new VoiceDeleteConfirmListener(this, position));
        confirmDialog.show();
        // True consumes the long press, so no click follows after the dialog opens.
        return true;
    }

    //删除评论点击确定回调
    static class VoiceDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
        final VoiceCommentAdapter owner;
        final int position;

        /**
         * Holds the adapter and the index the comment had when the dialog opened.
         */
        VoiceDeleteConfirmListener(VoiceCommentAdapter voiceCommentAdapter, int position) {
            this.owner = voiceCommentAdapter;
            this.position = position;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            // Dismisses the dialog, then starts the deletion; deleteComment handles the offline
            // case itself.
            dialog.dismiss();
            owner.deleteComment(this.position);
        }
    }

    private void deleteComment(int position) {
        //有网络的时候删除评论
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The loading text here is a literal string rather than a resource.
            showLoadingDelayed("请稍后...");
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("userid", this.userId);
            params.put("type", "voice");
            // Sends the same id that the like request uses and that the detail screen receives as
            // "vid".
            params.put("id", ((ShowCommentBean) dataList.get(position)).getVId());
            HttpHelper.request(HttpMethod.POST, context, "https://api.appserver.example/v4_user/find/del_comment", params, new VoiceDeleteCallback(this, position));
        } else {
            // Offline, nothing is sent and only a warning appears.
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string
                    .connect_network), 1.0);
        }
    }

    //删除评论回调
    static class VoiceDeleteCallback extends ResponseCallback2 {
        final VoiceCommentAdapter owner;
        final int position;

        /**
         * The stored position is used both to remove the row and to report back to the listener.
         */
        VoiceDeleteCallback(VoiceCommentAdapter voiceCommentAdapter, int position) {
            this.owner = voiceCommentAdapter;
            this.position = position;
        }

        @Override
        public void onSuccess(int statusCode, String msg, String content) {
            Gson likeres = new Gson();
            CommentLikesCodeInfo commentLikesRes =
                    likeres.fromJson(content, CommentLikesCodeInfo.class);
            // Only code 1 counts as success; a null parse or any other code shows the failure
            // message.
            if ((commentLikesRes != null) && (commentLikesRes.getCode() == 1)) {
                AppUtils.showSuccessSnackbarTimed(owner.context, owner.context.getString(R
                        .string.delete_comment_successfully), 1.0);
                // The row is removed before the listener is called, so the host sees the list
                // already shortened; the position it gets is the old index.
                owner.removeItem(this.position);
                owner.listener.onCommentClick("delete", position);
            } else {
                AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R
                        .string.delete_comment_failed), 1.0);
            }
        }

        @Override
        public void onFailure(int errorCode, String content, String srcmsg, Throwable throwable) {
            // Transport-level failures show the generic network-failure message.
            AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string
                    .connect_network_fails), 1.0);
        }
    }

    /*点赞评论*/
    private void likeComment(ShowCommentBean comment, TextView tvlike) {
        //有网络的时候点赞评论
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The like request carries the token, the type and the comment id, with no "userid"
            // parameter.
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("type", "voice");
            params.put("id", comment.getVId());
            // The callback carries the tapped row's count view and the bean, so the result updates
            // that row.
            HttpHelper.request(HttpMethod.POST, context, "https://api.appserver.example/v4_user/find/add_likes", params, new VoiceLikeCallback(this, tvlike, comment));
        } else {
            // Offline, nothing is sent; onClick then restores the views, since it checks the
            // network again.
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string
                    .connect_network), 1.0);
        }
    }

    //点赞回调
    static class VoiceLikeCallback extends ResponseCallback2 {
        final VoiceCommentAdapter owner;
        final TextView likeView;
        final ShowCommentBean comment;

        /**
         * Captures the count view and the bean at tap time.
         */
        VoiceLikeCallback(VoiceCommentAdapter voiceCommentAdapter, TextView tvlike,
                          ShowCommentBean comment) {
            this.owner = voiceCommentAdapter;
            this.likeView = tvlike;
            this.comment = comment;
        }

        @Override
        public void onSuccess(int statusCode, String msg, String content) {
            Gson likeres = new Gson();
            try {
                CommentLikesCodeInfo commentLikesRes =
                        likeres.fromJson(content, CommentLikesCodeInfo.class);
                if ((commentLikesRes != null) && (commentLikesRes.getCode() == 1)) {
                    // The shared field is set before posting message 0, because the handler reads
                    // it to find the view to increment.
                    owner.likeCountView = likeView;
                    owner.handler.sendEmptyMessage(0);
                    // The bean is updated too, so the next bind shows the comment as liked and
                    // with the new count; rank "7" becomes "8".
                    comment.setShowZan(true);
                    comment.setCommentRank("" + (AppUtils.parseIntSafe((comment
                            .getCommentRank())) + 1));
                } else {
                    owner.handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                // Any exception while parsing, such as malformed JSON, is reported as a failed
                // like.
                owner.handler.sendEmptyMessage(1);
            }
        }

        /**
         * Transport failures post no message, so neither snackbar appears for them.
         */
        @Override
        public void onFailure(int errorCode, String content, String srcmsg,
                              Throwable throwable) {
        }
    }


    /**
     * In the shown calls, uId is always the literal "delete", together with the removed row's old
     * position.
     */
    public interface VoiceCommentClickListener {
        void onCommentClick(String uId, int position);
    }
}
