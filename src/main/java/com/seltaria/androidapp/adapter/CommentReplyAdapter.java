/*
 * Shows the replies under one comment, builds each row's name line from colored spans, and lets
 * the user reply to other people or delete their own reply. The constructor reads the access token
 * and user id from the "user_info" preferences and picks the delete endpoint from the type string.
 * deleteReply later uses the same type to choose its request parameters. A tap on another user's
 * reply goes to the OnReplyClickListener, while a long press on one's own reply opens a
 * ConfirmDialog whose ReplyDeleteDialogListener gets the row position. setReplyListener is
 * expected before rows can be tapped, since onClick calls the listener directly.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.comment.CommentReplyInfo;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;

import java.io.IOException;

public class CommentReplyAdapter extends BaseRecyclerAdapter<CommentReplyInfo.ShowCommentBean, RecyclerView.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener
{
    /**
     * Id of the signed-in user, read from preferences; onClick and onLongClick compare it with
     * each reply's author id to choose between replying and deleting.
     */
    private String userId;
    /**
     * Read once in the constructor and sent as access_token with every delete request.
     */
    private String accessToken;
    /**
     * Expected to be "news", "activity" or "volunteer"; it selects both deleteUrl here and the
     * parameter set in deleteReply.
     */
    private String type;
    /**
     * Chosen in the constructor from type, and left null for any other type.
     */
    private String deleteUrl;

    /**
     * Receives the author id of the tapped reply and that reply's adapter position.
     */
    public interface OnReplyClickListener
    {
        void onReplyClick(String replyUserid, int pos);
    }

    public CommentReplyAdapter(Context context, String type)
    {
        super(context);

        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        this.accessToken = preferences.getString("access_token", null);
        this.userId = preferences.getString("userid", null);
        this.type = type;
        switch (type)
        {
            case "news":
                deleteUrl = "https://api.backend.example/v4_user/find/del_comment_reply";
                break;
            case "activity":
                deleteUrl = "https://api.backend.example/v6_service/user/delete_activity_comment_reply";
                break;
            case "volunteer":
                // The "activity" and "volunteer" types share one endpoint; deleteReply tells them
                // apart by the type parameter it sends.
                deleteUrl = "https://api.backend.example/v6_service/user/delete_activity_comment_reply";
                break;
            default:
                // An unknown type only shows a warning, and construction still completes.
                AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.para_error),
                        1.0);
                break;
        }
    }

    /**
     * Wraps a view supplied by the base class in the same ReplyViewHolder that normal rows use, so
     * the cast in bindItem holds for both kinds.
     */
    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View specialView)
    {
        return newCommentHolder(specialView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType,
                                                           boolean isSpecialView)
    {
        return inflateViewHolder(parent, viewType, isSpecialView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isSpecialView)
    {
        bindItem((ReplyViewHolder) holder, position, isSpecialView);
    }

    public ReplyViewHolder newCommentHolder(View itemView)
    {
        return new ReplyViewHolder(itemView);
    }

    /**
     * viewType and isSpecialView are ignored, so every created row inflates item_comment_detail.
     */
    public ReplyViewHolder inflateViewHolder(ViewGroup parent, int viewType,
                                             boolean isSpecialView)
    {
        View view = LayoutInflater.from(context).inflate(R.layout
                .item_comment_detail, parent, false);
        return new ReplyViewHolder(view);
    }

    /**
     * Fills one row from dataList at position. The first line reads "name, reply word, target
     * name: " when the bean carries a target name, and just "name: " otherwise. The content goes
     * through emoji parsing, and the time line is padded and styled.
     */
    public void bindItem(ReplyViewHolder holder, int position, boolean isSpecialView)
    {
        CommentReplyInfo.ShowCommentBean itemBean = dataList.get(position);
        if (itemBean != null)
        {
            String replyUserId = itemBean.getReplyuserName();
            String dateTime;
            // A missing time is replaced with the current time in whole seconds and written back
            // into the bean, so later binds of the same item show the same value; for example
            // 1,234,567 ms becomes "1234" after integer division and string concatenation.
            if (TextUtils.isEmpty(itemBean.getReplydateTime()))
            {
                itemBean.setReplydateTime(System.currentTimeMillis() / 1000 + "");
            }
            dateTime = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(itemBean
                    .getReplydateTime()));
            // The value from getReplyuserName decides the layout: when it is non-empty, the reply
            // is addressed to someone and the line names both sides.
            if (!TextUtils.isEmpty(replyUserId))
            {
                // 例如：甲回复乙：辛苦了
                if (TextUtils.isEmpty(itemBean.getReplyName()))
                {
                    itemBean.setReplyName(context.getString(R.string.none));
                }
                SpannableString replyName = new SpannableString(itemBean
                        .getReplyName());
                replyName.setSpan(new ForegroundColorSpan(context.getResources().getColor(R
                        .color.color_ad936b)), 0, itemBean
                        .getReplyName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setText clears what a recycled row showed before; the two appends below must
                // follow it, adding the reply word and then the target name in order.
                holder.replyUserView.setText(replyName);

                SpannableString spannableString = new SpannableString(context.getString(R
                        .string.spannable_reply));
                spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.color_333)), 0, context.getString(R.string
                        .spannable_reply).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyUserView.append(spannableString);

                SpannableString replyUser = new SpannableString(replyUserId + ": ");
                replyUser.setSpan(new ForegroundColorSpan(context.getResources().getColor(R
                        .color.color_ad936b)), 0, (replyUserId + ": ").length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyUserView.append(replyUser);

                // On IOException the trace is printed, and contentView keeps whatever text it had
                // before this bind.
                try
                {
                    SpannableStringBuilder builder = EmojiUtils.parseEmoji(itemBean.getReplyContent(),
                            context);
                    holder.contentView.setText(builder);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                // Four spaces pad the time away from the preceding text, and the style span covers
                // the padded string; for example, a ten-character time gives a span length of 14.
                SpannableString time = new SpannableString("    " + dateTime);
                time.setSpan(new TextAppearanceSpan(context, R.style.emoji_style), 0,
                        ("    " + dateTime).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.timeView.setText(time);
            }
            else
            {
                //例如：甲：辛苦了
                SpannableString spannableString = new SpannableString(itemBean
                        .getReplyName() + ": ");
                spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.color_ad936b)), 0, (itemBean.getReplyName() + ": ")
                        .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.replyUserView.setText(spannableString);
                try
                {
                    SpannableStringBuilder builder = EmojiUtils.parseEmoji(itemBean.getReplyContent(),
                            context);
                    holder.contentView.setText(builder);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                SpannableString time = new SpannableString("    " + dateTime);
                time.setSpan(new TextAppearanceSpan(context, R.style.emoji_style), 0,
                        ("    " + dateTime)
                                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.timeView.setText(time);
            }

            // The tag stores the position at bind time; onClick reads it back to find the reply in
            // dataList.
            holder.replyLayout.setTag(position);
            holder.replyLayout.setOnClickListener(this);
        }

        // Sets the same position tag for the long-press path; onLongClick reads it to look up the
        // reply's author.
        holder.replyLayout.setTag(position);
        holder.replyLayout.setOnLongClickListener(this);
    }

    /**
     * Caches the four views of item_comment_detail; the adapter reads the private fields directly
     * because the class is nested inside it.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout replyLayout;
        private TextView contentView;
        private TextView replyUserView;
        private TextView timeView;

        public ReplyViewHolder(View itemView)
        {
            super(itemView);
            replyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_reply);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_comment);
            replyUserView = (TextView) itemView.findViewById(R.id.tv_replyUser);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Deletes the reply at position through the server. Without a network it warns and returns
     * before showLoadingDelayed, so no loading indicator is left up. "news" sends userid, type and
     * id, while "activity" and "volunteer" send type and replyid; all of them send access_token.
     * The POST goes to deleteUrl, and the result goes to a DeleteReplyCallback that holds this
     * adapter and the position.
     */
    void deleteReply(int position)
    {
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string
                    .connect_network), 1.0);
            return;
        }
        showLoadingDelayed(context.getString(R.string.hold_on));

        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        switch (type)
        {
            case "news":
                params.put("userid", userId);
                params.put("type", type);
                params.put("id", dataList.get(position).getReplyId());
                break;
            case "activity":
                params.put("type", "activity");
                params.put("replyid", dataList.get(position).getReplyId());
                break;
            case "volunteer":
                params.put("type", "volunteer");
                params.put("replyid", dataList.get(position).getReplyId());
                break;
            default:
                AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.para_error),
                        1.0);
                break;
        }
        HttpHelper.request(HttpMethod.POST, context, deleteUrl, params, new
                DeleteReplyCallback
                        (this, position));
    }

    /**
     * Only taps on rl_item_reply are handled; other view ids fall through to default.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //点击回复人进行回复
            case R.id.rl_item_reply:
                int pos = (int) v.getTag();
                CommentReplyInfo.ShowCommentBean reply = dataList.get(pos);
                // Tapping one's own reply does nothing, so a user never opens a reply to
                // themselves.
                if (!userId.equals(reply.getReplyUserid()))
                {
                    replyListener.onReplyClick(reply.getReplyUserid(), pos);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, which leaves the press unconsumed, so the platform may still deliver a click
     * on release. For one's own reply onClick does nothing, so only the dialog shows. Replies by
     * others get no dialog.
     */
    @Override
    public boolean onLongClick(View v)
    {
        int pos = (int) v.getTag();
        CommentReplyInfo.ShowCommentBean reply = dataList.get(pos);
        //如果是自己的可以删除
        if (userId.equals(reply.getReplyUserid()))
        {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTexts(context.getString(R.string
                    .delete_this_comment), context.getString(R.string.no), context.getString(R
                    .string.yes));
            // The confirm listener is given this adapter and the row position.
            confirmDialog.setConfirmListener(new ReplyDeleteDialogListener(this, pos));
            confirmDialog.show();
        }
        return false;
    }


    /**
     * Set through setReplyListener; onClick calls it for replies written by other users.
     */
    OnReplyClickListener replyListener;

    public void setReplyListener(OnReplyClickListener replyListener)
    {
        this.replyListener = replyListener;
    }
}
