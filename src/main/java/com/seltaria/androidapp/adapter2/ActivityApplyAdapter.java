/*
 * Recycler adapter that shows one row per applicant in an activity or volunteer apply list, with
 * user name, contact line and time. The base adapter calls createItemViewHolder to inflate a row
 * and bindItem to fill it, and both forward to newHolder and bindHolder here. bindHolder reads the
 * inherited dataList by position. The apply type given to the constructor is only stored.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityorVolunteerApplyListInfo;

public class ActivityApplyAdapter extends BaseRecyclerAdapter<ActivityorVolunteerApplyListInfo.ApiListBean, RecyclerView.ViewHolder> {

    private String applyType;

    public ActivityApplyAdapter(Context context, String apply_type) {
        super(context);
        applyType = apply_type;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean shouldAnimate) {
        // The cast holds because both newHolder overloads, which are the only ways this adapter
        // creates holders, return an ActivityApplyViewHolder.
        bindHolder((ActivityApplyViewHolder) holder, position, shouldAnimate);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View v) {
        return newHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean fromTopLoad) {
        return newHolder(parent, viewType, fromTopLoad);
    }

    public ActivityApplyViewHolder newHolder(View v) {
        return new ActivityApplyViewHolder(v);
    }

    /**
     * Looks up the three row text views once per inflated row, so binding does no view lookups.
     */
    public class ActivityApplyViewHolder extends RecyclerView.ViewHolder {

        private TextView usernameView;
        private TextView contactsView;
        private TextView timeView;

        public ActivityApplyViewHolder(View itemView) {
            super(itemView);

            usernameView = (TextView) itemView.findViewById(R.id.tv_item_username);
            contactsView = (TextView) itemView.findViewById(R.id.tv_item_contacts);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_time);
        }
    }

    public ActivityApplyViewHolder newHolder(ViewGroup parent, int viewType, boolean fromTopLoad) {
        // Uses the inflater inherited from the base adapter; passing parent with false applies the
        // row's layout params without attaching the view.
        View view = inflater.inflate(R.layout.item_activity_or_volunteer_apply_list_view, parent, false);
        return new ActivityApplyViewHolder(view);
    }

    public void bindHolder(ActivityApplyViewHolder holder, final int position, boolean fromTopLoad) {

        ActivityorVolunteerApplyListInfo.ApiListBean dataBean =  dataList.get(position);

        // A null entry leaves the views unchanged, so a recycled row keeps the text of its
        // previous item.
        if (dataBean != null) {

            setTextOrBlank(holder.usernameView, dataBean.getUserName());
            setTextOrBlank(holder.contactsView, context.getString(R.string.contacts, dataBean.getPohoneNumber()));
            setTextOrBlank(holder.timeView, dataBean.getDateTime());
        }
    }

    /**
     * Null becomes an empty string, so a non-null item with a missing field never shows text left
     * from an earlier row.
     */
    private void setTextOrBlank(TextView text_view, String text){

        if(text == null){
            text = "";
        }

        text_view.setText(text);
    }
}
