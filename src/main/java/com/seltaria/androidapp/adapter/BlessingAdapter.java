/*
 * Shows a user's blessing entries in a RecyclerView. Each row is a PersonalBlessInfo.UserListBean
 * from the inherited dataList. inflateHolder builds rows from item_my_bless, and bindBlessing
 * fills in the texts, the avatar and an optional reply block. Every row's blessing layout carries
 * its position as a tag and uses this adapter as its click listener. That lets onClick map a tap
 * back to its item and open the blessing screen for that item's temple.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.TempleBlessingActivity;
import com.seltaria.androidapp.bean.mine.PersonalBlessInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class BlessingAdapter extends BaseRecyclerAdapter<PersonalBlessInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindBlessing((BlessingViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View footer) {
        // Special views get a BlessingViewHolder as well. findViewById returns null for any id the
        // given view lacks, so such holders can only be bound if their layout has the same ids.
        return newHolder(footer);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        return inflateHolder(viewGroup, viewType, isItem);
    }

    public BlessingAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    public BlessingViewHolder newHolder(View root) {
        return new BlessingViewHolder(root);
    }

    public BlessingViewHolder inflateHolder(ViewGroup root, int viewType, boolean isItem) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still lets the layout parameters resolve against it.
        View root2 = inflater.inflate(R.layout.item_my_bless, root, false);
        return new BlessingViewHolder(root2);
    }

    public void bindBlessing(BlessingViewHolder holder, int position, boolean isItem) {
        // A null entry skips all binding, so the holder keeps whatever it showed for its previous
        // item.
        PersonalBlessInfo.UserListBean blessing = dataList.get(position);
        if (blessing != null) {
            setText(holder.name, blessing.getRealname());
            setText(holder.content, blessing.getContent());
            setText(holder.templeName, blessing.getName());
            setText(holder.time, blessing.getDatetime());
            loadAvatar(holder.avatar, blessing.getAvatar());
            // onClick reads this tag back. Rewriting it on every bind keeps a recycled view
            // pointing at the row it currently shows.
            holder.blessingLayout.setTag(position);
            holder.blessingLayout.setOnClickListener(this);
            // The reply block is shown only when a response exists and its master id is non-null.
            // Otherwise it is hidden so a recycled row does not show an earlier reply.
            if (blessing.getResponse()!=null&&blessing.getResponse().getMasterId()!=null){
                PersonalBlessInfo.UserListBean.ResponseBean response = blessing.getResponse();
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyTitle.setText(response.getRealName());
                holder.replyContent.setText(response.getReplyContent());
                String replyTime = response.getReplyTime();
                // Splitting on a single space keeps the first token: "A B" shows "A", and a value
                // with no space is shown whole.
                if (!TextUtils.isEmpty(replyTime)){
                    // show only the date part
                    holder.replyTime.setText(replyTime.split(" ")[0]);
                }
            }else {
                holder.replyLayout.setVisibility(View.GONE);
            }
        }
    }


    public class BlessingViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatar;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView templeName;
        private LinearLayout blessingLayout;
        private RelativeLayout replyLayout;
        private TextView replyTitle;
        private TextView  replyTime;
        private TextView  replyContent;

        public BlessingViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundImageView) itemView.findViewById(R.id.iv_item_bless_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_item_bless_name);
            content = (TextView) itemView.findViewById(R.id.tv_item_bless_content);
            time = (TextView) itemView.findViewById(R.id.tv_item_bless_time);
            templeName = (TextView) itemView.findViewById(R.id.tv_item_bless_temple);
            blessingLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_bless);
            replyLayout =(RelativeLayout)itemView.findViewById(R.id.item_blessing_reply);
            replyTitle = (TextView)itemView.findViewById(R.id.item_blessing_reply_title);
            replyTime =(TextView)itemView.findViewById(R.id.item_blessing_reply_time);
            replyContent =(TextView)itemView.findViewById(R.id.item_blessing_reply_content);

        }
    }

    /**
     * An empty or null url gives an empty path. A url starting with "http", which covers https, is
     * used unchanged. Any other path is prefixed with ApiConfig.baseUrl, and every such path
     * except the placeholder also gets the resize query, so "u/1.png" becomes baseUrl +
     * "u/1.png?x-oss-process=image/resize,p_50".
     */
    private void loadAvatar(RoundImageView avatar, String url) {
        // the default placeholder image is loaded without resizing
        String path = TextUtils.isEmpty(url) ? "" :
                !url.startsWith("http") ?"assets/images/user-noimg.png".equals(url)?ApiConfig.baseUrl+url: ApiConfig.baseUrl + url + "?x-oss-process=image/resize,p_50" : url;
        imageLoader.displayImage(path, avatar, ImageOptions.roundAvatarOptions);
    }

    private void setText(TextView view, String text) {
        // Null becomes an empty string, so a recycled row's earlier text is cleared instead of
        // kept.
        view.setText(text == null ? "" : text);
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer stored in bindBlessing; the cast unboxes it into an index into
        // dataList.
        int pos = (int) v.getTag();
        PersonalBlessInfo.UserListBean dto = dataList.get(pos);
        if (dto == null) {
            return;
        }
        // The activity is started from the adapter's own context, and the receiving screen reads
        // the temple name and temple id from the extras.
        Intent intent = new Intent(context, TempleBlessingActivity.class);
        intent.putExtra("temple_name", dto.getName());
        intent.putExtra("templeid", dto.getTempleid());
        context.startActivity(intent);
    }

}
