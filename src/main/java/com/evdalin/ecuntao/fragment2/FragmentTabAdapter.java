/*
 * Keeps one fragment visible in a container, in step with the checked RadioGroup button. The
 * constructor adds the first fragment and registers itself as the listener. Each change finds the
 * button's index and, in one transaction, adds that fragment if needed, shows it and hides the
 * others. It then calls the optional extra listener.
 */
package com.evdalin.ecuntao.fragment2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 用 RadioGroup 切换同一容器里的几个 Fragment：第 i 个子按钮对应 fragments 第 i 个。
 * 开始时显示第 0 个；切换时显示选中的、隐藏其余，再回调 OnRgsExtraCheckedChanged。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity activity;
	private List<Fragment> fragments;
	private int containerViewId;
	private RadioGroup rgs;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments,
			int containerViewId, RadioGroup rgs) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerViewId = containerViewId;
		this.rgs = rgs;

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// fragments must not be empty. Only the first fragment is added up front; the others are
		// added the first time they are selected.
		ft.add(containerViewId, fragments.get(0));
		ft.commit();

		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// Matching by view id gives the position; for example, checking the third button
			// yields index 2 and shows fragments.get(2).
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				// The loop stops at the first match. An id that matches no child, such as -1 after
				// the check is cleared, does nothing.
				return;
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == index) {
				// isAdded prevents adding the same fragment a second time, which the fragment
				// manager rejects.
				if (!fragment.isAdded()) {
					ft.add(containerViewId, fragment);
				}
				ft.show(fragment);
			} else {
				// Hiding keeps the other fragments and their state alive rather than removing
				// them.
				ft.hide(fragment);
			}
		}
		// commit is asynchronous, so the switch takes effect on a later pass of the main thread.
		ft.commit();
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/** 切换后的额外回调，index 为选中按钮在 RadioGroup 中的位置 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
