/*
 * Checks CustomViewPager's IViewPager side against a three-page adapter. The page count must equal
 * the adapter's count, and an attached PageIndicator must receive page selections only until it is
 * removed. The adapter only counts pages and matches views, so setCurrentItem only moves the
 * selected index.
 */
package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.selravo.wjz.ui.base.IViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {
    private CustomViewPager pager;

    @Before
    public void createPager() {
        pager = new CustomViewPager(Robolectric.buildActivity(Activity.class).setup().get());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    @Test
    public void pageCountIsTheAdaptersCount() {
        assertEquals(3, pager.getPageCount());
    }

    @Test
    public void indicatorFollowsThePagesUntilRemoved() {
        List<Integer> selected = new ArrayList<>();
        IViewPager.PageIndicator indicator = new IViewPager.PageIndicator() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // The indicator is added through the IViewPager method, which takes a PageIndicator.
        pager.addOnPageChangeListener(indicator);
        pager.setCurrentItem(2);
        // After removal, selecting page 1 must not reach the indicator.
        pager.removeOnPageChangeListener(indicator);
        pager.setCurrentItem(1);
        // Only the selection made while the indicator was attached, page 2, is recorded.
        assertEquals(List.of(2), selected);
    }
}
