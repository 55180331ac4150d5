/*
 * Backs a checkable friend list used to pick people, with letter section headers, search
 * highlighting and a horizontal strip of selected avatars above the list. Every way of toggling a
 * friend ends in a checkbox click and so in updateSelection: clicking the row, the checkbox, a
 * strip avatar, or pressing backspace twice. updateSelection resizes the scroll view, calls
 * selectFriend or deselectFriend, and refreshes the confirm button. The select flag is kept on
 * each friend bean, so recycled rows get the right checkbox state back in getView. updateKeyword
 * must be called before the list is refreshed so getView highlights the current search text.
 */
package com.seltaria.androidapp.rongyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.bean.FriendsInfo;
import com.seltaria.androidapp.rongyun.utils.pinyin.PinyinHelper;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsAdapter extends BaseAdapter implements View.OnClickListener, View.OnKeyListener, SectionIndexer {

    /**
     * Row order decides the section headers, since a letter is shown only on the first row
     * carrying it.
     */
    private List<FriendsInfo.ApiListBean> friends;
    /**
     * Entry i here matches child i of selectedLayout; deselectFriend relies on this to remove both
     * at the same index.
     */
    private List<FriendsInfo.ApiListBean> selectedFriends;

    private final PinyinHelper pinyinHelper;

    private EditText searchEdit;
    private TextView confirmView;

    /**
     * Package-private so ScrollHandler can read the strip width and scroll this view.
     */
    HorizontalScrollView scrollView;
    LinearLayout selectedLayout;
    /**
     * wrapParams lets the strip grow with its avatars, while wideParams fixes it at maxWidth once
     * it would overflow.
     */
    private LinearLayout.LayoutParams wrapParams;
    private LinearLayout.LayoutParams wideParams;
    private final LinearLayout.LayoutParams itemParams;
    private final ImageLoader imageLoader;
    private Context context;
    private int maxWidth;
    private ListView listView;


    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * adapter.
     */
    private Handler scrollHandler=new ScrollHandler(SelectFriendsAdapter.this);
    private int maxVisibleCount;
    private String searchKey;
    private int itemWidth;

    public SelectFriendsAdapter(Context context,TextView confirmView,LinearLayout layout,ListView listView){
        this.listView=listView;
        this.context=context;
        this.confirmView=confirmView;
        selectedLayout= (LinearLayout) layout.findViewById(R.id.ll_selected_friends);
        searchEdit= (EditText) layout.findViewById(R.id.select_edit);
        scrollView= (HorizontalScrollView) layout.findViewById(R.id.item_hori_scroll);
        pinyinHelper=PinyinHelper.getInstance();
        imageLoader=ImageLoader.getInstance();
        // 44dp per avatar: the 40dp image plus 2dp margins on each side from itemParams.
        itemWidth=DensityUtils.dip2px(context,44);
        // Example: on a 360dp-wide screen at density 2, maxWidth is 720 - 160 = 560px, itemWidth
        // is 88px, and maxVisibleCount is 560 / 88 = 6 by integer division.
        this.maxWidth=DisplayUtils.getScreenWidth(context)-DensityUtils.dip2px(context,80);
        wideParams=new LinearLayout.LayoutParams(maxWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        wrapParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        itemParams=new LinearLayout.LayoutParams(DensityUtils.dip2px(context,40), DensityUtils.dip2px(context,40));
        itemParams.setMargins(DensityUtils.dip2px(context,2),0,DensityUtils.dip2px(context,2),0);
        friends=new ArrayList<>();
        selectedFriends=new ArrayList<>();
        maxVisibleCount = maxWidth/ itemWidth;
        searchEdit.setOnKeyListener(this);
    }

    /**
     * Appends to the current list without clearing it; a null list is ignored and causes no
     * refresh.
     */
    public void addFriends(List<FriendsInfo.ApiListBean> friendsInfo){
        if(friendsInfo!=null){
            friends.addAll(friendsInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * Passing false lets a caller clear and then refill with addFriends, so the list is notified
     * only once.
     */
    public void clearFriends(boolean update){
        friends.clear();
        if(update){
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the trimmed search text; getView uses it on the next refresh.
     */
    public void updateKeyword(){
        this.searchKey=searchEdit.getText().toString().trim();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendsInfo.ApiListBean friend=friends.get(position);
        ViewHolder holder = null;
        View v=convertView;
        if(v==null){
            v= LayoutInflater.from(context).inflate(R.layout.item_start_discussion,null);
            holder=new ViewHolder(v);
            v.setTag(holder);
        }else{
            holder= (ViewHolder) v.getTag();
        }
        if(friend==null){
            v.setVisibility(View.GONE);
        }else {
            v.setVisibility(View.VISIBLE);
            // A row shows its letter header only when it is the first row whose letter matches its
            // section. For example, with letters A, A, B, rows 0 and 2 get headers and row 1 does
            // not.
            int pos = getPositionForSection(getSectionForPosition(position));
            if (position == pos) {
                holder.letterText.setVisibility(View.VISIBLE);
                holder.letterText.setText(friend.getLetters());
            } else {
                holder.letterText.setVisibility(View.GONE);
            }
            holder.checkBox.setChecked(friend.isSelect());
            // Row and checkbox carry their list position, which onClick reads back.
            holder.itemLayout.setTag(position);
            holder.itemLayout.setOnClickListener(this);
            holder.checkBox.setTag(position);
            holder.checkBox.setOnClickListener(this);
            String name = friend.getRealName();
            String rename = friend.getRename();
            String avatar=friend.getAvatar();

            loadAvatar(holder.avatarImage,avatar);
            if(friend.getUserType()!=null&&friend.getUserType().equals("master")){
                holder.masterIcon.setVisibility(View.VISIBLE);
            }else{
                holder.masterIcon.setVisibility(View.GONE);
            }
            // With a search key and a nickname, the nickname is highlighted as the title and the
            // real name appears highlighted on the second line. With a key only, whichever name is
            // shown is highlighted. Without a key, the plain name is shown.
            if(!TextUtils.isEmpty(searchKey)&&!TextUtils.isEmpty(rename)){
                holder.renameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(pinyinHelper.highlight(searchKey,rename));
                holder.renameText.setText(pinyinHelper.highlight(searchKey,context.getString(R.string.nickname_is,name)));
            }else if(!TextUtils.isEmpty(searchKey)){
                holder.renameText.setVisibility(View.GONE);
                holder.nameText.setText(pinyinHelper.highlight(searchKey,TextUtils.isEmpty(rename)?name:rename));
            }else{
                holder.renameText.setVisibility(View.GONE);
                holder.nameText.setText(TextUtils.isEmpty(rename)?name:rename);
            }
        }
        return v;
    }

    /**
     * Same URL rule as elsewhere: relative paths get ApiConfig.baseUrl in front, and an empty
     * image becomes "".
     */
    private void loadAvatar(ImageView imageView, String image) {
        String url=TextUtils.isEmpty(image)?"":image;
        if(!TextUtils.isEmpty(url)&&!url.startsWith("http")){
            url= ApiConfig.baseUrl+url;
        }
        imageLoader.displayImage(url,imageView, ImageOptions.avatarOptions);
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied; section numbers here are character codes, handled only
        // by the two lookup methods below.
        return new Object[0];
    }

    /**
     * sectionIndex is a character code, for example 'B' = 66. This scans from the top for the
     * first row whose uppercased first letter matches, and returns -1 if there is none.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for(int i=0;i<getCount();i++){
            String sortStr = friends.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the row's first letter, as stored.
        return friends.get(position).getLetters().charAt(0);
    }

    final class ViewHolder{
        TextView nameText;
        TextView letterText;
        RoundImageView avatarImage;
        ImageView masterIcon;
        CheckBox checkBox;
        LinearLayout itemLayout;
        TextView renameText;


        public ViewHolder(View v){
            nameText=((TextView)v.findViewById(R.id.dis_friendname));
            letterText=((TextView) v.findViewById(R.id.dis_catalog));
            avatarImage=((RoundImageView) v.findViewById(R.id.dis_frienduri));
            checkBox=((CheckBox) v.findViewById(R.id.dis_select));
            itemLayout=((LinearLayout) v.findViewById(R.id.parent));
            masterIcon= (ImageView) v.findViewById(R.id.master_img);
            renameText= (TextView) v.findViewById(R.id.dis_friendrename);
        }
    }

    private void selectFriend(int position){
        FriendsInfo.ApiListBean friend=friends.get(position);
        // Selecting a friend already in the list does nothing, so no duplicate avatars appear.
        if(!selectedFriends.contains(friend)){
            // The first selection removes the search icon from the box; deselectFriend puts it
            // back once the strip is empty.
            if(selectedLayout.getChildCount()==0){
                searchEdit.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            friend.setSelect(true);
            selectedFriends.add(friend);
            String avatar=friend.getAvatar();
            LinearLayout avatarLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_select_image,null);
            RoundImageView avatarImage= (RoundImageView) avatarLayout.findViewById(R.id.item_select_image);
            loadAvatar(avatarImage,avatar);
            // An Android view cannot be added to a second parent, so the image is detached from
            // its inflated layout before it goes into the strip.
            avatarLayout.removeView(avatarImage);
            // The list position lets a click or a backspace on this avatar find its row again.
            avatarImage.setTag(position);
            avatarImage.setSelected(false);
            avatarImage.setOnClickListener(this);
            selectedLayout.addView(avatarImage,itemParams);
            int count=selectedFriends.size();
            // Once the avatars exceed what fits, the scroll is posted 100 ms later, so the strip
            // has laid out the new avatar before ScrollHandler reads its width.
            if(count>maxVisibleCount){
                scrollHandler.sendEmptyMessageDelayed(0,100);
            }

            // Each selection clears the search text.
            searchEdit.setText("");
        }
    }

    private void deselectFriend(int position){
        FriendsInfo.ApiListBean friend=friends.get(position);
        // The flag is cleared even if the friend was not in the selected list.
        friend.setSelect(false);
        if(selectedFriends.contains(friend)){
            // Removing the same index from both keeps the list and the strip in step.
            int index = selectedFriends.indexOf(friend);
            selectedFriends.remove(index);
            selectedLayout.removeViewAt(index);
        }
        if(selectedLayout.getChildCount()==0){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.sousuo);
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        int count=selectedFriends.size();
        // Below the visible capacity, the strip goes back to wrapping its content so it shrinks.
        if(count<maxVisibleCount){
            if(scrollView.getLayoutParams()!=wrapParams){
                scrollView.setLayoutParams(wrapParams);
            }
        }
    }

    public List<FriendsInfo.ApiListBean> getSelectedFriends(){
        return selectedFriends;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener carries an Integer position tag.
        int position=(Integer)v.getTag();
        switch (v.getId()){
            case R.id.parent:
                CheckBox checkBox= (CheckBox) v.findViewById(R.id.dis_select);
                // Delegates to the checkbox, so its checked state toggles and the dis_select case
                // below runs.
                checkBox.performClick();
                break;
            case R.id.item_select_image:
                int first=listView.getFirstVisiblePosition();
                int headerCount=listView.getHeaderViewsCount();
                // Finds the row's on-screen child as position - first visible + header count; for
                // example, position 12, first 10 and 1 header gives child 3. If the row is off
                // screen, getChildAt gives null and getView inflates a fresh row, bound from the
                // bean, whose checkbox click still reaches this listener.
                View child=getView(position,listView.getChildAt(position-first+headerCount),listView);
                CheckBox check= (CheckBox) child.findViewById(R.id.dis_select);
                check.performClick();
                break;
            case R.id.dis_select:
                CheckBox box= (CheckBox) v;
                // By the time this runs, the checkbox has already toggled, so isChecked is the new
                // state.
                updateSelection(position,box.isChecked());
                break;
        }
    }

    public void updateSelection(int position,boolean check) {
        // Example: with maxWidth 560 and itemWidth 88, a strip 480px wide gives 568, which is not
        // under 560, so the width is fixed at maxWidth.
        if(scrollView.getWidth()+itemWidth<maxWidth){
            scrollView.setLayoutParams(wrapParams);
        }else{
            scrollView.setLayoutParams(wideParams);
        }
        if(check){
            selectFriend(position);
        }else{
            deselectFriend(position);
        }
        int count=selectedLayout.getChildCount();
        // With nothing selected, confirm is disabled and grey; otherwise it shows the count and is
        // enabled.
        if(count==0) {
            confirmView.setText(context.getString(R.string.ok));
            confirmView.setEnabled(false);
            confirmView.setTextColor(context.getResources().getColor(R.color.color_666));
        }else{
            confirmView.setText(context.getString(R.string.sure_count,""+count));
            confirmView.setEnabled(true);
            confirmView.setTextColor(context.getResources().getColor(R.color.color_ad936b));
        }
    }


    // Backspace in an empty search box first marks the last selected avatar, a second press deselects it.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key down, and only while the trimmed search text is empty. It returns
        // false, so the EditText still handles the key itself.
        if(keyCode==KeyEvent.KEYCODE_DEL&&event.getAction()==KeyEvent.ACTION_DOWN&&TextUtils.isEmpty(searchEdit.getText().toString().trim())){
            int childCount=selectedLayout.getChildCount();
            if(childCount!=0){
                // Only the last avatar in the strip takes part.
                ImageView childView = (ImageView) selectedLayout.getChildAt(childCount-1);
                if(childView!=null){
                    if(childView.isSelected()){
                        // Second press: the same row lookup as an avatar click, and its checkbox
                        // click deselects the friend and removes this avatar.
                        int position=(Integer)childView.getTag();
                        int first=listView.getFirstVisiblePosition();
                        int headerCount=listView.getHeaderViewsCount();
                        View child=getView(position,listView.getChildAt(position-first+headerCount),listView);
                        CheckBox check= (CheckBox) child.findViewById(R.id.dis_select);
                        check.performClick();
                    }else{
                        // First press: scrolls the strip to the end and marks the avatar
                        // half-transparent as the next one to remove.
                        scrollHandler.sendEmptyMessage(0);
                        childView.setSelected(true);
                        childView.setAlpha(0.5f);
                    }
                }
            }
        }
        return false;
    }
    
    
}
