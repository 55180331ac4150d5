/*
 * Edits a temple's home-page display settings: the theme, which column opens as the index, which
 * columns are shown, and the roll list's time span and style. initPage builds and wires the
 * controls, then loadHomeSettings POSTs the temple id and token and hands the reply to
 * HomeShowSettingLoadCallback. showHomeShowInfo copies the homeShowInfo model into the radio
 * groups and checkboxes, and the two onCheckedChanged handlers write each later change back into
 * that same model as strings. The commit button sends the whole model through saveHomeSettings to
 * HomeShowSettingSubmitCallback, and a handler message with what 1 closes the screen.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.manage.TempleHomeShowInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own listener for clicks, checkbox toggles and radio selections, so every
 * control's events arrive in the three handlers below.
 */
public class HomeShowSettingActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Preview images for the four themes. Each tap checks the matching theme radio button instead
     * of writing the model directly.
     */
    private ImageView themeImage1, themeImage2, themeImage3, themeImage4;
    Context context;
    private RelativeLayout headBackView;
    private TextView headTitleView;
    private RelativeLayout headCommitView;
    private TextView commitTextView;
    ScrollView scrollView;

    private TextView themeLabel;
    private RadioGroup themeGroup;

    private TextView showIndexLabel;
    private RadioGroup showIndexGroup;

    private TextView columnLabel;
    private CheckBox donationCheck;
    private CheckBox newsCheck;
    private CheckBox homeCheck;
    private CheckBox activityCheck;
    private CheckBox planCheck;
    private CheckBox qfCheck;
    private CheckBox volunteerCheck;
    private CheckBox rollListCheck; //滚动名单

    private TextView rollTimeLabel;
    private RadioGroup rollTimeGroup;

    private TextView rollThemeLabel;
    private RadioGroup rollThemeGroup;

    /**
     * Both are read again from the "user_info" preferences on every load and every save, so the
     * values stored at that moment are the ones used.
     */
    private String templeId;
    private String accessToken;
    /**
     * Settings model that holds every value as a string. The listeners edit it in place and
     * saveHomeSettings sends it as it stands. Every listener and showHomeShowInfo dereference it,
     * so it must be non-null before the first of them runs.
     */
    TempleHomeShowInfo homeShowInfo;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_home_show_setting);
        context = this;
        // Listeners are attached before loading starts, so when loaded values are later applied to
        // the controls, those changes also pass through the handlers.
        initViews();
        loadData();
    }

    private void initViews() {
        headBackView = (RelativeLayout) findViewById(R.id.rl_head_view_back);
        headTitleView = (TextView) findViewById(R.id.tv_head_view_title);
        headCommitView = (RelativeLayout) findViewById(R.id.rl_head_view_commit);
        commitTextView = (TextView) findViewById(R.id.tv_item_commit);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        themeLabel = (TextView) findViewById(R.id.tv_item_config_theme);
        themeGroup = (RadioGroup) findViewById(R.id.rg_item_config_theme);
        showIndexLabel = (TextView) findViewById(R.id.tv_item_config_show_index);
        showIndexGroup = (RadioGroup) findViewById(R.id.rg_item_config_show_index);
        columnLabel = (TextView) findViewById(R.id.tv_item_config_column);
        donationCheck = (CheckBox) findViewById(R.id.cb_item_donation);
        newsCheck = (CheckBox) findViewById(R.id.cb_item_news);
        homeCheck = (CheckBox) findViewById(R.id.cb_item_home);
        activityCheck = (CheckBox) findViewById(R.id.cb_item_activity);
        planCheck = (CheckBox) findViewById(R.id.cb_item_plan);
        qfCheck = (CheckBox) findViewById(R.id.cb_item_qf);
        volunteerCheck = (CheckBox) findViewById(R.id.cb_item_volunteer);
        rollListCheck = (CheckBox) findViewById(R.id.cb_item_rolllist);
        rollTimeLabel = (TextView) findViewById(R.id.tv_item_config_rolltime);

        rollTimeGroup = (RadioGroup) findViewById(R.id.rg_item_config_rolltime);
        rollThemeLabel = (TextView) findViewById(R.id.tv_item_config_roll_theme);

        rollThemeGroup = (RadioGroup) findViewById(R.id.rg_item_config_roll_theme);
        themeImage1 = (ImageView) findViewById(R.id.iv_theme1);
        themeImage2 = (ImageView) findViewById(R.id.iv_theme2);
        themeImage3 = (ImageView) findViewById(R.id.iv_theme3);
        themeImage4 = (ImageView) findViewById(R.id.iv_theme4);

        // Only the images and the two header buttons use the click handler. The groups and boxes
        // report selection changes instead.
        themeImage1.setOnClickListener(this);
        themeImage2.setOnClickListener(this);
        themeImage3.setOnClickListener(this);
        themeImage4.setOnClickListener(this);
        headBackView.setOnClickListener(this);
        headCommitView.setOnClickListener(this);
        // The four radio groups share one handler, which tells them apart by the checked button id
        // alone.
        themeGroup.setOnCheckedChangeListener(this);
        showIndexGroup.setOnCheckedChangeListener(this);
        donationCheck.setOnCheckedChangeListener(this);
        newsCheck.setOnCheckedChangeListener(this);
        homeCheck.setOnCheckedChangeListener(this);
        activityCheck.setOnCheckedChangeListener(this);
        planCheck.setOnCheckedChangeListener(this);
        qfCheck.setOnCheckedChangeListener(this);
        volunteerCheck.setOnCheckedChangeListener(this);
        rollListCheck.setOnCheckedChangeListener(this);
        rollTimeGroup.setOnCheckedChangeListener(this);
        rollThemeGroup.setOnCheckedChangeListener(this);
    }

    private void loadData() {
        loadHomeSettings();
    }

    /**
     * The cast to CheckBox holds for the eight boxes registered in initViews, and an id outside
     * the eight cases changes nothing. Example: unticking the news box writes has_news "0", which
     * saveHomeSettings later sends as has_news=0.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox stores "1" when checked and "0" when unchecked, the same 0/1 string form
        // the server uses. Setting boxes in showHomeShowInfo also passes through here, which keeps
        // the model and the UI in step.
        switch (((CheckBox) buttonView).getId()) {
            case R.id.cb_item_donation:
                if (isChecked) {
                    homeShowInfo.setHas_donation("1");
                } else {
                    homeShowInfo.setHas_donation("0");
                }
                break;
            case R.id.cb_item_news:
                if (isChecked) {
                    homeShowInfo.setHas_news("1");
                } else {
                    homeShowInfo.setHas_news("0");
                }
                break;
            case R.id.cb_item_home:
                if (isChecked) {
                    homeShowInfo.setHas_home("1");
                } else {
                    homeShowInfo.setHas_home("0");
                }
                break;
            case R.id.cb_item_activity:
                if (isChecked) {
                    homeShowInfo.setHas_activity("1");
                } else {
                    homeShowInfo.setHas_activity("0");
                }
                break;
            case R.id.cb_item_plan:
                if (isChecked) {
                    homeShowInfo.setHas_plan("1");
                } else {
                    homeShowInfo.setHas_plan("0");
                }
                break;
            case R.id.cb_item_qf:
                if (isChecked) {
                    homeShowInfo.setHas_qf("1");
                } else {
                    homeShowInfo.setHas_qf("0");
                }
                break;
            case R.id.cb_item_volunteer:
                if (isChecked) {
                    homeShowInfo.setHas_volunteer("1");
                } else {
                    homeShowInfo.setHas_volunteer("0");
                }
                break;
            case R.id.cb_item_rolllist:
                if (isChecked) {
                    homeShowInfo.setHas_rolllist("1");
                } else {
                    homeShowInfo.setHas_rolllist("0");
                }
                break;
        }
    }

    /**
     * One switch covers all four groups and is keyed only by checkedId, so radio button ids must
     * differ across groups; the group argument is not consulted. A cleared group reports -1, which
     * falls to default and leaves the model unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // These four theme strings are the same ones showHomeShowInfo matches, so a loaded
            // theme survives the round trip through the controls.
            case R.id.rb_theme_default:
                homeShowInfo.setTheme("default");
                break;
            case R.id.rb_theme_simple:
                homeShowInfo.setTheme("simple");
                break;
            case R.id.rb_theme_white:
                homeShowInfo.setTheme("white");
                break;
            case R.id.rb_theme_sudoku:
                homeShowInfo.setTheme("sudoku");
                break;
            // Index values name the column opened first. The seven options here are matched
            // against the same strings in showHomeShowInfo.
            case R.id.rb_item_home:
                homeShowInfo.setIndex("home");
                break;
            case R.id.rb_item_news:
                homeShowInfo.setIndex("news");
                break;
            case R.id.rb_item_donation:
                homeShowInfo.setIndex("donation");
                break;
            case R.id.rb_item_daily:
                homeShowInfo.setIndex("daily");
                break;
            case R.id.rb_item_activity:
                homeShowInfo.setIndex("activity");
                break;
            case R.id.rb_item_volunteer:
                homeShowInfo.setIndex("volunteer");
                break;
            case R.id.rb_item_qf:
                homeShowInfo.setIndex("qf");
                break;

            // rolltime takes all, month or day, the three strings showHomeShowInfo looks for.
            case R.id.rb_item_all:
                homeShowInfo.setRolltime("all");
                break;

            case R.id.rb_item_month:
                homeShowInfo.setRolltime("month");
                break;
            case R.id.rb_item_day:
                homeShowInfo.setRolltime("day");
                break;

            // roll_theme is stored as the digit strings 1 to 6. No button writes "0", so once a
            // roll theme button is chosen the value stays between 1 and 6.
            case R.id.rb_item_one:
                homeShowInfo.setRoll_theme("1");
                break;
            case R.id.rb_item_two:
                homeShowInfo.setRoll_theme("2");
                break;
            case R.id.rb_item_three:
                homeShowInfo.setRoll_theme("3");
                break;
            case R.id.rb_item_four:
                homeShowInfo.setRoll_theme("4");
                break;
            case R.id.rb_item_five:
                homeShowInfo.setRoll_theme("5");
                break;
            case R.id.rb_item_six:
                homeShowInfo.setRoll_theme("6");
                break;
            default:
                break;
        }
    }

    /**
     * Reads templeId and the token from preferences at call time and POSTs them as templeid and
     * access_token. Without a connection it only shows a snackbar, sends nothing, and leaves
     * homeShowInfo as it was.
     */
    private void loadHomeSettings() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.loading_data));
            // getString returns null for a missing key, and that null is what goes into the
            // request parameters.
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            templeId = sp.getString("templeId", null);
            accessToken = sp.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("templeid", templeId);
            params.put("access_token", accessToken);
            String url = "https://api.appservice.example/v1_master/Setup/home_page_info";
            HttpHelper.request(HttpMethod.POST, context, url,
                    params, new HomeShowSettingLoadCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Pushes the model into the controls. A value that matches no case leaves that group's
     * previous selection in place instead of clearing it, so a theme of "dark" keeps whichever
     * theme button was already checked. check and setChecked fire the handlers, so each applied
     * value is written back to the model unchanged.
     */
    final void showHomeShowInfo() {
        //theme 主题风格
        if ("default".equals(homeShowInfo.getTheme())) {
            themeGroup.check(R.id.rb_theme_default);
        } else if ("white".equals(homeShowInfo.getTheme())) {
            themeGroup.check(R.id.rb_theme_white);
        } else if ("simple".equals(homeShowInfo.getTheme())) {
            themeGroup.check(R.id.rb_theme_simple);
        } else if ("sudoku".equals(homeShowInfo.getTheme())) {
            themeGroup.check(R.id.rb_theme_sudoku);
        }

        //index 显示哪个栏目到首页
        if ("home".equals(homeShowInfo.getIndex())) {
            showIndexGroup.check(R.id.rb_item_home);
        } else if ("news".equals(homeShowInfo.getIndex())) {
            showIndexGroup.check(R.id.rb_item_news);
        } else if ("donation".equals(homeShowInfo.getIndex())) {
            showIndexGroup.check(R.id.rb_item_donation);
        } else if ("daily".equals(homeShowInfo.getIndex())) {
            showIndexGroup.check(R.id.rb_item_daily);
        } else if ("activity".equals(homeShowInfo.getIndex())) {
            showIndexGroup.check(R.id.rb_item_activity);
        } else if ("volunteer".equals(homeShowInfo.getIndex())) {
            showIndexGroup.check(R.id.rb_item_volunteer);
        } else if ("qf".equals(homeShowInfo.getIndex())) {
            showIndexGroup.check(R.id.rb_item_qf);
        }


        //0否1是
        if ("1".equals(homeShowInfo.getHas_donation())) {
            donationCheck.setChecked(true);
        } else {
            // Any value but "1", null and "0" included, unchecks the box. setChecked notifies only
            // on a real change, so a null flag on a box that is already unchecked stays null in
            // the model.
            donationCheck.setChecked(false);
        }
        if ("1".equals(homeShowInfo.getHas_news())) {
            newsCheck.setChecked(true);
        } else {
            newsCheck.setChecked(false);
        }
        if ("1".equals(homeShowInfo.getHas_home())) {
            homeCheck.setChecked(true);
        } else {
            homeCheck.setChecked(false);
        }
        if ("1".equals(homeShowInfo.getHas_activity())) {
            activityCheck.setChecked(true);
        } else {
            activityCheck.setChecked(false);
        }
        if ("1".equals(homeShowInfo.getHas_plan())) {
            planCheck.setChecked(true);
        } else {
            planCheck.setChecked(false);
        }
        if ("1".equals(homeShowInfo.getHas_qf())) {
            qfCheck.setChecked(true);
        } else {
            qfCheck.setChecked(false);
        }
        if ("1".equals(homeShowInfo.getHas_volunteer())) {
            volunteerCheck.setChecked(true);
        } else {
            volunteerCheck.setChecked(false);
        }
        if ("1".equals(homeShowInfo.getHas_rolllist())) {
            rollListCheck.setChecked(true);
        } else {
            rollListCheck.setChecked(false);
        }

//rolltime 滚动时间 all:全部 month:月 day:天
        if ("all".equals(homeShowInfo.getRolltime())) {
            // Only all, month and day select a button. Any other value leaves the group as it was.
            rollTimeGroup.check(R.id.rb_item_all);
        } else if ("month".equals(homeShowInfo.getRolltime())) {
            rollTimeGroup.check(R.id.rb_item_month);
        } else if ("day".equals(homeShowInfo.getRolltime())) {
            rollTimeGroup.check(R.id.rb_item_day);
        }
 //1-6 滚动首页滚动名单主题样式



        if (!"0".equals(homeShowInfo.getRoll_theme())) {
            // Only 1 to 6 select a button. "0" skips this block and any other value matches
            // nothing, so in both cases the previous selection stays.
            if ("1".equals(homeShowInfo.getRoll_theme())) {
                rollThemeGroup.check(R.id.rb_item_one);
            } else if ("2".equals(homeShowInfo.getRoll_theme())) {
                rollThemeGroup.check(R.id.rb_item_two);
            } else if ("3".equals(homeShowInfo.getRoll_theme())) {
                rollThemeGroup.check(R.id.rb_item_three);
            } else if ("4".equals(homeShowInfo.getRoll_theme())) {
                rollThemeGroup.check(R.id.rb_item_four);
            } else if ("5".equals(homeShowInfo.getRoll_theme())) {
                rollThemeGroup.check(R.id.rb_item_five);
            } else if ("6".equals(homeShowInfo.getRoll_theme())) {
                rollThemeGroup.check(R.id.rb_item_six);
            }
        }
    }

    /**
     * Sends every model field in one POST, each as it stands in homeShowInfo, so a value that
     * never matched a control goes back to the server unchanged. Example: theme "white", has_news
     * "1" and roll_theme "3" are sent as theme=white, has_news=1 and roll_theme=3, along with
     * templeid and access_token.
     */
    private void saveHomeSettings() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingMessage(getString(R.string.hold_on));
            SharedPreferences sp = context.getSharedPreferences("user_info", MODE_PRIVATE);
            templeId = sp.getString("templeId", null);
            accessToken = sp.getString("access_token", null);
            RequestParams params = new RequestParams();
            params.put("templeid", templeId);
            params.put("theme", homeShowInfo.getTheme());
            params.put("index", homeShowInfo.getIndex());
            params.put("has_home", homeShowInfo.getHas_home());//0否1是
            params.put("has_donation", homeShowInfo.getHas_donation());
            params.put("has_plan", homeShowInfo.getHas_plan());
            params.put("has_news", homeShowInfo.getHas_news());
            params.put("has_activity", homeShowInfo.getHas_activity());
            params.put("has_volunteer", homeShowInfo.getHas_volunteer());
            params.put("has_qf", homeShowInfo.getHas_qf());
            params.put("has_rolllist", homeShowInfo.getHas_rolllist());
            params.put("rolltime", homeShowInfo.getRolltime()); //all:全部 month:月 day:天
            params.put("roll_theme", homeShowInfo.getRoll_theme()); //1-6 滚动首页滚动名单主题样式
            params.put("access_token", accessToken);
            String url = "https://api.appservice.example/v1_master/Setup/home_page_setup";
            HttpHelper.request(HttpMethod.POST, context, url,
                    params, new HomeShowSettingSubmitCallback(this));
        } else {
            AppUtils.showWarningSnackbarTimed(context, getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Only what 1 is handled, and it closes the screen. Every message first goes to the base class
     * through the super call.
     */
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head_view_back:
                finish();
                break;
            // Commit is the only path that saves. Back finishes at once, so edits held only in
            // homeShowInfo are dropped.
            case R.id.rl_head_view_commit:
                saveHomeSettings();
                break;
            case R.id.iv_theme1:
                // Tapping a theme preview image checks the matching radio button, which then
                // updates the theme through the RadioGroup listener. The image order is default,
                // simple, white, sudoku, which differs from the order used in showHomeShowInfo.
                themeGroup.check(R.id.rb_theme_default);
                break;
            case R.id.iv_theme2:
                themeGroup.check(R.id.rb_theme_simple);
                break;
            case R.id.iv_theme3:
                themeGroup.check(R.id.rb_theme_white);
                break;
            case R.id.iv_theme4:
                themeGroup.check(R.id.rb_theme_sudoku);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports page start and resume to Umeng analytics under the class's simple name, paired
        // with the end and pause sent in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpHelper.cancelRequests(this, true);
    }
}
