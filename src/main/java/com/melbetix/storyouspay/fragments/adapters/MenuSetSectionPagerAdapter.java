/*
 * Shows a list of menu section pages in a ViewPager. Each page builds its own view on demand and
 * supplies its tab title. setPersonCount passes one count to every page held.
 */
package com.melbetix.storyouspay.fragments.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melbetix.storyouspay.fragments.dialogs.MenuSectionPage;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager page per menu set section; the page title is the section name.
 */
public class MenuSetSectionPagerAdapter extends PagerAdapter {

    private final LayoutInflater mInflater;
    /**
     * Replaced as a whole by setData. Pager positions index straight into this list.
     */
    private final List<MenuSectionPage> mPages = new ArrayList<>();

    public MenuSetSectionPagerAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    public void setData(List<MenuSectionPage> pages) {
        mPages.clear();
        // The caller's pages are copied into the adapter's own list before the pager is told to
        // refresh.
        mPages.addAll(pages);
        notifyDataSetChanged();
    }

    /**
     * Every section expects one item per person.
     */
    public void setPersonCount(int personCount) {
        for (MenuSectionPage page : mPages) {
            // Applied only to the pages held now; pages set later through setData do not get this
            // count.
            page.setPersonCount(personCount);
        }
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page builds a fresh view each time the pager needs this position. That same view is
        // the key returned to the pager.
        View view = mPages.get(position).initViews(mInflater, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key given to the pager is the view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This matches because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }
}
