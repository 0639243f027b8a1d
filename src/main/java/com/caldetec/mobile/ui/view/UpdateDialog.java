/*
 * App update prompt showing a version name and change notes, with close, cancel and update
 * buttons. The constructor stores its arguments and shows the dialog, so onCreate runs during
 * construction and copies the stored strings into the views. Only the update button reaches the
 * caller, through the listener.
 */
package com.caldetec.mobile.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.api.OnItemClickListener;

public class UpdateDialog extends AlertDialog implements View.OnClickListener {
    private TextView versionView;
    private TextView contentView;
    private Button closeButton;
    private Button updateButton;
    private Button cancelButton;
    private String updateContent;
    private String versionName;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Callers get a visible dialog from the constructor alone and need not call show.
     */
    public UpdateDialog(Context context, String versionName, String updateContent, OnItemClickListener listener){
        super(context);
        this.context = context;
        this.versionName = versionName;
        this.updateContent = updateContent;
        this.listener = listener;

        if(this.isShowing()){
            this.cancel();
        }
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_update_app);
        versionView = (TextView) findViewById(R.id.tv_version_name);
        contentView = (TextView) findViewById(R.id.tv_update_content);
        closeButton = (Button)findViewById(R.id.btn_close);
        updateButton = (Button) findViewById(R.id.btn_update);
        cancelButton = (Button) findViewById(R.id.btn_update_cancel);

        closeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        versionView.setText(versionName);
        contentView.setText(updateContent);

        // The window background is replaced after the content is set.
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_update_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Close and cancel share one branch that only dismisses.
            case R.id.btn_close:
            case R.id.btn_update_cancel:
                dismiss();
                break;
            case R.id.btn_update:
                // The listener is called with position 0 before dismissal. With a null listener
                // the button only dismisses.
                if(null != listener) listener.onItemClick(v,0);
                dismiss();
                break;
        }
    }
}
