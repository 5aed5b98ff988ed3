/*
 * ViewPager adapter for the three sale pages. The first page is MENU or TABLES depending on
 * useMapOfDesks, followed by PAYMENT and BILL. createFragment supplies each page's fragment.
 */
package com.melbetix.storyouspay.fragments.adapters

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.melbetix.storyouspay.fragments.SaleFragment.SalePage
import com.melbetix.storyouspay.fragments.SubSaleFragment

class SalePagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val createFragment: (SalePage) -> SubSaleFragment<*, *>
) :
    FragmentPagerAdapter(fm) {
    
    /**
     * Changing this alters the first page. Because getItemPosition returns POSITION_NONE, a later
     * notifyDataSetChanged makes the pager rebuild its pages.
     */
    var useMapOfDesks = false
    
    /**
     * Recomputed on every access, so it always reflects the current value of useMapOfDesks.
     */
    private val pages: List<SalePage>
        get() {
            return listOf(
                if (useMapOfDesks) SalePage.MENU else SalePage.TABLES,
                SalePage.PAYMENT, SalePage.BILL)
        }
    
    override fun getItem(position: Int): Fragment {
        return createFragment(pages[position])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(pages[position].titleResId)
    }

    /**
     * In portrait every page takes half the width. In landscape page 1 takes a third and the
     * others two thirds, so page 1 next to another page fills the screen.
     */
    override fun getPageWidth(position: Int): Float = when {
        context.resources.configuration.orientation != ORIENTATION_LANDSCAPE -> 0.5f
        position == 1 -> 0.33333334f
        else -> 0.6666667f
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page is reported as changed, so notifyDataSetChanged re-instantiates all pages.
        return PagerAdapter.POSITION_NONE
    }
}
