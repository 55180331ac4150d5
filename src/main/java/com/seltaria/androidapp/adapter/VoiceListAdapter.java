/*
 * Lists voice recordings with a title, temple, master, date and a CircleView that shows download
 * progress and starts or cancels a download. In normal mode a tap opens VoiceOpenActivity with the
 * whole list. In select mode each row shows a radio button, and checked items are tracked both in
 * each bean's check flag and in checkedVoices, keyed by position; OnSelectChangeListener hears
 * whether every item is checked. The constructor registers the adapter with the VoiceDownloader
 * singleton, whose progress callbacks reach the right circle through progressViews by voice id.
 * deleteSelected removes checked items from the list and from the "master_voice" table, then
 * leaves select mode.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.service.VoiceDownloader;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.view.CircleView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceListAdapter extends RecyclerView.Adapter implements View.OnClickListener, VoiceDownloader.DownloadListener,CircleView
        .OnVoiceItemClickListener
{
    /**
     * Checked items keyed by their list position; onClick, selectAll and setSelectMode keep it in
     * step with each bean's check flag.
     */
    private Map<Integer, VoiceListBean> checkedVoices;
    /**
     * Always the ArrayList created in the constructor; addVoices only appends to it, and the
     * ArrayList cast in onClick relies on that.
     */
    private List<VoiceListBean> voiceList;

    private Context context;
    /**
     * Controls whether radios are visible on bind and what a tap on a row body does.
     */
    private boolean selectMode;

    private OnSelectChangeListener selectListener;

    /**
     * Shared downloader; this adapter is registered as its listener for progress and completion.
     */
    private final VoiceDownloader downloadService;
    /**
     * Holds at most one circle per voice id, the one from the latest bind. Rebinding a recycled
     * holder drops the entry for the id its circle showed before.
     */
    private Map<String, CircleView> progressViews;

    public interface OnSelectChangeListener
    {
        void onAllSelectChanged(boolean selected);
    }

    public VoiceListAdapter(Context context)
    {
        this.context = context;
        this.voiceList = new ArrayList<>();
        this.checkedVoices = new HashMap<>();
        this.progressViews = new HashMap<>();

        // The application context is passed to the singleton instead of the caller's context.
        downloadService = VoiceDownloader.getInstance(context.getApplicationContext());
        downloadService.setListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((VoiceViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        return voiceList == null ? 0 : voiceList.size();
    }

    public VoiceViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice_listview, parent, false);
        return new VoiceViewHolder(view);
    }

    public void bindViewHolder(VoiceViewHolder holder, int position)
    {
        VoiceListBean voiceListBean = voiceList.get(position);
        if (voiceListBean != null)
        {
            String voiceId = voiceListBean.getVoiceId();
            // Removing by value first drops the entry for the id this circle showed before. For
            // example, a holder moving from id "a" to "b" leaves only "b" mapped to it, so
            // progress for "a" no longer paints this row. put then replaces any older circle for
            // the same id.
            progressViews.values().remove(holder.circleView);
            progressViews.put(voiceId, holder.circleView);

            if (selectMode)
            {
                holder.radioButton.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.radioButton.setVisibility(View.GONE);
            }
            // The radio mirrors the bean's flag, so a recycled row does not keep another item's
            // state.
            holder.radioButton.setChecked(voiceListBean.isCheck());

            String buddhistDateTime = voiceListBean.getDateTime();
            // The timestamp string is parsed to a long and shown as yyyy-MM-dd; an empty value
            // leaves dateView untouched.
            if (!android.text.TextUtils.isEmpty(buddhistDateTime))
            {
                holder.dateView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe
                        (buddhistDateTime), "yyyy-MM-dd"));
            }

            holder.templeNameView.setText(voiceListBean.getTempleName() + " · ");
            holder.masterNameView.setText(voiceListBean.getMasterName() + " · ");

            // A file already on storage shows 100, the same value onDownloadComplete sets, and its
            // circle is disabled. Otherwise the circle starts at 0 and can be tapped to download.
            if (voiceListBean.isSdFile())
            {
                holder.circleView.setProgress(100);
                holder.circleView.setEnabled(false);
            }
            else
            {
                holder.circleView.setProgress(0);
                holder.circleView.setEnabled(true);
            }

            if (TextUtils.isEmpty(voiceListBean.getVoiceTitle()))
            {
                holder.titleView.setText(context.getString(R.string.voice_inspire));
            }
            else
            {
                holder.titleView.setText(voiceListBean.getVoiceTitle());
            }

            // Each clickable view carries the position at bind time, which onClick and
            // onPlayToggle use to index voiceList.
            holder.contentLayout.setTag(position);
            holder.contentLayout.setOnClickListener(this);
            holder.radioButton.setTag(position);
            holder.radioButton.setOnClickListener(this);
            holder.circleView.setTag(position);
            holder.circleView.setOnVoiceItemClickListener(this);
        }
    }

    /**
     * Handles the radio and the row body; a null bean at the tagged position ends the call.
     */
    @Override
    public void onClick(View v)
    {
        int pos = (int) v.getTag();
        VoiceListBean bean = voiceList.get(pos);
        if (bean == null)
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.voice_item_radio:
                RadioButton radio = (RadioButton) v;
                boolean checked = bean.isCheck();
                // Toggling updates the map, the bean flag and the radio together. The listener
                // then hears true only when the map holds as many entries as the list, for example
                // 3 checked out of 3.
                if (checked)
                {
                    checkedVoices.remove(pos);
                }
                else
                {
                    checkedVoices.put(pos, bean);
                }
                bean.setCheck(!checked);
                radio.setChecked(!checked);
                if (this.selectListener != null)
                {
                    this.selectListener.onAllSelectChanged(checkedVoices.size() ==
                            this.voiceList.size
                                    ());
                }
                break;
            case R.id.voice_content:
                RadioButton itemRadio = (RadioButton) v.findViewById(R.id.voice_item_radio);
                // Outside select mode the tap plays: the activity gets the bean, its position and
                // the whole list. In select mode the tap toggles the item exactly like a radio
                // tap.
                if (!selectMode)
                {
                    Intent intent1 = new Intent(context, VoiceOpenActivity.class);
                    intent1.putExtra("voiceListBean", bean);
                    intent1.putExtra("isPlayMeVoice", true);
                    intent1.putExtra("activity", true);
                    intent1.putExtra("change", false);
                    intent1.putExtra("position", pos);
                    intent1.putExtra("voiceList", (ArrayList<VoiceListBean>) voiceList);
                    context.startActivity(intent1);
                }
                else
                {
                    boolean check = bean.isCheck();
                    if (check)
                    {
                        checkedVoices.remove(pos);
                    }
                    else
                    {
                        checkedVoices.put(pos, bean);
                    }
                    itemRadio.setChecked(!check);
                    bean.setCheck(!check);
                    if (this.selectListener != null)
                    {
                        this.selectListener.onAllSelectChanged(checkedVoices.size() ==
                                voiceList.size());
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Entering and leaving select mode both clear every check, in the map and in the beans, then
     * rebind all rows so the radios show or hide.
     */
    public void setSelectMode(boolean selectMode)
    {
        this.selectMode = selectMode;
        checkedVoices.clear();
        for (VoiceListBean bean : voiceList)
        {
            if (bean != null)
            {
                bean.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null is ignored. progressViews is cleared because the full rebind after notifyDataSetChanged
     * registers each visible circle again.
     */
    public void addVoices(List<VoiceListBean> voiceList)
    {
        if (voiceList != null)
        {
            this.voiceList.addAll(voiceList);
            progressViews.clear();
            notifyDataSetChanged();
        }
    }

    public static class VoiceViewHolder extends RecyclerView.ViewHolder
    {
        private RadioButton radioButton;
        private RelativeLayout contentLayout;
        private TextView titleView;
        private TextView templeNameView;
        private TextView masterNameView;
        private TextView dateView;
        private CircleView circleView;

        public VoiceViewHolder(View itemView)
        {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.voice_item_radio);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.voice_content);
            titleView = (TextView) itemView.findViewById(R.id.voice_monk_name);
            masterNameView = (TextView) itemView.findViewById(R.id.voice_monk_mastername);
            templeNameView = (TextView) itemView.findViewById(R.id.voice_monk_mastertemple);
            dateView = (TextView) itemView.findViewById(R.id.voice_monk_datatime);
            circleView = (CircleView) itemView.findViewById(R.id.voice_complete);
        }
    }

    /**
     * Rebuilds the map from scratch: true maps every non-null position to its bean, while false
     * leaves the map empty after the clear.
     */
    public void selectAll(boolean selectAll)
    {
        checkedVoices.clear();
        for (int i = 0; i < voiceList.size(); i++)
        {
            VoiceListBean voiceListBean = voiceList.get(i);
            if (voiceListBean != null)
            {
                voiceListBean.setCheck(selectAll);
                if (selectAll)
                {
                    checkedVoices.put(i, voiceListBean);
                }
                else
                {
                    checkedVoices.remove(i);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Runs the deletes between transact(true) and transact(false), removing each checked bean from
     * voiceList by equality and its row from master_voice by voice id, then closes the manager.
     * The setSelectMode(false) call afterwards clears the position keys, which no longer match
     * after removal, and rebinds the rows.
     */
    public void deleteSelected()
    {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        databaseManager.transact(true);
        Collection<VoiceListBean> voiceListBeans = checkedVoices.values();
        for (VoiceListBean bean : voiceListBeans)
        {
            voiceList.remove(bean);
            databaseManager.delete("master_voice", "voice_id=?", bean
                    .getVoiceId());
        }
        databaseManager.transact(false);
        databaseManager.close();
        setSelectMode(false);
    }

    /**
     * Only ids with a currently bound circle are painted. Other ids are ignored, and a later bind
     * sets the circle from isSdFile instead.
     */
    @Override
    public void onDownloadProgress(String voiceId, int progress)
    {
        if (progressViews.containsKey(voiceId))
        {
            progressViews.get(voiceId).setProgress(progress);
        }
    }

    @Override
    public void onDownloadComplete(String voiceId)
    {
        if (progressViews.containsKey(voiceId))
        {
            progressViews.get(voiceId).setProgress(100);
        }
    }

    /**
     * Called by CircleView; the tag from bindViewHolder gives the position. When downloading is
     * true the bean is queued with the downloader, and when it is false the bean's download is
     * cancelled.
     */
    @Override
    public void onPlayToggle(CircleView view, boolean downloading)
    {
        int position = (int) view.getTag();
        VoiceListBean bean = voiceList.get(position);
        if (downloading)
        {
            downloadService.enqueue(bean);
        }
        else
        {
            downloadService.cancelDownload(bean, true);
        }
    }

    public void setSelectListener(OnSelectChangeListener selectListener)
    {
        this.selectListener = selectListener;
    }

    /**
     * Number of entries in checkedVoices, which is the number of checked rows.
     */
    public int getCheckedCount()
    {
        return this.checkedVoices != null ? checkedVoices.size() : 0;
    }
}
