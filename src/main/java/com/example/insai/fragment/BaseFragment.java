package com.example.insai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data lazily: lazyLoad runs once its view exists and whenever it is
 * shown to the user (a ViewPager page becoming the current one).
 */
public abstract class BaseFragment extends Fragment {

	private boolean viewCreated;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewCreated = true;
		if (getUserVisibleHint()) {
			lazyLoad();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && viewCreated) {
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
	}

	protected abstract void lazyLoad();
}
