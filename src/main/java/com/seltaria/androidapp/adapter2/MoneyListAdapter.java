/*
 * Binds withdrawal records to rows that show the withdrawer, apply time, account, an amount with
 * two decimals, a status label with a remark, and a receipt thumbnail. The Chinese status string
 * on each record chooses both the row's texts and what a tap on the thumbnail does: show the full
 * receipt in a popup, show a waiting notice, hand the view and finance id to the registered
 * receipt listener, or post a status change whose reply ChangeStatusCallback handles. The popup is
 * built once, on first use, and is shared with ImageLoadListener, DismissClickListener,
 * SavePicClickListener and SaveHandler through package-visible fields.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.MyMoneyListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.TimeUtils;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class MoneyListAdapter extends
		BaseRecyclerAdapter<MyMoneyListInfo.FinanceIngBean, MoneyListAdapter.MoneyViewHolder>
		implements View.OnClickListener {
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private Button savePicButton;
	/**
	 * moneyImageView, popupWindow, imageLayout and hidePopupLayout stay null until
	 * showReceiptPopup runs for the first time.
	 */
	ImageView moneyImageView;
	PopupWindow popupWindow;
	/**
	 * Set through setReceiptListener. It is called for records awaiting a receipt that have none
	 * yet, and by ChangeStatusCallback after a successful status change.
	 */
	OnReceiptClickListener receiptListener;
	RelativeLayout imageLayout;
	RelativeLayout hidePopupLayout;
	/**
	 * Bound to the looper of the thread that constructs the adapter. SaveHandler posts its delayed
	 * follow-up back through this same field.
	 */
	Handler handler = new SaveHandler(this);

	public interface OnReceiptClickListener {
		public void loadAvatar(ImageView view, String financeId);
	}

	public void setReceiptListener(OnReceiptClickListener listener) {
		receiptListener = listener;
	}

	public MoneyListAdapter(Context context) {
		super(context);
	}

	@Override
	public MoneyViewHolder createSpecialViewHolder(View view) {
		return new MoneyViewHolder(view);
	}

	@Override
	public MoneyViewHolder createItemViewHolder(ViewGroup parent,
			int viewType, boolean useCardforList) {
		// Inflates with the parent for layout params but does not attach, so RecyclerView can add
		// the row itself.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_activity_my_money, parent, false);
		return new MoneyViewHolder(view);
	}

	@Override
	public void bindItem(MoneyViewHolder vh, int position,
			boolean useCardforList) {
		// Only the first row's label gets the first colour. Both branches set a colour because
		// rows are recycled and would otherwise keep an old one.
		if (position == 0) {
			vh.askExtractView.setTextColor(context.getResources().getColor(
					R.color.color_b2353c));
		} else {
			vh.askExtractView.setTextColor(context.getResources().getColor(
					R.color.color_ad936b));
		}
		// A null record leaves every view as the recycled row last had it, including the old tag
		// and listener.
		MyMoneyListInfo.FinanceIngBean bean = dataList.get(position);
		if (bean != null) {
			vh.bankUserNameView.setText(context.getString(R.string.withdrawer,
					bean.getContact()));
			vh.datetimeView.setText(context.getString(R.string.apply_time,
					TimeFormatter.formatDateTime(AppUtils.parseLongSafe(bean
							.getDatetime()))));
			vh.bankNameView.setText(context.getString(R.string.apply_account,
					AppUtils.nullToEmpty(bean.getBankUserName())));
			vh.moneyView.setText(context.getString(R.string.money,
					formatMoney(bean.getMoney())));
			String paytime;
			String ympaytime = bean.getYMD_paytime();
			// A missing pay time, or "0", gives an empty string. Otherwise the value is taken as
			// seconds and multiplied by 1000, so "1500000000" becomes 1500000000000 ms before
			// formatting.
			if (ympaytime == null || ympaytime.equals("0")) {
				paytime = "";
			} else {
				paytime = TimeUtils.formatTimestamp(
						AppUtils.parseLongSafe(ympaytime) * 1000,
						"yyyy-MM-dd HH:mm:ss");
			}
			// Statuses are matched as exact strings. A status that matches none of them leaves the
			// label, remark and thumbnail from the row's previous binding.
			if ("提取成功".equals(bean.getStatus())) {
				vh.askExtractView.setText(AppUtils.nullToEmpty(context
						.getString(R.string.withdraw_success)));
				vh.statusView.setText(context.getString(
						R.string.status_remark_successfully, paytime));

				// Requests a 140x90 thumbnail; because both sizes are non-zero, loadImage builds
				// an m_fill resize URL.
				loadImage(context, vh.receiptView, bean.getReceipt(), 140, 90,
						ImageOptions.defaultOptions);
			} else if ("申请提取".equals(bean.getStatus())) {
				vh.askExtractView.setText(AppUtils.nullToEmpty(context
						.getString(R.string.apply)));
				vh.statusView.setText(context
						.getString(R.string.status_remark_check_waiting));
				loadImage(context, vh.receiptView, bean.getReceipt(), 140, 90,
						ImageOptions.defaultOptions);
			} else if ("办理取消".equals(bean.getStatus())) {
				vh.askExtractView.setText(AppUtils.nullToEmpty(context
						.getString(R.string.status_canceled_hint)));
				loadImage(context, vh.receiptView, bean.getReceipt(), 140, 90,
						ImageOptions.defaultOptions);
				// A cancelled record shows its remark, or the default cancelled text when the
				// remark is empty, then a space and the pay time.
				vh.statusView.setText(context.getString(
						R.string.status_remark,
						(TextUtils.isEmpty(bean.getRemark()) ? context
								.getString(R.string.status_canceled) : bean
								.getRemark())
								+ " "
								+ paytime));
			} else if ("办理中".equals(bean.getStatus())) {
				vh.askExtractView.setText(AppUtils.nullToEmpty(context
						.getString(R.string.in_progress)));
				vh.statusView.setText(context
						.getString(R.string.status_remark_in_procedure));

				loadImage(context, vh.receiptView, bean.getReceipt(), 140, 90,
						ImageOptions.defaultOptions);
			} else if ("上传票据".equals(bean.getStatus())) {
				vh.askExtractView.setText(AppUtils.nullToEmpty(context
						.getString(R.string.upload_reciept)));
				vh.statusView.setText(context.getString(
						R.string.status_remark_upload_paper, paytime));

				loadImage(context, vh.receiptView, bean.getReceipt(), 140, 90,
						ImageOptions.defaultOptions);
			} else if ("已上传票据".equals(bean.getStatus())) {
				vh.askExtractView.setText(AppUtils.nullToEmpty(context
						.getString(R.string.uploaded)));
				vh.statusView.setText(context.getString(
						R.string.status_remark_upload_paper_waiting, paytime));
				loadImage(context, vh.receiptView, bean.getReceipt(), 140, 90,
						ImageOptions.defaultOptions);
			} else if ("票据不合格".equals(bean.getStatus())) {
				vh.askExtractView.setText(AppUtils.nullToEmpty(context
						.getString(R.string.receipts_invalid)));
				// An empty remark becomes "", so the remark slot shows just a space and the pay
				// time.
				vh.statusView.setText(context.getString(
						R.string.status_remark,
						(TextUtils.isEmpty(bean.getRemark()) ? "" : bean
								.getRemark())
								+ " "
								+ paytime));
				loadImage(context, vh.receiptView, bean.getReceipt(), 140, 90,
						ImageOptions.defaultOptions);
			}

			// The tag is reset on every bind because a reused view may now stand for a different
			// position; onClick reads it back to find the record.
			vh.receiptView.setTag(position);
			vh.receiptView.setOnClickListener(this);
		}
	}

	/**
	 * Absolute URLs (any that start with "http", including https) pass through unchanged. A
	 * relative path gets the API base URL plus an x-oss-process suffix. Height only gives m_mfit
	 * with h_, width only gives m_mfit with w_, and both give m_fill with w_ and h_, all converted
	 * by dip2px. Neither gives a 50 percent scale. For example, "a.jpg" at 140x90 becomes base +
	 * "a.jpg?x-oss-process=image/resize,m_fill,w_<px>,h_<px>,limit_0".
	 */
	protected void loadImage(Context context, ImageView imageView,
			String imageUrl, float imgWidth, float imgHeight,
			DisplayImageOptions options) {
		if (TextUtils.isEmpty(imageUrl)) {
			// A null or empty path is replaced by "" before it reaches the image loader.
			imageUrl = "";
		} else {
			if (!imageUrl.startsWith("http")) {
				if (imgWidth == 0 && imgHeight != 0) {
					imageUrl = ApiConfig.baseUrl
							+ imageUrl
							+ "?x-oss-process=image/resize,m_mfit,h_"
							+ DensityUtils.dip2px(context, imgHeight) + ",limit_0";
				} else if (imgHeight == 0 && imgWidth != 0) {
					imageUrl = ApiConfig.baseUrl
							+ imageUrl
							+ "?x-oss-process=image/resize,m_mfit,w_"
							+ DensityUtils.dip2px(context, imgWidth) + ",limit_0";
				} else if (imgWidth != 0 && imgHeight != 0) {
					imageUrl = ApiConfig.baseUrl
							+ imageUrl
							+ "?x-oss-process=image/resize,m_fill,w_"
							+ DensityUtils.dip2px(context, imgWidth) + ",h_"
							+ DensityUtils.dip2px(context, imgHeight) + ",limit_0";
				} else
					imageUrl = ApiConfig.baseUrl + imageUrl
							+ "?x-oss-process=image/resize,p_50";
			}
		}
		imageLoader.displayImage(imageUrl, imageView, options);
	}

	@Override
	public void onClick(View v) {
		// Only receiptView gets this listener in bindItem, so the tag is always the Integer
		// position stored there.
		int position = (Integer) v.getTag();
		MyMoneyListInfo.FinanceIngBean bean = dataList.get(position);
		switch (v.getId()) {
		case R.id.iv_item_receipt:
			if ("提取成功".equals(bean.getStatus())) {
				showReceiptPopup(v, bean.getReceipt());
			} else if ("申请提取".equals(bean.getStatus())) {
				AppUtils.showLoadingSnackbarTimed(context,
						context.getString(R.string.checking), 1.0);
			} else if ("办理取消".equals(bean.getStatus())) {
				showReceiptPopup(v, bean.getReceipt());
			} else if ("办理中".equals(bean.getStatus())) {
				AppUtils.showLoadingSnackbarTimed(context,
						context.getString(R.string.in_procedure), 1.0);
			} else if ("上传票据".equals(bean.getStatus())) {
				// For a record awaiting upload, an empty receipt hands the tapped view and finance
				// id to the receipt listener. A receipt that is already present only shows a wait
				// notice.
				if (TextUtils.isEmpty(bean.getReceipt())) {
					receiptListener
							.loadAvatar((ImageView) v, bean.getFinanceID());
				} else {
					AppUtils.showWarningSnackbarTimed(context, context
							.getString(R.string.wait_checking), 1.0);
				}
			} else if ("已上传票据".equals(bean.getStatus())) {
				AppUtils.showWarningSnackbarTimed(context,
						context.getString(R.string.wait_checking), 1.0);
			} else if ("票据不合格".equals(bean.getStatus())) {
				// A rejected receipt first posts a status change. The receipt listener is reached
				// only if ChangeStatusCallback sees code 1 in the reply.
				updateFinanceStatus((ImageView) v, bean.getFinanceID());
			}
			break;
		}
	}

	private void updateFinanceStatus(ImageView v, String financeId) {
		// Without a network, nothing is sent and only a warning is shown.
		if (NetworkUtils.isNetworkAvailable(context)) {
			SharedPreferences sp = context.getSharedPreferences("user_info",
					Context.MODE_PRIVATE);
			// The token comes from the user_info preferences and is null if it was never stored.
			String accessToken = sp.getString("access_token", null);
			RequestParams params = new RequestParams();
			params.put("financeid", financeId);
			params.put("access_token", accessToken);
			String url = "https://api.appserver.example/v1_master/dynamic/finance_change_status";
			HttpHelper.request(HttpMethod.POST, context, url, params,
					new ChangeStatusCallback(this, v, financeId));
		} else {
			AppUtils.showWarningSnackbarTimed(context,
					context.getString(R.string.connect_network), 1.0);
		}
	}

	/**
	 * The popup is inflated and wired only on the first call; later calls reuse the same views. It
	 * is not shown here: ImageLoadListener shows it once the image has loaded, so a failed load
	 * leaves it hidden.
	 */
	private void showReceiptPopup(View v, String pic) {
		if (popupWindow == null) {
			View popupView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.my_money_image_layout, null);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			hidePopupLayout = (RelativeLayout) popupView
					.findViewById(R.id.rl_hide_money_popupwindow);
			savePicButton = (Button) popupView.findViewById(R.id.save_pic_btn);
			hidePopupLayout.setOnClickListener(new DismissClickListener(this));
			savePicButton
					.setOnClickListener(new SavePicClickListener(this));
			moneyImageView = (ImageView) popupView
					.findViewById(R.id.my_money_image);
			imageLayout = (RelativeLayout) popupView
					.findViewById(R.id.rl_image);
			// The drawing cache lets SavePicClickListener read the displayed bitmap for saving.
			moneyImageView.setDrawingCacheEnabled(true);
		}
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.setFocusable(true);// 如果需要点击屏幕自动消失，则需要背景
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		loadPopupImage(v, pic);
	}

	/**
	 * Unlike loadImage, this always prefixes the base URL and requests a 50 percent scale, with no
	 * check for an http prefix or an empty path.
	 */
	private void loadPopupImage(View v, String pic) {
		ImageLoader.getInstance().displayImage(ApiConfig.baseUrl + pic
				+ "?x-oss-process=image/resize,p_50", moneyImageView, ImageOptions.defaultOptions,
				new ImageLoadListener(this, v));
	}

	/**
	 * The null check makes a call before the first popup do nothing.
	 */
	final void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}

	}

	/**
	 * Writes the bitmap as a quality-100 JPEG, named by the current milliseconds, into a folder
	 * under the external storage root. It then inserts the file into the media store and
	 * broadcasts a media scan for its path. Write errors are only printed, and the insert and
	 * broadcast still run afterwards.
	 */
	public void saveBitmapToGallery(Bitmap bmp) {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		File appDir = new File(root, "相册");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		Long currentTime = System.currentTimeMillis();
		String fileName = currentTime + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String path = file.getAbsolutePath();
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 通知图库更新
		context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
	}

	/**
	 * Looks up each row's views once, when the row is inflated. The fields are private, but the
	 * enclosing adapter reads them directly in bindItem.
	 */
	static class MoneyViewHolder extends RecyclerView.ViewHolder {
		private TextView bankUserNameView;
		private TextView datetimeView;
		private TextView bankNameView;
		private TextView moneyView;
		private ImageView receiptView;
		private TextView askExtractView;
		private TextView statusView;

		public MoneyViewHolder(View itemView) {
			super(itemView);
			bankUserNameView = (TextView) itemView
					.findViewById(R.id.tv_item_bank_username);
			datetimeView = (TextView) itemView
					.findViewById(R.id.tv_item_datetime);
			bankNameView = (TextView) itemView
					.findViewById(R.id.tv_item_bank_name);
			moneyView = (TextView) itemView
					.findViewById(R.id.tv_item_bank_money);
			receiptView = (ImageView) itemView
					.findViewById(R.id.iv_item_receipt);
			askExtractView = (TextView) itemView
					.findViewById(R.id.tv_item_ask_extract);
			statusView = (TextView) itemView.findViewById(R.id.tv_item_status);
		}
	}

	/**
	 * A null amount gives 0.00. Otherwise the value from parseDoubleSafe is formatted with at
	 * least one integer digit and exactly two decimals, using the default locale's separator, so
	 * "12.5" gives "12.50" and ".7" gives "0.70".
	 */
	public String formatMoney(String money) {
		double amount = money == null ? 0.0 : AppUtils.parseDoubleSafe(money);
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(amount);
	}

}
