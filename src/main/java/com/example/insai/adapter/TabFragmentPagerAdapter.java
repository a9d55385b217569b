/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, taking the tab
 * text for page i from tabTitle[i].
 */
package com.example.insai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	private String[] tabTitle;
	ArrayList<Fragment> listpagers;
	private FragmentManager fm;

	public TabFragmentPagerAdapter(FragmentManager fm,String[] tabTitle,
			ArrayList<Fragment> listpagers) {
		super(fm);
		this.fm = fm;
		this.tabTitle = tabTitle;
		this.listpagers = listpagers;
	}

	@Override
	public Fragment getItem(int position) {
		return listpagers.get(position);
	}

	@Override
	public int getCount() {
		return listpagers.size();
	}

	@Override
	public CharSequence getPageTitle(int position) { // 每个page对应的标题
		// tabTitle needs at least as many entries as listpagers, because getCount follows the list
		// and a shorter array throws ArrayIndexOutOfBoundsException here.
		return tabTitle[position];
	}
}
