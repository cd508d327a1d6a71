/*
 * Backs a ViewPager with a list of fragments: getItem returns the list entry at the page's
 * position and getCount reports the list size, so the pages follow the list's order and length.
 */
package com.veldetro.mywish.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves MajorActivity's pages: page i is the i-th fragment of the list.
 */
public class AllWishPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as the reference passed in, not a copy.
     */
    private List<Fragment> fragmentList;

    public AllWishPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws from List.get.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
