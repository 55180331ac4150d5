/*
 * Base class for the app's fragments. It inflates a fixed frame layout and keeps touches from
 * passing through its root. When the activity is created, it caches the host activity and fragment
 * manager, then calls the subclass's initView. Subclasses build their content in initView and hand
 * it to setContentView, which swaps it into the root and fills @ViewInject fields by reflection.
 * The loading helpers forward to AppUtils with the current activity.
 */
package com.seltaria.androidapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.annotation.ViewInject;
import com.seltaria.androidapp.util.AppUtils;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {
	private FrameLayout rootLayout;
	private View contentView;
	private FragmentManager fragmentManager;

	public BaseFrameActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frame_fragment_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// rootLayout is set here, before onActivityCreated runs initView, so setContentView and
		// findViewById can rely on it.
		rootLayout = (FrameLayout) view.findViewById(R.id.rootlayout_basefragment);
		rootLayout.setOnTouchListener(new TouchBlocker(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a BaseFrameActivity, or this cast throws ClassCastException.
		activity = (BaseFrameActivity) getActivity();// 获取Fragment所在的Activity
		fragmentManager = getFragmentManager();
		initView(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 初始化界面
	 *
	 * @param savedInstanceState
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 设置页面内容填充
	 *
	 * @param view 自定义 Fragment页面原始布局
	 */
	protected final void setContentView(View view) {
		this.contentView = view;
		// Any earlier content is dropped, so a second call replaces the page rather than stacking
		// on it.
		this.rootLayout.removeAllViews();
		this.rootLayout.addView(view);
		injectViews();

	}

	/*
	 * 若activity尚未获取，则在此获取
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (activity == null)
			activity = (BaseFrameActivity) getActivity();
	}

	private final void injectViews() {
		try {
			// Only fields declared by the concrete subclass are scanned, so annotated fields
			// inherited from an intermediate class are left unset. An id not found in the layout
			// sets the field to null.
			Field[] fields = this.getClass().getDeclaredFields();// 获取本类声明的所有字段
			for (Field field : fields) {// 遍历所有字段
				if (field.isAnnotationPresent(ViewInject.class)) {// 如果字段带有ViewInject注解
					ViewInject inject = field.getAnnotation(ViewInject.class);// 获取该字段的ViewInject注解
					int id = inject.value();// 获取注解中的控件id
					if (id > 0) {
						field.setAccessible(true);// 取消JAVA语言访问检查
						// 将找到的控件赋给该字段
						field.set(this, rootLayout.findViewById(id));
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	protected final View findViewById(int id) {
		return rootLayout.findViewById(id);
	}

	public void showToast(String msg, double duration) {
		AppUtils.dismissLoadingWithMessage(getActivity(), msg, duration);
	}

	public void hideLoading() {
		AppUtils.hideLoading(getActivity());
	}

	public void showDefaultToast(double duration) {
		AppUtils.setLoadingProgress(getActivity(), duration);
	}

	public void showLoading(String format) {
		AppUtils.setLoadingMessage(getActivity(), format);
	}
}
