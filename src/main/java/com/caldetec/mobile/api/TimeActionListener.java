/*
 * Callback pair receiving the TimeView that was opened or closed.
 */
package com.caldetec.mobile.api;

import com.caldetec.mobile.widget.TimeView;

public interface TimeActionListener {
    void onOpen(TimeView timeView);
    void onClose(TimeView timeView);
}
