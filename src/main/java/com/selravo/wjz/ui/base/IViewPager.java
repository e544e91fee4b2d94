/*
 * Contract between a pager and a page indicator. The indicator registers as an ordinary ViewPager
 * page-change listener through the add and remove methods, and the pager can also report its page
 * count, its current index and a page's view.
 */
package com.selravo.wjz.ui.base;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 指示器使用的viewpage接口
 */
public interface IViewPager {
    int getPageCount();

    void addOnPageChangeListener(PageIndicator listener);

    void removeOnPageChangeListener(PageIndicator listener);

    void notifyDataChanged(Object object);

    View getViewByPosition(int id, int index);

    int getCurrentPageIndex();

    /**
     * 页面指示器，跟随页面切换
     */
    interface PageIndicator extends ViewPager.OnPageChangeListener {
    }
}
