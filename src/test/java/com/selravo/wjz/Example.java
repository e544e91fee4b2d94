/*
 * Puts the three custom views on one Robolectric activity and prints what each one does. A
 * ColorWaveView runs one ripple cycle while a recording Canvas prints each circle's radius. A
 * CommonPopupwindow is then shown under the wave and its query row is clicked. Last, a four-page
 * CustomViewPager moves an attached indicator to its final page.
 */
package com.selravo.wjz;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.selravo.wjz.ui.base.IViewPager;
import com.selravo.wjz.ui.view.ColorWaveView;
import com.selravo.wjz.ui.view.CommonPopupwindow;
import com.selravo.wjz.ui.view.CustomViewPager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The example: a screen that uses the three views. Run it with `mvn -q test -Dtest=Example`. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);

        // The arithmetic that ColorWaveViewTest checks works out as follows here: the base radius
        // is 40 / 2 = 20. With a 200 px height, each step adds (100 - 20) / 5 = 16 px, while alpha
        // falls 0.2 per step from 1 to 0.
        ColorWaveView wave = new ColorWaveView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.waveColor, "#3366CC").addAttribute(R.attr.maxAlpha, "1")
                .addAttribute(R.attr.minAlpha, "0").addAttribute(R.attr.baseSize, "40px")
                .addAttribute(R.attr.waveDuration, "1000").addAttribute(R.attr.stepCount, "5").build());
        screen.addView(wave, 200, 200);
        // Runs the layout pass that addView queued, so the wave has its 200 px size before it
        // first draws.
        ShadowLooper.idleMainLooper();
        // Limits the ripple to one cycle, so the loop below ends once the view stops asking to be
        // redrawn.
        wave.setAnimationCount(1);
        wave.setTaskFinishListener(result -> System.out.println("ColorWaveView: finished one cycle"));
        Canvas renderer = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                System.out.println("ColorWaveView: circle of radius " + radius);
            }
        };
        // The first pass draws the base circle. After that, each 200 ms idle covers one step
        // (waveDuration 1000 over stepCount 5) before the next redraw.
        do {
            wave.draw(renderer);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        } while (wave.isDirty());

        // The listener receives the row's title and command tag and prints only the title.
        CommonPopupwindow popup = new CommonPopupwindow(activity,
                (title, cmdTag) -> System.out.println("CommonPopupwindow: picked " + title));
        popup.showAtAnchor(wave);
        System.out.println("CommonPopupwindow: showing " + popup.isShowing());
        // findViewWithTag finds the query row because each row view is tagged with its title,
        // which is the same string clicks pass on as cmdTag.
        popup.getContentView().findViewById(R.id.ll_commonlist).findViewWithTag("账单查询").performClick();
        // Removes the popup from EventBus, which is process-wide and would otherwise keep
        // delivering events to it.
        popup.unregisterEvents();

        CustomViewPager pager = new CustomViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // getPageCount reports the adapter's count, so this prints 4.
        System.out.println("CustomViewPager: " + pager.getPageCount() + " pages");
        pager.addOnPageChangeListener(new IViewPager.PageIndicator() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("CustomViewPager: indicator at page " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selecting page 3 fires onPageSelected(3) on the indicator attached above.
        pager.setCurrentItem(3);
    }
}
