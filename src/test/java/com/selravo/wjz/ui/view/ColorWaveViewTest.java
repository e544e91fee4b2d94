/*
 * Drives ColorWaveView under Robolectric's paused main looper. The view is built from attributes,
 * laid out 200 px square and drawn once. Each test then advances the looper and redraws only when
 * the view has marked itself dirty, reading the radius, alpha and colour from a Canvas that
 * records the last circle. Together the tests pin the size of each step, the looping, stopping
 * after a set number of cycles with a single callback, and which calls drop the scheduled step.
 */
package com.selravo.wjz.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.selravo.wjz.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ColorWaveViewTest {
    /** Records the last circle, as the screen's renderer would show it. */
    static class CircleCanvas extends Canvas {
        float radius;
        int alpha;
        int color;

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            this.radius = radius;
            alpha = paint.getAlpha();
            // Masks off the alpha byte, which the paint reports separately through getAlpha, so
            // the colour compares equal to 0x3366CC.
            color = paint.getColor() & 0xFFFFFF;
        }
    }

    private final CircleCanvas canvas = new CircleCanvas();
    private ColorWaveView view;

    /** baseSize 41, stepCount 5 and height 200 give 15.9 px a step from 20.5; alpha falls 0.1 a step from 0.8. */
    @Before
    public void createView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ColorWaveView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.waveColor, "#3366CC")
                .addAttribute(R.attr.maxAlpha, "0.8")
                .addAttribute(R.attr.minAlpha, "0.3")
                .addAttribute(R.attr.baseSize, "41px")
                .addAttribute(R.attr.waveDuration, "500")
                .addAttribute(R.attr.stepCount, "5")
                .build());
        // An EXACTLY spec fixes the height at 200, and the per-step growth is derived from that
        // height.
        int exact = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        view.measure(exact, exact);
        view.layout(0, 0, 200, 200);
        view.draw(canvas);
    }

    /** Runs the next step and draws when the view asked for a redraw. */
    private boolean step() {
        // 100 ms is waveDuration 500 divided by stepCount 5, so the tests expect each call to run
        // one step.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // When no step ran, the view is not dirty; this is what ends the loop in the counted test.
        if (!view.isDirty()) return false;
        view.draw(canvas);
        return true;
    }

    private static boolean stepPending() {
        // Robolectric gives Duration.ZERO when nothing is queued on the main looper, so any other
        // value means a step is still scheduled.
        return !ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().equals(Duration.ZERO);
    }

    @Test
    public void rippleGrowsAndFadesEachStepAndLoops() {
        // The first draw, made in createView, uses half of baseSize: 41 / 2 = 20.5.
        assertEquals(20.5f, canvas.radius, 0.001f);
        assertEquals(0x3366CC, canvas.color);
        for (int cycle = 0; cycle < 3; cycle++) {
            for (int step = 1; step <= 5; step++) {
                assertTrue(step());
                assertEquals(20.5f + 15.9f * step, canvas.radius, 0.001f);
                // At step 5 alpha reaches minAlpha: 255 * 0.3 truncates to 76.
                assertEquals((int) (255 * (0.8f - step * 0.1f)), canvas.alpha);
            }
            // A sixth step restarts the ripple at the base radius with maxAlpha, 255 * 0.8 = 204.
            assertTrue(step());
            assertEquals(20.5f, canvas.radius, 0.001f);
            assertEquals(204, canvas.alpha);
        }
    }

    @Test
    public void countedRippleStopsAfterItsCyclesAndCallsBackOnce() {
        int[] finished = new int[1];
        view.setAnimationCount(2);
        view.setTaskFinishListener(result -> finished[0]++);
        int steps = 0;
        while (step()) steps++;
        // Two cycles give five growth steps, one reset and five more growth steps. The last cycle
        // ends without a reset redraw.
        assertEquals(11, steps);
        assertEquals(1, finished[0]);
        // Once the count is used up, nothing is left scheduled on the looper.
        assertFalse(stepPending());
    }

    @Test
    public void stopAndGoneDropThePendingStepButInvisibleKeepsIt() {
        view.stopAnimation();
        assertFalse(stepPending());
        // Drawing again after stopAnimation queues a step once more, so the visibility checks
        // below start with a step pending.
        view.draw(canvas);
        view.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the pending step, while GONE below removes it.
        assertTrue(stepPending());
        view.setVisibility(View.GONE);
        assertFalse(stepPending());
    }
}
