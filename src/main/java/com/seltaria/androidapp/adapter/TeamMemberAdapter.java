/*
 * Fills RecyclerView rows with team member records (TeamManageListInfo.ApiListBean) taken from the
 * inherited dataList. It sends each row's disable, display and edit buttons either back to
 * TeamManagerActivity or on to AddTeamMemberActivity. The base adapter's createItemViewHolder and
 * createSpecialViewHolder hooks produce TeamMemberViewHolder instances. bindItem then writes the
 * avatar, labelled texts and button captions, and tags each button with its row position. The
 * single onClick handler reads that tag to find the record. After the activity changes a member,
 * handleStatusChange flips the closed or visible value in dataList and relabels the button in
 * place.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.AddTeamMemberActivity;
import com.seltaria.androidapp.activitys.TeamManagerActivity;
import com.seltaria.androidapp.bean.manage.TeamManageListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

public class TeamMemberAdapter extends BaseRecyclerAdapter<TeamManageListInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Kept as the concrete activity type so onClick can call its closeMember and hideMember
     * methods.
     */
    private final TeamManagerActivity activity;
    private final ImageLoader imageLoader;
    protected LayoutInflater layoutInflater;

    public TeamMemberAdapter(TeamManagerActivity activity) {
        super(activity);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Wraps a view that already exists, without inflating anything; createSpecialViewHolder relies
     * on it.
     */
    public TeamMemberViewHolder newViewHolder(View view) {
        return new TeamMemberViewHolder(view);
    }

    /**
     * Passes parent with attachToRoot false, so the row gets the parent's layout params but is
     * left for the RecyclerView to attach. viewType and horizontal are not used.
     */
    public TeamMemberViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean horizontal) {
        View view = layoutInflater.inflate(R.layout.item_activity_team_manager, parent, false);
        return new TeamMemberViewHolder(view);
    }

    /**
     * Bridges the base class's generic holder type to the typed overload below; the cast assumes
     * every holder came from this adapter's factory methods.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean horizontal) {
        bindItem((TeamMemberViewHolder) holder, position, horizontal);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View v) {
        return newViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean horizontal) {
        return inflateViewHolder(parent, viewType, horizontal);
    }

    public void bindItem(final TeamMemberViewHolder holder, int position, boolean horizontal) {
        // A null record leaves the row exactly as the last binding left it, listeners and tags
        // included.
        TeamManageListInfo.ApiListBean member = dataList.get(position);
        if (member != null) {
            loadAvatar(holder.avatarView, member.getMasterAvatar());
            setTextOrEmpty(holder.nameView, context.getString(R.string.username, member.getMasterName()), false);
            setTextOrEmpty(holder.realNameView, context.getString(R.string.realname, member.getMasterMark()), false);
            setTextOrEmpty(holder.roleView, context.getString(R.string.role, getRoleName(member.getMasterRole())), false);
            // The prefix is joined as plain text, so masterId "12" is shown as "ID：300012".
            setTextOrEmpty(holder.idView, "ID：3000" + member.getMasterId(), false);
            // The state is "member_open"/"member_close", as handleStatusChange writes it.
            holder.disableButton.setText(("member_open".equals(dataList.get(position).getClosed())) ? context.getString(R.string.forbid) : context.getString(R.string.forbidden));
            // Any visible value other than "hidden" gets the R.string.hide caption;
            // handleStatusChange uses the same rule.
            holder.displayButton.setText(("hidden".equals(dataList.get(position).getVisible())) ? context.getString(R.string.hidden) : context.getString(R.string.hide));
            holder.disableButton.setOnClickListener(this);
            // The tag holds the position as a boxed Integer, which onClick unboxes; it is
            // refreshed on every bind so a recycled button points at its new row.
            holder.disableButton.setTag(position);
            holder.displayButton.setOnClickListener(this);
            holder.displayButton.setTag(position);
            holder.editButton.setOnClickListener(this);
            holder.editButton.setTag(position);
        }
    }

    /**
     * 角色
     */
    private String getRoleName(String masterRole) {
        String name = null;
        // masterRole must not be null, because switching on a null String throws
        // NullPointerException. An unrecognised role, for example "monk", falls through to the
        // master label.
        switch (masterRole) {
            case "master":
                name = context.getString(R.string.master);
                break;
            case "abbot":
                name = context.getString(R.string.abbot);
                break;
            case "director":
                name =context.getString(R.string.director);
                break;
            case "giftman":
                name = context.getString(R.string.giftman);
                break;
            default:
                name = context.getString(R.string.master);
                break;
        }
        return name;
    }

    /**
     * Looks up every child view once, when the holder is created, so binding a row does no
     * findViewById calls.
     */
    public class TeamMemberViewHolder extends RecyclerView.ViewHolder {


        private RoundImageView avatarView;
        private TextView nameView, realNameView, roleView, idView;
        private TextView disableButton, displayButton, editButton;

        public TeamMemberViewHolder(View v) {
            super(v);
            avatarView = (RoundImageView) v.findViewById(R.id.riv_monk_avatar);
            nameView = (TextView) v.findViewById(R.id.tv_user_name);
            realNameView = (TextView) v.findViewById(R.id.tv_true_name);
            roleView = (TextView) v.findViewById(R.id.tv_user_role);
            idView = (TextView) v.findViewById(R.id.tv_user_id);
            disableButton = (TextView) v.findViewById(R.id.btn_disable);
            displayButton = (TextView) v.findViewById(R.id.btn_display);
            editButton = (TextView) v.findViewById(R.id.btn_edit);
        }

    }

    /**
     * The third argument is ignored; only null is changed, into an empty string.
     */
    private void setTextOrEmpty(TextView textView, String filed, boolean target) {
        textView.setText((filed == null) ? "" : filed);
    }


    private void loadAvatar(RoundImageView roundImageView, String url) {
        // A null or empty URL becomes "", so the loader still runs and can show its avatar
        // placeholder for this row.
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, roundImageView, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag bindItem set, and the button's id decides which action
        // runs.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.btn_disable:
                activity.closeMember(dataList.get(position), position);
                break;
            case R.id.btn_display:
                activity.hideMember(dataList.get(position), position);
                break;
            case R.id.btn_edit:

                // The signed-in user's masterId is read from the "user_info" preferences so that a
                // user cannot edit their own entry. If nothing is stored, myMasterId is null and
                // equals returns false.
                SharedPreferences mySP = context.getSharedPreferences("user_info",
                        Context.MODE_PRIVATE);
                String myMasterId = mySP.getString("masterId", null);
                TeamManageListInfo.ApiListBean apiListBean = dataList.get(position);
                if (apiListBean.getMasterId().equals(myMasterId)) {
                    AppUtils.showWarningSnackbarTimed(context,context.getString(R.string.cant_handle_yourself), 1.0);
                    hideLoading(1.0);
                    return;
                }

                // 住持不能被编辑
                if ("abbot".equals(apiListBean.getMasterRole())) {
                    AppUtils.showWarningSnackbarTimed(context,context.getString(R.string.only_abbot_can_handle), 1.0);
                } else {
                    Intent intent1 = new Intent(view.getContext(), AddTeamMemberActivity.class);
                    // Opens the add-member screen in edit mode. The member's mark is sent under
                    // the "RealName" key, matching the realname row shown in bindItem.
                    intent1.putExtra("isEdit", true);
                    intent1.putExtra("MasterId", apiListBean.getMasterId());
                    intent1.putExtra("MasterName", apiListBean.getMasterName());
                    intent1.putExtra("RealName", apiListBean.getMasterMark());
                    intent1.putExtra("MasterRole", apiListBean.getMasterRole());
                    view.getContext().startActivity(intent1);
                }
                break;
        }
    }

    /**
     * The type selects which field to flip; any type other than "member_close" or "hide" changes
     * nothing. The holder must be the one currently bound to this position for the new caption to
     * appear on screen.
     */
    public void handleStatusChange(String type, final TeamMemberViewHolder holder, int position) {
        switch (type) {
            case "member_close":

                // Any closed value other than "member_open", null included, flips to
                // "member_open". So "member_close" becomes "member_open", which switches the
                // caption to R.string.forbid.
                String statusType = "member_open".equals(dataList.get(position).getClosed()) ? "member_close" : "member_open";
                dataList.get(position).setClosed(statusType);
                holder.disableButton.setText(("member_open".equals(dataList.get(position).getClosed())) ? context.getString(R.string.forbid) : context.getString(R.string.forbidden));
                break;
            case "hide":
                // "hidden" flips to "show", and every other value, null included, flips to
                // "hidden". The caption is then worked out again with the same rule bindItem uses.
                String visiableType = "hidden".equals(dataList.get(position).getVisible()) ? "show" : "hidden";
                dataList.get(position).setVisible(visiableType);
                holder.displayButton.setText(("hidden".equals(dataList.get(position).getVisible())) ? context.getString(R.string.hidden) : context.getString(R.string.hide));
                break;
        }
    }
}
