/*
 * Shows a temple's statistics for one time range and lets the user switch ranges from a slide-down
 * panel. On start it puts the stored temple name into the title and requests the "today" figures;
 * showData then fills the counters, per-category text and trend icons from a BigDataListInfo.
 * Tapping the header tab builds a full-screen popup on first use, shows it, and slides its panel
 * in. Picking a range updates the tab label, refetches only when the range differs from dataType,
 * stores the new range and slides the panel out. Pending requests tied to this activity are
 * cancelled in onDestroy.
 */
package com.seltaria.androidapp.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.BigDataListInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.textview.RunningTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 大数据页
 */
public class BigDataActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RelativeLayout headTabLayout;
    private TextView headTabText;
    private ImageView headTabArrow;
    private PopupWindow popupWindow;
    private LinearLayout hidePopupLayout, wholeLayout;
    private XRefreshView refreshView;
    private RadioGroup typeRadioGroup;
    private TextView noticeOne, noticeTwo, noticeThree, noticeFour,
            noticeSeven, noticeEight;
    private String templeName;
    /**
     * Changed only in onCheckedChanged. The default of 1 matches the "today" load in initPage, so
     * the first time Today is chosen no second request is sent.
     */
    private int dataType = 1;// 当前选中进行的是哪一项数据，默认是1:今天；2:昨天；3:本周；4:全部

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_big_data);

        findViews();
        // Sends "today" to agree with dataType's default of 1; the two must stay in step or the
        // first range switch may be skipped or duplicated.
        loadData("today");
    }

    private void findViews() {
        RelativeLayout backLayout = findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        TextView tv = findViewById(R.id.tv_head_view_title);
        SharedPreferences preferences = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        // Falls back to "" when no name is stored, so the formatted title still renders, just
        // without a name.
        templeName = preferences.getString("templeName", "");
        tv.setText(getString(R.string.big_data, templeName));

        headTabLayout = findViewById(R.id.rl_head_bigdata_tab);
        headTabText = findViewById(R.id.tv_head_bigdata_tab);
        headTabArrow = findViewById(R.id.iv_head_bigdata_tab);
        headTabLayout.setOnClickListener(this);
        noticeOne = findViewById(R.id.tv_notice_one);
        noticeTwo = findViewById(R.id.tv_notice_two);
        noticeThree = findViewById(R.id.tv_notice_three);
        noticeFour = findViewById(R.id.tv_notice_four);
        noticeSeven = findViewById(R.id.tv_notice_seven);
        noticeEight = findViewById(R.id.tv_notice_eight);
    }

    /**
     * Sends a request only when the network is up and the stored access_token, templeId and
     * masterId are all non-empty. Missing credentials show a 1.5 s warning and an offline device
     * shows a 1.0 s warning; in both cases no request is made. The date strings used in this class
     * are "today", "yesterday", "week" and "all".
     */
    private void loadData(final String date) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences preferences = getSharedPreferences("user_info",
                    Context.MODE_PRIVATE);
            String token = preferences.getString("access_token", null);
            String templeId = preferences.getString("templeId", null);
            String masterId = preferences.getString("masterId", null);

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(templeId)
                    && !TextUtils.isEmpty(masterId)) {
                showLoadingMessage(getString(R.string.loading_data));

                RequestParams params = new RequestParams();
                params.put("access_token", token);
                params.put("date", date);
                params.put("templeid", templeId);
                params.put("masterid", masterId);
                // The POST carries the token, the range and both ids; the response goes to
                // BigDataListCallback, which is given this activity.
                HttpHelper.request(HttpMethod.POST,
                        this,
                        "https://api.service.example/v1_master/Data", params, new BigDataListCallback(this));
            } else {
                AppUtils.showWarningSnackbarTimed(activity, getString(R.string.loading_fails), 1.5);
            }
        } else {
            AppUtils.showWarningSnackbarTimed(activity, getString(R.string.connect_network), 1.0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page that onResume started under the same simple class name, so each visit is
        // counted as one page view.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * A null result leaves every view as it was. Otherwise the three RunningTextViews count up to
     * numbers parsed by parseAmount, where bad input becomes 0. Each of the nine categories gets
     * its count and total text as received, plus a trend icon. The "all" row gets text only and no
     * trend icon.
     */
    void showData(BigDataListInfo data) {
        if (data != null) {
            RunningTextView dataOne = findViewById(R.id.bigdata_upasaka);
            // The format is set before runToValue so the count-up uses it; the three counters use
            // patterns of five, seven and four zeros.
            dataOne.setFormat("00000");
            // For example, a register_user of "350" runs the counter to 350.0, while an empty or
            // non-numeric value runs it to 0.
            dataOne.runToValue(parseAmount(data.getRegister_user()));

            RunningTextView dataTwo = findViewById(R.id.bigdata_forgold);
            dataTwo.setFormat("0000000");
            dataTwo.runToValue(parseAmount(data.getTotal_money()));

            RunningTextView dataThree = findViewById(R.id.bigdata_sort);
            dataThree.setFormat("0000");
            dataThree.runToValue(parseAmount(data.getImpact()));

            // 打得说
            TextView sevenText = findViewById(R.id.bigdata_dadeshuo_personal);
            sevenText.setText(data.getDadeshuo_count());
            TextView dadeshuoTwo = findViewById(R.id.bigdata_dadeshuo_gold);
            dadeshuoTwo.setText(data.getDadeshuo_total());
            // Calls in this class pass false, which picks the data_ icon set over the all_ set.
            setTrendImage(findViewById(R.id.bigdata_dadeshuo_trend), data.getDadeshuo_tendency(), false);

            // 朋友圈
            TextView friendsText = findViewById(R.id.bigdata_timeline_personal);
            friendsText.setText(data.getTimeline_count());
            TextView timelineTwo = findViewById(R.id.bigdata_timeline_gold);
            timelineTwo.setText(data.getTimeline_total());
            setTrendImage(findViewById(R.id.bigdata_timeline_trend), data.getTimeline_tendency(), false);

            // 祈福
            TextView qfText = findViewById(R.id.bigdata_qf_personal);
            qfText.setText(data.getGaokao_count());
            TextView qfTwo = findViewById(R.id.bigdata_qf_gold);
            qfTwo.setText(data.getGaokao_total());
            setTrendImage(findViewById(R.id.bigdata_qf_trend), data.getGaokao_tendency(), false);

            // 功德
            TextView karmaText = findViewById(R.id.bigdata_karma_personal);
            karmaText.setText(data.getGift_order_count());
            TextView karmaTwo = findViewById(R.id.bigdata_karma_gold);
            karmaTwo.setText(data.getGift_order_total());
            setTrendImage(findViewById(R.id.bigdata_karma_trend), data.getGift_order_tendency(), false);

            // 修行
            TextView exersiceText = findViewById(R.id.bigdata_exersice_personal);
            exersiceText.setText(data.getActivity_count());
            TextView exersiceTwo = findViewById(R.id.bigdata_exersice_gold);
            exersiceTwo.setText(data.getActivity_total());
            setTrendImage(findViewById(R.id.bigdata_exersice_trend), data.getActivity_tendency(), false);

            // 义工
            TextView volunteerText = findViewById(R.id.bigdata_volunteer_personal);
            volunteerText.setText(data.getVolunteer_count());
            TextView volunteerTwo = findViewById(R.id.bigdata_volunteer_gold);
            volunteerTwo.setText(data.getVolunteer_total());
            setTrendImage(findViewById(R.id.bigdata_volunteer_trend), data.getVolunteer_tendency(), false);

            // 语音
            TextView voiceText = findViewById(R.id.bigdata_voice_personal);
            voiceText.setText(data.getVoice_count());
            TextView voiceTwo = findViewById(R.id.bigdata_voice_gold);
            voiceTwo.setText(data.getVoice_total());
            setTrendImage(findViewById(R.id.bigdata_voice_trend), data.getVoice_tendency(), false);

            // 资讯
            TextView newsText = findViewById(R.id.bigdata_news_personal);
            newsText.setText(data.getNews_count());
            TextView newsTwo = findViewById(R.id.bigdata_news_gold);
            newsTwo.setText(data.getNews_total());
            setTrendImage(findViewById(R.id.bigdata_news_trend), data.getNews_tendency(), false);

            // 群红包
            TextView groupRedText = findViewById(R.id.bigdata_group_redpacket_personal);
            groupRedText.setText(data.getGroup_redpacket_count());
            TextView groupRedTwo = findViewById(R.id.bigdata_group_redpacket_gold);
            groupRedTwo.setText(data.getGroup_redpacket_total());
            setTrendImage(findViewById(R.id.bigdata_group_redpacket_trend), data.getGroup_redpacket_tendency(), false);

            // 总合
            TextView allText = findViewById(R.id.bigdata_all_personal);
            allText.setText(data.getAll_count());
            TextView allTwo = findViewById(R.id.bigdata_all_gold);
            allTwo.setText(data.getAll_total());
        }
    }

    /**
     * Maps "up", "down" and "average" to an icon from the all_ set when isAll is true, otherwise
     * from the data_ set. Any other value, and null or empty, leaves the image unchanged, so an
     * icon from an earlier range stays visible.
     */
    private void setTrendImage(ImageView imageView, String data, boolean isAll) {
        // This guard also prevents a NullPointerException, which a switch on a null String would
        // throw.
        if (!TextUtils.isEmpty(data)) {
            switch (data) {
                case "up":
                    if (isAll) {
                        imageView.setImageResource(R.mipmap.all_up);
                    } else {
                        imageView.setImageResource(R.mipmap.data_up);
                    }
                    break;
                case "down":
                    if (isAll) {
                        imageView.setImageResource(R.mipmap.all_down);
                    } else {
                        imageView.setImageResource(R.mipmap.data_down);
                    }
                    break;
                case "average":
                    if (isAll) {
                        imageView.setImageResource(R.mipmap.all_average);
                    } else {
                        imageView.setImageResource(R.mipmap.data_average);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 将字符串转化为数字
     *
     * @param amountStr 数字字符串
     * @return 转化后的数字，无法转化时为0
     */
    private double parseAmount(String amountStr) {
        // 0 is returned for null, empty and unparseable input. For example, "0042" gives 42.0 and
        // "12,000" gives 0 because the comma makes parseDouble throw.
        double amount = 0;
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                amount = Double.parseDouble(amountStr);
            } catch (NumberFormatException ignored) {
            }
        }
        return amount;
    }

    @Override
    public void onClick(View v) {
        // The popup's backdrop layout is registered with this same listener in showPopup, so its
        // clicks also arrive here.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_head_bigdata_tab:
                // The popup must be shown first, since it builds wholeLayout, which showTypePanel then
                // animates.
                showPopup(headTabLayout);
                showTypePanel();
                break;
            case R.id.ll_bigdata_hide_popupwindow:
                // Tapping the backdrop only starts the slide-out; the arrow turns back at the same
                // time.
                hideTypePanel();
                break;
            default:
                break;
        }
    }

    /**
     * The popup and its views are built once and reused on later calls, so the panel's position
     * and the checked radio button carry over between openings.
     */
    private void showPopup(View view) {

        if (null == popupWindow) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View contentView = layoutInflater.inflate(
                    R.layout.big_data_type_layout, null, false);
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            hidePopupLayout = contentView
                    .findViewById(R.id.ll_bigdata_hide_popupwindow);
            hidePopupLayout.setOnClickListener(this);

            wholeLayout = contentView.findViewById(R.id.ll_bigdata_whole);
            refreshView = contentView.findViewById(R.id.refresh_bigdata_view);
            // Pull-to-refresh and pull-to-load are both turned off here, so this refresh view does
            // not trigger loads.
            refreshView.setPullLoadEnable(false);
            refreshView.setPullRefreshEnable(false);

            typeRadioGroup = contentView.findViewById(R.id.rg_bigdata_type);
            typeRadioGroup.setOnCheckedChangeListener(this);

            // The panel starts 1000 px above its resting place so that showTypePanel can slide it
            // down to 0.
            wholeLayout.setTranslationY(-1000);

        }

        // These settings are applied on every call, before the window is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup is MATCH_PARENT in both directions, so it covers the screen when centred on
        // the anchor.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Slides the panel to 0 over 500 ms. The overshoot interpolator carries it slightly past 0 and
     * then back. BigDataAnimationStartListener receives this activity.
     */
    private void showTypePanel() {
        // 显示类型选择面板（进入）
        wholeLayout
                .animate()
                .setDuration(500)
                .translationY(0)
                .setInterpolator(new OvershootInterpolator())
                .setListener(new BigDataAnimationStartListener(this))
                .start();
        // 箭头动画
        final Animation hideAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.show_iv_more);
        // fillAfter keeps the arrow in its end pose after the animation, so the turn persists
        // while the panel is open.
        hideAnimation.setFillAfter(true);
        headTabArrow.setAnimation(hideAnimation);
        headTabArrow.startAnimation(hideAnimation);
    }

    /**
     * Reverse of showTypePanel: slides the panel back to -1000 over 500 ms and turns the arrow back.
     */
    private void hideTypePanel() {
        // 隐藏类型选择面板（离开）
        wholeLayout
                .animate()
                .setDuration(500)
                .translationY(-1000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new BigDataAnimationEndListener(this))
                .start();
        // 箭头动画
        final Animation showAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.hide_iv_more);
        // As on the way in, fillAfter holds the arrow in the end pose of hide_iv_more.
        showAnimation.setFillAfter(true);

        // The arrow gets the same setAnimation-then-startAnimation pair as in showTypePanel.
        headTabArrow.setAnimation(showAnimation);
        headTabArrow.startAnimation(showAnimation);

    }

    /**
     * Does nothing if showPopup has never been called, because the popup is created only there.
     */
    final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

    }

    /**
     * Each case does the same four steps: set the tab label, reload only if the range changed,
     * store the range, and always slide the panel out.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_item_today:
                headTabText.setText(getString(R.string.today));
                // For example, with dataType at 1, choosing Today sends nothing and just closes
                // the panel.
                if (dataType != 1) {
                    loadData("today");
                }
                dataType = 1;
                hideTypePanel();
                break;

            case R.id.rb_item_yesterday:
                headTabText.setText(getString(R.string.yesterday));
                // For example, with dataType at 1, choosing Yesterday sends "yesterday" and then
                // sets dataType to 2.
                if (dataType != 2) {
                    loadData("yesterday");
                }
                dataType = 2;
                hideTypePanel();
                break;
            case R.id.rb_item_this_week:
                headTabText.setText(getString(R.string.this_week));
                if (dataType != 3) {
                    // "This week" is sent to the server as "week".
                    loadData("week");
                }
                dataType = 3;
                hideTypePanel();
                break;
            case R.id.rb_item_all:
                headTabText.setText(getString(R.string.all));
                if (dataType != 4) {
                    // "All" is sent as "all" and stored as 4.
                    loadData("all");
                }
                dataType = 4;
                hideTypePanel();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as their context.
        HttpHelper.cancelRequests(this, true);
    }
}
