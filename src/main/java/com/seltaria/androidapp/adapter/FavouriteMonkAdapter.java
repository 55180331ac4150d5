/*
 * Lists the monks the user follows and lets the user unfollow them. Rows come from the inherited
 * dataList and are inflated from item_my_monk. Both the detail area and the cancel button carry
 * their row position as a tag and share this adapter as click listener, and onClick dispatches on
 * the view id. Unfollowing removes the row at once, then posts a cancel request whose callback
 * updates cached monk data and calls loadFavourites. loadFavourites caches the first page of the
 * followed list. The owning fragment is told when the list becomes empty.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.MonkInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.fragment.MyMonkFragment;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.TextImageView;

public class FavouriteMonkAdapter extends BaseRecyclerAdapter<MonkInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    /**
     * Decides whether every row shows its cancel-follow button; it is fixed at construction.
     */
    private boolean showCancel;
    /**
     * Receives showEmpty once the last row is removed.
     */
    private MyMonkFragment fragment;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindMonk((MonkViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View footer) {
        return newHolder(footer);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        return inflateHolder(viewGroup, viewType, isItem);
    }

    public FavouriteMonkAdapter(MyMonkFragment activity, boolean show) {
        // The context comes from fragment.getActivity(), so the fragment must already be attached
        // when the adapter is built.
        super(activity.getActivity());
        fragment = activity;
        imageLoader = ImageLoader.getInstance();
        showCancel = show;
    }

    public MonkViewHolder newHolder(View root) {
        return new MonkViewHolder(root);
    }

    public MonkViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        View root = inflater.inflate(R.layout.item_my_monk, parent, false);
        return new MonkViewHolder(root);
    }

    public void bindMonk(MonkViewHolder holder, int position, boolean isItem) {
        MonkInfo.UserListBean monkInfo = dataList.get(position);
        if (monkInfo != null) {
            setText(holder.realName, monkInfo.getRealname());
            setText(holder.name, monkInfo.getName());
            setTextOrBlank(holder.intro, monkInfo.getIntro());
            loadAvatar(holder.avatar, monkInfo.getAvatar());
            // Both clickable views store the row position, which onClick uses to find the item and
            // the action.
            holder.cancelFollowView.setTag(position);
            holder.cancelFollowView.setOnClickListener(this);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
            // The monk's level picks the badge background through AppUtils, using the "master"
            // kind.
            AppUtils.setIntegralBackground(holder.integralView, monkInfo.getLevel(),"master");
        }

        // This sits outside the null check, so the button's visibility follows showCancel even for
        // a null entry.
        if (showCancel) {
            holder.cancelFollowView.setVisibility(View.VISIBLE);
        } else {
            holder.cancelFollowView.setVisibility(View.GONE);
        }
    }

    private void openDetail(MonkInfo.UserListBean monkInfo) {
        // Nothing opens without a master id; the detail screen receives it as visit_userid.
        if (monkInfo != null && !TextUtils.isEmpty(monkInfo.getMasterid())) {
            Intent intent = new Intent(context, PersonalManagerActivity.class);
            intent.putExtra("visit_userid", monkInfo.getMasterid());
            context.startActivity(intent);

        }
    }

    private void cancelFollow(MonkInfo.UserListBean monkInfo, int pos) {
        // The row is removed before the request is sent. monkInfo was read before removal, so its
        // id is still available. If credentials or the id are missing, the removal stays local and
        // no request is made.
        removeItemAndNotify(pos);

        SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = userInfo.getString("access_token", null);
        String userId = userInfo.getString("userid", null);
        String monkId = monkInfo.getMasterid();
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(monkId)) {
            RequestParams params = new RequestParams();
            params.put("userid", userId);
            params.put("masterid", monkId);
            params.put("access_token", token);
            // The callback keeps the monk id so that, on success, it can rewrite that monk's
            // cached detail entry.
            HttpHelper.request(HttpMethod.POST, context, "https://api.app-service.example/v3_user/user/cancel_favourite_master",
                    params, new MonkCancelFavouriteCallback(this,monkId));
        }
    }
   /**
    * Requests page 1 with a limit of 10 using the stored token and user id.
    * MonkFavouriteListCallback only caches the response in preferences and leaves this adapter's
    * list unchanged. Without credentials nothing is sent.
    */
   final void loadFavourites() {
        SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = userInfo.getString("access_token", null);
        String userId = userInfo.getString("userid", null);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            RequestParams params = new RequestParams();
            params.put("page", 1);
            params.put("limit", 10);
            params.put("userid", userId);
            params.put("access_token", token);
            HttpHelper.request(HttpMethod.GET, context, "https://api.app-service.example/v3_user/user/user_favourite_master",
                    params, new MonkFavouriteListCallback(this));
        }
    }

    public void removeItemAndNotify(int pos) {
        // pos must be a valid index, or remove throws.
        dataList.remove(pos);
        notifyItemRemoved(pos);
        // The full refresh after notifyItemRemoved re-binds every visible row, so the position
        // tags on the remaining views match the shortened list.
        notifyDataSetChanged();
        // let the fragment react once the list is empty
        if (dataList.size()==0){
            fragment.showEmpty();
        }
    }

    public class MonkViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView realName;
        private TextView name;
        private TextView intro;
        private TextView cancelFollowView;
        private LinearLayout detailLayout;
        private TextImageView integralView;

        public MonkViewHolder(View itemView) {
            super(itemView);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_monk_detail);
            avatar = (ImageView) itemView.findViewById(R.id.iv_item_monk_avatar);
            realName = (TextView) itemView.findViewById(R.id.tv_item_monk_realname);
            name = (TextView) itemView.findViewById(R.id.tv_item_monk_name);
            intro = (TextView) itemView.findViewById(R.id.tv_item_monk_intro);
            cancelFollowView = (TextView) itemView.findViewById(R.id.tv_item_monk_cancel_follow);
            integralView = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }

    private void loadAvatar(ImageView avatar, String url) {
        // An empty or null url gives an empty path, and a url starting with "http" is used as is.
        // Any other path gets baseUrl, and the resize query uses 80 dp converted to pixels by
        // DensityUtils.dip2px for both width and height, so "m/a.jpg" becomes baseUrl +
        // "m/a.jpg?x-oss-process=image/resize,m_fill,w_" + px + ",h_" + px + ",limit_0".
        String path = TextUtils.isEmpty(url) ? "" :
                !url.startsWith("http") ? ApiConfig.baseUrl + url + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context, 80.0F) + ",h_" + DensityUtils.dip2px(context, 80.0F) + ",limit_0" : url;
        imageLoader.displayImage(path, avatar, ImageOptions.avatarOptions);
    }

    private void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    private void setTextOrBlank(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored at bind time and is unboxed to index dataList.
        int pos = (int) v.getTag();
        MonkInfo.UserListBean monkInfo = dataList.get(pos);
        if (monkInfo == null) {
            return;
        }
        // The id tells the two tagged views apart; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.ll_my_monk_detail:
                openDetail(monkInfo);
                break;
            case R.id.tv_item_monk_cancel_follow:
                cancelFollow(monkInfo, pos);
                break;
            default:
                break;
        }
    }
}
