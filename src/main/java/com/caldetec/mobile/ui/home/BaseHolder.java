/*
 * Base for home screen sections; its constructor calls createView and then bindView before any
 * subclass constructor code or field initializer runs.
 */
package com.caldetec.mobile.ui.home;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder {

    private View rootView;

    public BaseHolder(Context context) {

        rootView = createView();
        bindView(context);
    }

    public View getView() {
        return rootView;
    }

    public abstract View createView();

    public abstract void bindView(Context context);
}
