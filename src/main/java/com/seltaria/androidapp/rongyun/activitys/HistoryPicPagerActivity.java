/*
 * Shows the images of a chat conversation in a swipeable pager, starting from the image message
 * passed in the launching intent. initPage reads that message and asks the Rong IM client for up
 * to ten earlier and ten later image messages around it. The pager adapter keeps the resulting
 * PicItem list and builds one page view per position. Each page is filled from a cached file, from
 * the local URI, or by a download that only the current page may start. A long press on a photo
 * looks up the adapter item at currentPosition and offers save and share, plus a third option when
 * the shown bitmap decodes as a QR code.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.zxing.decoding.QrCodeDecoder;
import com.umeng.analytics.MobclickAgent;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.imageaware.ImageAware;
import io.rong.imageloader.core.imageaware.ImageViewAware;
import io.rong.imkit.plugin.image.AlbumBitmapCacheHelper;
import io.rong.imkit.plugin.image.HackyViewPager;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

/**
 * 会话页面图片查看Activity
 */
public class HistoryPicPagerActivity extends BaseFrameActivity implements View.OnLongClickListener {

    /**
     * Owns the list of pages; onLongClick looks up its item at currentPosition, and loadImage
     * compares positions against currentPosition.
     */
    HistoryPicPagerActivity.PicPagerAdapter adapter;
    HackyViewPager viewPager;

    ImageMessage imageMessage;
    /**
     * Page treated as visible; starts at 0. It decides which item a long press acts on and which
     * page may start a network load.
     */
    int currentPosition = 0;
    Message message;
    ArrayList<Message> messages;
    int messageId; //起点消息的 id
    /**
     * While true, addItems only fills an empty list and ignores every later batch.
     */
    boolean firstLoad = false; // 标识最起始 messageId 是否已经装入 messages
    private String targetId = null;
    private Conversation.ConversationType conversationType;
    /**
     * Last image-loader target started by loadImage; it is cancelled before a new one starts, so
     * only the latest display task from loadImage keeps running.
     */
    private ImageAware currentAware;

