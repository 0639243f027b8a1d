/*
 * Full-screen transparent overlay that draws a stretchy connector between a target's original
 * centre and a dragged copy following the finger, and plays a bubble animation once the drag goes
 * far enough. TipsTouchListener writes drag coordinates and flags into the package-private fields
 * and calls invalidate. onDraw rebuilds the shape with updatePath, which also sets jumping from
 * the current distance. getOrCreate keeps one overlay per activity in a weak reference, attach
 * installs the touch listener on a view, and ResetRunnable clears jumping after the bubble.
 */
package com.caldetec.mobile.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldetec.mobile.R;

import java.lang.ref.WeakReference;

public class TipsView extends FrameLayout {
    private Path path;
    private Paint paint;

    /**
     * centerX and centerY follow the finger, controlX and controlY are the curve's control point,
     * and targetX and targetY are the target's centre, all in this view's coordinates. startDrag
     * overwrites the initial target values.
     */
    float centerX = 0f;
    float centerY = 0f;

    float controlX = 0f;
    float controlY = 0f;

    float targetX = 500f;
    float targetY = 100f;

    /**
     * This view's screen position at drag start, subtracted from raw touch coordinates.
     */
    float touchStartX = 0f;
    float touchStartY = 0f;

    float radius = 20f;

    boolean jumping;
    boolean dragging;

    ImageView bubbleView;
    View contentView;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TipsView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Setting a background lets this FrameLayout run onDraw, which a ViewGroup skips by
        // default when it has none.
        setBackgroundColor(Color.TRANSPARENT);
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xffed5050);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleView = new ImageView(getContext());
        bubbleView.setLayoutParams(param);
        bubbleView.setImageResource(R.drawable.tips_bubble);
        // The bubble starts invisible and is only shown by the touch listener at release.
        bubbleView.setVisibility(INVISIBLE);
        addView(bubbleView);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    private void updatePath() {
        // r = 20-d(c,t)/15
        radius = -(float) Math.sqrt(Math.pow(centerY - targetY, 2) + Math.pow(centerX - targetX, 2)) / 15 + 20;
        if (radius < 5) {
            jumping = true;
        } else {
            jumping = false;
        }

        // u = r*sin(p)
        float u = (float) (radius * Math.sin(Math.atan((centerY - targetY) / (centerX - targetX))));
        // v = r*cos(p)
        float v = (float) (radius * Math.cos(Math.atan((centerY - targetY) / (centerX - targetX))));

        // Each circle gets two edge points on opposite sides of the line.
        float targetCircleTopX = targetX - u;
        float targetCircleTopY = targetY + v;
        float centerCircleTopX = centerX - u;
        float centerCircleTopY = centerY + v;
        float centerCircleBottomX = centerX + u;
        float centerCircleBottomY = centerY - v;
        float targetCircleBottomX = targetX + u;
        float targetCircleBottomY = targetY - v;

        // The outline runs from the target's upper edge through the control point to the centre's
        // upper edge, then across the centre circle. It returns along a second curve to the
        // target's lower edge, forming the neck between the two circles.
        path.reset();
        path.moveTo(targetCircleTopX, targetCircleTopY);
        path.quadTo(controlX, controlY, centerCircleTopX, centerCircleTopY);
        path.lineTo(centerCircleBottomX, centerCircleBottomY);
        path.quadTo(controlX, controlY, targetCircleBottomX, targetCircleBottomY);
        path.lineTo(targetCircleTopX, targetCircleTopY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePath();
        // The connector and circles are drawn only while dragging with a copy present, and only
        // before the bubble triggers.
        if (jumping || !dragging || contentView == null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
        } else {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.OVERLAY);
            canvas.drawPath(path, paint);
            canvas.drawCircle(targetX, targetY, radius, paint);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        super.onDraw(canvas);
    }

    public interface ViewProvider<T> {
        T createView();
    }

    public interface TipsCallback {
        void onStart();

        void onReset();

        void onCancel();
    }

    public void attach(final View targetView, final TipsCallback callback) {
        attachWithProvider(targetView, new TipsImageProvider(this,targetView), callback);
    }

    public void attachWithProvider(final View targetView, final ViewProvider<View> provider, final TipsCallback callback) {
        // Brought to the front so its drawing and the dragged copy sit above sibling content. Each
        // call replaces the target's existing touch listener.
        bringToFront();
        targetView.setOnTouchListener(new TipsTouchListener(this, targetView, provider, callback));

    }

    /**
     * Lets the touch listener stop a scrolling parent from taking over the gesture during a drag,
     * and hand it back afterwards.
     */
    protected void requestParentDisallowIntercept(View targetView, boolean disallowIntercept) {
        if (targetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) targetView.getParent()).requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    public static Bitmap captureBitmap(View targetView) {
        // Snapshot at the view's current size. A view not yet laid out has width or height 0, and
        // createBitmap throws IllegalArgumentException for that.
        Bitmap cacheBitmap = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        targetView.draw(canvas);
        return cacheBitmap;
    }

    private static WeakReference<TipsView> cachedView;

    public static TipsView getOrCreate(Activity topActivity) {
        // Reused only if the cached overlay still exists and was created for this same activity,
        // compared by identity through its tag. Otherwise a new MATCH_PARENT overlay is added on
        // top of the activity's content and replaces the cache. The weak reference lets the
        // overlay be collected along with its activity.
        if (cachedView != null && cachedView.get() != null && cachedView.get().getTag() == topActivity) {
            return cachedView.get();
        } else {
            cachedView = new WeakReference<>(new TipsView(topActivity));
            cachedView.get().setTag(topActivity);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topActivity.addContentView(cachedView.get(), param);
            return cachedView.get();
        }
    }
}
