/*
 * Shows search results as one scrolling list split into seven sections, in the fixed order
 * masters, temples, news, voices, activities, volunteers and gifts. The constructor copies at most
 * three items per section, and the list sizes alone decide which section and offset each position
 * maps to, in getItemViewType, getItem and getView alike. getView inflates the master layout for
 * type 0 and one shared common layout for types 1 to 6, keeping a holder in the view tag. It then
 * binds text highlighted for keyword, an image through the shared ImageLoader, and click
 * listeners. The first row of a section shows its header and the third shows its "more" link.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.ActivityListBean;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.GiftListBean;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.MasterListBean;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.NewsListBean;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.TempleListBean;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.VoiceListBean;
import com.seltaria.androidapp.bean.discovery.DiscoverySearchResult.VolunteerListBean;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchAdapter extends BaseAdapter {
    /**
     * Search term passed as the only entry to SpanHighlighter for every row's text. It is set once
     * in the constructor and never changed.
     */
    String keyword;
    /**
     * Package-private so listeners in this package, such as MasterProfileClickListener, can read
     * it to start activities. It is also used here to look up the header and "more" strings.
     */
    Context context;
    // 搜索结果
    private List<MasterListBean> masters = new ArrayList<MasterListBean>();
    /**
     * Each list is filled only in the constructor and holds at most three items. Its size fixes
     * where every later section starts, so changing a list after construction would shift all
     * later positions.
     */
    private List<TempleListBean> temples = new ArrayList<TempleListBean>();
    private List<VoiceListBean> voices = new ArrayList<VoiceListBean>();
    private List<NewsListBean> news = new ArrayList<NewsListBean>();
    private List<ActivityListBean> activities = new ArrayList<ActivityListBean>();
    private List<VolunteerListBean> volunteers = new ArrayList<VolunteerListBean>();
    private List<GiftListBean> gifts = new ArrayList<GiftListBean>();


    /**
     * Built from the constructor's context and reused for every row that has no recycled view.
     */
    private LayoutInflater inflater;
    /**
     * Fetched once in the constructor via ImageLoader.getInstance() and shared by every row.
     */
    private final ImageLoader imageLoader;


    public DiscoverySearchAdapter(List<MasterListBean> masterImgList, List<TempleListBean> templeInfoList, List<VoiceListBean> voiceList,
                           List<NewsListBean> newsList, List<ActivityListBean> activityList, List<VolunteerListBean> volunteerList,
                           List<GiftListBean> giftList, Context context, String keyword) {
        // Null lists are skipped, so the matching section is simply empty. Up to three items of
        // each are copied into this adapter's own lists, so later changes to the caller's lists
        // don't show here.
        addMasters(masterImgList);
        addTemples(templeInfoList);
        addVoices(voiceList);
        addNews(newsList);
        addActivities(activityList);
        addVolunteers(volunteerList);
        addGifts(giftList);
        // context and keyword are stored after the lists are filled because the add methods do not
        // need them. context must be non-null, since LayoutInflater.from reads a system service
        // from it.
        this.context = context;
        this.keyword = keyword;
        this.inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    // 添加数据
    private void addMasters(List<MasterListBean> masterImgList) {
         if (masterImgList != null) {
            // For example, size 5 gives subList(0, 3), so the first three items are kept. Size 2
            // keeps both, and size 0 gives an empty subList that adds nothing. addAll copies the
            // element references, so the subList view over the caller's list is not kept.
            masters.addAll(masterImgList.subList(0, Math.min(3, masterImgList.size())));
        }
    }

    /**
     * Same null check and three-item cap as addMasters.
     */
    private void addTemples(List<TempleListBean> templeInfoList) {
        if (templeInfoList != null) {
            temples.addAll(templeInfoList.subList(0, Math.min(3, templeInfoList.size())));
        }
    }

    /**
     * Same three-item cap, for the voices section.
     */
    private void addVoices(List<VoiceListBean> voiceList) {
        if (voiceList != null) {
            voices.addAll(voiceList.subList(0, Math.min(3, voiceList.size())));
        }
    }

    /**
     * Same three-item cap, for the news section.
     */
    private void addNews(List<NewsListBean> newsList) {
        if (newsList != null) {
            news.addAll(newsList.subList(0, Math.min(3, newsList.size())));
        }
    }

    /**
     * Same three-item cap, for the activities section.
     */
    private void addActivities(List<ActivityListBean> activityList) {
        if (activityList != null) {
            activities.addAll(activityList.subList(0, Math.min(3, activityList.size())));
        }
    }

    /**
     * Same three-item cap, for the volunteers section.
     */
    private void addVolunteers(List<VolunteerListBean> volunteerList) {
        if (volunteerList != null) {
            volunteers.addAll(volunteerList.subList(0, Math.min(3, volunteerList.size())));
        }
    }


    /**
     * Same three-item cap for gifts, which form the last section.
     */
    private void addGifts(List<GiftListBean> giftList) {
        if (giftList != null) {
            gifts.addAll(giftList.subList(0, Math.min(3, giftList.size())));
        }
    }



    @Override
    public int getCount() {
        // Counts every item. Each section holds at most its first three items, and all of them get
        // bound.
        return masters.size() + temples.size() + voices.size() + news.size()
                + activities.size() + volunteers.size() + gifts.size();
    }

    /**
     * 重用不同类型的ConvertView
     */
    @Override
    public int getItemViewType(int position) {
        // Stays 0 when the position falls in no section, for example a position at or beyond
        // getCount(), so such a position reports the master type.
        int result = 0;
        // Sections are tested in list order with half-open ranges. Example: 2 masters, 3 temples
        // and 1 news item give type 0 for positions 0–1, type 1 for 2–4 and type 2 for 5. An empty
        // section has an empty range, so its branch never matches and the next section starts at
        // the same position.
        if (masters.size() > 0 && position < masters.size()) {
            result = 0;
        }else if(temples.size() > 0 && masters.size() <= position && position < masters.size() + temples.size()){
            result = 1;
        }else if ( news.size() > 0  && masters.size() + temples.size() <= position && position < masters.size() + temples.size() + news.size()){
            result = 2;
        }else if(voices.size() > 0 && masters.size() + temples.size() + news.size() <= position && position < masters.size() + temples.size() + news.size() + voices.size()){
            // Voices come after news, so their range starts at masters+temples+news. The later
            // branches list the sizes in another order, but the sums, and so the offsets, are the
            // same.
            result = 3;
        }else if( activities.size() > 0  && masters.size() + temples.size() + voices.size() + news.size() <= position
                && position < masters.size() + temples.size() + voices.size() + news.size() + activities.size()){
            result = 4;
        }else if( volunteers.size() > 0 &&
                masters.size() + temples.size() + voices.size() + news.size() + activities.size() <= position
                && position <  masters.size() + temples.size() + voices.size() + news.size() + activities.size() + volunteers.size()){
            result = 5;
        }else if( gifts.size() > 0 &&
                masters.size() + temples.size() + voices.size() + news.size() + activities.size() + volunteers.size() <= position
                && position <  masters.size() + temples.size() + voices.size() + news.size() + activities.size() + volunteers.size() + gifts.size()){
            result = 6;
        }

        return result;
    }

    /**
     * 总共有7类布局
     */
    @Override
    public int getViewTypeCount() {
        // One type for each value 0–6 that getItemViewType can return. ListView needs every
        // returned type to be below this count, and it recycles a view only into rows of the same
        // type.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // Stays null for a position outside every section.
        Object result = null;
        if (masters.size() > 0 && position < masters.size()) {
            result = masters.get(position);
        }else if(temples.size() > 0 && masters.size() <= position && position < masters.size() + temples.size()){
            // Subtracts the sizes of the earlier sections to get the index within this section.
            // Example: with 2 masters, position 4 gives temples.get(2).
            result = temples.get(position - masters.size());
        }else if ( news.size() > 0 && masters.size() + temples.size() <= position && position < masters.size() + temples.size() + news.size()){

            result = news.get(position - (masters.size() + temples.size()));
        }else if(voices.size() > 0&& masters.size() + temples.size() + news.size() <= position && position < masters.size() + temples.size() + news.size() + voices.size()){

            result = voices.get(position - (masters.size() + temples.size() + news.size()));
        }else if(activities.size() > 0 && masters.size() + temples.size() + voices.size() + news.size() <= position
                && position < masters.size() + temples.size() + voices.size() + news.size() + activities.size()){

            result = activities.get(position - (masters.size() + temples.size() + voices.size() + news.size()));
        }else if(volunteers.size() > 0 && masters.size() + temples.size() + voices.size() + news.size() + activities.size() <= position
                && position <  masters.size() + temples.size() + voices.size() + news.size() + activities.size() + volunteers.size()){

            result = volunteers.get(position - (masters.size() + temples.size() + voices.size() + news.size() + activities.size()));
        }else if( gifts.size() > 0 && masters.size() + temples.size() + voices.size() + news.size() + activities.size() + volunteers.size() <= position
                && position <  masters.size() + temples.size() + voices.size() + news.size() + activities.size() + volunteers.size() + gifts.size()){

            // Gifts start after all six other sections. Example: sizes 3,3,3,3,3,3 put the first
            // gift at position 18, which gives gifts.get(0).
            result = gifts.get(position - (masters.size() + temples.size() + voices.size() + news.size() + activities.size() + volunteers.size()));
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. hasStableIds is not overridden, so ListView does not
        // rely on ids staying the same.
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        MasterViewHolder msHolder = null;
        CommonViewHolder comHolder = null;
        // The type is computed once and drives the inflate, the tag cast and the bind below, so
        // all three agree on the holder class.
        int type = getItemViewType(index);
        // A null view means no recycled row is available. Otherwise ListView passes a row that was
        // last used for this same type, which is why the tag casts below match.
        if (view == null) {
            switch (type) {
                case (0):
                    // Only type 0 uses the master layout, whose holder has a RoundImageView
                    // avatar.
                    view = inflater.inflate(R.layout.discovery_result_master_item_layout, null);
                    msHolder = new MasterViewHolder(view);
                    view.setTag(msHolder);
                    break;
                case (1):
                    // Types 1–6 all inflate the common layout with a CommonViewHolder. Only the
                    // bound content and strings differ between them.
                    view = inflater.inflate(R.layout.discovery_result_common_item_layout, null);
                    comHolder = new CommonViewHolder(view);
                    view.setTag(comHolder);
                    break;
                case (2):
                    view = inflater.inflate(R.layout.discovery_result_common_item_layout, null);
                    comHolder = new CommonViewHolder(view);
                    view.setTag(comHolder);
                    break;
                case (3):
                    view = inflater.inflate(R.layout.discovery_result_common_item_layout, null);
                    comHolder = new CommonViewHolder(view);
                    view.setTag(comHolder);
                    break;
                case (4):
                    view = inflater.inflate(R.layout.discovery_result_common_item_layout, null);
                    comHolder = new CommonViewHolder(view);
                    view.setTag(comHolder);
                    break;
                case (5):
                    view = inflater.inflate(R.layout.discovery_result_common_item_layout, null);
                    comHolder = new CommonViewHolder(view);
                    view.setTag(comHolder);
                    break;
                case (6):
                    view = inflater.inflate(R.layout.discovery_result_common_item_layout, null);
                    comHolder = new CommonViewHolder(view);
                    view.setTag(comHolder);
                    break;
            }
        } else {
            switch (type) {
                case (0):
                    // Reuses the views found when this row was first inflated instead of calling
                    // findViewById again.
                    msHolder = (MasterViewHolder) view.getTag();
                    break;
                case (1):
                    comHolder = (CommonViewHolder) view.getTag();
                    break;
                case (2):
                    comHolder = (CommonViewHolder) view.getTag();
                    break;
                case (3):
                    comHolder = (CommonViewHolder) view.getTag();
                    break;
                case (4):
                    comHolder = (CommonViewHolder) view.getTag();
                    break;
                case (5):
                    comHolder = (CommonViewHolder) view.getTag();
                    break;
                case (6):
                    comHolder = (CommonViewHolder) view.getTag();
                    break;
            }
        }

        switch (type) {
            case (0):
                // The master section starts at position 0, so index is already the index within
                // masters.
                MasterListBean masterImg = masters.get(index);
                if (masterImg != null) {
                    // Rows at index 3 and beyond are never bound. The lists hold at most three
                    // items each, so no such rows exist.
                    if(index < 3) {

                        // A recycled row may still show the header or "more" link from its last
                        // position, so both are reset before this row's state is applied.
                        msHolder.layout.setVisibility(View.GONE);
                        msHolder.moreLayout.setVisibility(View.GONE);
                        if(index == 0) {
                            // The header and "more" link are hidden first, then shown only on the
                            // first and third rows.
                            msHolder.layout.setVisibility(View.VISIBLE);
                            msHolder.title.setText(context.getString(R.string.monk));
                        }
                        // The "more" link appears only when the section has a third item. With 2
                        // masters, index 2 is never a master row, so no link is shown.
                        bindMaster(msHolder,masterImg);

                        if(index == 2) {
                            msHolder.moreLayout.setVisibility(View.VISIBLE);
                            msHolder.moreText.setText(context.getString(R.string.more_monk));
                        }
                    }
                }

                break;
            case (1):
                // Example: with 3 masters, temple rows are positions 3–5, and position 4 maps to
                // temples.get(1).
                int templeStart = masters.size();//前面有多少个数据
                TempleListBean templeInfo = temples.get(index - templeStart);


                if (templeInfo != null) {

                    // index - templeStart is the row's place in the temple section, 0 to 2. It
                    // picks the header row (0) and the "more" row (2).
                    if(index - templeStart < 3) {

                        comHolder.layout.setVisibility(View.GONE);
                        comHolder.moreLayout.setVisibility(View.GONE);
                        if(index -templeStart == 0) {
                            comHolder.layout.setVisibility(View.VISIBLE);
                            comHolder.title.setText(context.getString(R.string.temple));
                        }

                        bindTemple(comHolder, templeInfo);

                        if(index - templeStart == 2) {
                            comHolder.moreLayout.setVisibility(View.VISIBLE);
                            comHolder.moreText.setText(context.getString(R.string.more_temple));
                        }

                    }

                }
                break;
            case (2):
                // News comes right after temples. Example: 1 master and 2 temples put the first
                // news row at position 3.
                int newsStart = masters.size() + temples.size();
                NewsListBean newsItem = news.get(index - newsStart);
                if (newsItem != null) {

                    if(index - newsStart < 3) {

                        comHolder.layout.setVisibility(View.GONE);
                        comHolder.moreLayout.setVisibility(View.GONE);
                        if(index -newsStart == 0) {
                            comHolder.layout.setVisibility(View.VISIBLE);
                            comHolder.title.setText(context.getString(R.string.news));
                        }

                        bindNews(comHolder, newsItem);
                        if(index - newsStart == 2) {
                            comHolder.moreLayout.setVisibility(View.VISIBLE);
                            comHolder.moreText.setText(context.getString(R.string.more_news));
                        }

                    }
                }
                break;
            case (3):
                // Voices follow news, matching the order used in getItemViewType and getItem.
                int voiceStart = masters.size() + temples.size() + news.size();
                VoiceListBean voice = voices.get(index - voiceStart);
                if (voice != null) {

                    if(index - voiceStart < 3) {

                        comHolder.layout.setVisibility(View.GONE);
                        comHolder.moreLayout.setVisibility(View.GONE);
                        if(index -voiceStart == 0) {
                            comHolder.layout.setVisibility(View.VISIBLE);
                            comHolder.title.setText(context.getString(R.string.voice));
                        }
                        bindVoice(comHolder, voice);
                        if(index - voiceStart == 2) {
                            comHolder.moreLayout.setVisibility(View.VISIBLE);
                            comHolder.moreText.setText(context.getString(R.string.more_voice));
                        }

                    }
                }
                break;
            case (4):
                // Activities start after masters, temples, news and voices. The sizes are summed
                // in the same order as the other offsets.
                int activityStart = masters.size() + temples.size() + news.size() + voices.size();
                ActivityListBean activity = activities.get(index - activityStart);
                if (activity != null) {
                    if(index - activityStart < 3) {

                        comHolder.layout.setVisibility(View.GONE);
                        comHolder.moreLayout.setVisibility(View.GONE);
                        if(index -activityStart == 0) {
                            comHolder.layout.setVisibility(View.VISIBLE);
                            comHolder.title.setText(context.getString(R.string.activity));
                        }
                        bindActivity(comHolder, activity);
                        if(index - activityStart == 2) {
                            comHolder.moreLayout.setVisibility(View.VISIBLE);
                            comHolder.moreText.setText(context.getString(R.string.more_activity));
                        }

                    }
                }
                break;

            case (5):
                // Volunteers start after the first five sections.
                int volunteerStart = masters.size() + temples.size() + news.size() + voices.size() + activities.size();
                VolunteerListBean volunteer = volunteers.get(index - volunteerStart);
                if (volunteer != null) {

                    if(index - volunteerStart < 3) {

                        comHolder.layout.setVisibility(View.GONE);
                        comHolder.moreLayout.setVisibility(View.GONE);
                        if(index - volunteerStart == 0) {
                            comHolder.layout.setVisibility(View.VISIBLE);
                            comHolder.title.setText(context.getString(R.string.volunteer));
                        }

                        bindVolunteer(comHolder, volunteer);
                        if(index - volunteerStart == 2) {
                            comHolder.moreLayout.setVisibility(View.VISIBLE);
                            comHolder.moreText.setText(context.getString(R.string.more_volunteer));
                        }

                    }
                }
                break;

            case (6):
                // Gifts start after all other sections. Each index - giftStart below is 0 to 2.
                int giftStart = masters.size() + temples.size() + news.size() + voices.size() + activities.size() + volunteers.size();
                GiftListBean gift = gifts.get(index - giftStart);
                if (gift != null) {

                    if(index - giftStart < 3) {

                        comHolder.layout.setVisibility(View.GONE);
                        comHolder.moreLayout.setVisibility(View.GONE);
                        if(index -giftStart == 0) {
                            comHolder.layout.setVisibility(View.VISIBLE);
                            comHolder.title.setText(context.getString(R.string.gift_mall));
                        }

                        bindGift(comHolder, gift);
                        if(index - giftStart == 2) {
                            comHolder.moreLayout.setVisibility(View.VISIBLE);
                            comHolder.moreText.setText(context.getString(R.string.more_gift));
                        }

                    }
                }
                break;
        }
        // Every row of any type returns the same view that was inflated or recycled for it.
        return view;
    }


    /**
     * Caches the master row's views once per inflated row. Its fields are private, but getView and
     * bindMaster in the outer class can still reach them.
     */
    public class MasterViewHolder {
        private LinearLayout layout;
        private TextView title;
        private RelativeLayout contentLayout;
        private RoundImageView avatar;
        private TextView contentText;
        private LinearLayout moreLayout;
        private TextView moreText;

        public MasterViewHolder(View view){
            layout = (LinearLayout)view.findViewById(R.id.item_ll);
            title = (TextView)view.findViewById(R.id.item_title);
            contentLayout = (RelativeLayout)view.findViewById(R.id.item_content_rl);
            avatar = (RoundImageView)view.findViewById(R.id.item_avatar_image);
            contentText = (TextView)view.findViewById(R.id.tv_item_content);
            moreLayout = (LinearLayout) view.findViewById(R.id.item_more_ll);
            moreText = (TextView) view.findViewById(R.id.item_more_tv);
        }
    }

    /**
     * Like MasterViewHolder, but it holds a plain ImageView found under item_image instead of the
     * round avatar.
     */
    public class CommonViewHolder {
        private LinearLayout layout;
        private TextView title;
        private RelativeLayout contentLayout;
        private ImageView image;
        private TextView contentText;
        private LinearLayout moreLayout;
        private TextView moreText;
        public CommonViewHolder(View view){
            layout = (LinearLayout)view.findViewById(R.id.item_ll);
            title = (TextView)view.findViewById(R.id.item_title);
            contentLayout = (RelativeLayout)view.findViewById(R.id.item_content_rl);
            image = (ImageView)view.findViewById(R.id.item_image);
            contentText = (TextView)view.findViewById(R.id.tv_item_content);
            moreLayout = (LinearLayout)view.findViewById(R.id.item_more_ll);
            moreText = (TextView) view.findViewById(R.id.item_more_tv);
        }
    }


    /**
     * Listeners are set again on every bind, so a recycled row's click always targets the item now
     * shown. The same new listener is set on the "more" layout of each row, but that layout is
     * visible only on the third row.
     */
    private void bindMaster(MasterViewHolder msHolder, MasterListBean masterImg) {

        msHolder.contentText.setText(highlightText(masterImg.getRealname()));
        loadAvatar((RoundImageView) msHolder.avatar, masterImg.getAvatar());
        msHolder.contentLayout.setOnClickListener(new MasterProfileClickListener(this, masterImg));
        msHolder.moreLayout.setOnClickListener(new SearchMoreMasterClickListener(this));

    }

    /**
     * The temple type is read here and passed to the listener alongside the bean.
     */
    private void bindTemple(CommonViewHolder holder, TempleListBean templeInfo) {
        holder.contentText.setText(highlightText(templeInfo.getTempleName()));
        loadImage((ImageView) holder.image, templeInfo.getHomeimg());
        String templeType = templeInfo.getTempleType();
        holder.contentLayout.setOnClickListener(new TempleClickListener(this, templeType, templeInfo));
        holder.moreLayout.setOnClickListener(new SearchMoreTempleClickListener(this));
    }

    private void bindVoice(CommonViewHolder holder, VoiceListBean voiceInfo) {
        loadImage((ImageView) holder.image, voiceInfo.getAvatar());
        // Real name and voice title are joined with two spaces so the keyword is highlighted in
        // either part. Because this is string concatenation, a null part becomes the text "null".
        holder.contentText.setText(highlightText(voiceInfo.getRealname()+"  "+voiceInfo.getVoiceTitle()));
        holder.contentLayout.setOnClickListener(new VoiceClickListener(this, voiceInfo));
        holder.moreLayout.setOnClickListener(new SearchMoreVoiceClickListener(this));
    }

    /**
     * News rows take their image from the thumbnail field rather than a full image.
     */
    private void bindNews(CommonViewHolder holder, NewsListBean newsInfo) {
        loadImage((ImageView) holder.image, newsInfo.getThumb());
        holder.contentText.setText(highlightText(newsInfo.getTitle()));
        holder.contentLayout.setOnClickListener(new NewsClickListener(this, newsInfo));
        holder.moreLayout.setOnClickListener(new SearchMoreNewsClickListener(this));
    }

    private void bindActivity(CommonViewHolder holder, ActivityListBean exerciseInfo) {
        loadImage((ImageView) holder.image, exerciseInfo.getImg());
        holder.contentText.setText(highlightText(exerciseInfo.getTitle()));
        holder.contentLayout.setOnClickListener(new ActivityClickListener(this, exerciseInfo));
        // Activity rows use the activity bean for the content tap and a separate listener for the
        // "more" link.
        holder.moreLayout.setOnClickListener(new SearchMoreExerciseClickListener(this));
    }


    /**
     * Volunteer rows use the common layout with the volunteer image and title.
     */
    private void bindVolunteer(CommonViewHolder holder, VolunteerListBean volunteerInfo) {
        loadImage((ImageView) holder.image, volunteerInfo.getImg());
        holder.contentText.setText(highlightText(volunteerInfo.getTitle()));
        holder.contentLayout.setOnClickListener(new VolunteerClickListener(this, volunteerInfo));
        holder.moreLayout.setOnClickListener(new SearchMoreVolunteerClickListener(this));
    }

    private void bindGift(CommonViewHolder holder, GiftListBean giftInfo) {
        loadImage((ImageView) holder.image, giftInfo.getImg());
        holder.contentText.setText(highlightText(giftInfo.getGiftName()));
        holder.contentLayout.setOnClickListener(new GiftClickListener(this, giftInfo));
        // Gift rows open the "more" listener named SearchMoreKarmaClickListener.
        holder.moreLayout.setOnClickListener(new SearchMoreKarmaClickListener(this));
    }

    private void loadAvatar(RoundImageView imageView, String imgUrl) {

        // A null or empty URL becomes "", so displayImage always gets a non-null string. Example:
        // "/upload/a.jpg" becomes ApiConfig.baseUrl + "/upload/a.jpg".
        if(TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        } else {
            // Paths without a "http" prefix are taken as relative to ApiConfig.baseUrl. URLs
            // starting with "https" also pass unchanged.
            if(!imgUrl.startsWith("http")) {
                imgUrl = ApiConfig.baseUrl + imgUrl;
            }
        }

        // avatarOptions is used only for master avatars. Every other image uses defaultOptions.
        imageLoader.displayImage(imgUrl,
                imageView, ImageOptions.avatarOptions);

    }

    /**
     * Same URL rules as loadAvatar, but for the common row image.
     */
    private void loadImage(ImageView imageView, String imgUrl) {

        if(TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        } else {
            if(!imgUrl.startsWith("http")) {
                imgUrl = ApiConfig.baseUrl + imgUrl;
            }
        }
        imageLoader.displayImage(imgUrl,
                imageView, ImageOptions.defaultOptions);

    }


    /**
     * Wraps keyword in a one-element array, so exactly one term is passed to SpanHighlighter for
     * each text.
     */
    private SpannableStringBuilder highlightText(String content) {
        return SpanHighlighter.highlight(content, new String[]{keyword});
    }

}