    /**
     * Needs an intent extra named "message" whose content is an ImageMessage, or the cast throws.
     * Its id, conversation type and target id become the anchor for both history queries.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.rc_fr_photo);


        messages = new ArrayList<>();
        Intent intent = getIntent();
        message = intent.getParcelableExtra("message");

        imageMessage = (ImageMessage) message.getContent();
        conversationType = message.getConversationType();
        messageId = message.getMessageId();
        targetId = message.getTargetId();

        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        adapter = new HistoryPicPagerActivity.PicPagerAdapter();

        // Set before the queries are sent, so addItems treats the batches that arrive while this
        // is true as the initial load.
        firstLoad = true;

        messages.clear();

        // Two separate requests, one in each direction from the anchor message, each with its own
        // callback built with that direction.
        loadHistoryMessages(messageId, RongCommonDefine.GetMessageDirection.FRONT);
        loadHistoryMessages(messageId, RongCommonDefine.GetMessageDirection.BEHIND);
    }

    /**
     * Sends nothing when the conversation type is null or the target id is empty.
     */
    void loadHistoryMessages(int messageId, RongCommonDefine.GetMessageDirection getMessageDirection) {

        if (conversationType == null || ((TextUtils.isEmpty(targetId)))) {
            return;
        }
        // Asks for at most 10 messages of type RC:ImgMsg, counted from the given message id in the
        // given direction.
        RongIMClient.getInstance().getHistoryMessages(this.conversationType, this.targetId, "RC:ImgMsg", messageId, 10, getMessageDirection, new HistoryPicLoadCallback(this, getMessageDirection));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new HistoryPicPageChangeListener(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding HttpHelper requests made with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }

    /**
     * Always returns false here, so onLongClick never stops at this check.
     */
    public boolean interceptLongClick(View v, Uri localUri, Uri remoteUri) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof PhotoView) {
            // The tag is the page position stored by createPageView; it is passed on to the
            // options listener as resId.
            int resId = (Integer) v.getTag();
            Drawable drawable = ((PhotoView) v).getDrawable();

            // The item comes from currentPosition, not from the tag of the pressed view.
            PicItem item = adapter.getItemAt(currentPosition);
            if (item != null) {
                final Uri localUri = item.getLocalUri();
                final Uri remoteUri = item.getRemoteUri();

                if (interceptLongClick(v, localUri, remoteUri)) {
                    return true;
                }

                // Returning false leaves the press unconsumed when the item has no remote URI.
                if (remoteUri == null) {
                    return false;
                }
                final File file;

                // Web URIs map to the image loader's disk-cache file, keyed by the URI string; the
                // http prefix also matches https. Any other URI is used as a plain file path.
                if (remoteUri.getScheme() != null && (remoteUri.getScheme().startsWith("http") || remoteUri.getScheme().startsWith("https")))
                    file = ImageLoader.getInstance().getDiskCache().get(remoteUri.toString());
                else
                    file = new File(remoteUri.getPath());
                String[] items;

                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // The decode result is kept in qrResult. A non-null result adds a third menu
                    // entry, so a photo of a QR code gets three options and any other photo gets
                    // two.
                    this.qrResult = QrCodeDecoder.decode(bitmap);
                    if (qrResult == null)
                        items = new String[]{getString(R.string.save_picture), getString(R.string.share_text)};
                    else
                        items = new String[]{getString(R.string.save_picture), getString(R.string.share_text), getString(R.string.picture_erweima)};

                } else {
                    items = new String[]{getString(R.string.save_picture), getString(R.string.share_text)};
                }


                // The chosen option is handled by HistoryPicOptionsListener with the resolved file
                // and the page position.
                OptionsPopupDialog.newInstance(this, items).setOptionsPopupDialogListener(new HistoryPicOptionsListener(this, file, resId)).show();
            }
            // Any press on a PhotoView is consumed, even when no item is found.
            return true;
        }
        return false;
    }

    com.google.zxing.Result qrResult;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * One page: the message id used for de-duplication, plus the two image URIs that loadImage and
     * onLongClick read.
     */
    class PicItem {
        private int id;
        private Uri remoteUri;
        private Uri localUri;

        PicItem(int id, Uri localUri, Uri remoteUri) {
            this.id = id;
            this.localUri = localUri;
            this.remoteUri = remoteUri;
        }

        public int getId() {
            return id;
        }

        public Uri getRemoteUri() {
            return remoteUri;
        }

        public Uri getLocalUri() {
            return localUri;
        }
    }

    class PicPagerAdapter extends PagerAdapter {
        private ArrayList<HistoryPicPagerActivity.PicItem> items;

        private PicPagerAdapter() {
            items = new ArrayList<>();
        }

        HistoryPicPagerActivity getActivity() {
            return HistoryPicPagerActivity.this;
        }

        /**
         * id is the page position. It is stored as the photo view's tag, and the holder is stored
         * as the root view's tag so loadImage and destroyItem can reach the child views.
         */
        private View createPageView(Context context, int id) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_fr_image, null);

            PicViewHolder holder = new PicViewHolder();
            holder.progressBar = (ProgressBar) view.findViewById(R.id.rc_progress);
            holder.textView = (TextView) view.findViewById(R.id.rc_txt);
            holder.photoView = (PhotoView) view.findViewById(R.id.rc_photoView);
            holder.photoView.setTag(id);
            holder.photoView.setOnLongClickListener(HistoryPicPagerActivity.this);
            holder.photoView.setOnPhotoTapListener(new PhotoTapFinishListener(this));

            view.setTag(holder);

            return view;
        }

        public class PicViewHolder {
            ProgressBar progressBar;
            PhotoView photoView;
            TextView textView;
        }

        /**
         * Ignores null or empty batches, and an empty list takes the whole batch. Otherwise, and
         * only once firstLoad is false, a batch whose first id is not yet present is prepended if
         * isFirstPage and appended if not. Example: items [5, 6] plus new [3, 4] give [3, 4, 5, 6]
         * with isFirstPage and [5, 6, 3, 4] without it. Only the first id of a batch is checked
         * for duplicates.
         */
        public void addItems(ArrayList<HistoryPicPagerActivity.PicItem> newItems, boolean isFirstPage) {
            if (newItems != null && newItems.size() != 0) {
                if (items.size() == 0) {
                    items.addAll(newItems);
                } else {
                    if (isFirstPage && !firstLoad && !containsId(newItems.get(0).getId())) {
                        // Sets the old items aside, refills with the new batch, then re-appends
                        // the old ones so the new items come first.
                        ArrayList<HistoryPicPagerActivity.PicItem> tmpAdapters = new ArrayList<>();
                        tmpAdapters.addAll(items);
                        items.clear();
                        items.addAll(newItems);
                        items.addAll(items.size(), tmpAdapters);

                    } else if (!firstLoad && !containsId(newItems.get(0).getId())) {
                        items.addAll(items.size(), newItems);
                    }
                }
            }
        }

        /**
         * Linear scan by message id.
         */
        private boolean containsId(int newId) {
            for (HistoryPicPagerActivity.PicItem item : items) {
                if (item.getId() == newId) {
                    return true;
                }
            }
            return false;
        }

        public HistoryPicPagerActivity.PicItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on a data change, which prepending
            // needs because it shifts all positions.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = createPageView(container.getContext(), position);
            loadImage(position, view);

            // The view id is set to the position so destroyItem can find this page again with
            // findViewById.
            view.setId(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = container.findViewById(position);
            PicViewHolder holder = (PicViewHolder) view.getTag();
            // Clears the image before removal so the page no longer holds its drawable.
            holder.photoView.setImageURI(null);
            container.removeView((View) object);
        }

        /**
         * Picks a source in order: an existing file for the remote URI first. Failing that, pages
         * other than the current one get the local URI, and the current page gets a download
         * through the image loader.
         */
        void loadImage(int position, View view) {
            HistoryPicPagerActivity.PicItem item = items.get(position);
            PicViewHolder holder = (PicViewHolder) view.getTag();

            final Uri thumbUri = item.getRemoteUri();
            Uri localUri = item.getLocalUri();

            // A page missing either URI is left without an image.
            if (thumbUri == null || localUri == null)
                return;

            File file;
            if (thumbUri.getScheme() != null && (thumbUri.getScheme().startsWith("http") || thumbUri.getScheme().startsWith("https"))) {
                file = ImageLoader.getInstance().getDiskCache().get(thumbUri.toString());
            } else {
                file = new File(thumbUri.getPath());
            }

            if (file != null && file.exists()) {
                // Registers the path with the album cache before asking it for the bitmap.
                AlbumBitmapCacheHelper.getInstance().addPathToShowlist(file.getAbsolutePath());

                Bitmap bitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(file.getAbsolutePath(), 0, 0, new AlbumImageLoadCallback(this, holder), position);
                // When the cache returns no bitmap, the drawable read from the local URI is shown
                // instead.
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    holder.photoView.setImageDrawable(drawable);
                } else {
                    Drawable drawable = Drawable.createFromPath(localUri.getPath());
                    holder.photoView.setImageDrawable(drawable);
                }
                return; /////////////////// EARLY RETURN
            }

            // Pages other than the current one show only the local drawable, so this branch starts
            // no download.
            if (position != currentPosition) {
                Drawable drawable = Drawable.createFromPath(localUri.getPath());
                holder.photoView.setImageDrawable(drawable);
            } else {
                ImageViewAware imageAware = new ImageViewAware(holder.photoView);

                // Cancels the previous display task before starting this one.
                if (currentAware != null) {
                    ImageLoader.getInstance().cancelDisplayTask(currentAware);
                }

                // Progress and loading-state updates go to listeners that hold this page's view
                // holder.
                ImageLoader.getInstance().displayImage(thumbUri.toString(), imageAware, buildDisplayOptions(localUri), new ImageLoadingVisibilityListener(this, holder), new ImageLoadProgressListener(this, holder));
                currentAware = imageAware;
            }
        }

        public HistoryPicPagerActivity.PicItem getItemAt(int position) {
            return items.get(position);
        }

        /**
         * The local URI's drawable serves as the loading, failure and empty-URI image, so the
         * local image stays on screen until the download finishes or fails.
         */
        private DisplayImageOptions buildDisplayOptions(Uri localUri) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            Drawable error = Drawable.createFromPath(localUri.getPath());

            // No memory cache and RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) keep
            // large images lighter in memory. Results are still cached on disk, and onLongClick
            // reads that cache back.
            DisplayImageOptions options = builder.resetViewBeforeLoading(false)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(error)
                    .showImageOnFail(error)
                    .showImageOnLoading(error)
                    .handler(new Handler())
                    .build();

            return options;
        }

    }
}
