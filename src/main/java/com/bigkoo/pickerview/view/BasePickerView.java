/*
 * Shows a picker as an overlay on top of the hosting activity's content view. The constructor
 * builds the overlay and its inner contentContainer, which subclasses fill, and loads the slide
 * animations. show() attaches the overlay and slides the content in. dismiss() slides it out, and
 * when that animation ends a DismissAnimationListener posts a DismissRunnable that calls
 * dismissImmediately() to detach it. The isShowing and dismissing flags are shared across these
 * steps, so show() and dismiss() ignore repeat calls until the removal has run.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;

/**
 * Bottom-anchored overlay added over the hosting activity's content view. The Context passed in
 * must be an Activity, because initViews() casts it to one.
 */
public class BasePickerView {
    /**
     * Full width, height fits the content, pinned to the bottom of the overlay.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    /**
     * Package-private so DismissAnimationListener can post the removal onto it.
     */
    ViewGroup decorView;        //activity的根View
    //内容容器
    protected ViewGroup contentContainer;
    private Animation outAnim;
    private Animation inAnim;
    private ViewGroup rootView;
    //正在显示中的标志
    private boolean isShowing;
    private OnDismissListener onDismissListener;
    /**
     * Read only when the animations are loaded.
     */
    private int gravity = Gravity.BOTTOM;
    //正在消失中的标志
    private boolean dismissing;
    private Context context;

    /**
     * Order matters: initViews() must create contentContainer before initEvents() fills it. init() only
     * needs the context.
     */
    public BasePickerView(Context context) {
        this.context = context;
        initViews();
        // All three hooks run inside this constructor, before any subclass field initializers or
        // constructor body, so overrides cannot rely on subclass state.
        init();
        initEvents();
    }

    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        //activity的内容区域
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().
                findViewById(android.R.id.content);

        //加载基础布局并找到内容容器
        rootView = (ViewGroup) layoutInflater.inflate(
                R.layout.layout_basepickerview, decorView, false);
        // The layout was inflated with decorView as the parent only to resolve its params. The overlay is
        // then made to cover the whole content view.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // Full width, height fits the content, pinned to the bottom.
        contentContainer.setLayoutParams(params);
    }

    protected void init() {
        // inAnim plays when the picker is shown and outAnim when it is dismissed. Both depend on
        // gravity, so changing gravity afterwards has no effect until init() runs again.
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    /**
     * An empty hook that subclasses can override. It runs last, after the animations are loaded.
     */
    protected void initEvents() {
    }

    /**
     * 调用该方法显示Dialog
     */
    private void onAttached(View view) {
        // addView appends the overlay last, so it is drawn over the activity's existing content.
        decorView.addView(view);
        // Only the content container animates. The full-screen overlay appears at once.
        contentContainer.startAnimation(inAnim);
    }

    /**
     * Show the component on the screen.
     */
    public void show() {
        // A second call while showing, or before the first add has taken effect, does nothing.
        // This avoids adding rootView to decorView twice.
        if (isShowing()) {
            return;
        }
        // Set before adding so that isShowing() already reports true during the add.
        isShowing = true;
        onAttached(rootView);
    }

    /**
     * Determine if the component is showing.
     *
     * @return Whether showing.
     */
    public boolean isShowing() {
        // True while attached, or while isShowing is still set from show() and dismissImmediately()
        // has not yet cleared it.
        return rootView.getParent() != null || isShowing;
    }

    /**
     * Hide the component from the screen.
     */
    public void dismiss() {
        // dismissing blocks a second dismiss from restarting the animation while one is running.
        if (dismissing) {
            return;
        }
        // isShowing stays true for the whole out animation, so a show() during it does nothing
        // until dismissImmediately() has run.
        dismissing = true;
        // A new listener is set on each dismiss. When the animation ends, it removes the overlay
        // through dismissImmediately().
        outAnim.setAnimationListener(new DismissAnimationListener(this));
        contentContainer.startAnimation(outAnim);
    }

    /**
     * Detaches the overlay and clears both flags, so show() works again. onDismissListener is notified only
     * after removal, and only if set.
     */
    public void dismissImmediately() {
        // Removes the overlay without animation. It can be called directly to skip the out
        // animation.
        decorView.removeView(rootView);
        isShowing = false;
        dismissing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public Animation getInAnimation() {
        // Each call loads a new Animation object, which init() stores in its fields.
        int res = PickerViewAnimateUtil.getAnimationResource(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * One instance per picker, shared by every setCancelable(true) call.
     */
    private final View.OnTouchListener onCancelableTouchListener = new CancelableTouchListener(this);

    /**
     * Set whether the component can be canceled when the area outside the picker is pressed.
     *
     * @param cancelable Set it to {@code true} if you want the Component to be canceled
     *                   when the area outside the picker is pressed, otherwise set it to
     *                   {@code false}.
     */
    public BasePickerView setCancelable(boolean cancelable) {
        // With false, the listener is cleared, so touches on the outer area are not handled.
        View view = rootView.findViewById(R.id.outmost_container);
        if (cancelable) {
            // The listener goes on outmost_container in the overlay layout, not on the picker
            // content.
            view.setOnTouchListener(onCancelableTouchListener);
        } else {
            view.setOnTouchListener(null);
        }
        return this;
    }

    /**
     * Find a view that was identified by the id attribute from pickerview xml.
     *
     * @param id View identifier
     * @return View if found or null otherwise
     */
    public View findViewById(int id) {
        // Only searches inside the content container, not the whole overlay.
        return contentContainer.findViewById(id);
    }

}
