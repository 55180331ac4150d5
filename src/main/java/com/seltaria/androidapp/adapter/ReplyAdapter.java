/*
 * Renders the replies under one comment and handles tapping and deleting them. Each row's header
 * is built from colored spans: author, then the reply word and the target user when there is one,
 * then the content with emoji and an indented time. A tap on someone else's reply passes that
 * author's id to ReplyClickListener. A long press on one's own reply opens a confirm dialog, which
 * posts a delete request; success passes "delete" and the position to the same listener. The token
 * and user id are read from preferences once, in the constructor, and every handler shares them.
 */
package com.seltaria.androidapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.CommentLikesCodeInfo;
import com.seltaria.androidapp.bean.comment.CommentReplyInfo.ShowCommentBean;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.util.http.ResponseCallback2;
import com.seltaria.androidapp.view.ConfirmDialog;

import java.io.IOException;

/*
 * 描述：评论的评论内容适配器
 */
public class ReplyAdapter extends BaseRecyclerAdapter<ShowCommentBean, RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Read from the "user_info" preferences once, at construction, and sent with each delete
     * request; null when the key is absent.
     */
    private String accessToken;
    /**
     * Compared with each reply's author to decide whether a tap or a long press applies, and sent
     * as "userid" when deleting.
     */
    private String userId;

    public ReplyAdapter(Context context) {
        super(context);
        //从SharedPreferences里获取access_token和userid
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = preferences.getString("access_token", null);
        userId = preferences.getString("userid", null);
    }

    /**
     * Ignores position and processed and always inflates the same row layout through
     * inflateHolder.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position, boolean processed) {
        return inflateHolder(parent, position, processed);
    }

    /**
     * Wraps the given view without inflating anything, so that view needs the same child ids or
     * the holder's fields stay null.
     */
    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean processed) {
        // The cast holds because both creation hooks above build only ReplyViewHolder instances.
        bindReply((ReplyViewHolder) holder, position, processed);
    }

    public ReplyViewHolder createHolder(View itemView) {
        return new ReplyViewHolder(itemView);
    }

    public ReplyViewHolder inflateHolder(ViewGroup parent, int position, boolean processed) {
        // Inflated against the parent without attaching, so the root's layout parameters from the
        // XML are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, parent, false);
        return new ReplyViewHolder(view);
    }

    /**
     * Builds one of two headers: with a target user it is name, reply word, "target: "; without
     * one it is "name: ". For example, author "A" replying to "B" gives "A" + spannable_reply +
     * "B: ".
     */
    public void bindReply(ReplyViewHolder holder, final int position, boolean processed) {
        ShowCommentBean commentReplyShowInfo = (ShowCommentBean) dataList.get(position);
        if (commentReplyShowInfo != null) {
            String replyuserName = commentReplyShowInfo.getReplyuserName();
            //更新评论时间
            String time = null;
            // A missing timestamp is filled with the current time in seconds and written back into
            // the bean, so later rebinds show the same time instead of a fresh one; 12,345,678 ms
            // gives "12345".
            if (TextUtils.isEmpty(commentReplyShowInfo.getReplydateTime())) {//时间为空时设置为当前时间
                time = "" + System.currentTimeMillis() / 1000;
                commentReplyShowInfo.setReplydateTime(time);
            }
            time = commentReplyShowInfo.getReplydateTime();
            String proDate = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(time));
            if (!TextUtils.isEmpty(replyuserName)) {
                //更新评论用户名
                if (TextUtils.isEmpty(commentReplyShowInfo.getReplyName())) {//用户名为空时设置默认值
                    // The default name is stored in the bean, so the span length computed below
                    // matches the text it colors.
                    commentReplyShowInfo.setReplyName(context.getString(R.string.none));
                }
                SpannableString layoutStr = new SpannableString(commentReplyShowInfo.getReplyName());
                layoutStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                        .color_ad936b)), 0, commentReplyShowInfo.getReplyName().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText comes first and the two appends follow, so text left by a recycled
                // holder is replaced rather than extended.
                holder.replyUserView.setText(layoutStr);
                layoutStr = new SpannableString(context.getString(R.string.spannable_reply));
                //“回复”的颜色
                layoutStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                        .color_333)), 0, context.getString(R.string.spannable_reply).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyUserView.append(layoutStr);
                layoutStr = new SpannableString(replyuserName + ": ");
                //被回复用户名的颜色
                layoutStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                                .color_ad936b)), 0, (replyuserName + ": ").length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyUserView.append(layoutStr);
                // If parseEmoji throws IOException, the trace is printed and the content view
                // keeps whatever text it had before.
                try {
                    holder.contentView.setText(EmojiUtils.parseEmoji(commentReplyShowInfo.getReplyContent(), context));//用emoji表情显示内容
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Four leading spaces separate the time from the content; the emoji_style span
                // covers both the padding and the date.
                SpannableString timeSpannableString = new
                        SpannableString("    " + proDate);
                timeSpannableString.setSpan(new TextAppearanceSpan(context, R.style.emoji_style),
                        0, ("    " + proDate).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.timeView.setText(timeSpannableString);
            } else {
                // With no target user, the header is just the author name and a colon.
                SpannableString layoutStr = new
                        SpannableString(commentReplyShowInfo.getReplyName() + ": ");
                layoutStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ad936b)),
                        0, (commentReplyShowInfo.getReplyName() + ": ").length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyUserView.setText(layoutStr);
                try {
                    holder.contentView.setText(EmojiUtils.parseEmoji(commentReplyShowInfo.getReplyContent(), context));//用emoji表情显示内容
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SpannableString timeSpannableString = new
                        SpannableString("    " + proDate);
                timeSpannableString.setSpan(new TextAppearanceSpan(context, R.style.emoji_style),
                        0, ("    " + proDate).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.timeView.setText(timeSpannableString);
            }
            // The click listener is attached only for a non-null item, and onClick checks the item
            // again before using it.
            holder.replyLayout.setTag(position);
            holder.replyLayout.setOnClickListener(this);
        }
        // Tag and long-click listener are set even when the item is null; onLongClick checks for
        // null before acting.
        holder.replyLayout.setTag(position);
        holder.replyLayout.setOnLongClickListener(this);
    }

    /**
     * Caches the four views looked up by id, so binding avoids repeated findViewById calls.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout replyLayout;
        private TextView contentView;
        private TextView replyUserView;
        private TextView timeView;

        public ReplyViewHolder(View root) {
            super(root);
            replyLayout = (RelativeLayout) root.findViewById(R.id.rl_item_reply);
            contentView = (TextView) root.findViewById(R.id.tv_item_comment);
            replyUserView = (TextView) root.findViewById(R.id.tv_replyUser);
            timeView = (TextView) root.findViewById(R.id.tv_time);
        }
    }

    /**
     * Receives either an author id from onClick or the literal "delete" from a successful delete;
     * it is called without a null check, so it must be set before rows can be tapped.
     */
    ReplyClickListener replyListener;

    public void setReplyListener(ReplyClickListener listener) {
        this.replyListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Only the reply row id is handled; any other view using this listener falls through.
        switch (v.getId()) {
            case R.id.rl_item_reply:
                int position = (int) v.getTag();
                ShowCommentBean commentReplyShowInfo = (ShowCommentBean) dataList.get
                        (position);
                if (commentReplyShowInfo != null) {
                    // Tapping one's own reply does nothing here; own replies are handled by the
                    // long press instead.
                    if (!userId.equals(commentReplyShowInfo.getReplyUserid())) {
                        replyListener.onReplyClick(commentReplyShowInfo.getReplyUserid(),
                                position);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The position comes from the tag stored at bind time.
        int position = (int) v.getTag();
        if (((ShowCommentBean) dataList.get(position)) != null) {
            // Only the reply's author gets the delete dialog.
            if (userId.equals(((ShowCommentBean) dataList.get(position)).getReplyUserid())) {
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.setTexts(context.getString(R.string.delete_this_reply),
                        context.getString(R.string.no), context.getString(R.string.yes));
                confirmDialog.setConfirmListener(new ReplyDeleteConfirmListener(this, position));
                confirmDialog.show();
            }
        }
        // Returning false lets the normal click follow the long press; for one's own reply onClick
        // ignores it, so only the dialog appears.
        return false;
    }

    //删除评论弹出框对话框点击确定
    static class ReplyDeleteConfirmListener implements ConfirmDialog.ConfirmListener {
        final ReplyAdapter owner;
        final int position;

        /**
         * Keeps the index the row had when the dialog opened; deleteReply looks the reply up by
         * that index.
         */
        ReplyDeleteConfirmListener(ReplyAdapter replyAdapter, int position) {
            this.owner = replyAdapter;
            this.position = position;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            // Dismisses the dialog, then starts the deletion; deleteReply handles the offline case
            // itself.
            dialog.dismiss();
            owner.deleteReply(this.position);
        }
    }

    //删除评论回调
    static class ReplyDeleteCallback extends ResponseCallback2 {
        final ReplyAdapter owner;
        final int position;

        /**
         * The stored position is handed back to the listener after the server confirms.
         */
        ReplyDeleteCallback(ReplyAdapter replyAdapter, int position) {
            this.owner = replyAdapter;
            this.position = position;
        }

        @Override
        public void onSuccess(int statusCode, String msg, String content) {
            // The body is parsed as CommentLikesCodeInfo, and only code 1 counts as success; a
            // null parse, such as from an empty body, or any other code shows the failure message.
            Gson likeres = new Gson();
            CommentLikesCodeInfo commentLikesRes = likeres.fromJson(content, CommentLikesCodeInfo
                    .class);
            if ((commentLikesRes != null) && (commentLikesRes.getCode() == 1)) {
                {
                    AppUtils.showSuccessSnackbarTimed(owner.context, owner.context.getString(R
                            .string.delete_reply_successfully), 1.0);
                    // The row is not removed here; "delete" and the position go to the listener,
                    // and updating the list is left to the host.
                    owner.replyListener.onReplyClick("delete", this.position);
                }
            } else {
                AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string
                        .delete_reply_failed), 1.0);
            }
        }

        @Override
        public void onFailure(int errorCode, String content, String srcmsg, Throwable throwable) {
            // Transport-level failures show the generic network-failure message.
            AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string
                    .connect_network_fails), 1.0);
        }
    }

    //删除评论的回复
    private void deleteReply(int position) {
        //有网络的时候删除评论
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The loading indicator is shown only when a request is actually sent.
            showLoadingDelayed(context.getString(R.string.hold_on));
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("userid", userId);
            params.put("type", "voice");
            // Sends the reply's own id, looked up by position when the request is built.
            params.put("id", ((ShowCommentBean) dataList.get(position)).getReplyId());
            HttpHelper.request(HttpMethod.POST, context,
                    "https://api.appserver.example/v4_user/find/del_comment_reply", params,
                    new ReplyDeleteCallback(this, position));
        } else {
            // Offline, nothing is sent and only a warning appears.
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string
                    .connect_network), 1.0);
        }
    }

    /**
     * The uid argument is either a reply author's id or the literal "delete"; implementers must
     * tell the two apart.
     */
    public interface ReplyClickListener {
        void onReplyClick(String uid, int position);
    }
}
