/*
 * A confirmation dialog that forwards an existing chat message to one target conversation.
 * bindMessage picks a layout by message type and fills the preview. It shows the target's name and
 * avatar either from the values passed in or by fetching them through GroupInfoCallback or
 * UserInfoCallback. On confirm the message is sent through RongMessageSender, and any typed note
 * goes to SendHandler, which sends it 150 ms later as a separate text message. bindMessage must
 * run before the dialog is shown, because the content view is inflated only there.
 */
package com.seltaria.androidapp.rongyun.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.message.CardMessage;
import com.seltaria.androidapp.rongyun.message.ShareMessage;
import com.seltaria.androidapp.rongyun.utils.RongMessageSender;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.imageaware.ImageAware;
import io.rong.imageloader.core.imageaware.ImageViewAware;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Package-private so SendHandler can read it, together with targetId, when the delayed note is
     * sent.
     */
    Conversation.ConversationType conversationType;
    private ActionListener listener;
    /**
     * Read by the response callbacks for database access and avatar URI parsing.
     */
    Context context;
    String targetId;
    private RoundImageView avatarView;
    private TextView nameView;
    private RelativeLayout parentLayout;
    private TextView shareTitleView;
    private TextView shareContentView;
    private ImageView shareImageView;
    private TextView targetView;
    private EditText inputView;
    ImageView cardImageView;
    private Uri thumbUri;
    private Uri localUri;
    /**
     * Remembers the last loader target so the next thumbnail load can cancel the previous one on
     * the same view.
     */
    private ImageAware imageAware;
    /**
     * Preview line for card and text messages; bindMessage sets it before setupViews writes it
     * into targetView.
     */
    private String text;
    private MessageContent message;

    /**
     * True only for an ImageMessage whose extra equals "isCustomImage"; onClick then sends the
     * local file instead of forwarding the message object.
     */
    private boolean customImage;

    /**
     * Set by setupViews; updateShare and updateSender do nothing until the views exist.
     */
    private boolean contentReady;

    /**
     * Built with the dialog, so it posts to the looper of the thread that constructs the dialog.
     */
    private Handler handler = new SendHandler(this);

    public MessageShareDialog(Context context) {
        this(context, R.style.signin_dialog);
    }

    public MessageShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        contentReady = false;
    }

    /**
     * This is the only caller of setupViews. Layout type 1 serves card and text messages, 2 serves
     * image and location, and 3 serves share. A message of any other type inflates nothing, and
     * updateSender then skips because contentReady stays false.
     */
    public void bindMessage(final MessageContent message, final String targetId, String sendImgHeader, String sendName, Conversation.ConversationType conversationType) {
        this.message = message;
        this.conversationType = conversationType;
        this.targetId = targetId;

        if (message instanceof CardMessage) {
            CardMessage cardMessage = (CardMessage) message;
            // The card preview is the fixed card label followed by the card's name.
            text = "[个人名片]" + cardMessage.getName();
            setupViews(1);
        } else if (message instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message;
            text = textMessage.getContent();
            setupViews(1);
        } else if (message instanceof ShareMessage) {
            ShareMessage shareMessage = (ShareMessage) message;
            // setupViews runs before updateShare because updateShare writes into the views that
            // setupViews creates.
            setupViews(3);
            updateShare(shareMessage.getImgUrl(), shareMessage.getTitle(), shareMessage.getContent(), conversationType);
        } else if (message instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message;
            // Marks an image that is resent from its local file through sendImages instead of
            // being forwarded as-is.
            if (imageMessage.getExtra() != null && imageMessage.getExtra().equals("isCustomImage")) {
                customImage = true;
            } else {
                customImage = false;
            }

            // Prefers the local file and falls back to the remote URI; this URI supplies the
            // placeholder drawable for the thumbnail load.
            localUri = imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri();

            thumbUri = imageMessage.getThumUri();

            setupViews(2);
            loadImage(thumbUri, localUri);
        } else if (message instanceof LocationMessage) {
            LocationMessage locationMessage = (LocationMessage) message;

            thumbUri = locationMessage.getImgUri();

            setupViews(2);
            // A location carries one image, so it serves as both thumbnail and placeholder.
            loadImage(thumbUri, thumbUri);
        }

        updateSender(targetId, sendImgHeader, sendName, conversationType);
    }

    /**
     * Inflates a fresh layout on each call and replaces the content view, so the view fields
     * always point at the latest layout.
     */
    private void setupViews(int type) {
        contentReady = true;
        View parent = LayoutInflater.from(context).inflate(R.layout.chat_card_dialog, null);

        avatarView = (RoundImageView) parent.findViewById(R.id.card_avatar);
        nameView = (TextView) parent.findViewById(R.id.chat_name);
        targetView = parent.findViewById(R.id.chat_card_target);
        inputView = parent.findViewById(R.id.chat_edit);
        cardImageView = parent.findViewById(R.id.card_image);
        parentLayout = parent.findViewById(R.id.parent);
        shareImageView = parent.findViewById(R.id.share_image);
        shareTitleView = parent.findViewById(R.id.share_title);
        shareContentView = parent.findViewById(R.id.share_content);

        parent.findViewById(R.id.sign_cancel).setOnClickListener(this);
        parent.findViewById(R.id.sign_confirm).setOnClickListener(this);

        setContentView(parent);

        // Type 1 shows only the text line, type 2 only the image capped at 150 dp, and type 3 only
        // the share block; any other value leaves the layout's defaults.
        switch (type) {
            case 1:
                targetView.setVisibility(View.VISIBLE);
                cardImageView.setVisibility(View.GONE);
                parentLayout.setVisibility(View.GONE);
                break;
            case 2:
                targetView.setVisibility(View.GONE);
                cardImageView.setVisibility(View.VISIBLE);
                cardImageView.setMaxHeight(DensityUtils.dip2px(getContext(), 150.0F));
                parentLayout.setVisibility(View.GONE);
                break;
            case 3:
                targetView.setVisibility(View.GONE);
                cardImageView.setVisibility(View.GONE);
                parentLayout.setVisibility(View.VISIBLE);
                break;
        }

        targetView.setText(text);
    }

    private void updateShare(String imgUrl, String title, String content, Conversation.ConversationType conversationType) {
        if (contentReady) {
            loadAvatar(shareImageView, imgUrl, conversationType);
            shareTitleView.setText(title);
            shareContentView.setText(content);
        }
    }

    private void updateSender(String targetId, String sendImgHeader, String sendName, Conversation.ConversationType conversationType) {
        if (contentReady) {
            // A supplied avatar means the caller already knows the target, so no request is made;
            // otherwise the conversation type picks the group or the user lookup.
            if (sendImgHeader != null) {
                loadAvatar(avatarView, sendImgHeader, conversationType);
                nameView.setText(sendName);
            } else if (conversationType.equals(Conversation.ConversationType.GROUP)) {
                fetchGroupInfo(targetId, nameView, avatarView);
            } else {
                fetchUserInfo(targetId, nameView, avatarView);
            }
        }
    }

    /**
     * Returns early if either URI is null. For http(s) thumbnails the loader's disk cache is
     * checked by URL string; other schemes are read as a plain file path. A file that is found is
     * shown at once, and anything else starts an asynchronous load into cardImageView.
     */
    private void loadImage(final Uri thumbnailUri, final Uri imageUri) {
        if (thumbnailUri == null || imageUri == null)
            return;

        File file;
        if (thumbnailUri.getScheme() != null && thumbnailUri.getScheme().startsWith("http")) {
            file = ImageLoader.getInstance().getDiskCache().get(thumbnailUri.toString());
        } else {
            file = new File(thumbnailUri.getPath());
        }

        if (file != null && file.exists()) {
            Drawable resource = Drawable.createFromPath(file.getPath());
            cardImageView.setImageDrawable(resource);
        } else {
            ImageViewAware newImageAware = new ImageViewAware(cardImageView);
            if (imageAware != null) {
                // The previous pending load is cancelled first, so a late result cannot overwrite
                // the new image.
                ImageLoader.getInstance().cancelDisplayTask(imageAware);
            }

            ImageLoader.getInstance().displayImage(thumbnailUri.toString(), newImageAware,
                    buildImageOptions(imageUri), new LoadingCompleteListener(this), new ProgressListener(this));
            imageAware = newImageAware;
        }
    }

    private DisplayImageOptions buildImageOptions(Uri imageUri) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The image at imageUri is decoded once and reused as the loading, empty-URI and failure
        // drawable, so the view shows it until the thumbnail arrives.
        Drawable resource = Drawable.createFromPath(imageUri.getPath());
        // Images are cached on disk only and decoded as RGB_565, two bytes per pixel instead of
        // four.
        builder.resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(resource)
                .showImageOnFail(resource)
                .showImageOnLoading(resource)
                .handler(new Handler());

        return builder.build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
            case R.id.sign_confirm:
                // The note is read here; the forward call below is issued before the note is
                // queued.
                String text = inputView.getText().toString().trim();
                if (customImage) {
                    ImageMessage imageMessage = (ImageMessage) message;
                    List<Uri> images = new ArrayList<>();
                    // Only the local URI is sent for custom images; the remote fallback chosen in
                    // bindMessage is not used on this path.
                    images.add(imageMessage.getLocalUri());
                    RongMessageSender.getInstance().sendImages(images, true, conversationType, targetId);
                } else {
                    RongMessageSender.getInstance().sendMessage(message, conversationType, targetId);
                }

                if (!TextUtils.isEmpty(text)) {
                    Message msg = handler.obtainMessage();
                    msg.obj = text;
                    msg.what = 0;
                    // Posted 150 ms after the forward call has been issued, so the note follows
                    // the forwarded message; SendHandler sends it as its own text message.
                    handler.sendMessageDelayed(msg, 150L);
                }

                // The listener is called after both sends have started; the dialog does not
                // dismiss itself, so closing it is up to the listener.
                if (listener != null) {
                    listener.onConfirm(this);
                }
                break;
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * A relative path gets ApiConfig.IMAGE_BASE_URL prefixed, so "a/b.png" becomes the base URL
     * plus "a/b.png". A URL starting with http is used unchanged, and null or empty becomes "".
     * Unlike loadImage, this uses the universalimageloader ImageLoader with
     * ImageOptions.avatarOptions.
     */
    void loadAvatar(ImageView avatarView, String imgUrl, Conversation.ConversationType conversationType) {
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "";
        } else if (!imgUrl.startsWith("http")) {
            imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl;
        }

        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, avatarView, ImageOptions.avatarOptions);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, avatarView, ImageOptions.avatarOptions);
        }
    }

    /**
     * Returns silently when there is no network, targetId is empty, or no access_token is stored
     * in the user_info preferences. Otherwise it issues a GET whose response GroupInfoCallback
     * uses to fill the given views.
     */
    private void fetchGroupInfo(final String targetId, final TextView nameView, final ImageView avatarView) {
        //没有网络
        if (!NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(targetId)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        if (TextUtils.isEmpty(token)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("groupid", targetId);
        params.put("access_token", token);
        HttpHelper.request(HttpMethod.GET, context, "https://api.chatapp.example/rongcloud/groupinfo/info", params, new GroupInfoCallback(this, nameView, avatarView));

    }

    /**
     * Same checks as fetchGroupInfo, but the request sends userid and is answered through
     * UserInfoCallback.
     */
    private void fetchUserInfo(final String targetId, final TextView nameView, final ImageView avatarView) {

        //没有网络
        if (!NetworkUtils.isNetworkAvailable(context) || TextUtils.isEmpty(targetId)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        if (TextUtils.isEmpty(token)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("userid", targetId);
        params.put("access_token", token);
        HttpHelper.request(HttpMethod.GET, context, "https://api.chatapp.example/rongcloud/userinfo/user_info", params, new UserInfoCallback(this, nameView, avatarView));
    }

    /**
     * Both callbacks receive this dialog and are called only from onClick for the cancel and
     * confirm buttons.
     */
    public interface ActionListener {
        void onCancel(MessageShareDialog dialog);

        void onConfirm(MessageShareDialog dialog);
    }
}
