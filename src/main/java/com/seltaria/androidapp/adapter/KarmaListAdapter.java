/*
 * Binds a RecyclerView of gift orders and runs the actions each row offers. Rows whose type is
 * "lanre" show only a detail button that opens a web page; other rows show quantity, total and
 * buttons chosen by order status. Each row view carries an ObjectTag with the position in tag1,
 * and for non-lanre rows the content layout and confirm button in tag2 and tag3, and one onClick
 * dispatches on view id. Signing for an order runs confirm click, showConfirmPopup, loadComments,
 * CommentListCallback, ConfirmReceivingClickListener, confirmReceive and ConfirmReceiveCallback,
 * which share state through package-private fields.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.KarmaDetailPayActivity;
import com.seltaria.androidapp.activitys.masterPublish.LookLogisticsActivity;
import com.seltaria.androidapp.bean.dadeshuo.ObjectTag;
import com.seltaria.androidapp.bean.mine.KarmaCommentInfo;
import com.seltaria.androidapp.bean.mine.KarmaInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.tagview.TagItem;
import com.seltaria.androidapp.view.tagview.TagListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KarmaListAdapter extends BaseRecyclerAdapter<KarmaInfo.UserListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Tag view inside the current sign-for popup. It is null until the first popup and replaced
     * each time showConfirmPopup inflates a new one.
     */
    TagListView tagList;
    /**
     * Last parsed comment-option reply, written by CommentListCallback.
     */
    KarmaCommentInfo commentInfo;
    /**
     * Gets setWindowVisible(true) from CancelOrderCallback and ConfirmReceiveCallback after a
     * code-1 reply; set through setListener.
     */
    OnKarmaChangedListener listener;

    /**
     * Tags of the current popup. CommentListCallback fills it, confirm clicks recopy it from
     * tagList, and it is cleared on dismiss and before a new load.
     */
    List<TagItem> tagItems = new ArrayList<>();
    /**
     * Most recently created sign-for popup; the close listeners and ConfirmReceiveCallback dismiss
     * it.
     */
    PopupWindow popupWindow;
    private boolean pending = false;
    private TextView confirmText;
    private ImageView cancelIcon;
    private LinearLayout confirmLayout;
    /**
     * Comma-joined titles of checked tags. It is built just before a request and reset to empty
     * after each use.
     */
    String commentText = "";
    /**
     * Number of checked tags, kept by TagCheckedListener and reset to 0 at the start of each
     * confirm click.
     */
    int checkedCount = 0;
    /**
     * Totals get two fixed decimals: 43.5 is shown as 43.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private Map<Integer, RelativeLayout> rowLayouts = new HashMap<>();

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Both holder factories below create KarmaViewHolder, so this cast holds for every row.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean def) {
        bindKarma((KarmaViewHolder) holder, position, def);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return newHolder(view);
    }

    /**
     * Inflates item_my_karma for every row; itemType and isItem do not change the layout.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup root, int itemType, boolean isItem) {
        return inflateHolder(root, itemType, isItem);
    }

    /**
     * Host callback, told after a successful cancel or sign-for.
     */
    public interface OnKarmaChangedListener {
        void setWindowVisible(boolean isVisible);
    }

    /**
     * Comment options from the last reply. CommentListCallback appends to it and showConfirmPopup
     * empties it before each load.
     */
    List<KarmaCommentInfo.UserListBean> userList = new ArrayList<>();

    public KarmaListAdapter(Context context) {
        super(context);
    }

    public KarmaViewHolder newHolder(View view) {
        return new KarmaViewHolder(view);
    }

    public KarmaViewHolder inflateHolder(ViewGroup root, int itemType, boolean isItem) {
        return new KarmaViewHolder(this.inflater.inflate(R.layout.item_my_karma, root, false));
    }

    /**
     * Fills one row from the entry at position in dataList. A null entry leaves the recycled views
     * as they were.
     */
    public void bindKarma(KarmaViewHolder holder, int position, boolean def) {
        KarmaInfo.UserListBean user = dataList.get(position);
        if (user != null) {
            String type = user.getType();
            // The datetime arrives as a string holding a long value and is parsed before
            // formatting.
            String s = TimeFormatter.formatDateTime(com.seltaria.androidapp.util.AppUtils.parseLongSafe(user.getDatetime()));
            setTextSafe(holder.dateText, s);
            setTextSafe(holder.priceText, "¥" + user.getPrice());
            // lanre rows hide quantity, status text and every action button except confirm, which
            // is relabelled as a detail button. Their ObjectTag holds only the position, so
            // onClick must handle lanre rows before reading tag2 or tag3.
            if (type != null && type.equals("lanre")) {
                holder.amountText.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.againButton.setVisibility(View.GONE);
                holder.logisticsButton.setVisibility(View.GONE);
                holder.paymentButton.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.shipmentText.setVisibility(View.INVISIBLE);
                holder.confirmButton.setText(context.getString(R.string.look_detail));
                holder.templeName.setText(context.getString(R.string.lanre_goods));
                holder.nameText.setText(context.getString(R.string.lanre_goods) + context.getString(R.string.goods_order));
                holder.priceTitleText.setText(context.getString(R.string.total_price1));
                holder.totalText.setText(context.getString(R.string.order_number, user.getGiftorderId()));
                holder.imageView.setImageResource(R.mipmap.lanre_logo);
                ObjectTag tag = new ObjectTag();
                tag.tag1 = position;
                holder.contentLayout.setTag(tag);
                holder.contentLayout.setOnClickListener(this);
                holder.confirmButton.setTag(tag);
                holder.confirmButton.setOnClickListener(this);
            } else {
                holder.amountText.setVisibility(View.VISIBLE);
                holder.shipmentText.setVisibility(View.VISIBLE);
                loadImage(holder.imageView, user.getImg());
                setTextSafe(holder.templeName, user.getTempleName());
                setTextSafe(holder.nameText, user.getGiftName());
                String quantity;
                // Quantity drops any decimal part: an amount of "3.00" becomes "3". An amount with
                // no dot, or an empty or null one, is used as it is.
                if (!TextUtils.isEmpty(user.getAmount()) && user.getAmount().contains(".")) {
                    int dotIndex = user.getAmount().indexOf(".");
                    quantity = user.getAmount().substring(0, dotIndex);
                } else {
                    quantity = user.getAmount();
                }
                double total;
                // Postage is added only when it parses above zero. Example: price 12.5, quantity 3
                // and postage 6 give 12.5 * 3 + 6 = 43.5, shown as 43.50 beside postage 6 in the
                // freight text. With postage 0 the total is 37.50 and the free-freight text is
                // used.
                if (com.seltaria.androidapp.util.AppUtils.parseDoubleSafe(user.getPostage()) > 0.0) {
                    total = com.seltaria.androidapp.util.AppUtils.parseDoubleSafe(user.getPrice()) * com.seltaria.androidapp.util.AppUtils.parseIntSafe(quantity) +
                            com.seltaria.androidapp.util.AppUtils.parseDoubleSafe(user.getPostage());
                    setTextSafe(holder.totalText, context.getString(R.string.total_price_freight, priceFormat.format(total), user.getPostage()));
                } else {
                    total = com.seltaria.androidapp.util.AppUtils.parseDoubleSafe(user.getPrice()) * com.seltaria.androidapp.util.AppUtils.parseIntSafe(quantity);
                    setTextSafe(holder.totalText, context.getString(R.string.total_price_free_freight, priceFormat.format(total)));
                }
                // Same truncation as above, shown with an x prefix: "3.00" becomes "x3".
                if (!TextUtils.isEmpty(user.getAmount()) && user.getAmount().contains(".")) {
                    int dotIndex = user.getAmount().indexOf(".");
                    String result = user.getAmount().substring(0, dotIndex);
                    setTextSafe(holder.amountText, "x" + result);
                } else {
                    setTextSafe(holder.amountText, "x" + user.getAmount());
                }
                // tag2 and tag3 let onClick and showConfirmPopup reach this row's content layout
                // and confirm button without a holder reference. The same tag object goes to all
                // six clickable views.
                ObjectTag tag = new ObjectTag();
                tag.tag1 = position;
                tag.tag2 = holder.contentLayout;
                tag.tag3 = holder.confirmButton;
                holder.contentLayout.setTag(tag);
                holder.contentLayout.setOnClickListener(this);
                holder.confirmButton.setTag(tag);
                holder.confirmButton.setOnClickListener(this);
                holder.paymentButton.setTag(tag);
                holder.paymentButton.setOnClickListener(this);
                holder.logisticsButton.setTag(tag);
                holder.logisticsButton.setOnClickListener(this);
                holder.againButton.setTag(tag);
                holder.againButton.setOnClickListener(this);
                holder.cancelButton.setTag(tag);
                holder.cancelButton.setOnClickListener(this);
                // Button visibility and status text depend on gifttype and are set last, after the
                // shared fields above.
                setGiftStatus(holder, user);
            }
        }
    }

    /**
     * Sends the sign-for request for one order with commentText as the comment, so the caller must
     * build commentText first. The access token, user id, order and gift ids go into a POST whose
     * reply is handled by ConfirmReceiveCallback.
     */
    void confirmReceive(String giftOrderId, String giftId, TextView sure) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoading();
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = sp.getString("access_token", null);
            String userId = sp.getString("userid", null);
            // Without a stored token no request is sent.
            if (!TextUtils.isEmpty(token)) {
                RequestParams params = new RequestParams();
                params.put("access_token", token);
                params.put("giftorderid", giftOrderId);
                params.put("userid", userId);
                params.put("giftid", giftId);
                params.put("content", commentText);
                HttpHelper.request(HttpMethod.POST, context, "https://api.giftshop.example/v3_user/user/gift_sign_for", params, new ConfirmReceiveCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Posts a cancel request for the given order id, and CancelOrderCallback handles the reply.
     * The token is read with an empty default, and an empty token sends nothing.
     */
    private void cancelOrder(String orderId) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoading();
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = sp.getString("access_token", "");
            if (!TextUtils.isEmpty(token)) {
                RequestParams params = new RequestParams();
                params.put("access_token", token);
                params.put("orderid", orderId);
                HttpHelper.request(HttpMethod.POST, context, "https://api.giftshop.example/v2_master/dynamic/cancel_order", params, new CancelOrderCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Maps the order status to status text and buttons. Unpaid shows cancel and pay, paid shows no
     * buttons, shipped shows logistics and confirm, and signed-for shows buy again. Any other
     * gifttype changes nothing here, so the row keeps the visibilities and status text its holder
     * last had.
     */
    private void setGiftStatus(KarmaViewHolder holder, KarmaInfo.UserListBean user) {
        if ("未支付".equals(user.getGifttype())) {
            setTextSafe(holder.shipmentText, context.getString(R.string.no_pay_money));
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.againButton.setVisibility(View.GONE);
            holder.logisticsButton.setVisibility(View.GONE);
            holder.paymentButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setVisibility(View.GONE);
        } else if ("支付成功".equals(user.getGifttype())) {
            setTextSafe(holder.shipmentText, context.getString(R.string.hasnt_sent_goods));
            holder.cancelButton.setVisibility(View.GONE);
            holder.againButton.setVisibility(View.GONE);
            holder.logisticsButton.setVisibility(View.GONE);
            holder.paymentButton.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.GONE);
        } else if ("已发货".equals(user.getGifttype())) {
            setTextSafe(holder.shipmentText, context.getString(R.string.karma_has_sent_goods));
            holder.cancelButton.setVisibility(View.GONE);
            holder.againButton.setVisibility(View.GONE);
            holder.logisticsButton.setVisibility(View.VISIBLE);
            holder.paymentButton.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.VISIBLE);
        } else if ("已签收".equals(user.getGifttype())) {
            setTextSafe(holder.shipmentText, context.getString(R.string.has_receive_goods));
            holder.cancelButton.setVisibility(View.GONE);
            holder.againButton.setVisibility(View.VISIBLE);
            holder.logisticsButton.setVisibility(View.GONE);
            holder.paymentButton.setVisibility(View.GONE);
            holder.confirmButton.setVisibility(View.GONE);
        }
    }

    //显示签收弹窗
    private void showConfirmPopup(ObjectTag tag) {
        // Needs a non-lanre tag, because tag2 and tag3 are cast to the content layout and the
        // confirm button.
        int position = (int) tag.tag1;
        LinearLayout contentLayout = (LinearLayout) tag.tag2;
        TextView confirm = (TextView) tag.tag3;
        final KarmaInfo.UserListBean user = dataList.get(position);
        if (user != null) {
            View popupView = LayoutInflater.from(this.context).inflate(R.layout.my_karma_confirm_gift, null);
            // A new full-screen popup is built on each call and replaces popupWindow, so the
            // listeners below and the callbacks act on the latest one.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
            cancelIcon = (ImageView) popupView.findViewById(R.id.iv_cancel);
            cancelIcon.setOnClickListener(new PopupCloseListener(this));
            confirmLayout = (LinearLayout) popupView.findViewById(R.id.rl_my_karma_confirm_gift);
            confirmLayout.setOnClickListener(new ConfirmLayoutClickListener(this));
            confirmText = (TextView) popupView.findViewById(R.id.tv_confirm_receiving);
            confirmText.setOnClickListener(new ConfirmReceivingClickListener(this, user, confirm));
            tagList = (TagListView) popupView.findViewById(R.id.my_karma_confirm_tag_view);
            // Emptied before loading because CommentListCallback turns every userList entry into a
            // tag; keeping old entries would repeat each option.
            if (userList.size() > 0 || tagItems.size() > 0) {
                userList.clear();
                tagItems.clear();
            }
            // The request is asynchronous: the popup is shown at once and its tags appear when
            // CommentListCallback runs.
            loadComments();
            // contentLayout supplies the window the popup attaches to; the popup is centred with
            // no offset.
            popupWindow.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Fetches the comment options with a GET that carries only the access token; without a token
     * nothing is sent.
     */
    private void loadComments() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoadingDelayed(context.getString(R.string.loading_data));
            SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String token = sp.getString("access_token", null);
            if (!TextUtils.isEmpty(token)) {
                RequestParams params = new RequestParams();
                params.put("access_token", token);
                HttpHelper.request(HttpMethod.GET, context, "https://api.giftshop.example/v3_user/user/gift_comment_list", params, new CommentListCallback(this));
            }
        } else {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
        }
    }

    /**
     * Relative paths are prefixed with IMAGE_BASE_URL and get a resize query for an 80 dp square
     * converted to pixels. For example, "a/b.jpg" becomes the base plus
     * "a/b.jpg?x-oss-process=image/resize,m_fill,w_N,h_N,limit_0", where N comes from dip2px.
     * Values starting with http are used unchanged, and an empty or null url passes an empty
     * string to the loader.
     */
    private void loadImage(ImageView imageView, String url) {
        String newImage = "";
        if (TextUtils.isEmpty(url)) {
            newImage = "";
        } else {
            if (!url.startsWith("http")) {
                newImage = ApiConfig.IMAGE_BASE_URL + url + "?x-oss-process=image/resize,m_fill,w_" +
                        DensityUtils.dip2px(context, 80.0F) + ",h_" + DensityUtils.dip2px(context, 80.0F) + ",limit_0";
            } else {
                newImage = url;
            }
        }
        imageLoader.displayImage(newImage, imageView,
                ImageOptions.defaultOptions);
    }

    /**
     * Shows null as an empty string so a missing field clears the old text in a recycled row.
     */
    private void setTextSafe(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    @Override
    public void onClick(View v) {
        // Each view given this listener carries an ObjectTag set in bindKarma, with the row
        // position in tag1.
        ObjectTag tag = (ObjectTag) v.getTag();
        int position = (int) tag.tag1;
        KarmaInfo.UserListBean user = dataList.get(position);
        if (user != null) {
            String type = user.getType();
            // lanre rows react only to the content layout and the confirm button, and both open
            // the order page in WebViewActivity. tag2 and tag3 are not read here because lanre
            // tags lack them.
            if (type != null && type.equals("lanre")) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.ll_my_karma:
                    case R.id.tv_item_karma_confirm:
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("isShow", true);
                        // The row's order id is appended as the order_id query value.
                        intent.putExtra("url", "https://mall.giftshop.example/index.php?route=account/order/info&order_id=" + user.getGiftorderId());
                        context.startActivity(intent);
                        break;
                }
            } else {
                LinearLayout contentLayout = (LinearLayout) tag.tag2;
                TextView confirm = (TextView) tag.tag3;
                Intent intent = null;
                switch (v.getId()) {
                    // Content and buy-again clicks both open KarmaDetailActivity with the gift and
                    // temple ids. When visible is "0", the off-shelf warning is shown instead.
                    case R.id.ll_my_karma:
                        if ("0".equals(user.getVisible())) {
                            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.pull_off_shelves), 1.0);
                        } else {
                            intent = new Intent(this.context, KarmaDetailActivity.class);
                            intent.putExtra("giftid", user.getGiftId());
                            intent.putExtra("templeid", user.getTempleId());
                            this.context.startActivity(intent);
                        }
                        break;
                    case R.id.tv_item_karma_again:
                        if ("0".equals(user.getVisible())) {
                            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.pull_off_shelves), 1.0);
                        } else {
                            intent = new Intent(this.context, KarmaDetailActivity.class);
                            intent.putExtra("giftid", user.getGiftId());
                            intent.putExtra("templeid", user.getTempleId());
                            this.context.startActivity(intent);
                        }
                        break;
                    // Cancel needs a non-empty order id; otherwise the click does nothing.
                    case R.id.tv_item_cancel_order:
                        if (!TextUtils.isEmpty(user.getGiftorderId())) {
                            cancelOrder(user.getGiftorderId());
                        }
                        break;
                    // Payment passes the row's full order data to KarmaDetailPayActivity and is
                    // also blocked when visible is "0".
                    case R.id.tv_item_karma_payment:
                        if ("0".equals(user.getVisible())) {
                            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.pull_off_shelves), 1.0);
                        } else {
                            intent = new Intent(context, KarmaDetailPayActivity.class);
                            intent.putExtra("templename", user.getTempleName());
                            intent.putExtra("path", user.getImg());
                            intent.putExtra("name", user.getGiftName());
                            intent.putExtra("price", user.getPrice());
                            intent.putExtra("postage", user.getPostage());
                            intent.putExtra("include", user.getIncludePostage());
                            intent.putExtra("onlyone", user.getOnlyOne());
                            intent.putExtra("templeid", user.getTempleId());
                            intent.putExtra("giftid", user.getGiftId());
                            intent.putExtra("giftorderId", user.getGiftorderId());
                            intent.putExtra("amount", user.getAmount());
                            intent.putExtra("kucunCount", user.getKucunCount());
                            context.startActivity(intent);
                        }
                        break;
                    // Logistics opens only when the row has an order id.
                    case R.id.tv_item_karma_logistics:
                        if (!TextUtils.isEmpty(user.getGiftorderId())) {
                            intent = new Intent(context, LookLogisticsActivity.class);
                            intent.putExtra("orderid", user.getGiftorderId());
                            intent.putExtra("img", user.getImg());
                            context.startActivity(intent);
                        }
                        break;
                    // Collects titles of checked tags left in the tag view of an earlier popup, if
                    // one was shown, into commentText.
                    case R.id.tv_item_karma_confirm:
                        checkedCount = 0;
                        if (tagList != null && tagList.getTags() != null) {
                            tagItems.clear();
                            tagItems.addAll(tagList.getTags());
                            Iterator<TagItem> iterator = tagItems.iterator();
                            while (iterator.hasNext()) {
                                TagItem item = iterator.next();
                                if (item.isChecked()) {
                                    if ("".equals(commentText)) {
                                        commentText += item.getTitle();
                                    } else {
                                        commentText += "," + item.getTitle();
                                    }
                                }
                            }
                        }
                        //未选择评价时打开签收弹窗
                        if ("".equals(commentText)) {
                            // The prompt appears together with the popup. When checked tags remain
                            // from an earlier popup, commentText is non-empty and the click only
                            // clears it.
                            AppUtils.showSuccessSnackbarTimed(context, this.context.getString(R.string.confirm_after_comment), 1.0);
                            showConfirmPopup(tag);
                            commentText = "";
                        }
                        commentText = "";
                        break;
                }
            }
        }
    }

    /**
     * Looks up the row's views once per holder so that binding does no findViewById calls.
     */
    public class KarmaViewHolder extends RecyclerView.ViewHolder {
        private TextView templeName;
        private TextView dateText;
        private ImageView imageView;
        private TextView priceText;
        private TextView nameText;
        private TextView amountText;
        private TextView againButton;
        private TextView totalText;
        private TextView paymentButton;
        private TextView shipmentText;
        private TextView logisticsButton;
        private TextView confirmButton;
        private TextView cancelButton;
        private LinearLayout contentLayout;
        private TextView priceTitleText;

        public KarmaViewHolder(View view) {
            super(view);
            this.templeName = (TextView) view.findViewById(R.id.tv_item_karma_temple);
            this.dateText = (TextView) view.findViewById(R.id.tv_item_karma_date);
            this.imageView = (ImageView) view.findViewById(R.id.iv_item_tablet_homeimg);
            this.priceText = (TextView) view.findViewById(R.id.tv_item_karma_price);
            this.nameText = (TextView) view.findViewById(R.id.tv_item_karma_name);
            this.amountText = (TextView) view.findViewById(R.id.tv_item_karma_amount);
            this.againButton = (TextView) view.findViewById(R.id.tv_item_karma_again);
            this.totalText = (TextView) view.findViewById(R.id.tv_item_karma_total);
            this.paymentButton = (TextView) view.findViewById(R.id.tv_item_karma_payment);
            this.shipmentText = (TextView) view.findViewById(R.id.tv_item_karma_shipment);
            this.logisticsButton = (TextView) view.findViewById(R.id.tv_item_karma_logistics);
            this.confirmButton = (TextView) view.findViewById(R.id.tv_item_karma_confirm);
            this.cancelButton = (TextView) view.findViewById(R.id.tv_item_cancel_order);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_my_karma);
            this.priceTitleText = (TextView) view.findViewById(R.id.tv_item_karma_price_title);
        }
    }

    /**
     * Must be called before any cancel or sign-for reply arrives, since both callbacks call the
     * listener without a null check.
     */
    public void setListener(OnKarmaChangedListener listener) {
        this.listener = listener;
    }
}
