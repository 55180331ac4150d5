/*
 * Shows the same feed in two fragment views, cards or a list, with a popup category picker that
 * filters both. initViews creates a fragment switcher and shows the card view first. The two
 * header buttons flip viewType, switch the fragment and reapply the filter. The header tab opens a
 * popup whose panel slides down from above. Picking a radio button sets the tab text, and
 * applyFilter maps that text to a number, pushes it to both fragments and reloads the one on
 * screen. The animation listeners are each given this activity.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.fragment.DadeshuoCardFragment;
import com.seltaria.androidapp.fragment.MasterDadeshuoFragment;
import com.seltaria.androidapp.util.FragmentSwitcher;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * @description 大德说列表页，可在卡片和列表两种视图间切换，并按分类筛选
 */
public class MasterDadeshuoListActivity extends BaseFrameActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Neither fragment field is assigned in this class. applyFilter calls both, so both must be
     * set before a view button is tapped or a category is picked.
     */
    MasterDadeshuoFragment listFilter;
    DadeshuoCardFragment cardFilter;
    FragmentSwitcher fragmentSwitcher;
    private FragmentManager fragmentManager;
    /**
     * Either "card" or "list". It starts as "card" to match the first switchFragment(1) call and
     * pageTypeView's selected state.
     */
    private String viewType = "card";
    private Context context;

    private RelativeLayout backLayout, catLayout;
    private ImageView moreIcon;
    private TextView tabText, listTypeView, pageTypeView;
    private PopupWindow popupWindow;
    private LinearLayout popupHideLayout, categoryPanel;
    private RadioGroup categoryGroup;
    private XRefreshView categoryRefresh; // 筛选分类用的refresh
    private RadioButton newRadio, hotRadio, perfectRadio, personalRadio,
            homeRadio,
            practiceRadio, confessRadio, examRadio;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_master_dadeshuo_list);
        context = this;
        findViews();
        initViews();
    }

    private void findViews() {
        fragmentManager = getSupportFragmentManager();
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        catLayout = (RelativeLayout) findViewById(R.id.rl_head_tab_catid);
        moreIcon = (ImageView) findViewById(R.id.iv_head_tab_new);
        tabText = (TextView) findViewById(R.id.tv_head_tab_new);
        catLayout.setOnClickListener(this);
        listTypeView = (TextView) findViewById(R.id.tv_dadeshuo_list_type);
        listTypeView.setOnClickListener(this);
        pageTypeView = (TextView) findViewById(R.id.tv_dadeshuo_page_type);
        pageTypeView.setOnClickListener(this);
        pageTypeView.setSelected(true);
    }

    private void initViews() {
        // The switcher must be built and init called before any show, which is why this runs ahead
        // of switchFragment.
        fragmentSwitcher = new MasterDadeshuoTabsTask(this, R.id.fragment_view);
        fragmentSwitcher.init();
        switchFragment(1);
    }

    /**
     * Index 0 shows the list only when viewType is "list", and index 1 shows the cards only when
     * it is "card". A mismatched pair or any other index does nothing, so callers set viewType
     * first.
     */
    public void switchFragment(int index) {
        switch (index) {
            case 0:
                if ("list".equals(viewType)) {
                    fragmentSwitcher.show(fragmentManager, "dadeshuo_list");
                }
                break;
            case 1:
                if ("card".equals(viewType)) {
                    fragmentSwitcher.show(fragmentManager, "dadeshuo_card");
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_dadeshuo_page_type:
                // Tapping a button selects it, deselects the other and swaps their colours.
                // viewType is set before switchFragment because switchFragment checks it.
                pageTypeView.setSelected(true);
                listTypeView.setSelected(false);
                pageTypeView.setTextColor(getResources().getColor(R.color.white));
                listTypeView.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
                viewType = "card";
                switchFragment(1);
                // The filter is reapplied after the switch, so the fragment now on screen reloads
                // with the current category.
                applyFilter();
                break;
            case R.id.tv_dadeshuo_list_type:
                listTypeView.setSelected(true);
                pageTypeView.setSelected(false);
                listTypeView.setTextColor(getResources().getColor(R.color.white));
                pageTypeView.setTextColor(getResources().getColor(R.color.actionbar_subtitle_text_color));
                viewType = "list";
                switchFragment(0);
                applyFilter();
                break;
            case R.id.rl_head_tab_catid:
                // showPopup must run first. The category panel view is found only when the popup
                // is built, and showCategoryPanel animates it.
                showPopup(view);
                showCategoryPanel();
                break;
            // This view is inside the popup, and showPopup registers this activity as its click
            // listener, so taps on it arrive here.
            case R.id.ll_catid_hide_popupwindow:
                hideCategoryPanel();
                break;
        }
    }

    private void showPopup(View view) {
        // The popup and its views are inflated and looked up once. Later calls reuse them and only
        // show the popup again.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.catid_type_layout, null);
            // -1 is MATCH_PARENT, so the popup covers the full width and height.
            popupWindow = new PopupWindow(popupView, -1, -1);
            popupHideLayout = (LinearLayout) popupView.findViewById(R.id.ll_catid_hide_popupwindow);
            popupHideLayout.setOnClickListener(this);
            categoryGroup = (RadioGroup) popupView.findViewById(R.id.rg_catid_type);
            categoryGroup.setOnCheckedChangeListener(this);
            categoryRefresh = (XRefreshView) popupView.findViewById(R.id.refresh_view_catid);
            // Both pull directions are off, so this refresh view never triggers a refresh or
            // load-more.
            categoryRefresh.setPullLoadEnable(false);
            categoryRefresh.setPullRefreshEnable(false);
            categoryPanel = (LinearLayout) popupView.findViewById(R.id.ll_catid_whole);
            newRadio = (RadioButton) popupView.findViewById(R.id.rb_item_new);
            hotRadio = (RadioButton) popupView.findViewById(R.id.rb_item_hot);
            perfectRadio = (RadioButton) popupView.findViewById(R.id.rb_item_perfect);
            personalRadio = (RadioButton) popupView.findViewById(R.id.rb_item_personal);
            homeRadio = (RadioButton) popupView.findViewById(R.id.rb_item_home);
            practiceRadio = (RadioButton) popupView.findViewById(R.id.rb_item_practice);
            confessRadio = (RadioButton) popupView.findViewById(R.id.rb_item_confess);
            examRadio = (RadioButton) popupView.findViewById(R.id.rb_item_exam);
            categoryPanel.setTranslationY(-1000); //  首次加载时先移到-1000，点击时才能从-1000滑动到0
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); //点击窗口以外的地方消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centred with no offset. The tapped view supplies only the window it is shown over.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void showCategoryPanel() {  //每一次点击更多时执行的动画
        // Slides the panel from its hidden offset to 0 over 500 ms. The overshoot interpolator
        // carries it a little past its rest spot before it settles.
        categoryPanel.animate().setDuration(500).translationY(0)
                .setInterpolator(new OvershootInterpolator())
                .setListener(new MasterDadeshuoAnimStartListener(this)).start();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.show_iv_more);
        // fillAfter keeps the arrow icon in its end pose after the animation finishes.
        animation.setFillAfter(true);
        moreIcon.setAnimation(animation);
        moreIcon.startAnimation(animation); // 开始动画
    }

    private void hideCategoryPanel() {// 每一次点击空白处要执行的动画
        // Moves the panel back to -1000, the same offset it starts from, so the next show slides
        // in over the same distance.
        categoryPanel.animate().setDuration(500).translationY(-1000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new MasterDadeshuoAnimEndListener(this)).start();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.hide_iv_more);
        animation.setFillAfter(true);
        moreIcon.setAnimation(animation);
        moreIcon.startAnimation(animation); // 开始动画
    }

    /**
     * Does nothing if the popup was never built.
     */
    final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void applyFilter() {
        // The category comes from the tab text, matched against string resources: latest 0,
        // selected 5, personal 1, domestic 2, practice 3, confess 6, exam 4. For example, picking
        // the exam radio sets the text to exam, and both fragments get 4. Text that matches none
        // of them leaves the categories unchanged, but the reload below still runs.
        if (tabText.getText().equals(getString(R.string.latest))) {
            cardFilter.setCategory(0);
            listFilter.setCatId(0);
        } else if (tabText.getText().equals(getString(R.string.hot))) {
            cardFilter.setCategory(-1);
            listFilter.setCatId(-1); // -1, hot
        } else if (tabText.getText().equals(getString(R.string.selected))) {
            cardFilter.setCategory(5);
            listFilter.setCatId(5);
        } else if (tabText.getText().equals(getString(R.string.personal))) {
            cardFilter.setCategory(1);
            listFilter.setCatId(1);
        } else if (tabText.getText().equals(getString(R.string.domestic))) {
            cardFilter.setCategory(2);
            listFilter.setCatId(2);
        } else if (tabText.getText().equals(getString(R.string.practice))) {
            cardFilter.setCategory(3);
            listFilter.setCatId(3);
        } else if (tabText.getText().equals(getString(R.string.confess))) {
            cardFilter.setCategory(6);
            listFilter.setCatId(6);
        } else if (tabText.getText().equals(getString(R.string.exam))) {
            cardFilter.setCategory(4);
            listFilter.setCatId(4);
        }
        // Only the fragment that matches viewType reloads. The other only receives the new
        // category.
        if ("list".equals(viewType)) {
            listFilter.reload();
        } else if ("card".equals(viewType)) {
            cardFilter.refresh();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each choice sets the tab text first, because applyFilter reads it, and then slides the
        // panel away. The listener fires only when the selection changes, so tapping the already
        // checked button does nothing.
        switch (checkedId) {
            // The home radio maps to the domestic label, and so to category 2.
            case R.id.rb_item_home:
                tabText.setText(getString(R.string.domestic));
                applyFilter();  // 过滤视图
                hideCategoryPanel();
                break;
            case R.id.rb_item_new:
                tabText.setText(getString(R.string.latest));
                applyFilter();// 过滤视图
                hideCategoryPanel();
                break;
            case R.id.rb_item_hot:
                tabText.setText(getString(R.string.hot));
                applyFilter();
                hideCategoryPanel();
                break;
            case R.id.rb_item_perfect:
                tabText.setText(getString(R.string.selected));
                applyFilter();
                hideCategoryPanel();
                break;
            case R.id.rb_item_personal:
                tabText.setText(getString(R.string.personal));
                applyFilter();
                hideCategoryPanel();
                break;
            case R.id.rb_item_practice:
                tabText.setText(getString(R.string.practice));
                applyFilter();
                hideCategoryPanel();
                break;
            case R.id.rb_item_confess:
                tabText.setText(getString(R.string.confess));
                applyFilter();
                hideCategoryPanel();
                break;
            case R.id.rb_item_exam:
                tabText.setText(getString(R.string.exam));
                applyFilter();
                hideCategoryPanel();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        android.support.v4.app.FragmentActivity activity = this;
        // Page start and resume are reported under the simple class name, and onPause reports the
        // matching end and pause.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        android.support.v4.app.FragmentActivity activity = this;
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity as the page is destroyed.
        HttpHelper.cancelRequests(this, true);
    }

}
