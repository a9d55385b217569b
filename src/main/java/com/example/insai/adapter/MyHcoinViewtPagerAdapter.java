/*
 * Supplies a fixed list of fragments to a pager, plus a tab title for each page. Fragments and
 * titles are looked up by the same page index.
 */
package com.example.insai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyHcoinViewtPagerAdapter extends FragmentPagerAdapter{

    private FragmentManager fm;
    private String[] tabTitle;
    
    ArrayList<Fragment> listpagers;

    public MyHcoinViewtPagerAdapter(FragmentManager fm,String[] tabTitle,ArrayList<Fragment> listpagers) {
        super(fm);
        this.fm = fm;
        this.tabTitle = tabTitle;
        this.listpagers=listpagers;
    }

    @Override
    public Fragment getItem(int position) {
        return listpagers.get(position) ;
    }

    @Override
    public int getCount() {
        return listpagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitle needs at least as many entries as listpagers, otherwise the title lookup for a
        // later page throws.
        return tabTitle[position];
    }
}
