package com.bigkoo.pickerview.e;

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

/**
 * Bottom-anchored overlay added over the hosting activity's content view. The Context passed in
 * must be an Activity, because a() casts it to one.
 */
public class a_2 {
    /**
     * Full width, height fits the content, pinned to the bottom of the overlay.
     */
    private final FrameLayout.LayoutParams a = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);
    ViewGroup d;        //activity的根View
    //内容容器
    protected ViewGroup b;
    private Animation h;
    private Animation i;
    private ViewGroup e_2;
    //正在显示中的标志
    private boolean j;
    private com.bigkoo.pickerview.b.a_2 f_2;
    private int k = Gravity.BOTTOM;
    //正在消失中的标志
    private boolean g;
    private Context c;

    /**
     * Order matters: a() must create b before c() runs, since subclasses fill b there. b() only
     * needs the context.
     */
    public a_2(Context context) {
        this.c = context;
        a();
        b();
        c();
    }

    protected void a() {
        LayoutInflater layoutInflater = LayoutInflater.from(c);
        //activity的内容区域
        d = (ViewGroup) ((Activity) c).getWindow().getDecorView().
                findViewById(android.R.id.content);

        //加载基础布局并找到内容容器
        e_2 = (ViewGroup) layoutInflater.inflate(
                R.layout.layout_basepickerview, d, false);
        // The layout was inflated with d as the parent only to resolve its params. The overlay is
        // then made to cover the whole content view.
        e_2.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        b = (ViewGroup) e_2.findViewById(R.id.content_container);
        b.setLayoutParams(a);
    }

    protected void b() {
        // i plays when the picker is shown and h when it is dismissed. Both depend on k, so
        // changing k afterwards has no effect until b() runs again.
        i = h();
        h = i();
    }

    protected void c() {
    }

    /**
     * 调用该方法显示Dialog
     */
    private void a(View view) {
        d.addView(view);
        b.startAnimation(i);
    }

    /**
     * Show the component on the screen.
     */
    public void d() {
        // A second call while showing, or before the first add has taken effect, does nothing.
        // This avoids adding e_2 to d twice.
        if (e()) {
            return;
        }
        // Set before adding so that e() already reports true during the add.
        j = true;
        a(e_2);
    }

    /**
     * Determine if the component is showing.
     *
     * @return Whether showing.
     */
    public boolean e() {
        // True while attached, or while j is still set from d() and g() has not yet cleared it.
        return e_2.getParent() != null || j;
    }

    /**
     * Hide the component from the screen.
     */
    public void f() {
        // g blocks a second dismiss from restarting the animation while one is running.
        if (g) {
            return;
        }
        g = true;
        // A new listener is set on each dismiss. When the animation ends, it removes the overlay
        // through g().
        h.setAnimationListener(new b_2(this));
        b.startAnimation(h);
    }

    /**
     * Detaches the overlay and clears both flags, so d() can show it again. f_2 is notified only
     * after removal, and only if set.
     */
    public void g() {
        d.removeView(e_2);
        j = false;
        g = false;
        if (f_2 != null) {
            f_2.a(this);
        }
    }

    public Animation h() {
        int res = com.bigkoo.pickerview.d.a_2.a(k, true);
        return AnimationUtils.loadAnimation(c, res);
    }

    public Animation i() {
        int res = com.bigkoo.pickerview.d.a_2.a(k, false);
        return AnimationUtils.loadAnimation(c, res);
    }

    private final View.OnTouchListener l = new d(this);

    /**
     * Set whether the component can be canceled when the area outside the picker is pressed.
     *
     * @param cancelable Set it to {@code true} if you want the Component to be canceled
     *                   when the area outside the picker is pressed, otherwise set it to
     *                   {@code false}.
     */
    public a_2 b(boolean cancelable) {
        // With false, the listener is cleared, so touches on the outer area are not handled by l.
        View view = e_2.findViewById(R.id.outmost_container);
        if (cancelable) {
            view.setOnTouchListener(l);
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
    public View a(int id) {
        // Only searches inside the content container, not the whole overlay.
        return b.findViewById(id);
    }

}
