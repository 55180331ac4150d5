/*
 * Shows questions as a stack of swipeable cards for one category, paging them in from the server
 * and falling back to a cached list for the category when offline. initView inflates the layout,
 * wires the swipe view to QuestionAdapter and loads the first page. Swiping the top card removes
 * it, and when three remain the next page is requested. Tapping a card opens the question detail
 * only for a verified master with the permission flag set; otherwise a warning is shown. Tapping a
 * card's avatar opens the asker's profile unless the question is anonymous.
 */
package com.seltaria.androidapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.DadeshuoQuestionDetailActivity;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoListInfo;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.flingswipe.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 大德说(卡片式)
 */
public class DadeshuoCardFragment extends BaseFragment implements
		SwipeFlingAdapterView.FlingListener,
		SwipeFlingAdapterView.ItemClickListener {
	/**
	 * Set once initView has run; refresh does nothing before that, since context and adapter are
	 * still null.
	 */
	public boolean loaded = false;
	TextView introView;
	private ImageLoader imageLoader;
	private SwipeFlingAdapterView swipeView;
	/**
	 * Next page to request; loadData sends it and advances it at once, before the response
	 * arrives.
	 */
	int page = 1;
	QuestionAdapter adapter;
	Context context;
	DadeshuoListInfo listInfo;
	/**
	 * Sent as catid and appended to the offline cache key; set it before the first load, since
	 * initView loads immediately.
	 */
	int category;

	public void setCategory(int category){
		this.category = category;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_dadeshuo_card, null);
		setContentView(view);
		context = getActivity();
		loaded = true;
		initViews(view);
		loadFirstPage();
	}

	/**
	 * 初始化界面
	 *
	 * @param v
	 */
	private void initViews(View v) {
		imageLoader = ImageLoader.getInstance();
		introView = (TextView) v.findViewById(R.id.tv_master_intro);
		swipeView = (SwipeFlingAdapterView) v.findViewById(R.id.swipe_view);
		swipeView.setFlingListener(this);
		swipeView.setOnItemClickListener(this);
		adapter = new QuestionAdapter();
		swipeView.setAdapter(adapter);
	}

	private void loadFirstPage() {
		loadData(false);
	}

	@Override
	public void onItemTouch(MotionEvent event, View view, Object object) {
		// Acts only on ACTION_UP, so one touch sequence runs the check once; the gate below is the
		// same as in onItemClicked.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			DadeshuoListInfo.QuestionBean questionBean = (DadeshuoListInfo.QuestionBean) object;

			SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String dadeshuoPermits = sharedPreferences.getString("dadeshuoPermits", "");
			String userType = sharedPreferences.getString("type", "");
			String verify_status = sharedPreferences.getString("verify_status", "");

			// All three stored values must match exactly: type equal to master, the literal
			// verify_status value, and dadeshuoPermits equal to 1. A missing key reads as an empty
			// string and fails.
			if (userType.equals("master") && verify_status.equals("认证通过") && dadeshuoPermits.equals("1")) {
				Intent intent = new Intent(context, DadeshuoQuestionDetailActivity.class);
				intent.putExtra("dadeshuoQuestionId", questionBean.getQuestionId());
				intent.putExtra("dadeshuoContent", questionBean.getContent());
				context.startActivity(intent);
			}
			else {
				AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_dadeshuo_manage_permission), 1.0);
			}

		}
	}

	@Override
	public void removeFirstCard() {
		// The top card is always index 0; removeItem ignores the call if the list is already
		// empty.
		adapter.removeItem(0);
	}

	@Override
	public void onCardExit(Object object) {

	}

	@Override
	public void onScroll(float transitionY, float transitionX) {

	}

	@Override
	public void onItemClicked(Object object) {
		DadeshuoListInfo.QuestionBean questionBean = (DadeshuoListInfo.QuestionBean) object;

		SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String dadeshuoPermits = sharedPreferences.getString("dadeshuoPermits", "");
		String userType = sharedPreferences.getString("type", "");
		String verify_status = sharedPreferences.getString("verify_status", "");

		if (userType.equals("master") && verify_status.equals("认证通过") && dadeshuoPermits.equals("1")) {
			Intent intent = new Intent(context, DadeshuoQuestionDetailActivity.class);
			intent.putExtra("dadeshuoQuestionId", questionBean.getQuestionId());
			intent.putExtra("dadeshuoContent", questionBean.getContent());
			context.startActivity(intent);
		}
		else {
			AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_dadeshuo_manage_permission), 1.0);
		}
	}

	@Override
	public void onRemainingItems(int itemsInAdapter) {
		// 剩余卡片不多时加载下一页
		if (itemsInAdapter == 3) {
			loadData(false);
		}
	}

	/**
	 * onPullDownRefresh only reaches the callback; this method sends the same request either way.
	 */
	private void loadData(final boolean onPullDownRefresh) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			showLoading(context.getString(R.string.loading_data));
			SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String masterIds = shared.getString("masterId", "");
			String accessToken = shared.getString("access_token", "");

			RequestParams params = new RequestParams();
			params.put("masterid", masterIds);
			params.put("access_token", accessToken);
			// Post-increment: the first call sends page 1 and leaves page at 2, whether or not the
			// request later succeeds.
			params.put("page", page++);
			params.put("limit", 20);
			params.put("catid", category);
			HttpHelper.request(HttpMethod.POST, context, "http://api.app-service.example/v1_master/Dadeshuo", params, new DadeshuoListCallback(this, onPullDownRefresh));
		}
		else {
			SharedPreferences sharedPreferences = context.getSharedPreferences("master_dadeshuo_info", Context.MODE_PRIVATE);
			// The cache key is the category appended to dadeshuo_info, so category 3 reads
			// dadeshuo_info3; page is not advanced on this path.
			String dadeshuoResult = sharedPreferences.getString("dadeshuo_info"+category, null);

			if (!TextUtils.isEmpty(dadeshuoResult)) {
				listInfo = new Gson().fromJson(dadeshuoResult, DadeshuoListInfo.class);
				// Cached data is used only if it parses, has code 1 and holds at least one
				// question.
				if (listInfo != null && listInfo.getCode() == 1 && listInfo.getQuestion() != null && listInfo.getQuestion().size() > 0) {
					adapter.addItems(listInfo.getQuestion());
					AppUtils.setLoadingProgress(getActivity(), 1.0);
				}
				else {
					AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.error), 1.0);
				}
			}
			else {
				AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network_fails), 1.0);
			}

		}
	}

	public void refresh() {
		if (loaded) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				showLoading(context.getString(R.string.loading_data));
				// Resetting page and clearing the cards before loadData makes the request start
				// again from page 1.
				page = 1;
				adapter.clearItems();
				loadData(false);
			}
			else {
				AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
			}

		}
	}

	/**
	 * Holds a card's child views so a recycled card view skips the findViewById lookups.
	 */
	private static class CardViewHolder {
		TextView nameText;
		RoundImageView avatar;
		TextView dateText;
		TextView contentText;
		RelativeLayout questionLayout;
		LinearLayout answerLayout;
		TextView answerText;
	}

	class QuestionAdapter extends BaseAdapter implements View.OnClickListener {
		ArrayList<DadeshuoListInfo.QuestionBean> items = new ArrayList<>();

		public QuestionAdapter() {

		}

		public void addItems(Collection<DadeshuoListInfo.QuestionBean> items) {
			// Only the change from empty to filled notifies the view. When cards are already
			// showing, new items are appended silently and reach the view on the next notify, such
			// as the one from removeItem.
			if (isEmpty()) {
				this.items.addAll(items);
				notifyDataSetChanged();
			}
			else
				this.items.addAll(items);

		}

		public void clearItems() {
			this.items.clear();
			notifyDataSetChanged();

		}

		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}

		public void removeItem(int location) {
			if (location > -1 && location < items.size()) {
				items.remove(location);
				notifyDataSetChanged();

			}

		}

		@Override
		public int getCount() {
			return items.size();
		}

		public DadeshuoListInfo.QuestionBean getQuestion(int position) {
			// Returns null for an empty list; otherwise position must be in range.
			return items == null || items.size() == 0 ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return getQuestion(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CardViewHolder viewHolder;
			DadeshuoListInfo.QuestionBean listItemInfo = getQuestion(position);
			if (convertView == null) {
				// Inflated with the parent for layout params but not attached, as the adapter view
				// adds it itself.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_item, parent, false);
				viewHolder = new CardViewHolder();
				convertView.setTag(viewHolder);

				viewHolder.questionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_question);
				viewHolder.avatar = (RoundImageView) convertView.findViewById(R.id.riv_user_avatar);
				viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_question_date);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_question_info);
				viewHolder.answerLayout = (LinearLayout) convertView.findViewById(R.id.iv_item_dadeshuo_answer);
				viewHolder.answerText = (TextView) convertView.findViewById(R.id.textView);
			}
			else {
				viewHolder = (CardViewHolder) convertView.getTag();
			}
			// The avatar URL is requested resized to 60 by 60.
			imageLoader.displayImage(ImageUrlUtils.getResizedImageUrl(listItemInfo.getAvatar(), 60, 60), viewHolder.avatar, ImageOptions.avatarOptions);

			// The raw datetime_new string is parsed to a long before formatting.
			viewHolder.dateText.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(listItemInfo.getDatetime_new())));
			viewHolder.nameText.setText(AppUtils.nullToEmpty(listItemInfo.getRealname()));
			viewHolder.contentText.setText(AppUtils.nullToEmpty(listItemInfo.getContent()));

			// An is_answer of 1 labels the button for adding notes; any other value, including
			// null, labels it for answering.
			if ("1".equals(listItemInfo.getIs_answer())) {
				viewHolder.answerText.setText(context.getString(R.string.additional_notes));
			}
			else {
				viewHolder.answerText.setText(context.getString(R.string.answer_question));
			}

			// The position is stored on the avatar so onClick can find the question; it is reset
			// on every bind, so recycled views carry the current position.
			viewHolder.avatar.setTag(Integer.valueOf(position));
			viewHolder.avatar.setOnClickListener(this);

			return convertView;
		}

		@Override
		public void onClick(View v) {
			int position = (int) v.getTag();
			DadeshuoListInfo.QuestionBean listItemInfo = getQuestion(position);

			switch (v.getId()) {
				case R.id.riv_user_avatar:
					// The profile opens only for non-anonymous questions (anonymous equal to 0)
					// that have a user id.
					if (!TextUtils.isEmpty(listItemInfo.getAnonymous()) && listItemInfo.getAnonymous().equals("0")
							&& !TextUtils.isEmpty(listItemInfo.getUserId())) {
						Intent intent = new Intent();
						// User and master askers both open PersonalManagerActivity with
						// visit_userid; any other type does nothing.
						if ("user".equals(listItemInfo.getType())) {
							if (!TextUtils.isEmpty(listItemInfo.getUserId())) {
								intent.setClass(context, PersonalManagerActivity.class);
								intent.putExtra("visit_userid", listItemInfo.getUserId());
								context.startActivity(intent);
							}
						}
						else if ("master".equals(listItemInfo.getType())) {
							if (!TextUtils.isEmpty(listItemInfo.getUserId())) {
								intent.setClass(context, PersonalManagerActivity.class);
								intent.putExtra("visit_userid", listItemInfo.getUserId());
								context.startActivity(intent);
							}
						}
					}
					break;

				default:
					break;
			}
		}
	}
}
