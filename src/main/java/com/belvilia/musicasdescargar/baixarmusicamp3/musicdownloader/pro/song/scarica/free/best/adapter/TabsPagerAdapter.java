/*
 * Supplies the main screen's ViewPager with exactly two pages through a FragmentPagerAdapter.
 * getCount fixes the count at two, and getItem builds a new fragment for a position when the pager
 * first asks for it.
 */
package com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.DownloadsFragment;
import com.belvilia.musicasdescargar.baixarmusicamp3.musicdownloader.pro.song.scarica.free.best.ui.SearchFragment;

/**
 * The two pages of the main screen: 0 is the search, 1 the downloads.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Any index other than 0 gives DownloadsFragment, and getCount keeps the pager to
        // positions 0 and 1, so index 1 is the only other value that reaches here.
        return index == 0 ? new SearchFragment() : new DownloadsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
