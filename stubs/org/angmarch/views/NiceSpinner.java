package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NiceSpinner library widget: a TextView showing the selected item; a tap opens a
 * list dialog to pick another.
 */
public class NiceSpinner extends TextView {

    private final List<Object> items = new ArrayList<>();
    private int selectedIndex;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public void attachDataSource(List<?> data) {
        items.clear();
        items.addAll(data);
        select(0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setArrowDrawable(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    private void select(int index) {
        selectedIndex = index;
        setText(index < items.size() ? String.valueOf(items.get(index)) : "");
    }

    private void showList() {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        // The choices open in an AlertDialog list in this stub, rather than in the library's
        // dropdown popup anchored under the view.
        new AlertDialog.Builder(getContext()).setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(which);
            }
        }).show();
    }
}
