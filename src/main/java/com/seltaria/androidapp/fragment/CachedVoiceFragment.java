/*
 * Shows the signed-in user's rows from the master_cache_voice table, newest id first, in a list
 * that can enter a select-and-delete mode. initView builds the views and then starts the load: the
 * cursor is queried on the calling thread, CachedVoiceLoader maps it to beans on a worker thread
 * and stores them in voices, and CachedVoiceHandler then fills the adapter and toggles the
 * empty-state layout. In edit mode a bottom bar offers select-all and delete. The adapter reports
 * selection changes back through onSelectionChanged, which keeps allChecked and the select-all
 * label in step. A successful delete is announced through OnVoicesChangedListener.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DiscoveryActivity;
import com.seltaria.androidapp.adapter.VoiceAdapter;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.database.DatabaseManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的播放历史界面
 */

public class CachedVoiceFragment extends BaseFragment implements View.OnClickListener, VoiceAdapter.SelectionListener {

    /**
     * Package-private, like emptyLayout, voices and handler, because CachedVoiceHandler and
     * CachedVoiceLoader in this package read and write them directly.
     */
    VoiceAdapter adapter;
    private TextView checkAllText, deleteText;
    private LinearLayout parentLayout;
    LinearLayout emptyLayout;
    /**
     * Mirrors the select-all label: true while the label offers unselect-all. The label click sets
     * it, and so does onSelectionChanged when the adapter reports a change.
     */
    private boolean allChecked;
    private OnVoicesChangedListener listener;
    List<VoiceListBean> voices;

    @Override
    protected void initView(Bundle state) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_fragment_voice_down, null);
        setContentView(view);
        initViews(view);
        // Must follow initViews, because the handler that finishes the load writes to adapter and
        // emptyLayout, both created there.
        loadVoicesFromDb();
    }

    private void initViews(View view) {

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_result_null);
        TextView tipsText = (TextView) view.findViewById(R.id.tv_tigs);
        tipsText.setText(activity.getString(R.string.hasnt_listen_any_voice));
        TextView jumpToDetailText = (TextView) view.findViewById(R.id.tv_skip);
        jumpToDetailText.setText(activity.getString(R.string.go_to_listen));
        jumpToDetailText.setOnClickListener(this);
        parentLayout = (LinearLayout) view.findViewById(R.id.my_fragment_voice_parent);
        checkAllText = (TextView) view.findViewById(R.id.my_fragment_voice_checkall);
        deleteText = (TextView) view.findViewById(R.id.my_fragment_voice_delete);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.my_fragment_voice_recycler);
        recycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        adapter = new VoiceAdapter(getActivity());
        recycler.setAdapter(adapter);
        adapter.setSelectionListener(this);
        checkAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

    }

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so the loader
     * thread reaches the views only by sending this handler a message.
     */
    Handler handler = new CachedVoiceHandler(this);

    private void loadVoicesFromDb() {

        // A missing userid falls back to an empty string, which is still bound as the query
        // argument.
        String user_id = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userid", "");
        // The query runs here on the calling thread; only the mapping of rows to beans moves to
        // the worker thread.
        Cursor cursor = DatabaseManager.getInstance(getActivity()).queryWithOrder("master_cache_voice", "id desc", "user_id=?", new String[]{user_id});

        new Thread(new CachedVoiceLoader(this, cursor)).start();
    }


    public void setEditMode(boolean show) {
        // getUserVisibleHint() keeps a page the user cannot see from reacting to the toggle.
        if (getUserVisibleHint()) {
            if (show) {
                adapter.setEditMode(true);
                parentLayout.setVisibility(View.VISIBLE);
            } else {
                adapter.setEditMode(false);
                parentLayout.setVisibility(View.GONE);
                // Leaving edit mode resets allChecked and the label to select-all through the same
                // path the adapter uses.
                onSelectionChanged(false);
            }
        }
    }

    @Override
    public void onSelectionChanged(boolean selectAll) {
        allChecked = selectAll;
        if (selectAll) {
            checkAllText.setText(activity.getString(R.string.unselect_all));
        } else checkAllText.setText(activity.getString(R.string.select_all));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_skip:
                Intent intent = new Intent(activity, DiscoveryActivity.class);
                intent.putExtra("key", 1);
                startActivity(intent);
                break;
            case R.id.my_fragment_voice_checkall:
                // Flips from allChecked rather than asking the adapter, so the flag must stay in
                // step through onSelectionChanged.
                if (allChecked) {
                    allChecked = false;
                    adapter.selectAll(false);
                    checkAllText.setText(activity.getString(R.string.select_all));

                } else {
                    allChecked = true;
                    adapter.selectAll(true);
                    checkAllText.setText(activity.getString(R.string.unselect_all));

                }
                break;
            case R.id.my_fragment_voice_delete:
                // With nothing selected the warning shows and the method returns before the bar is
                // hidden, so edit mode stays open.
                if (adapter.getSelectedCount() == 0) {
                    AppUtils.showWarningSnackbarTimed(activity, getString(R.string.select), 1.0);
                    return;
                }
                adapter.deleteSelected();
                parentLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onVoicesDeleted();
                }
                // The empty state follows the adapter's count after deletion; for example,
                // deleting 3 of 3 items leaves 0 and shows emptyLayout.
                if (adapter.getItemCount() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else emptyLayout.setVisibility(View.VISIBLE);

                break;
        }

    }

    public interface OnVoicesChangedListener {
        void onVoicesDeleted();
    }

    public void setOnVoicesChangedListener(OnVoicesChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end both use getClass().getSimpleName(), so the analytics library can pair
        // them as one page visit.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Null until the loader thread has run; after that, the list it mapped from the cursor.
     */
    public List<VoiceListBean> getVoices() {
        return voices;
    }
}
