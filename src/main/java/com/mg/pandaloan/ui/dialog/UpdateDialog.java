/*
 * Shows a titleless dialog from dialog_update with the version and change log text, and routes
 * clicks on its two buttons to listeners the caller sets. Each button has its own optional
 * listener. A listener that is set receives the button and the dialog and must dismiss the dialog
 * itself. When no listener is set, the click only dismisses the dialog.
 */
package com.mg.pandaloan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mg.pandaloan.R;

/**
 * New version dialog: version name, change log, an update button and a close button.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView tvVersion;
    private TextView tvChangeLog;
    private DialogButtonOnClickListener buttonListener;
    private DialogButtonOnClickListener closeListener;

    public UpdateDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvChangeLog = (TextView) findViewById(R.id.tvChangeLog);
        findViewById(R.id.btUpdate).setOnClickListener(this);
        findViewById(R.id.btClose).setOnClickListener(this);
    }

    public void setTextDes(String versionName, String changeLog) {
        // The version name is prefixed with a fixed Chinese heading meaning "new version found".
        tvVersion.setText("发现新版本 " + versionName);
        tvChangeLog.setText(changeLog);
    }

    public void setButtonListener(DialogButtonOnClickListener listener) {
        buttonListener = listener;
    }

    public void setButtonCloseListener(DialogButtonOnClickListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any id other than btUpdate is treated as the close button; only btUpdate and btClose
        // register this listener.
        DialogButtonOnClickListener l = v.getId() == R.id.btUpdate ? buttonListener : closeListener;
        if (l != null) {
            l.onClick(v, this);
        } else {
            dismiss();
        }
    }

    public interface DialogButtonOnClickListener {
        void onClick(View button, UpdateDialog dialog);
    }
}
