/*
 * Binds published activity or volunteer entries into list rows and sends taps on each row to
 * detail, edit, applicant or donation screens, or to sharing. The constructor reads two permission
 * flags from the "user_info" shared preferences once, and listType picks which flag gates the edit
 * and list taps. bindItem tags every clickable view with its row position and registers the
 * adapter as the click listener. onClick reads that tag back to fetch the entry and branches on
 * the view id. Because the flags are read only at construction, a flag saved later takes effect
 * only in a newly built adapter.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditPublishedEventActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditPublishedVolunteerActivity;
import com.seltaria.androidapp.activitys.masterPublish.EventApplyListActivity;
import com.seltaria.androidapp.activitys.masterPublish.EventRewardListActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.ActivityOrVolunteerListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.MessageDialog;
import com.seltaria.androidapp.view.RoundImageView;

public class ActivityVolunteerListAdapter  extends BaseRecyclerAdapter<ActivityOrVolunteerListInfo.ApiListBean, ActivityVolunteerListAdapter.ActivityVolunteerViewHolder> implements View.OnClickListener {
    private ImageLoader imageLoader;
    /**
     * Compared with "activity" and "volunteer" in onClick. It is also sent as the "type" extra and
     * used in the share path, so an aid of 12 gives "user/volunteer/id/12". Any other value makes
     * the edit, share and list taps do nothing.
     */
    private String listType;
    /**
     * Only the exact string "1" grants management. Any other value, including the "" default used
     * when the preference is missing, makes the gated taps show a warning snackbar instead.
     */
    private String activityPermits = "";
    private String volunteerPermits = "";

    public ActivityVolunteerListAdapter(Context context, String listType) {
        super(context);
        this.listType = listType;
        // Both flags are read here once and not re-read, so a later change to the stored
        // preferences is not seen by this adapter instance.
        SharedPreferences sharedPreference = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        activityPermits = sharedPreference.getString("activityPermits", "");
        volunteerPermits = sharedPreference.getString("volunteerPermits", "");
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public ActivityVolunteerViewHolder createSpecialViewHolder(View ret) {
        return new ActivityVolunteerViewHolder(ret);
    }

    @Override
    public ActivityVolunteerViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new ActivityVolunteerViewHolder(inflater.inflate(R.layout.item_activity_or_volunteer_list_view, parent, false));
    }

    @Override
    public void bindItem(ActivityVolunteerViewHolder holder, int position, boolean isItem) {
        // The position indexes dataList directly. A null entry binds nothing, so a recycled row
        // keeps the text, image and tags it showed before.
        ActivityOrVolunteerListInfo.ApiListBean activityInfo = dataList.get(position);
        if (activityInfo != null) {
            // A null avatar view and isAvatar false make loadImage draw into the plain ImageView
            // with the default display options.
            loadImage(holder.imageView, null, activityInfo.getImg(), false);
            setTextOrEmpty(holder.titleView, activityInfo.getTitle(), false);
            // The start time arrives as a string. AppUtils.parseLongSafe turns it into a long
            // before it is formatted as a year-month-day date.
            setTextOrEmpty(holder.startTimeView, TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(activityInfo.getStarttime()), "yyyy-MM-dd"), false);
            setTextOrEmpty(holder.applyNumberView, activityInfo.getRegister_num(), false);
            setTextOrEmpty(holder.donationNumberView, activityInfo.getGive_total_num(), false);

            // The position is boxed into the tag because onClick casts the tag back with
            // (Integer). All five clickable views in a row carry the same position.
            holder.shareLayout.setTag(Integer.valueOf(position));
            holder.shareLayout.setOnClickListener(this);

            holder.applyNumberLookView.setTag(Integer.valueOf(position));
            holder.applyNumberLookView.setOnClickListener(this);

            holder.donationNumberLookView.setTag(Integer.valueOf(position));
            holder.donationNumberLookView.setOnClickListener(this);

            holder.editLayout.setTag(Integer.valueOf(position));
            holder.editLayout.setOnClickListener(this);

            holder.parentLayout.setTag(Integer.valueOf(position));
            holder.parentLayout.setOnClickListener(this);
        }
    }

    /**
     * A null value becomes "", so setText never gets null and the field is blanked rather than
     * left showing a recycled row's text.
     */
    private void setTextOrEmpty(TextView textView, String value, boolean isClear) {
        if (value == null) {
            value = "";
        }
        textView.setText(value);
    }

    /**
     * Relative paths get ApiConfig.baseUrl prepended; for example "upload/a.jpg" becomes baseUrl
     * followed by "upload/a.jpg". Anything starting with "http", which includes "https", is used
     * unchanged. A null or empty URL becomes "" and is still handed to the loader.
     */
    private void loadImage(ImageView imageView, RoundImageView avatarView, String url, boolean isAvatar) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        // isAvatar chooses both the target view and the option set: the round avatar view with
        // avatarOptions, or the plain view with defaultOptions.
        if (isAvatar) {
            imageLoader.displayImage(url, avatarView, ImageOptions.avatarOptions);
        } else {
            imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag was set to the row position in bindItem. The same position picks the entry in
        // every branch below.
        int position = (Integer) view.getTag();
        ActivityOrVolunteerListInfo.ApiListBean activityInfo = dataList.get(position);
        switch (view.getId()) {
            case R.id.parent:
                // The detail screen receives the list type and the entry's aid, here under the
                // extra name "id" rather than "aid".
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("type", listType);
                intent.putExtra("id", activityInfo.getAid());
                context.startActivity(intent);
                break;
            case R.id.rl_item_edit:
                // Only entries whose source is "app" can be edited here. Other sources get an
                // explanatory dialog, and users without the matching permission get a warning.
                if (listType.equals("activity")) {
                    if (activityInfo.getSource().equals("app")) {
                        if (activityPermits.equals("1")) {
                            Intent intent2 = new Intent(context, EditPublishedEventActivity.class);
                            // The whole entry is serialized with Gson and passed as a JSON string
                            // under "editApiListBean".
                            intent2.putExtra("editApiListBean", new Gson().toJson(activityInfo));
                            context.startActivity(intent2);
                        } else {
                            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_manage_activity_permission), 1d);
                        }
                    } else {
                        // The dialog is shown only when the context is a BaseActivity; from any
                        // other context the tap is silently ignored.
                        if (context instanceof BaseActivity) {
                            MessageDialog messageDialog = new MessageDialog(context, R.style.signin_dialog);
                            messageDialog.setMessage(context.getString(R.string.only_edit_activity_published_through_phone));
                            messageDialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
                            messageDialog.show();
                        }
                    }
                } else if (listType.equals("volunteer")) {
                    if (activityInfo.getSource().equals("app")) {
                        if (volunteerPermits.equals("1")) {
                            Intent intent1 = new Intent(context, EditPublishedVolunteerActivity.class);
                            intent1.putExtra("editApiListBean", new Gson().toJson(activityInfo));
                            context.startActivity(intent1);
                        } else {
                            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_manage_volunteer_permission), 1d);
                        }
                    } else {
                        if (context instanceof BaseActivity) {
                            MessageDialog messageDialog = new MessageDialog(context, R.style.signin_dialog);
                            messageDialog.setMessage(context.getString(R.string.only_edit_volunteer_published_through_phone));
                            messageDialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
                            messageDialog.show();
                        }
                    }
                }
                break;
            case R.id.rl_item_share:
                if (listType.equals("activity")) {
                    // The share title is built as "【" + label + "】" + title + " - " + master name,
                    // followed by the content, image and the path "user/<listType>/id/<aid>".
                    ShareUtils.shareFullContent(context, "【" + context.getString(R.string.activity_sign_up) + "】" + activityInfo.getTitle() + " - " + activityInfo.getMasterName(), activityInfo.getContent(),
                            activityInfo.getImg(), "user/" + listType + "/id/" + activityInfo.getAid(), "activity", activityInfo.getAid());
                } else if (listType.equals("volunteer")) {
                    ShareUtils.shareFullContent(context, "【" + context.getString(R.string.volunteer_sign_up) + "】" + activityInfo.getTitle() + " - " + activityInfo.getMasterName(), activityInfo.getContent(),
                            activityInfo.getImg(), "user/" + listType + "/id/" + activityInfo.getAid(), "volunteer", activityInfo.getAid());
                }
                break;
            case R.id.apply_number_look_tv:
                // The intent is built before the permission check. It is started only when the
                // flag matching listType is "1"; otherwise a warning is shown.
                Intent intent2 = new Intent(context, EventApplyListActivity.class);
                intent2.putExtra("type", listType);
                intent2.putExtra("aid", activityInfo.getAid());
                if (listType.equals("activity")) {
                    if (activityPermits.equals("1")) {
                        context.startActivity(intent2);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_manage_activity_permission), 1d);
                    }
                } else if (listType.equals("volunteer")) {
                    if (volunteerPermits.equals("1")) {
                        context.startActivity(intent2);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_manage_volunteer_permission), 1d);
                    }
                }
                break;
            case R.id.donation_number_look_tv:
                // This follows the same gating as the applicant list, but opens the reward list
                // screen for the same type and aid.
                Intent intent3 = new Intent(context, EventRewardListActivity.class);
                intent3.putExtra("type", listType);
                intent3.putExtra("aid", activityInfo.getAid());
                if (listType.equals("activity")) {
                    if (activityPermits.equals("1")) {
                        context.startActivity(intent3);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_manage_activity_permission), 1d);
                    }
                } else if (listType.equals("volunteer")) {
                    if (volunteerPermits.equals("1")) {
                        context.startActivity(intent3);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_manage_volunteer_permission), 1d);
                    }
                }
                break;
        }
    }

    /**
     * Finds each row's views once, when the row is inflated. bindItem and onClick rely on these
     * ids, including R.id.parent on the row's root layout.
     */
    public class ActivityVolunteerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout editLayout, shareLayout;
        private TextView titleView, startTimeView, applyNumberView, applyNumberLookView, donationNumberView, donationNumberLookView;
        private ImageView imageView;
        private LinearLayout parentLayout;

        public ActivityVolunteerViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent);
            //编辑
            editLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_edit);
            //分享
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_share);
            //标题
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            //图片
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_img);
            //活动发起时间
            startTimeView = (TextView) itemView.findViewById(R.id.start_time_tv);
            //报名人数
            applyNumberView = (TextView) itemView.findViewById(R.id.apply_number_tv);
            // The "look" views are separate tap targets next to the count text views; bindItem
            // tags them and onClick opens the applicant list from this one.
            applyNumberLookView = (TextView) itemView.findViewById(R.id.apply_number_look_tv);
            //募捐公德币
            donationNumberView = (TextView) itemView.findViewById(R.id.donation_number_tv);
            // Tapping this view opens the reward list when the user has the matching permission.
            donationNumberLookView = (TextView) itemView.findViewById(R.id.donation_number_look_tv);
        }
    }
}
