/*
 * Supplies the floating copy for a TipsView drag. Each createView call snapshots the target's
 * current drawing into a bitmap and wraps it in a new ImageView in the TipsView's context, so
 * every drag shows the target as it looks at that moment.
 */
package com.caldetec.mobile.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class TipsImageProvider implements TipsView.ViewProvider {
    final TipsView tipsView;
    final View target;

    TipsImageProvider(TipsView tipsView, View target) {
        this.tipsView = tipsView;
        this.target = target;
    }

    @Override
    public Object createView() {
        return captureTarget();
    }

    public View captureTarget() {
        Bitmap bitmap = TipsView.captureBitmap(target);
        ImageView targetImageView = new ImageView(tipsView.getContext());
        targetImageView.setImageBitmap(bitmap);
        return targetImageView;
    }
}
