/*
 * Shows saved voice recordings, with an edit mode for selecting and deleting them. addVoices
 * appends data and refreshes. setEditMode and selectAll change each bean's check flag and the
 * selectedVoices map together. onClick toggles single items in both while in edit mode, and
 * otherwise opens VoiceOpenActivity. After each single toggle the SelectionListener learns whether
 * all items are selected. deleteSelected removes the selected beans from the list and their rows
 * from the master_cache_voice table, then leaves edit mode.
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
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.CircleView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<VoiceListBean> voiceList;
    /**
     * When true, rows show the radio, and tapping a row toggles its selection instead of opening
     * the player screen.
     */
    private boolean editMode;
    /**
     * Selected beans keyed by list position and kept in step with each bean's check flag, so its
     * size is the selected count.
     */
    private Map<Integer,VoiceListBean> selectedVoices;
    private Context context;
    /**
     * Optional; while null, selection changes are not reported.
     */
    private SelectionListener selectionListener;


    public VoiceAdapter(Context context) {
        this.context = context;
        this.voiceList = new ArrayList<>();
        selectedVoices = new HashMap<>();
    }

    public void addVoices(List<VoiceListBean> addVoiceList){
        if(addVoiceList != null){
            // Appends to the current list, so the positions of items already selected do not shift
            // and their map keys stay valid.
            this.voiceList.addAll(addVoiceList);
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVoice((VoiceHolder) holder,position);
    }

    public VoiceHolder inflateHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(context).inflate(R.layout.item_voice_listview, parent, false);
        return new VoiceHolder(holderView);
    }

    public void bindVoice(VoiceHolder holder, int position){
        VoiceListBean voiceListBean = voiceList.get(position);
        if(voiceListBean != null){
            if(editMode){
                holder.radio.setVisibility(View.VISIBLE);
            }else{
                holder.radio.setVisibility(View.GONE);
            }
            // The checked state comes from the bean, so a recycled radio shows this item's state
            // rather than the previous one's.
            holder.radio.setChecked(voiceListBean.isCheck());
            String dateTime = voiceListBean.getDateTime();
            if(!TextUtils.isEmpty(dateTime)){
                holder.dateView.setText(TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(dateTime),"yyyy-MM-dd"));
            }
            holder.templeView.setText(voiceListBean.getTempleName() + " · ");
            holder.masterNameView.setText(voiceListBean.getMasterName() + " · ");
            // A file on the SD card is drawn as complete (progress 100) and disabled. The holder
            // constructor hides this view.
            if (voiceListBean.isSdFile()) {
                holder.completeView.setProgress(100);
                holder.completeView.setEnabled(false);
            } else {
                holder.completeView.setEnabled(true);
            }
            if(TextUtils.isEmpty(voiceListBean.getVoiceTitle())){
                holder.nameView.setText(context.getString(R.string.voice_inspire));
            }else{
                holder.nameView.setText(voiceListBean.getVoiceTitle());
            }

            // Both the row and its radio carry the position, and onClick tells them apart by view
            // id.
            holder.contentLayout.setTag(Integer.valueOf(position));
            holder.contentLayout.setOnClickListener(this);
            holder.radio.setTag(Integer.valueOf(position));
            holder.radio.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return voiceList == null ? 0 : voiceList.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        VoiceListBean voiceListBean = voiceList.get(position);
        if(voiceListBean != null){
            // Both cases apply the same toggle: flip the bean's flag, add it to or remove it from
            // selectedVoices, update the radio and tell the listener.
            switch (v.getId()){
                case R.id.voice_content:
                    // The radio is looked up inside the clicked row layout so its checked state
                    // can change with the bean's.
                    RadioButton cb = (RadioButton) v.findViewById(R.id.voice_item_radio);
                    // Outside edit mode the bean itself is passed as an extra, which putExtra
                    // accepts only for Serializable or Parcelable types.
                    if(!editMode){
                        Intent voiceOpenIntent = new Intent(context, VoiceOpenActivity.class);
                        voiceOpenIntent.putExtra("masterid", voiceListBean.getMasterId());
                        voiceOpenIntent.putExtra("voiceId", voiceListBean.getVoiceId());
                        voiceOpenIntent.putExtra("voiceListBean",voiceListBean);
                        voiceOpenIntent.putExtra("activity",true);
                        voiceOpenIntent.putExtra("change",true);
                        context.startActivity(voiceOpenIntent);
                    }else{
                        boolean checked = voiceListBean.isCheck();
                        if(checked){
                            selectedVoices.remove(Integer.valueOf(position));
                        }else{
                            selectedVoices.put(Integer.valueOf(position),voiceListBean);
                        }
                        cb.setChecked(!checked);
                        voiceListBean.setCheck(!checked);
                        if(selectionListener != null){
                            // True only when every item is selected: 4 of 5 selected gives false,
                            // 5 of 5 gives true.
                            selectionListener.onSelectionChanged(selectedVoices.size() != voiceList.size() ? false : true);
                        }
                    }
                    break;
                case R.id.voice_item_radio:
                    RadioButton radio = (RadioButton) v;
                    boolean check = voiceListBean.isCheck();
                    if(check){
                        selectedVoices.remove(Integer.valueOf(position));
                    }else{
                        selectedVoices.put(Integer.valueOf(position),voiceListBean);
                    }
                    voiceListBean.setCheck(!check);
                    radio.setChecked(!check);
                    if(selectionListener != null){
                        selectionListener.onSelectionChanged(selectedVoices.size() != voiceList.size() ? false : true);
                    }
                    break;
            }
        }
    }

    public void setEditMode(boolean editing){
        editMode = editing;
        // Entering or leaving edit mode always starts with nothing selected, clearing the map and
        // every bean's flag.
        selectedVoices.clear();
        for(VoiceListBean voiceBean:voiceList){
            if(voiceBean != null){
                voiceBean.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every non-null bean to isSelect and rebuilds the map from positions. The listener is
     * not called here, so callers update their own all-selected state.
     */
    public void selectAll(boolean isSelect){
        selectedVoices.clear();
        for(int i=0; i<voiceList.size(); i++){
            VoiceListBean voiceBean = voiceList.get(i);
            if(voiceBean != null){
                voiceBean.setCheck(isSelect);
                if(isSelect){
                    selectedVoices.put(Integer.valueOf(i),voiceBean);
                }else{
                    selectedVoices.remove(Integer.valueOf(i));
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Removes by bean rather than by position, so the order of map entries does not matter. The
     * deletes run between transact(true) and transact(false) on the DatabaseManager, which is then
     * closed.
     */
    public void deleteSelected(){
        DatabaseManager dm = DatabaseManager.getInstance(context);
        dm.transact(true);
        Collection<VoiceListBean> data = selectedVoices.values();
        for (VoiceListBean voiceBean : data) {
            voiceList.remove(voiceBean);
            // Rows are matched by voice_id, so every cached row with that id is deleted.
            dm.delete("master_cache_voice", "voice_id=?", voiceBean.getVoiceId());
        }
        dm.transact(false);
        dm.close();
        // Clears the position keys, which no longer match the shortened list, and redraws it.
        setEditMode(false);
    }

    public void setSelectionListener(SelectionListener selectionListener){
        this.selectionListener = selectionListener;
    }

    public int getSelectedCount(){ return selectedVoices != null ? selectedVoices.size() : 0; }

    public class VoiceHolder extends RecyclerView.ViewHolder {
        private RadioButton radio;
        private RelativeLayout contentLayout;
        private TextView nameView;
        private TextView masterNameView;
        private TextView templeView;
        private TextView dateView;
        private CircleView completeView;
        public VoiceHolder(View holderView) {
            super(holderView);
            radio = (RadioButton) holderView.findViewById(R.id.voice_item_radio);
            contentLayout = (RelativeLayout) holderView.findViewById(R.id.voice_content);
            nameView = (TextView) holderView.findViewById(R.id.voice_monk_name);
            masterNameView = (TextView) holderView.findViewById(R.id.voice_monk_mastername);
            templeView = (TextView) holderView.findViewById(R.id.voice_monk_mastertemple);
            dateView = (TextView) holderView.findViewById(R.id.voice_monk_datatime);
            completeView = (CircleView) holderView.findViewById(R.id.voice_complete);
            // Hidden once for each row here; bindVoice sets its state but never shows it.
            if(completeView != null){
               completeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the screen holding the list; it is called only from onClick, not from
     * selectAll or setEditMode.
     */
    public interface SelectionListener{
        public void onSelectionChanged(boolean isAllSelect);
    }

}
