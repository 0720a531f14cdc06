/*
 * Feeds a pager from a list of fragments supplied by the caller. The adapter stores that list
 * reference as given and returns its entries by position.
 */
package com.briribex.common.widget.photosgallery;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One gallery page for each fragment of the list, in order.
 */
public class PhotoGalleryFragmentAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Fragment> fragments;

    public PhotoGalleryFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance from the list is handed back whenever the pager asks for this position
        // again.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }
}
