// Stand-in for the iOS-style dialog library's CamomileSpinner, which no registry serves: a view
// that draws twelve spokes around its centre and, once started, moves the bright spoke round
// one step every `duration` milliseconds, in its colour.
package com.gmail.samehadar.iosdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CamomileSpinner extends View {

    private static final int SPOKES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.GRAY;
    private int duration = 50;
    private boolean clockwise = true;
    private boolean running;
    private int step;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % SPOKES;
            invalidate();
            schedule();
        }
    };

    public CamomileSpinner(Context context) {
        this(context, null);
    }

    public CamomileSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Sets the spokes' colour, the time in ms of one step, and the turning direction. */
    public void recreateWithParams(Context context, int color, int duration, boolean clockwise) {
        this.color = color;
        this.duration = Math.max(1, duration);
        this.clockwise = clockwise;
        invalidate();
        schedule();
    }

    public void start() {
        running = true;
        schedule();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    // The next step is posted only while the spinner runs and can be seen.
    private void schedule() {
        removeCallbacks(tick);
        if (running && isShown()) {
            postDelayed(tick, duration);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStrokeWidth(radius * 0.15f);
        paint.setColor(color);
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at `step` is the brightest; the ones it has passed fade behind it.
            int age = (step - i + SPOKES) % SPOKES;
            paint.setAlpha(Math.max(40, 255 - age * 255 / SPOKES) * Color.alpha(color) / 255);
            double angle = (clockwise ? 1 : -1) * 2 * Math.PI * i / SPOKES - Math.PI / 2;
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * radius * 0.45f, cy + sin * radius * 0.45f,
                    cx + cos * radius * 0.85f, cy + sin * radius * 0.85f, paint);
        }
    }
}
