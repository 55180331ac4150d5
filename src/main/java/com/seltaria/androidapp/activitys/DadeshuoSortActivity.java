/*
 * Shows the leaderboard screen: three tabs switched through a FragmentSwitcher and a popup that
 * picks the time range. Fragments register through addListener and are told the current range at
 * once. changeSort then broadcasts every later choice to all of them, updates the range label and
 * dismisses the popup. The range button stays selected while the popup is open, and
 * restoreSortButton clears that mark.
 */
package com.seltaria.androidapp.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.fragment.DadeshuoSortFragment;
import com.seltaria.androidapp.util.FragmentSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：问答排行榜，三个榜单（大德星、智多星、点赞）按今日、本周、全部排序
 */
public class DadeshuoSortActivity extends BaseFrameActivity implements View.OnClickListener {

    /**
     * 排序时间范围变化的监听，1今日、2本周、3全部
     */
    public interface OnSortChangeListener {
        void onSortChanged(int sortType);
    }

    DadeshuoSortFragment dadexingFragment;
    DadeshuoSortFragment zhiduoxingFragment;
    DadeshuoSortFragment admireFragment;
    FragmentSwitcher fragmentPager;
    /**
     * Every registered range listener; the contains check in addListener keeps each fragment in
     * the list at most once.
     */
    private final List<OnSortChangeListener> listeners = new ArrayList<>();
    private TextView sortText;
    private PopupWindow sortPopup;
    /**
     * Current range, starting at 1 (today); each fragment receives it as it registers.
     */
    private int sortType = 1;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_dadeshuo_sort);
        sortText = (TextView) findViewById(R.id.tv_sort_range);
        sortText.setOnClickListener(this);
        findViewById(R.id.iv_sort_back).setOnClickListener(this);
        findViewById(R.id.tv_sort_dadexing).setOnClickListener(this);
        findViewById(R.id.tv_sort_zhiduoxing).setOnClickListener(this);
        findViewById(R.id.tv_sort_dianzan).setOnClickListener(this);
        // The tab fragments go into R.id.fl_sort, and the "dadexing" tab is shown first.
        fragmentPager = new SortTabsInitializer(this, R.id.fl_sort);
        fragmentPager.init();
        fragmentPager.show(getSupportFragmentManager(), "dadexing");
    }

    /**
     * Fragments that do not implement OnSortChangeListener are ignored. A new one is called
     * straight away with the current sortType, so a tab opened after the user picked "this week"
     * loads with 2, not the default 1. A repeated call from the same fragment is skipped, so it is
     * not notified twice for one change.
     */
    public void addListener(Fragment fragment) {
        if (fragment instanceof OnSortChangeListener && !listeners.contains(fragment)) {
            listeners.add((OnSortChangeListener) fragment);
            ((OnSortChangeListener) fragment).onSortChanged(sortType);
        }
    }

    /**
     * Stores the new range first so that fragments registering later receive it too, then tells
     * every registered fragment; choosing "all" sends 3 to each tab.
     */
    private void changeSort(int sortType, int textId) {
        this.sortType = sortType;
        sortText.setText(textId);
        for (OnSortChangeListener listener : listeners) {
            listener.onSortChanged(sortType);
        }
        // The three range items are wired only when showSortPopup builds the popup, so sortPopup
        // is set whenever this runs.
        sortPopup.dismiss();
    }

    //弹窗关闭后恢复时间范围按钮的状态
    void restoreSortButton() {
        sortText.setSelected(false);
    }

    //时间范围选择弹窗
    private void showSortPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_dadeshuo_sort, null);
        view.findViewById(R.id.tv_sort_today).setOnClickListener(this);
        view.findViewById(R.id.tv_sort_week).setOnClickListener(this);
        view.findViewById(R.id.tv_sort_all).setOnClickListener(this);
        // A new popup is inflated on every tap; true makes it focusable so it takes key input
        // while it is open.
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setOnDismissListener(new SortPopupDismissListener(this));
        sortPopup.showAsDropDown(sortText);
        // Marks the range button selected until restoreSortButton clears it.
        sortText.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sort_back:
                finish();
                break;
            case R.id.tv_sort_range:
                showSortPopup();
                break;
            // These three ids belong to the popup layout, so these clicks come only from views
            // inside sortPopup.
            case R.id.tv_sort_today:
                changeSort(1, R.string.today);
                break;
            case R.id.tv_sort_week:
                changeSort(2, R.string.this_week);
                break;
            case R.id.tv_sort_all:
                changeSort(3, R.string.all);
                break;
            case R.id.tv_sort_dadexing:
                fragmentPager.show(getSupportFragmentManager(), "dadexing");
                break;
            case R.id.tv_sort_zhiduoxing:
                fragmentPager.show(getSupportFragmentManager(), "zhiduoxing");
                break;
            case R.id.tv_sort_dianzan:
                fragmentPager.show(getSupportFragmentManager(), "dianzan");
                break;
        }
    }
}
