/*
 * Draws a filled circle centered in the view and pulses it. A Handler-posted runnable advances a
 * step counter, which grows the radius and lowers the paint alpha, then invalidates so that onDraw
 * redraws and schedules the next step. Layout attributes set the color, alpha range, base size,
 * cycle duration and step count, and onMeasure derives the radius increment from the exact height.
 * One cycle runs stepCount+1 frames. With a finite animation count, the chain stops after that
 * many cycles and the TaskFinish listener is called.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.custom_interface.TaskFinish;

/**
 * 颜色波纹View
 */
public class ColorWaveView extends View {
    private Handler handler = new Handler();
    private Paint paint;
    private int stepCount;
    private int step;
    private float radius;
    private float radiusStep;
    private float alphaStep;
    private float maxAlpha;
    private int baseSize;
    private int duration;
    /**
     * -1 means loop forever; any other value is the number of cycles to run before stopping.
     */
    private int animationCount = -1;
    private int cycleCount;
    private TaskFinish listener;


    public ColorWaveView(Context context) {
        this(context, null);
    }

    public ColorWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorWaveView);
        int color = typedArray.getColor(R.styleable.ColorWaveView_waveColor, Color.WHITE);
        float minAlpha = typedArray.getFloat(R.styleable.ColorWaveView_minAlpha, 0);
        maxAlpha = typedArray.getFloat(R.styleable.ColorWaveView_maxAlpha, 1);
        baseSize = typedArray.getDimensionPixelSize(R.styleable.ColorWaveView_baseSize, 0);
        duration = typedArray.getInt(R.styleable.ColorWaveView_waveDuration, 1000);
        stepCount = typedArray.getInt(R.styleable.ColorWaveView_stepCount, 5);
        radius = baseSize / 2f;
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        // With minAlpha 0, maxAlpha 1 and stepCount 5, each step lowers alpha by 0.2.
        alphaStep = (maxAlpha - minAlpha) / stepCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            if (radiusStep == 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Spreads half the extra height over the steps so the last step reaches height/2:
                // height 200, baseSize 100 and stepCount 5 give 10, so the radius goes from 50 up
                // to 100. It is computed once; without an exact height it stays 0 and the radius
                // never grows.
                radiusStep = (height - baseSize) / (float) (stepCount * 2);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAnimationCount(int animationCount) {
        this.animationCount = animationCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clearing pending steps first leaves exactly one scheduled per draw; frames follow every
        // duration/stepCount ms, using integer division (1000/5 = 200).
        stopAnimation();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        handler.postDelayed(animationRunnable, duration / stepCount);
        super.onDraw(canvas);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE) stopAnimation();
        super.setVisibility(visibility);
    }

    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Step runs from 0 to stepCount, then wraps to 0 and counts a finished cycle.
            if (step < stepCount) step++;
            else {
                step = 0;
                if (animationCount != -1) cycleCount++;
            }
            // Step 3 with maxAlpha 1 and alphaStep 0.2 gives 255*0.4 = 102.
            paint.setAlpha((int) (255 * (maxAlpha - step * alphaStep)));
            radius = baseSize / 2f + radiusStep * step;
            if (animationCount == -1) {//如果一直循环，不需要回调
                invalidate();
            } else {
                // Skipping invalidate ends the draw/post chain, so the animation stops here.
                if (cycleCount < animationCount) invalidate();
                else if (listener != null) listener.finish(null);
            }
        }
    };

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // A null token removes every runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
    
    public void setTaskFinishListener(TaskFinish listener) {
        this.listener = listener;
    }
}
