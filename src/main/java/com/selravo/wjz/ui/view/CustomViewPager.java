/*
 * Adapts ViewPager to the IViewPager interface used by page indicators. Page count comes from the
 * adapter and listener calls pass straight to ViewPager, while the other interface methods do
 * nothing or return fixed values.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.ui.base.IViewPager;

/**
 * 添加自定义接口 实现，指示器viewpage。
 *
 */
public class CustomViewPager extends ViewPager implements IViewPager {
    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取当前viewpage共有多少项
     */
    @Override
    public int getPageCount() {
        // Requires an adapter, since getAdapter() is null until one is set.
        return getAdapter().getCount();
    }

    /**
     * 添加页面切换的监听
     */
    @Override
    public void addOnPageChangeListener(PageIndicator listener) {
        // The PageIndicator joins ViewPager's own listener list, so it receives the normal page
        // change callbacks.
        super.addOnPageChangeListener(listener);
    }

    /**
     * 移除页面切换的监听
     */
    @Override
    public void removeOnPageChangeListener(PageIndicator listener) {
        super.removeOnPageChangeListener(listener);
    }

    /**
     * 数据更新时不做处理
     */
    @Override
    public void notifyDataChanged(Object object) {

    }

    /**
     * 未实现，始终返回null
     */
    @Override
    public View getViewByPosition(int id, int index) {
        return null;
    }

    /**
     * 未实现，始终返回0
     */
    @Override
    public int getCurrentPageIndex() {
        return 0;
    }
}
