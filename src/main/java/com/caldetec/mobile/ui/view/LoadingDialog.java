/*
 * Loading dialog whose back key either closes the hosting screen or only the dialog. Its message
 * text can be set once the dialog's layout exists.
 */
package com.caldetec.mobile.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.ui.activity.MainActivity;

public class LoadingDialog extends Dialog {
    Context context;
    private TextView messageView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a host Activity other than MainActivity is finished.
        // The check compares exact class names, so a subclass of MainActivity is also finished.
        // For MainActivity, the dialog is dismissed unless the activity is already finishing.
        if (context instanceof Activity) {
            if (!MainActivity.class.getName().equals(context.getClass().getName())) {
                ((Activity) context).finish();
            }else {
                if(!((Activity) context).isFinishing()){
                    dismiss();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gray_max);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setMessage(String message) {
        // The text view is looked up lazily and retried on later calls. A message set before the
        // layout exists is dropped. Returns this for chaining.
        if(null == messageView){
            messageView = (TextView) findViewById(R.id.tv_loding_msg);
        }
        if(null != messageView) messageView.setText(message);
        return this;
    }
}
