// Stand-in for the InfiniteViewPager library (com.antonyt.infiniteviewpager): a ViewPager that starts in the middle of an InfinitePagerAdapter.
package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(virtual(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(virtual(item), smoothScroll);
    }

    // A real page index (0..realCount-1) maps to the middle of the range. Larger values are
    // already virtual: ViewPager's own keyboard paging passes current item +/- 1.
    private int virtual(int item) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            int n = ((InfinitePagerAdapter) adapter).getRealCount();
            if (item >= 0 && item < n) {
                return n * (InfinitePagerAdapter.LOOPS / 2) + item;
            }
        }
        return item;
    }
}
